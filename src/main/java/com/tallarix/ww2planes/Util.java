package com.tallarix.ww2planes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.Random;

public class Util {
	private static final Random random=new Random();
	
	/**
	 * Both ends are included: getRandomInteger(0, 2) gives 0, 1 or 2.
	 */
	public static int getRandomInteger(int min, int max) {
		return min+random.nextInt(max-min+1);
	}
	
	public static float getRandomFloat(float min, float max) {
		return min+random.nextFloat()*(max-min);
	}
	
	/**
	 * Returns a gray copy of the bitmap, drawn through a colour matrix of saturation 0.
	 */
	public static Bitmap getGrayscaleBitmap(Bitmap bitmap) {
		Bitmap grayscale=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix colorMatrix=new ColorMatrix();
		colorMatrix.setSaturation(0);
		Paint paint=new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		new Canvas(grayscale).drawBitmap(bitmap, 0, 0, paint);
		return grayscale;
	}
}
