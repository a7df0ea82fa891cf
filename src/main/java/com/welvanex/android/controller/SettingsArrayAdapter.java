/*
 * Shows a list of Setting rows in which tapping a row opens a FragmentSettingsDetails panel inline
 * beneath it. Rows of category 2 are grey headings with no click handling. getView binds each row
 * and stores its position and code on the view, and rowClick reads them back to toggle the row
 * through showDetails or closeDetails. Those two methods share expandedSetting and
 * expandedViewHolder, so at most one row is open at a time. Each open or close is reported to the
 * listener as the row's code, or as an empty string after a close.
 */
package com.welvanex.android.controller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welvanex.android.R;
import com.welvanex.android.common.Setting;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.FragmentSettingsDetails;
import com.welvanex.android.util.ConvertUtils;

import java.util.ArrayList;

public class SettingsArrayAdapter extends ArrayAdapter<Setting> {

	private String TAG = SettingsArrayAdapter.class.getSimpleName();
	private ArrayList<Setting> settings;
	private FragmentActivity mFragActivity;
	/**
	 * Code of the one row whose details are open, or empty when none; seeding it from the
	 * constructor lets getView reopen that row when it is bound.
	 */
	private String expandedSetting = "";
	/**
	 * Stays null until showDetails succeeds, so closeDetails has to accept a null holder here.
	 */
	private ViewHolder expandedViewHolder;
	/**
	 * Passed to every details fragment and told the open code, or "" after a close.
	 */
	private onSettingsRowActionListener mRowExpandedCallbacks;

