/*
 * Carries part of a log file: the file name, a line position and count, whether the position
 * counts from the start, and the content bytes, plus the error state held in ResultBase. Only the
 * content field is mutable, and compressContent and decompressContent replace it in place. Each
 * works on whatever bytes are currently stored, so the two must be called in matching order.
 */
package com.galvarex.alive.common.controller;

import com.galvarex.alive.common.util.CompressionUtils;

public class LogFileContent extends ResultBase {

	private static final long serialVersionUID = 1553937311855474899L;

	public LogFileContent(String fileName, int linePosition, int lineCount, boolean seekFromStart, byte[] content) {
		this.fileName = fileName;
		this.linePosition = linePosition;
		this.lineCount = lineCount;
		this.seekFromStart = seekFromStart;
		this.content = content;
	}
	
	public LogFileContent(String fileName, int linePosition, int lineCount, boolean seekFromStart, byte[] content, String errMsg) {
		super(errMsg);
		this.fileName = fileName;
		this.linePosition = linePosition;
		this.lineCount = lineCount;
		this.seekFromStart = seekFromStart;
		this.content = content;
	}
	
	/**
	 * Error-only form: no file name, zero position and count, and null content.
	 */
	public LogFileContent(String errMsg) {
		super(errMsg);
		
		this.fileName = null;
		this.linePosition = 0;
		this.lineCount = 0;
		this.seekFromStart = false;
		this.content = null;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public boolean isSeekFromStart() {
		return seekFromStart;
	}
	
	public int getLinePosition() {
		return linePosition;
	}
	
	public int getLineCount() {
		return lineCount;
	}

	public byte[] getContent() {
		return content;
	}

	/**
	 * errMsg is a field inherited from ResultBase; this class declares none of its own.
	 */
	public String getErrMsg() {
		return errMsg;
	}
	
	public void compressContent() {
		this.content = CompressionUtils.compressBytes(content);
	}

	public void decompressContent() {
		this.content = CompressionUtils.decompressBytes(content);		
	}
	
	private final String fileName;
	private final int linePosition;
	private final int lineCount;
	private final boolean seekFromStart;
	private byte[] content;
}
