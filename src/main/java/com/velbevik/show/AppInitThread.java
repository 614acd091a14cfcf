/*
 * Background thread that creates the app's folders first, then records the screen size and the
 * screen suffix for the given application.
 */
package com.velbevik.show;

class AppInitThread extends Thread {
	
	final MyApplication application;
	
	AppInitThread(MyApplication application){
		this.application = application;
	}
	
	@Override
	public void run() {
		application.initFolders();
		Common.initScreenSize(application);
		Common.initScreenSuffix(application);
	}
	
}
