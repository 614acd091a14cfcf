/*
 * Mutable width and height pair with comparison and copy helpers; isSameSize returns false and
 * copyFrom does nothing for a null argument.
 */
package com.arcsoft.camera.engine.def;

public class MSize {
	public MSize(){}

	public MSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public int width;
	public int height;

	public boolean isSize(int x,int y){
		return ((width == x)&&(height == y));
	}

	public boolean isSameSize(MSize other){
		if(other != null){
			return isSize(other.width,other.height);
		}
		return false;
	}

	public void copyFrom(MSize other){
		if(other != null){
			width = other.width;
			height = other.height;
		}
	}
	
	public String toString(){
		return new String("MSize: width = " + width + " height= " + height);
	}
}
