/*
 * Shows a summary of the invoice being confirmed (date, seller, buyer, reference number, stated
 * quantity) above a list of its products, then saves it on confirm, either locally or through the
 * gateway. onCreateView reads the ref user, seller and buyer from shared static data. It sums the
 * product quantities through validateInvoice and enables the confirm button only when that sum
 * equals the stated quantity. onClick turns the shown products into action items and takes one of
 * four paths: offline edit, online edit via UpdateInvoiceTask, online create via
 * UploadInvoiceTask, or offline create. Each path shows a dialog held in mUploadFragment and, on
 * success, finishes the activity with RESULT_OK after 3000 ms.
 */
package com.valdeto.jaftradetool.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.CallCard;
import com.valdeto.jaftradetool.PredefinedValue;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.adapters.ConfirmListAdapter;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.common.SimplifiedCallCardHelper;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.database.MyValueDao;
import com.valdeto.jaftradetool.models.AddCallCardResult;
import com.valdeto.jaftradetool.models.Buyer;
import com.valdeto.jaftradetool.models.CallCardActionItemDTO;
import com.valdeto.jaftradetool.models.MyProduct;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUserDTO;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConfirmFragment extends BaseFragment  implements View.OnClickListener {

    /**
     * Label for the product type, looked up once in onCreateView and appended to every quantity
     * shown; it is empty when no predefined value matches.
     */
    String mProductType;

    /**
     * Invoice being confirmed, taken from shared data; onClick rewrites its items, products, ids
     * and dates before saving or uploading it.
     */
    SimplifiedCallCardRefUser mCurrentSimplifiedCallCardRefUser;


    TextView mDateTextView;
    TextView mSellerTextView;
    TextView mBuyerTextView;
    TextView mNumberTextView;
    TextView mQuantityTextView;

    Button mConfirmButton;

    /**
     * Sum of the listed product quantities, filled by validateInvoice; it starts at 0 and is only
     * ever added to.
     */
    int mListQuantity = 0;
    /**
     * True when that sum equals the stated quantity; it gates the confirm button and picks the
     * footer's tick or cross icon and whether the error line shows.
     */
    boolean mValidInvoice;

    ListView mListView;
    ConfirmListAdapter mAdapter;

    /**
     * Dialog shown while saving; each task and the offline save replace it, and it is dismissed
     * from the delayed callbacks or the error handling.
     */
    UploadFragment mUploadFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm, container, false);

        // Zero-padded day/month/two-digit-year, used only for the invoice creation date.
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        // The ref user must be set before this screen opens: it is used below without a null
        // check, and setupProductTypeLabel reads this field, so this assignment has to come first.
        mCurrentSimplifiedCallCardRefUser = PMITradeToolData.getCurrentSimplifiedCallCardRefUser();
        mProductType = setupProductTypeLabel();
        Seller seller = PMITradeToolData.getCurrentSeller();
        Buyer buyer = PMITradeToolData.getCurrentBuyer();

        mDateTextView = (TextView) view.findViewById(R.id.confirm_date);
        mSellerTextView = (TextView) view.findViewById(R.id.confirm_seller);
        mBuyerTextView = (TextView) view.findViewById(R.id.confirm_buyer);
        mNumberTextView = (TextView) view.findViewById(R.id.confirm_invoice);
        mQuantityTextView = (TextView) view.findViewById(R.id.confirm_quantity);

        int confirmationQuantity = mCurrentSimplifiedCallCardRefUser.getQuantity();
        mDateTextView.setText(sdf.format(mCurrentSimplifiedCallCardRefUser.getDateCreated()));
        String sellerName =  seller.getPosName();

        // When the seller is the user, the name shown comes from the profile's "Personal.name"
        // custom field if the profile has custom fields; in every other case the seller's POS name
        // is shown.
        TalosGateway gateway = GatewayFactory.getInstance(getActivity());
        UserProfile profile = gateway.getUserData().getUserProfile();
        if(profile != null && profile.customUserProfileFieldList != null){
            sellerName = profile.getValueOfCustomFields("Personal.name");
        }

        mSellerTextView.setText(!seller.isMe() ? seller.getPosName() :sellerName);
        mBuyerTextView.setText(buyer.getPosName());
        mNumberTextView.setText(mCurrentSimplifiedCallCardRefUser.getRefNo());

        mListView = (ListView) view.findViewById(R.id.confirm_list);
        // Must run before the footer and button are set up, since both read mListQuantity and
        // mValidInvoice. Example: stated 10 with products of 4 and 6 gives 10, valid; 4 and 5
        // gives 9, so the button is disabled and the error line shows.
        validateInvoice(confirmationQuantity, mCurrentSimplifiedCallCardRefUser.getProducts());

        mQuantityTextView.setText(confirmationQuantity+" "+mProductType);
        // Header and footer are rows of the ListView but not of mAdapter, so onClick, which walks
        // mAdapter, sees only products; they are added before setAdapter, which older platform
        // versions require.
        View headerView = inflater.inflate(R.layout.fragment_confirm_list_header, null, false);
        ViewsConfigurationHelper.configViewGroup(headerView);
        mListView.addHeaderView(headerView);

        View footerView = inflater.inflate(R.layout.fragment_confirm_list_footer, null, false);
        TextView footerQuantity = (TextView) footerView.findViewById(R.id.confirm_footer_quantity);
        footerQuantity.setText(getString(R.string.confirm_quantity)+" "+mListQuantity+" "+mProductType);
        // Right-side drawable only: a tick when quantities match, a cross otherwise; the zeros
        // leave the other sides empty.
        footerQuantity.setCompoundDrawablesWithIntrinsicBounds(0,0,mValidInvoice ? R.drawable.confirm_tick_icon : R.drawable.confirm_x_icon,0);

        TextView footerQuantityError = (TextView) footerView.findViewById(R.id.confirm_footer_quantity_error);
        footerQuantityError.setVisibility(mValidInvoice ? View.GONE : View.VISIBLE);
        ViewsConfigurationHelper.configViewGroup(footerView);
        mListView.addFooterView(footerView);


        mConfirmButton = (Button) view.findViewById(R.id.confirm_confirm);
        mConfirmButton.setOnClickListener(this);
        mConfirmButton.setEnabled(mValidInvoice);

        mAdapter = new ConfirmListAdapter(getActivity(), mCurrentSimplifiedCallCardRefUser.getProducts(), mProductType);
        mListView.setAdapter(mAdapter);

        return view;
    }

    /**
     * Adds each product's quantity to mListQuantity and sets mValidInvoice when the total equals
     * confirmationQuantity; an empty list gives 0, which is valid only when the stated quantity is
     * also 0.
     */
    private void validateInvoice(int confirmationQuantity, List<MyProduct> products) {
        for(MyProduct p : products){
            mListQuantity+=p.getQuantity();

        }
        mValidInvoice = mListQuantity == confirmationQuantity ? true : false;
    }

    @Override
    public void onClick(View v) {
        // Items are rebuilt on every click from the products the list shows, which the clearing
        // below leaves in place for a retry after a failed upload. The status and product type
        // come from the ref user, not from each product.
        mCurrentSimplifiedCallCardRefUser.setItems(new ArrayList<CallCardActionItemDTO>());

        // One item per adapter row, with brand product id and quantity taken from the product.
        for(int n = 0; n < mAdapter.getCount(); n++) {
            MyProduct p = mAdapter.getItem(n);
            CallCardActionItemDTO i = new CallCardActionItemDTO(p.getBrandProductId(),
                    mCurrentSimplifiedCallCardRefUser.getStatus(), p.getQuantity(), mCurrentSimplifiedCallCardRefUser.getProductType());
            mCurrentSimplifiedCallCardRefUser.getItems().add(i);
        }

        // Products are cleared so the saved DTO carries only items. A ref user without an id gets
        // a 10-digit numeric string from Utils, which is kept on the object across retries.
        mCurrentSimplifiedCallCardRefUser.setProducts(new ArrayList<MyProduct>());
        if(TextUtils.isEmpty(mCurrentSimplifiedCallCardRefUser.getCallCardRefUserId())){
            mCurrentSimplifiedCallCardRefUser.setCallCardRefUserId(Utils.get10DigitNumericString());
        }

        // Edits branch on the ref user's own online flag, not on current connectivity: invoices
        // saved offline are patched in the locally stored call card, and the others are sent by
        // UpdateInvoiceTask.
        if (mCurrentSimplifiedCallCardRefUser.isEditing()) {
            // EDITING EXISTING INVOICE
            if(!mCurrentSimplifiedCallCardRefUser.isOnline()){
                SimplifiedCallCardDTO callCardDTO = SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO();
                // Only the first stored entry whose non-null matchingId equals the ref user's gets
                // the new items and update date; if none matches, the stored card is saved again
                // unchanged.
                for(SimplifiedCallCardRefUserDTO s : callCardDTO.getRefUserIds()){
                    if(s.getMatchingId() != null && s.getMatchingId().equals(mCurrentSimplifiedCallCardRefUser.getMatchingId())){
                        s.setItems(mCurrentSimplifiedCallCardRefUser.getItems());
                        s.setDateUpdated(new Date());
                        break;
                    }
                }
                updateOfflineSimplifiedCallCardDTO(callCardDTO);

            } else {
                new UpdateInvoiceTask(SimplifiedCallCardRefUser.dtoFromSimplifiedCallCardRefUser(mCurrentSimplifiedCallCardRefUser)).execute();
            }
        } else {
            // CREATING NEW INVOICE
            mCurrentSimplifiedCallCardRefUser.setMatchingId(String.valueOf(System.currentTimeMillis()));
            mCurrentSimplifiedCallCardRefUser.setDateUpdated(new Date());
            mCurrentSimplifiedCallCardRefUser.setActive(true);
            // With a network the DTO built here is uploaded; without one it is appended to the
            // locally stored call card and saved.
            if (Utils.isNetworkAvailable(getActivity())) {
                new UploadInvoiceTask(SimplifiedCallCardRefUser
                        .dtoFromSimplifiedCallCardRefUser(mCurrentSimplifiedCallCardRefUser)).execute();

            } else {
                SimplifiedCallCardDTO callCardDTO = SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO();
                callCardDTO.getRefUserIds().add(SimplifiedCallCardRefUser.dtoFromSimplifiedCallCardRefUser(mCurrentSimplifiedCallCardRefUser));
                updateOfflineSimplifiedCallCardDTO(callCardDTO);
            }
        }
    }

    /**
     * Looks up a predefined value by a fixed metadata key and the product type as a string; it
     * returns "" when none is found, so labels simply omit the type.
     */
    private String setupProductTypeLabel(){
        String label = "";
        PredefinedValue value = MyValueDao.getValuesByMetadataKeyIdAnnValueId("DCE914DA-D87C-4274-837B-420E4DB038F1",
                String.valueOf(mCurrentSimplifiedCallCardRefUser.getProductType()));
        if(value != null){
            label = value.toString();
        }
        return label;
    }

    /**
     * Sends a new invoice. It reuses a saved call card id if there is one, otherwise it fetches
     * the user's call cards and takes the first, then posts a new call card holding only this ref
     * user.
     */
    public class UploadInvoiceTask  extends AsyncTask<Void, Void, AddCallCardResult> {

        SimplifiedCallCardRefUserDTO simplifiedCallCardRefUser;

        UploadInvoiceTask(SimplifiedCallCardRefUserDTO simplifiedCallCardRefUser){
            this.simplifiedCallCardRefUser = simplifiedCallCardRefUser;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the work starts; both tasks and the offline save use
            // the same "upload_dialog" tag.
            mUploadFragment = new UploadFragment(true);
            mUploadFragment.show(getFragmentManager().beginTransaction(), "upload_dialog");
        }

        @Override
        protected AddCallCardResult doInBackground(Void... params) {

            TalosGateway gateway = GatewayFactory.getInstance(getActivity());
            SimplifiedCallCardDTO callCardDTO = new SimplifiedCallCardDTO();
            callCardDTO.setDateUpdated(new Date());
            callCardDTO.setSubmitted(true);

            // An empty saved id means no call card is known yet. The first listed card supplies
            // the id and start date, and its id is saved for later uploads. If the list is missing
            // or empty, the result, possibly null, is returned marked as failed and nothing is
            // posted.
            if(SimplifiedCallCardHelper.getInstance().getCallCardIdString().equals("")){
                AddCallCardResult result = gateway.getListCallCards();
                if(result != null && result.getCallCards() != null && result.getCallCards().size()>0) {
                    CallCard c = result.getCallCards().get(0);
                    SimplifiedCallCardHelper.getInstance().saveCallCardIdString(c.getCallCardId());
                    callCardDTO.setDateCreated(new Date(c.getStartDate()));
                    callCardDTO.setCallCardId(c.getCallCardId());
                } else {
                    if (result != null) {
                        result.setSuccess(false);
                    }
                    return result;
                }
            } else {
                // With a saved id the creation date is now rather than the card's start date.
                callCardDTO.setDateCreated(new Date());
                callCardDTO.setCallCardId(SimplifiedCallCardHelper.getInstance().getCallCardIdString());
            }

            simplifiedCallCardRefUser.setActive(true);

            // matchingId serves only local lookup, so it is not sent.
            simplifiedCallCardRefUser.setMatchingId(null);
            if(TextUtils.isEmpty(simplifiedCallCardRefUser.getCallCardRefUserId())){
                simplifiedCallCardRefUser.setCallCardRefUserId(Utils.get10DigitNumericString());
            }

            callCardDTO.getRefUserIds().add(simplifiedCallCardRefUser);

            // A null or unsuccessful result is treated as an error in onPostExecute.
            return gateway.addSimplifiedCallCard(callCardDTO);
        }

        @Override
        protected void onPostExecute(AddCallCardResult result) {

            // On success the saved call card id is cleared, so the next upload fetches the card
            // list again. The dialog switches to its finished state, then after 3000 ms it closes
            // and the activity finishes with RESULT_OK.
            boolean error = (result == null) || !result.isSuccess();
            if (!error) {
                SimplifiedCallCardHelper.getInstance().saveCallCardIdString("");
                mUploadFragment.finished();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUploadFragment.dismiss();
                        // Left or re-created meanwhile: this screen has nothing left to close.
                        if (!isAdded()) {
                            return;
                        }
                        Intent returnIntent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, returnIntent);
                        getActivity().finish();
                    }
                }, 3000);
            } else {
                // Left or re-created while uploading: the kept dialog closes.
                if (!isAdded()) {
                    mUploadFragment.dismiss();
                    return;
                }
                // Three server error codes get their own messages; any other code, or a missing
                // result or error, gets the generic upload message. The dialog closes and the
                // screen stays open so the user can confirm again.
                String errorMsg;
                if(result != null && result.getError() != null) {
                    switch (result.getError().getCode()) {
                        case 1065:
                            errorMsg = getString(R.string.upload_error_multiple_items);
                            break;
                        case 1066:
                            errorMsg = getString(R.string.upload_error_no_item_specified);
                            break;
                        case 1070:
                            errorMsg = getString(R.string.upload_error_configuration);
                            break;
                        default:
                            errorMsg = getString(R.string.upload_error_new);
                            break;
                    }

                } else {
                    errorMsg = getString(R.string.upload_error_new);
                }

                mUploadFragment.dismiss();
                ToastUtils.show(getActivity(), errorMsg);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Sends an edit to an invoice that exists on the server: it takes the current call card from
     * shared data, replaces the items of the entry with the same callCardRefUserId, and posts the
     * whole card again.
     */
    public class UpdateInvoiceTask  extends AsyncTask<Void, Void, AddCallCardResult> {

        SimplifiedCallCardRefUserDTO simplifiedCallCardRefUser;

        UpdateInvoiceTask(SimplifiedCallCardRefUserDTO simplifiedCallCardRefUser){
            this.simplifiedCallCardRefUser = simplifiedCallCardRefUser;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mUploadFragment = new UploadFragment(true);
            mUploadFragment.show(getFragmentManager().beginTransaction(), "upload_dialog");
        }

        @Override
        protected AddCallCardResult doInBackground(Void... params) {
            TalosGateway gateway = GatewayFactory.getInstance(getActivity());
            AddCallCardResult result = null;
            // With no current call card nothing is sent and null is returned, which onPostExecute
            // shows as the generic error.
            SimplifiedCallCardDTO callCardDTO = PMITradeToolData.getCurrentSimplifiedCallCardDTO();
            if(callCardDTO != null) {
                callCardDTO.setDateUpdated(new Date());
                callCardDTO.setSubmitted(true);
                if(callCardDTO.getRefUserIds() != null) {
                    // Every entry loses its matchingId, not only the edited one; entries are
                    // compared by callCardRefUserId, which has to be non-null on each stored entry
                    // or the equals call throws.
                    for (SimplifiedCallCardRefUserDTO u : callCardDTO.getRefUserIds()) {
                        u.setMatchingId(null);
                        if (u.getCallCardRefUserId().equals(simplifiedCallCardRefUser.getCallCardRefUserId())) {
                            u.setDateUpdated(new Date());
                            u.setItems(simplifiedCallCardRefUser.getItems());
                        }
                    }
                }

                result = gateway.addSimplifiedCallCard(callCardDTO);
            }

            return result;
        }

        @Override
        protected void onPostExecute(AddCallCardResult result) {

            boolean error = (result == null) || !result.isSuccess();

            if (!error) {
                // Handles success and errors exactly as UploadInvoiceTask does, including clearing
                // the saved call card id.
                SimplifiedCallCardHelper.getInstance().saveCallCardIdString("");
                mUploadFragment.finished();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUploadFragment.dismiss();
                        // Left or re-created meanwhile: this screen has nothing left to close.
                        if (!isAdded()) {
                            return;
                        }
                        Intent returnIntent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, returnIntent);
                        getActivity().finish();
                    }
                }, 3000);
            } else {
                // Left or re-created while uploading: the kept dialog closes.
                if (!isAdded()) {
                    mUploadFragment.dismiss();
                    return;
                }
                String errorMsg;
                if(result != null && result.getError() != null) {
                    switch (result.getError().getCode()) {
                        case 1065:
                            errorMsg = getString(R.string.upload_error_multiple_items);
                            break;
                        case 1066:
                            errorMsg = getString(R.string.upload_error_no_item_specified);
                            break;
                        case 1070:
                            errorMsg = getString(R.string.upload_error_configuration);
                            break;
                        default:
                            errorMsg = getString(R.string.upload_error_new);
                            break;
                    }

                } else {
                    errorMsg = getString(R.string.upload_error_new);
                }

                mUploadFragment.dismiss();
                ToastUtils.show(getActivity(), errorMsg);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }


    /**
     * Saves the call card locally first, then shows the dialog in its offline form (false); after
     * 3000 ms it closes the dialog and finishes the activity with RESULT_OK. Nothing is uploaded
     * here.
     */
    private void updateOfflineSimplifiedCallCardDTO(final SimplifiedCallCardDTO simplifiedCallCardDTO) {
        SimplifiedCallCardHelper.getInstance().updateSimplifiedCallCardDTOString(simplifiedCallCardDTO);
        mUploadFragment = new UploadFragment(false);
        mUploadFragment.show(getFragmentManager().beginTransaction(), "upload_dialog");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUploadFragment.dismiss();
                if (!isAdded()) {
                    return;
                }
                Intent returnIntent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        }, 3000);
    }
}
