/*
 * Shows the help screen: a back button that finishes the activity, a title, and a list whose rows
 * come from the allFaq string array through FAQAdapter. While it is alive, the activity registers
 * itself with the shared bluetooth control, and it removes that registration in onDestroy.
 */
package com.belvefen.smartmirror.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.MirrorBluetoothControl;
import com.belvefen.smartmirror.bluetooth.baseview.FAQAdapter;

/**
 * Help (FAQ) activity.
 */
public class BelvefenMirrorFAQActivity extends Activity {
    private Button mBackButton;
    private TextView mTitleView;
    private ListView faqList;
    private MirrorBluetoothControl mBluetoothControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carmirror_faq);
        mBackButton = (Button) findViewById(R.id.carmirror_FAQ_back);
        mTitleView = (TextView) findViewById(R.id.carmirror_FAQ_title);
        mTitleView.setText(R.string.carmiror_faq_title_name);
        // setTextSize with a plain number uses scaled pixels, so the title is 25sp.
        mTitleView.setTextSize(25);
        mBackButton.setOnClickListener(mListener);
        String[] faqs = this.getResources().getStringArray(R.array.allFaq);
        faqList = (ListView) findViewById(R.id.faqList);
        final FAQAdapter adapter = new FAQAdapter(this, faqs);
        faqList.setAdapter(adapter);
        // The result may be null, in which case the screen still works and only the registration
        // is skipped.
        mBluetoothControl = MirrorBluetoothControl.getMirrorBluetoothControl(null, null, null);
        if (mBluetoothControl != null)
            mBluetoothControl.setFaqActivity(this);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.carmirror_FAQ_back)
                finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registration is cleared only if it still points at this instance, so a newer FAQ
        // screen registered in the meantime is not unhooked.
        if (mBluetoothControl != null && mBluetoothControl.getFaqActivity() == this)
            mBluetoothControl.setFaqActivity(null);
    }
}
