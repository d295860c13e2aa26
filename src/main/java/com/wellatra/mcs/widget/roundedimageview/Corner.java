/*
 * Empty marker annotation kept only in source, not in compiled classes.
 */
package com.wellatra.mcs.widget.roundedimageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
}
