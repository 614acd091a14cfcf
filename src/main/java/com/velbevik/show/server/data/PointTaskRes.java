/*
 * Response for the point task list: a result code, today's score and the tasks. URLDecode decodes
 * each non-null task in order and does nothing when the list is absent. The code and todayscore
 * are ints and need no decoding.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class PointTaskRes extends CommonRes {
	
	private int code;
	private int todayscore;
	private List<PointTaskInfo> list;
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public int getTodayscore() {
		return todayscore;
	}
	
	public void setTodayscore(int todayscore) {
		this.todayscore = todayscore;
	}
	
	public List<PointTaskInfo> getList() {
		return list;
	}
	
	public void setList(List<PointTaskInfo> list) {
		this.list = list;
	}
	
	public void URLDecode() {
		
		if(list != null) {
			for (int i = 0; i < list.size(); i ++) {
				PointTaskInfo info = list.get(i);
				if(info != null) {
					info.URLDecode();
				}
			}
		}
	}
}
