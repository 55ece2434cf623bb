/*
 * Collects the scripts an HTML source loads through script src attributes, resolving each path as
 * the base processor does. When a script is exactly "graphics/htmlcview.js", fourteen fixed image
 * paths are added right after it, resolved against the same base and root as the page, so they are
 * collected along with the script.
 */
package com.fenvovan.dmp.dmpmap.resource;

import au.id.jericho.lib.html.Element;
import au.id.jericho.lib.html.Source;

import com.fenvovan.dmc.util.URIUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ScriptProcessor extends BaseResourceProcessor  {

    public static final String SRC = "src";

    public ScriptProcessor() {
    }

    public List getResources(URI base, Source source, String rootURI) {
        return getResources(base, source, "script", SRC, rootURI);
    }

    /**
     * Repeats the base loop instead of calling it so that extra resources can be added right after
     * the matching script; elements without src add nothing.
     */
    protected List getResources(URI base, Source source, String elementName, String attribute, String rootURI) {
        List elements = source.findAllElements(elementName);
        List<Resource> result = new ArrayList<>();
        File baseDir = null;
        try {
        	baseDir = new File(base);
        	if (baseDir.isFile())
        		baseDir = baseDir.getParentFile();
        } catch (Exception e) {}
        
        for (Object o : elements) {
            Element e = (Element) o;
            String src = e.getAttributeValue(attribute);
            if (src != null) {
            	result.add(makeResource(base, rootURI, src, baseDir));
            	
            	// Add HTML viewer animated graphics elements to resources.
            	if (src.equals("graphics/htmlcview.js")) {
                	// Matching is an exact string compare, so "./graphics/htmlcview.js" adds no
                	// images; a page that loads the script twice gets the images twice.
                	String [] resources = new String [] {"graphics/htmlcview_tb_fitall.png","graphics/htmlcview_tb_fitall2.png","graphics/htmlcview_tb_fitsel.png","graphics/htmlcview_tb_fitsel2.png","graphics/htmlcview_tb_home.png","graphics/htmlcview_tb_home2.png","graphics/htmlcview_tb_showall.png","graphics/htmlcview_tb_showall2.png","graphics/htmlcview_tb_showsel.png","graphics/htmlcview_tb_showsel2.png","graphics/htmlcview_tb_zoomin.png","graphics/htmlcview_tb_zoomin2.png","graphics/htmlcview_tb_zoomout.png","graphics/htmlcview_tb_zoomout2.png"};
                	for (String res: resources) {
                    	result.add(makeResource(base, rootURI, res, baseDir));
                	}
            	}
            }
        }
        return result;
    }
    
    /**
     * Resolves one path the same way as the base loop. The file lookup and the relative path both
     * use the raw src.
     */
    protected Resource makeResource(URI base, String rootURI, String src, File baseDir) {
        URI relURI = URIUtils.getURI(src);
    	URI uri = null;
    	// Absolute src values skip the file lookup and go straight to base.resolve, as does any
    	// path when baseDir is null or canonicalising throws.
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
        return resource;
    }

}
