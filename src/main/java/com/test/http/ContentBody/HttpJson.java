/*
 * Serializes its key-value map with Gson into a JSON object string, sent as application/json.
 */
package com.test.http.ContentBody;

import com.google.gson.Gson;
import com.test.http.AbstractHttpContent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON 请求体: Data() 为各项参数组成的 JSON 对象文本
 */
public class HttpJson extends AbstractHttpContent {
	public HttpJson() {}
	public HttpJson(Map<String,Object> KV) {
		this.KV=KV;
	}
	@Override
	public HttpJson Clone() {
		// The map is copied into a new LinkedHashMap, so later puts on the clone do not change
		// this body.
		return new HttpJson(new LinkedHashMap<String, Object>(KV));
	}

	@Override
	public Object Data() {
		return new Gson().toJson(KV);
	}

	@Override
	public String getType() {
		return "application/json";
	}
}
