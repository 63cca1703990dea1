/*
 * Models one aircraft on screen. update moves it by a randomly varying speed and sets a target
 * heading. draw eases the shown heading toward that target, spawns and animates bullet, smoke and
 * explosion effects, then paints the plane. Callers start effects through the public flags
 * isShooting, isHit and isDamaged; the shooting and hit bursts clear their own flag when done.
 * Above damage level 2 the plane shrinks frame by frame until removePlane is set. One Matrix and
 * one matrixValues buffer are reused by each effect and then by the plane, in that order.
 */
package com.tallarix.ww2planes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;

public class Plane {
	private Bitmap bitmap;
	private Bitmap shootBitmap;
	private Bitmap damagedBitmapWhite, damagedBitmapFire, damagedBitmapBlack, rotatedDam;
	private Bitmap explosionBitmap;
	public Rank rank;
	private int x, y;
	private int rotateDegrees;
	public int planeTurnedDegrees;
	private int currRotateDegrees;
	public String key;
	private Speed speed;
	Matrix matrix;
	private ArrayList<Shoot> shoots;
	private ArrayList<Explosion> explosions;
	private ArrayList<Damage> damages;
	private float[] matrixValues=new float[9];
	private int nrOfRounds;
	private int curentRound;
	private int nrOfHitRounds;
	private int curentHitRound;
	
	private float damagedBitmapScale=1;
	private float planeBitmapScale=1;
	
	private Paint paint;
	private ColorMatrix colorMatrix;
	public boolean grayscaleMode;
	
	private int maxSpeed;
	private int maxDegTurn;
	
	public boolean isCeppelin;
	
	private boolean touched;
	public boolean isHit;
	public int isDamaged;
	
	public boolean isShooting;
	
	public boolean removePlane;
	
	public Plane (Bitmap bitmap, int x, int y, String key, Bitmap shootBitmap, Bitmap explosionBitmap,
			Bitmap damagedBitmapWhite, Bitmap damagedBitmapFire, Bitmap damagedBitmapBlack, boolean grayscaleMode) {
		// This constructor takes the fire bitmap before the black one, so the call reorders them
		// into initPlane's white, black, fire order; the defaults are max speed 4, turn step 3 and
		// isCeppelin false.
		initPlane(bitmap, x, y, key, shootBitmap, explosionBitmap, damagedBitmapWhite, damagedBitmapBlack, damagedBitmapFire, grayscaleMode,
				4, 3, false);
	}
	
	public Plane (Bitmap bitmap, int x, int y, String key, Bitmap shootBitmap, Bitmap explosionBitmap,
			Bitmap damagedBitmapWhite, Bitmap damagedBitmapBlack, Bitmap damagedBitmapFire, boolean grayscaleMode,
			int maxSpeed, int maxDegTurn, boolean isCeppelin) {
		initPlane(bitmap, x, y, key, shootBitmap, explosionBitmap, damagedBitmapWhite, damagedBitmapBlack, damagedBitmapFire, grayscaleMode,
				maxSpeed, maxDegTurn, isCeppelin);
	}
	
	
	private void initPlane(Bitmap bitmap, int x, int y, String key, Bitmap shootBitmap, Bitmap explosionBitmap,
			Bitmap damagedBitmapWhite, Bitmap damagedBitmapBlack, Bitmap damagedBitmapFire, boolean grayscaleMode,
			int maxSpeed, int maxDegTurn, boolean isCeppelin) {
		this.bitmap=bitmap;
		this.x=x;
		this.y=y; 
		// Each speed component starts at Util.getRandomInteger(0, 2) plus 1, so a new plane is
		// never stationary on either axis.
		int ranNumx = Util.getRandomInteger(0, 2)+1;
		int ranNumy = Util.getRandomInteger(0, 2)+1;
		this.speed=new Speed(ranNumx, ranNumy);
		this.rotateDegrees=0;
		this.currRotateDegrees=0;
		this.key=key;
		matrix=new Matrix();
		this.shootBitmap=shootBitmap;
		this.explosionBitmap=explosionBitmap;
		this.damagedBitmapWhite=damagedBitmapWhite;
		this.damagedBitmapBlack=damagedBitmapBlack;
		this.damagedBitmapFire=damagedBitmapFire;
		// The counters start at 1 and stop before the limit, so one shooting burst spawns 19
		// bullets and one hit burst spawns 17 explosions.
		this.nrOfRounds=20;
		this.curentRound=1;
		this.nrOfHitRounds=18;
		this.curentHitRound=1;
		this.shoots=new ArrayList<Shoot>();
		this.explosions=new ArrayList<Explosion>();
		this.damages=new ArrayList<Damage>();
		this.rank=new Rank(null);
		//Grayscale
		colorMatrix=new ColorMatrix();
		paint=new Paint();
		this.grayscaleMode=grayscaleMode;
		this.maxSpeed=maxSpeed;
		this.maxDegTurn=maxDegTurn;
		this.isCeppelin=isCeppelin;
		removePlane=false;
		
		planeTurnedDegrees=0;
		
		setGrayscaleMode();
	}
	