	public SettingsArrayAdapter(Context context, FragmentActivity aActivity, onSettingsRowActionListener aCallbackListener,  ArrayList<Setting> settings, String aExpandedSetting) {
		// getRowLayoutID is static because no instance method can be called before super()
		// returns.
		super(context, getRowLayoutID(), settings);

		this.settings = settings;
		this.mFragActivity = aActivity;
		this.mRowExpandedCallbacks = aCallbackListener;
		this.expandedViewHolder = null;
		this.expandedSetting = aExpandedSetting;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			if (convertView == null) {
				ViewHolder viewHolder = new ViewHolder();

				LayoutInflater inflater = LayoutInflater.from(getContext());

				convertView = inflater.inflate(getRowLayoutID(), parent, false);

				viewHolder.label = convertView.findViewById(R.id.label);
				viewHolder.imgView = convertView.findViewById(R.id.imgView);
				// The child id is kept in the holder so showDetails can use it as the fragment
				// container id.
				viewHolder.childId = R.id.child;
				viewHolder.child = convertView.findViewById(viewHolder.childId);
				viewHolder.row = convertView.findViewById(R.id.row);

				convertView.setTag(viewHolder);
			}

			ViewHolder vTag = (ViewHolder) convertView.getTag();
			Setting setting = settings.get(position);

			// Position and code go under resource-id keys on the row view, so rowClick, which only
			// receives the view, can read them back.
			convertView.setTag(R.string.position, position);
			convertView.setTag(R.string.code, setting.getCode());

			// category 2 rows are section headings without details
			if (setting.getCategory() == 2) {
				vTag.imgView.setVisibility(View.GONE);
				vTag.label.setText("");

				// A recycled view may still carry another row's open details, so the child is
				// detached and emptied on every bind; a view that showed code A and is now bound
				// for code B therefore starts collapsed.
				vTag.row.removeView(vTag.child);
				if (vTag.child != null) {
					vTag.child.setVisibility(View.GONE);
					vTag.child.removeAllViews();
				}

				vTag.row.setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.verylightgrey)));

				convertView.setOnClickListener(null);
			} else {
				vTag.row.setBackground(getContext().getResources().getDrawable(R.drawable.list_item_bg_selector));

				vTag.imgView.setVisibility(View.VISIBLE);
				vTag.imgView.setImageResource(R.drawable.arrowright_black);

				vTag.label.setText(setting.getDisplayname());

				vTag.row.removeView(vTag.child);
				if (vTag.child != null) {
					vTag.child.setVisibility(View.GONE);
					vTag.child.removeAllViews();
				}

				// Only the row whose code equals expandedSetting is reopened here, which restores
				// the open panel after scrolling or after a new adapter is built.
				if (!TextUtils.isEmpty(expandedSetting) && expandedSetting.equals(setting.getCode())) {
					showDetails(vTag, position, setting.getCode());
				}

				convertView.setOnClickListener(onRowClick);

				// The empty listener makes the child consume taps, so clicks inside the details
				// never reach the row's listener and collapse it.
				vTag.child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View aView) {

					}
				});
			}
		} catch (Exception e) {
			Log.logError(TAG, " getView = " + e.getMessage(), e);
		}

		return convertView;
	}

	private View.OnClickListener onRowClick = this::rowClick;

	private void rowClick(View v) {
		ViewHolder vh = (ViewHolder) v.getTag();

		int position = ConvertUtils.cInt(v.getTag(R.string.position));
		String strCode = (String) v.getTag(R.string.code);

		// Opening a different row first closes the one already open: with A open, tapping B closes
		// A and then opens B.
		if(!TextUtils.isEmpty(expandedSetting) && !expandedSetting.equals(strCode))
			closeDetails(expandedViewHolder, expandedSetting);

		// Child visibility decides the toggle, because a visible child means this row's details
		// are showing.
		if(vh.child.getVisibility() == View.VISIBLE)
			closeDetails(vh, strCode);
		else
			showDetails(vh, position, strCode);
	}

	private void closeDetails(ViewHolder vh, String strCode) {
		if (vh != null) {
			if (vh.imgView != null)
				vh.imgView.setImageResource(R.drawable.arrowright_black);

			if (vh.child != null) {
				vh.child.setVisibility(View.GONE);
				vh.child.removeAllViews();
			}

			if(vh.row != null)
				vh.row.removeView(vh.child);
		}

		// The fragment is found by its per-code tag, so it is removed even when no holder is known
		// for the open row.
		FragmentTransaction ft = mFragActivity.getSupportFragmentManager().beginTransaction();
		Fragment detailsFragment = mFragActivity.getSupportFragmentManager().findFragmentByTag("FragmentSettingsDetails_" + strCode);
		if (detailsFragment != null) {
			ft.remove(detailsFragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// commitAllowingStateLoss lets the removal go through after the activity has saved its
			// state, where commit() would throw.
			ft.commitAllowingStateLoss();
		}

		expandedViewHolder = null;
		expandedSetting = "";

		mRowExpandedCallbacks.onRowExpanded("");
	}

	private void showDetails(ViewHolder vh, int position, String strCode) {
		Fragment detailsFragment = mFragActivity.getSupportFragmentManager().findFragmentByTag("FragmentSettingsDetails_" + strCode);
		// A fragment whose view is still on screen is left alone; this early return also leaves
		// expandedSetting and expandedViewHolder unchanged.
		if (detailsFragment != null && detailsFragment.isVisible())
			return;

		try {
			vh.child.setVisibility(View.VISIBLE);
			vh.imgView.setImageResource(R.drawable.arrowdown_black);
			// Re-attaches the child that getView or closeDetails detached, as the row's last view.
			vh.row.addView(vh.child);

			Log.log(Log.DEBUG, TAG, "showDetails strCode = " + strCode + " position = " + position);

			FragmentSettingsDetails f = new FragmentSettingsDetails();
			Bundle args = new Bundle();
			// The details fragment gets the setting code under "category" together with the list
			// position.
			args.putString("category", strCode);
			args.putInt("position", position);
			f.setArguments(args);
			f.setListener(mRowExpandedCallbacks);

			FragmentTransaction ft = mFragActivity.getSupportFragmentManager().beginTransaction();

			// The per-code tag is what the visibility check above and closeDetails later use to
			// find this fragment.
			ft.replace(vh.childId, f, "FragmentSettingsDetails_" + strCode);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commitAllowingStateLoss();

			expandedViewHolder = vh;
			expandedSetting = strCode;

			mRowExpandedCallbacks.onRowExpanded(strCode);
		} catch (Exception e) {
			Log.logError(TAG, "showDetails Error: ", e);
		}
	}

	private static int getRowLayoutID() {
		return R.layout.row_reg_status;
	}

	static class ViewHolder {
		LinearLayout row;
		LinearLayout child;
		int childId;
		ImageView imgView;
		TextView label;
	}
}
