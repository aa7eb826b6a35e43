/*
 * Base class for one API call. A subclass sets domain, url, method, its own header, cookie and
 * request content, then run() does four steps in order: beforeRequest, send through RequestCl,
 * merge the response cookies into the HeaderCookePub and afterRequest. If several calls share one
 * HeaderCookePub, cookies from earlier responses go out with later requests.
 */
package com.test.http;

import com.test.http.ContentHeader.Cookie;
import com.test.http.ContentHeader.Header;
import com.test.http.Request.RequestCl;
import com.test.http.Response.ContentResponse;

public abstract class AbstractHttpApi implements InterfaceHttpApi {

	public String domain = ""; // http://www.baidu.com
	public String url = "";  // /admin/test
	public String method = "";  // GET POST PUT DELETE

	public HeaderCookePub hc = new HeaderCookePub();
	public Header header = new Header();
	public Cookie cookie = new Cookie();
	
	
	public AbstractHttpContent contentRequest = null;
	public ContentResponse  contentResponse = null;

	private RequestCl rcl=null;

	
	public AbstractHttpApi() {	}
	
	public AbstractHttpApi(HeaderCookePub hc) {
	    this.hc=hc;
	}
	
	protected void SyncCookie() {
	    // This reads contentResponse, so it can only run after request() has set it.
	    hc.cookie.Merge(contentResponse.getCookies().Clone());
	}

	/**
	 *  运行 before After 接口
	 */
	public ContentResponse run() throws Exception {
		beforeRequest();
		request();
		SyncCookie();
		afterRequest();
		return contentResponse;
	}
	
	private void request() throws Exception {
		rcl=new RequestCl();
		// Shared headers and cookies are merged first, so this call's own header and cookie
		// replace any keys they share.
		rcl.setDomain(domain)
		.setUrl(url)
		.setMethod(method)
	.setHeader(hc.header).setCookie(hc.cookie)
	.setHeader(header).setCookie(cookie)
	.setParam(contentRequest)
	.send();
		contentResponse=rcl.getResponse();
	}


}
