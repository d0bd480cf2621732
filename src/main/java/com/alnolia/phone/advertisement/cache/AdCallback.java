/*
 * Generic callback: a start notice, a result of type T, and an error of type V.
 */
package com.alnolia.phone.advertisement.cache;

public interface AdCallback<T, V> {

    public void onStart();

    public void onResult(T result);

    public void onError(V error);

}
