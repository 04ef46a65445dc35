/*
 * A dialog for app-update prompts that gathers its title, message, button labels and click
 * listeners through setters and applies them all once, in onCreate, to the views of the
 * update_alert_dialog layout. Setters must be called before the dialog is first shown, because
 * only onCreate copies the fields into views. A DIALOG_PROGRESS type also reveals a progress bar.
 * The cancel button is always shown and dismisses the dialog unless another listener is supplied.
 * The window is centred and sized from the resolution height kept in MirrorSharePre.
 */
package com.belvefen.smartmirror.upgrade.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

public class UpdateAlertDialog extends AlertDialog {
	public static final int DIALOG_TEXT = 0x01;
	public static final int DIALOG_PROGRESS = 0x02;
	/**
	 * Only DIALOG_PROGRESS is tested. DIALOG_TEXT or any other value shows no progress bar.
	 */
	private int dialogType = 0x00;
	private String title;
	private String message;
	private SpannableStringBuilder mStringBuilder;
	private View.OnClickListener okListener;
	private View.OnClickListener netrueListener;
	private View.OnClickListener cancelListener;
	private String okText;
	private String netrueText;
	private String cancelText;
	private TextView titleText;
	private TextView messageText;
	private ScrollView scrollMsg;
	private Button ok;
	private Button netrue;
	private Button cancel;
	private ProgressBar progressBar;
	private Context context;
	/**
	 * The phrase searched for in the install message, whose first occurrence is coloured red.
	 */
	private static final String TYPEFACE_COLOR = "successfully updated";

	/**
	 * The cancel label defaults to R.string.cancel in both constructors; setNegativeButton replaces it.
	 */
	public UpdateAlertDialog(Context context, int dialogType) {
		super(context, R.style.update_dialog);
		cancelText = context.getString(R.string.cancel);
		this.context = context;
		this.dialogType = dialogType;
	}

	public UpdateAlertDialog(Context context, int theme, int dialogType) {
		super(context, theme);
		cancelText = context.getString(R.string.cancel);
		this.context = context;
		this.dialogType = dialogType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_alert_dialog);

		if (title != null) {
			titleText = (TextView) findViewById(R.id.title);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
		// A plain message wins over the coloured builder. If both were set, for example
		// setMessage(CharSequence) followed by setMessage(R.string.install_message), the red text
		// is not shown.
		if (message != null) {
			messageText = (TextView) findViewById(R.id.message);
			scrollMsg = (ScrollView) findViewById(R.id.scroll_message);
			scrollMsg
					.setVisibility(android.view.View.VISIBLE);
			messageText.setText(message);
		} else if (mStringBuilder != null) {
			messageText = (TextView) findViewById(R.id.message);
			scrollMsg = (ScrollView) findViewById(R.id.scroll_message);
			scrollMsg
					.setVisibility(android.view.View.VISIBLE);
			messageText.setText(mStringBuilder);
		}
		if (dialogType == DIALOG_PROGRESS) {
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			progressBar.setVisibility(View.VISIBLE);
		}
		// The ok and neture buttons are made visible only when a listener was given. Their label
		// comes from the same setter call.
		if (okListener != null) {
			ok = (Button) findViewById(R.id.ok);
			ok.setOnClickListener(okListener);
			ok.setVisibility(View.VISIBLE);
			ok.setText(okText);

		}
		if (netrueListener != null) {
			netrue = (Button) findViewById(R.id.neture);
			netrue.setVisibility(View.VISIBLE);
			netrue.setText(netrueText);
			netrue.setOnClickListener(netrueListener);
		}
		// Unlike the other buttons, cancel is shown whether or not a setter was called, using the
		// label from the constructor or setNegativeButton.
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setText(cancelText);
		if (cancelListener != null)
			cancel.setOnClickListener(cancelListener);
		else {
			cancel.setOnClickListener(defaultListener);
		}

		Window dialogWindow = UpdateAlertDialog.this.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Both dimensions come from the height alone. For a stored height of 1080, the width is
		// 1080 * 12 / 10 = 1296 and the height is 1080 * 9 / 10 = 972, using integer division.
		lp.width = MirrorSharePre.getResolutionHeight() * 12 / 10;
		lp.height = MirrorSharePre.getResolutionHeight() * 9 / 10;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * A null title is ignored, so any earlier title stays in place.
	 */
	public void setTitle(CharSequence title) {
		if (title != null)
			this.title = title.toString();
	}

	public void setTitle(int titleId) {
		title = context.getString(titleId);
	}

	public void setMessage(CharSequence message) {
		if (message != null)
			this.message = message.toString();
	}

	/**
	 * The span starts at the first match and covers the phrase's length. SPAN_EXCLUSIVE_INCLUSIVE
	 * means text later inserted at the span's end would also turn red.
	 */
	private SpannableStringBuilder changeTextForegroundColor(int info) {
		String showMessage = context.getString(info);
		int successfully = showMessage.indexOf(TYPEFACE_COLOR);
		SpannableStringBuilder stlye = new SpannableStringBuilder(showMessage);
		stlye.setSpan(new ForegroundColorSpan(Color.RED), successfully,
				successfully + TYPEFACE_COLOR.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return stlye;
	}

	public void setMessage(int messageId) {
		// Only the install_message resource takes the coloured path. Every other id becomes a
		// plain string.
		if (R.string.install_message == messageId) {
			mStringBuilder = changeTextForegroundColor(messageId);
		} else {
			message = context.getString(messageId);
		}
	}

	/**
	 * The button setters only store the label and listener. Nothing changes on screen until
	 * onCreate reads them.
	 */
	public void setPositiveButton(String text, View.OnClickListener l) {
		okText = text;
		okListener = l;
	}

	public void setPositiveButton(int textId, View.OnClickListener l) {
		okText = context.getString(textId);
		okListener = l;
	}

	public void setNetureButton(String text, View.OnClickListener l) {
		netrueText = text;
		netrueListener = l;
	}

	public void setNetureButton(int textId, View.OnClickListener l) {
		netrueText = context.getString(textId);
		netrueListener = l;
	}

	public void setNegativeButton(String text, View.OnClickListener l) {
		cancelText = text;
		cancelListener = l;
	}

	public void setNegativeButton(int textId, View.OnClickListener l) {
		cancelText = context.getString(textId);
		cancelListener = l;
	}

	/**
	 * The fallback for cancel when setNegativeButton was never given a listener, or was given
	 * null.
	 */
	private View.OnClickListener defaultListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UpdateAlertDialog.this.dismiss();
		}
	};
}
