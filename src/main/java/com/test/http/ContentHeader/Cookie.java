/*
 * Cookie store whose Data() folds every entry into one "Cookie" header map. Clone copies the map
 * into a new one.
 */
package com.test.http.ContentHeader;

import com.test.http.AbstractHttpContent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Cookie extends AbstractHttpContent {
	public Cookie() {}
	public Cookie(Map<String,Object> KV) {
		this.KV=KV;
	}
	@Override
	public Cookie Clone() {
		return new Cookie(new LinkedHashMap<String, Object>(KV));
	}

	@Override
	public Object Data() {
		String cv="";
		for(Map.Entry<String, Object> e : KV.entrySet()) {
			String k=e.getKey();
			// Each value is cast to String, and each pair ends with ";". For example, {a=1, b=2}
			// gives "a=1;b=2;".
			String v=(String) e.getValue();
			cv+=k+"="+v+";";
		}
		
		Map<String,String> data =new HashMap<String,String>();
		data.put("Cookie", cv);
		return data;
	}
	@Override
	public String getType() {
		return "Cookie";
	}

}
