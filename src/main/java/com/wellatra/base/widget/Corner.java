/*
 * Marker annotation with no members, kept in source only and dropped from compiled classes.
 */
package com.wellatra.base.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner{
}
