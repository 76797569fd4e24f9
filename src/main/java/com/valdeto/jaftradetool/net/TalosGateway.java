package com.valdeto.jaftradetool.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.teldarel.common.rest.RestClientFactory;
import com.teldarel.common.rest.Utils;
import com.teldarel.common.rest.exception.IconRestInvocationException;
import com.teldarel.common.rest.exception.NoConnectionException;
import com.teldarel.common.rest.exception.NoValidSessionException;
import com.teldarel.common.rest.messages.ChangeMessageStatusInput;
import com.teldarel.common.rest.messages.SelectMessageIdsInput;
import com.teldarel.common.rest.messages.UploadUserAvatarInput;
import com.teldarel.common.rest.messages.UserProfileUpdateInput;
import com.teldarel.common.rest.messages.UsersAuthenticateReturn;
import com.teldarel.common.rest.model.AchievmentDTO;
import com.teldarel.common.rest.model.AppSettingDTO;
import com.teldarel.common.rest.model.ClientDetailsVO;
import com.teldarel.common.rest.model.InboxMessageDTO;
import com.teldarel.common.rest.model.KeyValueDTO;
import com.teldarel.common.rest.model.ResourceTO;
import com.teldarel.common.rest.model.TournamentDTO;
import com.teldarel.common.rest.model.TournamentUserStatisticsDTO;
import com.teldarel.common.rest.model.UserData;
import com.teldarel.common.rest.model.UserProfile;
import com.teldarel.common.rest.model.VirtualItemDTO;
import com.valdeto.jaftradetool.MessageVO;
import com.valdeto.jaftradetool.Metadata;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.PredefinedValue;
import com.valdeto.jaftradetool.Product;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.common.Constants;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.models.AddCallCardResult;
import com.valdeto.jaftradetool.models.AppConfig;
import com.valdeto.jaftradetool.models.EWalletDTO;
import com.valdeto.jaftradetool.models.FilterUsersInput;
import com.valdeto.jaftradetool.models.GetSimplifiedCallCardResponse;
import com.valdeto.jaftradetool.models.Invoice;
import com.valdeto.jaftradetool.models.PosInput;
import com.valdeto.jaftradetool.models.RewardVO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SubmitFormInput;
import com.valdeto.jaftradetool.models.UserInfo;
import com.valdeto.jaftradetool.models.UserMessagesVO;
import com.valdeto.jaftradetool.models.UserProfileVO;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * The app's single way to the Talos server. Every call runs synchronously on the caller's thread
 * (callers use AsyncTasks). A failed call returns null (getUploadedInvoices: an empty list), false
 * or 0 instead of throwing; the TalosResponseContainer methods tell a refused connection
 * (noConnection) from other failures (error).
 */
public class TalosGateway {

	private static final String TAG = "TalosGateway";

	public static final String APPLICATION_ID = "8D800833-9DC2-4B4D-A3DA-8C738237EE7D";
	/** User groups: wholesalers (WS), sub-wholesalers (ME, the "SWS" of the screens) and points of sale. */
	public static final String WS_GROUP_ID = "64254915-53C8-4F1B-C8A0-7F03CFD61255";
	public static final String ME_GROUP_ID = "2C2EEAAD-6607-448F-B6F0-5CB4F6A5CB4E";
	public static final String POS_GROUP_ID = "1C240C6E-2285-45BC-A905-6716CA342902";
	/** Category and sub-category of the reward catalogue. */
	public static final String REWARDS_CATEGORY_ID = "1";
	public static final String REWARDS_SUBCATEGORY_ID = "1";
	/** Upper bound of the product list; all products of every brand are wanted. */
	private static final int PRODUCTS_RANGE_TO = 10000;
	/** The date format of RestClientFactory's Gson, for the body read by hand in getSimplifiedCallCard. */
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	private final UserData userData;
	private final ClientDetailsVO clientDetails;
	private final TalosResourcesInterface api;
	private String language;

