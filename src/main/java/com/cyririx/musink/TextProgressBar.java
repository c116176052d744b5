/*
 * A ProgressBar that keeps the three standard view constructors and adds text setters that ignore
 * their arguments, so callers can call them but nothing changes.
 */
package com.cyririx.musink;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
	
	public TextProgressBar(Context context) {
		super(context);
	}
	
	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    }
	
	/**
	 * Does nothing with size.
	 */
	public synchronized void setTextSize(float size) {
		//not supported
	}
	
	public synchronized void setTextColor(int color) {
		//not supported
	}
	
	public synchronized void setText(String text) {
		//not supported
	}

}
