/*
 * Marks map content as a form body: Data() returns the map itself and getType() selects form
 * encoding in RequestCl.
 */
package com.test.http.ContentBody;

import com.test.http.AbstractHttpContent;

/**
 * 仅用于标记Form表单
 *
 */
public class HttpForm extends AbstractHttpContent {
	
	@Override
	public Object Clone() {
		return null;
	}

	@Override
	public Object Data() {
		return KV;
	}

	@Override
	public String getType() {
		return "application/x-www-form-urlencoded";
	}


}
