package com.galvarex.alive.common.dataobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvarex.alive.common.controller.LogFileContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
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

	/** Edge lines: file, linePos, lineCount, forward?, expected content. */
	@Test
	public void edgeLines() throws Exception {
		Object[][] cases = {
			// a last line without newline is read forward
			{"a\nb\nc", 1, 5, true, "b\nc"},
			// backward from line 0 gives the last lineCount lines
			{"a\nb\nc\n", 0, 2, false, "b\nc\n"},
			{"a\nb\nc\n", 0, -1, false, "a\nb\nc\n"},
			// backward up to the first line starts at its first byte
			{"a\nb\nc\n", 3, 1, false, "a\n"},
			{"a\nb\nc\n", 5, 10, false, "a\nb\nc\n"},
			// past the end, or no lines asked for: nothing
			{"a\nb\n", 2, 1, true, ""},
			{"a\nb\n", 0, 0, true, ""},
		};
		for (Object[] c : cases) {
			File log = write("edge.log", (String) c[0]);
			assertEquals(Arrays.toString(c), c[4], read(log, (Integer) c[1], (Integer) c[2], (Boolean) c[3]));
		}
	}

	/** Backward: a last line without newline and an empty first line are lines too. */
	@Test
	public void backwardCountsTheLastAndAnEmptyFirstLine() throws Exception {
		assertEquals("second\nthird", read(write("last.log", "first\nsecond\nthird"), 0, 2, false));
		LogFileContent c = new LogFileReader().getLogContent(write("empty.log", "\nsecond\nthird\n").getPath(), 0, -1, false);
		assertEquals("\nsecond\nthird\n", new String(c.getContent(), StandardCharsets.UTF_8));
		assertEquals(3, c.getLineCount());
		assertEquals(3, c.getLinePosition());
	}
}
