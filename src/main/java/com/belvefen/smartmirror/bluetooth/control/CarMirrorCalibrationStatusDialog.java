/*
 * Shows a calibration result dialog whose content is set through setters before it is shown and
 * applied once in onCreate. The relativeLayout flag picks which of two panels is visible. When it
 * is false, the success panel shows and, if a listener is set, its confirm button is wired. When
 * it is true, the failed panel shows. The title and each panel's text are string resource IDs
 * stored as ints, with 0 meaning keep the layout's own text. The fields are read only in onCreate,
 * which runs on the first show, so setters called afterwards do not change the views.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.baseview.CarMirrorCheckButton;

public class CarMirrorCalibrationStatusDialog extends AlertDialog {
	private TextView mCalibrateTitleView;
	
	private TextView mCalibrateSuccessfulView;
	
	private TextView mCalibrateFailedView;
	
	private RelativeLayout mCalibrateSuccessfulLayout;
	
	private RelativeLayout mCalibrateFailedLayout;
	
	private CarMirrorCheckButton mCheckButton;
	
	/**
	 * Marks an unset resource ID or size. Every int option starts at this value, and onCreate
	 * skips any option still equal to it.
	 */
	private static final int CALIBRATE_NULL = 0;
	
	private int calibrateTitle = CALIBRATE_NULL;
	public CarMirrorCalibrationStatusDialog(Context context) {
		super(context);
	}
	private int calibrateSuccInfo = CALIBRATE_NULL;
	
	private int calibrateFailedInfo = CALIBRATE_NULL;
	
	private int calibratecontentSize = CALIBRATE_NULL;
	
	private View.OnClickListener mClickListener = null;
	/**
	 * When true, the failed panel is shown instead of the success panel; the default false shows
	 * the success panel.
	 */
	private boolean relativeLayout = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmirror_calibration_status_dialog);
		mCalibrateFailedLayout = (RelativeLayout)findViewById(R.id.carmirror_please_try_cllibration_info_relativeLayout);
		mCalibrateSuccessfulLayout = (RelativeLayout)findViewById(R.id.carmirror_calibration_succeesful_info_relativeLayout);
		mCalibrateTitleView = (TextView)findViewById(R.id.carmirror_calibration_title_name);
		mCalibrateSuccessfulView = (TextView)findViewById(R.id.carmirror_calibration_succeesful_info);
		mCalibrateFailedView = (TextView)findViewById(R.id.carmirror_please_try_cllibration_info);
		mCheckButton = (CarMirrorCheckButton)findViewById(R.id.carmirror_calibration_successful_button);
		// Only the success branch configures the check button. When the failed panel is shown, or
		// no listener is set, the button keeps whatever its layout gives it.
		if(relativeLayout == false){
			
			mCalibrateSuccessfulLayout.setVisibility(View.VISIBLE);
			
			mCalibrateFailedLayout.setVisibility(View.GONE);
			
			if(mClickListener != null){
				mCheckButton.setCarMirrorImageView(R.drawable.tick_ok , true);
				mCheckButton.setCarMirrorTextView(R.string.ok);
				mCheckButton.setOnClickListener(mClickListener);
			}
		}else {
			mCalibrateFailedLayout.setVisibility(View.VISIBLE);
			
			mCalibrateSuccessfulLayout.setVisibility(View.GONE);
		}
		// The title and both panel texts are applied whichever panel is visible, so text set for
		// the hidden panel is loaded but not seen.
		if(calibrateTitle != CALIBRATE_NULL){
			mCalibrateTitleView.setText(calibrateTitle);
		}
		// calibratecontentSize, in pixels, is applied with either text; left at 0, the layout's
		// size stays.
		if(calibrateSuccInfo != CALIBRATE_NULL){
			mCalibrateSuccessfulView.setText(calibrateSuccInfo);
			if(calibratecontentSize != CALIBRATE_NULL){
				mCalibrateSuccessfulView.setTextSize(TypedValue.COMPLEX_UNIT_PX, calibratecontentSize);
			}
		}
		if(calibrateFailedInfo != CALIBRATE_NULL){
			mCalibrateFailedView.setText(calibrateFailedInfo);
			if(calibratecontentSize != CALIBRATE_NULL){
				mCalibrateFailedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, calibratecontentSize);
			}
		}
	}
	public boolean isRelativeLayout() {
		return relativeLayout;
	}
	public void setRelativeLayout(boolean relativeLayout) {
		this.relativeLayout = relativeLayout;
	}
	public int getCalibrateTitle() {
		return calibrateTitle;
	}

	public void setCalibrateTitle(int calibrateTitle) {
		this.calibrateTitle = calibrateTitle;
	}
	
	public int getCalibrateSuccInfo() {
		return calibrateSuccInfo;
	}
	
	public void setCalibrateSuccInfo(int calibrateSuccInfo) {
		this.calibrateSuccInfo = calibrateSuccInfo;
	}

	public int getCalibrateFailedInfo() {
		return calibrateFailedInfo;
	}

	public int getCalibratecontentSize() {
		return calibratecontentSize;
	}
	public void setCalibratecontentSize(int calibratecontentSize) {
		this.calibratecontentSize = calibratecontentSize;
	}
	public void setCalibrateFailedInfo(int calibrateFailedInfo) {
		this.calibrateFailedInfo = calibrateFailedInfo;
	}
	public View.OnClickListener getClickListener() {
		return mClickListener;
	}
	public void setClickListener(View.OnClickListener clickListener) {
		this.mClickListener = clickListener;
	}
	/**
	 * The view getters return null until onCreate has found the views. The view setters only swap
	 * the stored reference, and onCreate replaces it on the first show.
	 */
	public TextView getCalibrateTitleView() {
		return mCalibrateTitleView;
	}
	public void setCalibrateTitleView(TextView calibrateTitleView) {
		this.mCalibrateTitleView = calibrateTitleView;
	}
	public TextView getCalibrateSuccessfulView() {
		return mCalibrateSuccessfulView;
	}
	public void setCalibrateSuccessfulView(TextView calibrateSuccessfulView) {
		this.mCalibrateSuccessfulView = calibrateSuccessfulView;
	}
	public TextView getCalibrateFailedView() {
		return mCalibrateFailedView;
	}
	public void setCalibrateFailedView(TextView calibrateFailedView) {
		this.mCalibrateFailedView = calibrateFailedView;
	}
	
}
