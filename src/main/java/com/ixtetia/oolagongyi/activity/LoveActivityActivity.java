/*
 * Lists love activities under a sort selector. The adapter reads the sort clause through a
 * DataSupplier, so each refresh uses the current orderSql. Changing the radio selection sets a new
 * clause and refreshes, and a finished refresh scrolls back to the top. Tapping an item opens its
 * detail for a result. A returned support count is written into the clicked item, and the list is
 * redrawn. While the list is dragged, the home button slides aside and comes back when scrolling
 * stops.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.a.k;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.LoveProjectAdapter;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.DataSupplier;
import com.ixtetia.oolagongyi.frame.refresh.CustomRefreshRecyclerView;
import com.ixtetia.oolagongyi.net.model.LoveActivity;
import com.ixtetia.oolagongyi.ui.SmartRefreshLayout;

public class LoveActivityActivity
  extends BaseActivity
  implements LoveProjectAdapter.OnProjectClickListener
{
  private static final int REQUEST_LOVE_DETAIL = 2082;
  private LoveProjectAdapter adapter;
  private RadioButton comprehensiveRadio;
  private RadioGroup orderGroup;
  /**
   * Sort clause handed to the adapter; the default matches the comprehensive option.
   */
  private String orderSql = "sort,id desc";
  private RadioButton hottestRadio;
  private ImageView homeActionView;
  /**
   * Captured once in initViews and used as the button's resting translationX.
   */
  private float homeActionX;
  private RadioButton newestRadio;
  /**
   * The item last clicked; onActivityResult updates this object in place.
   */
  private LoveActivity selectedLove;
  private TitleBar titleBar;
  private CustomRefreshRecyclerView refreshRecyclerView;
  
  public static void start(Context paramContext)
  {
    paramContext.startActivity(new Intent(paramContext, LoveActivityActivity.class));
  }
  
  protected void onCreate(@Nullable Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_love_activity);
    initViews();
  }
  
  private void initViews()
  {
    this.titleBar = ((TitleBar)findViewById(R.id.v_titleBar));
    this.titleBar.setTitle(R.string.love_activity).setBackVisible(true);
    this.refreshRecyclerView = ((CustomRefreshRecyclerView)findViewById(R.id.v_customList));
    this.orderGroup = ((RadioGroup)findViewById(R.id.orderGroup));
    this.comprehensiveRadio = ((RadioButton)findViewById(R.id.comprehensive));
    this.newestRadio = ((RadioButton)findViewById(R.id.newest));
    this.hottestRadio = ((RadioButton)findViewById(R.id.hottest));
    this.homeActionView = ((ImageView)findViewById(R.id.home_action));
    this.homeActionView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        BaseActivity.backToHome(LoveActivityActivity.this);
      }
    });
    this.homeActionX = this.homeActionView.getX();
    this.refreshRecyclerView.setOnRefreshNoDataListener(new CustomRefreshRecyclerView.NoDataRefreshListener()
    {
      public void onRefreshNoData(CustomRefreshRecyclerView paramAnonymousCustomRefreshRecyclerView, LoadingLayout paramAnonymousLoadingLayout, SmartRefreshLayout paramAnonymousSmartRefreshLayout)
      {
        paramAnonymousLoadingLayout.setEmptyTextHandler(new ViewConsumer<TextView>()
        {
          @Override
          public void accept(TextView paramAnonymous2TextView)
          {
            paramAnonymous2TextView.setText(LoveActivityActivity.this.getResources().getString(R.string.load_no_data));
          }
        });
      }
    });
    // The supplier returns the field on each call rather than a copy, so later changes to orderSql
    // reach the next load.
    this.adapter = new LoveProjectAdapter(getContext(), new DataSupplier()
    {
      @Override
      public String get()
      {
        return LoveActivityActivity.this.orderSql;
      }
    });
    this.refreshRecyclerView.bindAdapter(this.adapter, new k());
    // Brings a re-sorted list back to its first item.
    this.refreshRecyclerView.setOnRefreshCompleteListener(new CustomRefreshRecyclerView.RefreshCompleteListener()
    {
      public void onRefreshComplete()
      {
        LoveActivityActivity.this.refreshRecyclerView.scrollToPosition(0);
      }
    });
    this.refreshRecyclerView.refreshData();
    this.orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
    {
      public void onCheckedChanged(RadioGroup paramAnonymousRadioGroup, int paramAnonymousInt)
      {
        // comprehensive -> "sort,id desc", hottest -> "p.countPerson desc", newest -> "p.createAt
        // desc"; any other id keeps the current clause but still refreshes.
        if (paramAnonymousInt != R.id.comprehensive)
        {
          if (paramAnonymousInt != R.id.hottest)
          {
            if (paramAnonymousInt == R.id.newest) {
              LoveActivityActivity.this.orderSql = "p.createAt desc";
            }
          }
          else {
            LoveActivityActivity.this.orderSql = "p.countPerson desc";
          }
        }
        else {
          LoveActivityActivity.this.orderSql = "sort,id desc";
        }
        LoveActivityActivity.this.refreshRecyclerView.refreshData();
      }
    });
    this.refreshRecyclerView.addScrollListener(new RecyclerView.OnScrollListener()
    {
      public void onScrollStateChanged(RecyclerView paramAnonymousRecyclerView, int paramAnonymousInt)
      {
        super.onScrollStateChanged(paramAnonymousRecyclerView, paramAnonymousInt);
        // Idle state (0) moves the button back to homeActionX.
        if (paramAnonymousInt == 0) {
          LoveActivityActivity.this.homeActionView.animate().translationX(LoveActivityActivity.this.homeActionX).setDuration(500L).start();
        }
        // Acts as an if: every state other than dragging (1) returns here, so settling (2) leaves
        // the button where it is.
        while (paramAnonymousInt != 1) {
          return;
        }
        // While dragging, the button slides 200 px right of its rest position over 500 ms.
        LoveActivityActivity.this.homeActionView.animate().translationX(LoveActivityActivity.this.homeActionX + 200.0F).setDuration(500L).start();
      }
      
      public void onScrolled(RecyclerView paramAnonymousRecyclerView, int paramAnonymousInt1, int paramAnonymousInt2)
      {
        super.onScrolled(paramAnonymousRecyclerView, paramAnonymousInt1, paramAnonymousInt2);
      }
    });
    if (this.adapter != null) {
      this.adapter.setOnLoveProjectListItemListener(this);
    }
  }
  
  public void onLoveProjectItemClick(LoveActivity paramLoveActivity)
  {
    this.selectedLove = paramLoveActivity;
    if (paramLoveActivity != null) {
      // Opens the detail only for a non-null item, but selectedLove is overwritten either way.
      LoveActivityDetailActivity.startForResult(this, paramLoveActivity.getId(), REQUEST_LOVE_DETAIL);
    }
  }
  
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // -1 is RESULT_OK; the code must match the request sent from onLoveProjectItemClick.
    if ((paramInt2 == -1) && (paramInt1 == REQUEST_LOVE_DETAIL) && (paramIntent != null))
    {
      // paramInt1 is reused to hold the returned support count, which is 0 when the extra is
      // absent.
      paramInt1 = paramIntent.getIntExtra("TAG_SUPPORT_LOVE_NUM", 0);
      if ((this.selectedLove != null) && (this.adapter != null))
      {
        // The count is written into the clicked object, and the adapter is then told its data
        // changed so the row shows the new number.
        this.selectedLove.setCountPerson(paramInt1);
        this.adapter.notifyDataChanged();
      }
    }
  }
}
