/*
 * Declares PSAM access: one raw command byte array in, a SamResult out; Initializer adds destory.
 */
package cn.zenvavan.pos.sdk;

import cn.zenvavan.service.sam.SamResult;

/**
 * PSAM 卡指令。
 */
public interface PsamManager extends Initializer {

	SamResult doCommand(byte[] cmd);
}
