/*
 * Runs a ViewPager that ignores touch input until setScrollable(true), because both touch hooks
 * return false without calling the superclass. Its offscreen page limit can be set to 0 by writing
 * ViewPager's private limit field through reflection and then repopulating. Reflection errors are
 * printed, and any step not yet done is skipped.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewPagerCompat extends ViewPager {

  private static final int DEFAULT_LIMIT = 0;
  private boolean isCanScroll = false;

  public ViewPagerCompat(Context context) {
    super(context);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (!isCanScroll) {
      return false;
    } else {
      return super.onInterceptTouchEvent(event);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isCanScroll) {
      return false;
    } else {
      return super.onTouchEvent(event);
    }
  }

  public ViewPagerCompat(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setOffscreenPageLimit(int limit) {
    // Negative limits are clamped to 0; reflection is needed for 0 because ViewPager's own setter
    // raises any value below 1 to 1.
    if (limit < DEFAULT_LIMIT) {
      limit = DEFAULT_LIMIT;
    }
    if (limit != getOffscreenPageLimit()) {
      try {
        // The lookup uses getClass().getSuperclass(), which resolves to ViewPager only for direct
        // ViewPagerCompat instances.
        Field mLimit = getClass().getSuperclass().getDeclaredField("mOffscreenPageLimit");
        if (mLimit != null) {
          mLimit.setAccessible(true);
          mLimit.set(this, limit);
          mLimit.setAccessible(false);
        }
        // populate() rebuilds the retained pages so the new limit takes effect at once rather than
        // on the next page change.
        Method populate = getClass().getSuperclass().getDeclaredMethod("populate");
        populate.setAccessible(true);
        populate.invoke(this);
        populate.setAccessible(false);

      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  public void setScrollable(boolean scrollable) {
    isCanScroll = scrollable;
  }
}
