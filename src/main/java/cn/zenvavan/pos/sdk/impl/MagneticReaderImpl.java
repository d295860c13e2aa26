/*
 * Connects to the magnetic card service through the shared WeiposImpl, reads raw swipe bytes and
 * decodes them into track strings. readCard reconnects if the binder has died and fetches the raw
 * bytes. getCardDecodeData and getCardDecodeThreeTrackData pass those bytes to decodeSecondTrack
 * or decodeThreeTracks, which cut fixed 88-byte windows and give each one to decodeTrack.
 * decodeTrack cuts the window at the first pair of 0xff bytes, inverts its bits, unpacks 5-bit
 * groups and keeps the longest parity-valid string that starts with ';'. destory disconnects and
 * clears the service reference.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.magnetic.IMagneticService;

import java.util.Arrays;

class MagneticReaderImpl implements Initializer,MagneticReader{

	/**
	 * Maps the low four bits of a 5-bit group to a character, so value 11 is the ';' start
	 * sentinel and value 15 is the '?' end sentinel.
	 */
	static final char[] nibbleChars= "0123456789:;<=>?".toCharArray();
    static final char[] charTable = " !'#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_".toCharArray();
    
    /**
     * parityTable[n] is the bit that must sit at bit 4 of a group whose low nibble is n. It is 1
     * exactly when n has an even number of set bits, so the five bits always have odd parity: n=3
     * gives 1 and n=11 gives 0.
     */
    private static final byte[] parityTable = {
        1,0,0,1, 0,1,1,0, 0,1,1,0, 1,0,0,1
    };

    /**
     * Holds the complete 5-bit code for each nibble, with its parity bit at bit 4. For example,
     * entry 0 is 16 and entry 11 is 11.
     */
    private static final byte[] expandedParity = new byte[parityTable.length];

    private WeiposImpl weiposImpl;
    
    private IMagneticService magneticService;
    
    /**
     * Failures are reported through sendInitErr and not thrown. A missing binder leaves
     * magneticService unchanged, which is null when this is called from ensureConnected.
     */
    private void connectService() throws DeviceStatusException
    {  
    	IWeiposService service = weiposImpl.getWeiposService();    	
		try {
			IBinder binder = service.getService("service_magnetic");
			if(binder != null)
			{
				magneticService = IMagneticService.Stub.asInterface(binder);
				if(magneticService != null)
				{
					magneticService.connect(weiposImpl.getPkgName());
				}
			}else
			{				
				weiposImpl.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			weiposImpl.sendInitErr(e.getMessage());
		}
    }

    static {
        for (int i = 0; i < parityTable.length; i++) {
            expandedParity[i] = (byte)(parityTable[i]<<4 | i);
        }
    }
    /**
     * The service is contacted only when checkWeiposService returns true; otherwise
     * magneticService stays null and every read returns null.
     */
    protected MagneticReaderImpl(WeiposImpl weiposImpl) throws DeviceStatusException{
    	this.weiposImpl = weiposImpl;
		if(weiposImpl.checkWeiposService())
		{
			connectService();
		}
	}

	@Override
	public void destory() {
		if(magneticService != null)
		{
			try {
				magneticService.disconnect(weiposImpl.getPkgName());
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			magneticService = null;
		}
	}
	
	/**
	 * The current proxy is kept only if its binder is alive and answers a ping; otherwise it is
	 * dropped and looked up again.
	 */
	private void ensureConnected()
	{
		if(magneticService != null)
		{
			IBinder binder = magneticService.asBinder();
			if(binder.isBinderAlive() && binder.pingBinder())
			{
				return;
			}
		}
		magneticService = null;
		connectService();
	}
	
	@Override
	public byte[] readCard()
	{
		// A proxy must already exist. If the reconnect inside leaves magneticService null, the
		// resulting exception is caught and null is returned.
		if(weiposImpl.checkWeiposService() && magneticService != null)
		{
			try {
				ensureConnected();
				return magneticService.readCard();
			}catch(DeadObjectException e)
			{
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}
	
	@Override
	public String getCardDecodeData()
	{
		String decodeData = null;
		byte[] received = readCard();
		if(received != null)
		{
			// Null comes back when the read fails, when the block is shorter than 270 bytes, or
			// when track 2 does not decode.
			decodeData = decodeSecondTrack(received);
		}
		return decodeData;
	}
    
	@Override
	public String[] getCardDecodeThreeTrackData()
	{
		String[] decodeThreeTrackData = null;
		byte[] received = readCard();
		if(received != null)
		{
			decodeThreeTrackData = decodeThreeTracks(received);
		}
		return decodeThreeTrackData;
	}

    /**
     * Bit 4 of the code must equal parityTable for its low nibble, and any bit above bit 4 makes
     * the check fail. For example, 0x0B (';' with parity 0) passes and 0x1B fails.
     */
    private static boolean isParityValid(int code) {
        int nibble = code & 0xf;
        int ep = code >> 4;
        return (ep == parityTable[nibble]);
    }
    
    /**
     * Returns 0 on a parity failure; no entry of nibbleChars is 0, so callers use 0 as the error
     * marker.
     */
    private static char decodeChar(int code) {
        if (isParityValid(code)) {
            return nibbleChars[code&0xf];
        } else {
            return 0;
        }
    }

    /**
     * Returns the index of the first adjacent pair equal to expected, or 0 when there is none. For
     * {1,2,ff,ff} the result is 2.
     */
    private static int findDoubleEnd(byte[] data, byte expected) {
        int len = 0;
        for (int i = 0; i < data.length - 1; i++) {
            if (data[i] == expected && data[i + 1] == expected) {
                len = i;
                break;
            }
        }
        return len;
    }
    
    // Reads consecutive 5-bit groups from the bit stream, forwards or backwards depending on fromBit and toBit.
    private static byte[] unpackFiveBitGroups(byte[] rawData, int fromBit, int toBit) {

        byte[] aBytes;
        if (fromBit <= toBit) {
            // Reading forwards, group i covers bits fromBit+5i to fromBit+5i+4. Bits are numbered
            // MSB-first: bit k is bit 7-(k&7) of byte k>>3, and the first bit read becomes bit 0
            // of the group. Leftover bits beyond a multiple of five are dropped.
            aBytes = new byte[(toBit - fromBit) / 5];
            for (int i = 0; i < aBytes.length; i++) {
                int b = fromBit + (i * 5);
                byte c = 0;
                for (int j = 0; j < 5; j++) {
                    int r = (rawData[(b + j) >> 3] >> 7 - ((b + j) & 7)) & 1;
                    c |= r << j;
                }
                aBytes[i] = c;
            }
        } else {
            aBytes = new byte[(fromBit - toBit) / 5];
            for (int i = 0; i < aBytes.length; i++) {
                // Reading backwards starts at bit fromBit - 1, so fromBit is an exclusive end.
                int b = fromBit - (i * 5) - 1;
                byte c = 0;
                for (int j = 0; j < 5; j++) {
                    // Reading backwards, the bit nearest fromBit becomes bit 0. For 10 bytes with
                    // startOffset 3, fromBit is 77, giving 15 groups, and the first group reads
                    // bits 76 down to 72.
                    int r = (rawData[(b - j) >> 3] >> 7 - ((b - j) & 7)) & 1;
                    c |= r << j;
                }
                aBytes[i] = c;
            }
        }
        return aBytes;
    }


    /**
     * Find the first group that fails the parity check.
     *
     * @param data the 5-bit data, already unpacked.
     * @return its index, or the length of the input if every group is valid.
     */
    private static int findTerminator(byte[] data) {
        int endSentinel = data.length;
        for (int i = 0; i < data.length; i++) {
            // A zero from decodeChar means a parity failure, so the index found is the first bad
            // group. An empty array gives 0.
            char c = decodeChar(data[i]);
            if (c == 0) {
                endSentinel = i;
                break;
            }
        }
        return endSentinel;
    }

    /**
     * Flips every bit in place; decodeTrack applies it only to its own copy.
     */
    private static void invertBytes(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 0xff;
        }
    }

	
    private static String decodeTrack(byte[] raw) {
        int i = findDoubleEnd(raw, (byte) 0xff);

        // Fewer than five bytes before the double 0xff, or no double 0xff at all (index 0),
        // rejects the track.
        if (i <= 4) {
            return null;
        }

        // Make a copy -- we'll need to mess with the bytes.
        raw = Arrays.copyOf(raw, i);
        invertBytes(raw);

        // Search each offset for ';' .. '?'
        String longestDecode = "";
        // Each of the eight bit offsets from the end of the buffer is tried, reading backwards, so
        // a character can start at any bit of the last byte. Because the comparison below is
        // strict, ties keep the earlier offset.
        for (int startOffset = 0; startOffset < 8; startOffset++) {
            byte[] data = unpackFiveBitGroups(raw, (raw.length * 8) - startOffset, 0);
            // Decode, until we get an end sentinel or error.
            if (decodeChar(data[0]) == ';' && decodeChar(data[1]) != 0) {
                int endSentinel = findTerminator(data);
                StringBuilder builder = new StringBuilder();
                // Starting at 1 drops the ';'. The loop stops at '?' or at the first bad-parity
                // group, so neither appears in the result.
                for (int j = 1; j < endSentinel; j++) {
                    char c = decodeChar(data[j]);
                    if (c == 0 || c == '?') break;
                    builder.append(c);
                }
                if (longestDecode.length() < builder.length()) {
                    longestDecode = builder.toString();
                }
            }
        }

        // If the backward passes give four characters or fewer, one forward pass from bit 0 runs.
        // It replaces the earlier result whenever its start sentinel matches, even if its string
        // is shorter.
        if (longestDecode.length() <= 4) {
            // Try reading the bits in the other direction
            byte[] data = unpackFiveBitGroups(raw, 0, (raw.length * 8) - 0);
            if (decodeChar(data[0]) == ';' && decodeChar(data[1]) != 0) {
                int endSentinel = findTerminator(data);
                StringBuilder builder = new StringBuilder();
                for (int j = 1; j < endSentinel; j++) {
                    char c = decodeChar(data[j]);
                    if (c == 0 || c == '?') break;
                    builder.append(c);
                }
                System.out.println(builder);
                longestDecode = builder.toString();
            }
        }

        // Results under four characters become null, so a result of exactly four characters is
        // returned.
        if (longestDecode == null || longestDecode.length() < 4) {
            return null;
        } else {
            return longestDecode;
        }
    }
    
    
    
    //从返回的刷卡数据提取第二磁道decode后的字符串
    private static String decodeSecondTrack(byte[] rawData)
    {
    	String secondTrack = null;
        // Needs the full block of at least 270 bytes; track 2 is bytes 90 to 177.
        if (rawData.length >= 270) {            // Full block, hopefully no errors.
        	byte[] rawSecondTrack = Arrays.copyOfRange(rawData, 90, 178);
            secondTrack = decodeTrack(rawSecondTrack);
        }
        return secondTrack;
    }
    
    //从返回的刷卡数据提取3条磁道decode后的字符串
    private static String[] decodeThreeTracks(byte[] rawData) {
        String[] tracks = new String[3];
        if (rawData.length >= 270) {            // Full block, hopefully no errors.
            // The tracks are stored in reverse order: bytes 2–89 go to index 2, 90–177 to index 1,
            // and 178–265 to index 0, each 88 bytes. Input shorter than 270 bytes gives three
            // nulls.
            tracks[2] = decodeTrack(Arrays.copyOfRange(rawData, 2, 90));
            tracks[1] = decodeTrack(Arrays.copyOfRange(rawData, 90, 178));
            tracks[0] = decodeTrack(Arrays.copyOfRange(rawData, 178, 266));
        } 
        return tracks;
    }
	
}
