/*
 * Shows the weight page of the settings flow. initWeightScroll measures the scale image to work
 * out how many dp one unit covers, sets side margins around it and scrolls to the stored weight;
 * each scroll then writes the rounded weight into weightText, which SaveWeightClickListener
 * stores. onStart takes over the activity's next and back buttons and scrolls back to the stored
 * weight, and the scroll itself is applied through WeightScrollPreDrawListener before the next
 * draw.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.measurement.listener.HScrollViewListener;
import com.zalnenex.pai.measurement.view.MyHScrollView;
import com.zalnenex.pai.util.LayoutUtils;

/**
 * Picks a weight by scrolling a horizontal scale. Scroll offset and weight convert both ways
 * through dpPerKg and density.
 */
public class SetWeightFragment extends Fragment implements HScrollViewListener {
	MyHScrollView weightScrollView;
	private RelativeLayout weightLayout;
	private ImageView personImage;
	TextView weightText;
	private TextView scaleText;
	private View rootView;
	private float density;
	private int screenWidth;
	private float scaleWidthDp;
	private float dpPerKg;
	private int measuredWidth;
	private float dpUnit;
	private float edgePadding;
	
	
	private void initPersonImage()
	{
		weightText = (TextView)rootView.findViewById(R.id.weight_text);
		// Starts from the stored weight; onScrollChanged overwrites it as soon as the scale moves.
		weightText.setText(PersonalSetActivity.weight);
		
		personImage = (ImageView)rootView.findViewById(R.id.weight_person_img);
		if(PersonalSetActivity.gender.equals("0"))
		{
			personImage.setBackgroundResource(R.drawable.boy);
		}
		else
		{
			personImage.setBackgroundResource(R.drawable.girl);
		}
		
	}

	public void initWeightScroll() {
		screenWidth = LayoutUtils.getScreenWidth(getActivity());
		dpUnit = getResources().getDimension(R.dimen.dp);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// density converts between dp and pixels in both scrollToWeight and onScrollChanged.
		density=metrics.density;
		// Two dp units, used as the left and right margins of weightLayout and taken off the
		// screen width when the scale margins are worked out.
		edgePadding = dpUnit * 2;
		scaleText = (TextView) rootView.findViewById(R.id.keduimg);
		weightScrollView = (MyHScrollView) rootView.findViewById(R.id.weightScrollView);
		weightScrollView.setScrollViewListener(this);
		weightScrollView.setHorizontalFadingEdgeEnabled(false);
		weightLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutWeight);
		LayoutUtils.setRelativeMargins(weightLayout, (int) edgePadding, 0, (int) edgePadding, 0);
		// Measuring with UNSPECIFIED specs gives the scale's natural width before layout, so
		// dpPerKg is known before the first draw.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		scaleText.measure(w, h);
		measuredWidth = scaleText.getMeasuredWidth();
		// Measured pixels over density give dp, and over 180 give dp per unit; for example 1800 px
		// at density 2 is 900 dp, so dpPerKg is 5.
		scaleWidthDp = (float)measuredWidth/density;
		// the scale covers 180 units
		dpPerKg=scaleWidthDp/180;
		// For example a screen of 1080 px with edgePadding 4 gives rint(1072 / 2) - 1 = 535 px of
		// margin on each side of the scale.
		int linearLayoutMargin = (int) Math.rint((screenWidth - edgePadding * 2) / 2) - 1;
		LayoutUtils.setLinearMargins(scaleText, linearLayoutMargin, 0, linearLayoutMargin, 0);
		scrollToWeight(Integer.parseInt(PersonalSetActivity.weight));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_set_weight, null);
		return rootView;
	}
	
	public void scrollToWeight(final int weight) {
		// the scale starts at 25
		final int scrollWidth= (int)Math.rint((weight-25)*dpPerKg*density);
		// The scroll waits for the next pre-draw so it happens after layout, when the scroll view
		// knows its content width; the listener removes itself after one use.
		weightScrollView.getViewTreeObserver().addOnPreDrawListener(new WeightScrollPreDrawListener(this,scrollWidth));
	}
	@Override
	public void onScrollChanged(MyHScrollView scrollView, int x, int y, int oldx, int oldy) {
		// This is the inverse of scrollToWeight. For example, x 450 at density 2 and dpPerKg 5
		// gives 25 + 45 = 70.
		int weight=(int)Math.rint((25+x/density/dpPerKg));
		weightText.setText(""+weight);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// weightText must exist before initWeightScroll starts a scroll, since each scroll makes
		// onScrollChanged write to it.
		initPersonImage();
		initWeightScroll();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Takes over the activity's shared buttons each time the page starts, replacing whatever
		// the previous page set.
		PersonalSetActivity.instance.nextButton
				.setOnClickListener(new SaveWeightClickListener(this));
		PersonalSetActivity.instance.backButton
				.setOnClickListener(new WeightPrevClickListener(this));
		// This runs again each time onStart() runs, so the scale returns to the stored weight.
		scrollToWeight(Integer.parseInt(PersonalSetActivity.weight));
	}
}
