package com.galvarex.alive.common.util;

import com.galvarex.alive.common.adapter3.AdapterLoggerFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;

public class FileUtils {
	private static final Logger logger = Logger.getLogger(FileUtils.class);
	public static final int FILE_INPUT_BUFFER_SIZE = 4096;

	private FileUtils() {
	}
	/**
	 * Removes file from directory
	 * @param baseDir directory to base the deletion
	 * @param fileName The name of the file to be deleted.
	 * @return The error message if deletion fails, and null if it succeeds.
	 */
	public static String deleteFile(String baseDir, String fileName) {
		// The path is joined by plain concatenation, so fileName may hold subdirectories or "..".
		// The canonical-path check below decides whether the result stays under baseDir.
		String filePathToDelete = baseDir + File.separator + fileName;
		// This message is the default result. Any failed existence or containment check returns
		// it, even when baseDir is the missing part.
		String errMsg = String.format("Error trying to delete file: The file at '%s' does not exist.", filePathToDelete);
		try {
			File dirFile = new File(baseDir);
			File fileToDelete = new File(filePathToDelete);
			// Only a regular file whose canonical path lies under the canonical path of baseDir
			// (that path and a separator) is deleted.
			if (dirFile.exists() && dirFile.isDirectory()
					&& fileToDelete.exists() && fileToDelete.isFile()
					&& fileToDelete.getCanonicalPath().startsWith(dirFile.getCanonicalPath() + File.separator)) {
				boolean bDeleted = fileToDelete.delete();
				if (bDeleted) {
					errMsg = null;
					// The deleted file may be one a log4j appender writes to, so missing appender
					// files are reopened.
					ensureLogFilesExist();
				} else {
					errMsg = String.format("Error: The file at '%s' could not be deleted.", filePathToDelete);
				}
			}
		} catch (Exception e) {
			// The message is logged at error level and the stack trace only at info level.
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
			errMsg = String.format("Error trying to delete file: The file at '%s' could not be deleted due to an Exception: %s.", filePathToDelete, e.getMessage());
		}
		return errMsg;
	}
	/**
	 * Forces log4j to recreate missing log files by calling activateOptions again
	 * on any file appender that doesn't have the file that it thinks it has.
	 */
	public static void ensureLogFilesExist() {
		// Appenders of the root logger come first, then those from AdapterLoggerFactory. Non-file
		// appenders are skipped.
		Enumeration en = Logger.getRootLogger().getAllAppenders();
		while (en.hasMoreElements()) {
			activateAppenderOptions(en.nextElement());
		}
		Iterator iterator = AdapterLoggerFactory.getAllAppenders().iterator();
		while (iterator.hasNext()) {
			Object o = (Appender)iterator.next();
			activateAppenderOptions(o);
		}
	}
	/**
	 * Checks whether the appender is a FileAppender. If it is, checks to make sure
	 * the underlying file exists. If it doesn't, activate options so Log4j recreates the file
	 * it thinks it should have.
	 * @param o appender
	 */
	private static void activateAppenderOptions(Object o) {
		if (o instanceof FileAppender) {
			FileAppender appender = (FileAppender)o;
			File file = new File(appender.getFile());
			// Appenders whose file still exists are left untouched.
			if (!file.exists()) {
				appender.activateOptions();
			}
		}
	}
	public static byte[] getFileContents(String absolutePathToFile) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(FILE_INPUT_BUFFER_SIZE);
		byte[] compressionBuffer = new byte[FILE_INPUT_BUFFER_SIZE];
		// A missing file throws IOException. The stream is closed on every path.
		try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(absolutePathToFile))) {
	        int readBytes = 0;
	        // read returns -1 at end of file, so an empty file gives an empty array.
	        while ((readBytes = bufferedInputStream.read(compressionBuffer)) > 0)
	        {
	            byteArrayOutputStream.write(compressionBuffer, 0, readBytes);
	        }
		}
		return byteArrayOutputStream.toByteArray();
	}
}
