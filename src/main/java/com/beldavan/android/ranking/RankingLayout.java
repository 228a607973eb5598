package com.beldavan.android.ranking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldavan.tictactoe.R;

import java.util.List;

/**
 * Builds the ranking screen's two tabs: 0 lists this device's best scores, 1 the server's list
 * for the chosen interval. The activity hears each tab change.
 */
public class RankingLayout {

	public RankingLayout(RankingActivity activity) {
		TabHost tabHost = activity.getTabHost();
		tabHost.addTab(tabHost.newTabSpec("local").setIndicator("Local")
				.setContent(R.id.list_private));
		tabHost.addTab(tabHost.newTabSpec("world").setIndicator("World")
				.setContent(R.id.layout_world));
		tabHost.setOnTabChangedListener(activity);
	}

	/**
	 * One row per bean: number, points, name, date, level and country.
	 */
	public class ListAdapter extends ArrayAdapter<RankingBean> {

		public ListAdapter(Context context, List<RankingBean> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RankingBean bean = getItem(position);
			LinearLayout row = new LinearLayout(getContext());
			String[] texts = { bean.getNumber(), bean.getTime(), bean.getName(), bean.getDate(),
					bean.getLevel(), bean.getCountry() };
			for (String text : texts) {
				TextView view = new TextView(getContext());
				view.setText(text);
				row.addView(view);
			}
			return row;
		}
	}
}
