/*
 * Runs callbacks on RxJava 2 schedulers: repeating and one-shot timers, a countdown in seconds,
 * background loads handed back to the main thread, background actions and a synchronous
 * convert-then-consume step. Each method registers its subscription's Disposable with the caller's
 * CompositeDisposable or list, so disposing or clearing that container stops pending work. The
 * caller owns the container. Errors are ignored, except in requestData, which prints them and
 * clears the holder.
 */
package com.ixtetia.oolagongyi.comm.utils;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.callback.ActionCallback;
import com.ixtetia.oolagongyi.comm.callback.CountdownCallback;
import com.ixtetia.oolagongyi.comm.callback.Converter;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 利用rxjava执行一些操作
 *
 */
public class RxUtils {

    /**
     * 开启定时任务
     *
     * @param interval 间隔时间，单位毫秒
     * @param call     回调
     */
    public static void startInterval(long interval, final ActionCallback call, CompositeDisposable disposables) {
        // With a single period argument, interval waits one full interval before the first tick.
        // After that it fires every interval ms on the main thread until disposed, and it never
        // completes on its own.
        Observable.interval(interval, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (disposables != null) {
                            // The Disposable is added on subscription, before any tick, so the
                            // timer can be cancelled even before it first fires.
                            disposables.add(disposable);
                        }
                    }

                    @Override
                    public void onNext(Long value) {
                        if (call != null) {
                            call.execute();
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

    /**
     * 开启一个定时任务
     *
     * @param delay
     * @param call
     */
    public static void startTimer(long delay, final ActionCallback call, CompositeDisposable disposables) {
        // timer emits once after delay ms and then completes, so call runs at most once.
        Observable.timer(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (disposables != null) {
                            disposables.add(disposable);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (call != null) {
                            call.execute();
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

    /**
     * 开启倒计时
     *
     * @param time     倒计时时间
     * @param callback 回调
     */
    public static void startCountdown(final long time, CountdownCallback callback, CompositeDisposable disposables) {
        // Unlike the other methods, this one requires a non-null disposables container.
        disposables.add(Flowable.intervalRange(0, time, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    if (callback != null) {
                        // intervalRange emits 0 to time-1, the first value at once and then one
                        // per second, and time - 1 - aLong turns that into a count down. With time
                        // 3 the ticks are 2, 1 and 0 at 0 s, 1 s and 2 s, then onFinish runs. With
                        // time 0 nothing is emitted and onFinish runs at once.
                        callback.onTick(time - 1 - aLong);
                    }
                })//每次回调减1s
                .doOnComplete(() -> {
                    if (callback != null) {
                        callback.onFinish();
                    }
                })//结束的回调
                .subscribe());
    }

    /**
     * 开启一个定时任务  并且交给 list 管理
     *
     * @param delay
     * @param call
     */
    public static void startTimerTracked(long delay, final ActionCallback call, List<Disposable> disposables) {
        // Works like startTimer, but the Disposable goes into a plain list and stays there after
        // the timer fires, so the caller must dispose and clear the list.
        Observable.timer(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (disposables != null) {
                            disposables.add(disposable);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (call != null) {
                            call.execute();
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

    @Deprecated
    public static <T, K> void requestAll(Iterable<?extends K> iterable, final ValueHolder<T> holder, CompositeDisposable disposables) {
        Observable.fromIterable(iterable).flatMap((Function<K, ObservableSource<T>>) k -> null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T t) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求一些数据
     *
     * @param holder 数据持有者
     * @param <T>    数据类型
     */
    public static <T> void requestData(final ValueHolder<T> holder, CompositeDisposable disposables) {
        Observable.create((ObservableOnSubscribe<T>) emitter -> {
            if (holder != null) {
                // getValue runs on an io thread, and its result reaches setValue on the main
                // thread. RxJava 2 turns a null onNext into a NullPointerException sent to
                // onError, so a null value ends in holder.clear() rather than setValue(null).
                emitter.onNext(holder.getValue());
            } else {
                emitter.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(T t) {
                if (holder != null) {
                    holder.setValue(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (holder != null) {
                    holder.clear();
                }
            }
        });
    }

    /**
     * 执行一段代码
     *
     * @param action 需要执行的代码
     */
    public static void runAction(final ActionCallback action, CompositeDisposable disposables) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            if (action != null) {
                // The action runs on an io thread; anything it throws is caught by create and sent
                // to the empty onError, so failures pass silently.
                action.execute();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            public void onNext(Object t) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 转换并执行
     * @param t 初始值
     * @param converter 转换
     * @param <T> 初始类型
     * @param <R> 返回值
     */
    public static <T, R> void mapAndSubscribe(T t, Converter<T, R> converter, CompositeDisposable disposables) {
        // No scheduler is set, so convert and accept both run on the calling thread before this
        // method returns. A converter exception or a null result goes to the empty onError, and
        // accept is skipped.
        Observable.just(t)
                .map(converter::convert)
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    public void onNext(@NonNull R r) {
                        if (converter != null) {
                            converter.accept(r);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
