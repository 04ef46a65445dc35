/*
 * Shows a progress dialog with a title, a message and a progress bar, all configured before it is
 * shown and applied once in onCreate. The title can come from a resource ID or a String. The
 * message can also come from a SpannableStringBuilder. onCreate picks among these sources in a
 * fixed order of precedence.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvefen.smartmirror.R;

public class CarMirrorHostConnectiingAndDisconnecttingDialog extends AlertDialog {
	
	private int titleName = 0;
	
	private int infoName = 0;
	
	private String infoNameStr = null;
	
	private String titleNameStr = null;
	
	private SpannableStringBuilder mSpannableStringBuilder = null;
	
	private ProgressBar mProgressBar;
	
	private TextView mTitleContenText,mInfoContenText;
	
	/**
	 * -1 means leave the layout's visibility as it is. Any other value goes straight to
	 * setVisibility, so it should be View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	private int progressBarVisibility = -1;
	

	public CarMirrorHostConnectiingAndDisconnecttingDialog(Context context) {
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmirror_connectting_dialog);
		mTitleContenText = (TextView) findViewById(R.id.carmirror_connectting_device_title_name);
		mInfoContenText = (TextView) findViewById(R.id.carmirror_connectting_info);
		mProgressBar = (ProgressBar) findViewById(R.id.carmirror_connectting_device_title_ProgressBar);
		if (titleName != 0) {
			mTitleContenText.setText(titleName);
		}
		// This runs after the resource ID check, so a non-null titleNameStr wins. For example, if
		// both setTitleName and setTitleNameStr were called, the String is what shows.
		if(titleNameStr != null){
			mTitleContenText.setText(titleNameStr);
		}
		// Message precedence is infoName, then infoNameStr, then the spannable text. For example,
		// a nonzero infoName hides an infoNameStr that is also set, and with none of them set the
		// layout's text stays.
		if (infoName != 0) {
			mInfoContenText.setText(infoName);
		}else if (infoNameStr != null) {
			mInfoContenText.setText(infoNameStr);
		}else if (mSpannableStringBuilder != null) {
			mInfoContenText.setText(mSpannableStringBuilder);
		}
		if(progressBarVisibility != -1){
			mProgressBar.setVisibility(progressBarVisibility);
		}
	}
	public String getTitleNameStr() {
		return titleNameStr;
	}
	public void setTitleNameStr(String titleNameStr) {
		this.titleNameStr = titleNameStr;
	}
	/**
	 * The view getters return null until onCreate has run. Anything passed to the view setters is
	 * overwritten by the lookups in onCreate on the first show.
	 */
	public TextView getTitleContenText() {
		return mTitleContenText;
	}
	public void setTitleContenText(TextView TitleContenText) {
		this.mTitleContenText = TitleContenText;
	}
	public TextView getInfoContenText() {
		return mInfoContenText;
	}
	public void setInfoContenText(TextView InfoContenText) {
		this.mInfoContenText = InfoContenText;
	}
	public ProgressBar getProgressBar() {
		return mProgressBar;
	}
	public void setProgressBar(ProgressBar ProgressBar) {
		this.mProgressBar = ProgressBar;
	}
	public int getTitleName() {
		return titleName;
	}
	public void setTitleName(int titleName) {
		this.titleName = titleName;
	}
	public int getInfoName() {
		return infoName;
	}
	public void setInfoName(int infoName) {
		this.infoName = infoName;
	}
	public SpannableStringBuilder getSpannableStringBuilder() {
		return mSpannableStringBuilder;
	}
	public void setSpannableStringBuilder(
			SpannableStringBuilder spannableStringBuilder) {
		this.mSpannableStringBuilder = spannableStringBuilder;
	}
	public String getInfoNameStr() {
		return infoNameStr;
	}
	public void setInfoNameStr(String infoNameStr) {
		this.infoNameStr = infoNameStr;
	}
	public int getProgressBarVisibility() {
		return progressBarVisibility;
	}
	public void setProgressBarVisibility(int progressBarVisibility) {
		this.progressBarVisibility = progressBarVisibility;
	}
	
}
