/*
 * Result of a sign-in call: a result code, the user's score, a done value, day counters (days,
 * today, nextday) and an error message. Every field except errmsg is an int, so URLDecode decodes
 * only errmsg in place. Call it once after parsing and before showing the message.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

/**
 * 签到接口返回结果
 */
public class SignInRes extends CommonRes {

	private int code;
	private int myscore;
	private int done;
	private int days;
	private int today;
	private int nextday;
	private String errmsg;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getMyscore() {
		return myscore;
	}
	public void setMyscore(int myscore) {
		this.myscore = myscore;
	}
	public int getDone() {
		return done;
	}
	public void setDone(int done) {
		this.done = done;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public int getToday() {
		return today;
	}
	public void setToday(int today) {
		this.today = today;
	}
	public int getNextday() {
		return nextday;
	}
	public void setNextday(int nextday) {
		this.nextday = nextday;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	@Override
	public void URLDecode() {
		errmsg = RPCClient.urlDecode(errmsg);
	}
}
