/*
 * Immutable row for a file listing: a display name, the path the lock dialogs open, and a resource
 * id for the row's icon.
 */
package com.norverio.filefolderlocker.filemngr;

public class FileInfo {
    private final String name;
    private final String path;
    private final int image;

    public FileInfo(String name, String path, int image) {
        this.name = name;
        this.path = path;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getImage() {
        return image;
    }
}
