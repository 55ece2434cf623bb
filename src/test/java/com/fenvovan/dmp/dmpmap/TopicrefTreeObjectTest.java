/*
 * Builds TopicrefTreeObject trees from small map texts and checks several things: how attributes
 * become node values, how hrefs are located against the map file, how appended children and
 * inherited values behave, and that indexterm entries are left out. load writes each map to a real
 * map.xml so that hrefs resolve against a file, while parse builds a tree with no base URI. Each
 * test gets a fresh temporary folder, and it can call load only once because newFile fails when
 * map.xml already exists.
 */
package com.fenvovan.dmp.dmpmap;

import static org.junit.Assert.*;

import com.fenvovan.dmc.config.meta.TreeObject;
import com.fenvovan.dmp.dmpmap.config.TopicrefDocument;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TopicrefTreeObjectTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** Writes the map to map.xml in the temp folder and returns its root node. */
  private TopicrefTreeObject load(String body) throws Exception {
    File map = folder.newFile("map.xml");
    // body must finish the root's start tag, either with attributes followed by ">" or with ">"
    // alone, because the text here leaves that tag open.
    Files.writeString(map.toPath(), "<topicref xmlns=\"http://fenvovan.com/dmp/dmpmap/config\" " + body + "</topicref>");
    return new TopicrefTreeObject(TopicrefDocument.Factory.parse(map).getTopicref(), "en", map.toURI());
  }

  /** Parses a map that needs no file of its own. */
  private static TopicrefTreeObject parse(String body) throws Exception {
    return new TopicrefTreeObject(TopicrefDocument.Factory.parse("<topicref xmlns=\"http://fenvovan.com/dmp/dmpmap/config\" "
        + body + "</topicref>").getTopicref(), "en", null);
  }

  @Test
  public void loadsMapIntoTree() throws Exception {
    // The map has three child entries, yet two children are expected because the entry with format
    // "profile" makes no node. A, with toc "no" and search "2", is hidden and not searchable, and
    // B, with toc "yes" and search "1", is the reverse. Size 4 counts root, A, A1 and B.
    TopicrefTreeObject root = load(">"
        + "<topicref id=\"a\" navtitle=\"A\" href=\"a.xml\" scope=\"local\" profilecode=\"admin\" toc=\"no\" search=\"2\">"
        + "<topicref navtitle=\"A1\" href=\"a1.xml\"/></topicref>"
        + "<topicref format=\"profile\"/><topicref navtitle=\"B\" toc=\"yes\" search=\"1\"/>");
    TreeObject[] children = root.getChildren();
    assertEquals(2, children.length);
    TopicrefTreeObject a = (TopicrefTreeObject) children[0];
    assertEquals("A", a.getTitle());
    assertEquals("a", a.getId());
    assertEquals("local", a.getScope());
    assertEquals("admin", a.getPermission());
    assertSame(root, a.getParent());
    assertTrue(a.isHidden());
    assertFalse(a.isSearchable());
    assertEquals("A1", a.getChildren()[0].getTitle());
    assertFalse(children[1].isHidden());
    assertTrue(children[1].isSearchable());
    assertEquals(4, root.size());
  }

  @Test
  public void locatesNodeFile() throws Exception {
    File topic = new File(folder.newFolder("t"), "a.xml");
    Files.writeString(topic.toPath(), "<topic/>");
    // The four hrefs are a relative one with a fragment, a missing file with its own path
    // attribute, an absolute file URI, and a relative one written with a backslash.
    TopicrefTreeObject root = load("><topicref href=\"t/a.xml#x\"/><topicref href=\"missing.xml\" path=\"out/m.xml\"/>"
        + "<topicref href=\"" + topic.toURI() + "\"/><topicref href=\"t\\b.xml\"/>");
    TreeObject[] children = root.getChildren();
    // The fragment is expected to drop out of the absolute path, and the modification time comes
    // from the file on disk.
    assertEquals(topic.toURI(), children[0].getAbsolutePath());
    assertEquals(topic.lastModified(), children[0].getLastModified());
    // A file that does not exist reports 0, and getPath gives the path attribute instead of
    // anything taken from the href.
    assertEquals(0, children[1].getLastModified());
    assertEquals("out/m.xml", children[1].getPath());
    assertEquals(topic.toURI(), children[2].getAbsolutePath());
    // An absolute href inside the map's folder comes back as a path relative to that folder.
    assertEquals("t/a.xml", children[2].getPath());
    // The backslash is expected to appear as a forward slash.
    assertEquals("t/b.xml", children[3].getPath());
  }

  @Test
  public void changesTree() throws Exception {
    TopicrefTreeObject root = load("><topicref navtitle=\"A\"/>");
    ExternalLinkTreeObject link = new ExternalLinkTreeObject(null, "v", "f", "http://x.test/l.html", false, true);
    TopicrefTreeObject last = parse("navtitle=\"Z\">");
    // link goes first and last goes at the end, so A moves to index 1 and both new nodes get root
    // as their parent. link's own child also counts, so root, link, its child, A and last make 5.
    root.appendChild(link, true);
    root.appendChild(last, false);
    link.appendChild(new ExternalLinkTreeObject(null, "v", "f", "l2.html", false, true), false);
    TreeObject[] children = root.getChildren();
    assertSame(link, children[0]);
    assertEquals("A", children[1].getTitle());
    assertSame(last, children[2]);
    assertSame(root, link.getParent());
    assertSame(root, last.getParent());
    // The test expects an external link to report "NONE" as its field set whatever was passed in,
    // and to give its URL as its path.
    assertEquals("NONE", link.getFieldSetRef());
    assertEquals("http://x.test/l.html", link.getPath());
    assertEquals(5, root.size());
  }

  @Test
  public void childTakesParentValuesUnlessItSetsItsOwn() throws Exception {
    // The first branch sets nothing, so its grandchild takes volume, field set, prefix and
    // unprefix from the root through the middle node. The second branch sets its own values, and
    // its child takes those instead.
    TopicrefTreeObject root = load("volumeid=\"v\" fieldsetref=\"f\" prefix=\"p\" dmpunprefix=\"u\">"
        + "<topicref><topicref/></topicref>"
        + "<topicref volumeid=\"v2\" fieldsetref=\"f2\" prefix=\"p2\" dmpunprefix=\"u2\"><topicref/></topicref>");
    TopicrefTreeObject inherited = (TopicrefTreeObject) root.getChildren()[0].getChildren()[0];
    assertEquals("v", inherited.getVolumeRef());
    assertEquals("f", inherited.getFieldSetRef());
    assertEquals("p", inherited.getPrefix());
    assertEquals("u", inherited.getUnprefix());
    TopicrefTreeObject own = (TopicrefTreeObject) root.getChildren()[1].getChildren()[0];
    assertEquals("v2", own.getVolumeRef());
    assertEquals("f2", own.getFieldSetRef());
    assertEquals("p2", own.getPrefix());
    assertEquals("u2", own.getUnprefix());
  }

  @Test
  public void indextermMakesNoNode() throws Exception {
    // The indexterm entry makes no node, leaving one child and a size of 2. assertNotNull checks
    // that no empty slot was left behind in the array.
    TopicrefTreeObject root = load("><topicref navtitle=\"A\"/><topicref format=\"indexterm\"/>");
    assertEquals(1, root.getChildren().length);
    assertNotNull(root.getChildren()[0]);
    assertEquals(2, root.size());

    TopicrefTreeObject onlyIndexterm = parse("><topicref format=\"indexterm\"/>");
    // A map whose only entry is an indexterm ends up with no children and therefore is not a
    // folder.
    assertFalse(onlyIndexterm.hasChildren());
    assertFalse(onlyIndexterm.isFolder());
  }

  @Test
  public void absoluteHrefOutsideMapFolderGoesUp() throws Exception {
    // The target lies beside the temporary folder, one level above the map's folder, so the
    // expected path climbs out with "../".
    File other = new File(folder.getRoot().getParentFile(), "other/x.xml");
    TopicrefTreeObject root = load("><topicref href=\"" + other.toURI() + "\"/>");
    assertEquals("../other/x.xml", root.getChildren()[0].getPath());
  }
}
