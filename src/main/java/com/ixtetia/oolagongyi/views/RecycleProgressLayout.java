/*
 * Draws a three-step progress strip of dots, two connecting lines and three labels. It maps an
 * order's status to which steps are enabled and which step is hidden. updateProgress runs
 * computeColorState, then setProgressStatusText, then computeHideState. Views are found in
 * onFinishInflate and start disabled.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;

public class RecycleProgressLayout extends RelativeLayout {

    /**
     * Values for setProgressColor. Each one counts how many steps are enabled from the left, from
     * 0 to 3.
     */
    public static final int PROGRESS_DISABLED = 0;

    public static final int PROGRESS_FIRST = 1;

    public static final int PROGRESS_SECOND = 2;

    public static final int PROGRESS_THIRD = 3;

    /**
     * Values for setProgressPositionHide. HIDE_SECOND and HIDE_THIRD equal the step they remove,
     * and no value is defined for the first step.
     */
    public static final int HIDE_NONE = 0;

    public static final int HIDE_SECOND = 2;

    public static final int HIDE_THIRD = 3;

    private RelativeLayout positionContainer;
    private View position1View;
    private View position2View;
    private View position3View;
    private View line1View;
    private View line2View;

    private TextView oneText;
    private TextView twoText;
    private TextView threeText;

    public RecycleProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_progress, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        positionContainer = findViewById(R.id.rl_position_container);
        position1View = findViewById(R.id.v_position_1);
        position2View = findViewById(R.id.v_position_2);
        position3View = findViewById(R.id.v_position_3);
        line1View = findViewById(R.id.v_line_1);
        line2View = findViewById(R.id.v_line_2);

        oneText = findViewById(R.id.tv_one);
        twoText = findViewById(R.id.tv_two);
        threeText = findViewById(R.id.tv_three);

        // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural size before any
        // layout pass.
        position1View.measure(0, 0);
        oneText.measure(0, 0);

        // Half the width difference between the first label and the first dot. For example, a 120
        // px label and a 20 px dot give 50 px. A label narrower than the dot gives a negative
        // margin.
        int defaultMargin = (oneText.getMeasuredWidth() - position1View.getMeasuredWidth()) / 2;
        RelativeLayout.LayoutParams params = (LayoutParams) positionContainer.getLayoutParams();
        // The same margin goes on both sides of the dot container. Because the params object is
        // changed in place before the first layout, the next layout uses it.
        params.setMargins(defaultMargin, 0, defaultMargin, 0);

        setProgressColor(PROGRESS_DISABLED);
    }

    /**
     * Each case sets all eight views, so the result does not depend on the previous state. A value
     * outside 0 to 3 leaves everything as it was.
     */
    public void setProgressColor(int progressState) {
        switch (progressState) {
            case PROGRESS_DISABLED:
                position1View.setEnabled(false);
                position2View.setEnabled(false);
                position3View.setEnabled(false);
                line1View.setEnabled(false);
                line2View.setEnabled(false);
                oneText.setEnabled(false);
                twoText.setEnabled(false);
                threeText.setEnabled(false);
                break;
            case PROGRESS_FIRST:
                position1View.setEnabled(true);
                position2View.setEnabled(false);
                position3View.setEnabled(false);
                line1View.setEnabled(false);
                line2View.setEnabled(false);
                oneText.setEnabled(true);
                twoText.setEnabled(false);
                threeText.setEnabled(false);
                break;
            case PROGRESS_SECOND:
                position1View.setEnabled(true);
                position2View.setEnabled(true);
                position3View.setEnabled(false);
                line1View.setEnabled(true);
                line2View.setEnabled(false);
                oneText.setEnabled(true);
                twoText.setEnabled(true);
                threeText.setEnabled(false);
                break;
            case PROGRESS_THIRD:
                position1View.setEnabled(true);
                position2View.setEnabled(true);
                position3View.setEnabled(true);
                line1View.setEnabled(true);
                line2View.setEnabled(true);
                oneText.setEnabled(true);
                twoText.setEnabled(true);
                threeText.setEnabled(true);
                break;
        }
    }

    /**
     * Makes everything visible first, so repeated calls do not accumulate hidden views.
     * HIDE_SECOND removes the second dot and label but keeps both lines. HIDE_THIRD removes the
     * third dot, the second line and the third label. Any other value leaves all views visible.
     */
    public void setProgressPositionHide(int positionHideState) {
        position1View.setVisibility(VISIBLE);
        position2View.setVisibility(VISIBLE);
        position3View.setVisibility(VISIBLE);

        line1View.setVisibility(VISIBLE);
        line2View.setVisibility(VISIBLE);

        oneText.setVisibility(VISIBLE);
        twoText.setVisibility(VISIBLE);
        threeText.setVisibility(VISIBLE);

        switch (positionHideState) {
            case HIDE_NONE:
                break;
            case HIDE_SECOND:
                position2View.setVisibility(GONE);
                twoText.setVisibility(GONE);
                break;
            case HIDE_THIRD:
                position3View.setVisibility(GONE);
                line2View.setVisibility(GONE);
                threeText.setVisibility(GONE);
                break;
        }
    }

    /**
     * All labels are reset on each call. The second label is replaced only for statuses 6 to 9 and
     * gets its default back otherwise.
     */
    public void setProgressStatusText(int status) {
        oneText.setText("下单成功");
        twoText.setText("上门回收");
        threeText.setText("回收成功");

        if (status == 6 || status == 7 || status == 8 || status == 9) {
            twoText.setText("已取消");
        }
    }

    /**
     * Without booking, status 1, status 5 and status 4 with isSendBean hide the second step. With
     * booking, statuses 1 to 5 hide nothing. Statuses 6 to 9 hide the third step either way, and
     * any other status hides nothing. Example: not booked, status 4 and isSendBean false give
     * HIDE_NONE.
     */
    private int computeHideState(boolean isBooking, int status, boolean isSendBean) {
        if (!isBooking) {
            if (status == 1) {
                return HIDE_SECOND;
            }
            if (status == 5 || (status == 4 && isSendBean)) {
                return HIDE_SECOND;
            }
            if (status == 6 || status == 7 || status == 8 || status == 9) {
                return HIDE_THIRD;
            }
        } else {
            if (status == 1) {
                return HIDE_NONE;
            }
            if (status == 2 || status == 3 || (status == 4 && !isSendBean)
                    || status == 5 || (status == 4 && isSendBean)) {
                return HIDE_NONE;
            }
            if (status == 6 || status == 7 || status == 8 || status == 9) {
                return HIDE_THIRD;
            }
        }
        return HIDE_NONE;
    }

    /**
     * Checks run in order, so isBooking matters only for statuses 2, 3 and 4 without isSendBean.
     * Example: status 3 gives PROGRESS_SECOND when booked and PROGRESS_DISABLED when not. Status 4
     * with isSendBean gives PROGRESS_THIRD either way.
     */
    private int computeColorState(boolean isBooking, int status, boolean isSendBean) {
        if (status == 1) {
            return PROGRESS_FIRST;
        }
        if (status == 5 || (status == 4 && isSendBean)) {
            return PROGRESS_THIRD;
        }
        if (status == 6 || status == 7 || status == 8 || status == 9) {
            return PROGRESS_SECOND;
        }
        if (isBooking && (status == 2 || status == 3 || (status == 4 && !isSendBean))) {
            return PROGRESS_SECOND;
        }
        return PROGRESS_DISABLED;
    }

    /**
     * Worked case: not booked, status 5 and isSendBean false enable all three steps, keep the
     * default labels and hide the second step.
     */
    public void updateProgress(boolean isBooking, int status, boolean isSendBean) {
        setProgressColor(computeColorState(isBooking, status, isSendBean));
        setProgressStatusText(status);
        setProgressPositionHide(computeHideState(isBooking, status, isSendBean));
    }
}
