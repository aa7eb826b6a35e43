/*
 * Hooks that AbstractHttpApi.run() calls before sending and after syncing cookies.
 */
package com.test.http;

public interface InterfaceHttpApi {
	
	/**
	 * 接口特殊配置项 请在此部分插入，eg：md5 验签，参数hook存储
	 */
	public void beforeRequest();
	public void afterRequest();
}
