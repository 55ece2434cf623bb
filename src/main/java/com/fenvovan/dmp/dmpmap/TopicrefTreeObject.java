/*
 * Wraps one topicref element of a parsed dmp map as a navigation tree node, exposing its volume,
 * fieldset, prefix, title, visibility and link target. Children are built lazily from nested
 * topicrefs on the first getChildren call. Each child receives this node's effective volume,
 * fieldset, prefix and unprefix as defaults, so those values cascade down the tree unless a child
 * sets its own. The absolute URI and the path derived from the href are computed on first request
 * and cached in fields.
 */
package com.fenvovan.dmp.dmpmap;

import com.fenvovan.dmc.config.MetadataType;
import com.fenvovan.dmc.config.meta.TreeObject;
import com.fenvovan.dmc.util.URIUtils;
import com.fenvovan.dmp.dmpmap.config.TopicrefDocument;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Objects;

public class TopicrefTreeObject implements TreeObject {
  protected TreeObject parent;
  protected TopicrefDocument.Topicref topicref;
  protected String locale;
  protected String volumeid;
  protected String fieldsetref;
  protected boolean hidden;
  protected URI systemid;
  protected TreeObject[] children;
  protected String format;
  protected String permission;
  protected MetadataType meta;
  protected String prefix;
  protected String title;
  protected String scope;
  protected String path;
  protected String unprefix;
  protected URI absoluteURI;
  protected boolean searchable;

  /**
   * Builds a node without a parent: volume and fieldset are taken from the topicref as is, prefix
   * defaults to the empty string and unprefix to null.
   */
  public TopicrefTreeObject(TopicrefDocument.Topicref topicref, String locale, URI systemid) {
    this.topicref = topicref;
    this.locale = locale;
    this.volumeid = topicref.getVolumeid();
    this.fieldsetref = topicref.getFieldsetref();
    // A node is hidden only when its toc attribute is set and reads "no"; an unset toc leaves it
    // visible.
    this.hidden = topicref.isSetToc() && "no".equals(topicref.getToc().toString());
    this.systemid = systemid;
    this.permission = topicref.getProfilecode();
    this.title = topicref.isSetNavtitle() ? topicref.getNavtitle() : null;
    this.prefix = topicref.isSetPrefix() ? topicref.getPrefix() : "";
    this.unprefix = topicref.isSetDmpunprefix() ? topicref.getDmpunprefix() : null;
    this.scope = topicref.isSetScope() ? topicref.getScope() : null;
    if (topicref.isSetPath())
      this.path = topicref.getPath();
    // An unset search keeps the node searchable; only an explicit value of 2 turns it off.
    this.searchable = !topicref.isSetSearch() || topicref.getSearch().intValue() != 2;
  }

  /**
   * Used for nested topicrefs: each inherited value falls back to the given default when the
   * topicref leaves it unset, and for volume and fieldset also when it is set but null.
   */
  public TopicrefTreeObject(TreeObject parent, TopicrefDocument.Topicref topicref, String locale,
                            String defaultVolumeRef, String defaultFieldSetRef, String defaultPrefix,
                            String defaultUnprefix, URI systemid) {
    this.parent = parent;
    this.topicref = topicref;
    this.locale = locale;
    this.volumeid = topicref.isSetVolumeid() && topicref.getVolumeid() != null ? topicref.getVolumeid() : defaultVolumeRef;
    this.fieldsetref = topicref.isSetFieldsetref() && topicref.getFieldsetref() != null ? topicref.getFieldsetref() : defaultFieldSetRef;
    this.hidden = topicref.isSetToc() && "no".equals(topicref.getToc().toString());
    this.systemid = systemid;
    this.permission = topicref.getProfilecode();
    this.title = topicref.isSetNavtitle() ? topicref.getNavtitle() : null;
    this.prefix = topicref.isSetPrefix() ? topicref.getPrefix() : defaultPrefix;
    this.scope = topicref.isSetScope() ? topicref.getScope() : null;
    this.unprefix = topicref.isSetDmpunprefix() ? topicref.getDmpunprefix() : defaultUnprefix;
    if (topicref.isSetPath())
      this.path = topicref.getPath();
    this.searchable = !topicref.isSetSearch() || topicref.getSearch().intValue() != 2;
  }

