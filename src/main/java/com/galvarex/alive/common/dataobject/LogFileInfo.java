/*
 * Describes one file by name, size and last-modified time, and lists such descriptions for a
 * directory tree. browse walks the tree depth-first, recursing into each subdirectory by growing
 * the relative parentDir, and records plain files whose bare name starts with the prefix, or every
 * plain file when the prefix is null. Names are relative to the root, joined with the platform
 * separator.
 */
package com.galvarex.alive.common.dataobject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public final class LogFileInfo implements Serializable{
	private static final long serialVersionUID = -7350494934897314169L;
	private static final Logger logger = Logger.getLogger(LogFileInfo.class);

	private final String fileName;
	private final long fileSize;
	private final long lastModifiedTime;
	private final String fileSeparator;

	public LogFileInfo(String fileName, long fileSize, long lastModifiedTime) {
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.lastModifiedTime = lastModifiedTime;
		// The separator is taken from the running platform, the same one browse uses to join
		// relative names.
		this.fileSeparator = File.separator;
	}

	public final String getFileName() {
		return fileName;
	}

	public final long getFileSize() {
		return fileSize;
	}

	public final long getLastModifiedTime() {
		return lastModifiedTime;
	}
	
	public final String getFileSeparator() {
		return fileSeparator;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("fileName", fileName).append("fileSize", fileSize).append("lastModifiedTime", lastModifiedTime).toString();
	}

	public static List<LogFileInfo> browse(String dirAbsolutePath) throws SecurityException {
		return browse(dirAbsolutePath, null, null);
	}

	public static List<LogFileInfo> browse(String dirAbsolutePath, String fileNamePrefix) throws SecurityException {
		return browse(dirAbsolutePath, null, fileNamePrefix);
	}
	/**
	 * A blank root or a path that is not a directory gives an empty list, and directories
	 * themselves are never added. For root /logs, prefix app and file /logs/a/app.log, the entry
	 * name is a/app.log on a slash-separated platform.
	 */
	public static List<LogFileInfo> browse(String dirAbsolutePath, String parentDir, String fileNamePrefix) throws SecurityException {
		List<LogFileInfo> result = new ArrayList<LogFileInfo>();
		if (StringUtils.isNotBlank(dirAbsolutePath)) {
			String path = dirAbsolutePath;
			if (parentDir != null) {
				path += File.separator + parentDir;
			}
			File dir = new File(path);
			if (dir.isDirectory()) {
				for (File logFile : dir.listFiles()) {
					String fileName = logFile.getName();
					if (logFile.isDirectory()) 
						result.addAll(browse(dirAbsolutePath, parentDir==null? fileName : parentDir + File.separator + fileName, fileNamePrefix));
					else {
						// The prefix is tested on the bare file name, so prefix app matches
						// a/app.log, while a prefix containing the separator never matches.
						if (fileNamePrefix == null || fileName.startsWith(fileNamePrefix)) {
							if (parentDir != null) {
								fileName = parentDir + File.separator + fileName;
							}
							result.add(new LogFileInfo(fileName, logFile.length(), logFile.lastModified()));
						}
					}
				}
			}
		}
		return result;
	}
}
