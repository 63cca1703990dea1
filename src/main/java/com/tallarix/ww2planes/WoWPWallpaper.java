package com.tallarix.ww2planes;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WoWPWallpaper extends AnimationWallpaper {
	public static final String SHARED_PREFS_NAME = "atridhrwowpsettings";

	@Override
	public Engine onCreateEngine() { 
		return new MyEngine(this);
	}
	
	private class MyEngine extends AnimationEngine 
	implements SharedPreferences.OnSharedPreferenceChangeListener {
		private WallpaperService mContext=null;
		private SharedPreferences mPrefs = null;
		private Paint mPaint=new Paint();
		private ArrayList<Plane>mPlanes;
		private ArrayList<Cloud> mClouds;
		private Bitmap mBackground;
		Resources mResources;
		private Matrix mMatrix;
		private int mWidth;
		private int mHeight;
		private int mExtendBounds=200;
		private final int mXSpawn=400,mYSpawn=700;
		private boolean mBacgroundRotated=false,
						mDrawBackground,
						mUseCustomBackground=false,
						mGrayscaleMode,
						mScaleBackground;
		private String mCustomBackground;
		private final int mFireSound1=R.raw.machinegunfire1,
						  mRichochetSound=R.raw.n_bullets_richocheting,
						  mCrashSound=R.raw.n_plane_crash;
		private SoundPool mSoundPoolFire;
		private SparseIntArray mSoundPoolMap;
		private boolean mUseSound;
		private int mMaxPlaneSpeed=2,mDrawX=0,mDrawY=0;
		private boolean mUseClouds;
		private int mPlaneRanking;
		
		//deathmatch
		private Handler handler = new Handler();
		private ScheduledExecutorService mFireWorker=Executors.newSingleThreadScheduledExecutor();
		private boolean mDeathmatch=false;
		private int mRangeX,mRangeY;
		private double mTargetX,mTargetY,mTheta;
		
		//fps stuff
		private boolean mShowFps=false;
		private int mFrames=0;
		private long mStartTime;
		private float mFps=0;
		private String mFpsText="";
		
		/**
		 * Order matters here. mPlanes and the default background must exist before setPreferences,
		 * because the first preference load adds planes and replaces the background.
		 */
		MyEngine(WallpaperService ws){
			mContext=ws;	
			if (mResources==null) {
				mResources=getResources();
			}
			
			mPlanes=new ArrayList<Plane>();
			mClouds=new ArrayList<Cloud>();
			mBackground=BitmapFactory.decodeResource(getResources(),R.drawable.b_iwo_jima1280);
			mMatrix=new Matrix();
			mDrawBackground=false;
			
			//initilize sounds
			setSounds();
			
			//initilize preferences
			setPreferences();
			
			setSdCardMountIntent();
			//initilize vibrator
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			
			//initilize paint
			mPaint.setColor(Color.LTGRAY);  
			mPaint.setTextSize(14);
		}
		
		private void setSdCardMountIntent() {
			//for when a sdcard is installed
			IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			// ACTION_MEDIA_MOUNTED broadcasts carry a file: data URI, so the filter must declare
			// that scheme or it never matches.
			filter.addDataScheme("file");
			registerReceiver(mSDInfoReceiver, filter);
		}
		
		private void setPreferences() {
			// The listener is registered first, then called once with a null key to apply every
			// stored setting.
			mPrefs=getSharedPreferences(SHARED_PREFS_NAME,0);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			
			onSharedPreferenceChanged(mPrefs,null);
		}
		
		private BroadcastReceiver mSDInfoReceiver=new BroadcastReceiver() {	
			@Override
			public void onReceive(Context context, Intent intent) {
				// A custom image on the sdcard may not have been readable before mounting, so it
				// is reloaded, turned, scaled and centred again here.
				if (mUseCustomBackground) {
					LoadBackgroundType(null);
				}		
			}
		};

		void draw(Canvas c) {
			c.save();
			drawImage(c);
			c.restore();
		}

		private void drawImage(Canvas c) {
			if (c!=null) {
				// Clearing to black each frame matters because the background may be off or partly
				// transparent. Old frames would otherwise show through.
				c.drawColor(Color.BLACK);
				
				//draw background if we are set to draw others they will be transparent
				//and just show whatever is behind some of the bitmaps so backgrounds
				//can saved in png format with
				if (mDrawBackground) {
					c.drawBitmap(mBackground,mDrawX, mDrawY,mPaint);
				}
				
				update();
				
				//lock our plane array so its not accessible while thread is operating on it
				//since the gui thread can change the contents of the planes by selecting
				//which ones to show
				synchronized (mPlanes) {
					//remove any planes that have died from the view
					for (int i = 0; i < mPlanes.size(); i++) {
						Plane currentPlane=mPlanes.get(i);
						if (currentPlane.removePlane) {
							//vibrate on crash since it will look similar to a mission failed 
							if (mVibOnCrash) {
								mVibrator.vibrate(150);
							}				
							currentPlane.recyclePlane();
							mPlanes.remove(i);
							
							//set plane false since we removed it
							SharedPreferences.Editor settingsEditor=mPrefs.edit();
							settingsEditor.putBoolean(currentPlane.key, false);
							settingsEditor.commit();
						}
					}
					
					// Java monitors are reentrant, so locking mPlanes again inside the outer block
					// does not deadlock.
					synchronized (mPlanes) {
						//update/draw new plane
						for (int i = 0; i < mPlanes.size(); i++) {
							Plane currentPlane=mPlanes.get(i);
							if (!currentPlane.removePlane) {
								currentPlane.draw(c);
							}
						}
					}

					//update/draw clouds
					if (mUseClouds) {
						Iterator<Cloud> cloudIterator=mClouds.iterator();
						while (cloudIterator.hasNext()) {
							Cloud currentCloud=cloudIterator.next();
							if (currentCloud.draw(c)) {
								currentCloud.recycle();
								cloudIterator.remove();
							}
						}
						GenerateClouds();
					}
				}
				
				if (mShowFps) {
					drawFPS(c);
				}
			}
		}

		private void drawFPS(Canvas c) {
			mFrames++;
			long nowTime = System.currentTimeMillis();
			long deltaTime = nowTime - mStartTime;
			
			// Fps is recomputed about once a second. For example, 62 frames in 1,240 ms gives
			// 50.00, and the text is redrawn every frame in between.
			if (deltaTime > 1000) {
				float secs = deltaTime / 1000.0f;
				mFps = mFrames / secs;
				mFpsText = String.format("fps: %s",String.format("%.2f",mFps));
				mStartTime = nowTime;
				mFrames = 0;
			}
			
			c.drawText(mFpsText, 5, 55, mPaint);
		}

		private void GenerateClouds() {
			if (mClouds.size()<8) {
				//generate a cloud if a random number is this high
				int ran=Util.getRandomInteger(0,500); 
				// Only rolls of 485 and up make a cloud, and at most 8 clouds exist at once. 485
				// gives c_1, 486-488 c_2, 489-491 c_3, 492-494 c_4, 495-497 c_5, and anything
				// higher c_6.
				if (ran>484) {
					int cx=Util.getRandomInteger(0,mWidth);
					int cy=Util.getRandomInteger(0,mHeight);
					int cspeed=Util.getRandomInteger(-1,1);

					if (ran>484 && ran <486) {
						Cloud cloud=new Cloud(cx,cy,BitmapFactory.decodeResource(getResources(), R.drawable.c_1),cspeed);
						mClouds.add(cloud);
					} else if (ran >485 && ran<489) {
						Cloud cloud=new Cloud(cx,cy,BitmapFactory.decodeResource(getResources(), R.drawable.c_2),cspeed);
						mClouds.add(cloud);
					} else if (ran >488 && ran<492) {
						Cloud cloud=new Cloud(cx,cy,BitmapFactory.decodeResource(getResources(), R.drawable.c_3),cspeed);
						mClouds.add(cloud);
					} else if (ran >491 && ran<495) {
						Cloud cloud=new Cloud(cx,cy,BitmapFactory.decodeResource(getResources(), R.drawable.c_4),cspeed);
						mClouds.add(cloud);
					} else if (ran >494 && ran<498) {
						Cloud cloud=new Cloud(cx,cy,BitmapFactory.decodeResource(getResources(), R.drawable.c_5),cspeed);
						mClouds.add(cloud);
					} else{
						Cloud cloud=new Cloud(cx,cy,BitmapFactory.decodeResource(getResources(), R.drawable.c_6),cspeed);
						mClouds.add(cloud);
					}					
				}
			}
		}

		public Bundle onCommand(String action, int x, int y, int z,Bundle extras, boolean resultRequested) {
			if (WallpaperManager.COMMAND_TAP.equals(action) ) {
				synchronized (mPlanes) {
					for (int i = 0; i < mPlanes.size(); i++) {
						Plane plane=mPlanes.get(i);
						//plane was pressed
						if ( (Math.abs(x-plane.getX()) < 50 && Math.abs(y-plane.getY()) < 50) 
								&& (!plane.isShooting && !plane.removePlane) && !plane.isCeppelin) {
							startPlaneShooting(plane);		
							break;
						}
					}
				}
			} 
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}
		
		private void startPlaneShooting(Plane plane) {
			plane.isShooting=true;
			//play shoot sound
			if (mUseSound) {
				playSound(1);
			}

			//plane is shooting, vibrate with the fire pattern
			if (mVibOnShooting) {
				mVibrator.vibrate(mVibratorPatternFire,-1);
			}
			
			synchronized (mPlanes) {
				for (int i = 0; i < mPlanes.size(); i++) {
					Plane planeTarget=mPlanes.get(i);

					if (plane.key !=planeTarget.key) { 
						//check distance first before doing the trig stuff
						//to determine if the shot is a hit or not

						mRangeX=plane.getX()>planeTarget.getX() ? plane.getX()-planeTarget.getX() 
								:planeTarget.getX() - plane.getX();

								mRangeY=plane.getY()>planeTarget.getY() 
										? plane.getY() - planeTarget.getY() 
												:planeTarget.getY() - plane.getY();

										// if on the same plane within 500 pixels
										if (mRangeX<500 && mRangeY<500) {
											//determine the degree of attacker plane and subtract to find the achored plane
											//then determin if the anchored plane is in range of our attackers bullet range
											//
											//this formula determines it,but added by some other tweaks to obtain the actual
											//degree.x and y are flipped also so the degree is correct
											mTargetX= planeTarget.getX() - plane.getX();
											mTargetY= planeTarget.getY() - plane.getY();
											// The arguments are swapped on purpose, so the angle
											// is measured from the +y axis. A target straight to
											// the right (dx 100, dy 0) gives atan2 = 90°, which
											// becomes 0° after the -90 below. A target straight
											// below (dx 0, dy 100) gives 0°, which becomes -90°.
											mTheta=Math.atan2(mTargetX,mTargetY);

											if (mTheta < 0.0){
												mTheta += Math.PI * 2.0;
											}
											//angle in degrees
											mTheta = Math.toDegrees(mTheta)-90;

											// mTheta turns the other way from the heading, so the two cancel for a target
											// straight ahead. Their sum is wrapped into -180..180, so a heading near 180°
											// still meets a target near -180°, whichever way the plane flies.
											if (mTheta + plane.planeTurnedDegrees > 180) {
												mTheta-=360;
											}

											//hits anchored target within the 35 degree chart from the range including any degrees the plane is rotated to
											//allow it more movement variaty, 35 degrees is estimate range for the bullets as they travel which is a visual cone and not exact
											if (mTheta + plane.planeTurnedDegrees<=17 && mTheta + plane.planeTurnedDegrees>=-17) {
												//dont worry about direction,just want to flip it to show hit
												planeTarget.isHit=true;
												//increment planes damage since it has been hit
												planeTarget.isDamaged++;
												if (mVibOnHit) {
													mVibrator.vibrate(mVibratorPatternHit,-1);
												}

												//upgrade ranks after 3 hits
												if (planeTarget.isDamaged==3 && plane.rank.rankNum<18) {
													if (mPlaneRanking != 0) {
														plane.rank.showRank=true;
													}
													++plane.rank.rankNum;
													String rankVersion=getRankVersion();
													plane.rank.rankBitmap=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("com.tallarix.ww2planes:drawable/r_"+rankVersion+plane.rank.rankNum,null, null));
												}

												if (mUseSound) {
													playSound(2);
													//play another boom for explosion
													//should have a refernce var
													if (planeTarget.isDamaged==3) {
														playSound(3);
													}
												}

												break;
											}
										}
					}
				}
			}
		}
		
		/**
		 * A ranking of 0 or any unknown value falls back to the gold prefix.
		 */
		private String getRankVersion() {
			String rankVersion="g_";
			switch (mPlaneRanking) {
			//bronze
			case 1:
				rankVersion="b_";
				break;
			//silver
			case 2:
				rankVersion="s_";
				break;
			//gold
			case 3:
				rankVersion="g_";
				break;
			}
			
			return rankVersion;
		}
		
		@Override
		protected void drawFrame() {
			final SurfaceHolder holder= getSurfaceHolder();

			Canvas c = null;
			if (holder != null) {
				try {
					// Every canvas that was locked must be posted back, even when drawing throws.
					// Otherwise the surface stays locked. The error is rethrown after posting.
					c = holder.lockCanvas();
					if (c != null) {
						draw(c);
					}
				} catch (Throwable e) {
					if (c !=null) {
						try {
							holder.unlockCanvasAndPost(c);
						} catch (Exception e1) {
						}
					}
					throw e;
				}
			}
			
			if (c !=null) {
				try {
					holder.unlockCanvasAndPost(c);
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// These pair with the listener registered in setPreferences and the deathmatch worker,
			// so neither reaches the fields nulled below.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			mFireWorker.shutdownNow();
			mResources=null;
			mContext=null;
			mPaint=null;
			mPlanes=null;
			mClouds=null;
			mMatrix=null;
			mBackground=null;
			mSoundPoolFire=null;
			mSoundPoolMap=null;
			// This pairs with the registration in setSdCardMountIntent.
			unregisterReceiver(mSDInfoReceiver);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mResources=null;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			rotateBackground(width, height);
			calculateDrawCoordinates();
			
			//set so the fps is accurate and not to long when the screen is first opened
			mStartTime = System.currentTimeMillis();
			mFrames=0;
			
			super.onSurfaceChanged(holder, format, width, height);
		}
		
		/**
		 * mBacgroundRotated records that the bitmap is turned -90° for landscape, so going back to
		 * portrait turns it +90° again. A square surface leaves the bitmap unchanged.
		 */
		private void rotateBackground(int width,int height) {
			mWidth=width;mHeight=height;
			
			//need to rotate from portrait to landscape since the landscape setting
			//calculates the drawcoordinates wrong as it keeps the background centered correctly
			if (width > height && !mBacgroundRotated) {
				rotateBackground(-90);

				mBacgroundRotated=true;
			} else if (height > width && mBacgroundRotated) {
				rotateBackground(90);
				mBacgroundRotated=false;
			}
		}
		
		private void rotateBackground(int degrees) {
			if (mMatrix!=null) {
				try {
					mMatrix.reset();
					mMatrix.preRotate(degrees);
					mBackground= Bitmap.createBitmap(mBackground, 0, 0, mBackground.getWidth(), mBackground.getHeight(), mMatrix, true);
				} catch (Exception e) {
					Log.e("rotateBackground", "failed");
				}
			}
		}

		/**
		 * A null key means the first load, called from setPreferences. It reads every setting and
		 * builds the plane list from each Planes value. Otherwise only the changed key is applied.
		 * Keys starting with "a_" are plane toggles, and their names must match Planes constants.
		 */
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			//reflect the changed pref on the wallpaper
			if (key!=null) {
				//remember check for a_ cause of other settings
				if (key.startsWith("a_")) {
					boolean addPlane =sharedPreferences.getBoolean(key, true);
					AddRemovePlane(addPlane,key);
				} else if(key.equals("enableColors")) {
					mGrayscaleMode = sharedPreferences.getBoolean(key, true);
					
					LoadBackgroundType(sharedPreferences.getString("selectedBackground", ""));
				} else if(key.equals("deathmatchMode")) {
					mDeathmatch=sharedPreferences.getBoolean("deathmatchMode", false);
				} else if(key.equals("useBackground")) {
					mDrawBackground=sharedPreferences.getBoolean(key,true);
				} else if(key.equals("enableClouds")) {
					mUseClouds=sharedPreferences.getBoolean(key,true);
				} else if(key.equals("highQuality")) {
					SetPaintDither(sharedPreferences.getBoolean(key, true));
				} else if(key.equals("enableSound")) {
					mUseSound=sharedPreferences.getBoolean(key,true);
				} else if(key.equals("selectedBackground")) {
					mScaleBackground=sharedPreferences.getBoolean("scaleBackground", false);
					LoadBackgroundType(sharedPreferences.getString(key, ""));
				} else if(key.equals("useCustomBackground")) {
					mUseCustomBackground=sharedPreferences.getBoolean(key,false);
					mScaleBackground=sharedPreferences.getBoolean("scaleBackground", false);
					LoadBackgroundType(sharedPreferences.getString("selectedBackground", ""));
				} else if(key.equals("customBackground")) {
					mCustomBackground=sharedPreferences.getString(key, "Bad Image");
					mScaleBackground=sharedPreferences.getBoolean("scaleBackground", false);
					LoadBackgroundType(sharedPreferences.getString("selectedBackground", ""));
				} else if(key.equals("maxPlaneSpeed")) {
					// parseInt throws NumberFormatException if the stored string is not a number.
					mMaxPlaneSpeed=Integer.parseInt(sharedPreferences.getString(key, "5"));
					SetPlaneSpeed();
				} else if(key.equals("vibOnShooting")) {
					mVibOnShooting=sharedPreferences.getBoolean(key, true);
				} else if(key.equals("vibOnHit")) {
					mVibOnHit=sharedPreferences.getBoolean(key, false);
				} else if(key.equals("vibOnCrash")) {
					mVibOnCrash=sharedPreferences.getBoolean(key, true);
				} else if(key.equals("planeRanks")) {
					mPlaneRanking=Integer.parseInt(sharedPreferences.getString(key, "0"));
					updatePlaneRankings();
				} else if(key.equals("scaleBackground")) {
					mScaleBackground=sharedPreferences.getBoolean(key, false);
					LoadBackgroundType(sharedPreferences.getString("selectedBackground", ""));
				} else if(key.equals("showFps")) {
					mShowFps=sharedPreferences.getBoolean(key, false);
				}
			//check if we should add planes when the first time launched
			} else {
				//set all background settings first
				mDrawBackground=sharedPreferences.getBoolean("useBackground",true);
				mGrayscaleMode=sharedPreferences.getBoolean("enableColors", false);
				mScaleBackground=sharedPreferences.getBoolean("scaleBackground", false);
				
				for(Planes plane:Planes.values()) {
					boolean addPlane =sharedPreferences.getBoolean(String.valueOf(plane), false);
					AddRemovePlane(addPlane,String.valueOf(plane));
				}

				mUseSound=sharedPreferences.getBoolean("enableSound", true);
				SetPaintDither(sharedPreferences.getBoolean("highQuality", true));
				mUseClouds=sharedPreferences.getBoolean("enableClouds", true);
				mDeathmatch = sharedPreferences.getBoolean("deathmatchMode", false);
				
				if (mDrawBackground) {
					LoadSelectedBackground(sharedPreferences.getString(
							"selectedBackground", ""));
				} 

				//checks if we use a custom background then get it if we are,otherwise
				//proceed to the followup check and load the selected background
				mUseCustomBackground = sharedPreferences.getBoolean("useCustomBackground", false);
				
				mCustomBackground = sharedPreferences.getString("customBackground", "Bad Image");
				
				LoadBackgroundType(sharedPreferences.getString("selectedBackground", ""));
				mMaxPlaneSpeed=Integer.parseInt(sharedPreferences.getString("maxPlaneSpeed", "5"));
				//prolly always want to call this since our concurrent list should be something if onSharedPrefsCange is called
				SetPlaneSpeed();
				mVibOnShooting=sharedPreferences.getBoolean("vibOnShooting", true);
				mVibOnHit=sharedPreferences.getBoolean("vibOnHit", false);
				mVibOnCrash=sharedPreferences.getBoolean("vibOnCrash", true);
				mPlaneRanking=Integer.parseInt(sharedPreferences.getString("planeRanks", "0"));
				updatePlaneRankings();
				mShowFps=sharedPreferences.getBoolean("showFps", false);
			}
			
			// Every preference change, including the first load with a null key, throws away the
			// pending deathmatch task and starts a new executor. Without this, each change would
			// start another self-rescheduling chain beside the old one.
			mFireWorker.shutdownNow();
			mFireWorker =Executors.newSingleThreadScheduledExecutor();
			//anything else that requires planes or backgrounds.. to exist should be called before this
			setDeathmatchMode();
						
		}
		
		private void updatePlaneRankings() {
			try {
				synchronized (mPlanes) {
					if (mPlanes!=null && !mPlanes.isEmpty()) {
						String rankVersion=getRankVersion();
						for (int i = 0; i < mPlanes.size(); i++) {
							Plane plane=mPlanes.get(i);
							//make sure that we dont edit a removed plane
							//if it does, crashes may occur
							if (!plane.removePlane) {
								// Rank 0 has no bitmap, so none is decoded. Whether ranks are
								// shown follows the setting alone.
								if (mPlaneRanking != 0 && plane.rank.rankNum!=0) {
									plane.rank.rankBitmap=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("com.tallarix.ww2planes:drawable/r_"+rankVersion+plane.rank.rankNum,null, null));
								}
								plane.rank.showRank= mPlaneRanking!=0;
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e("updatePlaneRankings", "failed");
			}
		}

		private void SetPlaneSpeed() {
			if (mPlanes!=null && !mPlanes.isEmpty()) {
				try {
					synchronized (mPlanes) {
						for (int i = 0; i < mPlanes.size(); i++) {
							Plane plane=mPlanes.get(i);
							
							// Zeppelins keep their fixed speed of 2, whatever the maxPlaneSpeed
							// setting says.
							if (!plane.isCeppelin && !plane.removePlane) {
								plane.setMaxSpeed(mMaxPlaneSpeed);
							}
						}
					}
				} catch (Exception e) {
					Log.e("SetPlaneSpeed", "failed");
				}
			}
		}
		
		private void SetGrayScaleMode() {
			if (mGrayscaleMode) {
				mBackground=Util.getGrayscaleBitmap(mBackground);
				
				synchronized (mPlanes) {
					if (mPlanes!=null && !mPlanes.isEmpty()) {
						for (int i = 0; i < mPlanes.size(); i++) {
							Plane plane=mPlanes.get(i);
							plane.grayscaleMode=true;
							plane.setGrayscaleMode();
						}
					}
				}
			} else {
				if (mPlanes!=null && !mPlanes.isEmpty()) {
					synchronized (mPlanes) {
						for (int i = 0; i < mPlanes.size(); i++) {
							Plane plane=mPlanes.get(i);
							plane.grayscaleMode=false;
							plane.setGrayscaleMode();
						}				
					}	
				}
			}
		}
		
		/**
		 * The order matters. Loading replaces mBackground with an unrotated, full-colour bitmap.
		 * Rotation must come before scaling so the scaled size matches the screen orientation.
		 * Grayscale is applied to the final bitmap. Centering needs the final size.
		 */
		private void LoadBackgroundType(String background) {
			if (mUseCustomBackground) {
				getCustomBackground();
			} else {
				LoadSelectedBackground(background);
			}
			
			if (mWidth !=0 && mHeight!=0) {
				rotateBackground(mWidth,mHeight);
			}
			scaleBackground();
			SetGrayScaleMode();
			calculateDrawCoordinates();
		}

		/**
		 * If the surface size is still unknown, the display size is used. Scaling stretches the
		 * image to the screen without keeping its aspect ratio.
		 */
		private void scaleBackground() {
			if (mHeight==0) {
				getDisplayDimensions();
			}

			if (mScaleBackground) {
				mBackground= Bitmap.createScaledBitmap(mBackground,mWidth, mHeight, true);
			}
		}
		
		private void getDisplayDimensions() {
			DisplayMetrics metrics = new DisplayMetrics();
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			display.getMetrics(metrics);
			mHeight =display.getHeight();
			mWidth=display.getWidth();
		}
		
		private void AddRemovePlane(boolean addPlane,String key) {
			if (addPlane) {
				//add the bitmaps that will be needed for all planes
				Bitmap shoot=BitmapFactory.decodeResource(getResources(),R.drawable.shoot);
				Bitmap explosion=BitmapFactory.decodeResource(getResources(),R.drawable.e_01);
				Bitmap damageWhite=BitmapFactory.decodeResource(getResources(),R.drawable.smoke1);
				Bitmap damageBlack=BitmapFactory.decodeResource(getResources(),R.drawable.smoke2);
				Bitmap damageFire=BitmapFactory.decodeResource(getResources(),R.drawable.smoke3);

				//dont need it to spawn on the grid edges,but should override 
				//when the user selects a plane to add make sure the cords are still in 
				//the bounds of the grid
				int posX=Util.getRandomInteger(0, (mWidth==0 ? mXSpawn : mWidth));
				int posY=Util.getRandomInteger(0, (mHeight==0 ? mYSpawn : mHeight));
				int maxDegTurn=3;
				//add other vars here as needed and add them to the constructor below

				Bitmap planeImage;

				boolean isCeppelin=false;
				
				// Planes.valueOf throws IllegalArgumentException for a key that is not a Planes
				// constant.
				switch (Planes.valueOf(key)) {
				case a_la_5:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_la_5);
					break;
				case a_me_410:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_me_410);
					break;
				case a_p51_mustang:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_p51_mustang);
					break;
				case a_focke_wulf_fw_190a:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_focke_wulf_fw_190a);
					break;
				case a_mitsubishi_ki_51_sonya:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_mitsubishi_ki_51_sonya);
					break;
				case a_f7u_3_cutlass:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_f7u_3_cutlass);
					break;
				case a_polikarpov_i16:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_polikarpov_i16);
					break;
				case a_nakajima_ki_27:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_nakajima_ki_27);
					break;
				case a_il_2m3_avenger:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_il_2m3_avenger);
					break;
				case a_spitfire_lf_mk_ix:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_spitfire_lf_mk_ix);
					break;
				case a_messerschmitt_bf_109:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_messerschmitt_bf_109);
					break;
				case a_douglas_sbd_3_dauntless:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_douglas_sbd_3_dauntless);
					break;
				case a_messerschmitt_me_262:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_messerschmitt_me_262);
					break;
				case a_aichi_d3a1:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_aichi_d3a1);
					break;
				case a_ikarus_ik2:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_ikarus_ik2);
					break;
				case a_grumman_f4f_3:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_grumman_f4f_3);
					break;
				case a_hawker_hurricane_mki:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_hawker_hurricane_mki);
					break;
				case a_f86_sabre:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_f86_sabre);
					break;
				case a_mig_15:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_mig_15);
					break;
				case a_messerschmitt_p1101:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_messerschmitt_p1101);
					break;
				case a_horten_ho_ix:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_horten_ho_ix);
					break;
				case a_lz_129_hindenburg:
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_lz_129_hindenburg);
					// The zeppelin uses a fixed speed of 2 and turns at most 1° per step. It is
					// never given the max-speed setting and cannot be tapped to shoot.
					isCeppelin=true;
					maxDegTurn=1;
					break;
				default:
					//override this to make sure there is something here, otherwise it causes the wallpaper to be invalid and leave
					//just a dull image instead animating planes
					planeImage=BitmapFactory.decodeResource(getResources(),R.drawable.a_la_5);
					break;
				}				

				Plane plane=new Plane(planeImage, posX, posY,
						key, shoot, explosion, damageWhite, damageBlack, damageFire,mGrayscaleMode
						,!isCeppelin?mMaxPlaneSpeed:2,maxDegTurn,isCeppelin);

				if (mPlanes!=null && plane !=null) {
					synchronized (mPlanes) {
						if (mPlanes!=null && plane !=null) {
							mPlanes.add(plane);
						}
					}
				}
			} else{
				//remove the selected one of out of list
				if (mPlanes!=null && !mPlanes.isEmpty()) {
					synchronized (mPlanes) {
						for (int i = 0; i < mPlanes.size(); i++) {
							Plane plane=mPlanes.get(i);
							if (plane.key.equals(key)) {
								if (mPlanes!=null && plane !=null) {
									plane.recyclePlane();
									mPlanes.remove(i); 
								}
							}
						}
					}	
				}
			}			
		}
					
		private void SetPaintDither(boolean useDither) {
			if (mPaint!=null) {
				if (useDither) {
					mPaint.setDither(true);
				} else {
					mPaint.setDither(false);
				}				
			}
		}
		
		public void update() {
			//keep loops fast
			synchronized (mPlanes) {
				for (int i = 0; i < mPlanes.size(); i++) {
					Plane plane=mPlanes.get(i);
					if (!plane.removePlane) {
						boolean tooglePlane=false;
						//turn planes around once they fly past the extended bounds of the screen

						if ( plane.getSpeed().getxDirection()== 1 && ( plane.getX() + (plane.getBitmap().getWidth()/2) >= mWidth+mExtendBounds )){
							plane.getSpeed().toggleXDirection();
							tooglePlane=true;
						}
						if ( plane.getSpeed().getxDirection() == -1 && ( plane.getX() - (plane.getBitmap().getWidth()/2) <= -mExtendBounds )){
							plane.getSpeed().toggleXDirection();
							tooglePlane=true;
						}
						if ( plane.getSpeed().getyDirection() == 1 && ( plane.getY() + (plane.getBitmap().getHeight()/2) >= mHeight+mExtendBounds )){
							plane.getSpeed().toggleYDirection();
							tooglePlane=true;
						}
						if ( plane.getSpeed().getyDirection() == -1 && ( plane.getY() - (plane.getBitmap().getHeight()/2) <= -mExtendBounds )){
							plane.getSpeed().toggleYDirection();
							tooglePlane=true;
						}
						plane.update(tooglePlane);
					}
				}
			}
		}
		
		private void setSounds() {			
			try {
				if (mSoundPoolFire != null){
					mSoundPoolFire.release();
				}
				mSoundPoolMap = null;
				// Up to 5 sounds can play at once on the music stream.
				mSoundPoolFire = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

				mSoundPoolMap=new SparseIntArray();
				//fire sound
				mSoundPoolMap.put(1,mSoundPoolFire.load(mContext,R.raw.machinegunfire1, 1));
				//hit sound
				mSoundPoolMap.put(4,mSoundPoolFire.load(mContext, R.raw.n_bullets_richocheting, 4));
				//crash sound
				mSoundPoolMap.put(5,mSoundPoolFire.load(mContext, R.raw.n_plane_crash, 5));
			} catch (Exception e) {
				Log.v("sound exception", e.getMessage());
			}
		}	
		
	
		/**
		 * soundID goes straight to SoundPool.play. Both channels use the music stream's
		 * current-to-max ratio, so 7 of 15 plays at about 0.47.
		 */
		private void playSound(int soundID) {
			AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
			float curVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float leftVolumn = curVolume/maxVolume;
			float rightVolumn = curVolume/maxVolume;
			int priority = 1;
			int no_loop = 0;
			float normal_playback_rate = 1f;

			mSoundPoolFire.play(soundID,leftVolumn, rightVolumn, priority, no_loop,normal_playback_rate); 
		}
		
		/**
		 * With a repeat of -1, vibrate waits for the first value, then alternates on and off. This
		 * gives a 150 ms wait, then 14 pulses of 40 ms with 40 ms gaps.
		 */
		private long mVibratorPatternFire[]=new long[]{150,40,40,40,40,40,40,40,
													  40,40,40,40,40,40,40,40,
													  40,40,40,40,40,40,40,40,
													  40,40,40,40,40};
		/**
		 * This waits 260 ms, then gives 7 pulses of 40 ms separated by 80 ms gaps.
		 */
		private long mVibratorPatternHit[]=new long[]{260,40,80,40,80,40,80,40,80,40,80,40,80,40};
		
		private Vibrator mVibrator;
		private boolean mVibOnShooting=true;
		private boolean mVibOnHit=false;
		private boolean mVibOnCrash=true;
		
		//always loads the default background, the value is not used
		public void LoadSelectedBackground(String value) {
			mBackground =BitmapFactory.decodeResource(getResources(),R.drawable.b_iwo_jima1280);
			mBacgroundRotated=false;
		}
		
		void getCustomBackground(){
			Log.v("background", "in getback");
			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				Bitmap temp = BitmapFactory.decodeFile(mCustomBackground,options);
				//keep the current background if the image can't be read, e.g. the sdcard is not mounted yet
				if (temp != null) {
					mBackground = temp;
					mBacgroundRotated=false;
				}
			}
			catch (OutOfMemoryError e){
				Log.v("background", "out of memory");
				// The toast is posted through handler, which is bound to the looper of the thread
				// that built the engine.
				handler.post( new Runnable(){
					public void run() {
						Toast.makeText(getApplicationContext(),"Image size is to big, please select a smaller one.",Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		
		private void calculateDrawCoordinates() {
			try {
				int bitmapWidth;
				int bitmapHeight;
				// This centers the background. A bitmap larger than the screen gets negative
				// offsets. For example, a 1280-wide image on a 720-wide screen draws at x = -280.
				// Nothing changes until the surface size is known.
				if (mWidth!=0 && mHeight !=0) {
					//center the background on the screen
					bitmapWidth = mBackground.getWidth();
					bitmapHeight = mBackground.getHeight();
					mDrawX = (mWidth - bitmapWidth) / 2;
					mDrawY = (mHeight - bitmapHeight) / 2;
				}
			} catch (Exception e) {
				Log.e("calculateDrawCoor", "failed");
			} 
		}
		
		private Runnable mDeathmatchTask;
		/**
		 * The task reschedules itself after each run, so one call keeps deathmatch going until
		 * mFireWorker is shut down. A random plane fires only when at least two planes exist.
		 */
		private void setDeathmatchMode() {
			try {
				if (mDeathmatch) {
					mDeathmatchTask = new Runnable() {
						@Override
						public void run() {
							// The draw thread may remove a crashed plane meanwhile, so the list is locked.
							synchronized (mPlanes) {
								if (mPlanes.size()>1) {
									// The index runs from 0 to the last plane.
									int i=Util.getRandomInteger(0, mPlanes.size()-1);
									startPlaneShooting(mPlanes.get(i));							
								}
							}
							setDeathmatchMode();
						}
					};
					
					// The delay is picked at random between 8 and 20 seconds, using
					// Util.getRandomInteger's bounds.
					mFireWorker.schedule(mDeathmatchTask,Util.getRandomInteger(8, 20),TimeUnit.SECONDS);	
				}
			} catch (Exception e) {}
		}
	}
}
