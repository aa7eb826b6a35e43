/*
 * Request header map that Data() hands over as is. Clone copies it into a new LinkedHashMap that
 * can change on its own.
 */
package com.test.http.ContentHeader;

import com.test.http.AbstractHttpContent;

import java.util.LinkedHashMap;
import java.util.Map;

public class Header extends AbstractHttpContent {
	public Header() {}
	public Header(Map<String,Object> KV) {
		this.KV=KV;
	}
	@Override
	public Header Clone() {
		return new Header(new LinkedHashMap<String, Object>(KV));
	}
	
	@Override
	public Object Data() {
		return KV;
	}
	@Override
	public String getType() {
		return "Header";
	}



}
