/*
 * Runtime-retained annotation, readable by reflection, that tags a request class with its endpoint
 * path, its HTTP method (GET unless set) and its response class.
 */
package com.quavelio.ttkankan.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface HttpReqParam {
    String protocal();
    HttpReqMethod method() default HttpReqMethod.HTTP_GET;
    Class<?> responseType();

    public static enum HttpReqMethod {
        HTTP_GET,
        HTTP_POST
    }
}
