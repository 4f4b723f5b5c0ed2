/*
 * Inflated from layout XML. Setting a listener replaces any earlier click listener, and each click
 * calls OnClickSoundBtn on the listener passed in that call.
 */
package com.ixralio.ko.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * A speaker button that hands its clicks to an SBSpeechViewListener.
 */
public class SBSpeechView extends ImageButton {

	public interface SBSpeechViewListener {
		void OnClickSoundBtn();
	}

	public SBSpeechView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSBSpeechViewListener(final SBSpeechViewListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnClickSoundBtn();
			}
		});
	}
}
