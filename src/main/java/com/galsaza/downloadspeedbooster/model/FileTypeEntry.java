/*
 * Category and extension pair read from the file type asset; the no-argument constructor leaves
 * both null, and there are no setters.
 */
package com.galsaza.downloadspeedbooster.model;

public class FileTypeEntry {
    private String category;
    private String extension;
    public FileTypeEntry(){}
    public FileTypeEntry(String category, String extension){
        this.category = category;
        this.extension = extension;
    }

    public String getCategory() {
        return category;
    }

    public String getExtension() {
        return extension;
    }
}