	/**
	 * Reads Constants.SERVER_URL now, so a server chosen later needs a new gateway
	 * (GatewayFactory.initiateInstance). The user group stays empty until login.
	 */
	public TalosGateway(Context context) {
		Context appContext = context.getApplicationContext();
		userData = new UserData(appContext);
		clientDetails = new ClientDetailsVO();
		clientDetails.setApplicationId(APPLICATION_ID);
		clientDetails.setMagicKey(Constants.SIGNING_KEY);
		api = RestClientFactory.build(TalosResourcesInterface.class, Constants.SERVER_URL, clientDetails, userData,
				appContext.getCacheDir());
		language = PMITradeToolApplication.getInstance().getLanguageCode();
	}

	public UserData getUserData() {
		return userData;
	}

	/**
	 * The Accept-Language of later calls.
	 */
	public void setLanguage(String code) {
		language = code;
	}

	/**
	 * Logs in as a member of userGroupId, which travels only in the user group header of this
	 * and every later call. On success the session is kept for the calls that follow.
	 */
	public TalosResponseContainer<UserInfo> login(String mobile, String pin, String userGroupId) {
		clientDetails.setUserGroupId(userGroupId);
		try {
			UsersAuthenticateReturn ret = api.authenticate(Utils.createMap("username", mobile, "password", pin));
			userData.setUserId(ret.userId);
			userData.setUserSessionId(ret.sessionId);
			userData.setUsername(mobile);
			UserInfo userInfo = new UserInfo(ret.userId, ret.sessionId, userGroupId);
			userInfo.setMobileNumber(mobile);
			return TalosResponseContainer.ok(userInfo);
		} catch (NoConnectionException e) {
			return TalosResponseContainer.noConnection(e.getMessage());
		} catch (RuntimeException e) {
			Log.e(TAG, "login", e);
			return TalosResponseContainer.error(e.getMessage());
		}
	}

	/**
	 * The logged-in user's profile; the caller stores it in the user data.
	 */
	public UserProfile getUserDetails() {
		try {
			return api.getUserDetails(session(), userData.getUserId());
		} catch (RuntimeException e) {
			Log.e(TAG, "getUserDetails", e);
			return null;
		}
	}

	/**
	 * Saves the profile of the logged-in user (whatever userId the profile holds) and, when
	 * newPassword is not null, the new password.
	 */
	public Boolean updateUserProfile(UserProfile profile, String newPassword) {
		UserProfileUpdateInput input = new UserProfileUpdateInput();
		input.user = profile;
		input.newPassword = newPassword;
		try {
			api.postUser(session(), userData.getUserId(), input);
			return Boolean.TRUE;
		} catch (RuntimeException e) {
			Log.e(TAG, "updateUserProfile", e);
			return Boolean.FALSE;
		}
	}

	public List<AppSettingDTO> getAppSettings() {
		try {
			return api.getAppSettings(APPLICATION_ID);
		} catch (RuntimeException e) {
			Log.e(TAG, "getAppSettings", e);
			return null;
		}
	}

	public List<AppSettingDTO> getAppSettingsTest() {
		try {
			return api.getAppSettingsTest(clientDetails.getUserGroupId(), APPLICATION_ID);
		} catch (RuntimeException e) {
			Log.e(TAG, "getAppSettingsTest", e);
			return null;
		}
	}

