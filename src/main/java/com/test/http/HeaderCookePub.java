/*
 * Header and cookie stores that AbstractHttpApi instances share to carry values between calls.
 */
package com.test.http;

import com.test.http.ContentHeader.Cookie;
import com.test.http.ContentHeader.Header;

/**
 *  HeaderCooke的数据结构
 *  用于继承的context返回值传递
 */
public class HeaderCookePub {
	public Header header=new Header();
	public Cookie cookie=new Cookie();
}
