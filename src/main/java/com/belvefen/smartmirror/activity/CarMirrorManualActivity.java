/*
 * Shows a six-page picture manual in a ViewPager with a page indicator bar. Each page is a centred
 * LinearLayout holding an ImageView whose background is a bitmap loaded through RaedBitMap. The
 * page listener keeps the bar in step with the pager, and the back button finishes the activity.
 */
package com.belvefen.smartmirror.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.baseview.HomeAdapter;
import com.belvefen.smartmirror.bluetooth.baseview.SelectPageBar;
import com.belvefen.smartmirror.bluetooth.control.RaedBitMap;

public class CarMirrorManualActivity extends Activity implements View.OnClickListener {
    private ViewPager viewPager;
    private View[] pagesViews;
    private ImageButton mBackButton;
    private SelectPageBar selectePageBarPort;
    private HomeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carmirror_manual);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(pageListener);
        mBackButton = (ImageButton) findViewById(R.id.carmirror_manula_back);
        mBackButton.setOnClickListener(this);
        selectePageBarPort = (SelectPageBar) findViewById(R.id.page_bar);
        // The bar is given 6 pages to match the six layouts built below, so both counts must
        // change together.
        selectePageBarPort.init(this, 6);
        // All six pages are built up front, so every bitmap is loaded during onCreate.
        pagesViews = new LinearLayout[6];
        pagesViews[0] = getNewLayout(R.drawable.manual_1);
        pagesViews[1] = getNewLayout(R.drawable.manual_2);
        pagesViews[2] = getNewLayout(R.drawable.manual_3);
        pagesViews[3] = getNewLayout(R.drawable.manual_4);
        pagesViews[4] = getNewLayout(R.drawable.manual_5);
        pagesViews[5] = getNewLayout(R.drawable.manual_6);

        adapter = new HomeAdapter(pagesViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    private LinearLayout getNewLayout(int id) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        ImageView mBimapImg = new ImageView(this);
        LinearLayout.LayoutParams packageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBimapImg.setLayoutParams(packageLayoutParams);
        // The bitmap is set as the background, so with WRAP_CONTENT the view takes its size from
        // the bitmap.
        mBimapImg.setBackgroundDrawable(new BitmapDrawable(RaedBitMap.readBitMap(getApplicationContext(), id)));
        layout.addView(mBimapImg);
        return layout;
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Folds the position into 0-5 for the bar; for example, position 7 gives 1, and
            // positions 0 to 5 pass through unchanged.
            int currentPage = position % 6;
            selectePageBarPort.setCurrentPage(currentPage);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carmirror_manula_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the page views and the adapter once the screen is destroyed.
        pagesViews = null;
        adapter = null;
    }

}
