/*
 * Declares magnetic card reading: raw bytes, decoded data, and per-track decoded strings.
 */
package cn.zenvavan.pos.sdk;

/**
 * 磁条卡读卡器。
 */
public interface MagneticReader extends Initializer {

	byte[] readCard();

	String getCardDecodeData();

	String[] getCardDecodeThreeTrackData();
}
