/*
 * Stateless sender. Each verb method opens an HttpRequest on domain + url and hands it to
 * execute(). execute() writes headers and cookies, picks a body encoding and returns a new
 * ContentResponse holding the response headers and body. upload() builds a multipart POST from a
 * map that mixes HttpFile and plain values.
 */
package com.test.http.Request;

import com.test.http.ContentBody.HttpFile;
import com.test.http.ContentHeader.Cookie;
import com.test.http.ContentHeader.Header;
import com.test.http.Response.ContentResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import com.github.kevinsawicki.http.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestSender {
	static Logger log = LoggerFactory.getLogger(RequestSender.class);

	public ContentResponse GET(String domain, String url, Header header, Cookie cookie) {
		HttpRequest request = new HttpRequest(domain + url, "GET");
		configCerts(request, domain);
		// GET passes null content, so execute() writes no body.
		return execute(request, header, cookie, null);
	}

	public ContentResponse POST(String domain, String url, Header header, Cookie cookie, Object content) {
		HttpRequest request = new HttpRequest(domain + url, "POST");
		configCerts(request, domain);
		return execute(request, header, cookie, content);
	}

	public ContentResponse PUT(String domain, String url, Header header, Cookie cookie, Object content) {
		HttpRequest request = new HttpRequest(domain + url, "PUT");
		configCerts(request, domain);
		return execute(request, header, cookie, content);
	}

	public ContentResponse DELETE(String domain, String url, Header header, Cookie cookie, Object content) {
		HttpRequest request = new HttpRequest(domain + url, "DELETE");
		configCerts(request, domain);
		return execute(request, header, cookie, content);
	}

	private HttpRequest configCerts(HttpRequest request, String domain) {
		// https: the JVM's default certificate and host name checks apply
		return request;
	}

	private ContentResponse execute(HttpRequest request, Header header, Cookie cookie, Object content) {
		log.debug("[request] {} {}",request.method(),request.url());
		ContentResponse re = new ContentResponse();

		if (header != null) {
			log.debug("[set] http request headers");
			request.headers((Map<String, String>) header.Data());
		}
		if (cookie != null) {
			log.debug("[set] http request cookies");
			request.headers((Map<String, String>) cookie.Data());
		}
		if (content != null) {
			log.debug("[set] http request content");
			// A Content-Type header, when present, decides the encoding. Without one, a Map is
			// sent as a form and any other object as JSON, so a plain String body defaults to
			// "application/json".
			String contentType = header == null ? null : (String) header.get("Content-Type");
			if (contentType == null) {
				contentType = content instanceof Map ? "application/x-www-form-urlencoded" : "application/json";
			}
			log.debug("[print] http request Content-Type:{}",contentType);
			// contains() lets types with parameters match, so "application/json;charset=UTF-8"
			// still selects JSON. A type matching neither writes no body.
			if (contentType.contains("application/x-www-form-urlencoded")) {
				request.form((Map) content);
			} else if (contentType.contains("application/json")) {
				// JSON content must already be a serialized String.
				String bodycontent=(String) content;
				request.contentType(contentType);
				request.send(bodycontent.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Reading headers and body completes the request. The log reads status and reason back
		// from the ContentResponse.
		re.setHeader(request.headers());
		re.setContent(request.body());
		log.debug("[response] {} {} status line :{} {} -",request.method(),request.url(),re.getStatus(),re.getReason());

		return re;
	}

	/**
	 * @param form   支持普通参数和文件参数
	 */
	public ContentResponse upload(String domain, String url, Header header, Cookie cookie, Object form) {

		// Always a POST. Every entry becomes a multipart part: HttpFile values are read from
		// getFilePath(), and others are sent as String.valueOf text, so {id=7} sends part "id" as
		// "7".
		ContentResponse re = new ContentResponse();

		HttpRequest request = new HttpRequest(domain + url, "POST");
		configCerts(request, domain);
		if (header != null) {
			request.headers((Map<String, String>) header.Data());
		}
		if (cookie != null) {
			request.headers((Map<String, String>) cookie.Data());
		}
		
			// form must be a Map<String,Object>, or this cast throws.
			Map<String,Object> uploadForm =  (Map<String, Object>) form;
			Iterator<Map.Entry<String, Object>> i = uploadForm.entrySet().iterator();
			
			while (i.hasNext()) {
				Map.Entry<String, Object> entry = i.next();
				Object value = entry.getValue();
				if (value instanceof HttpFile) {
					HttpFile requestFile = (HttpFile) value;
					File file = new File(requestFile.getFilePath());
					request.part(entry.getKey(), requestFile.getName(), requestFile.getType(), file);
				}else {
					request.part(entry.getKey(), String.valueOf(value));
				}
			}

		re.setHeader(request.headers());
		re.setContent(request.body());
		return re;

	}

}
