package com.galvarex.alive.common.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * This is just a util class to compress/uncompress.
 *
 */
public class CompressionUtils {

	/** The logger instance to use for logging. */
	private static final Logger logger = Logger.getLogger(CompressionUtils.class);
	public static final int FILE_INPUT_BUFFER_SIZE = 4096;
	public static final int COMPRESS_BUFFER_SIZE = 4096;


	/**
	 * Private constructor.
	 */
	private CompressionUtils() {
	}

	/**
	 * Takes a collection of files and zips and streams them to a provided ZipOutputStream object
	 * @param stream The ZipOutputStream to which the zip entries will be attached
	 * @param files The files to be uploaded to the ZipOutputStream
	 * @param base The portion of the paths of the files relative to (and including) the base directory to the uploaded
	 */
	public static void addZipEntries(ZipOutputStream stream, List<File> files, String base, String prefix){
		// A null list adds nothing; a file that fails is logged and the remaining files are still
		// added.
		if (files != null) {

			for (File f : files) {
				if (!addZipEntry(f, base, prefix, stream)){
					logger.error("Failed to add file: " + f + " to ZipOutputStream");
				}
			}
		}
	}


	/**
	 * Takes an individual file and adds it to the provided ZipOutputStream.
	 * @param file the file to be added
	 */
	public static boolean addZipEntry(File file, String baseFileName, String prefix, ZipOutputStream zip){
		// Only files under the base directory are added; others are skipped and still count as
		// success. A missing file is logged at debug and also returns true; other errors return
		// false.
		boolean retVal = true;
		try{
			File baseFile = new File(baseFileName);
			String base = baseFile.getPath();
			String absolutePath = file.getAbsolutePath();
			// The trailing separator makes the stripped base take its separator with it, so entry
			// names stay relative; e.g. base /a and file /a/b/c.txt give entry "b/c.txt".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			if (absolutePath.startsWith(base)) {
				String entryName = absolutePath.substring(base.length());
				String name;
				if (prefix != null) {
					name = prefix + File.separator + entryName;
				}
				else {
					name = entryName;
				}
				ZipEntry entry = new ZipEntry(name);

				zip.putNextEntry(entry);
				BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file), FILE_INPUT_BUFFER_SIZE);
				try {
					int size = 0;
					byte [] buffer = new byte[FILE_INPUT_BUFFER_SIZE];
					while((size = bin.read(buffer)) > 0){
						zip.write(buffer, 0, size);
					}
				} finally {
					bin.close();
				}
				zip.flush();
				zip.closeEntry();
			}
		} catch (FileNotFoundException fe){
			logger.debug(String.format("Could not add file %s to the output",
					file.getAbsolutePath()),fe);
			//It's possible that some support file wasn't created.
		} catch (Exception e){
			logger.error(String.format("Error while adding a ZipEntry from the file at %s to the ZipOutputStream.",
					file.getAbsolutePath()),e);
			retVal = false;
		}
		return retVal;
	}

	/**
	 * List all of the files and folders inside of a directory.
	 * @param location the directory path from which you want to list the files
	 * @param dir boolean indicating whether or not to expand a directory
	 * @return a list of File objects within the directory
	 */
	public static List<File> expandDirectoryItems(String location, boolean dir){
		// Recurses into subdirectories only when dir is true, otherwise lists them as items. A
		// plain file gives a one-item list; a path that is neither file nor directory gives null.
		List <File> entries = new ArrayList<>();
		try{
			File f = new File(location);

			if(f.isDirectory()){
				File [] dirFiles = f.listFiles();
				if (dirFiles != null) {
					for (File item : dirFiles) {
						if (item.isDirectory() && dir) {
							entries.addAll(expandDirectoryItems(item.getAbsolutePath(), dir));
						} else {
							entries.add(item.getAbsoluteFile());
						}
					}
				}
			}
			else if (f.isFile()) {
				entries.add(f.getAbsoluteFile());
			}
			else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entries;
	}


	/**
	 * Returns only names of non-directories, sorted descending; a missing or unreadable directory
	 * gives an empty list.
	 */
	public static List<String> showAllFiles(String zipFilesLoc){
		File directory = new File(zipFilesLoc);
		
		//Disregard directories
		FileFilter noDirectories = new FileFilter(){
			@Override
			public boolean accept(File f) {
				return !f.isDirectory();
			}
		};

		File [] filesInDirectory = directory.listFiles(noDirectories);
		List<String> supportFiles = new ArrayList<String>();

		if (filesInDirectory != null) {
			for(File file : filesInDirectory){
				supportFiles.add(file.getName());
			}

			Collections.sort(supportFiles);
			Collections.reverse(supportFiles);
		}

		return supportFiles;
	}


	/**
	 * Takes a byte array and returns a compressed byte array
	 * @param  in byte array to be compressed
	 * @return byte array of the compressed data
	 */
	public static byte[] compressBytes(byte[] in) {
		// Null or empty input is returned unchanged.
		if(in == null || in.length < 1){
			return in;
		}

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] compressionBuffer = new byte[COMPRESS_BUFFER_SIZE];
		Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
		compresser.setInput(in);
		// finish() marks the input complete so deflate drains all of it; the loop ends on the
		// first call that yields no bytes.
		compresser.finish();

		int compressedDataLength = 0;
		while ((compressedDataLength = compresser.deflate(compressionBuffer)) > 0) {
			outputStream.write(compressionBuffer, 0, compressedDataLength);
		}

		compresser.end();
		return outputStream.toByteArray();
	}

	/**
	 * Takes a byte array and returns an uncompressed byteArray
	 * @param  in byte array to be decompressed
	 * @return byte array of the decompressed byte array
	 */
	public static byte[] decompressBytes(byte[] in) {
		// Null or empty input is returned unchanged. Corrupt data is logged and whatever was
		// inflated before the error is returned.
		if(in == null || in.length < 1){
			return in;
		}

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] deCompressionBuffer = new byte[COMPRESS_BUFFER_SIZE];
		Inflater decompresser = new Inflater();
		decompresser.setInput(in);
		int deCompressedDataLength = 0;
		try {
			while ((deCompressedDataLength = decompresser.inflate(deCompressionBuffer)) > 0) {
				outputStream.write(deCompressionBuffer, 0, deCompressedDataLength);
			}
		} catch (DataFormatException e) {
			logger.error("Exception while decompressing data.", e);
		}

        // Frees the Inflater's native zlib memory.
        decompresser.end();
		return outputStream.toByteArray();
	}

}
