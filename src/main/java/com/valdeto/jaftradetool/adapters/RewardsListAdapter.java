/*
 * Binds reward entries to rows that show a round image, a title and a cost line. getView reuses a
 * recycled row when one is offered and reads its views from the ViewHolder kept in its tag.
 * Otherwise it inflates a new row and stores a fresh holder. The unit text for points and the user
 * level come from the constructor. setUserLevel replaces the level and asks the list to redraw.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.models.RewardVO;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RewardsListAdapter extends BaseAdapter {

    Context mContext;
    List<RewardVO> mRewards;
    String mPoints;

    int mUserLevel;

    public RewardsListAdapter(Context context, List<RewardVO> rewards, String points, int level) {
        mContext = context;
        mRewards = rewards;
        mPoints = points;
        mUserLevel = level;
    }

    @Override
    public int getCount() {
        return mRewards.size();
    }

    @Override
    public RewardVO getItem(int position) {
        return mRewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder viewHolder;

        RewardVO r = getItem(position);

        if (rowView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            rowView = inflater.inflate(R.layout.rewards_list_adapter_item, null);

            // Configure view holder
            viewHolder = new ViewHolder();
            viewHolder.image = (CircleImageView)rowView.findViewById(R.id.reward_image);
            viewHolder.name = (TextView)rowView.findViewById(R.id.reward_name);
            viewHolder.points = (TextView)rowView.findViewById(R.id.reward_points);

            // Store the holder with the view
            rowView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Both branches set the image, so a recycled row never keeps the previous reward's
        // picture; without a bitmap, a transparent color resource is shown.
        if(r.getBitmap() != null) {
            viewHolder.image.setImageBitmap(r.getBitmap());
        }
        else {
            viewHolder.image.setImageResource(android.R.color.transparent);
        }
        viewHolder.name.setText(r.getTitle());

        // The parts are the cost label, the amount and the unit, each separated by one space; for
        // an amount of 150 and a unit of "pts", the line ends in "150 pts".
        viewHolder.points.setText(mContext.getString(R.string.rewards_cost) + " " + r.getAmount() + " " + mPoints);
        
        // Runs on new and recycled rows alike, after every view has been filled.
        ViewsConfigurationHelper.configViewGroup(rowView);

        return rowView;
    }

    /**
     * notifyDataSetChanged makes the attached list call getView again for its visible rows.
     */
    public void setUserLevel(int level) {
        mUserLevel = level;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        CircleImageView image;
        TextView name;
        TextView points;
    }

}
