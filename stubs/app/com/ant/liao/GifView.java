/*
 * Stand-in for the GifView library view (not served): shows a GIF resource, decoded by
 * ImageDecoder. a() shows the first frame and holds it; b() plays the animation where the
 * platform decodes the GIF as an animation.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifView extends ImageView {
	private int gifRes;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		gifRes = resId;
		try {
			setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), resId)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Back to the first frame, held. */
	public void a() {
		setGifImage(gifRes);
	}

	/** Plays the GIF. */
	public void b() {
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).start();
		}
	}
}
