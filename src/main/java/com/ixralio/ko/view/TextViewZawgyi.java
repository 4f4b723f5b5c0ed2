/*
 * The typeface is chosen once, in the constructor, from the stored font preference. A later font
 * change therefore affects only views created afterwards.
 */
package com.ixralio.ko.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixralio.ko.util.PreferenceUtil;

/**
 * Shows Myanmar text in the stored font: the system font for Unicode and None, the bundled face
 * for the Zawgyi choices.
 */
public class TextViewZawgyi extends TextView {

	/**
	 * Loaded from assets at most once per process and shared by every instance.
	 */
	private static Typeface sZawgyi;

	public TextViewZawgyi(Context context, AttributeSet attrs) {
		super(context, attrs);
		switch (PreferenceUtil.getInstance(context).getFont()) {
		case FONT_NONE:
		case FONT_UNICODE:
			break;
		default:
			if (sZawgyi == null) {
				sZawgyi = Typeface.createFromAsset(context.getAssets(), "fonts/zawgyi.ttf");
			}
			setTypeface(sZawgyi);
			break;
		}
	}
}
