/*
 * Holds the entries of /config.properties as a single shared Properties object and turns
 * configured or default relative directories into absolute filesystem paths. Each path getter
 * passes a key and a default to getConfigPath, which reads the shared instance and hands the value
 * to getPhysicPath. getPhysicPath resolves the value against the servlet context's real path, or
 * against the classpath root when no servlet context is available, and creates the directory. The
 * attachment-type getters append a subfolder to the resolved attachment path.
 */
package com.lantavio.common.security.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.xwork.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class AppConfigUtils extends Properties {
	/**
	 * Built eagerly when the class loads, so the constructor runs once before getInstance can be
	 * called.
	 */
	private static AppConfigUtils instance = new AppConfigUtils();
	private static final Logger LOGGER = Logger
			.getLogger(AppConfigUtils.class);

	protected AppConfigUtils() {
		// If the resource is absent the stream is null, nothing is loaded, and every getter falls
		// back to its default.
		InputStream inp = AppConfigUtils.class.getResourceAsStream("/config.properties");
		try {
			if (inp != null)
				this.load(inp);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(inp);
		}
	}

	public static AppConfigUtils getInstance() {
		return instance;
	}

	public static String getPhysicPath(String relativePath) {
		String physicPath = null;

		// A null path becomes empty, so it resolves to the web root, or to the classpath root
		// outside a servlet.
		if (relativePath == null)
			relativePath = "";
		else
			relativePath = relativePath.replaceAll("%20", " ");

		if (new File(relativePath).isAbsolute())
			physicPath = relativePath;
		else {
			ServletContext servletContext = null;
			try {
				// Outside a Struts request this may throw or return null; both cases lead to the
				// classpath-root fallback below.
				servletContext = ServletActionContext.getServletContext();
			} catch (Exception ex) {
				LOGGER.info(ex);
			}
			if (servletContext != null) {
				physicPath = servletContext.getRealPath(relativePath);
			} else {
				// 无 Servlet 环境时以 classpath 根目录为基准
				physicPath = AppConfigUtils.class.getResource("/").getPath()+relativePath;
			}
		}


		physicPath = physicPath.replaceAll("%20", " ");
		try {
			// Encodes the string as ISO-8859-1 bytes and decodes those bytes as GB2312.
			physicPath = new String(physicPath.getBytes("ISO-8859-1"), "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		File file = new File(physicPath);
		// The resolved path itself is created as a directory, including any missing parents.
		if(!file.exists())
			file.mkdirs();
		return physicPath;
	}

	public String getConfigPath(String paramName, String defaultPath) {
		String basePath = "";
		// Reads the static instance rather than this, so every caller sees the same loaded
		// properties.
		if ((instance != null) && (instance.containsKey(paramName))) {
			basePath = instance.getProperty(paramName);
		}
		// A key that is present but has an empty value also falls back to the default; for
		// example, with no imagePath entry, "upload/images" is resolved under the web root.
		if (StringUtils.isEmpty(basePath)) {
			basePath = defaultPath;
		}
		basePath = getPhysicPath(basePath);
		basePath = basePath.replace("%20", " ");

		return basePath;
	}

	public String getDroolsFilePath() {
        return getConfigPath("droolsPath", "drools/drl");
	}

	public String getImagePath() {
        return getConfigPath("imagePath", "upload/images");
	}

	public String getAttachmentPath() {
        return getConfigPath("attachmentPath", "attachments/");
	}

	public String getReportPath() {
		return getConfigPath("jasperPath", "jasper");
	}

	public String getReportRoot() {
		return getConfigPath("jasperPathRoot", "jasper");
	}

	public String getCustomReportPath() {
		return getConfigPath("customReportPath", "jasper/upload");
	}

	public String getBackUpPath() {
		return getConfigPath("backupPath", "backup");
	}
	
	public String getEditorPath() {
		
		return getConfigPath("editorPath", "upload/editor");
	}
	
	/**
	 * 获得邮件中附件的硬盘存放位置
	 * @return
	 */
	public String getEmailAttachementPath() {
		// The subfolder is appended by string concatenation only, so unlike the base path it is
		// not created here.
		return this.getAttachmentPath()+"email/";
	}
	/**
	 * 获得知识管理附件的硬盘存放位置
	 * @return
	 */
	public String getKnowledgeAttachementPath() {
		return this.getAttachmentPath()+"knowledge/";
	}
	
	/**
	 * 获得CI附件的硬盘存放位置
	 * @return
	 */
	public String getCIAttachementPath() {
		return this.getAttachmentPath()+"ci/";
	}
	
	/**
	 * 获得服务请求附件的硬盘存放位置
	 * @return
	 */
	public String getRequestAttachementPath() {
		return this.getAttachmentPath()+"request/";
	}
	
	/**
	 * 获得问题附件的硬盘存放位置
	 * @return
	 */
	public String getProblemAttachementPath() {
		return this.getAttachmentPath()+"problem/";
	}
	
	/**
	 * 获得变更附件的硬盘存放位置
	 * @return
	 */
	public String getChangeAttachementPath() {
		return this.getAttachmentPath()+"change/";
	}
	
	
	public String getConfigDataPath() {
		return getConfigPath("configData", "configData");
	}
	
	public String getTemplateFilePath(){
		return getConfigPath("templateFile", "emailTemplates");
	}
	
	public String getErrorLogPath()
	{
		return getConfigPath("errorLogPath", "errorLog");
	}
	
}
