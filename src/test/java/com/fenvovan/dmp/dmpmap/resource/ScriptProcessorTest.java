/*
 * Writes a small HTML head to pages/page.html, reads it back into a Jericho Source and checks the
 * Resource entries that ScriptProcessor returns for its script tags. The page's file URI is the
 * base for each src, and the root passed in decides each relative path. The three tests cover
 * plain, viewer-script and space-containing src values.
 */
package com.fenvovan.dmp.dmpmap.resource;

import static org.junit.Assert.*;

import au.id.jericho.lib.html.Source;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptProcessorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes the page to pages/page.html in the temp folder and collects its scripts. */
    private List<Resource> collect(String body, String rootURI) throws Exception {
        File page = new File(folder.newFolder("pages"), "page.html");
        Files.writeString(page.toPath(), "<html><head>" + body + "</head></html>");
        return new ScriptProcessor().getResources(page.toURI(), new Source(Files.readString(page.toPath())), rootURI);
    }

    @Test
    public void collectsScriptResources() throws Exception {
        // The inline script has no src and is expected to give no entry. The relative src is
        // resolved from pages/ to js/ under the temporary folder, and against the given root its
        // relative path lands in out/js/. The absolute src keeps its own URI as its relative path.
        List<Resource> resources = collect("<script src=\"../js/app.js\"></script>"
                + "<script>var inline;</script><script src=\"http://cdn.test/lib.js\"></script>", "http://host/out/pages/");
        assertEquals(2, resources.size());
        assertEquals(new File(folder.getRoot().getCanonicalFile(), "js/app.js").toURI().toString(), resources.get(0).getURI());
        assertEquals("http://host/out/js/app.js", resources.get(0).getRelativePath());
        assertEquals("http://cdn.test/lib.js", resources.get(1).getURI());
        assertEquals("http://cdn.test/lib.js", resources.get(1).getRelativePath());
    }

    @Test
    public void viewerScriptBringsToolbarImages() throws Exception {
        List<Resource> resources = collect("<script src=\"graphics/htmlcview.js\"></script>", "http://host/out/");
        // The single viewer script is expected to bring 15 entries, among them toolbar images that
        // lie under the page's graphics folder and the root's graphics folder.
        assertEquals(15, resources.size());
        assertEquals("http://host/out/graphics/htmlcview_tb_fitall.png", resources.get(1).getRelativePath());
        assertTrue(resources.get(14).getURI().endsWith("/pages/graphics/htmlcview_tb_zoomout2.png"));
    }

    @Test
    public void srcWithSpaceIsQuotedOnce() throws Exception {
        // A null root leaves the relative path null. The space in src is expected to be quoted
        // exactly once, as %20, never as %2520.
        List<Resource> resources = collect("<script src=\"js/my lib.js\"></script>", null);
        assertTrue(resources.get(0).getURI(), resources.get(0).getURI().endsWith("/pages/js/my%20lib.js"));
        assertNull(resources.get(0).getRelativePath());
    }
}
