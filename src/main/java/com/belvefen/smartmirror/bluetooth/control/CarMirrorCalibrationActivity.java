/*
 * Runs an on-screen touch calibration flow for the mirror, driven by messages that arrive on a
 * handler registered with the MirrorBluetoothControl. Commands in arg1 step a state machine: a
 * waiting layout, then five animated points shown one after another, then a result dialog and
 * finish. Each touch release saves the release point and the offset between the centres of point
 * one and point three into MirrorSharePre. Lifecycle callbacks post MSG_CALIBRATION commands to
 * the control's service handler with a 50 ms delay. onDestroy drops the handler registration only
 * if it still refers to this instance.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.MirrorApplication;
import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.MirrorBluetoothControl;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

public class CarMirrorCalibrationActivity extends Activity {
	private static final String TAG = "CarMirrorCalibration";
	/**
	 * Static flag that is true from onCreate until onDestroy, so other classes can tell whether a
	 * calibration screen exists.
	 */
	public static boolean mirror_calibration = false;
	// show calibration
	private static final int START_CALLIBRATION = 1;
	private RelativeLayout mCalibrationScreen;
	private AnimationDrawable mCalibrateDrawable;
	private Handler mCalibrationHandler;
	private static final String CALIBRATION_ANIMATION = "operation_av_system_";
	/**
	 * Values of msg.what on mCalibrationHandler; HIDE_CALLIBRATION below also equals 2 but travels
	 * as arg1 to the service handler, so the two do not collide.
	 */
	public static final int CALIBRATION_COORDINARES_CLICK = 0;
    public static final int MIRROR_CLOSE_CALIBRATION_FINISH = 2;
	private static final int HIDE_CALLIBRATION = 2;
	private static final int EDN_CALLIBRATION = 3;
	private static final int RESTART_CALLIBRATION = 4;
	private static final int BLUETOOTH_START_CALLIBRATION = 5;

	private CarMirrorCalibrationStatusDialog mCalibrationStatusDialog;
	private RelativeLayout mPleaseWaitingLayout;
	private ProgressBar mProgressBar;
	private ImageView mCalibrationOne;
	private ImageView mCalibrationTwe;
	private ImageView mCalibrationThree;
	private ImageView mCalibrationFour;
	private ImageView mCalibrationFive;
	private TextView mPleaseWsit;
	private TextView mCarNameView;
	private TextView mCalCarMessage;
	/**
	 * Static and shared by all instances: set true when calibration completes or the success
	 * dialog is dismissed, so onStop skips the hide request, and reset in onDestroy.
	 */
	private static boolean calibration_state = false;
	private static final int POINT = 2;
	/**
	 * Number of trailing characters that changeTextForegroundColor paints red.
	 */
	private static final int TYPEFACE_COLOR = 13;
	// screen Width and Height;
	private int screenWidth;
	private int screenHeight;
	private RelativeLayout mCalibrationTipsLayout;

	private ImageView mCalibrationTipsIcon;

	private TextView mCalibrationTipsinfo;

	private AnimationDrawable maAnimationDrawable;// synchronization animation

	private MirrorBluetoothControl mBluetoothControl;
	// send time to other module.
	private static final int SEND_TIME = 50;
	

	/**
	 * Dismissing the status dialog from its success button also fires mDismissListener, which is
	 * attached only to the success variant of the dialog.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.carmirror_calibration_successful_button:
				if (mCalibrationStatusDialog != null
						&& mCalibrationStatusDialog.isShowing()) {
					mCalibrationStatusDialog.dismiss();
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmirror_calibration_layout);
		MirrorSharePre.initSharePre(this);
		mirror_calibration = true;
		Log.v(TAG, "onCreate()");
		initializeControl();
	}

	private void initializeControl() {
		initHandler();
		mBluetoothControl = MirrorBluetoothControl.getMirrorBluetoothControl(
				null, null, null);
		// Registered before any views are found, so commands can reach clickCalibration as soon as
		// the control sends them.
		mBluetoothControl.setHandlerCalibration(mCalibrationHandler);
		mBluetoothControl.setCalibrationActivity(this);
		mCalibrationTipsLayout = (RelativeLayout) findViewById(R.id.Carmirror_calibration_tips_lelativeLayout);
		mCalibrationTipsIcon = (ImageView) findViewById(R.id.carmirror_calibration_tips_icon);
		mCalibrationTipsinfo = (TextView) findViewById(R.id.Carmirror_calibration_tips_content);
		mCalibrationScreen = (RelativeLayout) findViewById(R.id.calibrationMirrorScreen);
		mCalibrationScreen
				.setBackgroundDrawable(MirrorApplication.mCarMirrorDrawable);
		mPleaseWaitingLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutPlase);
		mProgressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		mCalibrationOne = (ImageView) findViewById(R.id.CalibrationPointOne);
		mCalibrationTwe = (ImageView) findViewById(R.id.CalibrationPointTwe);
		mCalibrationThree = (ImageView) findViewById(R.id.CalibrationPointThree);
		mCalibrationFour = (ImageView) findViewById(R.id.CalibrationPointFour);
		mCalibrationFive = (ImageView) findViewById(R.id.CalibrationPointFive);
		mCalibrationOne.setImageResource(R.drawable.coordinates_calibration_0);
		mCalibrationTwe.setImageResource(R.drawable.coordinates_calibration_0);
		mCalibrationThree
				.setImageResource(R.drawable.coordinates_calibration_0);
		mCalibrationFour.setImageResource(R.drawable.coordinates_calibration_0);
		mCalibrationFive.setImageResource(R.drawable.coordinates_calibration_0);
		mPleaseWsit = (TextView) findViewById(R.id.pleaseWait);
		mCarNameView = (TextView) findViewById(R.id.CarName);
		mCalCarMessage = (TextView) findViewById(R.id.carMeassge);
		// calibration click point of touch.
		mCalibrationScreen.setOnTouchListener(mTouchListener);
		getScreenResolution();
		// remove bluetooth task.
		mBluetoothControl.reStartCalibrationHandler
				.removeCallbacks(mBluetoothControl.mStartCalibrationRunnable);
		// Asks the service to start calibration after 50 ms; if the control has no service handler
		// yet, no request is sent.
		sendMesssage(START_CALLIBRATION, SEND_TIME);

	}

	/**
	 * Launches the home screen as a new task; used by the back key and after the success dialog
	 * closes.
	 */
	private void getSystemHome() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	/**
	 * Stores the larger side as width and the smaller as height, whatever the orientation:
	 * 720x1280 metrics give width 1280 and height 720.
	 */
	private void getScreenResolution() {
		DisplayMetrics getMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(getMetrics);
		screenHeight = getMetrics.widthPixels < getMetrics.heightPixels ? getMetrics.widthPixels
				: getMetrics.heightPixels;
		screenWidth = getMetrics.widthPixels > getMetrics.heightPixels ? getMetrics.widthPixels
				: getMetrics.heightPixels;
		Log.i(TAG, "screen:  height: " + screenHeight + " width: "
				+ screenWidth);
		MirrorSharePre.saveResolutionWidht(screenWidth);
		MirrorSharePre.saveResolutionHeight(screenHeight);
	}

	private void initHandler() {
		// Created during onCreate on the main thread, so handleMessage runs there and may change
		// views.
		mCalibrationHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				clickCalibration(msg);
			}
		};
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v(TAG, "onRestart()");
		// restart calibration in 50ms.
		sendMesssage(RESTART_CALLIBRATION, SEND_TIME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v(TAG, "onPause()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v(TAG, "onStop() ");
		// Once calibration has completed, leaving the screen does not ask the service to hide
		// calibration.
		if (!calibration_state) {
			sendMesssage(HIDE_CALLIBRATION, SEND_TIME);
		}
	}

	/**
	 * Posts MSG_CALIBRATION with the command in arg1 to the service handler after time ms. If that handler
	 * is not set, nothing is sent.
	 */
	private void sendMesssage(int vlaue, int time) {
		if (mBluetoothControl.getHandlerService() != null) {
			Message message = mBluetoothControl.getHandlerService()
					.obtainMessage(MirrorModelBluetoothService.MSG_CALIBRATION, vlaue, 0);
			mBluetoothControl.getHandlerService().sendMessageDelayed(message,
					time);
		}
	}

	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		// Kept across events of one gesture; only the release coordinates are saved.
		int downx, downy, upx, upy, movex, movey;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {

			case MotionEvent.ACTION_DOWN:
				// replace original coordinate
				downx = (int) event.getX();
				downy = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				upx = (int) event.getX();
				upy = (int) event.getY();
				MirrorSharePre.saveEndClickX(upx);
				MirrorSharePre.saveEndClickY(upy);
				// The offset is recomputed from the point views on every release, whatever point
				// the touch landed on.
				getCoordinatePoint();
				break;
			case MotionEvent.ACTION_MOVE:
				movex = (int) event.getX();
				movey = (int) event.getY();
				break;
			}
			return true;
		}

	};

	/**
	 * Message 0 carries a step command in arg1; message 2 closes the screen.
	 */
	private void clickCalibration(Message msg) {
		switch (msg.what) {
		case CALIBRATION_COORDINARES_CLICK:
			setCoordinate(msg);
			break;
		case MIRROR_CLOSE_CALIBRATION_FINISH:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * arg1 drives the steps: 0 shows the wait text, 1 starts point one, 2 to 5 move the animation
	 * from the previous point to the next one, 6 hides point five, 7 finishes, 8 restarts at point
	 * one, 9 reports a result. Each move acts only when the previous point is visible, so repeated
	 * or out-of-order commands are ignored.
	 */
	private void setCoordinate(Message msg) {
		int value = msg.arg1;
		Log.v(TAG, "value: " + value);
		switch (value) {
		case 0: {
			if (mPleaseWaitingLayout.getVisibility() == View.GONE) {
				mPleaseWaitingLayout.setVisibility(View.VISIBLE);
				mPleaseWsit.setText(R.string.please_wait);
			}

			break;
		}
		// Acts only while the wait layout is showing and point one is hidden, which keeps the
		// first point from being started twice.
		case START_CALLIBRATION: {
			if (mPleaseWaitingLayout.getVisibility() == View.VISIBLE) {
				mPleaseWaitingLayout.setVisibility(View.GONE);
				if (mCalibrationOne.getVisibility() == View.INVISIBLE) {
					mCalibrationOne.setVisibility(View.VISIBLE);
					setAnimationDrawable(mCalibrationOne);
					maAnimationDrawable.start();
					changeTextForegroundColor(mCarNameView,
							R.string.carmirror_coordinates_calibration);
					// add setting calibration tips info and Icon.
					mCalibrationTipsLayout.setVisibility(View.VISIBLE);
					setCalibratinAnimationDrawable(mCalibrationTipsIcon);
					mCalibrateDrawable.start();
					mCalibrationTipsinfo
							.setText(R.string.operation_av_system);
				}
			}
			break;
		}
		case 2: {

			if (mCalibrationOne.getVisibility() == View.VISIBLE) {
				// Nulled after stopping, so the next setCalibratinAnimationDrawable builds a new
				// drawable with only two frames.
				if (mCalibrateDrawable != null) {
					mCalibrateDrawable.stop();
					mCalibrateDrawable = null;
				}
				mCalibrationTipsLayout.setVisibility(View.GONE);
				maAnimationDrawable.stop();
				mCalibrationOne.setVisibility(View.INVISIBLE);
				mCalibrationTwe.setVisibility(View.VISIBLE);
				setAnimationDrawable(mCalibrationTwe);
				maAnimationDrawable.start();// start animation
				// Any status dialog is closed when the flow advances to point two; closing a
				// success dialog runs mDismissListener.
				if (mCalibrationStatusDialog != null
						&& mCalibrationStatusDialog.isShowing()) {
					mCalibrationStatusDialog.dismiss();
					mCalibrationStatusDialog = null;
				}
			}
			break;
		}
		case 3: {
			if (mCalibrationTwe.getVisibility() == View.VISIBLE) {
				maAnimationDrawable.stop();
				mCalibrationTwe.setVisibility(View.INVISIBLE);
				mCalibrationThree.setVisibility(View.VISIBLE);
				setAnimationDrawable(mCalibrationThree);
				maAnimationDrawable.start();
			}
			break;

		}
		case 4: {
			if (mCalibrationThree.getVisibility() == View.VISIBLE) {
				maAnimationDrawable.stop();
				mCalibrationThree.setVisibility(View.INVISIBLE);
				mCalibrationFour.setVisibility(View.VISIBLE);
				setAnimationDrawable(mCalibrationFour);
				maAnimationDrawable.start();
			}
			break;

		}
		case 5: {
			if (mCalibrationFour.getVisibility() == View.VISIBLE) {
				maAnimationDrawable.stop();
				mCalibrationFour.setVisibility(View.INVISIBLE);
				mCalibrationFive.setVisibility(View.VISIBLE);
				setAnimationDrawable(mCalibrationFive);
				maAnimationDrawable.start();
			}
			break;
		}
		case 6: {
			if (mCalibrationFive.getVisibility() == View.VISIBLE) {
				maAnimationDrawable.stop();
				mCalibrationFive.setVisibility(View.INVISIBLE);
			}
			break;
		}
		case 7: {
			// Finishes 800 ms later without blocking the handler thread. Setting calibration_state
			// makes the later onStop skip the hide request.
			mCalibrationHandler.postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 800);
			// Set at once, before the delayed finish runs, so an onStop in between does not send
			// the hide request.
			calibration_state = true;
			break;
		}
		case 8: {

			if (mCalibrationOne.getVisibility() == View.INVISIBLE) {
				mCalibrationOne.setVisibility(View.VISIBLE);
				// Nulled first so setAnimationDrawable builds a drawable with exactly five frames
				// instead of adding frames to the old one.
				maAnimationDrawable = null;
				setAnimationDrawable(mCalibrationOne);
				maAnimationDrawable.start();
				// add setting calibration tips info and Icon.
				mCalibrationTipsLayout.setVisibility(View.VISIBLE);
				setCalibratinAnimationDrawable(mCalibrationTipsIcon);
				mCalibrateDrawable.start();
				mCalibrationTipsinfo.setText(R.string.operation_av_system);
			}

			break;
		}
		// calibration result: 1 failed, below 3 succeeded, 3 finished
		case 9:
			// arg2 picks the action: 1 shows the failure dialog, any other value below 3 (for
			// example 2) shows the success dialog, 3 closes a showing dialog, and values above 3
			// do nothing. A new dialog is not created while one is showing.
			int cali = msg.arg2;
			if (cali<3) {
				if (cali==1) {
					if (mCalibrationStatusDialog==null||!mCalibrationStatusDialog.isShowing())
					{
						showCalibrationStatusDialog(true);
					}
				}
				else{
					if (mCalibrationStatusDialog==null||!mCalibrationStatusDialog.isShowing())
					{
						showCalibrationStatusDialog(false);
					}
				}
			}
			else if (cali==3)
			{
				if (mCalibrationStatusDialog!=null&&mCalibrationStatusDialog.isShowing())
				{
					mCalibrationStatusDialog.dismiss();
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * true builds the failure variant, which can be cancelled by touching outside and has no
	 * dismiss listener, so the activity stays open; false builds the success variant, whose
	 * dismissal finishes the activity.
	 */
	private void showCalibrationStatusDialog(boolean state){
		mCalibrationStatusDialog= new CarMirrorCalibrationStatusDialog(
				CarMirrorCalibrationActivity.this);
		//set content size scale to px,and period.
		int contentSize= (int)getResources().getDimension(R.dimen.calobrate_content);
		mCalibrationStatusDialog.setCalibratecontentSize(contentSize);
		if (!state) {
			mCalibrationStatusDialog.setRelativeLayout(false);
			mCalibrationStatusDialog
					.setCalibrateTitle(R.string.calibrate_successful);
			mCalibrationStatusDialog.setCalibrateFailedInfo(0);
			mCalibrationStatusDialog
					.setCalibrateSuccInfo(R.string.calibration_completed);
			mCalibrationStatusDialog
					.setClickListener(mClickListener);
			mCalibrationStatusDialog.setOnDismissListener(mDismissListener);
			mCalibrationStatusDialog.setCanceledOnTouchOutside(false);

		} else {
			mCalibrationStatusDialog.setRelativeLayout(true);
			mCalibrationStatusDialog.setCalibrateSuccInfo(0);
			mCalibrationStatusDialog
					.setCalibrateFailedInfo(R.string.calibration_failed_try);
			mCalibrationStatusDialog.setCalibrateTitle(R.string.calibrate_failed);
			mCalibrationStatusDialog.setCanceledOnTouchOutside(true);
		}
		// TYPE_SYSTEM_ALERT places the dialog in a system alert window above normal application
		// windows.
		mCalibrationStatusDialog
				.getWindow()
				.setType(
						android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mCalibrationStatusDialog.show();
	
	}

	/**
	 * Offset from point one's centre to point three's centre: point one at left 100, width 40
	 * gives X_Top 120; point three at right 1200, width 40 gives X_Bottom 1180; mX is 1060.
	 */
	private void getCoordinatePoint() {
		// Center of the third calibration point
		int X_Bottom = mCalibrationThree.getRight() - mCalibrationThree.getWidth() / 2;
		int Y_Bottom = mCalibrationThree.getBottom() - mCalibrationThree.getHeight() / 2;

		// Center of the first calibration point
		int X_Top = mCalibrationOne.getLeft() + mCalibrationOne.getWidth() / 2;
		int Y_Top = mCalibrationOne.getTop() + mCalibrationOne.getHeight() / 2;

		// Get the difference
		int mX = X_Bottom - X_Top;
		int mY = Y_Bottom - Y_Top;
		Log.v(TAG, "midpointX: " + mX + " midpointY: " + mY);
		MirrorSharePre.saveProofreadingCoordinatesX(mX);
		MirrorSharePre.saveProofreadingCoordinatesY(mY);
	}

	/**
	 * The string must have at least TYPEFACE_COLOR characters, because the span starts at its
	 * length minus 13.
	 */
	private void changeTextForegroundColor(TextView textView, int info) {
		String showMessage = getString(info);
		SpannableStringBuilder stlye = new SpannableStringBuilder(showMessage);
		// set color.
		stlye.setSpan(new ForegroundColorSpan(Color.RED), showMessage.length()
				- TYPEFACE_COLOR, showMessage.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(stlye);
	}

	/**
	 * Adds frames coordinates_calibration_0 to _4 at 200 ms each and loops, so one cycle takes 1
	 * s. Frames are added to any existing drawable, which is why case 8 nulls it first.
	 */
	private AnimationDrawable setAnimationDrawable(ImageView imageView) {
		if (maAnimationDrawable == null) {
			maAnimationDrawable = new AnimationDrawable();
		}
		for (int i = 0; i < 5; i++) {
			// getIdentifier returns 0 for a missing name, and getDrawable then throws
			// Resources.NotFoundException.
			int drawableId = getResources().getIdentifier("coordinates_calibration_" + i,
					"drawable", getPackageName());
			Log.v(TAG, "imageview: " + drawableId);
			// set animation image, and time duration
			maAnimationDrawable.addFrame(getResources().getDrawable(drawableId),
					200);
		}
		// set animation forever.
		maAnimationDrawable.setOneShot(false);
		// set compant
		imageView.setImageDrawable(maAnimationDrawable);
		return maAnimationDrawable;
	}

	/**
	 * Asks the service to run step 5 after 50 ms, marks calibration done so onStop skips hiding,
	 * then closes the screen and returns to home.
	 */
	private DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			Log.v(TAG, "OnDismissListener");
			sendMesssage(BLUETOOTH_START_CALLIBRATION, SEND_TIME);
			calibration_state = true;
			finish();
			getSystemHome();
		}
	};

	/**
	 * Two frames, operation_av_system_0 and _1, at 500 ms each, loop once per second.
	 */
	private AnimationDrawable setCalibratinAnimationDrawable(
			ImageView imageView) {
		if (mCalibrateDrawable == null) {
			mCalibrateDrawable = new AnimationDrawable();
		}
		for (int i = 0; i < 2; i++) {
			int drawableId = getResources().getIdentifier(CALIBRATION_ANIMATION + i,
					"drawable", getPackageName());
			Log.v(TAG, "imageview: " + drawableId);
			// set animation image, and time duration
			mCalibrateDrawable.addFrame(
					getResources().getDrawable(drawableId), 500);
		}
		// set animation forever.
		mCalibrateDrawable.setOneShot(false);
		// set compant
		imageView.setImageDrawable(mCalibrateDrawable);
		return mCalibrateDrawable;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "keyCode:" + keyCode);
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			getSystemHome();
		}
		// After home is launched, the default back handling still runs and finishes the activity.
		return super.onKeyDown(keyCode, event);// return super's method
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// set calibration property is not calibrating.
		mirror_calibration = false;
		maAnimationDrawable = null;
		mCalibrateDrawable = null;
		sendMesssage(EDN_CALLIBRATION, SEND_TIME);
		calibration_state = false;
		// the control lets go of this screen and its handler
		if (mBluetoothControl.getCalibrationActivity() == this) {
			mBluetoothControl.setHandlerCalibration(null);
			mBluetoothControl.setCalibrationActivity(null);
		}
		Log.v(TAG, " CoordinateActivity: onDestroy()");
	}
}
