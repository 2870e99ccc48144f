/*
 * Exercises byte compression, listing a folder tree, writing its files into a zip, and reading or
 * deleting files under a base folder. Each test works in a JUnit temporary folder that is removed
 * afterwards.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompressionAndFileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		// Creates missing parent folders so names such as sub/b.log can be written in one call.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Bytes survive compress/decompress; a folder's files zip under names relative to the base. */
	@Test
	public void compressesDataAndZipsFiles() throws Exception {
		byte[] data = new byte[20000];
		// A repeating cycle of seven byte values compresses well, which is why the result is
		// expected below a tenth of 20000, that is under 2000 bytes.
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i % 7);
		byte[] packed = CompressionUtils.compressBytes(data);
		assertTrue(packed.length < data.length / 10);
		assertArrayEquals(data, CompressionUtils.decompressBytes(packed));

		File base = tmp.newFolder("logs");
		write(base, "a.log", "alpha");
		File nested = write(base, "sub/b.log", "beta");
		// Expected to return both files, the one in sub included.
		List<File> files = CompressionUtils.expandDirectoryItems(base.getPath(), true);
		assertEquals(2, files.size());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			CompressionUtils.addZipEntries(zip, files, base.getPath(), "bundle");
		}
		List<String> names = new ArrayList<String>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
		}
		// Sorted so the check does not depend on the order in which the files were listed.
		Collections.sort(names);
		String sep = File.separator;
		// Entry names are bundle plus the path relative to base, joined with the platform
		// separator.
		assertEquals("[bundle" + sep + "a.log, bundle" + sep + "sub" + sep + "b.log]", names.toString());
		assertEquals("beta", new String(FileUtils.getFileContents(nested.getPath()), StandardCharsets.UTF_8));
	}

	/** Deletes only regular files under the base folder, not in a sibling whose name extends it. */
	@Test
	public void deletesOnlyUnderTheBaseFolder() throws Exception {
		File base = tmp.newFolder("base");
		File inside = write(base, "x.log", "1");
		// base2 begins with the string base, so a check on the plain path prefix alone would let
		// ../base2/x.log through.
		File sibling = write(tmp.newFolder("base2"), "x.log", "2");

		// null signals success; a missing file or a path outside base gives a non-null result.
		assertNull(FileUtils.deleteFile(base.getPath(), "x.log"));
		assertFalse(inside.exists());
		assertNotNull(FileUtils.deleteFile(base.getPath(), ".." + File.separator + "base2" + File.separator + "x.log"));
		assertTrue(sibling.exists());
		assertNotNull(FileUtils.deleteFile(base.getPath(), "missing.log"));
	}
}
