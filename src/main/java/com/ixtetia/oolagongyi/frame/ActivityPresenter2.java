/*
 * Base for presenters that keep the hosting BaseActivity and a Model instance, both fixed at
 * construction, for subclasses to use.
 */
package com.ixtetia.oolagongyi.frame;

import androidx.annotation.NonNull;

public abstract class ActivityPresenter2<T extends Model> {
    protected final BaseActivity activity;
    protected final T model;

    public ActivityPresenter2(@NonNull BaseActivity activity, @NonNull T model) {
        this.activity = activity;
        this.model = model;
    }
}
