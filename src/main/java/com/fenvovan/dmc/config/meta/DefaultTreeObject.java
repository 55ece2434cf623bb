/*
 * Holds a tree node's values in plain fields that are filled through the constructor and the
 * setters. Children live in an array that appendChild replaces with a longer copy on every call.
 * appendChild also sets the child's parent, so trees built through it link both ways. size,
 * hasChildren and isFolder are all derived from that array.
 */
package com.fenvovan.dmc.config.meta;

import com.fenvovan.dmc.config.MetadataType;

import java.net.URI;

/**
 * A plain tree node that holds its values in fields. It has no file of its own, so it has no path
 * and no modification time.
 */
public class DefaultTreeObject implements TreeObject {
  protected TreeObject parent;
  protected String volumeRef;
  protected String fieldsetRef;
  protected boolean hidden;
  protected boolean searchable;
  /**
   * Starts empty rather than null, so getChildren, hasChildren and size work on a fresh node
   * without checks.
   */
  protected TreeObject[] children = new TreeObject[0];
  protected String format;
  protected String locale;
  protected MetadataType metaData;
  protected String permission;
  protected String prefix;
  protected String title;

  public DefaultTreeObject(TreeObject parent, String volumeRef, String fieldsetRef, boolean isHidden,
                           boolean isSearchable) {
    this.parent = parent;
    this.volumeRef = volumeRef;
    this.fieldsetRef = fieldsetRef;
    this.hidden = isHidden;
    this.searchable = isSearchable;
  }

  /**
   * Copies into an array one slot longer. With atBegin the old children shift up by one and the
   * new child takes index 0; otherwise it takes the old length as its index, so with three
   * children it lands at index 3. There is no duplicate check, and the child's former parent keeps
   * it in its own array.
   */
  public void appendChild(TreeObject child, boolean atBegin) {
    TreeObject[] newChildren = new TreeObject[children.length + 1];
    System.arraycopy(children, 0, newChildren, atBegin ? 1 : 0, children.length);
    newChildren[atBegin ? 0 : children.length] = child;
    this.children = newChildren;
    child.setParent(this);
  }

  public URI getAbsolutePath() {
    return null;
  }

  /**
   * Returns the field itself, not a copy, so writing into the returned array changes this node's
   * children until the next appendChild swaps in a new array.
   */
  public TreeObject[] getChildren() {
    return children;
  }

  public String getFieldSetRef() {
    return fieldsetRef;
  }

  public String getFormat() {
    return format;
  }

  public long getLastModified() {
    return 0;
  }

  public String getLocale() {
    return locale;
  }

  public MetadataType getMetaData() {
    return metaData;
  }

  public TreeObject getParent() {
    return parent;
  }

  public String getPath() {
    return null;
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
    return volumeRef;
  }

  public boolean hasChildren() {
    return children.length > 0;
  }

  /**
   * A node counts as a folder only while it has at least one child.
   */
  public boolean isFolder() {
    return hasChildren();
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setFieldSetRef(String ref) {
    this.fieldsetRef = ref;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setMetaData(MetadataType metaData) {
    this.metaData = metaData;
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
    this.volumeRef = volumeRef;
  }

  /**
   * Counts recursively: one for this node plus each child's size. A root with two leaves and a
   * third child that holds one leaf gives 1 + 1 + 1 + 2 = 5.
   */
  public int size() {
    int size = 1;
    for (TreeObject child : children)
      size += child.size();
    return size;
  }

  public boolean isSearchable() {
    return searchable;
  }
}
