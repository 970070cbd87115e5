package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class HeightNextClickListener implements View.OnClickListener {
    final HeightSetFragment  owner;

    HeightNextClickListener(HeightSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        PersonalSetActivity.instance.fragmentManager.a()
                .a(4097)
                .a(8194)
                .a(R.id.personal_set_framelayout, new SetWeightFragment())
                .a();
        // The metre text goes back to centimetres, e.g. "1.70" to "170". The int cast truncates
        // rather than rounds.
        PersonalSetActivity.height = (int) (Float.parseFloat(owner.heightText.getText().toString())*100)+"";
    }
}
