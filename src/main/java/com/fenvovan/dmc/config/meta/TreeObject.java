/*
 * Sets out what every navigation tree node offers: links to its parent and children, the location
 * and modification time of its file, and the volume, field set, format, locale, permission and
 * prefix values that callers read and set. In DefaultTreeObject, size adds up the nodes
 * recursively over getChildren and isFolder follows from hasChildren.
 */
package com.fenvovan.dmc.config.meta;

import com.fenvovan.dmc.config.MetadataType;

import java.net.URI;

/**
 * One node of a navigation tree. A node knows its parent and children, where its file lies and the
 * values that the publishing steps read from it.
 */
public interface TreeObject {
  /**
   * atBegin picks between putting the child first or last. DefaultTreeObject also points the
   * child's parent at this node.
   */
  void appendChild(TreeObject child, boolean atBegin);

  URI getAbsolutePath();

  TreeObject[] getChildren();

  String getFieldSetRef();

  String getFormat();

  long getLastModified();

  String getLocale();

  MetadataType getMetaData();

  TreeObject getParent();

  String getPath();

  String getPermission();

  String getPrefix();

  String getTitle();

  String getVolumeRef();

  boolean hasChildren();

  boolean isFolder();

  boolean isHidden();

  void setFieldSetRef(String ref);

  void setFormat(String format);

  void setLocale(String locale);

  void setMetaData(MetadataType metaData);

  void setParent(TreeObject parent);

  void setPermission(String permission);

  void setPrefix(String prefix);

  void setTitle(String title);

  void setVolumeRef(String volumeRef);

  /**
   * Counts this node plus all descendants.
   */
  int size();

  boolean isSearchable();
}
