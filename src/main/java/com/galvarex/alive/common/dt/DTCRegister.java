/*
 * Carries what a DT calculation process registers: its process id, its DTCalcConfig, a map from
 * plugin class name to plugin id, and optionally the plugin directory packed as an in-memory zip.
 * archivePlugins walks a directory tree into that zip byte array, and extractPlugins writes the
 * array back out under another directory, optionally deleting that directory first. extractPlugins
 * only writes files once archivePlugins has filled the array on this object. The array is not
 * transient, so it is serialized along with the rest of the register.
 */
package com.galvarex.alive.common.dt;

import com.galvarex.alive.common.plugins.PluginBase;
import com.galvarex.alive.common.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class DTCRegister implements Serializable
{
	private static final long serialVersionUID = -297680000291889137L;

	private static final Logger logger = Logger.getLogger(DTCRegister.class.getName());

	private final long dtProcId;
	private final DTCalcConfig config;
	private final Map<String, Integer> pluginIds;

	private byte[] archive = null;

	public DTCRegister(long dtProcId, DTCalcConfig config, Collection<PluginBase> plugins)
	{
		assert config != null;
		assert plugins != null;

		this.dtProcId = dtProcId;
		this.config = config;

		// Keys on the plugin's runtime class name, so when two plugins share a class only the id
		// of the later one in the collection is kept.
		pluginIds = new HashMap<String, Integer>(plugins.size());
		for (PluginBase plg : plugins)
			pluginIds.put(plg.getClass().getName(), plg.getId());
	}

	public long getDTProcId()
	{
		return dtProcId;
	}

	public DTCalcConfig getDTCalcConfig()
	{
		return config;
	}

	public Map<String, Integer> getPluginIdMap()
	{
		return pluginIds;
	}

	/**
	 * Archive the plugin files into memory.
	 */
	public boolean archivePlugins(String plgDir)
	{
		logger.debug(String.format("Archive DT plugins from %s directory.", plgDir));
		// listFiles returns null when the path is not a readable directory; returning here keeps
		// the recursive helper from iterating a null array at the top level.
		if (new File(plgDir).listFiles() == null)
			return false;

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(buf);
		
		archivePlugins(zip, plgDir, null);
		archive = buf.toByteArray();

		try {
			buf.close(); zip.close();
		} catch (IOException e) {
		}
		return archive != null;
	}

	/**
	 * Archive the plugin files into the zip stream.
	 */
	private void archivePlugins(ZipOutputStream zip, String plgDir, String chDir)
	{
		// chDir is the path relative to plgDir and is null at the top level; entry names join with
		// '/', so file a.jar in subdirectory lib becomes "lib/a.jar".
		final String path = chDir == null ? plgDir : plgDir + "/" + chDir;
		
		File dir = new File(path);
		for (File file : dir.listFiles())
		{
			final String name = chDir == null ? file.getName() : (chDir + "/" + file.getName());
			try {
				if (file.isDirectory())
				{
					// The trailing "/" marks the entry as a directory, which is what
					// ZipEntry.isDirectory checks when extractPlugins reads it back.
					ZipEntry entry = new ZipEntry(name + "/");
					zip.putNextEntry(entry);
				}
				else
				{
					ZipEntry entry = new ZipEntry(name);
					zip.putNextEntry(entry);
					zip.write(FileUtils.getFileContents(file.getAbsolutePath())); 
				}
				zip.closeEntry();
			} catch (Exception e) {
				// A file that fails to archive is logged and skipped, and the walk continues with
				// the next file.
				logger.error("Failed to archive plugins: " + e.getMessage()); 
				logger.info(e.getMessage(), e);
			}
			// Recursion happens after the directory's own entry is written, so each folder
			// precedes its contents in the archive.
			if (file.isDirectory())
				archivePlugins(zip, plgDir, name);
		}
	}
	
	/**
	 * Extract the plugins from the memory to the specified directory.
	 */
	public boolean extractPlugins(String plgDir, boolean purgeDir)
	{
		// With purgeDir set, plgDir itself is deleted with all its contents, and a failed delete
		// returns false before anything is written.
		if (purgeDir && !purgeDirectory(plgDir))
			return false;
		
		boolean retVal = false;
		
		if (archive != null)
		{
			logger.info(String.format("Extract DT plugins to '%s' directory.", plgDir));
			// Recreates plgDir, which a purge removes entirely.
			makeSureDirectoryPathExists(plgDir);
			
			ByteArrayInputStream buf = new ByteArrayInputStream(archive);
			ZipInputStream zip = new ZipInputStream(buf);
			
			try {
				// The trailing separator stops a sibling such as "/plugins2/x" from passing the
				// prefix check against "/plugins".
				final String basePath = new File(plgDir).getCanonicalPath() + File.separator;
				ZipEntry zipEntry;
				while ((zipEntry = zip.getNextEntry()) != null)
				{
					String path = plgDir + File.separator + zipEntry.getName();
					File file = new File(path);
					// reject entries that would be written outside the plugin directory
					if (!(file.getCanonicalPath() + File.separator).startsWith(basePath))
						throw new Exception("Invalid plugin entry '" + zipEntry.getName() + "'");
					// Only directory entries create folders, and savePlugin makes no parent
					// directories, so this relies on each folder entry coming before its files, as
					// archivePlugins writes them.
					if (!zipEntry.isDirectory())
						savePlugin(zip, file);
					else
					{
						if (!file.exists())
							file.mkdir();
					}
				}
				zip.close(); buf.close();
				retVal = true;
			} catch (Exception e) {
				logger.error("Failed to extract DT plugins: " + e.getMessage());
			}
		}
		// Also false when no archive was ever built on this object.
		return retVal;
	}
	
	/**
	 * Purge the directory by deleting all the sub directories and files 
	 * from the top directory.
	 */
	private boolean purgeDirectory(String plgDir)
	{
		logger.info(String.format("Purge DT plugin directory '%s'.", plgDir));
		try {
			deleteDirectory(plgDir);
			return true;
		} catch (Exception e) {
			final String msg = String.format("Failed to purge DT plugin directory '%s' : %s.", 
					plgDir, e.getMessage());
			logger.error(msg);
		}
		return false;
	}

	/**
	 * Recursively delete all the contents in the folder.
	 */
	private void deleteDirectory(String dirName) throws Exception
	{
		// An empty name returns without deleting anything.
		if (dirName.isEmpty())
			return;
		
		File dir = new File(dirName);
		if (!dir.exists())
			return;
		
		// Deletes depth first, children before their folder, and the first file or folder that
		// cannot be removed stops the walk with an exception.
		String[] info = dir.list();
		for (int i = 0; i < info.length; ++i)
		{
			final String name = info[i];
			if (name != "." && name != "..")
			{
				File file = new File(dirName + File.separator + name);
				if (file.isDirectory())
					deleteDirectory(file.getPath());
				else
				{
					if (!file.delete())
						throw new Exception("Couldn't remove file '" + file.getPath() + "'");
				}
			}
		}
		if (!dir.delete())
			throw new Exception("Couldn't remove folder '" + dir.getPath() + "'");
	}

	/**
	 * Save the plugin file from the zipped stream.
	 */
	private void savePlugin(ZipInputStream zip, File file) throws Exception
	{
		logger.info(String.format("Saving '%s' plugin file.", file.getAbsoluteFile()));
		FileOutputStream os = new FileOutputStream(file);
		try {
    	int size = 0;
    	byte[] buf = new byte[4096];
    	// ZipInputStream.read returns -1 at the end of the current entry, so the loop copies only
    	// this entry's bytes.
    	while ((size = zip.read(buf)) > 0)
    		os.write(buf, 0, size);
		} finally {
    	os.close();
		}
	}

	/**
	 * Make sure the top level folder exists and create it if necessary.
	 * 
	 * @param dirPath path of the plugins
	 * @return true if the top level folder exists or was created
	 */
	private boolean makeSureDirectoryPathExists(String dirPath)
	{
		File dir = new File(dirPath);
		return dir.exists() || dir.mkdirs();
	}
}
