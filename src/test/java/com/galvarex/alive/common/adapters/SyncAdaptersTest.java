/*
 * Runs an adapter-folder sync end to end with two temporary folders. The collector's digest goes
 * to the controller inside a TaskSyncAdapters, the controller zips what differs, and the collector
 * extracts the reply. Both tasks pass through Java serialization on the way. The zip must carry
 * changed and new files with their folders and skip identical files and anything under a Work
 * folder, and it must extract while ADAPTER_HOME is unset.
 */
package com.galvarex.alive.common.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.communication.task.TaskSyncAdapters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A collector sends the digest of its adapter folder; the controller answers with a zip of what
 * differs in its own folder, which the collector extracts.
 */
public class SyncAdaptersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a UTF-8 file at a relative path, creating its folders.
	 */
	private static void write(File folder, String path, String content) throws IOException {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File folder, String path) throws IOException {
		return new String(Files.readAllBytes(new File(folder, path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Serializes a task and reads it back, as sending it would, so the test fails if the task or
	 * any of its fields cannot be serialized.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T overTheWire(T task) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(task);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		}
	}

	@Test
	public void theCollectorGetsWhatDiffersAndNoWorkFolder() throws Exception {
		File controller = tmp.newFolder("controller");
		File collector = tmp.newFolder("collector");
		write(controller, "a.jar", "new a");
		write(controller, "same.txt", "same");
		write(controller, "vc/lib/x.jar", "x");
		write(controller, "vc/Work/cache.bin", "skipped");
		write(collector, "a.jar", "old a");
		write(collector, "same.txt", "same");

		TaskSyncAdapters request = overTheWire(new TaskSyncAdapters(7, SyncAdapters.createFolderDigest(collector.getPath())));
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			// The controller's digest comes first and the collector's second; the result is true
			// here, where files differ.
			assertTrue(SyncAdapters.diffFolderDigest(SyncAdapters.createFolderDigest(controller.getPath()), request.getAdapterDigest(), zos));
		}
		TaskSyncAdapters reply = overTheWire(new TaskSyncAdapters(request, zip.toByteArray(), "key"));

		List<String> entries = new ArrayList<String>();
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(reply.getZipBytes()))) {
			for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
				entries.add(entry.getName());
			}
		}
		// Zip order is not checked, so the names are sorted first.
		entries.sort(null);
		// same.txt matches and is left out, a.jar differs, vc/lib/x.jar is new and comes with its
		// folder entries, and nothing under vc/Work is sent.
		assertEquals(Arrays.asList("a.jar", "vc/", "vc/lib/", "vc/lib/x.jar"), entries);

		// SyncAdapters.java:80: extracting threw when ADAPTER_HOME was not set.
		String adapterHome = System.getProperty("ADAPTER_HOME");
		System.clearProperty("ADAPTER_HOME");
		try {
			SyncAdapters.extractFiles(reply.getZipBytes(), collector.getPath());
		} finally {
			// Restores ADAPTER_HOME only if it was set; otherwise it stays cleared.
			if (adapterHome != null) {
				System.setProperty("ADAPTER_HOME", adapterHome);
			}
		}
		assertEquals("new a", read(collector, "a.jar"));
		assertEquals("x", read(collector, "vc/lib/x.jar"));
		// The Work folder was never sent, so extracting creates none.
		assertFalse(new File(collector, "vc/Work").exists());
	}
}
