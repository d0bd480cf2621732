// Stand-in for the OkGo HTTP library, which no registry serves: turns an OkHttp answer into the
// value a request delivers (see GetRequest.getCall).
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    T convertResponse(Response response) throws Exception;
}
