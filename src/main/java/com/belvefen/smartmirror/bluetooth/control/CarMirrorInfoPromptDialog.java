/*
 * Shows a full-screen prompt with a title, a message, an operation icon and label, a usage-tips
 * area and an OK button. Callers set it up through setters that only store resource ids, a string,
 * visibilities or a click listener. onCreate runs when the dialog is first shown, inflates the
 * layout and copies those values onto the views. Every setter must therefore be called before
 * show(); values set later stay in the fields but are not displayed. A resource id of 0 or a
 * visibility of -1 means "not set" and leaves the layout's own default.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.baseview.CarMirrorCheckButton;

public class CarMirrorInfoPromptDialog extends AlertDialog{
   private TextView mTitleNameTextView;
   private TextView mInfoNameTextView;
   private RelativeLayout mUsageTipsRelativeLayout;
   private LinearLayout mcheckButLinearLayout;
   private RelativeLayout mDailogBgLayout;
   private CarMirrorCheckButton mirrorCheckButton;
   private View.OnClickListener mClickListener;
   private TextView mNotInfoNameTextView;
   private LinearLayout mNotcheckButLinearLayout;
   private LinearLayout mcheckButLinearLayout1;
   private ImageView mOpetationIconView;
   private TextView mOpetationTextView;
   
   private Bitmap mBitmap;
   /**
    * 0 marks an id that was never set; resource ids generated for an app are nonzero, so 0 cannot
    * clash with a real one.
    */
   private int mTitleName = 0;
   private int mInfoName = 0;
   private int mOpetationIcon = 0;
   private int mOpetationText = 0;
   private int mNotInfoName = 0;
   /**
    * -1 marks an unset visibility, since View.VISIBLE, INVISIBLE and GONE are 0, 4 and 8.
    */
   private int mUsageTipsVisibility = -1;
   private int mCheckButtonVisibility = -1;
   private int mNotCheckButtonVisibility = -1;
   /**
    * Literal message text; when set, it overrides mInfoName, as the order of steps in onCreate
    * shows.
    */
   private String mInfoNameString = null;
  
   /**
    * Lets a subclass or a caller in the same package choose another theme; the public constructor
    * uses the full-screen style.
    */
   protected CarMirrorInfoPromptDialog(Context context,int theme) {
      super(context, theme);
   }
   
   public CarMirrorInfoPromptDialog(Context context){
      this(context, R.style.Dialog_Fullscreen);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.carmirror_info_dialog);
      mDailogBgLayout = (RelativeLayout)findViewById(R.id.carmirror_dialog_info_bg);
      mTitleNameTextView = (TextView)findViewById(R.id.carmirror_info_title_name);      
      mInfoNameTextView = (TextView)findViewById(R.id.carmirror_info_name);
      mirrorCheckButton = (CarMirrorCheckButton)findViewById(R.id.carmirror_check_button);
      mcheckButLinearLayout = (LinearLayout)findViewById(R.id.carmirror_info_name_linearLayout2);
      mUsageTipsRelativeLayout = (RelativeLayout)findViewById(R.id.carmirror_usage_tips_lelativeLayout);
      mcheckButLinearLayout1 = (LinearLayout)findViewById(R.id.carmirror_info_name_linearLayout1);
      mNotcheckButLinearLayout = (LinearLayout)findViewById(R.id.carmirror_info_name_not_buuton_linearLayout1);
      mNotInfoNameTextView = (TextView)findViewById(R.id.carmirror_info_name_not_buuton);
      mOpetationIconView = (ImageView)findViewById(R.id.Carmirror_info_opetation_icon);
      mOpetationTextView = (TextView)findViewById(R.id.Carmirror_info_opetation_name);      
      
      // The OK label and tick icon are fixed here, and no setter in this class changes them.
      mirrorCheckButton.setCarMirrorImageView(R.drawable.tick_ok,true);
      mirrorCheckButton.setCarMirrorTextView(R.string.ok);
      if(mTitleName!=0){
         mTitleNameTextView.setText(mTitleName);
      }
      if(mInfoName!=0){
         mInfoNameTextView.setText(mInfoName);
      }
      if(mOpetationIcon!=0){
         mOpetationIconView.setImageResource(mOpetationIcon);
      }
      // Checked after mInfoName so the string wins: if both setCarMirrorInfoName(id) and
      // setInfoNameString(text) were called, the view first gets the resource text and then text
      // replaces it.
      if(mInfoNameString !=null){
         mInfoNameTextView.setText(mInfoNameString);
      }
      if(mOpetationText !=0){
         mOpetationTextView.setText(mOpetationText);
      }
      // With no listener set, this class attaches no click handler to the OK button.
      if(mClickListener !=null){
         mirrorCheckButton.setOnClickListener(mClickListener);
      }     
      if(mUsageTipsVisibility!=-1){
         mUsageTipsRelativeLayout.setVisibility(mUsageTipsVisibility);
      }    
      if(mCheckButtonVisibility!=-1){
         mcheckButLinearLayout.setVisibility(mCheckButtonVisibility);
      }  
      if(mNotInfoName!=0) {
           mNotInfoNameTextView.setText(mNotInfoName);
      }
      // Any value here, even View.VISIBLE, also hides the first message row, so the no-button
      // message takes its place. For example, setNotCheckButtonVisibility(View.VISIBLE) shows the
      // no-button row and hides mcheckButLinearLayout1.
      if(mNotCheckButtonVisibility!=-1){
            mNotcheckButLinearLayout.setVisibility(mNotCheckButtonVisibility);
            mcheckButLinearLayout1.setVisibility(View.GONE);
      }
   }
   
   public int getCarMirrorTitleName() {
      return mTitleName;
   }

   /**
    * Like the other value setters, this only stores the id; it appears only if set before show().
    */
   public void setCarMirrorTitleName(int mTitleName) {
      this.mTitleName = mTitleName;
   }

   public int getCarMirrorInfoName() {
      return mInfoName;
   }

   public void setCarMirrorInfoName(int mInfoName) {
      this.mInfoName = mInfoName;
   }
 
   public int getOpetationIcon() {
      return mOpetationIcon;
   }
   
   public String getInfoNameString(){
      return mInfoNameString;
   }
   
   /**
    * Null clears the override, so mInfoName's text is used again at creation.
    */
   public void setInfoNameString(String InfoNameString){
      this.mInfoNameString = InfoNameString;
   }
   
   public void setOpetationIcon(int opetationIcon) {
      this.mOpetationIcon = opetationIcon;
   }

   public int getOpetationText() {
      return mOpetationText;
   }

   public void setOpetationText(int opetationText) {
      this.mOpetationText = opetationText;
   }

   public TextView getCarMirrorTitleNameTextView() {
      return mTitleNameTextView;
   }  
   
   public int getNotInfoName() {
      return mNotInfoName;
   }

   public void setNotInfoName(int notInfoName) {
      this.mNotInfoName = notInfoName;
   }

   public int getNotCheckButtonVisibility() {
      return mNotCheckButtonVisibility;
   }

   public void setNotCheckButtonVisibility(int notCheckButtonVisibility) {
      this.mNotCheckButtonVisibility = notCheckButtonVisibility;
   }

   /**
    * Replaces only the field. onCreate reassigns it from the layout, so a view set before show()
    * is discarded, and one set after is seen only by later getters.
    */
   public void setCarMirrorTitleNameTextView(TextView mTitleNameTextView) {
      this.mTitleNameTextView = mTitleNameTextView;
   }
   
   public TextView getCarMirrorInfoNameTextView() {
      return mInfoNameTextView;
   }

   public void setCarMirrorInfoNameTextView(TextView mInfoNameTextView) {
      this.mInfoNameTextView = mInfoNameTextView;
   }
   
   public CarMirrorCheckButton getCarMirrorMirrorCheckButton() {
      return mirrorCheckButton;
   }

   public void setCarMirrorMirrorCheckButton(CarMirrorCheckButton mirrorCheckButton) {
      this.mirrorCheckButton = mirrorCheckButton;
   }
   
   public View.OnClickListener getCarMirrorClickListener() {
      return mClickListener;
   }

   /**
    * Attached to the OK button only in onCreate, so setting it after show() does not change the
    * button.
    */
   public void setCarMirrorClickListener(View.OnClickListener ClickListener) {
      mClickListener = ClickListener;
   }

   public int getUsageTipsVisibility() {
      return mUsageTipsVisibility;
   }

   public void setUsageTipsVisibility(int usageTipsVisibility) {
      this.mUsageTipsVisibility = usageTipsVisibility;
   }

   public int getCheckButtonVisibility() {
      return mCheckButtonVisibility;
   }

   public void setCheckButtonVisibility(int checkButtonVisibility) {
      this.mCheckButtonVisibility = checkButtonVisibility;
   }
   
   @Override
   protected void onStop() {
      // Only logs the stop under the startup tag; no state is cleared, so a later show() keeps the
      // views built in onCreate.
      super.onStop();
      Log.v("CarMirrorInitalStartup", "onStop()");
   }


}
