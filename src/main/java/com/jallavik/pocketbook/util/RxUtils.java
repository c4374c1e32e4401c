package com.jallavik.pocketbook.util;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Runs the Single on the io scheduler and delivers on the main thread.
     */
    public static <T> SingleSource<T> toSimpleSingle(Single<T> upstream) {
        // Shaped like SingleTransformer.apply, so it can be passed as
        // compose(RxUtils::toSimpleSingle).
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
