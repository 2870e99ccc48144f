/*
 * Builds real plugin jars at test time and loads them through the GenericPluginLoader instance.
 * The helper writes a PluginBase subclass source, compiles it with the system Java compiler
 * against the location holding PluginBase, and packs the class with a manifest carrying the entry
 * class and plugin key. The test puts three such jars in one folder and expects only the one with
 * an entry class and a successful init() to load, with a class loader of its own under its key and
 * an aux folder named after the jar.
 */
package com.galvarex.alive.common.plugins.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenericPluginLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Compiles one plugin class whose init() answers initResult, and jars it with the given manifest. */
	private void buildPluginJar(File folder, String jarName, String className, boolean initResult, String entryClass, String key) throws Exception {
		// The source folder is also the -d output, so the class file lands under testplugin/
		// beside the source.
		File src = tmp.newFolder();
		File java = new File(src, className + ".java");
		// The generated constructor hands the manifest attributes and aux folder string to
		// PluginBase.
		Files.write(java.toPath(), ("package testplugin;\n"
				+ "public class " + className + " extends " + PluginBase.class.getName() + " {\n"
				+ "  public " + className + "(java.util.jar.Attributes a, String aux) { super(a, aux); }\n"
				+ "  public boolean init() { return " + initResult + "; }\n"
				+ "}\n").getBytes(StandardCharsets.UTF_8));
		// The folder or jar PluginBase was loaded from becomes the compile class path.
		String cp = new File(PluginBase.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Returns null on a runtime without the compiler, so the test needs a JDK.
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// javac.run returns 0 on success.
		assertEquals(0, javac.run(null, null, null, "-cp", cp, "-d", src.getPath(), java.getPath()));

		Manifest manifest = new Manifest();
		Attributes attrs = manifest.getMainAttributes();
		attrs.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// A null entryClass or key leaves that attribute out, which is how the no-entry jar is
		// made.
		if (entryClass != null) attrs.putValue(PluginBase.ENTRY_CLASS_PATH, entryClass);
		if (key != null) attrs.putValue(PluginBase.PLUGIN_KEY, key);
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(folder, jarName)), manifest)) {
			// The entry path matches the class's package, so its loader can find it.
			jar.putNextEntry(new JarEntry("testplugin/" + className + ".class"));
			jar.write(Files.readAllBytes(new File(src, "testplugin/" + className + ".class").toPath()));
			jar.closeEntry();
		}
	}

	/**
	 * Each jar's manifest names the entry class to create, in a loader of its own; a jar without
	 * ENTRY_CLASS and a plugin whose init() fails are left out.
	 */
	@Test
	public void loadsPluginsNamedByTheirManifest() throws Exception {
		File folder = tmp.newFolder("plugins");
		buildPluginJar(folder, "good.jar", "GoodPlugin", true, "testplugin.GoodPlugin", "goodKey");
		buildPluginJar(folder, "failing.jar", "FailingPlugin", false, "testplugin.FailingPlugin", "failKey");
		buildPluginJar(folder, "noentry.jar", "NoEntryPlugin", true, null, "noEntryKey");

		GenericPluginLoader loader = GenericPluginLoader.getInstance();
		// The load succeeds as a whole even though two of the jars are skipped.
		assertTrue(loader.loadPlugins(folder.getPath()));

		assertEquals(1, loader.getPlugins().size());
		PluginBase plugin = loader.getPlugins().iterator().next();
		assertEquals("testplugin.GoodPlugin", plugin.getClass().getName());
		assertEquals("goodKey", plugin.getAttributes().getValue(PluginBase.PLUGIN_KEY));
		// The aux folder is the plugin folder plus the jar name without ".jar".
		assertEquals(folder.getPath() + File.separator + "good", plugin.getAuxFolder());
		assertNotNull(loader.getClassLoader("goodKey"));
		// The plugin class was defined by the loader registered under its key.
		assertSame(loader.getClassLoader("goodKey"), plugin.getClass().getClassLoader());
		// Neither the plugin whose init() failed nor the jar without an entry class has a loader
		// registered.
		assertNull(loader.getClassLoader("failKey"));
		assertNull(loader.getClassLoader("noEntryKey"));
	}
}
