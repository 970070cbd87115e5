/*
 * Height step of the personal-settings wizard. The height is shown in metres and kept as whole
 * centimetres in PersonalSetActivity.height. After the activity is created, it fills the text and
 * picture, measures the scale image and queues a scroll to the stored height. onStart rebinds the
 * shared wizard buttons and queues that scroll again. Scroll offset y = 0 stands for 230 cm, and
 * larger offsets stand for lower heights.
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
import android.widget.TextView;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.measurement.listener.ScrollViewListener;
import com.zalnenex.pai.measurement.view.MyScrollView;

import java.text.DecimalFormat;

public class HeightSetFragment extends Fragment implements ScrollViewListener {
    private View rootView;

    private ImageView personImage;
    /**
     * Package-private so HeightScrollPreDrawListener can scroll it.
     */
    MyScrollView scrollView;

    /**
     * Package-private, because HeightNextClickListener reads the metre text from it.
     */
    TextView heightText;

    private float scaleHeightDp;
    private float density;

    private ImageView  scaleView;
    private int scaleHeight;
    private float   dpPerCm;

    private void setupHeightView() {
        heightText = (TextView) rootView.findViewById(R.id.height_text);
        // Shown in metres, the form onScrollChanged writes and HeightNextClickListener reads.
        heightText.setText(new DecimalFormat("##0.00").format(Float.parseFloat(PersonalSetActivity.height) / 100));

        personImage = (ImageView) rootView
                .findViewById(R.id.set_height_person_img);
        if (PersonalSetActivity.gender.equals("0"))
            personImage.setBackgroundResource(R.drawable.boy);
        else
            personImage.setBackgroundResource(R.drawable.girl);
    }

    public void setupScale() {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        scaleView = (ImageView) rootView.findViewById(R.id.keduimg);

        scrollView = (MyScrollView) rootView.findViewById(R.id.weightScrollView);
        scrollView.setScrollViewListener(this);

        scrollView.setHorizontalFadingEdgeEnabled(false);

        // UNSPECIFIED specs let the image report its full natural height, not one clipped to the
        // screen.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        scaleView.measure(w, h);
        scaleHeight = scaleView.getMeasuredHeight();
        // scaleHeightDp is the scale height in dp and dpPerCm the dp per centimetre. E.g.
        // 1800 px at density 2 gives 900 dp and 5 dp/cm.
        scaleHeightDp = scaleHeight / density;
        // Divides by 180, the number of centimetres the measured scale height is taken to cover.
        dpPerCm = scaleHeightDp / 180;

        scrollToHeight(Float.parseFloat(PersonalSetActivity.height));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set_height, null);

        return rootView;

    }


    /**
     * Computes (230 - height) * dpPerCm * density, rounded; for example, 170 cm at 5 dp per cm and
     * density 2 gives 600 px. The scroll is deferred to a pre-draw so it runs after layout.
     */
    public void scrollToHeight(float height) {
        final int scrollTo = (int) Math.rint(
                (230 - height) * dpPerCm * density );
        System.out.println(scrollTo);
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnPreDrawListener(new HeightScrollPreDrawListener(this, scrollTo));
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // Inverse of scrollToHeight, rounded to whole centimetres before conversion to metres. For
        // example, y = 600 at density 2 and 5 dp per cm gives 230 - 60 = 170, shown as 1.70.
        float height = (230 - (int) Math.rint(y / density / dpPerCm )) / 100.0f;
        String h = new DecimalFormat("##0.00").format(height);
        heightText.setText(h);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupHeightView runs first so heightText exists before setupScale queues a scroll.
        super.onActivityCreated(savedInstanceState);
        setupHeightView();
        setupScale();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets the shared back button's label, which SexSetFragment sets to back when fromMain
        // is true.
        PersonalSetActivity.instance.backButton.setText(R.string.previous);
        PersonalSetActivity.instance.nextButton.setOnClickListener(new HeightNextClickListener(this));
        PersonalSetActivity.instance.backButton.setOnClickListener(new HeightPrevClickListener(this));
        scrollToHeight(Float.parseFloat(PersonalSetActivity.height));
    }

}
