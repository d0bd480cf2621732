/*
 * Declares an empty marker annotation that reflection can read at runtime.
 */
package com.quavelio.ttkankan.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
}
