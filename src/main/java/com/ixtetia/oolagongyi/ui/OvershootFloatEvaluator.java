/*
 * Evaluates float animations with an ease-out-back curve that passes the end value and then
 * settles back on it.
 */
package com.ixtetia.oolagongyi.ui;

import android.animation.TypeEvaluator;

public class OvershootFloatEvaluator implements TypeEvaluator<Float> {
    private final float overshootTension = 1.70158f;

    float fraction = 0;

    public void setFraction(float f) {
        fraction = f;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // The time is this.fraction × fraction divided by this.fraction, which is just the
        // animation fraction, so setFraction must set a nonzero value. For example, animating from
        // 0 to 100 at fraction 0.5 gives t = -0.5 and 100 × (0.25 × 0.3508 + 1) ≈ 108.8. At
        // fraction 1, t = 0 and the result is exactly 100.
        return computeEaseOutBack(this.fraction * fraction, startValue, endValue - startValue, this.fraction);
    }

    public Float computeEaseOutBack(float time, float startValue, float change, float duration) {
        time = (time / duration) - 1.f;
        return change * (time * time * ((overshootTension + 1) * time + overshootTension) + 1.f) + startValue;
    }
}
