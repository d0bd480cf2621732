// Stand-in for the OkGo HTTP library, which no registry serves: turns a prepared OkHttp call and
// the converter for its answer into what GetRequest.getCall returns (e.g. an Observable).
package com.lzy.okgo.adapter;

import com.lzy.okgo.convert.Converter;

import okhttp3.Call;

public interface CallAdapter<R> {

    <T> R adapt(Call call, Converter<T> converter);
}
