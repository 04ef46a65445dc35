/*
 * On each start, this service swaps in a zero-size system overlay view whose layout parameters
 * carry the screen orientation from the "orientation" intent extra (default 0), then stops itself.
 * The overlay reference is static, so it outlives the service instance and the next start can
 * remove it; binding returns an empty LocalBinder.
 */
package com.belvefen.smartmirror.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class MirrorOrientationLangscape extends Service {
	
	private final IBinder mBinder = new LocalBinder();

	/** the overlay that holds the orientation now; the next start replaces it */
	private static View mOverlay;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	public class LocalBinder extends Binder {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId ) {
		WindowManager mWindow = (WindowManager) this.getSystemService(Service.WINDOW_SERVICE);
		CustomLayout mLayout = new CustomLayout(intent.getIntExtra("orientation", 0));
		// an empty overlay view forces the requested screen orientation
		if (mOverlay != null) {
			// Removing the previous view first keeps a single overlay attached; without this, each
			// start would leave one more view in the window manager.
			mWindow.removeView(mOverlay);
		}
		mOverlay = new View(getApplicationContext());
		mWindow.addView(mOverlay,	mLayout);
		// The service ends right after adding the view, but the window manager keeps the view
		// attached, so the orientation stays in force.
		stopSelf();
		return START_NOT_STICKY;
	}
	public class CustomLayout extends WindowManager.LayoutParams {
		public CustomLayout(int orientation) {
			// Width and height of 0 make the view take no space, and FLAG_NOT_FOCUSABLE leaves key
			// focus with other windows.
			super(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN,
					PixelFormat.RGBX_8888);
			this.gravity = Gravity.TOP;
			this.screenOrientation = orientation;
		}
	}

}
