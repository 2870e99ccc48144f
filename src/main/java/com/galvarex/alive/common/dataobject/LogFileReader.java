package com.galvarex.alive.common.dataobject;

import com.galvarex.alive.common.controller.LogFileContent;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;

public class LogFileReader{
	private static final Logger logger = Logger.getLogger(LogFileReader.class);
	
	/**
	 * A negative linePos is treated as 0, and lineCount -1 means all lines. Any other lineCount <=
	 * 0, or an empty file, gives empty content. Read failures come back as content carrying an
	 * error text instead of being thrown.
	 */
	public LogFileContent getLogContent(String fileName, int linePos, int lineCount, boolean seekFromStart){
		if (linePos < 0) linePos = 0;
		if (lineCount == -1) lineCount = Integer.MAX_VALUE;
		LogFileContent result = null;
		if (lineCount > 0) {
			RandomAccessFile file = null;
			try {
				file = new RandomAccessFile(fileName, "r");
				if (file.length() > 0) {
					result = readLines(fileName, file, linePos, lineCount, seekFromStart);
				}					
			} catch (Exception e){
				String err = "Failed to read log file: " + e.toString();
				result = new LogFileContent(fileName, linePos, lineCount, seekFromStart, null, err);
			} finally {
				if (file != null){
					try	{
						file.close();
						file = null;
					} catch(Exception e){
						logger.warn("Unable to close log file: " + e.toString());
					}
				}
			}
		}
		if (result == null) {
			result = new LogFileContent(fileName, linePos, 0, seekFromStart, new byte[0], null);
		}
		return result;
	}
	
	private LogFileContent readLines(String fileName, RandomAccessFile file, int linePos, int lineCount, boolean seekFromStart) throws IOException {
		assert(linePos >= 0);
		assert(lineCount > 0);
		assert(file.length() > 0);
		
		int len = 0;
		long off = 0;
		// The file is scanned in 32 KB chunks.
		byte[] buf = new byte[32*1024];
		final byte NL ='\n';
		long start = -1; // start position on file	
		long end = -1; // end position on file
		int line = 0; // current line
		int count = 0; // number of loaded lines
		
		// Forward mode: start is the first byte of line linePos, and end is the newline that
		// closes the last line read, so the content includes that newline. A last line with no
		// newline ends at the end of the file.
		if (seekFromStart) {
			while (count < lineCount) {
				file.seek(off); // set position in file
				if ((len = file.read(buf)) <= 0) break; // read data from file
				for (int i = 0; (count < lineCount) && (i < len); i++){
					if ((start < 0) && (line == linePos)) start = off + i;
					if (buf[i] == NL){
						if (line < linePos) line++;
						else {
							count++;
							end = off + i;
						}
					}
				}
				off += len;
			}
			if ((start >= 0) && (count < lineCount) && (end < file.length() - 1)) {
				count++;
				end = (int)file.length() - 1;
			}
		} else {
			// Backward mode reads chunks from the end of the file. The queue holds the offsets of
			// the newlines passed, capped at lineCount, and start and end are fixed once linePos
			// lines are counted or the start of the file is reached. linePos 0 reads the last
			// lineCount lines.
			if (linePos == 0) linePos = lineCount;
			Queue<Long> q = new LinkedList<Long>();
			len = buf.length;
			off = file.length();
			file.seek(off - 1); // a last line without newline ends at the end of the file
			if (file.read() != NL) q.add(off - 1);
			while ((line < linePos) && (off > 0)){
				off -= len;
				if (off < 0){
					// The final chunk at the start of the file is shorter, so len shrinks by the
					// amount off went below zero.
					len = (int)(buf.length + off);
					off = 0;
				}
				file.seek(off); // set position in file
				len = file.read(buf, 0, len);
				for (int i = len-1; (line < linePos) && (i >= (off == 0 ? -1 : 0)); i--){
					if ((i < 0) || (buf[i] == NL)){
						if (! q.isEmpty()){
							line++;
							if ((i < 0) || (line == linePos)){
								start = off + i + 1;
								count = q.size();
								end = q.remove();
							} else {
								if (q.size() == lineCount) q.remove();
								q.add(off+i);
							}
						} else{
							if (buf[i] == NL) q.add(off+i); 
						}
					}
				}
			}
		}
		
		// Content is returned only for a valid byte range. Otherwise the result is empty and keeps
		// the requested linePos.
		if ((start >= 0) && (end >= start) && (end < file.length())) {
			byte[] content = new byte[(int)(end - start + 1)]; 
			file.seek(start); // set position in file
			file.read(content); // read data from file
			return new LogFileContent(fileName, line, count, seekFromStart, content, null);
		}
		return new LogFileContent(fileName, linePos, 0, seekFromStart, new byte[0], null);
		
	}
}
