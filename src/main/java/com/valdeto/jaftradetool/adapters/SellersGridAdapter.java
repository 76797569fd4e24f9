/*
 * Binds sellers to grid tiles that show a round picture, a name, a phone number and a location.
 * getView inflates or recycles a tile through a ViewHolder kept in the view's tag, starts the
 * picture load through the shared image loader, and then fills the texts in one of two branches.
 * The tile for which isMe is true gets a thick border and the primary color. It takes its name
 * from the logged-in user profile when one is available and leaves phone and location blank. Every
 * other seller gets no border, black text, the mobile number and a location looked up in the local
 * state and city tables.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.City;
import com.valdeto.jaftradetool.Postcode;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.common.MyImageLoader;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.database.MyCityDao;
import com.valdeto.jaftradetool.database.MyPostcodeDao;
import com.valdeto.jaftradetool.database.MyStateDao;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SellersGridAdapter extends BaseAdapter {

    List<Seller> mSellers;
    /**
     * Field initializers run when the adapter is created, before the constructor body, so each new
     * adapter loads the full state, city and postcode lists from the local database on the calling
     * thread.
     */
    List<State> states = MyStateDao.loadAllMyStatesFromDb();
    List<City> cities = MyCityDao.loadAllMyCitiesFromDb();

    List<Postcode> postcodes = MyPostcodeDao.loadAllMyPostcodesFromDb();
    Context mContext;

    public SellersGridAdapter(Context context, List<Seller> sellers) {
        mContext = context;
        mSellers = sellers;
    }

    @Override
    public int getCount() {
        return mSellers.size();
    }

    @Override
    public Seller getItem(int position) {
        return mSellers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder viewHolder;

        Seller seller = getItem(position);

        if (rowView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            rowView = inflater.inflate(R.layout.seller_grid_adapter_item, null);

            // Configure view holder
            viewHolder = new ViewHolder();
            viewHolder.mImage = (CircleImageView)rowView.findViewById(R.id.seller_image);
            viewHolder.mName = (TextView)rowView.findViewById(R.id.seller_name);
            viewHolder.mPhone = (TextView)rowView.findViewById(R.id.seller_phone);
            viewHolder.mLocation = (TextView)rowView.findViewById(R.id.seller_location);

            // Store the holder with the view
            rowView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // An image load starts only when a non-empty URL is present. With no URL, the image view
        // is cleared, so a recycled tile does not keep the previous seller's picture.
        if(seller.getPicUrl() != null && !seller.getPicUrl().equals("")) {
            MyImageLoader.getInstance().load(seller.getPicUrl(), viewHolder.mImage);
        } else {
            MyImageLoader.getInstance().load(null, viewHolder.mImage);
        }
        // Each branch sets the border, name color, phone and location. A recycled tile needs this
        // because it still carries the last seller's settings.
        if(seller.isMe()) {
            viewHolder.mImage.setBorderWidth(8);

            String sellerPosName = seller.getPosName();

            final TalosGateway gateway = GatewayFactory.getInstance(mContext.getApplicationContext());
            // If there is no profile, or the profile has no custom field list, the name stays as
            // the seller's getPosName value.
            final UserProfile user = gateway.getUserData().getUserProfile();
            if (user != null && user.customUserProfileFieldList != null) {
                // Replaces that name with the custom field keyed "Personal.name"; this runs only
                // when both the profile and its field list are non-null.
                sellerPosName = user.getValueOfCustomFields("Personal.name");
            }
            viewHolder.mName.setText(sellerPosName);
            viewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            viewHolder.mPhone.setText("");
            viewHolder.mLocation.setText("");
        }
        else {
            //Setting color back to default
            viewHolder.mImage.setBorderWidth(0);
            viewHolder.mName.setText(seller.getStoreOwner());
            viewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.mPhone.setText(seller.getMobileNumber());
            String state = "";

            String city = "";

            // The region is used as a state id and the address as a city id. A missing or empty
            // id, an id with no match, or a lookup that throws leaves that part as an empty
            // string, so the tile still renders.
            if (seller.getRegion() != null && !seller.getRegion().isEmpty()) {
                try {
                    State existingState = MyStateDao.loadStateFromDbByStateId(
                            seller.getRegion());
                    state = existingState != null ? existingState.toString() : "";
                } catch (Exception e) {
                }
            }
            if (seller.getAddress() != null && !seller.getAddress().isEmpty()) {
                try {
                    City existingCity = MyCityDao.loadCityFromDbByCityId(seller.getAddress());
                    city = existingCity != null ? existingCity.toString() : "";
                } catch (Exception e) {
                }
            }
            // The parts are joined by one space. With a state found and no city, the text is the
            // state name plus a trailing space; with neither found, it is a single space.
            viewHolder.mLocation.setText(state + " " + city);
        }
        
        ViewsConfigurationHelper.configViewGroup(rowView);

        return rowView;
    }

    private class ViewHolder {
        CircleImageView mImage;
        TextView mName;
        TextView mPhone;
        TextView mLocation;
    }

}
