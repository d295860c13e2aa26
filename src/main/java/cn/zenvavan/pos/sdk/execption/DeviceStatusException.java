/*
 * Unchecked, so methods that declare it in their throws clause do not force callers to catch it.
 */
package cn.zenvavan.pos.sdk.execption;

/**
 * 设备状态异常：设备服务未绑定或未准备好。
 */
public class DeviceStatusException extends RuntimeException {

	public DeviceStatusException(String message) {
		super(message);
	}
}
