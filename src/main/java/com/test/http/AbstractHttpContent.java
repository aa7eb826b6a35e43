/*
 * Holds an insertion-ordered key/value map that headers, cookies and form bodies all use.
 * Subclasses decide, through Data() and getType(), how RequestCl turns that map into request
 * headers or a body.
 */
package com.test.http;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractHttpContent {
	protected Map<String, Object> KV=new LinkedHashMap<String, Object>();

	public void init(Map<String, Object> KV) {
		this.KV=KV;
	}
	
	/**
	 * Merge ahc.KV to this.KV
	 * @param ahc
	 */
	public void Merge(AbstractHttpContent ahc) {
		for(Map.Entry<String, Object> e : ahc.KV.entrySet()) {
			// Removing the key first moves it to the end of the insertion order, so merged keys
			// come after untouched ones. A plain put would keep the key's old position.
			if(KV.containsKey(e.getKey())) {
				KV.remove(e.getKey());
				KV.put(e.getKey(), e.getValue());
			}else {
				KV.put(e.getKey(), e.getValue());
			}
		}
	}

	/**
	 *  加入一项参数
	 * @param key
	 * @param value
	 */
	public void put(String key,Object value) {
		KV.put(key, value);
	}
	
	/**
	 *  重复添加，会覆盖
	 * @param key
	 * @param value
	 */
	public void save(String key,Object value) {
		if(KV.containsKey(key)) {
			KV.remove(key);
			KV.put(key, value);
		}else {
			KV.put(key, value);
		}
	}
	
	/**
	 * 获取一项参数
	 * @param key
	 */
	public Object get(String key) {
		return KV.get(key);
	}
	
	/**
	 * 移除一项参数
	 * @param key
	 */
	public void remove(String key) {
		KV.remove(key);
	}
	
	/**
	 * 清除所有参数
	 */
	public void Clear() {
		KV=new LinkedHashMap<String, Object>();
	}
	
	public abstract Object Data();
	public abstract Object Clone();
	public abstract String getType();
}
