package com.arcsoft.camera.systemmgr;

/**
 * Generic event sink that many managers share. The meaning of param depends on the event code.
 */
public interface IBase {
	/**
	 * handles event
	 * 
	 * @param event
	 *            event type
	 * @param param
	 *            input parameters for event
	 * @return event handling result
	 */
	public int handleEvent(int event, Object param);
}
