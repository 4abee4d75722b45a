/*
 * Callback interface handing received data to a listener as one string.
 */
package com.renvanix.bluetooth;

public interface OnSkautReceive {
	public void OnReceive(String data);
}
