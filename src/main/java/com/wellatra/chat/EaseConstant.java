/*
 * Declares no members; ChatConstants extends it and adds two icon sizes.
 */
package com.wellatra.chat;

public class EaseConstant {

}
