/*
 * A short-lived smoke or fire puff drawn with a fixed transform, optionally desaturated to grey.
 * Each draw call paints one frame, jitters the position and fades it, and the caller discards the
 * puff once draw returns false.
 */
package com.tallarix.ww2planes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Damage {
	private int alpha=200;
	private int ran=0;
	private Paint paint;
	private Bitmap damagedBitmap;
	private Matrix matrix;
	private ColorMatrix colorMatrix;
	
	public Damage (Bitmap damagedBitmap, boolean grayScaleMode, float[] matrixValues) {
		this.damagedBitmap=damagedBitmap;
		
		//Grayscale
		this.colorMatrix=new ColorMatrix();
		this.matrix=new Matrix();
		matrix.setValues(matrixValues);
		paint=new Paint();
		if(grayScaleMode) {
			colorMatrix.setSaturation(0);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
			paint.setColorFilter(f);
		} else {
			//Reset color filter
			colorMatrix.reset();
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
			paint.setColorFilter(f);
		}
	} 
	
	public boolean draw(Canvas canvas) {
		
		paint.setAlpha(alpha);
		// The same random value is used on both axes, so the puff shakes along a diagonal, and
		// postTranslate accumulates the offsets across frames.
		ran=Util.getRandomInteger(-1, 1);
		if (!damagedBitmap.isRecycled()) matrix.postTranslate(ran, ran);
		canvas.drawBitmap(damagedBitmap, matrix, paint);
		// Alpha starts at 200 and loses 15 per frame, so it is 5 after 13 calls and -10 on the
		// 14th, which is when draw reports false.
		alpha-=15;
		
		if (alpha<=0) return false;
		
		return true;	
	}
	
	/**
	 * Plane hands its own damaged bitmaps to every Damage it creates, so recycling here also
	 * affects the plane and all other puffs using that Bitmap.
	 */
	public void recycle() {
		paint=null;
		colorMatrix=null;
		damagedBitmap.recycle();	
	}
}
