/*
 * Plain holder of a score and a total, read through getters only.
 */
package com.velbevik.show.server.data;

public class MyScoreInfo {

	private int score;
	private int total;

	public int getScore() {
		return score;
	}

	public int getTotal() {
		return total;
	}
}
