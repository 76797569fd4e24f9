package com.valdeto.jaftradetool.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.Product;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterPOS;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.activities.BaseActivity;
import com.valdeto.jaftradetool.activities.ConfirmActivity;
import com.valdeto.jaftradetool.adapters.MyProductsGridAdapter;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.database.MyProductDao;
import com.valdeto.jaftradetool.database.MyRegisterMEDao;
import com.valdeto.jaftradetool.database.MyRegisterPOSDao;
import com.valdeto.jaftradetool.database.MyRegisterTMDao;
import com.valdeto.jaftradetool.models.Buyer;
import com.valdeto.jaftradetool.models.CallCardActionItemDTO;
import com.valdeto.jaftradetool.models.MyProduct;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This is the fragment, showing the products.
 * 
 */

public class ProductsFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, BaseActivity.OnBackPressedListener {

	GridView mProductsGridView;
	MyProductsGridAdapter mAdapter;
	List<MyProduct> mMyProducts;
	SimplifiedCallCardRefUser mCurrentSimplifiedCallCardRefUser;

	// In case, we need to initiate it in order to save the state
	public ProductsFragment() {

	}

	// A constructor for editing an existing simplified call card,
	// since there is an incoming object that we need
	// to initiate the view with
	@SuppressLint("ValidFragment")
	public ProductsFragment(SimplifiedCallCardRefUser call) {
		// A non-null call means an existing card is being edited. When the system recreates the
		// fragment, only the no-argument constructor runs, so this field is null then.
		mCurrentSimplifiedCallCardRefUser = call;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_products, container,
				false);
		//adding back button onClickListener on the activity
		((BaseActivity) getActivity()).setOnBackPressedListener(this);
		
		mProductsGridView = (GridView) rootView
				.findViewById(R.id.products_grid);
		mProductsGridView.setOnScrollListener(this);
		rootView.findViewById(R.id.product_submit).setOnClickListener(this);
		// The product list must be filled before initiateData runs, because setupProducts copies
		// quantities into these entries.
		mMyProducts = new ArrayList<MyProduct>();

		String brandId = PMITradeToolData.getBrandId();

		// Here we generate a list of my products for to be used by the adapter
		// based on all brand products from the database
		List<Product> products = MyProductDao.getProducts(brandId);
		for (Product p : products) {
			MyProduct myProduct = new MyProduct(p);
			mMyProducts.add(myProduct);
		}

		// mCurrentSimplifiedCallCardRefUser != null, means that we are editing an existing
		// simplifiedcall
		if (mCurrentSimplifiedCallCardRefUser != null) {
			// we initiate all my products products
			// and indicate the current buyer and seller from this invoice
			initiateData();
			//after that a dialog will appear early on to enter quantity, for the presented product list 
			showEditQuantityDialog();
		}
		// The adapter is built after the edit quantities are applied, so the grid shows them from
		// the start.
		mAdapter = new MyProductsGridAdapter(getActivity(), mMyProducts);
		mProductsGridView.setAdapter(mAdapter);

