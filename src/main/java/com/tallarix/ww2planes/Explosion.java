/*
 * A one-frame explosion flash drawn at a given transform, optionally greyscale. Each draw call
 * shifts the flash by a random offset and paints it. Draw always returns false, so a caller that
 * drops items on false, as Plane does, shows each flash for a single frame.
 */
package com.tallarix.ww2planes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Explosion {
	private int alpha=240;
	private int ran1=0;
	private int ran2=0;
	private Paint paint;
	private Matrix matrix;
	private Bitmap explosionBitmap;
	private ColorMatrix colorMatrix;
	
	public Explosion (Bitmap explosionBitmap, boolean grayScaleMode, float[] matrixValues) {
		this.explosionBitmap=explosionBitmap;
		matrix=new Matrix();
		matrix.setValues(matrixValues);
		paint=new Paint();
		colorMatrix=new ColorMatrix();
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
		// The x and y offsets are drawn independently from Util.getRandomInteger(-15, 15), which
		// scatters successive flashes around the aircraft.
		ran1=Util.getRandomInteger(-15, 15);
		ran2=Util.getRandomInteger(-15, 15);
		matrix.postTranslate(ran1, ran2);
		canvas.drawBitmap(explosionBitmap, matrix, paint);
		
		return false;
	}
	
	/**
	 * Plane passes its own explosionBitmap to every Explosion it makes, so recycling it here
	 * affects all holders of that Bitmap.
	 */
	public void recycle() {
		paint=null;
		colorMatrix=null;
		explosionBitmap.recycle();	
	}
}
