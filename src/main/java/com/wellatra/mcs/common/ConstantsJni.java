/*
 * Loads the ConstantsJni native library on class init; ka is implemented there.
 */
package com.wellatra.mcs.common;

public class ConstantsJni {

    static {
        System.loadLibrary("ConstantsJni");
    }

    public static native String ka();

}
