/*
 * Birth-year step of the personal-settings wizard. Once the activity is created, setupBirthdayView
 * fills the year text and the boy or girl picture from PersonalSetActivity, and setupScale
 * measures the scale and queues a scroll to the stored year. onStart rebinds the shared wizard
 * buttons and queues that scroll again. Each scroll change turns x back into a year in
 * birthdayText, which BirthdayNextClickListener saves.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.measurement.listener.HScrollViewListener;
import com.zalnenex.pai.measurement.view.MyHScrollView;
import com.zalnenex.pai.util.LayoutUtils;

/**
 * Horizontal birth-year scale covering TOTAL_YEARS years from 1930. The scroll offset x and the
 * year convert through dpPerYear and density.
 */
public class BirthdaySetFragment extends Fragment implements HScrollViewListener {
    private View rootView;//缓存Fragment view

    /**
     * The first year on the scale is 2020 - TOTAL_YEARS, the base that scrollToYear subtracts and
     * onScrollChanged adds back.
     */
    private final static int TOTAL_YEARS = 90;

    private ImageView personImage;
    /**
     * Package-private, because BirthdayNextClickListener reads the chosen year from it.
     */
    TextView birthdayText;

    private float density;
    private int screenWidth;

    /**
     * Package-private so BirthdayScrollPreDrawListener can scroll it.
     */
    MyHScrollView scrollView;
    private RelativeLayout scaleLayout;
    private TextView scaleView;
    private int scaleViewWidth;

    /**
     * dpPerYear is multiplied by density wherever pixels are needed.
     */
    private float paddingPx , dpPerYear,    dpSize ;
    private float scaleWidthDp;

    private void setupBirthdayView() {
        birthdayText = (TextView) rootView
                .findViewById(R.id.birthday_text);
        birthdayText.setText(PersonalSetActivity.birthYear);

        personImage = (ImageView) rootView
                .findViewById(R.id.birthday_person_img);
        if (PersonalSetActivity.gender.equals("0"))
            personImage.setBackgroundResource(R.drawable.boy);
        else
            personImage.setBackgroundResource(R.drawable.girl);
    }

    /**
     * Measures the scale text unconstrained, converts its width to dp and spreads it over
     * TOTAL_YEARS. For example, 1800 px at density 2 gives 900 dp, which is 10 dp per year.
     */
    public void setupScale() {

        screenWidth = LayoutUtils.getScreenWidth(getActivity());

        dpSize = getResources().getDimension(R.dimen.dp);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        // Side padding of scaleLayout in pixels, set to twice the R.dimen.dp dimension.
        paddingPx = dpSize * 2;

        scaleView = (TextView) rootView.findViewById(R.id.keduimg);
        scrollView = (MyHScrollView) rootView.findViewById(R.id.weightScrollView);
        scrollView.setScrollViewListener(this);

        scrollView.setHorizontalFadingEdgeEnabled(false);

        scaleLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutWeight);
        LayoutUtils.setRelativeMargins(scaleLayout, (int) paddingPx, 0, (int) paddingPx, 0);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        scaleView.measure(w, h);
        scaleViewWidth = scaleView.getMeasuredWidth();
        scaleWidthDp = scaleViewWidth / density;
        dpPerYear = scaleWidthDp / TOTAL_YEARS;

        // Example: with a 1080 px screen, 20 px padding and 10 dp per year at density 2, rint(1040
        // / 2) - 1 - rint(100) gives a margin of 419 px on each side.
        int margin = (int) Math.rint((screenWidth - paddingPx * 2) / 2) -1
                - (int) Math.rint(dpPerYear * density * 5);
        LayoutUtils.setLinearMargins(scaleView, margin, 0, margin, 0);
        // This must run last, since scrollToYear needs density and dpPerYear already set.
        scrollToYear(Integer.parseInt(PersonalSetActivity.birthYear));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set_birthday, null);
        return rootView;
    }


    /**
     * Computes (year - 1930) * dpPerYear * density, rounded; for example, 1990 at 10 dp per year
     * and density 2 gives 1200 px. The scroll waits for a pre-draw so it runs after layout, and
     * each call adds a new one-shot listener.
     */
    public void scrollToYear(int targetYear) {
        final int scrollTo = (int) Math.rint((targetYear - (2020 - TOTAL_YEARS)) * dpPerYear* density );
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnPreDrawListener(new BirthdayScrollPreDrawListener(this, scrollTo));
    }


    @Override
    public void onScrollChanged(MyHScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // Inverse of scrollToYear, rounded only after the base is added. For example, x = 1200 at
        // density 2 and 10 dp per year gives 1930 + 60 = 1990.
        int birthYear = (int) Math.rint(2020 - TOTAL_YEARS + x / density / dpPerYear);
        birthdayText.setText(birthYear + "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupBirthdayView runs first so birthdayText exists before setupScale queues a scroll.
        super.onActivityCreated(savedInstanceState);
        setupBirthdayView();
        setupScale();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The wizard buttons belong to the activity and are shared by every step, so each start
        // rebinds them and queues the scroll again to show the stored year.
        PersonalSetActivity.instance.nextButton.setOnClickListener(new BirthdayNextClickListener(this));
        PersonalSetActivity.instance.backButton.setOnClickListener(new BirthdayPrevClickListener(this));

        scrollToYear(Integer.parseInt(PersonalSetActivity.birthYear));
    }

}
