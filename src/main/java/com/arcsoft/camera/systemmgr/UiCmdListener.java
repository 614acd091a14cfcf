package com.arcsoft.camera.systemmgr;

/**
 * Receives UI commands by id; the meaning of the returned code belongs to each implementation.
 */
public interface UiCmdListener {

	/**
	 * Handles a UI command.
	 * 
	 * @param cmdId
	 *            UI command ID
	 * @param param
	 *            command parameters
	 * @return result code
	 */
	public int onCommand(int cmdId, Object param);
}
