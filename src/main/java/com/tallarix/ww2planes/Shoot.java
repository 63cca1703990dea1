/*
 * Draws a bitmap through a matrix built from a nine-value array, shaking and dimming it each call
 * until draw reports the effect has ended.
 */
package com.tallarix.ww2planes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Shoot {
	private Bitmap shootBitmap;
	private Paint paint;
	
	private int alpha = 120;
	private Matrix matrix;
	
	private int ran = 0;
	
	public Shoot(Bitmap shootBitmap,float[] f) {
		this.shootBitmap = shootBitmap;
		matrix = new Matrix();
		matrix.setValues(f);
		paint = new Paint();
	}

	// 随机抖动后绘制；返回false表示效果已结束
	public boolean draw(Canvas canvas){
		ran = Util.getRandomInteger(-5, 5);
		// Shifts add up across calls, and both axes get the same offset.
		matrix.postTranslate(ran, ran);
		paint.setAlpha(alpha);
		canvas.drawBitmap(shootBitmap, matrix, paint);
		
		// Alpha runs 120, 70, 20, so it is drawn twice and the second call returns false.
		alpha -= 50;
		return alpha>40;
	}

	public void recycle() {
		 paint = null;
		 shootBitmap.recycle();
	}
	
	
}
