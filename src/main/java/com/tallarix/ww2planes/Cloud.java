/*
 * A cloud sprite that drifts sideways while fading in and then out. Each draw call paints one
 * frame and advances the fade and position. It returns true once the cloud has faded back to
 * nothing, so the caller can drop it.
 */
package com.tallarix.ww2planes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Cloud {
	
	private float x, y;
	int speed;
	private boolean disapearing=false;
	private Bitmap cloud;
	private Paint paint;
	private int alpha;
	
	public Cloud (float x, float y, Bitmap cloud, int speed) {
		this.x=x;
		this.y=y;
		this.speed=speed;
		this.cloud=cloud;
		
		//Transparency setup
		paint=new Paint();
		paint.setDither(true);
		alpha=0;
	}
	
	public boolean draw(Canvas canvas) {
		paint.setAlpha(alpha);
		canvas.drawBitmap(this.cloud, x, y, paint);
		if (disapearing==false) {
			alpha+=2;
		}
		if (disapearing==true) {
			alpha-=2;
		}
		x=x+speed;
		// Alpha rises by 2 from 0, so it reaches exactly 250 after 125 frames and starts falling;
		// the fade back to 0 takes another 125 frames.
		if (disapearing==false&&alpha==250) {
			disapearing=true;
		}
		if (disapearing==true&&alpha==0) {
			return true;
		}
		return false;	
	}
	
	public void recycle() {
		paint=null;
		cloud.recycle();
	}
}
