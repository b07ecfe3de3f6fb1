/*
 * Shows the quote result area of a recycle order as one of three panels: the default layout, a
 * result panel and an error panel, with the last two inflated from stubs on first use. switchState
 * picks the panel and fills the error panel. requestQuote asks the data source for a quote using
 * the shared processingData; on success it stores the product token and offer, or clears the
 * selection and switches to an error state. showRecycleOffer fills the result panel with the
 * price, the category name and a clickable project line, and refreshProjectTip builds the project
 * tip above it. initViews must run before switchState, and setCallback must be called before
 * switchState, showRecycleOffer or a successful quote, because each of them calls refreshHint on
 * that callback without a null check.
 */
package com.ixtetia.oolagongyi.recyclerCore.section;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.comm.base.DataCallback;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.event.ReloadEvent;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.recyclerCore.repository.RecycleDataSource;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.TipDialogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 回收订单-结果展示
 */
public class RecycleResultSection extends RecyclerSectionBase {

    /**
     * States 2 to 5 all show the same error panel and differ only in the text and image chosen by
     * showErrorMessage.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_RESULT = 1;
    public static final int STATE_CITY_CHANGED = 2;
    public static final int STATE_CITY_SWITCH = 3;
    public static final int STATE_NO_SUPPORT = 4;

    public static final int STATE_ERROR = 5;

    /**
     * Holds the last value passed to switchState and is read back through getState.
     */
    private int state = STATE_DEFAULT;

    ViewStub resultStub;
    View defaultLayout;
    ViewStub errorStub;
    View errorOuter;
    ImageView errorImage;
    TextView errorText;
    View resultOuter;

    private TextView categoryTip;
    private ImageView editButton;

    TextView preRecycleTip;
    private TextView preRecycleTip2;
    private LinearLayout preRecycleTipOuter;
    private LinearLayout preRecycleTipLayout2;
    private LinearLayout cateTipHelpLayout;
    private TextView categoryPoints;
    private int highlightColor;

    TextSpanUtils.OnTextClickListener projectClickListener;

    OrderTimeView updateCallback;

    /**
     * Panel slots by index: 0 default, 1 result, 2 error. Slots 1 and 2 stay null until their
     * stubs are inflated, and showOnlySection skips null slots.
     */
    View[] sections = new View[3];

    public RecycleResultSection(RecycleDataSource lifecycle, RecycleProcessingData processingData, Context context) {
        super(lifecycle, processingData, context);
    }

    @Override
    void setupViews() {

    }

    @Override
    void initViews() {
        // Zero means the color has not been resolved yet, so later initViews calls keep the
        // resolved value.
        if (highlightColor == 0) {
            highlightColor = ResourceUtils.getColor(R.color.color_FFB717);
        }

        resultStub = findView(R.id.viewStub_result);
        defaultLayout = findView(R.id.result_default_layout);
        preRecycleTip = findView(R.id.tv_preRecycleTip);

        errorStub = findView(R.id.viewStub_error);

        preRecycleTipOuter = findView(R.id.tv_preRecycleTip_outer);

        // Only the default panel exists at this point; switchState fills the other two slots when
        // it inflates them.
        sections[0] = defaultLayout;
    }

    public void setCallback(OrderTimeView updateCallback) {
        this.updateCallback = updateCallback;
    }

    /**
     * Records the state, inflates the needed stub once, shows only its panel, and ends by
     * refreshing the callback hint in every case, including values not matched by any case label.
     */
    public void switchState(int state) {
        this.state = state;
        switch (state) {
            case STATE_DEFAULT:
                showOnlySection(0);
                break;
            case STATE_RESULT:
                // ViewStub.inflate may be called only once, so the parent check keeps a second
                // switch into this state from inflating again.
                if (!isInflated(resultStub)) {
                    resultStub.inflate();
                }
                // The child lookups run only the first time. Every later entry into STATE_RESULT
                // reuses the cached views that showRecycleOffer writes to.
                if (resultOuter == null) {
                    resultOuter = findView(R.id.result_content_outer);
                    sections[1] = resultOuter;

                    categoryTip = resultOuter.findViewById(R.id.tv_order_cate_tip);
                    cateTipHelpLayout = resultOuter.findViewById(R.id.bt_cate_tip_help);
                    categoryPoints = resultOuter.findViewById(R.id.tv_order_cate_points);
                    preRecycleTipLayout2 = resultOuter.findViewById(R.id.v_preRecycleTipLayout2);

                    editButton = resultOuter.findViewById(R.id.bt_order_cate_edit);

                    preRecycleTip2 = resultOuter.findViewById(R.id.tv_preRecycleTip2);
                }

                showOnlySection(1);
                break;
            case STATE_CITY_CHANGED:
            case STATE_CITY_SWITCH:
            case STATE_NO_SUPPORT:
            case STATE_ERROR:

                // Clearing the category makes later showRecycleOffer calls do nothing and sends
                // the next requestQuote back to the default panel.
                processingData.setCategorySelected(null);
                if (!isInflated(errorStub)) {
                    errorStub.inflate();
                }

                if (errorOuter == null) {
                    errorOuter = findView(R.id.error_outer);

                    sections[2] = errorOuter;
                }


                showOnlySection(2);

                // These views live inside the error panel, so they can only be found after the
                // stub has been inflated above.
                errorImage = errorOuter.findViewById(R.id.error_image);
                errorText = errorOuter.findViewById(R.id.error_text);
                showErrorMessage(state);
                break;
        }

        // Requires setCallback to have been called; otherwise this line throws.
        updateCallback.refreshHint();
    }

