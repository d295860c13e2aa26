/*
 * Common release contract: capabilities that extend this interface are freed by calling destory
 * when their owner's lifecycle ends.
 */
package cn.zenvavan.pos.sdk;

/**
 * 需要在生命周期结束时释放的能力。
 */
public interface Initializer {

	void destory();
}
