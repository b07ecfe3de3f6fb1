/*
 * Holds one image folder: its display name, its directory path, a cover image path and its image
 * list, to which the loader adds a null first entry for the camera tile.
 */
package com.ixtetia.oolagongyi.pictures.photos;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolder {
  private String cover;
  private String name;
  private String path;
  private List<PhotoItem> images;
  private boolean selected;

  /**
   * Splits at the last slash: "/sdcard/DCIM" gives name "DCIM" and keeps the whole path, while
   * text with no slash becomes the name with an empty path, as for the all-images folder. Null is
   * ignored.
   */
  public void setPath(String path) {
    if (path == null) {
      return;
    }

    int i = path.lastIndexOf("/");

    if (i >= 0) {
      this.name = path.substring(i + 1);
      this.path = path;
    } else {
      this.name = path;
      this.path = "";
    }
  }

  public String getPath() {
    return path;
  }

  public String getCover() {
    return cover;
  }

  public String getName() {
    return name;
  }

  public List<PhotoItem> getImages() {
    return images;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  /**
   * Zero while nothing was added; the null placeholder is counted.
   */
  public int getImageCount() {
    return images == null? 0 : images.size();
  }

  /**
   * Creates the list on first use; null entries are accepted.
   */
  public void addImage(PhotoItem image) {
    if (images == null) {
      images = new ArrayList<>();
    }

    images.add(image);
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
