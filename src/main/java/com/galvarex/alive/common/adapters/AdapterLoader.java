/*
 * Builds a registry of adapter classes keyed by adapter kind. It starts with built-in entries,
 * then scans a folder for jar files. Each jar gets its own class loader, which also picks up jars
 * from the matching "<name>/lib" folder. The jar's adapter.properties names entry classes and kind
 * keys, and only classes implementing AdapterInterface3 are registered. Valid jars also record an
 * image folder and a build version read from "<name>/conf/version.txt". copyAdapterImages depends
 * on the image folders that loadAdapters records, so it must run afterwards.
 */
package com.galvarex.alive.common.adapters;

import com.galvarex.alive.common.adapter3.AdapterInterface3;
import com.galvarex.alive.common.util.CustomLogLevel;
import com.galvarex.alive.common.util.ResourceDatasourceCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class AdapterLoader
{
    private static final Logger     logger      = Logger.getLogger(AdapterLoader.class.getName());
    
    /**
     * unknown marks a class that was loaded but not recognised; only adapter3 entries are stored
     * by getAdapterInfo.
     */
    public enum AdapterTypes       { unknown, adapter3 };
        
    /**
     * Inner class per registered kind; adapterBuildVersion stays "-" when no version.txt is found.
     */
    public class AdapterInfo
    {
        public Class<?>     loadedClass;
        public ClassLoader  loader;
        public AdapterTypes type;
        public String       adapterBuildVersion;
        
        public AdapterInfo() {
            adapterBuildVersion = "-";
        }
    }
    
    /**
     * Keyed by kind key. A later put with the same key, such as a jar reusing "Container",
     * replaces the earlier entry.
     */
    private final Map<String, AdapterInfo>          adapters     = new HashMap<String, AdapterInfo>();    
    /**
     * Kind key to "<libFolder>/<jar name without .jar>/conf/images"; filled only for valid
     * adapters with a non-blank KINDKEY.
     */
    private final Map<String, String>               adapterImgDirs     = new HashMap<String, String>();    

    /**
     * Registers built-ins, then each jar in turn. A failure in one jar is logged and the scan goes
     * on. loadContainerAdapter always adds an entry, so the map is never empty here and the result
     * is true.
     */
    public boolean loadAdapters(String libFolder, boolean loadOpenAPIAdapter)
    {
        // Load Container Adapter first
        loadContainerAdapter();
        
        // Load OpenAPIAdapter
        if (loadOpenAPIAdapter)
            loadOpenAPIAdapter();
        
        File folder = new File(libFolder);        
        // File.list returns null when the folder is missing or is not a directory, which the next
        // check treats like an empty folder.
        String[] files = folder.list(new JarFilterer());

        if (files == null || files.length < 1)
        {
            logger.info(String.format("No Adapters (JAR files) found in Adapters directory at %s.", libFolder));
        }
        else
        {
        for (String fileName : files)
        {
            try
            {
                //Load the jar file
                JarLoader loader = new JarLoader(new URL[0], Thread.currentThread().getContextClassLoader());
                File jarFile = new File(libFolder + File.separator + fileName);
                if (loader.loadJar(jarFile))
                {
                    //Adapters may come with third-party jars.
                    //They are placed in a folder named after the jar file without ".jar", in its "lib" subfolder.
                    //So, here load the jar files of that lib folder.
                    String libFolderName = libFolder + File.separator + fileName.substring(0, fileName.length()-4) + File.separator + "lib";
                    File extfolder = new File(libFolderName);
                    // A missing lib folder just returns inside loadJars, and the next line still
                    // logs.
                    loader.loadJars(extfolder);
                    logger.info(String.format("Loaded external jar files from folder %s", libFolderName));
                }
                else
                {
                    logger.error("Unable to load jar file " + fileName);
                    continue;
                }
                
                // Locate adapter.properties file and load entry class & kind key
                File file = new File(folder + File.separator + fileName);
                ZipInputStream stream = new ZipInputStream(new FileInputStream(file));
                
                ZipEntry nextEntry = null;
                boolean validAdapter = false;
                String adapterKindKey = null;
                try
                {
                // Stops at the first entry named adapter.properties, ignoring case. The whole
                // entry path is compared, so only a file at the jar root matches.
                while ((nextEntry = stream.getNextEntry()) != null)
                {                    
                    if (nextEntry != null)
                    {
                        if ("adapter.properties".equalsIgnoreCase(nextEntry.getName()))
                        {
                            PropertiesConfiguration props = new PropertiesConfiguration();
                            // ZipInputStream yields only the current entry's bytes here, so the
                            // load reads just adapter.properties.
                            props.load(stream);                    
                             
                            adapterKindKey = props.getString("KINDKEY");
                            logger.debug(String.format("Loaded adapter properties file of %s", nextEntry.getName()));                            
                            validAdapter = loadPluginInformation(loader, props);
                            break;
                        }
                    }
                }
                
                }
                finally
                {
                    stream.close();
                }
                // A jar with no adapter.properties leaves validAdapter false and is reported here.
                if (!validAdapter)
                    logger.error("Found invalid adapter jar file (" + fileName + ")");
                else if (adapterKindKey != null && !adapterKindKey.trim().isEmpty()) {
                    adapterImgDirs.put(adapterKindKey, folder + File.separator + fileName.substring(0, fileName.lastIndexOf(".jar")) + File.separator + "conf" + File.separator + "images");
                }
                
                // Adapter Version
                if(validAdapter)
                {
                    final String versionFilePath = libFolder + File.separator + fileName.substring(0, fileName.length()-4) + File.separator + "conf" + File.separator + "version.txt";
                    File versionFile = new File(versionFilePath);
                    if(versionFile.exists())
                    {
                        PropertiesConfiguration props = new PropertiesConfiguration();
                        FileInputStream versionStream = new FileInputStream(versionFile);
                        try
                        {
                            props.load(versionStream);
                        }
                        finally
                        {
                            versionStream.close();
                        }
                        
                        final String majorVersion = props.getString("Major-Version", "0");
                        final String minorVersion = props.getString("Minor-Version", "0");
                        final String implVersion = props.getString("Implementation-Version", "0");                        
                        // Every kind loaded from this jar shares its loader, and the identity
                        // check gives all of them the version. For example, Major 2, Minor 1,
                        // Implementation 7 gives "2.1.7", and any missing key counts as "0".
                        for (AdapterInfo ai : adapters.values())
                        {
                            if (ai.loader == loader)
                            {
                                ai.adapterBuildVersion = majorVersion + "." + minorVersion + "." + implVersion;
                            }
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                logger.error("Problem occurred while loading adapter: " + fileName + " : " + e.getMessage());
                logger.info(e.getMessage(), e);
                continue;
            }
        }
        }
        
        logAdapterVersions();
        return adapters.size() > 0;
    }
    
    /**
     * Logs each registered kind with its version, or "-" when none was read.
     */
    public void logAdapterVersions()
    {
        for(Map.Entry<String, AdapterInfo> entry : adapters.entrySet())
        {
            String adKind = entry.getKey();
            AdapterInfo adInfo = entry.getValue();                       
            logger.log(CustomLogLevel.information, String.format("'%s' adapter version: %s", adKind, adInfo.adapterBuildVersion));
        }
        
    }
    
    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getAdapterImageDirectories() {
        return adapterImgDirs;
    }
    
    /**
     * For each recorded image folder that exists, AdapterKind images are copied without a prefix
     * and ResourceKind images with a "<kindKey>_" prefix. Errors are logged and not thrown.
     */
    public void copyAdapterImages() {
        try {
            logger.debug("Started to copy adapter images.");
            for (Map.Entry<String, String> entry : adapterImgDirs.entrySet()) {
                String imgDir = entry.getValue();
                File imgDirFile = new File(imgDir);
                    if (imgDirFile.exists() && imgDirFile.isDirectory()) {
                        copyImgFolder(imgDir, "AdapterKind", null);
                        copyImgFolder(imgDir, "ResourceKind", entry.getKey());
                    }
            }
            logger.debug("Available adapter images copied.");
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.info(e.getMessage(), e);
        }
    }

    /**
     * The destination is "<ALIVE_HOME>/images/adpknd/describe" or ".../resknd/describe". It must
     * already exist, because this method does not create it.
     */
    private void copyImgFolder(String imgDir, String postfix, String adapterKindKey) {
        File f = new File(imgDir + File.separator + postfix);
        if (f.exists() && f.isDirectory()) {
            String ALIVE_HOME = System.getProperty("ALIVE_HOME");
            String destFolder = ALIVE_HOME + File.separator + "images" + File.separator + (postfix.equals("AdapterKind") ? "adpknd" : "resknd") + File.separator + "describe";
            
            File destFolderFile = new File(destFolder);    
            if (!destFolderFile.exists() || !destFolderFile.isDirectory()) {
                logger.error("Destination folder to copy adapter images to doesn't available.");
                return;
            }
            String[] images = f.list(new ResourceDatasourceCache.PngFilterer());

            for (String img : images) {
                try {
                    String imgPath = imgDir + File.separator + postfix + File.separator + img;
                    File sourceFile = new File(imgPath);
                    
                    // ImageIcon loads the file only to read its height, since adapter kind icons
                    // must be exactly 16 pixels high.
                    ImageIcon imageIcon = new ImageIcon(imgPath);
                    if (postfix.equals("AdapterKind") && imageIcon.getIconHeight() != 16) {
                        logger.error("Copying Adapter Kind Image '" + img + "' skipped. Allowed icon height is 16px.");
                    } else {
                        //make sure the file extension is lower case.
                        int k = img.lastIndexOf(".");
                        String extension = img.substring(k+1);
                        img = img.substring(0, k+1) + extension.toLowerCase();

                        // With kind key "K" and image "host.png" the target is "K_host.png"; an
                        // existing file of that name is overwritten.
                        File destFile = new File(destFolder + File.separator + (adapterKindKey != null ? adapterKindKey + "_" : "") + img);
                        copyFile(sourceFile, destFile);

                        logger.debug("Img '" + img + "' copied to destination.");
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    logger.info(e.getMessage(), e);
                }
            }
        }
    }
    
    /**
     * Copies in one transferFrom call of the source size. Errors are logged and swallowed, and
     * both channels are closed in the finally block.
     */
    private void copyFile(File sourceFile, File destFile) {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            if (!destFile.exists()) 
                destFile.createNewFile();

            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        
        } catch (Exception e) { 
            logger.error(e.getMessage());                   
            logger.info(e.getMessage(), e);                   
        }
        finally {
            if (source != null) {
                try {
                    source.close();
                } catch (Exception e) {}
            }
            if (destination != null) {
                try {
                    destination.close();
                } catch (Exception e) {}
            }
        }
    }
        
    /**
     * Reads ENTRYCLASS/KINDKEY, then ENTRYCLASS.1/KINDKEY.1, ENTRYCLASS.2 and so on, stopping at
     * the first missing or empty entry class. The returned flag is that of the last pair
     * processed; earlier valid pairs stay registered.
     */
    private boolean loadPluginInformation(JarLoader loader, PropertiesConfiguration props)
    {
        boolean validAdapter = false;
        
        String entryClassProperty = "ENTRYCLASS";
        String adapterKindKeyProperty = "KINDKEY";
        int count = 0;
        while (true)
        {
            String className = props.getString(entryClassProperty);
            String adapterKindKey = props.getString(adapterKindKeyProperty);
            if (className == null || className.isEmpty())
                break;

            // get the adapter class
            validAdapter = getAdapterInfo(loader, className, adapterKindKey);
            
            count++;
            entryClassProperty = String.format("%s.%d", "ENTRYCLASS", count);
            adapterKindKeyProperty = String.format("%s.%d", "KINDKEY", count);
        }
        
        return validAdapter;
    }
    
    /**
     * Loads the class through the jar's loader, then walks it and its superclasses looking for
     * AdapterInterface3 among each class's directly declared interfaces. Only a match is
     * registered. ClassNotFoundException gives false, and other throwables reach loadAdapters.
     */
    private boolean getAdapterInfo(JarLoader loader, String className, String adapterKindKey)   
    {   
        boolean validAdapter = false;
        try
        {   
            if (adapterKindKey != null && className != null && loader != null)
            {    
                //Load the adapter class
                Class<?> loadedClass = loader.loadClass(className);    
                logger.log(CustomLogLevel.information, String.format("Loaded adapter entry %s of adapter '%s'", loadedClass, adapterKindKey));
                AdapterInfo ai = new AdapterInfo();
                ai.loadedClass = loadedClass;
                ai.loader = loader;
                ai.type = AdapterTypes.unknown;
                
                // The walk ends once a match is found or the chain runs out past Object.
                for (Class<?> cls = loadedClass; !validAdapter && cls != null; cls = cls.getSuperclass())
                {
                    Class<?>[] interfaces = cls.getInterfaces();
                    for (Class<?> implemented : interfaces)
                    {
                        if (implemented.equals(AdapterInterface3.class))
                        {
                            ai.type = AdapterTypes.adapter3;
                            validAdapter = true;
                            break;
                        }
                    }
                }
           
                String logMessage = "'" + adapterKindKey + "'";
                
                if (validAdapter)
                {
                    adapters.put(adapterKindKey, ai);
                    logMessage += " is a valid adapter";
                }
                else
                    logMessage += " is NOT a valid adapter";
                
                // default cannot occur with the two current enum values; it only completes the
                // switch.
                switch (ai.type)
                {
                    case adapter3:
                        logMessage += " of adapter3 type";
                        break;

                    case unknown:
                        logMessage += " of unknown type";
                        break;

                    default:
                        break;
                }

                logger.log(CustomLogLevel.information, logMessage);
            }
            else
                logger.error("Invalid properties file. Adapter ID or entry class not specified.");
        }
        catch (ClassNotFoundException e)
        {
            logger.error("Class not found: " + e.getMessage());
        }
        
        return validAdapter;
    }
    
    /**
     * Registers the built-in container adapter under "Container" with the system class loader. It
     * is called before any jar is scanned.
     */
    public boolean loadContainerAdapter()
    {
        AdapterInfo ai = new AdapterInfo();
        ai.loadedClass = com.galvarex.alive.common.adapters.ContainerAdapter.class;
        ai.loader = ClassLoader.getSystemClassLoader();
        ai.type = AdapterTypes.adapter3;
        adapters.put("Container", ai);
        return true;
    }
    // Open Api Post
    public boolean loadOpenAPIAdapter()
    {
        AdapterInfo ai = new AdapterInfo();
        ai.loadedClass = com.galvarex.alive.common.adapters.OpenAPIAdapter.class;
        ai.loader = ClassLoader.getSystemClassLoader();
        ai.type = AdapterTypes.adapter3;
        adapters.put("Http Post", ai);
        return true;
    }
    
    /**
     * Returns the live registry, so callers see later additions.
     */
    public Map<String, AdapterInfo> getAdapters()
    {
        return adapters;
    }   
    
    /**
     * Null when no adapter is registered under the key.
     */
    public AdapterInfo getAdapterInfo(String adapterKindKey)
    {
        return adapters.get(adapterKindKey);
    }

       
    /**
     * Matching is case-sensitive, so "X.JAR" is skipped.
     */
    private static class JarFilterer implements FilenameFilter
    {
        public boolean accept(File arg0, String arg1)
        {
            return arg1.endsWith(".jar");   
        }
    }
    
    
    
    /**
     * Subclass that opens up URLClassLoader.addURL so jars can be added after construction.
     */
    private static class JarLoader extends URLClassLoader
    {
        public JarLoader(URL[] urls, ClassLoader parent)
        {
            super(urls, parent);
        }

        public JarLoader(URL[] urls)
        {
            super(urls);
        }

        /**
         * Adds every jar in the folder to this loader's search path. A jar that fails is logged
         * and skipped, and a missing folder does nothing.
         */
        public void loadJars(final File libfolder)
        {
            logger.debug("Loading external jars from " + libfolder);
            final String[] files = libfolder.list(new JarFilterer());
            
            if(files == null || files.length <= 0) //nothing to do
                return;
            
            for(String s : files)
            {
                try 
                {
                    File file = new File(libfolder + File.separator + s);
                    URL url = file.toURI().toURL();
                    addURL(url); 
                    logger.info("Added new jar lookup URL: " + url);
                } 
                catch (Exception e) 
                {
                    logger.error("Error in loadJars " + e.getMessage());
                }
            }
        }
        
        /**
         * Returns false only if building the URL or opening the connection throws.
         * setDefaultUseCaches(false) changes the default for URLConnections created later, not
         * just this one.
         */
        public boolean loadJar(final File jarFile)
        {
            try
            {
                final URL url = jarFile.toURI().toURL();
                final URLConnection con = url.openConnection();
                con.setDefaultUseCaches(false);
                
                addURL(url);
                logger.info("Added new jar lookup URL: " + url);
                return true;
            }
            catch(Exception e)
            {
                logger.error("Error in loadJar " + e.getMessage());
                return false;
            }
        }
    }
}
