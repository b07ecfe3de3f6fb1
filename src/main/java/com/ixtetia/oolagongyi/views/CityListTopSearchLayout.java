/*
 * A search bar that turns edits of its text field into listener callbacks. After each edit, the
 * TextWatcher shows or hides the close icon, the result label and the cancel text, and sets the
 * field's right margin. It calls onSearchStarted for non-blank text and onSearchCleared for blank
 * text, and it also pushes non-blank text into mSearchSubject. setupSearchDebounce turns that
 * stream into onSearchQueryChanged calls on the main thread once typing has paused for 500 ms.
 * ButterKnife binds the views in the constructor, before onFinishInflate attaches the listeners.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class CityListTopSearchLayout extends ConstraintLayout {


    @BindView(R.id.edt_search)
    AppCompatEditText mEdtSearch;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_result)
    TextView mTvResult;

    private LayoutParams mEdtLayoutParams;

    private CompositeDisposable mCompositeDisposable;

    private OnSearchLayoutListener mListener;

    public CityListTopSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_city_list_top_search, this);
        ButterKnife.bind(this);
    }

    public AppCompatEditText getEdtSearch() {
        return mEdtSearch;
    }

    public String getSearchContent() {
        return mEdtSearch.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The watcher changes rightMargin on this params object in place.
        mEdtLayoutParams = (LayoutParams) mEdtSearch.getLayoutParams();

        // Both the cancel text and the close icon only clear the field; the watcher's blank branch
        // then hides the extra views and calls onSearchCleared.
        mTvCancel.setOnClickListener(v -> {
            mEdtSearch.setText("");
        });

        mIvClose.setOnClickListener(v -> {
            mEdtSearch.setText("");
        });

        setupSearchDebounce();

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of only spaces counts as blank. onSearchStarted fires on every non-blank
                // edit, not just the first.
                if (s.toString().trim().length() > 0) {
                    mIvClose.setVisibility(View.VISIBLE);
                    if (mShowResultOnInput) {
                        mTvResult.setVisibility(View.VISIBLE);
                        mTvCancel.setVisibility(View.VISIBLE);
                        mEdtLayoutParams.rightMargin = 0;
                        if (mListener != null) {
                            mListener.onSearchStarted(mEdtSearch);
                        }
                    }

                    if (mSearchSubject != null) {
                        mSearchSubject.onNext(s.toString().trim());
                    }
                } else {
                    mIvClose.setVisibility(View.GONE);
                    mTvResult.setVisibility(View.GONE);
                    mTvCancel.setVisibility(View.GONE);
                    // The 15dp margin is looked up once and cached; 0 means it has not been loaded
                    // yet.
                    if (mCancelMargin == 0) {
                        mCancelMargin = ResourceUtils.getDimensionPixel(R.dimen.dp_15);
                    }
                    mEdtLayoutParams.rightMargin = mCancelMargin;

                    if (mListener != null) {
                        mListener.onSearchCleared(mTvCancel);
                    }
                }
            }
        });
    }

    private boolean mShowResultOnInput = true;

    public void setCompositeDisposable(CompositeDisposable compositeDisposable) {
        this.mCompositeDisposable = compositeDisposable;
    }

    public void setEdtHint(String hint) {
        if (mEdtSearch != null) {
            mEdtSearch.setHint(hint);
        }
    }

    public void setOnTopSearchLayoutListener(OnSearchLayoutListener mListener) {
        this.mListener = mListener;
    }

    public interface OnSearchLayoutListener {
        void onSearchStarted(View editText);

        void onSearchQueryChanged(String query);

        void onSearchCleared(View view);
    }

    private PublishSubject<String> mSearchSubject;
    private int mCancelMargin;

    {
        mSearchSubject = PublishSubject.create();
    }

    // 输入停止500毫秒后才在主线程通知搜索内容
    private void setupSearchDebounce() {
        mSearchSubject.debounce(500, TimeUnit.MILLISECONDS)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Observer<String>() {

                          @Override
                          public void onSubscribe(Disposable d) {
                              // The disposable is tracked only if setCompositeDisposable was
                              // called before onFinishInflate made this subscription; a later call
                              // does not add it.
                              if (null != mCompositeDisposable) {
                                  mCompositeDisposable.add(d);
                              }
                          }

                          @Override
                          public void onNext(String s) {
                              LogUtils.errorTagged("view", s);
                              // Clearing the field pushes nothing into the subject, so earlier
                              // text can still come out of the debounce. For example, typing "ab"
                              // and clearing the field within 500 ms still emits "ab", and this
                              // check against the current trimmed text drops it.
                              if (mListener != null && s.equals(getSearchContent().trim())) {
                                  mListener.onSearchQueryChanged(s);
                              }
                          }

                          @Override
                          public void onError(Throwable e) {
                          }

                          @Override
                          public void onComplete() {
                          }
                      });
    }
}
