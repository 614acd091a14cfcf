package com.arcsoft.show.engine;

import android.graphics.Bitmap;

/**
 * Wrapper for native image routines that process the bitmap in place.
 */
public class SkinSoft {

    /**
     * No state is held; both routines are static.
     */
    public SkinSoft(){
    	
    }
	/**
	 * 利用美肤算法实现的美颜算法
	 * @param bitmap	需要处理的图片
	 * @param filterParam	需要的模糊度，该值取大概范围为10-100，值越大越模糊
	 * @param threshold	原始图片跟模糊后的图片的差值阀值，超过该阀值像素值处理不变，小于等于阀值的像素值用下面的公式计算。
	 * @param sharpenParam	经过模糊处理后的图像再进行锐化处理的锐化参数，范围是大概是0-1.7，值越大处理后的图像越清晰
	 * @param blendParam		当图片检测人脸时候处理后新图像和原始图像进行混合的权值，范围在0~1之间 0表示完全使用新图像，1表示完全使用原始图像
	 * @param type			当type=0时表示直接美颜，type=1表示整个处理过程都在AP上做完，参数传值SJF方式处理
	 */
    static public native void Skin_Soft(Bitmap bitmap,double filterParam,double threshold,double sharpenParam,double blendParam,int type);
	
    /**
     * 背景模糊
     * @param bitmap	需要处理的图片
     * @param centerX	中心点的x值
     * @param centerY	中心点的y值
     * @param radius	中心点保持清晰的半径
     */
    static public native void Soft_Focus(Bitmap bitmap,int centerX,int centerY,int radius);
}
