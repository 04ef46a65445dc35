/*
 * A compound view that inflates an icon-and-caption layout into itself and forwards setters to the
 * icon's background and the caption's text.
 */
package com.belvefen.smartmirror.bluetooth.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.R;

public class CarMirrorCheckButton extends RelativeLayout {
	
	private TextView carMirrorTextView;
	private ImageView carMirrorImageView;
	private int value;
	private int setvalue;
	private Context mContext;
	public  CarMirrorCheckButton(Context context) {
		this(context,null);
		mContext=context;
	}
	
	public CarMirrorCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attaching to this view makes the inflated views its children, so the findViewById
		// lookups below can reach them.
		LayoutInflater.from(context).inflate(
				R.layout.carmirror_button_style, this, true);

		 carMirrorImageView = (ImageView)findViewById(R.id.carmirror_imageview);
		 carMirrorTextView = (TextView)findViewById(R.id.carmirror_imageview_name);

	}

	/**
	 * Applies the drawable resource as the icon's background, not as its image source.
	 */
	public void setCarMirrorImageView(int carMirrorImageViewpath,boolean selectcolor) {
		if(selectcolor){
			carMirrorImageView.setBackgroundResource(carMirrorImageViewpath);
		}else{
			carMirrorImageView.setBackgroundResource(carMirrorImageViewpath);
		}
		
	}
	
	/**
	 * Takes a string resource id, which the TextView resolves to text.
	 */
	public void setCarMirrorTextView(int carMirrorTextViewName ) {
		carMirrorTextView.setText(carMirrorTextViewName);
	}
	
	public void setContext(Context content){
		this.mContext=content;
	}
}