    // An inflated stub has been removed from its parent
    public boolean isInflated(ViewStub stub) {
        return stub.getParent() == null;
    }

    /**
     * Makes the slot at index visible and all other non-null slots GONE. For example, index 1 with
     * slots {default, result, null} hides default, shows result and skips slot 2.
     */
    private void showOnlySection(int index) {
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] == null) {
                continue;
            }

            if (i == index) {
                sections[i].setVisibility(View.VISIBLE);
            } else {
                sections[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * The two city states share one text and image. NO_SUPPORT and ERROR share an image but use
     * different texts. Any other state leaves the error views as they are.
     */
    private void showErrorMessage(int state) {
        switch (state) {
            case STATE_CITY_CHANGED:
            case STATE_CITY_SWITCH:
                errorText.setText(context.getString(R.string.recycler_order_city_changed));
                errorImage.setImageResource(R.mipmap.cat_city_no_suort);
                break;
            case STATE_NO_SUPPORT:
                errorText.setText(context.getString(R.string.string_cat_no_support));
                errorImage.setImageResource(R.mipmap.cat_not_found);
                break;
            case STATE_ERROR:
                errorText.setText(context.getString(R.string.string_channel_error_tip));
                errorImage.setImageResource(R.mipmap.cat_not_found);
                break;
        }
    }

    /**
     * Returns an empty string when there is no channel detail or its project name is null. A
     * recycleProfit of 3 starts with tip2_3 formatted with the profit bean. Otherwise the prefix
     * is tip2_2 for project type "1" and tip2_2_1 for other types. For example, profit 3 and type
     * "1" give the formatted prefix, then the name, then the recycle_project suffix.
     */
    public String getProjectTipText() {
        StringBuilder rst = new StringBuilder();
        if (processingData.getChannelDetail() != null && processingData.getChannelDetail().getProjectName() != null) {
            ChannelDetailByChannelCode detail = processingData.getChannelDetail();

            if (detail.getRecycleProfit() == 3) {
                if ("1".equals(detail.getProjectType())) {
                    rst.append(String.format(context.getString(R.string.recycler_order_cate_tip2_3), String.valueOf(detail.getRecycleProfitBean())));
                    rst.append(detail.getProjectName());
                    rst.append(context.getString(R.string.recycle_project));
                } else {
                    rst.append(String.format(context.getString(R.string.recycler_order_cate_tip2_3), String.valueOf(detail.getRecycleProfitBean())));
                    rst.append(detail.getProjectName());
                }
            } else {
                if ("1".equals(detail.getProjectType())) {
                    rst.append(context.getString(R.string.recycler_order_cate_tip2_2));
                    rst.append(detail.getProjectName());
                    rst.append(context.getString(R.string.recycle_project));
                } else {
                    rst.append(context.getString(R.string.recycler_order_cate_tip2_2_1));
                    rst.append(detail.getProjectName());
                }
            }
        }

        return rst.toString();
    }

    /**
     * The empty result for a missing detail or a null name is what showRecycleOffer uses to hide
     * the second tip. The prefix is donateTip_1_1 for recycleProfit 2 and for any value other than
     * 3. A value of 3 formats donateTip_1 for type "1", otherwise donateTip_2, with the profit
     * bean.
     */
    public String getProjectDonateText() {
        StringBuilder rst = new StringBuilder();
        if (processingData.getChannelDetail() != null && processingData.getChannelDetail().getProjectName() != null) {
            ChannelDetailByChannelCode detail = processingData.getChannelDetail();
            if (detail.getRecycleProfit() == 2) {
                rst.append(context.getString(R.string.recycler_order_donateTip_1_1));
            } else if (detail.getRecycleProfit() == 3) {
                if ("1".equals(detail.getProjectType())) {
                    rst.append(String.format(context.getString(R.string.recycler_order_donateTip_1), String.valueOf(detail.getRecycleProfitBean())));
                } else {
                    rst.append(String.format(context.getString(R.string.recycler_order_donateTip_2), String.valueOf(detail.getRecycleProfitBean())));
                }
            } else {
                rst.append(context.getString(R.string.recycler_order_donateTip_1_1));
            }
            // Project type "1" adds the recycle_project suffix after the name, the same as in
            // getProjectTipText, so the keyword highlighted by the callers matches this text.
            if ("1".equals(detail.getProjectType())) {
                rst.append(detail.getProjectName());
                rst.append(context.getString(R.string.recycle_project));
            } else {
                rst.append(detail.getProjectName());
            }
        }

        return rst.toString();
    }

    public int getState() {
        return state;
    }

    /**
     * Replaces projectClickListener on each call. The new listener holds the detail that was
     * current at this moment, so later clicks use this project's id and type even if
     * processingData changes. getProjectId must parse as an integer for the click handler to work.
     */
    public void refreshProjectTip() {
        if (processingData.getChannelDetail() != null) {
            ChannelDetailByChannelCode detail = processingData.getChannelDetail();
            projectClickListener = new TextSpanUtils.OnTextClickListener() {
                @Override
                public void onTextClick(View view, String clickKeyWord) {
                    // The tracking event name depends on the mode. Both variants send the project
                    // id.
                    if (processingData.getMode() == RecyclerOderCoreView.MODE.app_home) {
                        EventTracker.trackEventWithParams(context, "Click_oolaapp_recycl_lovePro", new EventParam[]{new EventParam("projectId", Integer.valueOf(detail.getProjectId()).intValue())});
                    } else {
                        EventTracker.trackEventWithParams(context, "Click_Oolarecycling_lovePro", new EventParam[]{new EventParam("projectId", Integer.valueOf(detail.getProjectId()).intValue())});
                    }

                    // Type "1" opens the welfare project detail and type "2" opens the love
                    // activity detail; any other type only tracks the click.
                    if ("1".equals(detail.getProjectType())) {
                        WelfareProjectDetailActivity.open(context, Integer.valueOf(detail.getProjectId()).intValue());
                    } else if ("2".equals(detail.getProjectType())) {
                        LoveActivityDetailActivity.startActivity(context, Integer.valueOf(detail.getProjectId()).intValue());
                    }
                }
            };

            // The clickable keyword must appear in the tip text. For type "1" it is the name plus
            // the recycle_project suffix, which is exactly how getProjectTipText ends.
            if (!TextUtils.isEmpty(processingData.getChannelDetail().getProjectName())) {
                String preRecycleTipText = getProjectTipText();

                preRecycleTipOuter.setVisibility(View.VISIBLE);
                preRecycleTip.setVisibility(View.VISIBLE);
                if ("1".equals(detail.getProjectType())) {
                    TextSpanUtils.clickKeywordsWithListener(preRecycleTip, preRecycleTipText, highlightColor, true, projectClickListener, detail.getProjectName() + context.getString(R.string.recycle_project));
                } else {
                    TextSpanUtils.clickKeywordsWithListener(preRecycleTip, preRecycleTipText, highlightColor, true, projectClickListener, detail.getProjectName());
                }
            } else {
                // An empty or null project name hides both the tip and its container.
                preRecycleTipOuter.setVisibility(View.GONE);
                preRecycleTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing without a selected category. It needs the result panel to have been inflated by
     * switchState(STATE_RESULT) first, because categoryPoints, categoryTip, preRecycleTipLayout2
     * and the buttons are only assigned there.
     */
    public void showRecycleOffer(RecycleOrderEasyQuotedPriceResp.UsableOffer offer, String categoryName) {
        if (processingData.getCategorySelected() != null) {
            String preRecycleTipText2 = getProjectDonateText();
            if (TextUtils.isEmpty(preRecycleTipText2)) {
                preRecycleTipLayout2.setVisibility(View.GONE);
            } else {
                preRecycleTipLayout2.setVisibility(View.VISIBLE);
            }
            if (processingData.getChannelDetail() != null) {
                if (!TextUtils.isEmpty(processingData.getChannelDetail().getProjectName())) {
                    final ChannelDetailByChannelCode detail = processingData.getChannelDetail();
                    if (detail == null) {
                        return;
                    }
                    // Reuses the listener built by refreshProjectTip when there is one, so clicks
                    // open the project captured at that time. A new one is built only if no tip
                    // has been set up yet.
                    if (projectClickListener == null) {
                        projectClickListener = new TextSpanUtils.OnTextClickListener() {

                            @Override
                            public void onTextClick(View view, String clickKeyWord) {
                                if (processingData.getMode() == RecyclerOderCoreView.MODE.app_home) {
                                    EventTracker.trackEventWithParams(context, "Click_oolaapp_recycl_lovePro", new EventParam[]{new EventParam("projectId", Integer.valueOf(detail.getProjectId()).intValue())});
                                } else {
                                    EventTracker.trackEventWithParams(context, "Click_Oolarecycling_lovePro", new EventParam[]{new EventParam("projectId", Integer.valueOf(detail.getProjectId()).intValue())});
                                }

                                if ("1".equals(detail.getProjectType())) {
                                    WelfareProjectDetailActivity.open(context, Integer.valueOf(detail.getProjectId()).intValue());
                                } else if ("2".equals(detail.getProjectType())) {
                                    LoveActivityDetailActivity.startActivity(context, Integer.valueOf(detail.getProjectId()).intValue());
                                }
                            }
                        };
                    }
                    if ("1".equals(detail.getProjectType())) {
                        TextSpanUtils.clickKeywordsWithListener(preRecycleTip2, preRecycleTipText2, highlightColor, true, projectClickListener, detail.getProjectName() + context.getString(R.string.recycle_project));
                    } else {
                        TextSpanUtils.clickKeywordsWithListener(preRecycleTip2, preRecycleTipText2, highlightColor, true, projectClickListener, detail.getProjectName());
                    }
                }
            }
            // The (int) cast drops any fractional part of the quoted price before it is put into
            // the points string.
            categoryPoints.setText(String.format(context.getString(R.string.recycler_order_cate_tip11), "" + (int) offer.getQuotedPrice()));
            int lightGray = context.getResources().getColor(R.color.hint_color_light);
            String keywords = context.getString(R.string.recycler_order_cate_tip12);
            categoryTip.setText(categoryName);
            // Greys out the recycler_order_cate_tip12 keyword wherever it appears inside the
            // category name.
            TextSpanUtils.colorKeywords(categoryTip, lightGray, new String[]{keywords});
            // Both click listeners are set again on every call, each time replacing the previous
            // ones.
            cateTipHelpLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    TipDialogUtils tipDialogUtils = new TipDialogUtils(context);
                    tipDialogUtils.showOolaExplainDialog();
                    com.ixtetia.oolagongyi.upload.EventTracker.trackEventWithAttrs(context, "page_underbar_1", "click", "btn_recycle_bean");
                }
            });

            editButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    // Posts a reload only while a category is still selected. The error states
                    // clear the selection, so after an error a tap does nothing.
                    if (processingData.getCategorySelected() != null) {
                        EventBus.getDefault().post(new ReloadEvent());
                    }
                }
            });

            updateCallback.refreshHint();
        }
    }

    /**
     * Every early return and both callbacks reset the switch-city flag, so the flag only applies
     * to the quote attempt that follows it. A missing category also returns the panel to default.
     */
    public void requestQuote() {
        if (processingData.getChannelDetail() == null) {
            processingData.setSwitchCity(false);
            return;
        }

        if (processingData.getCategorySelected() == null) {
            switchState(STATE_DEFAULT);
            processingData.setSwitchCity(false);
            return;
        }

        if (processingData.getSubType() == null) {
            processingData.setSwitchCity(false);
            return;
        }

        // Passes null for a missing city or address. The channel detail was already checked to be
        // non-null above, so its code is always passed.
        lifecycle.requestEasyQuote(processingData.getSubType().getId(), processingData.getCategorySelected().getId(),
                processingData.getCitySelected() == null ? null : processingData.getCitySelected().getCode(),
                processingData.getChannelDetail() == null ? null : processingData.getChannelDetail().getCode(),
                processingData.getUserAddressId() == null ? null : processingData.getUserAddressId(),
                processingData.getRecycleProductCount(), processingData.getOrderIds(), new DataCallback<RecycleOrderEasyQuotedPriceResp>() {
                    @Override
                    public void onSuccess(RecycleOrderEasyQuotedPriceResp data) {
                        if (data != null) {
                            String productToken = data.getProductToken();
                            if (!TextUtils.isEmpty(productToken)) {
                                processingData.setProductToken(productToken);
                            }

                            // With an offer, only the offer is stored and the panel is left as it
                            // is. Without one, the offer, the selection and the category are all
                            // cleared.
                            if (data.getRecycleOffer() != null) {
                                processingData.setMaxRecycleOffer(data.getRecycleOffer());
                            } else {
                                processingData.noRecyclerClean();
                                processingData.setMaxRecycleOffer(null);
                                processingData.setCategorySelected(null);

                                // The switch-city flag, set before the request, decides whether
                                // the missing offer is shown as a city switch or as an unsupported
                                // category.
                                if (processingData.isSwitchCity()) {
                                    switchState(STATE_CITY_SWITCH);
                                } else {
                                    switchState(STATE_NO_SUPPORT);
                                }
                            }

                            updateCallback.refreshHint();
                        }
                        // Runs even when data is null, so the flag is reset on every success
                        // callback.
                        processingData.setSwitchCity(false);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        processingData.setSwitchCity(false);
                    }
                });
    }
}
