/*
 * Mirrors a folder tree between two sides as zip bytes. createFolderDigest walks a local tree into
 * nested FolderDigest and FileDigest maps holding name, size, CRC and absolute path, and it leaves
 * out every folder named work. diffFolderDigest compares a local digest with a remote one. It zips
 * each file the remote side lacks or holds unequal, zips whole folders that are missing or
 * unequal, and recurses into equal ones, using writeEntries for the zip layout. extractFiles
 * unpacks such zip bytes under a target folder and drops entries that resolve outside it.
 */
package com.galvarex.alive.common.adapters;

import com.galvarex.alive.common.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class SyncAdapters {
	private static final Logger logger = Logger.getLogger(SyncAdapters.class.getName());
	private static final String EXCLUDED_PATH = "work";
	
	/**
	 * Returns an empty, unnamed digest when the path is not a directory. Returns null when the
	 * folder itself is named work in any letter case or when the walk throws; the subfolder loop
	 * below drops such nulls. Files are keyed by name, so each name appears once per folder.
	 */
	public static FolderDigest createFolderDigest(String folderPath) {
		try {
			File fFolder = new File(folderPath);
			FolderDigest folderDigest = new FolderDigest();
			if (fFolder == null || !fFolder.isDirectory()) {
				return folderDigest;
			}
			
			if (!EXCLUDED_PATH.equalsIgnoreCase(fFolder.getName())) {
				folderDigest.setName(fFolder.getName());
				folderDigest.setAbsolutePath(fFolder.getAbsolutePath());
				
				for (File f:fFolder.listFiles()) {
					if (f.isFile()) {
						FileDigest fileDigest = new FileDigest();
						fileDigest.setName(f.getName());
						fileDigest.setSize(f.length());
						fileDigest.setCrc(FileDigest.getCrc(f));
						fileDigest.setAbsolutePath(f.getAbsolutePath());
						folderDigest.getFiles().put(fileDigest.getName(), fileDigest);
					} else if (f.isDirectory()) {
						// Because of this recursion, a work folder at any depth is left out of its
						// parent's map.
						FolderDigest subfolderDigest = createFolderDigest(f.getAbsolutePath());
						if (subfolderDigest != null) {
							folderDigest.getFolders().put(subfolderDigest.getName(), subfolderDigest);
						}
					}
				}
				return folderDigest;
			} else {
				logger.debug("Reached exclude folder");
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Each entry name is resolved under adapterFolder. Directory entries create only one level
	 * with mkdir, so a file or nested folder can only be written once its parent exists. Zips
	 * built by writeEntries meet this because each folder entry comes before its children. An
	 * exception stops the loop and is logged, and entries already extracted stay in place.
	 */
	public static void extractFiles(byte[] zipBytes, String adapterFolder) {
		
		if (zipBytes == null || zipBytes.length == 0) {
			logger.info("No files to extract. Received zip data is empty.");
			return;
		}
		
		byte[] buffer = null;
		// When the ADAPTER_HOME system property is set and that path does not exist yet, mkdirs
		// creates it along with its parents.
		String adapterHome = System.getProperty("ADAPTER_HOME");
		File pluginFolder = adapterHome == null ? null : new File(adapterHome);
		if (pluginFolder != null && (pluginFolder.isDirectory() || !pluginFolder.exists())) {
			pluginFolder.mkdirs();
		}
		
		try {
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipBytes));
			File targetFolder = new File(adapterFolder + File.separator);
	        ZipEntry zipEntry;
	        while ((zipEntry = zis.getNextEntry()) != null) {
	        	File f = new File(adapterFolder + File.separator + zipEntry.getName());
	        	// Entries whose canonical path leaves the target folder, such as ../x, are logged
	        	// and skipped, and the remaining entries still get processed.
	        	if (!isInsideFolder(targetFolder, f)) {
	        		logger.warn("Skipping zip entry outside of target folder: " + zipEntry.getName());
	        		continue;
	        	}
	        	if (zipEntry.isDirectory()) {
	        		// an already existing directory needs no extraction
	        		if (!f.exists()) {
	        			logger.info("Creating directory " + f.getAbsolutePath());
	        			f.mkdir();
	        		}
	        	} else {
	        		logger.info("Extracting file " + f.getAbsolutePath());
	        		// An existing file at this path is truncated and overwritten by the stream
	        		// below.
	        		f.createNewFile();
	        		FileOutputStream fos = new FileOutputStream(f);
	        		try {
	    	        int size = 0;
	    	        buffer = new byte[4*1024];
	    	        // Copies the current entry in 4 KiB chunks until read returns -1 at the end of
	    	        // that entry.
	    	        while ((size = zis.read(buffer)) > 0 ) {
	    	            fos.write(buffer, 0, size);
	    	        }
	    	        zis.closeEntry();
	        		} finally {
	    	        fos.close();
	        		}
	        	}
	        }
			zis.close();
		} catch (Exception e) {
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}
	}
	
	/**
	 * Compares canonical paths, which resolve .. and symbolic links. The separator is appended
	 * before the prefix test so that a sibling with a longer name does not match. Folder /opt/a
	 * becomes /opt/a/, which /opt/ab/x does not start with, while /opt/a/x does. A path equal to
	 * the folder itself counts as inside.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(folderPath)) {
			return true;
		}
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return filePath.startsWith(folderPath);
	}
	
	/**
	 * Returns true when at least one entry was written to zos. Entry names start at the root of
	 * mainDigest.
	 */
	public static boolean diffFolderDigest(FolderDigest mainDigest, FolderDigest remoteDigest, ZipOutputStream zos) {
		return diffFolderDigest(mainDigest, remoteDigest, zos, "");
	}
	
	/**
	 * Files are compared by FileDigest.equals against the remote entry of the same name. A
	 * subfolder whose remote counterpart is equal is descended with its name plus / appended to
	 * path; otherwise the whole local subfolder is zipped under the current path. Any exception
	 * ends the comparison and is logged, and the flag gathered so far is returned.
	 */
	private static boolean diffFolderDigest(FolderDigest mainDigest, FolderDigest remoteDigest, ZipOutputStream zos, String path) {
		boolean isDifferent = false;
		try {
			if (mainDigest != null) {
				for (FileDigest mfDigest:mainDigest.getFiles().values()) {
					FileDigest rfDigest = remoteDigest.getFiles().get(mfDigest.getName());
					if (rfDigest == null || !rfDigest.equals(mfDigest)) {
						isDifferent |= writeEntries(new File(mfDigest.getAbsolutePath()), zos, path);
					}
				}
				
				for (FolderDigest mfDigest:mainDigest.getFolders().values()) {
					FolderDigest folderDigest = remoteDigest.getFolders().get(mfDigest.getName());
					if (folderDigest != null && folderDigest.equals(mfDigest)) {
						isDifferent |= diffFolderDigest(mfDigest, folderDigest, zos, path + mfDigest.getName() + "/");
						
					} else {
						isDifferent |= writeEntries(new File(mfDigest.getAbsolutePath()), zos, path);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}
		return isDifferent;
	}
	
	public static void writeEntries(File file, ZipOutputStream zos) throws IOException {
		writeEntries(file, zos, "");
	}
	
	/**
	 * A folder is written as an entry ending in / and then its children under that prefix. For
	 * example, folder conf holding x.properties at path "" yields conf/ and then
	 * conf/x.properties. Folders named work are skipped. A null or missing file yields false;
	 * otherwise the result is true if any entry was written.
	 */
	private static boolean writeEntries(File file, ZipOutputStream zos, String path) throws IOException {
		boolean result = false;
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				if (EXCLUDED_PATH.equalsIgnoreCase(file.getName())) {
					logger.debug("Reached exclude folder");
					return false;
				}
				
				String name = path + file.getName() + "/";
				logger.debug("Writing folder " + name);
				ZipEntry newZipEntry = new ZipEntry(name);
				zos.putNextEntry(newZipEntry);
				zos.closeEntry();
				result = true;
				for (File f:file.listFiles()) {
					result |= writeEntries(f, zos, name);
				}
			} else {
				String name = path + file.getName();
				ZipEntry fileZipEntry = new ZipEntry(name);
				// The whole file is read into memory before its entry is opened.
				byte[] buffer = FileUtils.getFileContents(file.getAbsolutePath());
				logger.debug("Writing file " + name + ". Size: " + file.length());
				zos.putNextEntry(fileZipEntry);
				zos.write(buffer);
				zos.closeEntry();
				
				result = true;
			}
		}
		return result;
	}
}