	public boolean resetPassword(String email) {
		try {
			api.resetPassword(APPLICATION_ID, clientDetails.getUserGroupId(), email);
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "resetPassword", e);
			return false;
		}
	}

	/**
	 * The stored resources matching the keys (item, item type, resource type, language) of the
	 * given ones.
	 */
	public List<Resource> getResources(List<Resource> resources) {
		try {
			return api.getResources(resources);
		} catch (RuntimeException e) {
			Log.e(TAG, "getResources", e);
			return null;
		}
	}

	public List<Metadata> getMetadataKeys(int itemTypeId) {
		try {
			return api.getMetadataKeys(true, language, itemTypeId);
		} catch (RuntimeException e) {
			Log.e(TAG, "getMetadataKeys", e);
			return null;
		}
	}

	/**
	 * The states of the country with their cities.
	 */
	public List<State> getStates(String countryId) {
		try {
			return api.getStates(true, language, countryId, true);
		} catch (RuntimeException e) {
			Log.e(TAG, "getStates", e);
			return null;
		}
	}

	public List<PredefinedValue> getValues(String metadataKeyId) {
		try {
			return api.getValues(true, language, clientDetails.getUserGroupId(), metadataKeyId);
		} catch (RuntimeException e) {
			Log.e(TAG, "getValues", e);
			return null;
		}
	}

	/**
	 * The products of every brand, own and competitors'.
	 */
	public List<Product> getAllProducts() {
		try {
			return api.getAllProducts(true, language, session(), clientDetails.getUserGroupId(), userData.getUserId(),
					0, PRODUCTS_RANGE_TO, null);
		} catch (RuntimeException e) {
			Log.e(TAG, "getAllProducts", e);
			return null;
		}
	}

	/**
	 * Active wholesalers registered after since ("-1" means all).
	 */
	public List<UserProfile> getAllWSs(String since) {
		return getRegisteredUsers(WS_GROUP_ID, since);
	}

	public List<UserProfile> getAllPOSs(String since) {
		return getRegisteredUsers(POS_GROUP_ID, since);
	}

	public List<UserProfile> getAllMEs(String since) {
		return getRegisteredUsers(ME_GROUP_ID, since);
	}

	private List<UserProfile> getRegisteredUsers(String userGroupId, String since) {
		try {
			return api.getUserRegistered(APPLICATION_ID, userGroupId, null, since, UserProfile.statusIds);
		} catch (RuntimeException e) {
			Log.e(TAG, "getRegisteredUsers", e);
			return null;
		}
	}

	/**
	 * Users of the group updated after since, whatever their status.
	 */
	public List<UserProfile> getAllUpdatedUsers(String userGroupId, String since) {
		try {
			return api.getUserUpdated(APPLICATION_ID, userGroupId, null, since);
		} catch (RuntimeException e) {
			Log.e(TAG, "getAllUpdatedUsers", e);
			return null;
		}
	}

	/**
	 * The sub-wholesaler with this mobile number, or null when there is none (or the call fails).
	 */
	public UserProfile findSWSProfile(String mobile) {
		return findProfile(ME_GROUP_ID, mobile);
	}

	public UserProfile findPOSProfile(String mobile) {
		return findProfile(POS_GROUP_ID, mobile);
	}

	private UserProfile findProfile(String userGroupId, String mobile) {
		KeyValueDTO mobileFilter = new KeyValueDTO();
		mobileFilter.key = "Personal.mobileNumber";
		mobileFilter.value = mobile;
		FilterUsersInput filter = new FilterUsersInput();
		filter.setProfileFilters(Collections.singletonList(mobileFilter));
		try {
			List<UserProfile> users = api.getUserRegisteredCriteria(userGroupId, filter);
			return users == null || users.isEmpty() ? null : users.get(0);
		} catch (RuntimeException e) {
			Log.e(TAG, "findProfile", e);
			return null;
		}
	}

	public TalosResponseContainer<UserProfile> registerSWS(PosInput input) {
		return register(ME_GROUP_ID, input);
	}

	public TalosResponseContainer<UserProfile> registerPos(PosInput input) {
		return register(POS_GROUP_ID, input);
	}

	private TalosResponseContainer<UserProfile> register(String userGroupId, PosInput input) {
		try {
			return TalosResponseContainer.ok(api.register(APPLICATION_ID, session(), userGroupId, input.getMobileNumber(), input));
		} catch (NoConnectionException e) {
			return TalosResponseContainer.noConnection(e.getMessage());
		} catch (RuntimeException e) {
			Log.e(TAG, "register", e);
			return TalosResponseContainer.error(e.getMessage());
		}
	}

	/**
	 * The user's call cards, the open one first.
	 */
	public AddCallCardResult getListCallCards() {
		AddCallCardResult result = new AddCallCardResult();
		try {
			result.setCallCards(api.getListCallCards(true, language, clientDetails.getUserGroupId(),
					userData.getUserId(), getGameTypeId()));
			result.setSuccess(true);
		} catch (RuntimeException e) {
			fail(result, e);
		}
		return result;
	}

	/**
	 * On failure the result carries the server's error (its code tells which rule the call card
	 * broke), or no error when there was none in the answer.
	 */
	public AddCallCardResult addSimplifiedCallCard(SimplifiedCallCardDTO callCard) {
		AddCallCardResult result = new AddCallCardResult();
		try {
			api.addSimplifiedCallCard(session(), APPLICATION_ID, userData.getUserId(), callCard);
			result.setSuccess(true);
		} catch (RuntimeException e) {
			fail(result, e);
		}
		return result;
	}

	private void fail(AddCallCardResult result, RuntimeException e) {
		Log.e(TAG, "call card", e);
		result.setSuccess(false);
		if (e instanceof IconRestInvocationException) {
			result.setError(((IconRestInvocationException) e).getErrors());
		} else if (e instanceof NoValidSessionException) {
			result.setError(((NoValidSessionException) e).getServerError());
		}
	}

	/**
	 * A page [rangeFrom, rangeTo) of the uploaded call cards, with the number of all matching
	 * rows; null filters are left out.
	 */
	public GetSimplifiedCallCardResponse getSimplifiedCallCard(String sourceUserId, String refUserId, Long dateFrom,
			Long dateTo, int rangeFrom, int rangeTo) {
		try {
			Response response = api.getSimplifiedCallCardTest(true, session(), sourceUserId, refUserId, dateFrom, dateTo,
					rangeFrom, rangeTo);
			String count = null;
			for (Header header : response.getHeaders()) {
				if (com.teldarel.common.rest.Constants.HEADER_ITEM_COUNT.equalsIgnoreCase(header.getName())) {
					count = header.getValue();
				}
			}
			List<SimplifiedCallCardDTO> callCards = new GsonBuilder().setDateFormat(DATE_FORMAT).create().fromJson(
					new InputStreamReader(response.getBody().in(), "UTF-8"),
					new TypeToken<List<SimplifiedCallCardDTO>>() {}.getType());
			return new GetSimplifiedCallCardResponse(Integer.parseInt(count), callCards);
		} catch (Exception e) {
			Log.e(TAG, "getSimplifiedCallCard", e);
			return null;
		}
	}

	public List<Invoice> getUploadedInvoices() {
		try {
			return api.getUploadedInvoices(session());
		} catch (RuntimeException e) {
			Log.e(TAG, "getUploadedInvoices", e);
			return new ArrayList<Invoice>();
		}
	}

	public Boolean sendFeedback(SubmitFormInput input) {
		try {
			api.sendFeedback(APPLICATION_ID, input);
			return Boolean.TRUE;
		} catch (RuntimeException e) {
			Log.e(TAG, "sendFeedback", e);
			return Boolean.FALSE;
		}
	}

	public List<AchievmentDTO> listUserMissions() {
		try {
			return api.listAllAchievements(true, language, session(), userData.getUserId(), getGameTypeId(), false, true);
		} catch (RuntimeException e) {
			Log.e(TAG, "listUserMissions", e);
			return null;
		}
	}

	/**
	 * The user's transactions of the types the "displayedTransactionTypes" setting lists
	 * (comma-separated ids).
	 */
	public List<EWalletDTO> getUserTransactions() {
		try {
			List<Integer> typeIds = new ArrayList<Integer>();
			for (String typeId : PMITradeToolData.getAppSettingString("displayedTransactionTypes").split(",")) {
				if (typeId.trim().length() > 0) {
					typeIds.add(Integer.valueOf(typeId.trim()));
				}
			}
			return api.getUserTransactions(userData.getUserId(), null, typeIds).getTransactions();
		} catch (RuntimeException e) {
			Log.e(TAG, "getUserTransactions", e);
			return null;
		}
	}

	public double getUserBalance() {
		try {
			return api.getUserBalance(userData.getUserId(), null).getBalance();
		} catch (RuntimeException e) {
			Log.e(TAG, "getUserBalance", e);
			return 0;
		}
	}

	public int getUserLevel() {
		try {
			return api.getUserLevel(session(), userData.getUserId()).getCurrentLevel().getIndex();
		} catch (RuntimeException e) {
			Log.e(TAG, "getUserLevel", e);
			return 0;
		}
	}

	/**
	 * Reads the profile again when updateUser is set or none is held yet, and keeps it.
	 */
	public UserProfileVO loadUserProfile(boolean updateUser) {
		try {
			UserProfile profile = userData.getUserProfile();
			if (updateUser || profile == null) {
				profile = api.getUserProfile(session(), userData.getUserId());
				userData.setUserProfile(profile);
			}
			UserProfileVO userProfileVO = new UserProfileVO();
			userProfileVO.nickname = profile.nickname;
			userProfileVO.picUrl = profile.picUrl;
			return userProfileVO;
		} catch (RuntimeException e) {
			Log.e(TAG, "loadUserProfile", e);
			return null;
		}
	}

	/**
	 * Uploads the image as the user's avatar and keeps its new address in the held profile.
	 */
	public Boolean updateUserProfileImage(byte[] image) {
		UploadUserAvatarInput input = new UploadUserAvatarInput();
		input.image = Base64.encodeToString(image, Base64.NO_WRAP);
		try {
			String picUrl = api.uploadUserAvatar(session(), userData.getUserId(), input);
			if (userData.getUserProfile() != null) {
				userData.getUserProfile().picUrl = picUrl;
			}
			return Boolean.TRUE;
		} catch (RuntimeException e) {
			Log.e(TAG, "updateUserProfileImage", e);
			return Boolean.FALSE;
		}
	}

	/**
	 * The tournaments running now.
	 */
	public List<TournamentDTO> getTournaments() {
		try {
			return api.getTournaments(clientDetails.getUserGroupId(), session(), true, null, null, null, getGameTypeId());
		} catch (RuntimeException e) {
			Log.e(TAG, "getTournaments", e);
			return null;
		}
	}

	/**
	 * The ranking of the tournament.
	 */
	public List<TournamentDTO> listTournament(String tournamentId) {
		try {
			return api.listTournament(session(), tournamentId, null, null, false);
		} catch (RuntimeException e) {
			Log.e(TAG, "listTournament", e);
			return null;
		}
	}

	/**
	 * The user's place in the tournament.
	 */
	public TournamentUserStatisticsDTO getUserRanking(String tournamentId) {
		try {
			List<TournamentUserStatisticsDTO> statistics = api.getUserRanking(clientDetails.getUserGroupId(), session(),
					userData.getUserId(), getGameTypeId(), Collections.singletonList(tournamentId));
			for (TournamentUserStatisticsDTO s : statistics) {
				if (userData.getUserId().equals(s.getUserId())) {
					return s;
				}
			}
			return statistics.isEmpty() ? null : statistics.get(0);
		} catch (RuntimeException e) {
			Log.e(TAG, "getUserRanking", e);
			return null;
		}
	}

	/**
	 * The messages of the folder the "userMessagingFolder" setting names.
	 */
	public UserMessagesVO readUserMessages() {
		try {
			List<InboxMessageDTO> inbox = api.getMessages(session(), userData.getUserId(),
					PMITradeToolData.getAppSettingString("userMessagingFolder"), null, null);
			List<MessageVO> messages = new ArrayList<MessageVO>();
			for (InboxMessageDTO m : inbox) {
				messages.add(new MessageVO(m.getMessageId(), m.getMessage(), m.getStatus(), new Date(m.getDateSent())));
			}
			return new UserMessagesVO(messages);
		} catch (RuntimeException e) {
			Log.e(TAG, "readUserMessages", e);
			return null;
		}
	}

	public Boolean markMessagesAsRead(ArrayList<String> messageIds) {
		ChangeMessageStatusInput input = new ChangeMessageStatusInput();
		input.messageIds = messageIds;
		input.status = 1;
		try {
			api.changeMessageStatus(session(), userData.getUserId(), input);
			return Boolean.TRUE;
		} catch (RuntimeException e) {
			Log.e(TAG, "markMessagesAsRead", e);
			return Boolean.FALSE;
		}
	}

	public Boolean deleteMessage(ArrayList<String> messageIds) {
		SelectMessageIdsInput input = new SelectMessageIdsInput();
		input.messageIds = messageIds;
		try {
			api.deleteMessage(session(), userData.getUserId(), input);
			return Boolean.TRUE;
		} catch (RuntimeException e) {
			Log.e(TAG, "deleteMessage", e);
			return Boolean.FALSE;
		}
	}

	/**
	 * The reward catalogue; rewards above the user's level are locked.
	 */
	public List<RewardVO> getRewards() {
		try {
			List<VirtualItemDTO> items = api.getItems(true, language, REWARDS_CATEGORY_ID, REWARDS_SUBCATEGORY_ID, null, null);
			return toRewards(items, getUserLevel());
		} catch (RuntimeException e) {
			Log.e(TAG, "getRewards", e);
			return null;
		}
	}

	/**
	 * The rewards the user has acquired.
	 */
	public List<RewardVO> getAcquiredItems() {
		try {
			List<VirtualItemDTO> items = api.getAcquiredItems(true, language, session(),
					Collections.singletonList(userData.getUserId()), Collections.singletonList(REWARDS_CATEGORY_ID),
					Collections.singletonList(REWARDS_SUBCATEGORY_ID), getGameTypeId(), null, null, null);
			// Acquired rewards are never locked.
			return toRewards(items, Integer.MAX_VALUE);
		} catch (RuntimeException e) {
			Log.e(TAG, "getAcquiredItems", e);
			return null;
		}
	}

	/**
	 * A reward is titled by its type 1 text resource (else its name) and pictured by its binary
	 * resource, Base64 encoded. It is locked while its minimum level is above userLevel.
	 */
	private List<RewardVO> toRewards(List<VirtualItemDTO> items, int userLevel) {
		List<RewardVO> rewards = new ArrayList<RewardVO>();
		for (VirtualItemDTO item : items) {
			RewardVO reward = new RewardVO();
			reward.setItemId(item.getItemId());
			reward.setAmount(item.getAmount());
			reward.setLocked(item.getMinLevel() > userLevel);
			reward.setTitle(item.getItemName());
			for (ResourceTO resource : item.getResources()) {
				if (Integer.valueOf(1).equals(resource.getResourceTypeId()) && resource.getTextResource() != null) {
					reward.setTitle(resource.getTextResource());
				}
				if (resource.getBinaryResource() != null) {
					byte[] image = Base64.decode(resource.getBinaryResource(), Base64.DEFAULT);
					reward.setBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
				}
			}
			rewards.add(reward);
		}
		return rewards;
	}

	/**
	 * Any non-null value will do: RestClientFactory puts the current session in its place.
	 */
	private String session() {
		return userData.getUserSessionId();
	}

	/**
	 * The game type of the app's configuration, or null (left out of the query) before it is
	 * known.
	 */
	private String getGameTypeId() {
		AppConfig appConfig = PMITradeToolApplication.getInstance().getAppConfig();
		return appConfig == null ? null : appConfig.getGametype_id();
	}
}
