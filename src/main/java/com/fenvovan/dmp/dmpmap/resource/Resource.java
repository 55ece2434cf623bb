/*
 * Pairs the URI string under which a resource was found with an optional relative path, which
 * stays null until setRelativePath is called.
 */
package com.fenvovan.dmp.dmpmap.resource;

/**
 * One file that a page names: its URI and, where known, its path relative to the output root.
 */
public class Resource {

    private String uri;
    private String relativePath;

    public Resource(String uri) {
        this.uri = uri;
    }

    public String getURI() {
        return uri;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

}
