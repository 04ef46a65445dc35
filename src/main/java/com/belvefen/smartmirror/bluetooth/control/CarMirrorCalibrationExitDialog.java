/*
 * Full-screen confirm dialog with OK and Cancel buttons. Its title, message and click listener are
 * set through setters and applied once in onCreate, which runs on the first show, so they must be
 * set before then. A value of 0 leaves the layout's own text in place. One listener serves both
 * buttons, so it has to tell them apart by view.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.baseview.CarMirrorCheckButton;

public class CarMirrorCalibrationExitDialog extends AlertDialog {
	private TextView mCalibrateTitleView;

	private TextView mCalibrateInfoView;

	private CarMirrorCheckButton mCheckOKButton;

	private CarMirrorCheckButton mCheckCancelButton;

	/**
	 * 0 means no override; resource id 0 is never a valid string.
	 */
	private int mCalibrateTitle = 0;

	private int mCalibrateInfo = 0;

	private View.OnClickListener mClickListener = null;

	/**
	 * Kept so onCreate can pass it to the custom buttons, which need it to load their icons and
	 * text.
	 */
	private Context mContext;

	protected CarMirrorCalibrationExitDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public CarMirrorCalibrationExitDialog(Context context) {
		this(context, R.style.Dialog_Fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmirror_calibration_exit_dialog);
		mCalibrateTitleView = (TextView) findViewById(R.id.carmirror_calibration_exit_title_name);
		mCalibrateInfoView = (TextView) findViewById(R.id.carmirror_calibration_exit_info);
		mCheckOKButton = (CarMirrorCheckButton) findViewById(R.id.carmirror_calibration_exit_check_button_ok);
		mCheckCancelButton = (CarMirrorCheckButton) findViewById(R.id.carmirror_calibration_exit_check_button_cancel);
		// set context so the buttons can find their resources.
		mCheckCancelButton.setContext(mContext);
		mCheckOKButton.setContext(mContext);
		//set ok,and cancel button enabled,icon and text info.
		mCheckOKButton.setCarMirrorImageView(R.drawable.tick_ok, false);
		mCheckOKButton.setCarMirrorTextView(R.string.ok);
		mCheckCancelButton.setCarMirrorImageView(R.drawable.cross_cancel, false);
		mCheckCancelButton.setCarMirrorTextView(R.string.cancel);
		if (mCalibrateTitle != 0) {
			mCalibrateTitleView.setText(mCalibrateTitle);
		}
		if (mCalibrateInfo != 0) {
			mCalibrateInfoView.setText(mCalibrateInfo);
		}
		// Without a listener set before the first show, neither button gets a click handler.
		if (mClickListener != null) {
			mCheckOKButton.setOnClickListener(mClickListener);
			mCheckCancelButton.setOnClickListener(mClickListener);
		}
	}

	public int getCalibrateTitle() {
		return mCalibrateTitle;
	}

	/**
	 * Takes effect only if called before the dialog is first shown.
	 */
	public void setCalibrateTitle(int calibrateTitle) {
		this.mCalibrateTitle = calibrateTitle;
	}

	public int getCalibrateInfo() {
		return mCalibrateInfo;
	}

	public void setCalibrateInfo(int calibrateInfo) {
		this.mCalibrateInfo = calibrateInfo;
	}

	public View.OnClickListener getClickListener() {
		return mClickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.mClickListener = clickListener;
	}
}
