/*
 * Node of a folder tree snapshot. Each folder holds maps of child folders and of file digests,
 * which callers fill through the live maps the getters return. Identity rests on the name alone,
 * compared without regard to case.
 */
package com.galvarex.alive.common.adapters;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FolderDigest implements Serializable {
    // Variables
    /** Class version number. */
    private static final long serialVersionUID = 7184574724203474084L;

    private String name;
    /**
     * The maps are final and returned directly by the getters, so callers add entries to these
     * same instances.
     */
    private final Map<String, FolderDigest> folders = new HashMap<String, FolderDigest>();
    private final Map<String, FileDigest> files = new HashMap<String, FileDigest>();
    private transient String absolutePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, FolderDigest> getFolders() {
        return folders;
    }

    public Map<String, FileDigest> getFiles() {
        return files;
    }

    public boolean matches(File file)  {
        if (name == null) {
            return false;
        }
        return name.equals(file.getName());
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
        if (obj instanceof FolderDigest) {
            FolderDigest other = (FolderDigest) obj;
            return this.name == null ? other.name == null : this.name.equalsIgnoreCase(other.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                // Folding each char through upper then lower case mirrors how equalsIgnoreCase
                // compares chars. Names it treats as equal, such as Logs and LOGS, therefore hash
                // to the same value. A null name hashes to 0.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
            }
        }
        return h;
    }
}
