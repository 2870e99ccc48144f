/*
 * Loads plugins from a folder of jar files, each through its own class loader. For every .jar,
 * loadPlugins makes a new JarLoader whose parent is the system class loader. It adds the jar and
 * every jar in the matching "<name>/lib" folder, then reads the manifest for the entry class and
 * plugin key. The entry class is built through its (Attributes, String) constructor and must
 * return true from init() to be kept. The plugins list and the key-to-loader map are held by the
 * single instance from getInstance and grow across calls.
 */
package com.galvarex.alive.common.plugins.generic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;

import org.apache.log4j.Logger;

public class GenericPluginLoader {
    
    private static final Logger logger = Logger.getLogger(GenericPluginLoader.class.getName());
    /**
     * Accumulates every plugin whose init() succeeded, across all loadPlugins calls; getPlugins
     * hands out this same collection.
     */
    private Collection<PluginBase> plugins = new LinkedList<PluginBase>();
    /**
     * Holds only the loaders of initialized plugins, keyed by the manifest PLUGIN_KEY value; a
     * repeated key replaces the earlier loader here, while the earlier plugin stays in the plugins
     * list.
     */
    private final Map<String, JarLoader> classLoaders = new HashMap<String, JarLoader>();
    private static GenericPluginLoader pluginLoader = null;
    
    private GenericPluginLoader() {
        
    }
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static GenericPluginLoader getInstance() {
        if (pluginLoader == null) {
            pluginLoader = new GenericPluginLoader();
        }
        
        return pluginLoader;
    }

    /**
     * Matches on the name suffix only and is case-sensitive, so "a.JAR" is skipped and a directory
     * named "x.jar" passes.
     */
    private class JarFilterer implements FilenameFilter {
        public boolean accept(File arg0, String arg1) {
            return arg1.endsWith(".jar");
        }
    }
    
    class JarLoader extends URLClassLoader {
        public JarLoader(URL[] urls, ClassLoader parent) {
            super(urls, parent);
        }

        public JarLoader(URL[] urls) {
            super(urls);
        }

        /**
         * Adds each .jar directly inside the folder to this loader's search path. A missing folder
         * makes list return null, so nothing is added. A jar whose URL cannot be built is logged
         * and skipped.
         */
        public void loadJars(File libfolder) {
            logger.info("Loading external jars from " + libfolder);
            String[] files = libfolder.list(new JarFilterer());
            if (files != null && files.length > 0) {
                for (String fileName : files) {
                    try {
                        File file = new File(libfolder + File.separator + fileName);
                        URL url = file.toURI().toURL();
                        this.addURL(url);
                        logger.info("Added new jar lookup URL: " + url);
                    } catch (Exception e) {
                        logger.info(e.getMessage());
                    }
                }
            }
            
        }
        
        /**
         * Returns true once the jar's URL is on the search path, and false if turning the file
         * into a URL throws.
         */
        public boolean loadJar(File jarFile) {
            try {
                URL url = jarFile.toURI().toURL();
                addURL(url);
                logger.info("Added new jar lookup URL: " + url);
                return true;
            } catch (Exception e) {
                logger.info(e.getMessage());
                return false;
            }
        }
    }

    /**
     * Returns null for a key with no initialized plugin.
     */
    public ClassLoader getClassLoader(String pluginKey) {
        return classLoaders.get(pluginKey);
    }

    public boolean loadPlugins(String libFolder) {
        File folder = new File(libFolder);
        String[] files = folder.list(new JarFilterer());
        if (files != null && files.length > 0) {
            for (String fileName : files) {

                JarLoader loader = null;
                try {

                    // A separate loader per jar keeps one plugin's classes and lib jars apart from
                    // another's.
                    loader = new JarLoader(new URL[]{}, ClassLoader.getSystemClassLoader());
                    
                    File jarFile = new File(libFolder +File.separator+fileName);
                    if (loader.loadJar(jarFile)) {
                    
                    // With libFolder "/opt/plugins" and fileName "alerts.jar", the aux folder is
                    // "/opt/plugins/alerts" and the lib folder is "/opt/plugins/alerts/lib" ('/'
                    // as separator).
                    String auxFolderName = libFolder + PluginUtils.getPluginsAuxFolderRelativePath(fileName);
                    String libFolderName = libFolder + PluginUtils.getPluginsLibFolderRelativePath(fileName);
                    File extfolder = new File(libFolderName);
                    // Lib jars are added after the plugin jar, so this loader searches the plugin
                    // jar first.
                    loader.loadJars(extfolder);

                        File file = new File(folder + File.separator + fileName);
                    Class<?> loadedClass = null;

                    // The stream is closed in the finally block before the attributes are used. A
                    // jar without a manifest makes getManifest return null, and the resulting
                    // exception reaches the outer catch.
                    JarInputStream stream = new JarInputStream(new FileInputStream(file));
                    Attributes attrs;
                    try {
                        attrs = stream.getManifest().getMainAttributes();
                    } finally {
                        stream.close();
                    }
                    String entryClass = attrs.getValue(PluginBase.ENTRY_CLASS_PATH);
                        String pluginKey = attrs.getValue(PluginBase.PLUGIN_KEY);
                    // A missing ENTRY_CLASS attribute is turned into an exception, so the outer
                    // catch logs it and closes this jar's loader.
                    if (entryClass == null) {
                        throw new Exception(String.format("The plugin jar %s does not contain DTObject class name in MANIFEST", file.getAbsolutePath()));
                    } else {
                        loadedClass = loader.loadClass(entryClass);
                    }
                    if (loadedClass != null) {
                            // The entry class needs a public constructor taking the manifest
                            // attributes and the aux folder path.
                            Constructor<?> constructor = loadedClass.getConstructor(new Class[]{Attributes.class, String.class});
                            // A class that does not extend PluginBase fails this cast with
                            // ClassCastException, which the outer catch handles.
                            PluginBase pb = (PluginBase)constructor.newInstance(new Object[]{attrs, auxFolderName});
                            // Only a plugin whose init() returns true is kept and has its loader
                            // registered; otherwise the loader is closed and the plugin dropped.
                            if (pb.init()) {
                        plugins.add(pb);
                                classLoaders.put(pluginKey, loader);
                            }
                            else {
                                logger.warn("Failed to initialize plugin");
                                closeLoader(loader);
                            }
                    } else {
                        logger.error(String.format("Load class returned null for plugin %s , class name %s", file.getAbsolutePath(), entryClass));
                    }
                } else {
                        logger.error("Unable to laod jar file " + fileName);
                    }
                } catch (Exception e) {
                    // A failure on one jar is logged and that jar's loader closed, and the loop
                    // goes on to the next file.
                    logger.error("Error loading plugin ", e);
                    closeLoader(loader);
                }

            }
        } else {
            logger.info("No plugin jars found");
        }
        // Counts all plugins held, so plugins from an earlier call give true even if this call
        // loaded none.
        return plugins.size() > 0;
    }

    /**
     * Accepts null because the exception path may run before a loader was assigned. Errors while
     * closing are only logged.
     */
    private void closeLoader(JarLoader loader) {
        if (loader != null) {
            try {
                loader.close();
            } catch (Exception e) {
                logger.info(e.getMessage());
            }
        }
    }

    public Collection<PluginBase> getPlugins(){
        return plugins;
    }
}
