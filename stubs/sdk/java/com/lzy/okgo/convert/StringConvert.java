// Stand-in for the OkGo HTTP library, which no registry serves: reads an answer's body as text
// (the charset the answer names, else UTF-8).
package com.lzy.okgo.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {

    public static StringConvert create() {
        return new StringConvert();
    }

    @Override
    public String convertResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        try {
            return body != null ? body.string() : "";
        } finally {
            response.close();
        }
    }
}
