package com.zalnenex.pai.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenex.pai.R;
import com.zalnenex.pai.data.ReminderItem;

import java.util.ArrayList;

/**
 * Backs the water-reminder list. Every element of items must be a ReminderItem, or getRecord and
 * getView throw ClassCastException.
 */
class WaterRecorderAdapter extends BaseAdapter{
	private ArrayList items;
	private LayoutInflater inflater;
	final WaterRecordFragment host;

	public WaterRecorderAdapter(WaterRecordFragment f,ArrayList reminderItems) {
		host = f;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		inflater = LayoutInflater.from(host.getActivity());

		assignItems(reminderItems);
	}

	// Use the given list, or an empty one when it is null.
	private void assignItems(ArrayList l) {
		if (l != null) {
			// The caller's list is kept by reference, so later changes to it appear only after
			// notifyDataSetChanged.
			items = l;
		} else {
			items = new ArrayList();
		}
	}

	// Return the record at the given position.
	public ReminderItem getRecord(int position) {
		return (ReminderItem) items.get(position);
	}

	/**
	 * Replaces the data and redraws the list; a null list empties it.
	 */
	public void refresh(ArrayList l) {
		assignItems(l);

		// Notify any registered observers that the data set has changed.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not stay with its item across a refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			// Inflate a new view and setup the view holder for future use.
			convertView = inflater.inflate(R.layout.item_water_recorder_list,
					null);
			holder = new ViewHolder(this);
			holder.whichOneText = (TextView) convertView
					.findViewById(R.id.which_one_water_text);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.water_recorder_time_text);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.water_recorder_content_text);

			holder.dayTimeImage = (ImageView) convertView
					.findViewById(R.id.day_time_img);
			convertView.setTag(holder);

		} else {
			// View has already been inflated, grab the view holder from the
			// recycled view
			// and assign values to it's children
			holder = (ViewHolder) convertView.getTag();
		}

		ReminderItem item = (ReminderItem) items.get(position);

		holder.whichOneText.setText(item.title);
		holder.contentText.setText(item.message);

		// Colours are set on every bind because a recycled row still has the previous item's
		// colours.
		if (item.enabled) {
			holder.whichOneText.setTextColor(host.getResources().getColor(
					R.color.paisong_text));
			holder.contentText.setTextColor(host.getResources().getColor(
					R.color.darkgrey));
		} else {
			holder.whichOneText.setTextColor(host.getResources().getColor(
					R.color.lightgray));
			holder.contentText.setTextColor(host.getResources().getColor(
					R.color.lightgray));
		}

		holder.timeText.setText(item.time);

		
		// iconRes must hold a valid drawable resource id.
		holder.dayTimeImage.setBackgroundResource(item.iconRes);

		return convertView;
	}

	
}
