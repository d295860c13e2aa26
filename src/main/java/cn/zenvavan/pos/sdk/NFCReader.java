/*
 * Declares NFC sniffing: a listener receives each connected card, which reads and writes data by
 * integer block index.
 */
package cn.zenvavan.pos.sdk;

/**
 * NFC 读卡器。
 */
public interface NFCReader {

	void sniffing(OnSniffingListener listener);

	interface OnSniffingListener {
		void onCardConnected(NFCCard card);
	}

	interface NFCCard {
		int getCardType();

		byte[] readData(int blockIndex);

		void writeData(int blockIndex, byte[] blockData);
	}
}
