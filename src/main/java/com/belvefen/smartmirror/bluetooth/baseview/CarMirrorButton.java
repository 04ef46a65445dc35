/*
 * An image button that can draw a text label on top of its image, at a position and in a color
 * that callers set through the setters.
 */
package com.belvefen.smartmirror.bluetooth.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageButton;

public class CarMirrorButton extends ImageButton {
	
	private String showText=null;
	private float showTextX;
	private float showTextY;
    /**
     * Zero is a fully transparent color, so a label stays invisible until a color is set.
     */
    private int showTextColor=0;
	public CarMirrorButton(Context context) {
		super(context);
	}
    
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// Center alignment makes showTextX the horizontal midpoint of the label, while showTextY
		// is its baseline.
		Paint paint  =  new  Paint(); 
		paint.setTextAlign( Paint.Align.CENTER);
		paint.setColor(showTextColor);
		// no label is drawn until one is set
		if (showText != null) {
			canvas.drawText(showText, showTextX, showTextY, paint);
		}
	}

	public String getShowText() {
		return showText;
	}

	/**
	 * No redraw is requested here, so the new label appears on the view's next draw.
	 */
	public void setShowText(String showText) {
		this.showText = showText;
	}

	public float getShowTextX() {
		return showTextX;
	}

	public void setShowTextX(float showTextX) {
		this.showTextX = showTextX;
	}

	public float getShowTextY() {
		return showTextY;
	}

	public void setShowTextY(float showTextY) {
		this.showTextY = showTextY;
	}

	public int getShowTextColor() {
		return showTextColor;
	}

	public void setShowTextColor(int showTextColor) {
		this.showTextColor = showTextColor;
	}

}
