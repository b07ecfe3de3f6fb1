/*
 * Base page transformer for ViewPager. Each call clamps the position to -1..1, clears any
 * transform left on the page, lets the subclass apply its own, then runs a hook that does nothing
 * here.
 */
package com.ixtetia.oolagongyi.comm.view.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public abstract class BaseTransFormer implements ViewPager.PageTransformer {
    /**
     * A page two slots away, at position -2.3, is treated as -1, so distant pages get the same
     * transform as the nearest off-screen page.
     */
    private float clampOffset(Float offset){
        if(offset<-1f){
            offset = -1f;
        }else if(offset>1f){
            offset = 1f;
        }
        return offset;
    }

    private void resetTransform(View view,Float offset){
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setRotation(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        // The pivot is reset to the top-left corner, so a subclass that scales or rotates must set
        // its own pivot.
        view.setPivotX(0f);
        view.setPivotY(0f);
        view.setTranslationY(0f);
        view.setTranslationX(0f);
    }
     void onPageTransformed(View view,Float offset){

    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = clampOffset(position);
        resetTransform(page,offset);
        transformView(page,offset);

        onPageTransformed(page,offset);
    }


    abstract void transformView(View view,Float offset);
}
