/*
 * Shows the order pickup date and time and lets the user change it. The picker button runs a chain
 * of checks against the shared RecycleProcessingData: channel, recycle type 1, selected category
 * with result state 1, city, address, best offer, and available logistics dates. Only when all of
 * them pass does it log a tracking event and open OrderDateTimeDialog. The dialog's selection is
 * written back into the data and shown as reformatted text. The hint methods clear the text and
 * pick a hint, and refreshHint chooses between them from the same data.
 */
package com.ixtetia.oolagongyi.recyclerCore.section;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.recyclerCore.repository.RecycleDataSource;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.recyclerCore.datetime.OrderDateTimeDialog;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class OrderTimeView extends RecyclerSectionBase {
    /**
     * Read on every click through getState(), so it must be set before the button is used.
     */
    RecycleResultSection stateCallback;

    TextView dateText;
    View pickerButton;

    public static final int STATE_DATE = 1;

    /**
     * Both formats are created lazily on the first selection and reused afterwards.
     */
    SimpleDateFormat isoDateFormat;
    SimpleDateFormat displayDateFormat;

    public OrderTimeView(RecycleDataSource lifecycle, RecycleProcessingData processingData, Context context) {
        super(lifecycle, processingData, context);
    }


    public void setStateCallback(RecycleResultSection stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    void initViews() {
        dateText = (TextView) findView(R.id.tv_addressTime);
        pickerButton = findView(R.id.bt_dateTimePicker);
        // The view starts empty with the neutral category hint.
        showNoCategoryHint();

        pickerButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // Without channel detail, a channel-error toast is shown and nothing else happens.
                if (processingData.getChannelDetail() == null) {
                    ToastUtils.showChannelErrorToast();
                    return;
                }
                // For recycle types other than 1 the click does nothing.
                if (processingData.getChannelDetail().getRecycleType() == 1) {
                    // Both a selected category and result state 1 are required; otherwise the
                    // generic input-error toast is shown.
                    if (processingData.getCategorySelected() != null && stateCallback.getState() == 1) {
                        // The checks run in order and only the first missing item is reported:
                        // city, then address, then the best offer.
                        if (processingData.getCitySelected() == null) {
                            ToastUtils.showResourceToastShort(R.string.recycler_order_checker_tip_2);
                        } else if (TextFormatUtils.isNullOrEmpty(processingData.getUserAddressId())) {
                            ToastUtils.showResourceToastShort(R.string.recycler_order_input_error_1);
                        } else if (processingData.getMaxRecycleOffer() == null) {
                            ToastUtils.showResourceToastShort(R.string.recycler_order_city_changed);
                        } else {
                            // A null or empty list of logistics service dates counts as no
                            // service.
                            boolean noService = processingData.getMaxRecycleOffer() == null ||
                                    (processingData.getMaxRecycleOffer().getLogisticsServiceDates() == null ||
                                            processingData.getMaxRecycleOffer().getLogisticsServiceDates().size() == 0);

                            if (noService) {
                                ToastUtils.showResourceToastShort(R.string.recycler_order_checker_tip_3);
                            } else {
                                // The tracking event name depends on whether the section runs in
                                // the app home mode.
                                if (processingData.getMode() == RecyclerOderCoreView.MODE.app_home) {
                                    EventTracker.trackEventWithParams(context, "Click_oolaapp_time");
                                } else {
                                    EventTracker.trackEventWithParams(context, "Click_Oolarecycling_time");
                                }


                                OrderDateTimeDialog dialog = new OrderDateTimeDialog(context, new OrderDateTimeDialog.OnDateTimeSelectListener() {
                                    @Override
                                    public void onDateTimeSelected(String date, String time) {
                                        // Empty values leave the previously stored date or time
                                        // unchanged.
                                        if (!TextUtils.isEmpty(date)) {
                                            processingData.setOrderWillDate(date);
                                        }
                                        if (!TextUtils.isEmpty(time)) {
                                            processingData.setOrderWillTime(time);
                                        }

                                        if (isoDateFormat == null) {
                                            isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        }
                                        if (displayDateFormat == null) {
                                            displayDateFormat = new SimpleDateFormat("M月d日 [E]");
                                        }
                                        try {
                                            // The stored yyyy-MM-dd date is re-parsed and shown as
                                            // month, day and weekday in brackets, followed by the
                                            // time. A parse failure is logged and the text stays
                                            // unchanged.
                                            String displayText = displayDateFormat.format(isoDateFormat.parse(processingData.getOrderWillDate())) + " " + processingData.getOrderWillTime();
                                            dateText.setText(displayText);
                                        } catch (ParseException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });

                                // The dialog offers only the offer's logistics dates and starts on
                                // the stored selection.
                                dialog.setData(processingData.getMaxRecycleOffer().getLogisticsServiceDates(), processingData.getOrderWillDate(), processingData.getOrderWillTime());
                                dialog.show();
                            }
                        }
                    } else {
                        ToastUtils.showResourceToastShort(R.string.recycler_order_input_error_0);
                    }
                }
            }
        });
    }

    /**
     * Returns an empty string before initViews has bound the text view.
     */
    public String getDateText() {
        if (dateText != null) {
            return dateText.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Red hint shown when no service date is available.
     */
    public void showNoDateHint() {
        dateText.setText("");
        dateText.setHint(R.string.recycler_order_checker_tip_3);
        dateText.setHintTextColor(ContextCompat.getColor(context, R.color.red));
    }

    /**
     * Red hint using the checker tip 1 string.
     */
    public void showNoCityHint() {
        dateText.setText("");
        dateText.setHint(R.string.recycler_order_checker_tip_1);
        dateText.setHintTextColor(ContextCompat.getColor(context, R.color.red));
    }

    /**
     * Same text-clearing as the other hints, but in the normal hint color rather than red.
     */
    public void showNoCategoryHint() {
        dateText.setText("");
        dateText.setHint(R.string.recycler_order_cate_tip9_hint);
        dateText.setHintTextColor(ContextCompat.getColor(context, R.color.colorTextHint));
    }

    /**
     * Priority order: if any prerequisite is missing (channel, online recycle type, offer,
     * address, category), the category hint wins, and an address id of "-1" counts as no address.
     * Next comes an offer without logistics dates, which gives the date hint; every other case
     * gets showNoCityHint.
     */
    public void refreshHint() {
        dateText.setText("");
        if (processingData.getChannelDetail() == null ||
                !processingData.isRecycleTypeOnline() ||
                processingData.getMaxRecycleOffer() == null ||
                TextFormatUtils.isNullOrEmpty(processingData.getUserAddressId()) ||
                "-1".equals(processingData.getUserAddressId()) || processingData.getCategorySelected() == null) {
            showNoCategoryHint();
        } else if (processingData.getMaxRecycleOffer() != null &&
                (processingData.getMaxRecycleOffer().getLogisticsServiceDates() == null ||
                        processingData.getMaxRecycleOffer().getLogisticsServiceDates().size() == 0)) {
            showNoDateHint();
        } else {
            showNoCityHint();
        }
    }

    @Override
    void setupViews() {

    }
}
