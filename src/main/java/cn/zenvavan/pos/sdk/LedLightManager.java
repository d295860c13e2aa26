/*
 * Declares LED control, with one call that sets a color type on or off.
 */
package cn.zenvavan.pos.sdk;

/**
 * LED 灯。
 */
public interface LedLightManager {

	void setLedlightState(int colorType, boolean isTurnOn);
}
