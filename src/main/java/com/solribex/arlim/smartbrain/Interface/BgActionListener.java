package com.solribex.arlim.smartbrain.Interface;

/**
 * Inteface for ActionListener
 *
 */
public interface BgActionListener {
	/**
	 * Callback with no arguments, so an implementer must hold any state it needs.
	 */
	public void OnBgActionListener();
}
