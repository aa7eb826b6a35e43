/*
 * Fluent builder for one HTTP request. Setters collect the domain, url, method, headers, cookies
 * and content. send() opens an HttpRequest, and execute() writes the headers, cookies and a body
 * chosen by the content's type. It then stores the response headers and body in the
 * ContentResponse that getResponse() returns.
 */
package com.test.http.Request;

import com.test.http.AbstractHttpContent;
import com.test.http.ContentBody.HttpFile;
import com.test.http.ContentHeader.Cookie;
import com.test.http.ContentHeader.Header;
import com.test.http.Response.ContentResponse;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import com.github.kevinsawicki.http.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestCl {
	static Logger log = LoggerFactory.getLogger(RequestCl.class);
	// send 执行后的 response 数据在此
		ContentResponse cr=new ContentResponse();
	// 配置信息参数
		String domain="";
		String url="";
		String method="";
		Header header=new Header();
		Cookie cookie=new Cookie();
		AbstractHttpContent content=null;
		
		HttpRequest request=null;   // 内部实现请求对象

		public RequestCl setDomain(String domain) {
			this.domain=domain;
			return this;
		}
		public RequestCl setUrl(String url) {
			this.url=url;
			return this;
		}
		/**
		 * The check ignores case, so "post" stores "POST". Any other verb is logged and thrown.
		 */
		public RequestCl setMethod(String method) throws Exception {
			switch(method.toUpperCase()) {
			case "GET":
				this.method="GET";
				break;
			case "POST":
				this.method="POST";
				break;
			case "PUT":
				this.method="PUT";
				break;
			case "DELETE":
				this.method="DELETE";
				break;
			default:
				Exception e = new Exception("not allow method ->"+method);
				log.error("{}", e);
				throw e;
			}
			return this;
		}
		
		public RequestCl setHeader(String key,Object value) {
			this.header.put(key, value);
			return this;
		}
		/**
		 * Merges, so a key set by an earlier call takes this header's value.
		 */
		public RequestCl setHeader(Header header) {
			this.header.Merge(header);
			return this;
		}
		
		public RequestCl setCookie(String key,Object value) {
			this.cookie.put(key, value);
			return this;
		}
		public RequestCl setCookie(Cookie cookie) {
			this.cookie.Merge(cookie);
			return this;
		}

		@SuppressWarnings("rawtypes")
		public RequestCl setParamClass(Class clas) throws Exception {
			try {
				content= (AbstractHttpContent) Class.forName(clas.getName()).newInstance();
			} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
				log.error("{}",e);
				throw e;
			}
			
			return this;
		}
		/**
		 * Content must already be set by setParamClass or setParam(content).
		 */
		public RequestCl setParam(String key,Object value) {
			content.put(key, value);
			return this;
		}
		public RequestCl setParam(AbstractHttpContent content) {
			this.content=content;
			return this;
		}
		public ContentResponse getResponse() {
			return cr;
		}
		public RequestCl send() throws Exception {
			request= new HttpRequest(domain+url, method);
			configCerts();
			execute();
			return this;
		}
		private void configCerts() {
			// https: the JVM's default certificate and host name checks apply
		}
		@SuppressWarnings("unchecked")
		private void execute() throws Exception {
			try {
				configCerts();
				log.debug("[log] HTTP REQUEST {} {}",method,url);
				if (header != null) {
					log.debug("[set] http request headers :{}",header.Data());
					this.request.headers((Map<String, String>) header.Data());
				}
				if (cookie != null) {
					log.debug("[set] http request cookies",cookie.Data());
					// Cookie.Data() returns a one-entry map, so all cookies go out as a single
					// Cookie header.
					this.request.headers((Map<String, String>) cookie.Data());
				}
				if (content != null) {
					log.debug("[set] http request content :{}",content.Data());
					String contentType=content.getType();
					log.debug("[log] http request Content-Type:{}",contentType);
					// Only form and JSON content types write a body.
					if (contentType != null && contentType.equals("application/x-www-form-urlencoded")) {
						// A form holding any HttpFile value is sent as multipart. Files go as file
						// parts and other values as String.valueOf text. Otherwise the map is
						// URL-encoded.
						if(isFileForm()) {
							Map<String, Object> uploadForm = (Map) content.Data();
							Iterator<Map.Entry<String, Object>> i = uploadForm.entrySet().iterator();

							while (i.hasNext()) {
								Map.Entry<String, Object> entry = i.next();
								Object value = entry.getValue();
								if (value instanceof HttpFile) {
									HttpFile requestFile = (HttpFile) value;
									File file = new File(requestFile.getFilePath());
									this.request.part(entry.getKey(), requestFile.getName(), requestFile.getType(), file);
								}else {
									this.request.part(entry.getKey(), String.valueOf(value));
								}
							}
						} else {
							this.request.form((Map) content.Data());
						}
					} else if (contentType != null && contentType.equals("application/json")) {
						// Data() must return an already serialized String, which is sent as UTF-8
						// bytes.
						String bodycontent=(String) content.Data();
						this.request.contentType(contentType);
						this.request.send(bodycontent.getBytes("UTF-8"));
					}
				}
				// Reading the response headers and body completes the exchange.
				cr.setHeader(this.request.headers());
				cr.setContent(this.request.body());

				log.debug("[log]  HTTP REQUEST {} {} ,RESPONSE status line :{} {} ",method,url,cr.getStatus(),cr.getReason());
				

			} catch (Exception e) {
				log.error("{}", e);
				throw e;
			}
			
		}
		/*
		 * isFileFormFlag:
		 * 当isFileFormFlag = false, formElements 任意一项非File_Type ,返回false
		 * 当isFileFormFlag = true, formElements 任意一项为File_Type ,返回true
		 */
		private boolean isFileForm(){
			// Returns true as soon as one value is an HttpFile, so {name="a", f=HttpFile} gives
			// true. Non-map data, or a map with no files, gives false.
			boolean isFileFormFlag = false;
			Object data = content.Data();
			log.debug("Check file Form ,Content Type : ",content.Data().getClass().getName());
			if (!(data instanceof Map)) {
				return false;
			}
			Map<String, Object> uploadForm = (Map) content.Data();
			Iterator<Map.Entry<String, Object>> i = uploadForm.entrySet().iterator();
			
			while (i.hasNext()) {
				Map.Entry<String, Object> entry = i.next();
				Object value = entry.getValue();
				if (value instanceof HttpFile) {
					isFileFormFlag = true;
					break;
				}
				isFileFormFlag = false;
			}
			
			return isFileFormFlag;
		}
}
