package com.bratetra.community;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

/**
 * A picture file shown as the device shows it: on this JVM Robolectric can't close the file
 * descriptor that ImageView.setImageURI opens, so the file is decoded here. For the photo screens' tests.
 */
@Implements(ImageView.class)
public class FileImageView extends ShadowView {
	@RealObject
	private ImageView real;

	@Implementation
	protected void setImageURI(Uri uri) {
		// The uri has to name a file path; decodeFile returns null for a file it can't read or
		// decode, and then no picture shows.
		real.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
	}
}
