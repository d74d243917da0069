/*
 * Shows a 0–10 rating as a row of five stars, two points per star. The constructor adds the five
 * image views once, and setRating only swaps their drawables, so it can be called repeatedly.
 */
package com.bratetra.community.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetra.community.R;

import java.util.ArrayList;
import java.util.List;

public class GradeStarView extends LinearLayout {
	/**
	 * Index 0 is the filled star, the next-to-last entry is the half star and the last entry is
	 * the empty star.
	 */
	private int[] mImages;
	/**
	 * Views are kept in display order, so index i is the i-th star from the left.
	 */
	private List mImgGradeStars;
	private int number = 5;
	private Context mContext;

	public GradeStarView(Context context) {
		this(context, null);
	}

	public GradeStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		mImages = new int[] { R.drawable.ic_xx, R.drawable.ic_xx,
				R.drawable.ic_xx, R.drawable.ic_xx, R.drawable.ic_xx_half,
				R.drawable.ic_xx_empty };
		mImgGradeStars = new ArrayList();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 2;
		layoutParams.rightMargin = 2;
		for (int i = 0; i < number; i++) {
			ImageView imageView = new ImageView(mContext);
			mImgGradeStars.add(imageView);
			addView(imageView, layoutParams);
		}
	}

	public void setRating(int rating) {
		int ratingCount = rating / 2;
		// Gives 5 for an odd non-negative rating and 0 for an even one, so a rating of 7 makes
		// stars 0–2 full, star 3 half and star 4 empty.
		int ratingHalf = rating % 2 * 5 % 10;
		for (int i = 0; i < number; i++) {
			ImageView ratingImage = (ImageView) mImgGradeStars.get(i);
			// A rating of 10 or more fills every star.
			if (i <= (ratingCount - 1)) {
				ratingImage.setImageResource(mImages[0]);
			} else if (i == ratingCount) {
				if (ratingHalf > 0 && ratingHalf <= 5) {
					ratingImage.setImageResource(mImages[mImages.length - 2]);
				} else if (ratingHalf > 5 && ratingHalf <= 9) {
					ratingImage.setImageResource(mImages[0]);
				} else if (ratingHalf == 0) {
					ratingImage.setImageResource(mImages[mImages.length - 1]);
				}
			} else {
				ratingImage.setImageResource(mImages[mImages.length - 1]);
			}

		}
	}

}
