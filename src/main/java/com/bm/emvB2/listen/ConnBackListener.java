/*
 * Callbacks for the reconnect outcome: reconnected, disconnected or timed out.
 */
package com.bm.emvB2.listen;

/**
 * 重连回调监听器
 */
public interface ConnBackListener {

	public void onReconnected();

	public void onDisConnected();
	
	public void onTimeOut();
}
