/*
 * Empty base class shared by the response types in this package.
 */
package com.alnolia.phone.model.response;

public class BaseResponse {
}
