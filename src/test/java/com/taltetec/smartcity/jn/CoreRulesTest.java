/*
 * Checks the pure helpers in StringUtils and VersionManagementUtil with fixed inputs and expected
 * outputs. It uses no Android runtime, so it runs under plain JUnit. Each test pairs a passing
 * case with the boundary cases that must fail: wrong leading digits, wrong length, null, a missing
 * domain part, or an embedded space.
 */
package com.taltetec.smartcity.jn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.VersionManagementUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The rules under the core jobs: input checks, list texts, emoji refusal and version order. */
public class CoreRulesTest {

	@Test
	public void mobileNumberAndEmailChecks() {
		assertTrue(StringUtils.isMobileNumber("13812345678"));
		// A leading 12 is refused while 138 passes, so the check looks past the first digit. The
		// next two cases fix the length at exactly eleven digits.
		assertFalse(StringUtils.isMobileNumber("12812345678"));
		assertFalse(StringUtils.isMobileNumber("1381234567"));
		assertFalse(StringUtils.isMobileNumber("138123456789"));
		assertFalse(StringUtils.isMobileNumber(null));
		assertTrue(StringUtils.isEmail("li.ming@example.com"));
		assertFalse(StringUtils.isEmail("li.ming@example"));
		assertFalse(StringUtils.isEmail("li ming@example.com"));
	}

	@Test
	public void listTextRoundTrip() {
		List<String> paths = Arrays.asList("a/1.jpg", "b/2.jpg", "c/3.jpg");
		// Paths are joined with bare commas and no spaces, and splitting that text gives back an
		// equal list.
		String text = StringUtils.formatStringList(paths);
		assertEquals("a/1.jpg,b/2.jpg,c/3.jpg", text);
		assertEquals(paths, StringUtils.formatListString(text));
		// Null and empty text both give an empty list, not a list holding one empty string.
		assertEquals(Collections.emptyList(), StringUtils.formatListString(null));
		assertEquals(Collections.emptyList(), StringUtils.formatListString(""));
	}

	@Test
	public void expressionCodesPassEmojiRefused() {
		// Text made only of [$ee_N$] codes gives false, and true means the text holds a character
		// to refuse.
		assertFalse(StringUtils.isIncludeExpression("好[$ee_1$]看[$ee_35$]"));
		assertTrue(StringUtils.isIncludeExpression("好看\uD83D\uDE00"));
		// A single-char symbol outside the surrogate range is refused too, so the check is not
		// limited to surrogate pairs.
		assertTrue(StringUtils.isIncludeExpression("天气\u2600"));
	}

	@Test
	public void versionComparison() {
		// Segments compare as numbers, so 10 beats 9 although "1.10" sorts below "1.9" as a
		// string.
		assertEquals(1, VersionManagementUtil.VersionComparison("1.10", "1.9"));
		// Missing segments count as zero: the third segment 0 against 1 gives -1, and 1.0 against
		// 1.0.0 gives 0.
		assertEquals(-1, VersionManagementUtil.VersionComparison("1.0", "1.0.1"));
		assertEquals(0, VersionManagementUtil.VersionComparison("1.0", "1.0.0"));
		assertEquals(1, VersionManagementUtil.VersionComparison("1.1", "1.0"));
	}
}
