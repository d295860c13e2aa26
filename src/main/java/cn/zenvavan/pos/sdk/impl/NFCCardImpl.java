/*
 * Wraps a remote INFCCard handle as the SDK's NFCCard, forwarding card-type queries and block
 * reads and writes. With a null handle, or after a RemoteException, getCardType returns -1,
 * readData returns null and writeData does nothing.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.RemoteException;

import cn.zenvavan.pos.sdk.NFCReader;
import cn.zenvavan.service.nfc.INFCCard;

class NFCCardImpl implements NFCReader.NFCCard{
	private INFCCard cardService;
	NFCCardImpl(INFCCard card)
	{
		this.cardService = card;
	}
	@Override
	public int getCardType() {
		if(cardService != null)
		{
			try {
				return cardService.getCardType();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	public byte[] readData(int blockIndex) {
		if(cardService != null)
		{
			try {
				return cardService.readData(blockIndex);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void writeData(int blockIndex, byte[] blockData) {
		if(cardService != null)
		{
			try {
				cardService.writeData(blockIndex, blockData);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
