package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantavio.common.security.utils.AppConfigUtils;
import com.lantavio.common.security.utils.FullNameFactory;
import com.lantavio.common.security.validatecode.ImgFontByte;

import java.io.File;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void fullNameOrderJob() {
		assertEquals("ZhangSan", FullNameFactory.getInstance("ChineseNameCode").getFullName("San", "Zhang"));
		assertEquals("JohnSmith", FullNameFactory.getInstance("WesternNameCode").getFullName("John", "Smith"));
		assertNull(FullNameFactory.getInstance("KlingonNameCode"));
	}

	/** Outside a web request the folders lie under the classpath root, and are made on demand. */
	@Test
	public void configuredFoldersJob() {
		String root = new File(AppConfigUtils.class.getResource("/").getPath()).getPath();
		File images = new File(AppConfigUtils.getInstance().getImagePath());
		assertEquals(new File(root, "upload/images"), images);
		assertTrue(images.isDirectory());
		File absolute = new File(System.getProperty("java.io.tmpdir"), "lantavio-reports");
		assertEquals(absolute.getPath(), AppConfigUtils.getInstance().getConfigPath("noSuchKey", absolute.getPath()));
		assertTrue(absolute.isDirectory());
	}

	@Test
	public void captchaFontJob() {
		assertEquals("DejaVu Sans Mono", new ImgFontByte().getFont(20).getFamily());
		assertEquals(20, new ImgFontByte().getFont(30).getSize());
	}
}
