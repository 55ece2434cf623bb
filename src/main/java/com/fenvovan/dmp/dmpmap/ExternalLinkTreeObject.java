package com.fenvovan.dmp.dmpmap;

import com.fenvovan.dmc.config.meta.DefaultTreeObject;
import com.fenvovan.dmc.config.meta.TreeObject;

/**
 * An ExternalLinkTreeObject links to an object that is not part of the dmp map.
 */
public class ExternalLinkTreeObject extends DefaultTreeObject {

  private String path;

  public ExternalLinkTreeObject(TreeObject parent, String volumeRef, String fieldsetRef, String path,
                                boolean isHidden, boolean isSearchable) {
    super(parent, volumeRef, fieldsetRef, isHidden, isSearchable);
    this.path = path;
  }

  /**
   * Always returns "NONE", whatever fieldsetRef was passed to the constructor.
   */
  public String getFieldSetRef() {
    return "NONE";
  }

  public String getPath() {
    return path;
  }

}
