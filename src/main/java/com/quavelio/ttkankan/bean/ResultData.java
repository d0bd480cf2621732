/*
 * Generic reply wrapper: a status code, a message, and a typed payload.
 */
package com.quavelio.ttkankan.bean;

/**
 * Reply envelope of the celebration service: code 0 means success, data carries the result.
 */
public class ResultData<T> {

	public Integer code;
	public String msg;
	public T data;
}
