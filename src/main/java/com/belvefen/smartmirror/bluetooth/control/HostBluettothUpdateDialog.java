/*
 * Shows a Bluetooth update dialog whose body is one of three panels, chosen in onCreate from two
 * flags, upGrading and upGradeError, which the caller sets through their setters before the dialog
 * is first shown. With upGrading true the update panel gets its title, two info lines and
 * OK/Cancel buttons. Otherwise upGradeError true fills the updating panel with a visible progress
 * bar, and false fills the same panel with failure text and hides the bar. The click listener,
 * also set beforehand, is attached to four buttons, and onStop restores both flags to their
 * defaults.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.baseview.CarMirrorCheckButton;

public class HostBluettothUpdateDialog extends AlertDialog {
	/**
	 * Checked first in onCreate: when true the update prompt panel is chosen and upGradeError is
	 * not read at all.
	 */
	private boolean upGrading = false;
	/**
	 * Read only when upGrading is false; the default true selects the progress panel and false the
	 * failure panel, and onStop puts it back to true.
	 */
	private boolean upGradeError = true;
	private RelativeLayout mBtUpdateLayout;
	private RelativeLayout mBtTipsLayout;
	private RelativeLayout mBtUpdatingLayout;
	private LinearLayout mBtNoticeLayout;
	private TextView mUpdateTitleView;
	/**
	 * Must be set before onCreate runs, because that is the only place this class attaches it to
	 * the buttons.
	 */
	private View.OnClickListener mClickListener;
	
	private CarMirrorCheckButton mBtUpdateOk;
	private CarMirrorCheckButton mBtupdateCancel;
	private CarMirrorCheckButton mStartUpdate;
	private Button mUnderStand;
	
	private TextView mUpdateViewOne;
	private TextView mUpdateViewTwo;
	private TextView mNoticeViewRed;
	private TextView mNoticeViewOne;
	private TextView mNoticeViewTwo;
	private TextView mNoticeViewThree;
	private TextView mNoticeViewFour;
	private TextView mTipsViewOne;
	private TextView mTipsViewTwo;
	private TextView mUpdatingViewOne;
	private TextView mUpdatingViewTwo;
	private TextView mUpdateProgressBarView;
	private TextView mUpdateNotView;
	private ProgressBar mUpdateProgressBar;
	
	public HostBluettothUpdateDialog(Context context) {
		super(context);
	}
	
	/**
	 * Runs when the dialog is first created, so the flags choose the panel only at that point; a
	 * flag changed later takes effect only if onCreate runs again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_bluetooth_update_dialog);
		// init must come after setContentView, because findViewById searches the content view and
		// would return null for these ids before it exists.
		init();
		if (upGrading) {
			// Each panel is filled only while its layout is GONE at this moment, so the layout's
			// starting visibility decides whether a branch has any effect; a panel that is already
			// visible keeps the text it had.
			if (mBtUpdateLayout.getVisibility() == View.GONE) {
				mBtUpdateLayout.setVisibility(View.VISIBLE);
				mUpdateTitleView.setText(R.string.host_bluetooth_update);
				mUpdateViewOne.setText(R.string.host_bluetooth_update_info_one);
				mUpdateViewTwo.setText(R.string.host_bluetooth_update_info_two);
				mBtUpdateOk.setCarMirrorImageView(R.drawable.tick_ok, true);
				mBtUpdateOk.setCarMirrorTextView(R.string.ok);
				mBtupdateCancel.setCarMirrorImageView(R.drawable.cross_cancel, true);
				mBtupdateCancel.setCarMirrorTextView(R.string.cancel);
			} 
		} else {
			// With upGrading false the same updating layout serves two states, e.g. upGradeError
			// true shows the bar, its label and the notice line and hides the second text line,
			// while false shows two failure lines and hides the bar and its label.
			if (upGradeError) {
				if (mBtUpdatingLayout.getVisibility() == View.GONE) {
					mBtUpdatingLayout.setVisibility(View.VISIBLE);
					mUpdateTitleView.setText(R.string.host_updating_bluetooth);
					mUpdatingViewOne.setText(R.string.host_bluetooth_updating_info);
					mUpdateProgressBar.setVisibility(View.VISIBLE);
					mUpdateProgressBarView.setVisibility(View.VISIBLE);
					mUpdateNotView.setText(R.string.host_update_not_car_av_system);
					// TextView.setTextSize(float) takes scaled pixels, so the first line is 25sp
					// here whatever size the layout gives it.
					mUpdatingViewOne.setTextSize(25);
					mUpdatingViewTwo.setVisibility(View.GONE);
				}
			} else {
				if (mBtUpdatingLayout.getVisibility() == View.GONE) {
					mBtUpdatingLayout.setVisibility(View.VISIBLE);
					mUpdateTitleView.setText(R.string.host_bluetooth_update_failed);
					mUpdatingViewOne.setText(R.string.host_bluetooth_update_failed_one);
					mUpdatingViewOne.setTextSize(25);
					mUpdatingViewTwo.setText(R.string.host_bluetooth_update_failed_two);
					mUpdatingViewTwo.setTextSize(25);
					// The bar and its label are hidden explicitly because the progress state uses
					// the same layout and may have left them visible.
					mUpdateProgressBar.setVisibility(View.GONE);
					mUpdateProgressBarView.setVisibility(View.GONE);
				}
			}
		}
		// One listener serves all four buttons, so it has to tell them apart itself, for example
		// by the clicked view's id; with no listener set, the buttons get none from this class.
		if (mClickListener != null) {
			mBtUpdateOk.setOnClickListener(mClickListener);
			mBtupdateCancel.setOnClickListener(mClickListener);
			mUnderStand.setOnClickListener(mClickListener);
			mStartUpdate.setOnClickListener(mClickListener);
		}
	}
	
	/**
	 * Finds every panel, text and button view in the inflated layout and reassigns each view
	 * field, so a view passed to a setter before onCreate is replaced here.
	 */
	private void init () {
		mBtUpdateLayout = (RelativeLayout)findViewById(R.id.host_bluetooth_update_info_relativeLayout);
		mBtTipsLayout = (RelativeLayout)findViewById(R.id.host_bluetooth_update_tips_info_relativeLayout);
		mBtNoticeLayout = (LinearLayout)findViewById(R.id.host_bluetooth_update_notice_info_relativeLayout);
		mBtUpdatingLayout =(RelativeLayout)findViewById(R.id.host_bluetooth_updateing_relativeLayout);
		mUpdateTitleView = (TextView)findViewById(R.id.host_bluetooth_update_title_name);
		mBtUpdateOk = (CarMirrorCheckButton)findViewById(R.id.host_bluetooth_update_ok);
		mBtupdateCancel = (CarMirrorCheckButton)findViewById(R.id.host_bluetooth_update_cancel);
		mUnderStand = (Button)findViewById(R.id.host_bluetooth_update_notice_understand);
		mStartUpdate = (CarMirrorCheckButton)findViewById(R.id.host_bluetooth_update_tips_ok);
		mUpdateViewOne = (TextView)findViewById(R.id.host_bluetooth_update_info_one);
		mUpdateViewTwo = (TextView)findViewById(R.id.host_bluetooth_update_info_two);
		mNoticeViewRed = (TextView)findViewById(R.id.host_bluetooth_update_notice_info_red);
		mNoticeViewOne = (TextView)findViewById(R.id.host_bluetooth_update_notice_info_one_name);
		mNoticeViewTwo = (TextView)findViewById(R.id.host_bluetooth_update_notice_info_two_name);
		mNoticeViewThree = (TextView)findViewById(R.id.host_bluetooth_update_notice_info_three_name);
		mNoticeViewFour = (TextView)findViewById(R.id.host_bluetooth_update_notice_info_four_name);
		mTipsViewOne = (TextView)findViewById(R.id.host_bluetooth_update_tips_info_one);
		mTipsViewTwo = (TextView)findViewById(R.id.host_bluetooth_update_tips_info_two);
		mUpdatingViewOne = (TextView)findViewById(R.id.host_bluetooth_updateing_info_one);
		mUpdatingViewTwo = (TextView)findViewById(R.id.host_bluetooth_updateing_info_two);
		mUpdateProgressBarView = (TextView)findViewById(R.id.host_update_Bluetooth_Progress_textview);
		mUpdateProgressBar = (ProgressBar)findViewById(R.id.host_update_Bluetooth_ProgressBar);
		mUpdateNotView = (TextView)findViewById(R.id.update_not_car_av_system_off);
	}

	public boolean isUpGradeError() {
		return upGradeError;
	}

	/**
	 * Read only in onCreate, so it must be set before the dialog is first shown and again after
	 * each onStop reset.
	 */
	public void setUpGradeError(boolean upGradeError) {
		this.upGradeError = upGradeError;
	}

	public boolean isUpGrading() {
		return upGrading;
	}

	/**
	 * Like setUpGradeError, this only matters if it is called before onCreate; true overrides the
	 * error flag completely.
	 */
	public void setUpGrading(boolean upGrading) {
		this.upGrading = upGrading;
	}

	public RelativeLayout getBtUpdateLayout() {
		return mBtUpdateLayout;
	}

	/**
	 * The view setters only replace the stored reference and do not change what is displayed; init
	 * overwrites each of them when onCreate runs.
	 */
	public void setBtUpdateLayout(RelativeLayout btUpdateLayout) {
		this.mBtUpdateLayout = btUpdateLayout;
	}

	public RelativeLayout getBtTipsLayout() {
		return mBtTipsLayout;
	}

	public void setBtTipsLayout(RelativeLayout btTipsLayout) {
		this.mBtTipsLayout = btTipsLayout;
	}

	public RelativeLayout getBtUpdatingLayout() {
		return mBtUpdatingLayout;
	}

	public void setBtUpdatingLayout(RelativeLayout btUpdatingLayout) {
		this.mBtUpdatingLayout = btUpdatingLayout;
	}

	public LinearLayout getBtNoticeLayout() {
		return mBtNoticeLayout;
	}

	public void setBtNoticeLayout(LinearLayout btNoticeLayout) {
		this.mBtNoticeLayout = btNoticeLayout;
	}

	public TextView getUpdateTitleView() {
		return mUpdateTitleView;
	}

	public void setUpdateTitleView(TextView updateTitleView) {
		this.mUpdateTitleView = updateTitleView;
	}

	public View.OnClickListener getClickListener() {
		return mClickListener;
	}

	/**
	 * Stored until onCreate; a listener set after that point is kept here but is not attached to
	 * any button by this class.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	public CarMirrorCheckButton getBtUpdateOk() {
		return mBtUpdateOk;
	}

	public void setBtUpdateOk(CarMirrorCheckButton btUpdateOk) {
		this.mBtUpdateOk = btUpdateOk;
	}

	public CarMirrorCheckButton getBtupdateCancel() {
		return mBtupdateCancel;
	}

	public void setBtupdateCancel(CarMirrorCheckButton btupdateCancel) {
		this.mBtupdateCancel = btupdateCancel;
	}

	public CarMirrorCheckButton getStartUpdate() {
		return mStartUpdate;
	}

	public void setStartUpdate(CarMirrorCheckButton startUpdate) {
		this.mStartUpdate = startUpdate;
	}

	public Button getUnderStand() {
		return mUnderStand;
	}

	public void setUnderStand(Button underStand) {
		this.mUnderStand = underStand;
	}

	public TextView getUpdateViewOne() {
		return mUpdateViewOne;
	}

	public void setUpdateViewOne(TextView updateViewOne) {
		this.mUpdateViewOne = updateViewOne;
	}

	public TextView getUpdateViewTwo() {
		return mUpdateViewTwo;
	}

	public void setUpdateViewTwo(TextView updateViewTwo) {
		this.mUpdateViewTwo = updateViewTwo;
	}

	public TextView getNoticeViewRed() {
		return mNoticeViewRed;
	}

	public void setNoticeViewRed(TextView noticeViewRed) {
		this.mNoticeViewRed = noticeViewRed;
	}

	public TextView getNoticeViewOne() {
		return mNoticeViewOne;
	}

	public void setNoticeViewOne(TextView noticeViewOne) {
		this.mNoticeViewOne = noticeViewOne;
	}

	public TextView getNoticeViewTwo() {
		return mNoticeViewTwo;
	}

	public void setNoticeViewTwo(TextView noticeViewTwo) {
		this.mNoticeViewTwo = noticeViewTwo;
	}

	public TextView getNoticeViewThree() {
		return mNoticeViewThree;
	}

	public void setNoticeViewThree(TextView noticeViewThree) {
		this.mNoticeViewThree = noticeViewThree;
	}

	public TextView getNoticeViewFour() {
		return mNoticeViewFour;
	}

	public void setNoticeViewFour(TextView noticeViewFour) {
		this.mNoticeViewFour = noticeViewFour;
	}

	public TextView getTipsViewOne() {
		return mTipsViewOne;
	}

	public void setTipsViewOne(TextView tipsViewOne) {
		this.mTipsViewOne = tipsViewOne;
	}

	public TextView getTipsViewTwo() {
		return mTipsViewTwo;
	}

	public void setTipsViewTwo(TextView tipsViewTwo) {
		this.mTipsViewTwo = tipsViewTwo;
	}

	public TextView getUpdatingViewOne() {
		return mUpdatingViewOne;
	}

	public void setUpdatingViewOne(TextView updatingViewOne) {
		this.mUpdatingViewOne = updatingViewOne;
	}

	public TextView getUpdatingViewTwo() {
		return mUpdatingViewTwo;
	}

	public void setUpdatingViewTwo(TextView updatingViewTwo) {
		this.mUpdatingViewTwo = updatingViewTwo;
	}
	
	public TextView getUpdateProgressBarView() {
		return mUpdateProgressBarView;
	}

	public void setUpdateProgressBarView(TextView updateProgressBarView) {
		this.mUpdateProgressBarView = updateProgressBarView;
	}

	public ProgressBar getUpdateProgressBar() {
		return mUpdateProgressBar;
	}

	public void setUpdateProgressBar(ProgressBar updateProgressBar) {
		this.mUpdateProgressBar = updateProgressBar;
	}

	public TextView getUpdateNotView() {
		return mUpdateNotView;
	}

	public void setUpdateNotView(TextView updateNotView) {
		this.mUpdateNotView = updateNotView;
	}

	/**
	 * After the reset, a caller that shows the dialog again without calling the flag setters gets
	 * upGrading false and upGradeError true, which select the progress panel whenever onCreate
	 * next runs.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		upGradeError = true;
		upGrading = false;
	}
}