		return rootView;
	}

	/**
	 * Initiate all the data that forms this view
	 */
	private void initiateData() {
		PMITradeToolData
				.setCurrentSimplifiedCallCardRefUser(mCurrentSimplifiedCallCardRefUser);
		String userId = PMITradeToolApplication.getInstance().getUserInfo()
				.getUserId();
		// i check if this seller corresponds to a Register me,
		// if yes create a seller from it
		RegisterME me = MyRegisterMEDao
				.loadRegisterMEByUserId(mCurrentSimplifiedCallCardRefUser
						.getIssuerUserId());
		// The seller is looked up as a Register ME first, then as a Register TM. If neither
		// matches, the current seller is left as it was.
		if (me == null) {
			// if it is null, i check if this seller corresponds to a Register tm
			RegisterTM sellerTM = MyRegisterTMDao
					.loadRegisterTMByUserId(mCurrentSimplifiedCallCardRefUser
							.getIssuerUserId());
			if (sellerTM != null) {
				// set as current seller
				Seller s = Seller.getSellerFromRegisterTM(sellerTM);
				PMITradeToolData.setCurrentSeller(s, userId);
			}
		} else {
			// if it isn't null, i create a seller
			Seller s = Seller.getSellerFromRegisterME(me);
			PMITradeToolData.setCurrentSeller(s, userId);
		}

		// i check if this buyer corresponds to a Register tm,
		// if yes create a buyer from it
		RegisterTM buyerTM = MyRegisterTMDao
				.loadRegisterTMByUserId(mCurrentSimplifiedCallCardRefUser
						.getRecipientUserId());
		// The buyer is looked up as a Register TM first, then as a Register POS. If neither
		// matches, the current buyer is left as it was.
		if (buyerTM == null) {
			// if it is null,i check if this buyer corresponds to a sellpos, o
			// else it is nothing
			RegisterPOS posBuyer = MyRegisterPOSDao
					.getRegisterPOSByUserId(mCurrentSimplifiedCallCardRefUser
							.getRecipientUserId());
			if (posBuyer != null) {
				// set this pos as a buyer
				Buyer b = Buyer.getBuyerFromRegisterPOS(posBuyer);
				PMITradeToolData.setCurrentBuyer(b);
			}
		} else {
			// if it isn't null, i create a buyer from tm
			Buyer b = Buyer.getBuyerFromRegisterTM(buyerTM);
			PMITradeToolData.setCurrentBuyer(b);
		}

		// we initiate all my products products
		setupProducts();

	}

	/**
	 * Set the products' quantity that we need to edit
	 */
	private void setupProducts() {

		if (mCurrentSimplifiedCallCardRefUser.getItems() != null
				&& mMyProducts != null) {
			// in case, we need to update the values
			for (CallCardActionItemDTO i : mCurrentSimplifiedCallCardRefUser
					.getItems()) {
				for (MyProduct p : mMyProducts) {
					// Each item sets the quantity of the first product with the same brand product
					// id. Items with no matching product are ignored, and a later item with the
					// same id overwrites an earlier one.
					if (i.getItemId().equals(p.getBrandProductId())) {
						p.setQuantity(CallCardActionItemDTO.getProductQuantity(i));
						break;
					}
				}
			}
		}
	}

	/**
	 * Show the dialog to edit total quantity a quantity
	 * of an existing simplified call card
	 */
	private void showEditQuantityDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		final EditText edittext = new EditText(getActivity());
		edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setMessage(getString(R.string.edit_quantity_message));
		alert.setTitle(getString(R.string.edit_quantity_title));
		alert.setView(edittext);
		alert.setCancelable(false);
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						try {
							// Input that cannot be parsed (empty text, or a value outside the int
							// range) finishes the host activity. The dialog is not cancelable, so
							// OK and Cancel are the only ways out.
							int quantity = Integer.parseInt(edittext.getText()
									.toString());
							mCurrentSimplifiedCallCardRefUser.setQuantity(quantity);
							dialog.dismiss();
						} catch (Exception e) {
							getActivity().finish();
						}
					}
				});

		alert.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancelling abandons the edit by closing the host activity.
						getActivity().finish();
					}
				});
		alert.show();
		edittext.requestFocus();

	}

	@Override
	public void onClick(View v) {
		//we unfocus the adapter's view
		mAdapter.unfocusView();
		switch (v.getId()) {
		case R.id.product_submit:
			updateProductsToInvoice();
			// 5001 is used only when an existing card is in editing mode; every other case uses
			// 5000. onActivityResult handles both codes the same way.
			int requestCode ;
			//determining which request code to be passed to confirm activity
			if(mCurrentSimplifiedCallCardRefUser == null)
				requestCode = 5000;
			else if(mCurrentSimplifiedCallCardRefUser.isEditing())
				requestCode = 5001;
			else
				requestCode = 5000;
			startActivityForResult(new Intent(getActivity(),
					ConfirmActivity.class), requestCode);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//in case the confirm activity ends with ok, we return ok to the calling activity
		if(requestCode == 5000 || requestCode == 5001){
			// When ConfirmActivity returns OK, that result is passed on to the caller and this
			// screen closes. Any other result keeps the user here.
			if(resultCode == Activity.RESULT_OK) {
				Intent i = new Intent();
				getActivity().setResult(Activity.RESULT_OK, i);
				getActivity().finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Update the products to invoice. We pass only those products with quantity
	 * more than 0
	 */
	private void updateProductsToInvoice() {
		// This reads the shared current card rather than the field. It must be non-null here; when
		// editing, initiateData sets it.
		SimplifiedCallCardRefUser currentSimplifiedCallCardRefUser = PMITradeToolData
				.getCurrentSimplifiedCallCardRefUser();
		// The product list is replaced on every submit, so repeated submits do not add duplicates.
		// Products with a quantity of zero or below are left out.
		currentSimplifiedCallCardRefUser.setProducts(new ArrayList<MyProduct>());
		// we pass all current products that have a quantity
		for (int i = 0; i < mAdapter.getCount(); i++) {
			MyProduct p = mAdapter.getItem(i);
			if (p.getQuantity() > 0)
				currentSimplifiedCallCardRefUser.getProducts().add(p);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The scroll listener is attached before the adapter exists, so the adapter can still be
		// null here.
		if(mAdapter!=null)
			mAdapter.unfocusView();
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void doBack() {
		//we unfocus the adapters view
		if(mAdapter!=null)
			mAdapter.unfocusView();
		
	}
}
