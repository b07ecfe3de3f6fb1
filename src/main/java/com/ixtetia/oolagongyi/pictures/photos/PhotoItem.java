/*
 * One image in a folder list: a full path or a file name only, plus the selection flag the grid
 * toggles.
 */
package com.ixtetia.oolagongyi.pictures.photos;

public class PhotoItem {
  private String path;
  private boolean selected;

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Keeps only the text after the last slash, so "/a/b/c.jpg" stores "c.jpg"; null leaves the path
   * unchanged.
   */
  public void setFileName(String path) {
    if (null != path) {
      int lastIndexOf = path.lastIndexOf("/");
      if (lastIndexOf >= 0) {
        this.path = path.substring(lastIndexOf + 1);
      } else {
        this.path = path;
      }
    }
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
