package com.zalnenex.pai.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.zalnenex.pai.R;

/**
 * Hour and minute pickers shown at the bottom of the anchor's window. Confirm hands the picked
 * time to the callback; the popup stays until its owner dismisses it.
 */
public class SleepTimePopup extends PopupWindow implements View.OnClickListener {
	private final Context context;
	private final View anchor;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	private SleepTimeCallback callback;

	public SleepTimePopup(Context context, View anchor) {
		super();
		this.context = context;
		this.anchor = anchor;
	}

	/**
	 * The layout needs the pickers sleep_hour_picker and sleep_minute_picker and the control
	 * sleep_time_confirm.
	 */
	public void setLayout(int layoutRes) {
		View view = View.inflate(context, layoutRes, null);
		hourPicker = (NumberPicker) view.findViewById(R.id.sleep_hour_picker);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		minutePicker = (NumberPicker) view.findViewById(R.id.sleep_minute_picker);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		view.findViewById(R.id.sleep_time_confirm).setOnClickListener(this);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a tap outside close it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
	}

	public void showPopup() {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		update();
	}

	public void setTime(String hours, String minutes) {
		hourPicker.setValue(Integer.parseInt(hours));
		minutePicker.setValue(Integer.parseInt(minutes));
	}

	public void setCallback(SleepTimeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.onSleepTimeChosen(String.valueOf(hourPicker.getValue()), String.valueOf(minutePicker.getValue()));
	}
}
