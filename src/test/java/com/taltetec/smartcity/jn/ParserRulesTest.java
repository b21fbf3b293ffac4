/*
 * Hands raw answer texts straight to the parsers, with no network involved. A well-formed answer
 * must become the expected bean. Short, empty, null or non-JSON text must give null rather than an
 * exception.
 */
package com.taltetec.smartcity.jn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltetec.smartcity.jn.common.bean.UploadedImage;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.common.parser.CommonParser;
import com.taltetec.smartcity.jn.common.parser.UploadImgParser;
import com.taltetec.smartcity.jn.homepage.parser.UploadedImageParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers every request hands its answer to: good, empty and malformed answers. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

	@Test
	public void uploadAnswersGiveThePathAndSize() {
		// UploadImgParser reads a bracketed, comma-separated path, width and height.
		UploadedImage image = (UploadedImage) new UploadImgParser().parseJSON("[d1.jpg,640,480]");
		assertEquals("d1.jpg", image.path);
		assertEquals(480, image.height);
		// Non-numeric sizes fall back to 100, checked here on the width.
		image = (UploadedImage) new UploadImgParser().parseJSON("[d1.jpg,?,?]");
		assertEquals(100, image.width);
		// Fewer than three fields gives null, as does a null answer.
		assertNull(new UploadImgParser().parseJSON("[d1.jpg]"));
		assertNull(new UploadImgParser().parseJSON(null));

		// UploadedImageParse takes the same three fields without brackets.
		image = (UploadedImage) new UploadedImageParse().parseJSON("u1.jpg,300,300");
		assertEquals("u1.jpg", image.path);
		assertNull(new UploadedImageParse().parseJSON(""));
	}

	@Test
	public void jsonAnswersParseOrGiveNull() {
		User.LoginUserData data = (User.LoginUserData) new CommonParser(User.LoginUserData.class)
				.parseJSON("{\"success\":true,\"message\":\"ok\",\"data\":{\"user\":{\"id\":\"7\"}}}");
		assertEquals("7", data.data.user.id);
		// An HTML error page in place of JSON gives null instead of throwing.
		assertNull(new CommonParser(User.LoginUserData.class).parseJSON("<html>502</html>"));
		assertNull(new CommonParser(User.LoginUserData.class).parseJSON(null));
		// CustomParser gives null even for a well-formed empty object.
		assertNull(new CustomParser().parseJSON("{}"));
	}
}
