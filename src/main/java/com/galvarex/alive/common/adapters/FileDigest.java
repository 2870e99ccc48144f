/*
 * Records a file's name, length and MD5 digest so the file can later be recognised as unchanged.
 * matches compares those three values against a live file, recomputing the digest through the
 * static getCrc. equals and hashCode compare two stored digests the same way. The absolute path is
 * transient, so only name, size and digest survive serialization.
 */
package com.galvarex.alive.common.adapters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class FileDigest implements Serializable {
    // Variables
    private final static Logger logger = Logger.getLogger(FileDigest.class.getName());
    /** Class version number. */
    private static final long serialVersionUID = -6186493908078605902L;

    private String name;
    private long size;
    private byte[] crc;
    private transient String absolutePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public byte[] getCrc() {
        return crc;
    }

    public void setCrc(byte[] crc) {
        this.crc = crc;
    }

    public boolean matches(File file) {
        if (name == null || file == null) {
            return false;
        }
        // The cheap checks run first, so the whole file is read for its digest only when the name
        // (ignoring case) and the length already match.
        return name.equalsIgnoreCase(file.getName()) && size == file.length() && Arrays.equals(crc, getCrc(file));
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String path) {
        this.absolutePath = path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FileDigest) {
            FileDigest other = (FileDigest) obj;
            return (this.name == null ? other.name == null : this.name.equalsIgnoreCase(other.name))
                    && this.size == other.getSize()
                    && Arrays.equals(this.crc, other.getCrc());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The name is left out of the hash. Names that differ only in case are equal, and this
        // keeps them on the same hash.
        int result = (int) (size ^ (size >>> 32));
        result = 31 * result + Arrays.hashCode(crc);
        return result;
    }

    /**
     * Reads the whole file in 1024-byte chunks. The DigestInputStream updates the MD5 as bytes
     * pass through, so the loop body is empty. Any failure is logged and null is returned, and the
     * stream is closed in every case where it was opened.
     */
    public static byte[] getCrc(File file) {
        byte[] digest = null;
        DigestInputStream is = null;
        try {
            is = new DigestInputStream(new FileInputStream(file), MessageDigest.getInstance("MD5"));
            int readCount;
            byte[] data = new byte[1024];
            while ((readCount = is.read(data)) != -1);
            digest = is.getMessageDigest().digest();
        } catch (Exception e) {
            logger.error("Cannot get \"" + file.getAbsolutePath() + "\" file's crc");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    logger.error("Cannot close digest input stream for file \"" + file.getAbsolutePath() + "\"");
                }
            }
        }
        return digest;
    }
}
