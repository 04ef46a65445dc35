/*
 * Guides first-time setup with a looping three-frame plug animation that plays while the screen is
 * visible, and HDMI and two-way-control rows that open one shared info prompt dialog. Whether the
 * system lists an "hdmi" hardware switch decides the HDMI message and whether the two-way-control
 * row is shown and clickable. onPause and onStop each discard the animation, and onResume or
 * onRestart rebuild and restart it. The activity is the click listener for its own views and for
 * the prompt, and onDestroy dismisses any prompt still showing.
 */
package com.belvefen.smartmirror.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.MirrorApplication;
import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorInfoPromptDialog;
import com.nkahoang.kernelswitchobserver.GenericHardwareObserver;

import java.util.List;

public class CarMirrorInitalStartupActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "CarMirrorInitalStartup";
    private ImageView mbackView;
    private ImageView mPlugView;
    private RelativeLayout mHdmiLayout, mWayControlLayout, mReadLayout;
    private TextView mTwoWayControlView, mChekNowView;
    private AnimationDrawable mAnimationDrawable;
    // hdmi display support detection
    private static final String SUPPORT_HDMI_STRING = "hdmi";
    /**
     * Set once in onCreate from the hardware switch list, and read later when choosing the HDMI
     * prompt text.
     */
    private boolean SUPPORT_HDMI_STATUS = false;
    private List<String> supportHdmi;
    private CarMirrorInfoPromptDialog mInfoPromptDialog;
    private int hdmivalue = 0;
    private LinearLayout mCarMiirorInitelStartupLayout;
    /**
     * Platform API level, compared against 14 to choose the two-way-control message.
     */
    private int android_sdk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inital_startup);

        android_sdk = Build.VERSION.SDK_INT;
        mCarMiirorInitelStartupLayout = (LinearLayout) findViewById(R.id.carmirror_initel_startup_linearlayout);
        mCarMiirorInitelStartupLayout.setBackgroundDrawable(MirrorApplication.mCarMirrorDrawable);
        mbackView = (ImageView) findViewById(R.id.carmirror_initel_startup);
        mPlugView = (ImageView) findViewById(R.id.inintal_startup_imageView);
        mHdmiLayout = (RelativeLayout) findViewById(R.id.user_manual_phone_hdmi);
        mWayControlLayout = (RelativeLayout) findViewById(R.id.insure_two_way_control);
        mTwoWayControlView = (TextView) findViewById(R.id.carmirror_check_now_two_way_control);
        mbackView.setOnClickListener(this);
        mHdmiLayout.setOnClickListener(this);
        setAnimationDrawable(mPlugView);
        mAnimationDrawable.start();
        // show the two way control entry only when the system reports an hdmi switch
        supportHdmi = GenericHardwareObserver.getHardwareSwitches();
        // The size passed in bounds the scan over supportHdmi, so that field must be assigned
        // first.
        SUPPORT_HDMI_STATUS = getSystemSupportHdmi(supportHdmi.size());
        // The row gets its listener only here, so when the switch is missing or the text view is
        // not GONE, taps on the row do nothing.
        if (SUPPORT_HDMI_STATUS && mTwoWayControlView.getVisibility() == View.GONE) {
            mTwoWayControlView.setVisibility(View.VISIBLE);
            mWayControlLayout.setOnClickListener(this);
            mWayControlLayout.setClickable(true);
        }
    }

    /**
     * Returns true on the first exact, case-sensitive match of "hdmi"; an empty list returns
     * false.
     */
    private boolean getSystemSupportHdmi(int allSize) {
        boolean status = false;
        for (int i = 0; i < allSize; i++) {
            if (SUPPORT_HDMI_STRING.equals(supportHdmi.get(i))) {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * Appends frames to the existing drawable, or to a new one when the field is null, so callers
     * null the field before rebuilding or the frames would be added twice. Frames intial_install_1
     * and intial_install_2 show for 500 ms each and intial_install_3 for 2000 ms, a 3000 ms cycle.
     */
    private AnimationDrawable setAnimationDrawable(ImageView mplugView) {
        if (mAnimationDrawable == null) {
            mAnimationDrawable = new AnimationDrawable();
        }
        int id = 0;
        for (int i = 1; i < 4; i++) {
            //get the animation drawable id name
            id = getResources().getIdentifier("intial_install_" + i, "drawable", getPackageName());
            Log.v(TAG, "imageview: " + id);
            if (i < 3)
                mAnimationDrawable.addFrame(getResources().getDrawable(id), 500);
            else if (i == 3)
                mAnimationDrawable.addFrame(getResources().getDrawable(id), 2000);
        }
        // Not one-shot, so the sequence repeats until stop is called.
        mAnimationDrawable.setOneShot(false);
        mplugView.setImageDrawable(mAnimationDrawable);

        return mAnimationDrawable;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a pause without a stop cleared the animation too, and no onRestart follows it
        if (mAnimationDrawable == null) {
            setAnimationDrawable(mPlugView);
            mAnimationDrawable.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After onStop the field is null, so this normally builds a new animation, and the
        // onResume that follows sees it set and leaves it alone.
        if (mAnimationDrawable == null) {
            setAnimationDrawable(mPlugView);
            mAnimationDrawable.start();
        } else
            mAnimationDrawable.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismisses a showing prompt and drops the reference, so the next request builds a new
            // dialog. This id is not among the views the activity wires itself; it reaches onClick
            // through the prompt, which has this activity as its listener.
            case R.id.carmirror_check_button:
                if (mInfoPromptDialog != null && mInfoPromptDialog.isShowing()) {
                    mInfoPromptDialog.dismiss();
                    Log.d(TAG, "dismiss()");
                    mInfoPromptDialog = null;
                }
                break;
            case R.id.carmirror_initel_startup:
                finish();
                break;
            case R.id.user_manual_phone_hdmi:
                // A tap while the prompt is already showing is ignored, so the same dialog is not
                // shown again.
                if (mInfoPromptDialog == null || !mInfoPromptDialog.isShowing()) {
                    if (SUPPORT_HDMI_STATUS)
                        hdmivalue = R.string.hdmi_mhl_support;
                    else
                        hdmivalue = R.string.hdmi_mhl_unsupport;
                    whetherTwoWayControl(R.string.hdmi_mhl, hdmivalue);
                }
                break;
            case R.id.insure_two_way_control:
                Log.v(TAG, "check now: " + mInfoPromptDialog);
                if (mInfoPromptDialog == null || !mInfoPromptDialog.isShowing()) {
                    // API level 14 or above selects the congratulation text, and anything lower
                    // selects the apology text.
                    if (android_sdk >= 14)
                        hdmivalue = R.string.carmirror_Congratulations;
                    else
                        hdmivalue = R.string.carmirror_sorry_Congratulations;
                    whetherTwoWayControl(R.string.connection_2_way_control, hdmivalue);
                }
                break;
        }
    }

    /**
     * Reuses the existing dialog when there is one, overwriting its title and message each time.
     * The window type is set to a system alert before show.
     */
    private void whetherTwoWayControl(int titilevalue, int valuestring) {
        if (mInfoPromptDialog == null)
            mInfoPromptDialog = new CarMirrorInfoPromptDialog(this);
        mInfoPromptDialog.setCarMirrorTitleName(titilevalue);
        mInfoPromptDialog.setCarMirrorInfoName(valuestring);
        mInfoPromptDialog.setOpetationIcon(R.drawable.operation_phone);
        mInfoPromptDialog.setOpetationText(R.string.operation_phone);
        mInfoPromptDialog.setCanceledOnTouchOutside(false);
        mInfoPromptDialog.setCarMirrorClickListener(this);
        mInfoPromptDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mInfoPromptDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        // A prompt still showing goes with the screen.
        if (mInfoPromptDialog != null && mInfoPromptDialog.isShowing()) {
            mInfoPromptDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so no leftover dialog is reused.
        mInfoPromptDialog = null;
    }
}
