/*
 * Parses the map file named by the first argument into a tree rooted at the top topicref and
 * prints it depth first. It then appends one external link at the end of the root's children and
 * prints the new node count. Finally it parses the page named by the second argument and prints
 * each script resource with its URI and relative path. Both arguments must be given.
 */
import au.id.jericho.lib.html.Source;
import com.fenvovan.dmc.config.meta.TreeObject;
import com.fenvovan.dmp.dmpmap.ExternalLinkTreeObject;
import com.fenvovan.dmp.dmpmap.TopicrefTreeObject;
import com.fenvovan.dmp.dmpmap.config.TopicrefDocument;
import com.fenvovan.dmp.dmpmap.resource.Resource;
import com.fenvovan.dmp.dmpmap.resource.ScriptProcessor;

import java.io.File;
import java.io.FileReader;

/**
 * Prints the navigation tree of a map file and the script resources of an HTML page.
 * Usage: MapExample map.xml page.html
 */
public class MapExample {
  public static void main(String[] args) throws Exception {
    File map = new File(args[0]);
    TopicrefDocument doc = TopicrefDocument.Factory.parse(map);
    // The map's own URI is the base against which the nodes' relative hrefs are located.
    TopicrefTreeObject root = new TopicrefTreeObject(doc.getTopicref(), "en", map.toURI());
    print(root, 0);
    // With atBegin false the link goes last. size() counts the root and every descendant, so the
    // printed count is one more than the number of lines printed above.
    root.appendChild(new ExternalLinkTreeObject(null, "vol1", "main", "http://example.com/help.html", false, true), false);
    System.out.println("size() after appending an external link: " + root.size());

    File page = new File(args[1]);
    try (FileReader reader = new FileReader(page)) {
      // getResources returns a raw List, so each element is cast to Resource. The last argument is
      // the output root that each resource's relative path is resolved against.
      for (Object o : new ScriptProcessor().getResources(page.toURI(), new Source(reader), "http://example.com/out/")) {
        Resource resource = (Resource) o;
        System.out.println(resource.getURI() + " -> " + resource.getRelativePath());
      }
    }
  }

  private static void print(TreeObject node, int depth) {
    // Nodes without a file of their own, such as DefaultTreeObject, give a null path and a
    // lastModified of 0, which print as "null" and "0".
    System.out.println("  ".repeat(depth) + node.getTitle() + " path=" + node.getPath() + " absolute="
        + node.getAbsolutePath() + " hidden=" + node.isHidden() + " searchable=" + node.isSearchable()
        + " lastModified=" + node.getLastModified());
    for (TreeObject child : node.getChildren())
      print(child, depth + 1);
  }
}
