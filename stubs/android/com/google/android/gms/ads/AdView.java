/*
 * Stand-in for the ad service's banner view, which is not rebuilt here: it takes its place in
 * the layouts and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The stand-in loads no ad. */
	public void loadAd(AdRequest request) {
	}
}
