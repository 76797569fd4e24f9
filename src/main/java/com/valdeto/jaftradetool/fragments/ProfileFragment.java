/*
 * Shows the signed-in user's profile header, a short list of invoice reference users and recent
 * wallet transactions, and sends taps to the related screens. Once the login check passes,
 * onCreateView starts three AsyncTasks. Each task's onPreExecute increments mLoads and shows the
 * progress view, and each onPostExecute decrements the count, so the spinner hides only after the
 * last running load ends. The profile task also stores its result in userProfile and hands it to
 * the application object, where RewardsFragment reads it. When the edit screen reports a language
 * change, onResume recreates the host activity; a successful result for request 1000 reloads all
 * three loads.
 */
package com.valdeto.jaftradetool.fragments;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.activities.EditProfileActivity;
import com.valdeto.jaftradetool.activities.GoalsActivity;
import com.valdeto.jaftradetool.activities.InvoiceHistoryActivity;
import com.valdeto.jaftradetool.activities.LeaderboardActivity;
import com.valdeto.jaftradetool.activities.MenuActivity;
import com.valdeto.jaftradetool.activities.RewardsActivity;
import com.valdeto.jaftradetool.activities.TransactionHistoryActivity;
import com.valdeto.jaftradetool.adapters.ProfileInvoiceHistoryListNewAdapter;
import com.valdeto.jaftradetool.adapters.ProfileInvoiceTransactionListAdapter;
import com.valdeto.jaftradetool.common.MyImageLoader;
import com.valdeto.jaftradetool.common.SimplifiedCallCardHelper;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.models.EWalletDTO;
import com.valdeto.jaftradetool.models.GetSimplifiedCallCardResponse;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUserDTO;
import com.valdeto.jaftradetool.models.Transaction;
import com.valdeto.jaftradetool.models.UserProfileVO;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

  TextView          mProfileName;
  CircleImageView   mProfileImage;
  Button            mProfilePoints;

  ImageView         mGoalsImage;
  ImageView         mRewardsImage;
  ImageView         mLeaderboardImage;

  ListView          mInvoiceListView;
  ListView          mTransactionsListView;

  View              mProgressView;
  /** Loads still running; the progress view hides when the last one ends. */
  int               mLoads;

  ProfileInvoiceHistoryListNewAdapter mInvoiceAdapter;
  ProfileInvoiceTransactionListAdapter mTransactionAdapter;
  
  /**
   * Request code for the edit screen; onActivityResult matches it to decide between a profile
   * refresh and a language restart.
   */
  public static int EDIT_PROFILE = 30001;
  
  UserProfileVO       userProfile;
  
  /**
   * Set from the edit screen's result in onActivityResult and consumed in onResume, which runs
   * after the result is delivered when the user returns.
   */
  boolean languageChanged = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile, container, false);
    
    mProgressView = view.findViewById(R.id.progress);
    
    mProfileName = (TextView) view.findViewById(R.id.profile_name);
    mProfileImage = (CircleImageView) view.findViewById(R.id.profile_image);
    mProfilePoints = (Button) view.findViewById(R.id.profile_points);
    
    view.findViewById(R.id.profile_edit).setOnClickListener(this);
    view.findViewById(R.id.profile_statistics).setOnClickListener(this);

    view.findViewById(R.id.profile_my_goals).setOnClickListener(this);
    view.findViewById(R.id.profile_my_goals_layout).setOnClickListener(this);

    view.findViewById(R.id.profile_my_rewards).setOnClickListener(this);
    view.findViewById(R.id.profile_my_rewards_layout).setOnClickListener(this);

    view.findViewById(R.id.profile_leaderboard).setOnClickListener(this);
    view.findViewById(R.id.profile_leaderboard_layout).setOnClickListener(this);
    
    mTransactionsListView = (ListView) view.findViewById(R.id.profile_transactions);
    
    mInvoiceListView = (ListView) view.findViewById(R.id.profile_invoices);
    
    view.findViewById(R.id.profile_transaction_history).setOnClickListener(this);
    view.findViewById(R.id.profile_invoice_history).setOnClickListener(this);
    
    // If the login check fails, no load starts, and the bound but empty view is returned.
    if (!Utils.checkIfUserIsLoggedIn(this, true))
      return view;
    
    // Every task calls getActivity() in doInBackground, so none is started without an attached
    // activity.
    if (getActivity() == null || getActivity().getApplicationContext() == null)
      return view;
    
    // load profile
    new ReadUserProfileTask(false).execute();
    
    // load invoices
    new GetInvoicesTask().execute();
    
    // transactions 
    new GetTransactionsTask().execute();

    return view;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    
    // After a language change the fragment removes itself and recreates the activity so every view
    // is inflated again with the new language's resources. The cast expects the host to be
    // MenuActivity.
    if (languageChanged) {
      // draw menu again
      ((MenuActivity) getActivity()).setHasRestarted(true);
      
      FragmentManager fm = getActivity().getFragmentManager();
      fm.beginTransaction().remove(this).commit();
      
      getActivity().recreate();
    }
    
    // Cleared on every resume so later resumes don't recreate the activity again.
    languageChanged = false;
  }
  
  private void updateProfileView(UserProfileVO userProfileVO) {
    mProfileName.setText(userProfileVO.getNickname());
    
    // The points value is formatted with Utils.doubleToStringNoComma, then followed by the
    // localized label.
    mProfilePoints.setText(Utils.doubleToStringNoComma(userProfileVO.getPoints()) + " " + getString(R.string.profile_points));
    
    MyImageLoader.getInstance().load(userProfileVO.getPicUrl(), mProfileImage);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    if (requestCode == EDIT_PROFILE) {
      if (resultCode == MenuActivity.RESULT_OK) {
        
        // Expects the edit screen to return extras carrying a languageChanged flag with RESULT_OK.
        // When the flag is true, the profile is not reloaded here because onResume recreates the
        // whole activity.
        languageChanged = data.getExtras().getBoolean("languageChanged");
        
        if (!languageChanged) {
          new ReadUserProfileTask(true).execute();
        }
      }
    } else if (requestCode == 1000) {
      
      // A successful result for request code 1000 reloads profile, invoices and transactions
      // together. Each task raises mLoads, so the spinner stays up until all three have finished.
      if (resultCode == MenuActivity.RESULT_OK) {
        
        new ReadUserProfileTask(false).execute();
        
        // invoices and transactions
        new GetInvoicesTask().execute();
        new GetTransactionsTask().execute();
        
      }
    }
      
  }
  

  /**
   * Loads the profile, then fills in level and balance from two separate gateway calls before
   * handing the result to the UI thread.
   */
  public class ReadUserProfileTask extends AsyncTask<Void, Void, UserProfileVO> {
    boolean updateUser = false;
    public ReadUserProfileTask(boolean updateUser) {
      this.updateUser = updateUser;
    }
    
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Runs on the UI thread, as does the matching decrement in onPostExecute, so the counter is
      // only touched from one thread.
      mLoads++;
      mProgressView.setVisibility(View.VISIBLE);
    }

 

    @Override
    protected UserProfileVO doInBackground(Void... params) {
      
      TalosGateway gateway = GatewayFactory.getInstance(getActivity());
      

      UserProfileVO userProfileVO = gateway.loadUserProfile(updateUser);
      
      int userLevel = gateway.getUserLevel();
      
      // Level and balance are fetched even when the profile is null, but they are only applied to
      // a non-null profile.
      if (userProfileVO != null)
    	  userProfileVO.setCurrentLevel(userLevel);
      
      double currentUserPoints = gateway.getUserBalance();
      
      if (userProfileVO != null)
    	  userProfileVO.setPoints(currentUserPoints);
      
      return userProfileVO;
    }

    @Override
    protected void onPostExecute(UserProfileVO userProfileVO) {
    	// The result is stored and handed to the application object even when it is null.
    	userProfile = userProfileVO;
      PMITradeToolApplication.getInstance().setUserProfileVO(userProfileVO);
      // View updates and the counter decrement happen only while the fragment is attached.
      if (isAdded()) {
        if (userProfileVO != null) {
          updateProfileView(userProfileVO);
        } else {
          ToastUtils.show(getActivity(), R.string.error_could_not_load_user_profile);
        }
        if (--mLoads == 0) {
          mProgressView.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Builds one list of reference users: those from the gateway's call cards come first, marked
   * online, followed by those from the call card held by SimplifiedCallCardHelper, marked offline.
   */
  public class GetInvoicesTask extends AsyncTask<Void, Void, List<SimplifiedCallCardRefUser>> {

    GetInvoicesTask() {}

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      mLoads++;
      mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<SimplifiedCallCardRefUser> doInBackground(Void... params) {
      TalosGateway gateway = GatewayFactory.getInstance(getActivity());
      
      List<SimplifiedCallCardRefUser> refUsers = new ArrayList<SimplifiedCallCardRefUser>();
		GetSimplifiedCallCardResponse r = gateway.getSimplifiedCallCard(null, null, null, null ,0, 10);
		
		// A null response, a null card list or a card without reference users simply adds nothing.
		if (r != null && r.getCallCards() != null) {
			for (SimplifiedCallCardDTO c : r.getCallCards()) {
				if (c.getRefUserIds() != null) {
					
					for (SimplifiedCallCardRefUserDTO u : c.getRefUserIds()) {
						
					    SimplifiedCallCardRefUser s = SimplifiedCallCardRefUser.simplifiedCallCardRefUserFromDTO(u);
					    s.setOnline(true);
					    
						refUsers.add(s); // add online
					}
				}
			}
		}
		
		// Example: two fetched cards with 2 and 1 users plus a held card with 3 users give a list
		// of 6, three online then three offline.
		SimplifiedCallCardDTO callCardDTO = SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO();
		if (callCardDTO != null && callCardDTO.getRefUserIds() != null) {
			
			for (SimplifiedCallCardRefUserDTO u : callCardDTO.getRefUserIds()) {
				
				SimplifiedCallCardRefUser s = SimplifiedCallCardRefUser.simplifiedCallCardRefUserFromDTO(u);
				s.setOnline(false);
			    
				refUsers.add(s); // add offline
			}
		}
		
		return refUsers;
		
    }

    @Override
    protected void onPostExecute(List<SimplifiedCallCardRefUser> refUsers) {
      
      // doInBackground never returns null. With an empty list, no adapter is set and the list view
      // keeps whatever it had, which is nothing on first load.
      if (refUsers != null && refUsers.size() > 0) {
	      mInvoiceAdapter = new ProfileInvoiceHistoryListNewAdapter(getActivity(), refUsers);
	      mInvoiceListView.setAdapter(mInvoiceAdapter);
      } 
      
      if (--mLoads == 0) {
        mProgressView.setVisibility(View.GONE);
      }
      
    }
    
    @Override
    protected void onCancelled() {

    }
  }

  /**
   * Fetches wallet entries, then resolves a text resource for each entry's transaction type in the
   * current language through one batched getResources call.
   */
  public class GetTransactionsTask extends AsyncTask<Void, Void, Transaction> {

    GetTransactionsTask() {}

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      mLoads++;
      mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Transaction doInBackground(Void... params) {
      TalosGateway gateway = GatewayFactory.getInstance(getActivity());
      String languageCode = PMITradeToolApplication.getInstance().getLanguageCode();
      
      Transaction t = new Transaction();
      
      List<EWalletDTO> eWalletDTOs = gateway.getUserTransactions();
      
      if (eWalletDTOs != null) {
        
        List<Resource> resources = new ArrayList<Resource>();
        
        for (EWalletDTO e : eWalletDTOs) {
          Resource r = getResourceFromEWalletDTO(e, languageCode);
          resources.add(r);
        }
   
        // getResources is called only when at least one entry exists. For a null or empty entry
        // list, t carries no resources and the list view is left unfilled.
        if (resources.size() > 0) {
          List<Resource> updatedResources = gateway.getResources(resources);
          t.setResources(updatedResources);
        }
      }
      
      // Set even when null; onPostExecute checks for null before building the adapter.
      t.seteWalletDTOs(eWalletDTOs);
      
      return t;
    }

    @Override
    protected void onPostExecute(Transaction t) {
      
      if (t.geteWalletDTOs() != null && t.geteWalletDTOs().size() > 0) {
        mTransactionAdapter = new ProfileInvoiceTransactionListAdapter(getActivity(), t.geteWalletDTOs(), t.getResources());
        mTransactionsListView.setAdapter(mTransactionAdapter);
      } 
      
      if (--mLoads == 0) {
        mProgressView.setVisibility(View.GONE);
      }
      
    }
    
    @Override
    protected void onCancelled() {

    }
  }
  
  /**
   * Goals, rewards and leaderboard each accept a tap on either the icon or its surrounding layout.
   * Only the edit screen is started for a result, and it receives the current userProfile, which
   * is still null until the first profile load completes.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.profile_my_goals || v.getId() == R.id.profile_my_goals_layout) {
      startActivity(new Intent(getActivity(), GoalsActivity.class));
      getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change); 
    } else if (v.getId() == R.id.profile_my_rewards || v.getId() == R.id.profile_my_rewards_layout) {
      Intent i = new Intent(getActivity(), RewardsActivity.class);
      i.putExtra(RewardsActivity.IS_MY_REWARDS, true);
      startActivity(i);
      getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change); 
    } else if (v.getId() == R.id.profile_leaderboard || v.getId() == R.id.profile_leaderboard_layout) {
      startActivity(new Intent(getActivity(), LeaderboardActivity.class));
    } else if (v.getId() == R.id.profile_edit) {
      Intent i = new Intent(getActivity(), EditProfileActivity.class);
      i.putExtra("UserProfile", userProfile);
      startActivityForResult(i, EDIT_PROFILE);
      getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change); 
    } else if (v.getId() == R.id.profile_transaction_history) {
      startActivity(new Intent(getActivity(), TransactionHistoryActivity.class));
      getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change); 
    } else if (v.getId() == R.id.profile_invoice_history) {
      startActivity(new Intent(getActivity(), InvoiceHistoryActivity.class));
      getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change); 
    }
  }
  
  /**
   * Builds the lookup key for one entry: the transaction type as a string becomes the item id,
   * resource type 1 and item type 157 are fixed, and the given language is set. For example, type
   * 3 gives item id "3".
   */
  private Resource getResourceFromEWalletDTO(EWalletDTO eWalletDTO, String language) {
    Resource r = new Resource();
    r.setItemId(String.valueOf(eWalletDTO.getVmTransactionType()));
    r.setResourceTypeId(1);
    r.setLanguageIsoCode(language);
    r.setItemTypeId(157);
    
    return r;
  }
}
