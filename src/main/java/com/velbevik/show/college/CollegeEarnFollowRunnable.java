package com.velbevik.show.college;

/**
 * Adds the score for the Weibo follow task.
 * 
 */
class CollegeEarnFollowRunnable implements Runnable {

	final CollegeEarnWeiboListener listener;

	CollegeEarnFollowRunnable(CollegeEarnWeiboListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// 1004 is the task id for the Weibo follow reward.
		listener.activity.addScoreForTask(1004);
	}
}
