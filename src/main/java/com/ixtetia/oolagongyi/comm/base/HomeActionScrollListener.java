package com.ixtetia.oolagongyi.comm.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for LanLoadBaseListFragment that animates the fragment's home action button out
 * by 200 px while the list is dragged and back to its base offset when it goes idle. It reads the
 * fragment's package-private fields directly.
 */
class HomeActionScrollListener extends RecyclerView.OnScrollListener {

  final LanLoadBaseListFragment fragment;

  HomeActionScrollListener(LanLoadBaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      // Idle restores the base offset over 500 ms. The settling state is ignored.
      fragment.homeActionView.animate().translationX(fragment.homeActionTranslationX)
          .setDuration(500)
          .start();
    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      // Dragging moves to base plus 200 px, for example from 0 to 200.
      fragment.homeActionView
          .animate()
          .translationX(fragment.homeActionTranslationX + 200f)
          .setDuration(500)
          .start();
    }
  }
}
