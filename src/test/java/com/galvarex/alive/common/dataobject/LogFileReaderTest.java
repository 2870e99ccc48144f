package com.galvarex.alive.common.dataobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvarex.alive.common.controller.LogFileContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogFileReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String read(File f, int linePos, int lineCount, boolean fromStart) {
		LogFileContent c = new LogFileReader().getLogContent(f.getPath(), linePos, lineCount, fromStart);
		assertNull(c.getErrMsg());
		return new String(c.getContent(), StandardCharsets.UTF_8);
	}

	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Browse a log folder, then read a found file forward and backward (compressed, as sent). */
	@Test
	public void browseAndReadForwardAndBackward() throws Exception {
		write("collector.log", "a\nb\nc\nd\n");
		write("old/collector.log.1", "x\n");
		write("other.txt", "y\n");
		List<LogFileInfo> infos = LogFileInfo.browse(tmp.getRoot().getPath(), "collector");
		assertEquals(2, infos.size());
		File log = null;
		for (LogFileInfo info : infos) {
			if (info.getFileName().equals("collector.log")) {
				log = new File(tmp.getRoot(), info.getFileName());
				assertEquals(8, info.getFileSize());
			} else {
				assertEquals("old" + File.separator + "collector.log.1", info.getFileName());
			}
		}
		LogFileContent c = new LogFileReader().getLogContent(log.getPath(), 1, 2, true);
		c.compressContent();
		c.decompressContent();
		assertEquals("b\nc\n", new String(c.getContent(), StandardCharsets.UTF_8));
		// Backward: linePos counts lines from the end (1 = last), lineCount lines read from there on.
		assertEquals("c\n", read(log, 2, 1, false));
		assertEquals("b\nc\nd\n", read(log, 3, -1, false));
	}

	@Test
	public void lastLineWithoutNewline() throws Exception {
		File log = write("a.log", "a\nb\nc");
		assertEquals("b\nc", read(log, 1, 5, true));
		assertEquals("c", read(log, 2, 1, true));
	}

	@Test
	public void backwardFromLineZeroReadsTheLastLines() throws Exception {
		File log = write("a.log", "a\nb\nc\n");
		assertEquals("b\nc\n", read(log, 0, 2, false));
		assertEquals("a\nb\nc\n", read(log, 0, -1, false));
	}

	@Test
	public void backwardFromTheFirstLine() throws Exception {
		File log = write("a.log", "a\nb\nc\n");
		assertEquals("a\n", read(log, 3, 1, false));
		assertEquals("a\nb\nc\n", read(log, 5, 10, false));
	}

	@Test
	public void positionPastTheEndGivesNothing() throws Exception {
		File log = write("a.log", "a\nb\n");
		assertEquals("", read(log, 2, 1, true));
		assertEquals("", new String(new LogFileReader().getLogContent(log.getPath(), 0, 0, true).getContent()));
	}
}
