/*
 * TextView inflated from layout XML whose setClickableText passes the string straight to setText.
 */
package com.ixralio.ko.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the Korean word.
 */
public class TextViewLang extends TextView {

	public TextViewLang(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClickableText(String text) {
		setText(text);
	}
}