  protected TreeObject[] buildChildren() {
    TopicrefDocument.Topicref[] topicrefs = topicref.getTopicrefArray();
    // Indexterm and profile topicrefs make no node: their slots stay null here and are dropped
    // before the array is returned, so it holds only the nodes that were built.
    TreeObject[] children = new TreeObject[topicrefs.length];
    for (int i = 0; i < topicrefs.length; i++) {
      TopicrefDocument.Topicref child = topicrefs[i];
      if (!child.isSetFormat() || (!"indexterm".equals(child.getFormat()) && !"profile".equals(child.getFormat()))) {
        // The child gets this node's resolved values as its defaults rather than the raw
        // attributes, so a volume set two levels up still reaches grandchildren.
        children[i] = new TopicrefTreeObject(null, child, locale, volumeid, fieldsetref, prefix, unprefix, systemid);
        children[i].setParent(this);
      }
    }
    return Arrays.stream(children).filter(Objects::nonNull).toArray(TreeObject[]::new);
  }

  /**
   * Forces the lazy build of the existing children first, so the new node joins the full list;
   * children [a, b] with atBegin true become [child, a, b], otherwise [a, b, child].
   */
  public void appendChild(TreeObject child, boolean atBegin) {
    TreeObject[] backup = getChildren();
    TreeObject[] newChildren = new TreeObject[backup.length + 1];

    if (atBegin) {
      System.arraycopy(backup, 0, newChildren, 1, backup.length);
      newChildren[0] = child;
      this.children = newChildren;
      child.setParent(this);
    } else {
      System.arraycopy(backup, 0, newChildren, 0, backup.length);
      newChildren[backup.length] = child;
      this.children = newChildren;
      child.setParent(this);
    }
  }

  /**
   * The fragment after the last '#' is dropped, so "topics/a.html#s1" becomes "topics/a.html"; a
   * value that is not an absolute URI, or does not parse, is resolved against systemid. A null
   * href returns null and is not cached.
   */
  public URI getAbsolutePath() {
    if (absoluteURI != null)
      return absoluteURI;

    String href = topicref.getHref();

    if (href == null)
      return null;

    URI absolutePath = null;

    int pos = href.lastIndexOf('#');
    String path = pos >= 0 ? href.substring(0, pos) : href;

    try {
      absolutePath = new URI(path);
    } catch (URISyntaxException e) {
      ;
    }

    if (absolutePath == null || !absolutePath.isAbsolute())
      absolutePath = URIUtils.resolve(systemid, path);

    this.absoluteURI = absolutePath;

    return absolutePath;
  }

  public TreeObject[] getChildren() {
    if (children == null)
      children = buildChildren();

    return children;
  }

  public String getFieldSetRef() {
    return fieldsetref;
  }

  public String getFormat() {
    return format;
  }

  /**
   * Returns 0 when there is no href, or when the URI's path names nothing or a directory.
   */
  public long getLastModified() {
    URI absolutePath = getAbsolutePath();

    if (absolutePath == null)
      return 0;

    File file = new File(absolutePath.getPath());

    if (!file.exists() || !file.isFile())
      return 0;

    return file.lastModified();
  }

  public String getLocale() {
    return locale;
  }

  public MetadataType getMetaData() {
    return meta;
  }

  public TreeObject getParent() {
    return parent;
  }

  /**
   * An explicit path attribute, copied in the constructor, wins. Otherwise backslashes in the href
   * become slashes, an absolute href is made relative to systemid when one is known, and the
   * result is cached.
   */
  public String getPath() {
    if (path != null)
      return path;

    if (!topicref.isSetHref())
      return null;

    String hrefString = topicref.getHref().replace('\\', '/');
    URI href = URIUtils.getURI(hrefString);

    if (href.isAbsolute() && systemid != null) {
      path = URIUtils.getRelativePath(systemid, href);
    } else {
      path = href.toString();
    }

    return path;
  }

  public String getPermission() {
    return permission;
  }

  public String getPrefix() {
    return prefix;
  }

  public String getTitle() {
    return title;
  }

  public String getVolumeRef() {
    return volumeid;
  }

  public boolean hasChildren() {
    return getChildren() != null && getChildren().length > 0;
  }

  public boolean isFolder() {
    return hasChildren();
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setFieldSetRef(String ref) {
    this.fieldsetref = ref;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setMetaData(MetadataType metaData) {
    this.meta = metaData;
  }

  public void setParent(TreeObject parent) {
    this.parent = parent;
  }

  public void setPermission(String permission) {
    this.permission = permission;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setVolumeRef(String volumeRef) {
    this.volumeid = volumeRef;
  }

  /**
   * Counts this node plus every descendant, building the whole subtree on the way; a node with two
   * leaf children gives 3.
   */
  public int size() {
    int size = 1;
    int length = getChildren().length;

    for (int i = 0; i < length; i++)
      size += getChildren()[i].size();

    return size;
  }

  public String getId() {
    return topicref.isSetId() ? topicref.getId() : null;
  }

  public String getScope() {
    return scope;
  }

  public String getUnprefix() {
    return unprefix;
  }

  public void setUnprefix(String unprefix) {
    this.unprefix = unprefix;
  }

  public boolean isSearchable() {
    return searchable;
  }
}
