/*
 * Button events a ConfirmDialog sends back to its caller.
 */
package com.hs.wellatra.view;

public	interface ConfirmCallback{
		public void frist();
		public void second();
		public void dismiss();
	}
