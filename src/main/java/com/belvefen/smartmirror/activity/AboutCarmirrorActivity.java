/*
 * Shows a static about screen: a full-screen background bitmap, two illustration images and text
 * labels, all set up once in onCreate. The back image is the only view given a click listener, and
 * tapping it closes the screen.
 */
package com.belvefen.smartmirror.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.MirrorApplication;
import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

/**
 * Holds references to the views it sets up; none of them change after onCreate.
 */
public class AboutCarmirrorActivity extends Activity implements View.OnClickListener{

	
	private static final String TAG="AboutCarmirrorActivity";
	private RelativeLayout mCarMirrorLayout;
	private ImageView mMirroringView,mWayControlView,mAboutBack;
	private TextView mAboutCarmirrorIntelligent,mAboutMirroring,mAboutWaycontrol;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_carmirror);
		MirrorSharePre.initSharePre(this);
		mCarMirrorLayout=(RelativeLayout)findViewById(R.id.carmirror_about_bg_relativeLayout);
		// The background is built from a bitmap decoded by the application helper, not inflated
		// from the layout.
		mCarMirrorLayout.setBackgroundDrawable(MirrorApplication.readBitMap(getApplicationContext(),
				   R.drawable.about_carmirror_bg));
		mMirroringView=(ImageView)findViewById(R.id.carmirror_about_mirroring);
		mWayControlView=(ImageView)findViewById(R.id.carmirror_about_way_control);
		
		mMirroringView.setBackgroundResource(R.drawable.mirror_img_carmirror);
		mWayControlView.setBackgroundResource(R.drawable.way_img_carmirror);
		
		mAboutBack=(ImageView)findViewById(R.id.about_carmirror_back);
		mAboutCarmirrorIntelligent=(TextView)findViewById(R.id.about_carmirror_intelligent);
		mAboutMirroring=(TextView)findViewById(R.id.about_mirroring);
		mAboutWaycontrol=(TextView)findViewById(R.id.about_two_way_control);
		
		// The back image is the only view wired to a click listener, so it is the only click
		// onClick can receive.
		mAboutBack.setOnClickListener(this);
		
		// The label's text size comes from a dimension resource, so it can differ per screen
		// configuration; getDimension gives pixels.
		float way=getResources().getDimension(R.dimen.about_way_control);
		mAboutWaycontrol.setTextSize(TypedValue.COMPLEX_UNIT_PX, way);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_carmirror_back:
			// Finishing returns to whichever screen started this one.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
	}

}
