// Stand-in for the POS terminal's device service type RequestInvoke (a business-service call).
package cn.zenvavan.service.bizInvoke;

public class RequestInvoke {

	public final String sdCode;
	public final String bpId;
	public final byte[] data;

	public RequestInvoke(String sdCode, String bpId, byte[] data) {
		this.sdCode = sdCode;
		this.bpId = bpId;
		this.data = data;
	}
}
