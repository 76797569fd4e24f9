/*
 * Lets the user set up a debit or credit invoice between a seller and a buyer, then hands it to
 * the products screen. onCreateView fills the shared seller in PMITradeToolData from the logged-in
 * user's own record and builds the spinners. When a record was passed in, it loads that record
 * through initiateData; otherwise it enables the date and buyer pickers. Seller and buyer picks
 * come back through onActivityResult into PMITradeToolData. The OK button validates the fields,
 * writes them into the record, publishes it and starts the products screen, whose success finishes
 * the whole activity with RESULT_OK.
 */
package com.valdeto.jaftradetool.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.PredefinedValue;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterPOS;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.activities.BaseActivity;
import com.valdeto.jaftradetool.activities.ProductsActivity;
import com.valdeto.jaftradetool.activities.SelectUserActivity;
import com.valdeto.jaftradetool.adapters.MySpinnerAdapter;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.database.MyRegisterMEDao;
import com.valdeto.jaftradetool.database.MyRegisterPOSDao;
import com.valdeto.jaftradetool.database.MyRegisterTMDao;
import com.valdeto.jaftradetool.database.MyValueDao;
import com.valdeto.jaftradetool.models.Buyer;
import com.valdeto.jaftradetool.models.InvoiceType;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUserDTO;
import com.valdeto.jaftradetool.models.UserInfo;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SetupInvoiceUsersFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request codes for the seller and buyer pickers started in showSelectUserDialog and matched
	 * in onActivityResult; the products screen uses 5000 instead.
	 */
	public static int SELECT_SELLER = 40001;
	public static int SELECT_BUYER = 40002;

	Spinner mTypeSpinner;
	Spinner mProductTypeSpinner;
	EditText mDateEditText;
	EditText mSellerEditText;
	EditText mBuyerEditText;
	EditText mNumberEditText;
	EditText mQuantityEditText;
	ImageView mDateImage;
	ImageView mSellerImage;
	ImageView mBuyerImage;
	View mDateView;
	View mSellerView;
	View mBuyerView;
	/**
	 * Holds the chosen invoice date: the date picker and initiateData write it, updateDateLabel
	 * shows it and createSimplifiedCallCardRefUserDTO stores it in the record.
	 */
	Calendar mCalendar;
	String mUserId;

	/**
	 * Record being edited, or null for a new invoice; createSimplifiedCallCardRefUserDTO creates
	 * it when needed and fills it in place.
	 */
	SimplifiedCallCardRefUser mCurrentSimplifiedCallCardRefUser;

	public SetupInvoiceUsersFragment() {

	}

	/**
	 * Puts the fragment in edit mode. When the system re-creates a fragment it calls the
	 * no-argument constructor, so the passed record does not survive such a re-creation and the
	 * screen then opens as a new invoice.
	 */
	@SuppressLint("ValidFragment")
	public SetupInvoiceUsersFragment(SimplifiedCallCardRefUser currentSimplifiedCallCardRefUser) {
		mCurrentSimplifiedCallCardRefUser = currentSimplifiedCallCardRefUser;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_setup_invoice_users, container, false);

		// Keeps the soft keyboard closed when the screen opens, even though it starts with text
		// fields.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		UserInfo user = PMITradeToolApplication.getInstance().getUserInfo();
		mUserId = user.getUserId();

		// Makes the logged-in user the default seller: non-WS users are read from their TM record
		// and WS users from their ME record. In edit mode initiateData later replaces this with
		// the record's issuer.
		if(!user.isWSUser()){
			RegisterTM me = MyRegisterTMDao.loadRegisterTMByUserId(mUserId);
			Seller s = Seller.getSellerFromRegisterTM(me);
			PMITradeToolData.setCurrentSeller(s);
		}
		else{
			RegisterME me = MyRegisterMEDao.loadRegisterMEByUserId(mUserId);
			Seller s = Seller.getSellerFromRegisterME(me);
			PMITradeToolData.setCurrentSeller(s);
		}

		mTypeSpinner = (Spinner) view.findViewById(R.id.setup_invoice_type_spinner);
		mProductTypeSpinner = (Spinner) view.findViewById(R.id.setup_invoice_product_type_spinner);

		mDateEditText = (EditText) view.findViewById(R.id.setup_invoice_date_text);
		mSellerEditText = (EditText) view.findViewById(R.id.setup_invoice_seller_text);
		mBuyerEditText = (EditText) view.findViewById(R.id.setup_invoice_buyer_text);
		mNumberEditText = (EditText) view.findViewById(R.id.setup_invoice_number_text);
		mQuantityEditText = (EditText) view.findViewById(R.id.setup_invoice_quantity_text);

		mDateImage = (ImageView) view.findViewById(R.id.setup_invoice_date_image);
		mSellerImage = (ImageView) view.findViewById(R.id.setup_invoice_seller_image);
		mBuyerImage = (ImageView) view.findViewById(R.id.setup_invoice_buyer_image);

		mDateView = view.findViewById(R.id.setup_invoice_date);
		mSellerView = view.findViewById(R.id.setup_invoice_seller);
		mBuyerView = view.findViewById(R.id.setup_invoice_buyer);

		view.findViewById(R.id.setup_invoice_ok_button).setOnClickListener(this);

		mCalendar = Calendar.getInstance();

		// Debit is item 0 and credit item 1; the edit branch below relies on this order when it
		// maps the record's status to a selection.
		List<InvoiceType> types = new ArrayList<>();
		InvoiceType type = new InvoiceType(SimplifiedCallCardRefUserDTO.DEBIT_REF_USER_RECORD, getString(R.string.debit));
		types.add(type);

		type = new InvoiceType(SimplifiedCallCardRefUserDTO.CREDIT_REF_USER_RECORD, getString(R.string.credit));
		types.add(type);

		MySpinnerAdapter typeAdapter = new MySpinnerAdapter(getActivity(), R.layout.invoice_type_spinner_adapter_item, types);
		mTypeSpinner.setAdapter(typeAdapter);

		// New invoices start as credit.
		mTypeSpinner.setSelection(1);

		// Product types come from the local value table for this metadata key; their value ids are
		// the numbers stored as the record's product type.
		List<PredefinedValue> productTypes = MyValueDao.getValuesByMetadataKeyId("DCE914DA-D87C-4274-837B-420E4DB038F1");
		MySpinnerAdapter productTypeAdapter = new MySpinnerAdapter(getActivity(), R.layout.invoice_type_spinner_adapter_item, productTypes);
		mProductTypeSpinner.setAdapter(productTypeAdapter);

		updateDateLabel();

		((BaseActivity) getActivity()).setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

		// Only a new invoice gets date and buyer click handlers, so when editing, the date and
		// buyer stay as loaded.
		if(mCurrentSimplifiedCallCardRefUser == null){
			mDateImage.setOnClickListener(this);
			mDateView.setOnClickListener(this);

			mBuyerImage.setOnClickListener(this);
			mBuyerView.setOnClickListener(this);

			setupSeller();


			// An empty stored default means none has been saved yet, which leaves the first
			// product type selected; createSimplifiedCallCardRefUserDTO saves the last one used.
			String productType = PMITradeToolData.getProductTypeDefault();
			if (!productType.equals("")) {
				setProductType(productType, productTypes);
			}
		}
		else {
			initiateData();
			// The edited record keeps its type (debit first, credit second in the list) and
			// product type.
			mTypeSpinner.setSelection(mCurrentSimplifiedCallCardRefUser.getStatus() == SimplifiedCallCardRefUserDTO.DEBIT_REF_USER_RECORD ? 0 : 1);
			setProductType(String.valueOf(mCurrentSimplifiedCallCardRefUser.getProductType()), productTypes);
		}


		return view;
	}

	/**
	 * Selects the first entry whose value id equals productType as text, so "3" matches an id of
	 * "3" but not "03"; with no match the current selection stays.
	 */
	private void setProductType(String productType, List<PredefinedValue> values) {
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i).getValueId().equals(productType)) {
				mProductTypeSpinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Copies the edited record into the form and the shared state. The issuer is looked up as an
	 * ME record first and then as a TM record, the recipient as a TM record first and then as a
	 * POS record. If neither is found, the shared seller or buyer keeps its earlier value.
	 */
	private void initiateData() {

		mCalendar.setTime(mCurrentSimplifiedCallCardRefUser.getDateCreated());
		mNumberEditText.setText(mCurrentSimplifiedCallCardRefUser.getRefNo());
		mQuantityEditText.setText(String.valueOf(mCurrentSimplifiedCallCardRefUser.getQuantity()));

		RegisterME sellerME = MyRegisterMEDao.loadRegisterMEByUserId(mCurrentSimplifiedCallCardRefUser.getIssuerUserId());
		if (sellerME == null) {
			RegisterTM sellerTM = MyRegisterTMDao.loadRegisterTMByUserId(mCurrentSimplifiedCallCardRefUser.getIssuerUserId());
			if (sellerTM != null) {
				Seller seller = Seller.getSellerFromRegisterTM(sellerTM);
				PMITradeToolData.setCurrentSeller(seller, mUserId);
			}
		}
		else{
			Seller seller = Seller.getSellerFromRegisterME(sellerME);
			PMITradeToolData.setCurrentSeller(seller, mUserId);
		}

		RegisterTM buyerTM = MyRegisterTMDao.loadRegisterTMByUserId(mCurrentSimplifiedCallCardRefUser.getRecipientUserId());

		if (buyerTM == null) {
			RegisterPOS buyerPOS = MyRegisterPOSDao.getRegisterPOSByUserId(mCurrentSimplifiedCallCardRefUser.getRecipientUserId());
			if (buyerPOS != null) {
				Buyer buyer = Buyer.getBuyerFromRegisterPOS(buyerPOS);
				PMITradeToolData.setCurrentBuyer(buyer);
			}
		}
		else{
			Buyer buyer = Buyer.getBuyerFromRegisterTM(buyerTM);
			PMITradeToolData.setCurrentBuyer(buyer);
		}	

		updateDateLabel();
		setupSeller();
		setupBuyer();
		// The reference number belongs to an existing record, so it cannot be edited.
		mNumberEditText.setEnabled(false);
	}
	
	/**
	 * Sets only the date fields and leaves the time of day in mCalendar as it was, then refreshes
	 * the label.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mCalendar.set(Calendar.YEAR, year);
			mCalendar.set(Calendar.MONTH, monthOfYear);
			mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			updateDateLabel();
		}

	};

	/**
	 * Closes the host activity without setting a result.
	 */
	View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	};

	/**
	 * The request code tells onActivityResult whether the answer is a seller or a buyer.
	 */
	private void showSelectUserDialog(boolean isSeller) {
		Intent i = new Intent(getActivity(), SelectUserActivity.class);
		i.putExtra(SelectUserActivity.IS_SELLER, isSeller);
		i.putExtra(SelectUserActivity.CAN_ADD, true);
		startActivityForResult(i, isSeller ? SELECT_SELLER : SELECT_BUYER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// The highlight set when the picker was opened is cleared on return whatever the result; a
		// cancelled pick keeps the previous seller or buyer.
		if (requestCode == SELECT_SELLER) {
			mSellerView.setBackgroundColor(Color.TRANSPARENT);
			if (resultCode == Activity.RESULT_OK) {
				Seller seller = (Seller) data.getExtras().getSerializable("Seller");
				PMITradeToolData.setCurrentSeller(seller);
				setupSeller();
			}
		} else if (requestCode == SELECT_BUYER) {
			mBuyerView.setBackgroundColor(Color.TRANSPARENT);
			if (resultCode == Activity.RESULT_OK) {
				Buyer buyer = (Buyer) data.getExtras().getSerializable("Buyer");
				PMITradeToolData.setCurrentBuyer(buyer);
				setupBuyer();
			}
		}else if(requestCode == 5000){
			if(resultCode == Activity.RESULT_OK) {
				Intent intent=new Intent();
				getActivity().setResult(Activity.RESULT_OK ,intent);
				getActivity().finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A seller flagged isMe shows the "Personal.name" custom field of the gateway's user profile
	 * when that profile has custom fields, and otherwise its POS name. Any other seller shows its
	 * POS name. With no current seller the field is left unchanged.
	 */
	private void setupSeller() {
		Seller s = PMITradeToolData.getCurrentSeller();
		String posName = s != null ? s.getPosName() : null;
		TalosGateway talosGateway = GatewayFactory.getInstance(getActivity());
		UserProfile user = talosGateway.getUserData().getUserProfile();
		if(user != null && user.customUserProfileFieldList != null)
			posName = user.getValueOfCustomFields("Personal.name");
		if(s != null)
			mSellerEditText.setText(s.isMe() ? posName : s.getPosName());
	}

	private void setupBuyer() {
		Buyer b = PMITradeToolData.getCurrentBuyer();
		if (b != null)
			mBuyerEditText.setText(b.getPosName());
	}

	/**
	 * Accepts only a quantity that parses as a positive int. "", "abc" and "99999999999" fail
	 * because parseInt throws (the last is beyond int range), and "0" and "-2" also fail, while
	 * "12" passes. After that, buyer, seller, date, quantity and number must all be non-empty.
	 * Every failure shows the same toast and returns false.
	 */
	private boolean validateInputs() {
		try{
			if(mQuantityEditText.getText().toString().equals("")){
				ToastUtils.show(getActivity(), R.string.setup_invoice_validate_failed);
				return false;
			}

			int quantity = Integer.parseInt(mQuantityEditText.getText().toString());

			if(quantity > 0){

			}
			else{
				ToastUtils.show(getActivity(), R.string.setup_invoice_validate_failed);
				return false;
			}
		}catch(Exception e){
			ToastUtils.show(getActivity(), R.string.setup_invoice_validate_failed);
			return false;
		}

		if(mBuyerEditText.getText().toString().equals("") || mSellerEditText.getText().toString().equals("") || mDateEditText.getText().toString().equals("") || mQuantityEditText.getText().toString().equals("") || mNumberEditText.getText().toString().equals("")){
			ToastUtils.show(getActivity(), R.string.setup_invoice_validate_failed);
			return false;
		}


		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.setup_invoice_date_image: case R.id.setup_invoice_date:

			// The picker opens on the date currently held in mCalendar.
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

			// c becomes the first day of the current month at today's time of day.
			Calendar c = Calendar.getInstance();

			int day = c.get(Calendar.DAY_OF_MONTH);
			c.set(Calendar.DAY_OF_MONTH, 1);
			
			try{
				// Before the configured day of the month, the previous month is still open. With a
				// setting of 5, the earliest date on the 3rd is the 1st of last month, and on the
				// 10th it is the 1st of this month. The bound is set one second earlier than
				// computed, and if the setting cannot be read, no minimum is set.
				int dateInvoice = PMITradeToolData.getAppSettingInt("dateInvoiceConfiguration");
				if(day < dateInvoice)
					dialog.getDatePicker().setMinDate(getMinimumDate().getTime() - 1000);
				else
					dialog.getDatePicker().setMinDate(c.getTime().getTime() - 1000);
			}
			catch(Exception e){}
			
			try {
				// The latest selectable date is now minus one second, so future days cannot be
				// picked.
				dialog.getDatePicker().setMaxDate(new Date().getTime() - 1000);
			} catch (Exception e) {
			}

			
			dialog.show();
			break;

		case R.id.setup_invoice_seller_image: case R.id.setup_invoice_seller:
			showSelectUserDialog(true);
			// The field stays highlighted while the picker is open; onActivityResult clears it.
			mSellerView.setBackgroundColor(getResources().getColor(R.color.editTextHighlight));
			break;

		case R.id.setup_invoice_buyer_image: case R.id.setup_invoice_buyer:
			showSelectUserDialog(false);
			mBuyerView.setBackgroundColor(getResources().getColor(R.color.editTextHighlight));
			break;

		case R.id.setup_invoice_ok_button:
			// The record is filled and published through PMITradeToolData before the products
			// screen opens; that screen's result comes back under request code 5000.
			if(validateInputs()){

				createSimplifiedCallCardRefUserDTO();

				Intent i = new Intent(getActivity(), ProductsActivity.class);
				startActivityForResult(i, 5000);
			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void createSimplifiedCallCardRefUserDTO() {

		if(mCurrentSimplifiedCallCardRefUser == null)
			mCurrentSimplifiedCallCardRefUser = new SimplifiedCallCardRefUser();

		mCurrentSimplifiedCallCardRefUser.setIssuerUserId(PMITradeToolData.getCurrentSeller().getUserId());
		mCurrentSimplifiedCallCardRefUser.setRecipientUserId(PMITradeToolData.getCurrentBuyer().getUserId());
		mCurrentSimplifiedCallCardRefUser.setRefNo(mNumberEditText.getText().toString());
		mCurrentSimplifiedCallCardRefUser.setQuantity(Integer.parseInt(mQuantityEditText.getText().toString()));
		mCurrentSimplifiedCallCardRefUser.setDateCreated(mCalendar.getTime());
		mCurrentSimplifiedCallCardRefUser.setStatus(((InvoiceType)mTypeSpinner.getSelectedItem()).getTypeId());

		// If the selected product type's value id is not a number, both the record's product type
		// and the saved default are left unchanged.
		try {
			PredefinedValue v = (PredefinedValue) mProductTypeSpinner.getSelectedItem();
			mCurrentSimplifiedCallCardRefUser.setProductType(Integer.parseInt(v.getValueId()));
			PMITradeToolData.setProductTypeDefault(v.getValueId());
		} catch (Exception e) {
		}


		PMITradeToolData.setCurrentSimplifiedCallCardRefUser(mCurrentSimplifiedCallCardRefUser);
	}
	
	@SuppressWarnings("deprecation")
	private Date getMinimumDate(){
		Calendar cal = Calendar.getInstance();
		
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		if(month > 0){
			cal.set(Calendar.MONTH, month - 1);
		}
		else{
			cal.set(Calendar.YEAR, year - 1);
			cal.set(Calendar.MONTH, Calendar.DECEMBER);
		}
		
		cal.set(Calendar.DAY_OF_MONTH, 1);
		
		return cal.getTime();
	}

	private void updateDateLabel() {
		// Shows the date as a two-digit day, month and year separated by slashes, formatted with
		// the default locale.
		String myFormat = "dd/MM/yy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		mDateEditText.setText(sdf.format(mCalendar.getTime()));
	}

}
