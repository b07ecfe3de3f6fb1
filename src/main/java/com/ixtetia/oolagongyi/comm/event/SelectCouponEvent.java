/*
 * Carries one int selection index with value-style equality, so two events with the same index
 * compare equal and hash alike. Copying builds a new instance and leaves the original unchanged.
 */
package com.ixtetia.oolagongyi.comm.event;

import com.ixtetia.oolagongyi.comm.annotations.Bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Bean
public class SelectCouponEvent {

    private int selectIndex;

    public SelectCouponEvent(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * The no-argument constructor leaves selectIndex at 0.
     */
    public SelectCouponEvent() {
    }

    // 带默认参数的 copy：mask 第 1 位置位时沿用当前值
    public static SelectCouponEvent copy$default(SelectCouponEvent event, int selectIndex, int mask, Object marker) {
        // A non-null marker is rejected with an exception.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: copy");
        }
        // When bit 1 of mask is set, the copy keeps the event's own index and ignores the
        // argument; for example, mask 1 with argument 5 on an event holding 2 yields a copy
        // holding 2, while mask 0 yields 5.
        return event.copy((mask & 1) != 0 ? event.getSelectIndex() : selectIndex);
    }

    public final int component1() {
        return getSelectIndex();
    }

    @NotNull
    public final SelectCouponEvent copy(int selectIndex) {
        return new SelectCouponEvent(selectIndex);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectCouponEvent)) {
            return false;
        }
        return getSelectIndex() == ((SelectCouponEvent) other).getSelectIndex();
    }

    @Override
    public int hashCode() {
        // Using the index itself as the hash keeps hashCode consistent with equals.
        return getSelectIndex();
    }

    @Override
    @NotNull
    public String toString() {
        return "SelectCouponCallBackEvent(selectIndex=" + getSelectIndex() + ")";
    }
}
