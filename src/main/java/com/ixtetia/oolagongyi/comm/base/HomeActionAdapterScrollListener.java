package com.ixtetia.oolagongyi.comm.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for LanLoadBaseListFragmentWithBaseAdapter that slides the fragment's home
 * action button aside while the list is dragged and brings it back once scrolling stops. It reads
 * homeActionView and homeActionTranslationX directly from the fragment's package-private fields.
 */
class HomeActionAdapterScrollListener extends RecyclerView.OnScrollListener {

  final LanLoadBaseListFragmentWithBaseAdapter fragment;

  HomeActionAdapterScrollListener(LanLoadBaseListFragmentWithBaseAdapter fragment) {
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
      // Idle returns the button to its base offset over 500 ms. The settling state starts no
      // animation.
      fragment.homeActionView.animate().translationX(fragment.homeActionTranslationX)
          .setDuration(500)
          .start();
    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      // Dragging moves the button 200 px past its base, so a base of 0 animates to 200.
      fragment.homeActionView
          .animate()
          .translationX(fragment.homeActionTranslationX + 200f)
          .setDuration(500)
          .start();
    }
  }
}
