/*
 * Collects the resources an HTML source refers to through one attribute of one element type, as
 * subclasses choose. Each attribute value becomes an absolute URI, preferring a canonical file
 * under the base directory, and, when a root URI is given, also a path resolved against that root.
 */
package com.fenvovan.dmp.dmpmap.resource;

import au.id.jericho.lib.html.Element;
import au.id.jericho.lib.html.Source;

import com.fenvovan.dmc.util.URIUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

abstract class BaseResourceProcessor implements ResourceProcessor {

    protected List getResources(URI base, Source source, String elementName, String attribute, String rootURI) {
        List elements = source.findAllElements(elementName);
        List<Resource> result = new ArrayList<>();
        File baseDir = null;
        try {
        	// new File(URI) rejects a base that is not a hierarchical file URI; the exception is
        	// swallowed and baseDir stays null, so every value falls back to base.resolve.
        	baseDir = new File(base);
        	if (baseDir.isFile())
        		baseDir = baseDir.getParentFile();
        } catch (Exception e) {}
        
        for (Object o : elements) {
            Element e = (Element) o;
            String src = e.getAttributeValue(attribute);
            URI relURI = URIUtils.getURI(src);
            
            if (src != null) {
            	URI uri = null;
            	// Canonicalising collapses dot segments: baseDir /doc/topics with src
            	// "../img/a.png" gives file:/doc/img/a.png.
            	if (baseDir != null && !relURI.isAbsolute()) {
            		// Try to resolve the relative (=> discard the scheme ".file").
            		File target = new File(baseDir,src);
            		try {
            			 uri = target.getCanonicalFile().toURI();
            		} catch (Exception ex) {}
            	}
            	
            	if (uri == null) 
            		uri = base.resolve(relURI);
                Resource resource = new Resource(uri.toString());
                setRelativePath(resource, rootURI, src);
                result.add(resource);
            }
        }
        return result;
    }
    
    protected void setRelativePath(Resource resource, String rootURI, String relStr) {
        if (rootURI != null) {
            String relPath = buildRelativePath(rootURI, relStr);
            if (relPath != null) {
                resource.setRelativePath(relPath);
            }
        }

    }
    
    /**
     * Yields null when rootURI does not parse, and the resource then keeps no relative path.
     */
    protected String buildRelativePath(String rootURI, String relStr) {
        URI root;
        try {
            root = new URI(rootURI);
        } catch (URISyntaxException ex) {
            return null;
        }
        return root.resolve(relStr).toString();
    }
	
}
