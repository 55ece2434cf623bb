package com.fenvovan.dmp.dmpmap.resource;

import au.id.jericho.lib.html.Source;

import java.net.URI;
import java.util.List;

/**
 * Collects the resources that an HTML source names.
 */
public interface ResourceProcessor {

    /**
     * Returns the Resource objects named in source. base is the page's own URI; rootURI, when not
     * null, is resolved with each name to give the resource's relative path.
     */
    List getResources(URI base, Source source, String rootURI);

}
