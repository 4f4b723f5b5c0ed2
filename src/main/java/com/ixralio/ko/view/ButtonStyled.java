/*
 * Button inflated from layout XML that can show its text in bold by wrapping it in b tags for
 * Html.fromHtml.
 */
package com.ixralio.ko.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonStyled extends Button {

	public ButtonStyled(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBoldText(String text) {
		setText(Html.fromHtml("<b>" + text + "</b>"));
	}
}
