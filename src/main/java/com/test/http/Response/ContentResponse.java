/*
 * Holds a response's header map and body text, and derives the status code, reason phrase and
 * cookies from that header each time they are asked for. setHeader must come before those getters.
 */
package com.test.http.Response;

import com.test.http.ContentHeader.Cookie;

import java.util.List;
import java.util.Map;

/**
 *  send 执行后的 response 数据: 响应头(状态行在 null 键下) 与响应体
 */
public class ContentResponse {
	private Map<String, List<String>> header;
	private String content;

	public void setHeader(Map<String, List<String>> header) {
		this.header=header;
	}
	public Map<String, List<String>> getHeader() {
		return header;
	}
	public void setContent(String content) {
		this.content=content;
	}
	public String getContent() {
		return content;
	}

	/**
	 * 状态行 eg: HTTP/1.1 200 OK -> [HTTP/1.1, 200, OK]
	 */
	private String[] statusLine() {
		// The status line is stored under the null key. A limit of 3 keeps spaces in the reason,
		// so "HTTP/1.1 404 Not Found" yields reason "Not Found".
		return header.get(null).get(0).split(" ", 3);
	}
	public int getStatus() {
		return Integer.parseInt(statusLine()[1]);
	}
	public String getReason() {
		return statusLine()[2];
	}

	/**
	 * 所有 Set-Cookie 的 name=value, 头名不区分大小写
	 */
	public Cookie getCookies() {
		Cookie cookie=new Cookie();
		for(Map.Entry<String, List<String>> e : header.entrySet()) {
			if("Set-Cookie".equalsIgnoreCase(e.getKey())) {
				for(String setCookie : e.getValue()) {
					// Attributes after the first ';' are dropped and only the first '=' splits, so
					// "t=a=b" stores t as "a=b".
					String[] kv=setCookie.split(";", 2)[0].split("=", 2);
					cookie.save(kv[0].trim(), kv[1].trim());
				}
			}
		}
		return cookie;
	}
}
