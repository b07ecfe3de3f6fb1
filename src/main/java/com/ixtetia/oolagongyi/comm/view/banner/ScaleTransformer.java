/*
 * Shrinks neighbouring pages to no less than 85% about their centre and pulls them toward the
 * current page.
 */
package com.ixtetia.oolagongyi.comm.view.banner;

import android.view.View;

public class ScaleTransformer extends  BaseTransFormer
{
    private final float minScale = 0.85f;
    @Override
    void transformView(View view, Float offset) {
        if (offset < -1f || offset > 1f) {
            return;
        }

        float height = view.getHeight();
        float width = view.getWidth();
        // An offset of 0.1 gives 0.9; any offset of 0.15 or more gives the 0.85 floor.
        float scale = Math.max(minScale, 1 - Math.abs(offset));
        float vMargin = height * (1 - scale) / 2;
        float hMargin = width * (1 - scale) / 2;
        view.setPivotY(0.5f * height);
        view.setPivotX(0.5f * width);
        // For a 300 by 200 page at scale 0.85, hMargin is 22.5 and vMargin is 15, which gives a
        // shift of 15 toward the centre.
        if (offset < 0)
            view.setTranslationX(hMargin - vMargin / 2);
        else
            view.setTranslationX(-hMargin + vMargin / 2);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

}
