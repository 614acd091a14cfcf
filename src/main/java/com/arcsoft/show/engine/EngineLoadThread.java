package com.arcsoft.show.engine;

import com.velbevik.show.utils.LogUtils;

/**
 * 引擎加载线程
 *
 */
class EngineLoadThread extends Thread {

	final Engine engine;

	EngineLoadThread(Engine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		// Waiters on engine.lock must see false until every store below has loaded.
		engine.initialized = false;
		//美妆样式初始化
		long t1 = System.currentTimeMillis();
		engine.styleMgr.initStyles(engine.context);
		LogUtils.debug(Engine.TAG, "mStyleMgr: " + (System.currentTimeMillis() - t1));

		//美颜参数项
		long t2 = System.currentTimeMillis();
		engine.featureStore.load(engine.context);
		LogUtils.debug(Engine.TAG, "mFeatureStore: " + (System.currentTimeMillis() - t2));

		long t3 = System.currentTimeMillis();
		engine.makeupStore.loadGroups(engine.context);
		LogUtils.debug(Engine.TAG, "mMakeupStore: " + (System.currentTimeMillis() - t3));

		long t4 = System.currentTimeMillis();
		// 美发
		engine.hairGroup.initialize(engine.context);
		LogUtils.debug(Engine.TAG, "mHairGroup: " + (System.currentTimeMillis() - t4));

		long t5 = System.currentTimeMillis();
		engine.getTemplateDir();
		LogUtils.debug(Engine.TAG, "getTemplateDir: " + (System.currentTimeMillis() - t5));
		// The flag is set and waiters are woken under the lock, so a waiter that checks
		// initialized cannot miss the notify.
		synchronized (engine.lock) {
			engine.initialized = true;
			engine.lock.notifyAll();
		}
		if (engine.initListener != null) {
			engine.initListener.onInitSuccess();
		}
	}
}
