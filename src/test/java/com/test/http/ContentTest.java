/*
 * Tests Cookie merge and save ordering and ContentResponse's parsing of a hand-built header map,
 * with no network involved.
 */
package com.test.http;

import com.test.http.ContentHeader.Cookie;
import com.test.http.Response.ContentResponse;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class ContentTest {
	@Test
	public void mergeAndSaveReplaceExistingKey() {
		Cookie cookie=new Cookie();
		cookie.put("a", "1");
		cookie.put("b", "2");
		Cookie other=new Cookie();
		other.put("a", "3");
		// Merging replaces a and moves it to the end, giving "b=2;a=3;". save then does the same
		// to b, giving "a=3;b=4;".
		cookie.Merge(other);
		assertEquals(Collections.singletonMap("Cookie", "b=2;a=3;"), cookie.Data());
		cookie.save("b", "4");
		assertEquals(Collections.singletonMap("Cookie", "a=3;b=4;"), cookie.Data());
	}

	@Test
	public void responseParsesStatusLineAndSetCookie() {
		Map<String, List<String>> header=new HashMap<String, List<String>>();
		header.put(null, Arrays.asList("HTTP/1.1 404 Not Found"));
		ContentResponse response=new ContentResponse();
		response.setHeader(header);
		assertEquals(404, response.getStatus());
		assertEquals("Not Found", response.getReason());
		// With no Set-Cookie entry, the returned Cookie renders an empty value.
		assertEquals(Collections.singletonMap("Cookie", ""), response.getCookies().Data());

		// A lower-case header name still matches. The "; Path=/" attribute is dropped, and "t=a=b"
		// keeps "a=b" as its value.
		header.put("set-cookie", Arrays.asList("sid=abc; Path=/", "t=a=b"));
		assertEquals(Collections.singletonMap("Cookie", "sid=abc;t=a=b;"), response.getCookies().Data());
	}
}
