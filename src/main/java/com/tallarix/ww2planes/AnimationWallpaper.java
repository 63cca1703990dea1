package com.tallarix.ww2planes;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper whose engine draws frames at a steady rate while it is visible.
 */
public abstract class AnimationWallpaper extends WallpaperService {
	
	protected abstract class AnimationEngine extends Engine {
		// About 30 frames a second.
		private static final int FRAME_DELAY=1000/30;
		private final Handler mFrameHandler=new Handler();
		private boolean mVisible=false;
		
		private final Runnable mIteration=new Runnable() {
			public void run() {
				iteration();
			}
		};
		
		protected abstract void drawFrame();
		
		/**
		 * Draws one frame, then schedules the next one only while the engine is visible.
		 */
		private void iteration() {
			mFrameHandler.removeCallbacks(mIteration);
			drawFrame();
			if (mVisible) {
				mFrameHandler.postDelayed(mIteration, FRAME_DELAY);
			}
		}
		
		private void stopFrames() {
			mVisible=false;
			mFrameHandler.removeCallbacks(mIteration);
		}
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				mVisible=true;
				iteration();
			} else {
				stopFrames();
			}
		}
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			iteration();
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			stopFrames();
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			stopFrames();
		}
	}
}
