/*
 * Displays achievement goals in a grid whose cells are GridViewItemLayout views. Each cell shows a
 * title, a description, a "so far / target" progress text, and either a completed image or a
 * not-completed view. measureItems binds each goal in turn into one scratch cell and measures it
 * at a given column width, tagging it with the goal's position. getView tags each real cell with
 * its position in the same way, so the cell height depends on measureItems having run for the
 * current goals and width. getView casts the context to an Activity, while measureItems only needs
 * a Context.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldarel.common.rest.model.AchievmentDTO;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.ui.views.automeasuregridview.GridViewItemLayout;

import java.util.List;

public class GoalsGridAdapter extends BaseAdapter
{
	Context				mContext;
	/**
	 * Read directly by getCount, getItem and measureItems; a change in its contents needs
	 * measureItems to run again before the heights match.
	 */
	List<AchievmentDTO>	mGoals;

	public GoalsGridAdapter(Context context, List<AchievmentDTO> goals)
	{
		mContext = context;
		mGoals = goals;
	}

	@Override
	public int getCount()
	{
		return mGoals.size();
	}

	@Override
	public AchievmentDTO getItem(int position)
	{
		return mGoals.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		View rowView = view;
		final AchievmentDTO goal = getItem(position);

		ViewHolder holder;
		if (rowView == null)
		{
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			rowView = inflater.inflate(R.layout.goals_grid_adapter_item, null);
			// configure view holder
			holder = new ViewHolder();
			// Kept as plain Views because only their visibility is changed.
			holder.image = rowView.findViewById(R.id.goal_completed_image);
			holder.notCompleted = rowView.findViewById(R.id.goal_not_completed_view);
			holder.title = (TextView) rowView.findViewById(R.id.goal_title);
			holder.desc = (TextView) rowView.findViewById(R.id.goal_desc);
			holder.points = (TextView) rowView.findViewById(R.id.goal_points);
			holder.progress = (TextView) rowView.findViewById(R.id.goal_progress);
			rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}

		// The cell takes the height of its row, which measureItems recorded by position.
		((GridViewItemLayout) rowView).setPosition(position);
		holder.title.setText(goal.getTitle());
		holder.desc.setText(goal.getDescription());
		// Shows, for example, "3 / 10" for progress 3 toward a completion value of 10.
		holder.progress.setText(goal.getProgressSoFar() + " / " + goal.getCompletionValue());

		// Exactly one of the two views is shown: a goal achieved at least once shows the image,
		// and a goal achieved zero times shows the not-completed view.
		holder.image.setVisibility(goal.getNumOfTimesAchieved() > 0 ? View.VISIBLE : View.GONE);
		holder.notCompleted.setVisibility(goal.getNumOfTimesAchieved() > 0 ? View.GONE : View.VISIBLE);

		ViewsConfigurationHelper.configViewGroup(rowView);
		return rowView;
	}

	// Measures every item at the given column width so the grid can size its rows
	public void measureItems(int width)
	{
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		GridViewItemLayout tempview = (GridViewItemLayout) layoutInflater.inflate(R.layout.goals_grid_adapter_item, null);

		// The width is EXACTLY the column width so text wraps as it will in a real cell. The
		// height is UNSPECIFIED so the cell reports its natural height; with a width of 300 px, a
		// long description adds lines and height.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		// A single scratch view is reused for every goal and rebound with the same texts and
		// visibility getView sets, so each measured height matches the cell that goal will get.
		for (int i = 0; i < mGoals.size(); i++)
		{
			final AchievmentDTO goal = mGoals.get(i);

			tempview.setPosition(i);

			View image = tempview.findViewById(R.id.goal_completed_image);
			View notCompleted = tempview.findViewById(R.id.goal_not_completed_view);
			TextView title = (TextView) tempview.findViewById(R.id.goal_title);
			TextView desc = (TextView) tempview.findViewById(R.id.goal_desc);
			TextView progress = (TextView) tempview.findViewById(R.id.goal_progress);

			title.setText(goal.getTitle());
			desc.setText(goal.getDescription());

			progress.setText(goal.getProgressSoFar() + " / " + goal.getCompletionValue());
			image.setVisibility(goal.getNumOfTimesAchieved() > 0 ? View.VISIBLE : View.GONE);
			notCompleted.setVisibility(goal.getNumOfTimesAchieved() > 0 ? View.GONE : View.VISIBLE);

			// Layout is requested before measuring so the view measures again after its texts
			// change, instead of reusing the previous goal's measurement.
			tempview.requestLayout();
			tempview.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private class ViewHolder
	{
		View		image;
		View		notCompleted;
		TextView	title;
		TextView	desc;
		TextView	points;
		TextView	progress;
	}
}
