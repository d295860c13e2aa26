/*
 * Declares an empty class with no fields or methods.
 */
package com.hs.wellatra.utils;

public class RecordingDialog {
	
}
