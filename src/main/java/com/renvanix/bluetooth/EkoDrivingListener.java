/*
 * Callback receiving an int array of driving values in the documented order.
 */
package com.renvanix.bluetooth;

public interface EkoDrivingListener {
	/**
	 * 
	 * @param values
	 *            [
	 *            Kierownica,Hamowanie,CrUp,CrDown,Bieg,RPM,OBR,Pedal,Paliwo,FMS]
	 */
	public void OnReceive(int[] values);
}
