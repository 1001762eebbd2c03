/*
 * The tests check three utilities: name ordering from FullNameFactory by code, the folders that
 * AppConfigUtils gives outside a web request, and the captcha font of ImgFontByte. The font is
 * loaded both from the normal classpath and from a copied class loaded under a directory whose
 * name contains a space.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantavio.common.security.utils.AppConfigUtils;
import com.lantavio.common.security.utils.FullNameFactory;
import com.lantavio.common.security.validatecode.ImgFontByte;

import java.awt.Font;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void fullNameOrderJob() {
		// "ChineseNameCode" puts the second argument first, "WesternNameCode" keeps the given
		// order, and an unknown code yields null.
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
		// An absolute default is returned as given and the folder is created.
		assertEquals(absolute.getPath(), AppConfigUtils.getInstance().getConfigPath("noSuchKey", absolute.getPath()));
		assertTrue(absolute.isDirectory());
	}

	@Test
	public void captchaFontJob() throws Exception {
		assertEquals("DejaVu Sans Mono", new ImgFontByte().getFont(20).getFamily());
		// Asking for size 30 still yields a size-20 font.
		assertEquals(20, new ImgFontByte().getFont(30).getSize());

		// Installed under a path with a space in it.
		File root = Files.createTempDirectory("install path").toFile();
		for (String name : new String[] { "com/lantavio/common/security/validatecode/ImgFontByte.class",
				"conf/captchaFont.ttf" }) {
			new File(root, name).getParentFile().mkdirs();
			// Only the class file and the font resource are copied, so the font must be found next
			// to that copy.
			Files.copy(UtilsTest.class.getResourceAsStream("/" + name), new File(root, name).toPath());
		}
		// The null parent keeps the loader from falling back to the test classpath, so the class
		// is loaded only from the copied tree.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { root.toURI().toURL() }, null)) {
			Object installed = loader.loadClass(ImgFontByte.class.getName()).newInstance();
			Font font = (Font) installed.getClass().getMethod("getFont", int.class).invoke(installed, 20);
			assertEquals("DejaVu Sans Mono", font.getFamily());
		}
	}
}