	/**
	 * Call this again after changing grayscaleMode from outside. Saturation 0 gives grey, and
	 * reset restores the identity matrix with normal colours. Effects made later read
	 * grayscaleMode themselves, but those already alive keep the filter they were built with.
	 */
	public void setGrayscaleMode() {
		if(grayscaleMode) {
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
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
	
	public void setMaxSpeed(int speed) {
		this.maxSpeed=speed;
	}
	
	public void setMaxDegTurn (int maxDegTurn) {
		this.maxDegTurn=maxDegTurn;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public Speed getSpeed() {
		return speed;
	}
	
	public void setSpeed(Speed speed) {
		this.speed = speed;
	}

	public void draw(Canvas canvas) {	
		// The heading eases toward rotateDegrees by maxDegTurn per frame, then by 1 once closer.
		// Example: 0 to 10 with a step of 3 gives 3, 6, 9, 10. It takes the short way round, so
		// 180 to -153 turns 27 degrees through -180.
		if (rotateDegrees-currRotateDegrees>180) currRotateDegrees+=360;
		else if (currRotateDegrees-rotateDegrees>180) currRotateDegrees-=360;
		if (currRotateDegrees<rotateDegrees) {
			if (rotateDegrees-currRotateDegrees>=maxDegTurn) currRotateDegrees+=maxDegTurn;
			else currRotateDegrees++;
		}
		else if (currRotateDegrees>rotateDegrees) {
			if (currRotateDegrees-rotateDegrees>=maxDegTurn) currRotateDegrees-=maxDegTurn;
			else currRotateDegrees--;
		}
		
		// Effects are drawn before the plane so it paints over them, and because they overwrite
		// matrix it is reset below before the plane's transform is built.
		if (!this.isCeppelin) {
			doPlaneShooting(canvas);
			doPlaneDamage(canvas);
			doPlaneExplosions(canvas);
		}
		
		//Draw new bitmap
		matrix.reset();
		// atan2 headings are 0 along +x, so the bitmap is rotated 90 degrees more about its
		// centre, then shifted so its centre sits on (x, y).
		matrix.preRotate(currRotateDegrees+90, bitmap.getWidth()/2, bitmap.getHeight()/2);
		matrix.postTranslate(x-bitmap.getWidth()/2, y-bitmap.getHeight()/2);
		
		//Remove plane
		if (isDamaged>2) {
			//Continue to scale down
			if (planeBitmapScale>0.06f) {
				// Scale falls by 0.01 per frame from 1, so after about 94 frames it reaches 0.06
				// and the next frame sets removePlane; the random skew and rotation make the plane
				// wobble as it shrinks.
				matrix.preScale(planeBitmapScale, planeBitmapScale, bitmap.getWidth()/2, bitmap.getHeight()/2);
				matrix.preSkew(Util.getRandomFloat(-0.05f, 0.05f), Util.getRandomFloat(-0.05f, 0.05f), bitmap.getWidth()/2, bitmap.getHeight()/2);
				matrix.postRotate(Util.getRandomFloat(-0.2f, 0.2f), bitmap.getWidth()/2, bitmap.getHeight()/2);
				planeBitmapScale-=0.01f;
			}
			else if (planeBitmapScale<=0.06f) {
				removePlane=true;
			}
		}
		
		// After removal the plane bitmap is skipped, but the rank badge is still drawn if shown.
		if(!removePlane) canvas.drawBitmap(bitmap, matrix, paint);
		if (rank.showRank&&rank.rankNum>0) rank.draw(x, y, canvas);
		
	}
	
	private void doPlaneShooting(Canvas canvas) {
		//Shoot bullet
		if (isShooting) {
			if (curentRound<nrOfRounds) {
				matrix.reset();
				matrix.preRotate(currRotateDegrees+90, shootBitmap.getWidth()/2, shootBitmap.getHeight()/2);
				matrix.postTranslate(x-shootBitmap.getWidth()/2,y-shootBitmap.getHeight()/2);
				matrix.getValues(matrixValues);
				Shoot shootInstance = new Shoot(shootBitmap, matrixValues);
				shoots.add(shootInstance);
				curentRound++;	
			}
			else {
				curentRound=1;
				isShooting=false;
			}	
		}
		
		//Shoot bullet draw
		for (int i=0; i<shoots.size(); i++) {
			Shoot shoot=shoots.get(i);
			// remove(i--) steps the index back so the element that shifts into slot i is not
			// skipped; a bullet is dropped once its draw returns false.
			if (!shoot.draw(canvas)) shoots.remove(i--);
		}
	}
	
	private void doPlaneDamage(Canvas canvas) {
		//Plane damaged
		if (isDamaged>0 && damages.size()<10) {
			matrix.reset();
			matrix.preRotate(currRotateDegrees+90, damagedBitmapWhite.getWidth()/2, damagedBitmapWhite.getHeight()/2);
			
			// Levels 1 and 2 use white and black smoke. Level 3 uses fire and shrinks
			// damagedBitmapScale by 0.015 per frame down to about 0.06. Higher levels use fire
			// with no scale in the matrix.
			switch (isDamaged) {
				case 1:
					rotatedDam=damagedBitmapWhite;
					break;
				case 2:
					rotatedDam=damagedBitmapBlack;
					break;
				case 3:
					if (damagedBitmapScale>0.06f) damagedBitmapScale-=0.015f;
					rotatedDam=damagedBitmapFire;
					matrix.postScale(damagedBitmapScale, damagedBitmapScale);
					break;
				default:
					rotatedDam=damagedBitmapFire;
					break;
			}
			//Reposition after rotation and resizing
			matrix.postTranslate(x-damagedBitmapWhite.getWidth()/2*damagedBitmapScale ,y-damagedBitmapWhite.getHeight()/2*damagedBitmapScale);
			matrix.getValues(matrixValues);
			Damage damInstance = new Damage(rotatedDam, grayscaleMode, matrixValues);
			damages.add(damInstance);
		}
		
		//Plane damaged draw
		for (int i=0; i<damages.size(); i++) {
			Damage dam=damages.get(i);
			if (!dam.draw(canvas)) damages.remove(i--);
		}
	}
	
	private void doPlaneExplosions(Canvas canvas) {
		//Plane hit
		if (isHit) {
			if (curentHitRound<nrOfHitRounds) {
				matrix.reset();
				matrix.preRotate(currRotateDegrees+90, explosionBitmap.getWidth()/2, explosionBitmap.getHeight()/2);
				matrix.postTranslate(x-explosionBitmap.getWidth()/2,y-explosionBitmap.getHeight()/2);
				matrix.getValues(matrixValues);
				Explosion expInstance = new Explosion(explosionBitmap, grayscaleMode, matrixValues);
				explosions.add(expInstance);
				curentHitRound++;
			}
			else {
				curentHitRound=1;
				isHit=false;
			}
		}
		
		//Plane hit draw
		for (int i=0; i<explosions.size(); i++) {
			Explosion exp=explosions.get(i);
			// Explosion.draw always returns false, so each flash is removed right after its one
			// frame.
			if (!exp.draw(canvas)) explosions.remove(i--);
		}
	}
	
	/**
	 * The whole update is skipped while touched is set, so position and heading stay wherever the
	 * caller leaves them.
	 */
	public void update(boolean tooglePlane) {	
		if (!touched) {
			int ranNumx;
			int ranNumy;
			int ranRoll=Util.getRandomInteger(0, 100);
			if (ranRoll>95) {
				float currentX, currentY;
				float start=0, end=0;
				float start2=0, end2=0;
				currentX=speed.getXv();
				currentY=speed.getYv();
				
				//Calculate new speed
				if ((currentX-1<0)) start=0;
				else start=currentX-1;
				if (start>maxSpeed) start=maxSpeed;
				if (currentX+1>maxSpeed) end=maxSpeed;
				else end=currentX+1;
				if ((currentY-1<0)) start2=0;
				else start2=currentY-1;
				if (start2>maxSpeed) start2=maxSpeed;
				if (currentY+1>maxSpeed) end2=maxSpeed;
				else end2=currentY+1;
				
				ranNumx = Util.getRandomInteger((int)start, (int)end);
				ranNumy = Util.getRandomInteger((int)start2, (int)end2);
				
				// Both components at zero would leave the plane motionless, so x is forced to 1.
				if (ranNumx==0 && ranNumy==0) ranNumx=1;
				
				//Set new speed
				speed.setXv(ranNumx);
				speed.setYv(ranNumy);
			}
			

			x=x+speed.getXv()*speed.getxDirection();
			y=y+speed.getYv()*speed.getyDirection();
			
			// Screen y grows downward, so equal positive x and y velocities give a heading of +45;
			// the int cast truncates toward zero.
			int degrees=(int)Math.toDegrees(Math.atan2(speed.getyDirection()*speed.getYv(), speed.getxDirection()*speed.getXv()));
			planeTurnedDegrees=degrees;
			if (rotateDegrees!=degrees || rotateDegrees==0){
				rotateDegrees=degrees;
				// With tooglePlane set, the shown heading jumps straight to the target instead of
				// easing toward it in draw.
				if (tooglePlane) currRotateDegrees=rotateDegrees;
			}	

		}	
	}
	
	/**
	 * The plane must not be drawn or updated after this call. The main and bullet bitmaps are
	 * recycled without a null check. Live effects in the nulled lists are dropped without their
	 * own recycle, since they share these bitmaps.
	 */
	public void recyclePlane() {
		bitmap.recycle();
		speed=null;
		matrix=null;
		shootBitmap.recycle();
		shoots=null;
		paint=null;
		colorMatrix=null;
		if (damagedBitmapBlack!=null && !damagedBitmapBlack.isRecycled()) damagedBitmapBlack.recycle();
		if (damagedBitmapFire!=null && !damagedBitmapFire.isRecycled()) damagedBitmapFire.recycle();
		if (damagedBitmapWhite!=null && !damagedBitmapWhite.isRecycled()) damagedBitmapWhite.recycle();
		damages=null;
		if (explosionBitmap!=null && !explosionBitmap.isRecycled()) explosionBitmap.recycle();
		explosions=null;
		if (rank.rankBitmap!=null && !rank.rankBitmap.isRecycled()) rank.rankBitmap.recycle();
		rank=null;
	}
}
