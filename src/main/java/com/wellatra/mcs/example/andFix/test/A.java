package com.wellatra.mcs.example.andFix.test;

/**
 * The class the hot-patch demo (example.andFix.andfix.MainActivity) logs from.
 */
public class A {

    public static String describe(String s) {
        return "A:" + s;
    }

    public String combine(String s1, String s2) {
        return s1 + s2;
    }

    public int getValue() {
        return 1;
    }
}
