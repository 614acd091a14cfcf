/*
 * Template entry with an int id, name, icon, image and a list of TextItemInfo, read and written
 * through plain accessors. There is no decode step, so its strings and list items are kept exactly
 * as stored, and name can be set but not read back.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class WordTemplateItemInfo {

	private int id;
	private String name;
	private String icon;
	private String image;
	private List<TextItemInfo> list;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<TextItemInfo> getList() {
		return list;
	}

	public void setList(List<TextItemInfo> list) {
		this.list = list;
	}
}
