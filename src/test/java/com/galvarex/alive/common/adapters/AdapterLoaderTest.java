/*
 * Builds adapter folders on disk and checks what AdapterLoader.loadAdapters registers from them.
 * Each jar's ENTRYCLASS is registered under its KINDKEY, with a class loader that also reaches the
 * jars in the jar-named lib folder and a version string made from conf/version.txt. An entry whose
 * class is missing or is not an adapter is left out without failing the load. Suffixed pairs such
 * as ENTRYCLASS.1 and KINDKEY.1 declare further adapters in the same jar.
 */
package com.galvarex.alive.common.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The collector's start: adapter jars in a folder, each with adapter.properties and, beside it,
 * a folder of the jar's name with lib/ and conf/version.txt.
 */
public class AdapterLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a jar holding one UTF-8 entry, creating its parent folders first.
	 */
	private static void jar(File file, String entry, String content) throws IOException {
		file.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new JarEntry(entry));
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
	}

	/**
	 * Writes jarName/conf/version.txt; the loader joins its three numbers as
	 * Major.Minor.Implementation, so 1, 2, 3 gives "1.2.3".
	 */
	private static void version(File folder, String jarName, int major, int minor, int impl) throws IOException {
		File conf = new File(folder, jarName + "/conf");
		conf.mkdirs();
		Files.write(new File(conf, "version.txt").toPath(),
				("Major-Version=" + major + "\nMinor-Version=" + minor + "\nImplementation-Version=" + impl + "\n").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void registersTheAdapterOfEachJarByKindKeyWithItsLibAndVersion() throws Exception {
		File folder = tmp.getRoot();
		jar(new File(folder, "foo.jar"), "adapter.properties", "ENTRYCLASS=" + ContainerAdapter.class.getName() + "\nKINDKEY=Foo\n");
		jar(new File(folder, "foo/lib/dep.jar"), "dep.txt", "x");
		version(folder, "foo", 1, 2, 3);
		// java.lang.String is no adapter, so Bad must be skipped while loading still returns true.
		jar(new File(folder, "bad.jar"), "adapter.properties", "ENTRYCLASS=java.lang.String\nKINDKEY=Bad\n");

		AdapterLoader loader = new AdapterLoader();
		assertTrue(loader.loadAdapters(folder.getPath(), true));

		// Container and Http Post are registered with no jar in the folder, beside Foo from
		// foo.jar.
		assertEquals(new HashSet<String>(Arrays.asList("Container", "Http Post", "Foo")), loader.getAdapters().keySet());
		AdapterLoader.AdapterInfo foo = loader.getAdapterInfo("Foo");
		assertEquals(AdapterLoader.AdapterTypes.adapter3, foo.type);
		assertEquals(ContainerAdapter.class, foo.loadedClass);
		assertNotNull("lib/ jars are on the adapter's loader", foo.loader.getResource("dep.txt"));
		assertEquals("1.2.3", foo.adapterBuildVersion);
		// The image folder is foo/conf/images under the adapters folder, beside the
		// conf/version.txt read for the version.
		assertEquals(folder + File.separator + "foo" + File.separator + "conf" + File.separator + "images",
				loader.getAdapterImageDirectories().get("Foo"));
	}

	/** AdapterLoader.java:152: the jar's version went to the first KINDKEY only, which had failed. */
	@Test
	public void aLaterKindKeyGetsTheVersionWhenTheFirstFailed() throws Exception {
		File folder = tmp.getRoot();
		jar(new File(folder, "two.jar"), "adapter.properties", "ENTRYCLASS=no.such.Adapter\nKINDKEY=Gone\n"
				+ "ENTRYCLASS.1=" + OpenAPIAdapter.class.getName() + "\nKINDKEY.1=Later\n");
		version(folder, "two", 4, 5, 6);

		AdapterLoader loader = new AdapterLoader();
		loader.loadAdapters(folder.getPath(), false);

		// The failed first pair leaves no entry under Gone.
		assertNull(loader.getAdapterInfo("Gone"));
		assertEquals("4.5.6", loader.getAdapterInfo("Later").adapterBuildVersion);
	}
}
