// Stand-in for the POS terminal's device service result type SamResult (a PSAM reply).
package cn.zenvavan.service.sam;

public class SamResult {

	/** 0 成功，其它为失败。 */
	public final int code;
	/** 卡片应答（APDU 响应）。 */
	public final byte[] data;

	public SamResult(int code, byte[] data) {
		this.code = code;
		this.data = data;
	}
}
