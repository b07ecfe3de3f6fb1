/*
 * Drives the price and points tip card of a recycle order, switching a stack of status panels and
 * filling the project donation tips. The constructor wires listeners on the address, category and
 * channel states: address and category changes can reset or mark the card, and channel data fills
 * the title and the two clickable project tips. showStatus picks which child of tipFlipper is
 * visible, using the status constant as the child index. Callers move the card through
 * showQuotedPrice, showWaiting, showDealing and showUnavailable, and a RefreshEvent subscription
 * resets it to default or unavailable.
 */
package com.ixtetia.oolagongyi.recycler.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.activity.LoveProjectDetailActivity;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.event.RefreshEvent;
import com.ixtetia.oolagongyi.frame.BaseCard;
import com.ixtetia.oolagongyi.frame.ChannelDetailListener;
import com.ixtetia.oolagongyi.frame.ChannelDetailState;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.Param;
import com.ixtetia.oolagongyi.net.model.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.net.model.RecycleBusinessProductCategory;
import com.ixtetia.oolagongyi.net.model.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.recycler.RecyclerOrderView;
import com.ixtetia.oolagongyi.recycler.loader.OrderSubmitter;
import com.ixtetia.oolagongyi.recycler.model.AddressInfo;
import com.ixtetia.oolagongyi.recycler.model.RecyclerData;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewCreditCalculator extends BaseCard {

  /**
   * Source-only marker for int parameters that take one of the STATUS_ constants below.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface STATUS {}
  /**
   * Each status value doubles as the index of a child view in tipFlipper, so the constants must
   * match the child order in the layout (0 to 5).
   */
  public static final int STATUS_DEFAULT = 0;
  // 定价成功之后显示
  public static final int STATUS_PRICE_QUOTED = 1;
  // 线上模式地址改变之后显示
  public static final int STATUS_LOCATION_CHANGED = 2;
  public static final int STATUS_WAITING = 3;
  public static final int STATUS_DEALING = 4;
  // 不可用状态
  public static final int STATUS_UNAVAILABLE = 5;


  /**
   * Source of the page mode, used for analytics, and of selectedCategories, read when a price is
   * quoted.
   */
  private RecyclerData params;
  private final TextView tipTitle;
  private final TextView pointsText;
  private final TextView categoryTip;
  private final TextView donateTip;
  private final TextView projectTip;
  private final ImageView editButton;
  /**
   * tipLayout and tipLayout2 are shown or hidden together, depending on whether the channel has a
   * project name.
   */
  private final View tipLayout;
  /**
   * Its children are the status panels; showStatus makes exactly the child at index status
   * visible.
   */
  private final FrameLayout tipFlipper;
  private final View helpButton;
  private final View tipLayout2;
  private OrderSubmitter quoteLoader;
  // 当前状态
  private int status = STATUS_DEFAULT;
  /**
   * Stays 0 until the first project tip is built, then caches the resolved highlight color so it
   * is looked up once.
   */
  private int tipColor;

  /**
   * Deliberately empty: the card updates only through the state listeners, the public status
   * methods and the event bus.
   */
  @Override
  public void refresh() {

  }

  public ViewCreditCalculator(ViewGroup container,
      RecyclerData params,
      OrderSubmitter quoteLoader,
      ChannelDetailState<RecycleOrderEasyQuotedPriceResp.UsableOffer> offerState,
      ChannelDetailState<AddressInfo> addressState,
      ChannelDetailState<RecycleBusinessProductCategory> categoryState,
      ChannelDetailState<ChannelDetailByChannelCode> channelState) {
    super(container);
    this.params = params;
    tipTitle = (TextView) findView(R.id.tv_recyclerTip123);
    pointsText = (TextView) findView(R.id.tv_order_cate_points);
    categoryTip = (TextView) findView(R.id.tv_order_cate_tip);
    donateTip = (TextView) findView(R.id.tv_preRecycleTip2);
    projectTip = (TextView) findView(R.id.tv_preRecycleTip);
    editButton = (ImageView) findView(R.id.bt_order_cate_edit);
    tipLayout = findView(R.id.tv_preRecycleTipLayout);
    tipFlipper = (FrameLayout) findView(R.id.v_tipFlipper);
    helpButton = findView(R.id.bt_cate_tip_help);
    tipLayout2 = findView(R.id.v_preRecycleTipLayout2);

    this.quoteLoader = quoteLoader;
    // Only in recycle type 1 does an address change matter, and only once an offer exists. The
    // previous address must have a non-empty location that differs from the new one. The first
    // address only seeds lastAddress.
    addressState.addListener(new ChannelDetailListener<AddressInfo>() {
      private AddressInfo lastAddress;

      @Override
      public void onChanged(ChannelDetailState<AddressInfo> state, AddressInfo address) {
        if (channelState.getValue() != null
            && channelState.getValue().getRecycleType() == 1) //地址修改处理
        {
          {
            if (offerState.getValue() != null) {
              if (lastAddress != null && !StringUtils.isEmpty(lastAddress.getLocation()) &&
                  !LocationHelper.isSameLocation(lastAddress.getLocation(),
                      (address == null) ? null : address.getLocation())) {
                showStatus(STATUS_LOCATION_CHANGED);
              }
            }
            // Updated on every type 1 call, even when no offer exists, so the next comparison is
            // against the latest address.
            lastAddress = address;

          }
        }
      }
    });

    // lastCategoryId starts at -1, so the first real selection does not reset the card. Example:
    // -1 then 5 keeps the status, 5 then 7 resets to default, 7 then 7 keeps it, and null always
    // resets.
    categoryState.addListener(new ChannelDetailListener<RecycleBusinessProductCategory>() {
      private int lastCategoryId = -1;

      @Override
      public void onChanged(ChannelDetailState<RecycleBusinessProductCategory> state,
          RecycleBusinessProductCategory category) {
        if (category == null) {
          showStatus(STATUS_DEFAULT);
        } else if (lastCategoryId > 0 && lastCategoryId != category.getId()) {
          showStatus(STATUS_DEFAULT);
        }
        if (category != null) {
          lastCategoryId = category.getId();
        }
      }
    });


    // Sets the title by recycle type, then builds both project tips when channel data with a
    // project name is present. Otherwise it hides the tips and, on failure, marks the card
    // unavailable.
    channelState.addListener(new ChannelDetailListener<ChannelDetailByChannelCode>() {
      @Override
      public void onChanged(ChannelDetailState<ChannelDetailByChannelCode> state,
          ChannelDetailByChannelCode data) {
        if (data != null) {
          if (data.getRecycleType() == 1) {
            tipTitle.setText(R.string.recycler_order_cate_tip2);
          } else {
            tipTitle.setText(R.string.recycler_order_cate_tip2_offline);
          }
        }
        if (!channelState.isFailed() && channelState.getValue() != null
            && channelState.getValue().getProjectName() != null) {

          if (!channelState.isFailed()) {
            String tipString;
            String tipString2;

            // Profit type 3 formats the profit bean amount into the templates, while type 2 and
            // every other value use the same fixed strings. Project type "1" appends the project
            // suffix string and any other type uses the bare name.
            if (channelState.getValue().getRecycleProfit() == 2) {
              if ("1".equals(data.getProjectType())) {
                tipString = getContext().getString(R.string.recycler_order_donateTip_1_1);
                tipString2 =
                    getContext().getString(R.string.recycler_order_cate_tip2_2)
                        + channelState.getValue().getProjectName()
                        + getContext().getString(R.string.recycle_project);
              } else {
                tipString = getContext().getString(R.string.recycler_order_donateTip_2_1);
                tipString2 =
                    getContext().getString(R.string.recycler_order_cate_tip2_2_1)
                        + channelState.getValue().getProjectName();
              }
            } else if (channelState.getValue().getRecycleProfit() == 3) {
              if ("1".equals(data.getProjectType())) {
                tipString = String.format(getContext().getString(R.string.recycler_order_donateTip_1),
                    channelState.getValue().getRecycleProfitBean() + "");
                tipString2 = String.format(getContext().getString(R.string.recycler_order_cate_tip2_3),
                    channelState.getValue().getRecycleProfitBean() + "") +
                    channelState.getValue().getProjectName() + "项目";
              } else {
                tipString = String.format(getContext().getString(R.string.recycler_order_donateTip_2),
                    channelState.getValue().getRecycleProfitBean() + "");
                tipString2 = String.format(getContext().getString(R.string.recycler_order_cate_tip2_3),
                    channelState.getValue().getRecycleProfitBean() + "") +
                    channelState.getValue().getProjectName();
              }
            } else {
              if ("1".equals(data.getProjectType())) {
                tipString = getContext().getString(R.string.recycler_order_donateTip_1_1);
                tipString2 =
                    getContext().getString(R.string.recycler_order_cate_tip2_2)
                        + channelState.getValue().getProjectName()
                        + getContext().getString(R.string.recycle_project);
              } else {
                tipString = getContext().getString(R.string.recycler_order_donateTip_2_1);
                tipString2 =
                    getContext().getString(R.string.recycler_order_cate_tip2_2_1)
                        + channelState.getValue().getProjectName();
              }
            }

            // 点击跳转项目详情
            TextSpanUtils.SpanClickListener clickListener = new TextSpanUtils.SpanClickListener() {
              @Override
              public void onSpanClick(View view, String title) {
                if (params.getMode() == RecyclerOrderView.MODE.app_home) {
                  Analytics.onEvent(getContext(), "Click_oolaapp_recycl_lovePro",
                      new Param[]{new Param("projectId",
                          Integer.valueOf(channelState.getValue().getProjectId()))});
                } else {
                  Analytics.onEvent(getContext(), "Click_Oolarecycling_lovePro",
                      new Param[]{new Param("projectId",
                          Integer.valueOf(channelState.getValue().getProjectId()))});
                }
                if ("1".equals(channelState.getValue().getProjectType())) {
                  LoveProjectDetailActivity.start(getContext(),
                      Integer.valueOf(channelState.getValue().getProjectId()));
                } else if ("2".equals(channelState.getValue().getProjectType())) {
                  LoveActivityDetailActivity.start(getContext(),
                      Integer.valueOf(channelState.getValue().getProjectId()));
                }
              }
            };
            tipLayout.setVisibility(View.VISIBLE);
            tipLayout2.setVisibility(View.VISIBLE);
            // Zero means the color has not been resolved yet.
            if (tipColor == 0) {
              tipColor = ResourceUtils.getColor(R.color.color_FFB717);
            }
            if ("1".equals(data.getProjectType())) {
              // The clickable span text must equal the name portion appended to tipString2, with
              // the suffix for type "1", so the highlighted range matches the shown text.
              TextSpanUtils.setClickableSpan(projectTip, tipString2,
                  tipColor, true, clickListener,
                  channelState.getValue().getProjectName() + getContext().getString(R.string.recycle_project));
            } else {
              TextSpanUtils.setClickableSpan(projectTip, tipString2,
                  tipColor, true, clickListener,
                  channelState.getValue().getProjectName());
            }
            // The donate tip is tipString followed by the same name text, so the same span target
            // and click handler apply to both tips.
            if ("1".equals(data.getProjectType())) {
              String tip = tipString + channelState.getValue().getProjectName() + getContext().getString(
                  R.string.recycle_project);
              TextSpanUtils.setClickableSpan(donateTip, tip,
                  tipColor, true, clickListener,
                  channelState.getValue().getProjectName() + getContext().getString(R.string.recycle_project));
            } else {
              String tip = tipString + channelState.getValue().getProjectName();
              TextSpanUtils.setClickableSpan(donateTip, tip,
                  tipColor, true, clickListener,
                  channelState.getValue().getProjectName());

            }
          }
        } else {
          // Also reached while channel data is still null and not failed, which hides the tips
          // without changing the status.
          tipLayout.setVisibility(View.GONE);
          tipLayout2.setVisibility(View.GONE);
          if (channelState.isFailed()) { // 显示不可用
            showUnavailable();
          }
        }
      }
    });

    // Opens the help tip dialog; the click is handled in onSingleClick of SafeClickListener.
    helpButton.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSingleClick(View v) {
        super.onSingleClick(v);
        new TipDialogUtils(getContext()).show();
      }
    });
    // restoreDefault only redraws when the status differs from STATUS_DEFAULT, so here it acts
    // only if a listener changed the status during construction.
    restoreDefault();
    registerEventListener();
  }


  /**
   * Does nothing while the selected categories are in a failed state. Otherwise it shows the
   * quoted price cast to int, for example 12.8 becomes "12", switches to the price panel and then
   * loads the category tip.
   */
  public void showQuotedPrice(RecycleOrderEasyQuotedPriceResp.UsableOffer offer) {
    if (params.selectedCategories.isFailed()) {
      return;
    }
    pointsText.setText(String.format(
        getContext().getString(R.string.recycler_order_cate_tip11), (int) offer.getQuotedPrice() + ""));
    showStatus(STATUS_PRICE_QUOTED);
    // The loader answers through a callback. It sets the returned text on categoryTip, then colors
    // the part matching the cate_tip12 string with the light hint color.
    quoteLoader.loadCategoryTip(getContext(), params.selectedCategories.getValue(), new ViewConsumer<String>() {
      @Override
      public void accept(String categoryIds) {
        int changeTipColor = getContext().getResources().getColor(R.color.hint_color_light);
        String tip = getContext().getString(R.string.recycler_order_cate_tip12);
        categoryTip.setText(categoryIds);
        TextSpanUtils.setColorSpan(categoryTip, changeTipColor, tip);
      }
    });
  }

  /**
   * Shows the waiting panel (child 3).
   */
  public void showWaiting() {
    showStatus(STATUS_WAITING);
  }

  /**
   * Shows the dealing panel (child 4).
   */
  public void showDealing() {
    showStatus(STATUS_DEALING);
  }

  /**
   * Shows the unavailable panel (child 5); also triggered by a failed channel state and by a
   * RefreshEvent flagged unavailable.
   */
  public void showUnavailable() {
    showStatus(STATUS_UNAVAILABLE);
  }

  /**
   * Skips the redraw when the stored status is already STATUS_DEFAULT.
   */
  public void restoreDefault() {
    if (getStatus() == STATUS_DEFAULT) {
      return;
    }
    showStatus(STATUS_DEFAULT);
  }

  /**
   * Example: status 2 shows child 2 and hides children 0, 1, 3, 4 and 5. If the flipper has no
   * child at that index, every child is hidden while status still records the value.
   */
  private void showStatus(@STATUS int status) {
    this.status = status;
    for (int i = 0; i < tipFlipper.getChildCount(); i++) {
      View v = tipFlipper.getChildAt(i);
      if (i == status) {
        v.setVisibility(View.VISIBLE);
      } else {
        v.setVisibility(View.GONE);
      }
    }
  }

  public int getStatus() {
    return status;
  }

  /**
   * Subscribes for RefreshEvent on this context. A null event is ignored, an unavailable event
   * shows the unavailable panel, and any other event restores the default panel.
   */
  private void registerEventListener() {
    EventBus.register(getContext(),
        RefreshEvent.class, new EventBus.EventSubscriber() {
          @Override
          protected void onEvent(EventBus.Event e) {
            onCall((RefreshEvent) e);
          }

          protected void onCall(RefreshEvent e) {
            if (e != null) {
              if (e.isUnavailable()) {
                showUnavailable();
              } else {
                restoreDefault();
              }
            }
          }
        });
  }
}
