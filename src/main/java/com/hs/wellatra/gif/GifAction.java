/*
 * Callback that reports a parse status together with a frame index.
 */
package com.hs.wellatra.gif;

public interface GifAction{

	public void parseOk(boolean parseStatus,int frameIndex);

}
