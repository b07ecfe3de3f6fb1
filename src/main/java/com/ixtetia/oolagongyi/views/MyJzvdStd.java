/*
 * Video player view built on JzvdStd from the cn.jzvd library. Its only change in behavior is
 * getLayoutId, which points the player at view_layout_std. Every other override passes its
 * arguments straight to JzvdStd, so state changes, UI switching, clicks, touches and errors all
 * behave as in the base class. Each override keeps its super call, and code added to one must
 * leave that call in place for the base player to keep working.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.ixtetia.oolagongyi.R;

/**
 * 定制的视频播放组件
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePreparingPlaying() {
        super.onStatePreparingPlaying();
    }

    @Override
    public void onStatePreparingChangeUrl() {
        super.onStatePreparingChangeUrl();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void init(Context context) {
        // super.init must run first, because the base player builds its views from getLayoutId
        // there.
        super.init(context);

    }

    @Override
    public void onInfo(int i, int i1) {
        super.onInfo(i, i1);
    }

    @Override
    public void onError(int i, int i1) {
        super.onError(i, i1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the base class's result unchanged, so touches it consumes stay consumed.
        return super.onTouch(v, event);
    }

    @Override
    public int getLayoutId() {
        // The base player inflates this layout during init and looks up its controls by id, so
        // view_layout_std must provide the ids JzvdStd expects.
        return R.layout.view_layout_std;
    }
}
