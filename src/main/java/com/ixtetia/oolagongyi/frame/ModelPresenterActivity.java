/*
 * AppCompatActivity base that builds its presenter through createPresenter during onCreate and
 * exposes it via getPresenter.
 */
package com.ixtetia.oolagongyi.frame;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class ModelPresenterActivity<T extends ActivityPresenter<F>, F extends ModelPresenterActivity> extends AppCompatActivity {
    private T presenter = null;

    public final T getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; getPresenter returns null until this point.
        presenter = createPresenter();
    }

    protected abstract T createPresenter();

    protected abstract Class<F> getModelClass();
}
