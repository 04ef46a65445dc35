package com.belvefen.smartmirror;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.belvefen.smartmirror.bluetooth.control.RaedBitMap;
import com.belvefen.smartmirror.service.MirrorOrientationLangscape;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

/**
 * The application: opens the preferences, records the phone's maker and SDK level for the
 * Bluetooth control, and keeps the shared screen background.
 */
public class MirrorApplication extends Application {
	public static Drawable mCarMirrorDrawable;
	public static Drawable mCarMirrorDailogDrawable;

	@Override
	public void onCreate() {
		super.onCreate();
		MirrorSharePre.initSharePre(this);
		MirrorSharePre.savePhoneManufacturer(Build.MANUFACTURER);
		MirrorSharePre.saveAndroidSdkNumder(Build.VERSION.SDK_INT);
		mCarMirrorDrawable = readBitMap(this, R.drawable.carmirror_bg);
	}

	public static Drawable readBitMap(Context context, int resId) {
		return new BitmapDrawable(context.getResources(), RaedBitMap.readBitMap(context, resId));
	}

	/**
	 * Saves the longer side as the width and the shorter as the height, as the calibration does.
	 */
	public static void getScreenResolution(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		MirrorSharePre.saveResolutionWidht(Math.max(metrics.widthPixels, metrics.heightPixels));
		MirrorSharePre.saveResolutionHeight(Math.min(metrics.widthPixels, metrics.heightPixels));
	}

	/**
	 * Gives the screen back to the sensor after the landscape lock.
	 */
	public static void cancelScreen(Context context) {
		context.startService(new Intent(context, MirrorOrientationLangscape.class)
				.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR));
	}

	public static void setRotation(int rotation, Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, rotation);
	}
}
