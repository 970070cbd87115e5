/*
 * Sex step of the personal-settings wizard. After the activity is created, it highlights the
 * layout that matches PersonalSetActivity.gender and attaches tap listeners to the two icons.
 * selectBoy and selectGirl write "0" or "1" back to that shared field and swap the selected and
 * normal backgrounds. onStart configures the activity's shared back and next buttons, with the
 * back action depending on fromMain, and may hide the personal-info layout.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

public class SexSetFragment extends Fragment {
    private View rootView;

    private RelativeLayout boyLayout;
    private RelativeLayout girlLayout;
    private LinearLayout infoLayout;

    private ImageView boyIcon;
    private ImageView girlIcon;

    private void setupSexViews() {
        boyLayout = (RelativeLayout) rootView.findViewById(R.id.sex_boy_layout);
        girlLayout = (RelativeLayout) rootView.findViewById(R.id.sex_girl_layout);
        boyIcon = (ImageView) rootView.findViewById(R.id.sex_boy);
        girlIcon = (ImageView) rootView.findViewById(R.id.sex_girl);

        infoLayout = (LinearLayout) rootView.findViewById(R.id.personal_info_layout);

        // The initial choice is the wizard's current one: "0" selects boy and anything else girl.
        if (PersonalSetActivity.gender.equals("0"))
          selectBoy();
        else
          selectGirl();
        // Listeners go on the icons, not on the layouts, so only a tap on an icon changes the
        // choice.
        boyIcon.setOnClickListener(new SexBoyClickListener(this));
        girlIcon.setOnClickListener(new SexGirlClickListener(this));
    }

    /**
     * Package-private so the click listeners can call it; boyLayout and girlLayout must already be
     * found by setupSexViews.
     */
    final void selectBoy() {
        PersonalSetActivity.gender = "0";
        boyLayout.setBackgroundResource(R.drawable.bgd_sex_selected);
        girlLayout.setBackgroundResource(R.drawable.bgd_sex_normal);
    }

    final void selectGirl() {
        PersonalSetActivity.gender = "1";
        boyLayout.setBackgroundResource(R.drawable.bgd_sex_normal);
        girlLayout.setBackgroundResource(R.drawable.bgd_sex_selected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set_sex, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupSexViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From main, the back button is labelled back and leads to SetTargetFragment; otherwise it
        // is labelled previous and does nothing. The next label is set only on the fromMain path.
        if (PersonalSetActivity.instance.fromMain) {
            PersonalSetActivity.instance.backButton.setText(R.string.back);
            PersonalSetActivity.instance.nextButton.setText(
                    R.string.next);
            PersonalSetActivity.instance.backButton.setOnClickListener(new SexBackClickListener(this));
        }
        else {
            PersonalSetActivity.instance.backButton.setText(R.string.previous);
            PersonalSetActivity.instance.backButton.setOnClickListener(new SexNoOpClickListener(this));
        }
        PersonalSetActivity.instance.nextButton.setOnClickListener(new SexNextClickListener(this));

        if(MyApplication.hidePersonalInfo){
            // INVISIBLE keeps the layout's space, so the rest of the page does not shift.
            infoLayout.setVisibility(View.INVISIBLE);
        }
    }
}
