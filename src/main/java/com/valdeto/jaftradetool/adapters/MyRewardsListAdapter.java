/*
 * Lists rewards with a round picture, a title and a cost line, recycling rows through a holder
 * kept in each row's tag. The points label is a fixed string passed in at construction and
 * appended to every cost. The context must be an Activity because rows are inflated through its
 * layout inflater.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.models.RewardVO;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyRewardsListAdapter extends BaseAdapter {
    Context mContext;
    List<RewardVO> mRewards;
    String mPoints;

    /**
     * @param context Activity context
     * @param rewards Rewards list
     * @param points Points text
     */
    public MyRewardsListAdapter (Context context, List<RewardVO> rewards, String points) {
        mContext = context;
        mRewards = rewards;
        mPoints = points;
    }

    public int getCount() {
        return this.mRewards.size();
    }

    public RewardVO getItem(int i) {
        return mRewards.get(i);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowLayout = view;
        RewardVO reward = getItem(i);

        ViewHolder holder;
        if (rowLayout == null) {
            rowLayout = ((Activity) mContext).getLayoutInflater().inflate(R.layout.my_rewards_list_adapter_item, null);
            holder = new ViewHolder();
            holder.image = (CircleImageView)rowLayout.findViewById(R.id.reward_image);
            holder.name = (TextView)rowLayout.findViewById(R.id.reward_name);
            holder.points = (TextView)rowLayout.findViewById(R.id.reward_points);
            rowLayout.setTag(holder);
        } else {
            holder = (ViewHolder)rowLayout.getTag();
        }

        // A reward without a loaded bitmap gets a transparent image, so a recycled row does not
        // keep the previous reward's picture.
        if (reward.getBitmap() != null)
            holder.image.setImageBitmap(reward.getBitmap());
        else
            holder.image.setImageResource(android.R.color.transparent);

        holder.name.setText(reward.getTitle());
        // The cost line joins the localized cost label, the amount and the points label with
        // single spaces, e.g. amount 50 gives the label, then "50", then the points text.
        holder.points.setText(mContext.getString(R.string.rewards_cost) + " " + reward.getAmount() + " " + mPoints);

        ViewsConfigurationHelper.configViewGroup(rowLayout);
        return rowLayout;
    }

    private class ViewHolder {
        CircleImageView image;
        TextView name;
        TextView points;
    }
}
