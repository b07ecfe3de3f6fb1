/*
 * Receives the folders the loader found, or an error message.
 */
package com.ixtetia.oolagongyi.pictures.photos;

import java.util.List;

public interface PhotoLoadListener {
  void showError(String errorMsg);
  void onFoldersLoaded(List<PhotoFolder> folders);
}
