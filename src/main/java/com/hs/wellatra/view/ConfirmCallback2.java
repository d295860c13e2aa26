/*
 * ConfirmCallback plus thrid(), which ConfirmDialog calls for its third button.
 */
package com.hs.wellatra.view;

public	interface ConfirmCallback2{
	public void frist();
	public void second();
	public void thrid();
	public void dismiss();
}
