/*
 * Plain TextView subclass for layout XML. InstallerActivity uses one for its progress text.
 */
package com.ixralio.ko.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewStyled extends TextView {

	public TextViewStyled(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
