/*
 * Declares an empty public class in com.wellatra.hem, with no members.
 */
package com.wellatra.hem;

public class HEMConstants {
}
