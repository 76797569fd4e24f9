/*
 * Binds a list of tournament standings to list rows, each showing a round picture, a rank badge, a
 * nickname and a score line. The caller's list is kept by reference, so the count and the rows
 * follow whatever that list holds when the list view asks. Rows are recycled through a holder
 * stored in each row's tag, and the context must be an Activity because inflation goes through its
 * layout inflater.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldarel.common.rest.model.TournamentDTO;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.MyImageLoader;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.ui.views.CircularTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderboardListAdapter extends BaseAdapter {
    Context mContext;
    List<TournamentDTO> mLeaderboards;

    /**
     * @param context Activity context
     * @param leaderboards Leaderboard list
     */
    public LeaderboardListAdapter (Context context, List<TournamentDTO> leaderboards) {
        mContext = context;
        mLeaderboards = leaderboards;
    }

    public int getCount() {
        return this.mLeaderboards.size();
    }

    public TournamentDTO getItem(int i) {
        return mLeaderboards.get(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowLayout = view;

        TournamentDTO leaderboard = getItem(i);
        ViewHolder holder;
        // A new row is inflated only when the list has no recycled view to offer; otherwise the
        // holder saved in the tag gives the child views without another lookup.
        if (rowLayout == null) {
            rowLayout = ((Activity) mContext).getLayoutInflater().inflate(R.layout.leaderboard_list_adapter_item, null);
            holder = new ViewHolder();
            holder.image = (CircleImageView)rowLayout.findViewById(R.id.leaderboard_image);
            holder.rank = (CircularTextView)rowLayout.findViewById(R.id.leaderboard_ranking);
            holder.name = (TextView)rowLayout.findViewById(R.id.leaderboard_name);
            holder.points = (TextView)rowLayout.findViewById(R.id.leaderboard_points);
            rowLayout.setTag(holder);
        } else {
            holder = (LeaderboardListAdapter.ViewHolder)rowLayout.getTag();
        }

        holder.rank.setStrokeWidth(0);
        holder.rank.setStrokeColor("#002C7E");
        // Appending an empty string turns the ranking into text, e.g. ranking 3 shows as "3".
        holder.rank.setText(leaderboard.getRanking() + "");
        holder.name.setText(leaderboard.getNickname());
        // Score and the localized label are joined by one space, e.g. score 120 gives "120 "
        // followed by the label.
        holder.points.setText(leaderboard.getScore() + " " + mContext.getString(R.string.leaderboard_list_points));
        MyImageLoader.getInstance().load(leaderboard.getUserPicUrl(), holder.image);

        ViewsConfigurationHelper.configViewGroup(rowLayout);
        return rowLayout;
    }

    private class ViewHolder {
        CircleImageView image;
        CircularTextView rank;
        TextView name;
        TextView points;
    }
}
