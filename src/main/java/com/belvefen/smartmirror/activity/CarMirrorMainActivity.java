/*
 * Serves as the home screen: it shows the app version, sends three buttons to the help, about and
 * setup screens, and links itself to the shared bluetooth control. loadControl records in shared
 * preferences whether HDMI is connected and starts the mirror service. 500 ms later, through
 * mMainHandler, it fetches the control and hands it this activity and the handler. The stored HDMI
 * flag and bluetooth address later decide which setup screen the getting-started button opens.
 * Back goes to the control as a quit request.
 */
package com.belvefen.smartmirror.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.MirrorApplication;
import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.MirrorBluetoothControl;
import com.belvefen.smartmirror.bluetooth.MirrorSystemHdmiBluetoothReceiver;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

public class CarMirrorMainActivity extends Activity {
    private static final String HOCKEY_KEY_APP_ID = "YOUR_HOCKEYAPP_APP_ID";
    private final static String TAG = "CarMirrorMainActivity";
    private RelativeLayout mCarMirrorLayout;
    private RelativeLayout mCarMirrorRelativeLayout;
    private TextView mCarmirrorName, mCarmirrorHelp, mCarmirrorVersion;
    private ImageView mCarMirrorIcon;
    private Button mGettingStarted, mAboutCarmirror, mHelpCheck;
    /**
     * Created in onCreate on the main thread and given to the bluetooth control, so messages it
     * receives are processed by carMirrorHandlerAnlysis on the main thread.
     */
    private Handler mMainHandler;
    private MirrorBluetoothControl mBluetoothControl;
    /**
     * Message codes for mMainHandler. Only MAG_CANCEL_MIRROR_ACTIVITY and
     * MAG_MIRROR_BLUETOOTH_CONTROL are acted on here, and the others reach the default case.
     */
    public static final int MAG_CANCEL_MIRROR_ACTIVITY = 0;
    public static final int MAG_BLUETOOTH_CONNECT_STATUS = 1;
    public static final int MSG_BLUETOOTH_VERSION_NUMBLER = 4;
    private static final int MAG_MIRROR_BLUETOOTH_CONTROL = 2;
    public static final int MAG_MIRROR_CONNECTION_SUCCESSFUL = 3;
    public static final int MSG_BLUETOOTH_MIRROR_INFO = 5;
    /**
     * Starts at -1, which matches neither constant below, until hdmiConnectionStatus reads the
     * system state.
     */
    private int hdmi_status = -1;
    public static final int HDMI_UNCONNECT = 0x00;
    public static final int HDMI_CONNECTED = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carmirror_main);
        loadControl();
    }

    private void loadControl() {
        mMainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                carMirrorHandlerAnlysis(msg);
            }
        };
        // Preferences must be set up before hdmiConnectionStatus and the click listener read or
        // write them.
        MirrorSharePre.initSharePre(this);
        // version update check
        UpdateManager.register(this, HOCKEY_KEY_APP_ID);
        mCarMirrorRelativeLayout = (RelativeLayout) findViewById(R.id.carmirror_bg_icon);
        mCarMirrorRelativeLayout.setBackgroundDrawable(MirrorApplication.mCarMirrorDrawable);
        mCarMirrorLayout = (RelativeLayout) findViewById(R.id.carmirror_Main_RelativeLayout);
        mCarMirrorIcon = (ImageView) findViewById(R.id.carMirror_Icon);
        mCarmirrorName = (TextView) findViewById(R.id.carmirror_name);
        mCarmirrorHelp = (TextView) findViewById(R.id.carmirror_help_name);
        mCarmirrorVersion = (TextView) findViewById(R.id.carMirror_version);
        mHelpCheck = (Button) findViewById(R.id.carmirror_main_help);
        mAboutCarmirror = (Button) findViewById(R.id.about_carmirror);
        mGettingStarted = (Button) findViewById(R.id.getting_stated_carmirror);
        mCarMirrorIcon.setImageResource(R.drawable.carmirror_big_icon1);
        mHelpCheck.setBackgroundResource(R.drawable.carmirror_button_status);
        mAboutCarmirror.setBackgroundResource(R.drawable.carmirror_about_button_status);
        mGettingStarted.setBackgroundResource(R.drawable.carmirror_started_button_status);
        MirrorApplication.getScreenResolution(this);
        mGettingStarted.setOnClickListener(mClickListener);
        mAboutCarmirror.setOnClickListener(mClickListener);
        mHelpCheck.setOnClickListener(mClickListener);
        // The version label is the carMirror_ver string followed by the package versionName.
        mCarmirrorVersion.setText(this.getString(R.string.carMirror_ver) + getVersionName());
        hdmiConnectionStatus();
        //make sure the bluetooth service open
        MirrorBluetoothControl.startMirrorService(this);
        // The control is fetched through the handler 500 ms after startMirrorService, rather than
        // straight away.
        mMainHandler.sendEmptyMessageDelayed(MAG_MIRROR_BLUETOOTH_CONTROL, 500);
        Log.v(TAG, "PackageName: " + getPackageName());
    }

    private void hdmiConnectionStatus() {
        hdmi_status = MirrorSystemHdmiBluetoothReceiver.getSysmHdmi();
        // If HDMI is connected and not yet recorded, both the HDMI flag and landscape mode are
        // stored. If it is connected and already recorded, nothing is written. If it is not
        // connected, only the HDMI flag is cleared and the landscape setting stays as it was. Any
        // other value, such as -1, changes nothing.
        if (hdmi_status == HDMI_CONNECTED && !MirrorSharePre.getHdmiStatus()) {
            MirrorSharePre.saveHdmiStatus(true);
            MirrorSharePre.saveScreenLandscape(true);
        } else if (hdmi_status == HDMI_UNCONNECT)
            MirrorSharePre.saveHdmiStatus(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // crash reporting
        CrashManager.register(this, HOCKEY_KEY_APP_ID);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.carmirror_main_help:
                    startActivity(new Intent(CarMirrorMainActivity.this, BelvefenMirrorFAQActivity.class));
                    break;
                case R.id.about_carmirror:
                    startActivity(new Intent(CarMirrorMainActivity.this, AboutCarmirrorActivity.class));
                    break;
                case R.id.getting_stated_carmirror:
                    // With HDMI recorded, or a saved bluetooth address, the connection screen
                    // opens directly. With neither, the first-time setup guide opens instead.
                    if (MirrorSharePre.getHdmiStatus()) {
                        startActivity(new Intent(CarMirrorMainActivity.this, CarMirrorConnectionActivity.class));
                    } else {
                        if (MirrorSharePre.getBluetothAddress() != null)
                            startActivity(new Intent(CarMirrorMainActivity.this, CarMirrorConnectionActivity.class));
                        else
                            startActivity(new Intent(CarMirrorMainActivity.this, CarMirrorInitalStartupActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * Runs on the main thread for each message; MAG_CANCEL_MIRROR_ACTIVITY closes this screen and
     * unknown codes are ignored.
     */
    private void carMirrorHandlerAnlysis(Message msg) {
        switch (msg.what) {
            case MAG_CANCEL_MIRROR_ACTIVITY:
                finish();
                break;
            case MAG_MIRROR_BLUETOOTH_CONTROL://start bluetooth control
                initCarMirrorControl();
                break;
            default:
                break;
        }

    }

    /**
     * Registers mMainHandler and this activity with the control; onDestroy undoes both. Until this
     * runs, mBluetoothControl is null and onKeyDown leaves back to super.
     */
    private void initCarMirrorControl() {
        mBluetoothControl = MirrorBluetoothControl.getMirrorBluetoothControl(null, null, null);
        mBluetoothControl.setHandlerActivity(mMainHandler);
        mBluetoothControl.setMainMirror(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = false;
        // Back is consumed only when the control and its handler exist. Otherwise super handles
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBluetoothControl != null && mBluetoothControl.getHandlerControl() != null) {
            // ask the bluetooth control to cancel the mirror
            mBluetoothControl.getHandlerControl().obtainMessage(MirrorBluetoothControl.MSG_CARMIRROR_QUIT_APPLICATION, this).sendToTarget();
            status = true;
        }
        return status || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the pending hook is dropped, and the control lets go of this screen
        mMainHandler.removeCallbacksAndMessages(null);
        // Detaches only when the control still points at this instance, so a newer main screen's
        // registration is kept.
        if (mBluetoothControl != null && mBluetoothControl.getMainMirror() == this) {
            mBluetoothControl.setHandlerActivity(null);
            mBluetoothControl.setMainMirror(null);
        }
        mMainHandler = null;
        mBluetoothControl = null;
    }
}
