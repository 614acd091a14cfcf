package com.rockerhieu.emojicon.emoji;

/**
 * Stand-in for com.rockerhieu.emojicon.emoji.Emojicon of the emojicon library (rockerhieu): one
 * emoji, as its text and, for keys drawn from a resource (the delete key), an icon.
 */
public class Emojicon {

	private int icon;
	private String emoji;

	public Emojicon() {
	}

	public static Emojicon fromCodePoint(int codePoint) {
		Emojicon emojicon = new Emojicon();
		emojicon.emoji = new String(Character.toChars(codePoint));
		return emojicon;
	}

	public static Emojicon fromChar(char ch) {
		Emojicon emojicon = new Emojicon();
		emojicon.emoji = Character.toString(ch);
		return emojicon;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getEmoji() {
		return emoji;
	}
}
