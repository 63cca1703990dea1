/*
 * Holds a rank icon with a visibility flag (off by default) and a rank number; draws the icon
 * offset from the given point.
 */
package com.tallarix.ww2planes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Rank {
	public Bitmap rankBitmap;//级别图标
	
	public boolean showRank;
	
	
	public int rankNum = 0;
	
	private Paint paint;

	
	public Rank(Bitmap rankBitmap){
		this.rankBitmap = rankBitmap;
		paint = new Paint();
		//默认不显示
		showRank = false;
	}
	
	public boolean draw(float xx,float yy,Canvas canvas){
		//在[X,Y]处绘制等级图标
		canvas.drawBitmap(rankBitmap, 10+xx, 30+yy, paint);
		// Always reports true.
		return true;
	}
}
