/*
 * Pairs a titled header and a tappable more link at its right with a RecyclerView. The caller
 * supplies the list's adapter, layout manager and decoration through setupRecyclerView. The
 * constructor reads the title from an XML attribute, and onFinishInflate shows it and forwards
 * more-link taps to the listener with this layout as the view.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.AlphaTextView;
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener;

public class MainTitleAndListLayout extends ConstraintLayout {
  @BindView(R.id.rv_list)
  RecyclerView mRvList;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_right_more)
  AlphaTextView mTvRightMore;


  private String title;
  private OnTitleRightMoreListener rightMoreListener;

  public MainTitleAndListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MainTitleAndListLayout);

    // Index 0 of the styled attributes gives the title; the array is recycled only after inflation
    // and binding.
    title = a.getString(0);

    LayoutInflater.from(context).inflate(R.layout.layout_main_title_and_list, this);
    ButterKnife.bind(this);

    a.recycle();
  }

  public void resetListTopMargin() {
    if (mRvList != null) {
      ViewGroup.LayoutParams layoutParams = mRvList.getLayoutParams();
      // The margin is changed only when the list's params are this ConstraintLayout's own
      // LayoutParams type.
      if (layoutParams instanceof LayoutParams) {
        LayoutParams rvList = (LayoutParams) (mRvList.getLayoutParams());
        rvList.topMargin = 0;
      }
    }
  }

  public void hideRightMore() {
    if (mTvRightMore != null) {
      mTvRightMore.setVisibility(GONE);
    }
  }


  public RecyclerView getRecyclerView() {
    return mRvList;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    mTvTitle.setText(title);
    mTvRightMore.setOnClickListener(new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View view) {
        if (rightMoreListener != null) {
          // Passing this layout rather than the tapped text lets one listener tell several
          // sections apart.
          rightMoreListener.onRightMoreClick(MainTitleAndListLayout.this);
        }
      }
    });

  }

  public void setOnTitleRightMoreListener(
      OnTitleRightMoreListener rightMoreListener) {
    this.rightMoreListener = rightMoreListener;
  }

  public void setVisibilityRecyclerView(int visibility) {
    if (mRvList != null) {
      mRvList.setVisibility(visibility);
    }
  }

  public void setRightMoreText(int res) {
    if (mTvRightMore != null) {
      mTvRightMore.setText(res);
    }
  }

  public void setupRecyclerView(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager,
      RecyclerView.ItemDecoration itemDecoration) {
    if (mRvList != null) {
      // The layout manager is set before the adapter. Each call adds another decoration when one
      // is given, without removing earlier ones.
      mRvList.setLayoutManager(layoutManager);

      if (itemDecoration != null) {
        mRvList.addItemDecoration(itemDecoration);
      }
      mRvList.setAdapter(adapter);
    }
  }

  public interface OnTitleRightMoreListener {
    void onRightMoreClick(View view);
  }
}
