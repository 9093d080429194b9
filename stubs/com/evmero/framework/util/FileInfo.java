// Stand-in for the maker's framework library (not available): written from its callers.
package com.evmero.framework.util;

/**
 * What was stored for an uploaded file.
 */
public class FileInfo {
    private String file;
    private String name;
    private String type;
    private long size;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
