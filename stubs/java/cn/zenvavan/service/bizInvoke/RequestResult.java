// Stand-in for the POS terminal's device service type RequestResult (reply to a RequestInvoke).
package cn.zenvavan.service.bizInvoke;

public class RequestResult {

	/** 0 成功，-1 服务不可用，其它为失败。 */
	public final int code;
	public final String token;
	public final byte[] data;

	public RequestResult(int code, String token, byte[] data) {
		this.code = code;
		this.token = token;
		this.data = data;
	}
}
