package cn.sylarel.lib.base.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换: io线程请求, 主线程回调
 */
public class SchedulersCompat {

    private static final Observable.Transformer IO_TRANSFORMER = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    private SchedulersCompat() {
    }

    /**
     * Raw return type: callers compose it both before and after flatMap(HttpResultFunc), some
     * with an explicit type argument naming the unwrapped type.
     */
    public static <T> Observable.Transformer applyIoSchedulers() {
        return IO_TRANSFORMER;
    }
}
