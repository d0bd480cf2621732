// Stand-in for OkRx, OkGo's RxJava 1 adapter, which no registry serves: the request runs when the
// Observable is subscribed (on RxJava's io threads); a 2xx answer is converted and emitted, any
// other answer or a failed request ends the Observable with an error.
package com.lzy.okrx;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RxAdapter<T> implements CallAdapter<Observable<T>> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<T>();
    }

    @Override
    public <C> Observable<T> adapt(final Call call, final Converter<C> converter) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Subscriber<? super T> subscriber) {
                try {
                    Response response = call.clone().execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    T value = (T) converter.convertResponse(response);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(value);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
