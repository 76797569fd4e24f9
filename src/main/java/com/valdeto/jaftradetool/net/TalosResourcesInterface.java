/*
 * Declares the REST endpoints of the Talos server for Retrofit 1, which generates an
 * implementation that turns each call into an HTTP request. Path placeholders are filled from
 * @Path arguments, @Query arguments become URL parameters, and @Header arguments carry the
 * session, application, user group, language and resource-filling settings sent with each request.
 * Every method except the Callback overload of getUserProfile is synchronous, so it blocks the
 * calling thread and reports network or HTTP failures by throwing rather than through its return
 * value. Several paths are declared more than once with different parameter sets or return types,
 * such as JsonElement or raw Response variants that skip DTO mapping.
 */
package com.valdeto.jaftradetool.net;

import com.google.gson.JsonElement;
import com.teldarel.common.rest.messages.ChangeMessageStatusInput;
import com.teldarel.common.rest.messages.SelectMessageIdsInput;
import com.teldarel.common.rest.messages.UploadUserAvatarInput;
import com.teldarel.common.rest.messages.UserProfileUpdateInput;
import com.teldarel.common.rest.messages.UsersAuthenticateReturn;
import com.teldarel.common.rest.model.AchievmentDTO;
import com.teldarel.common.rest.model.AppSettingDTO;
import com.teldarel.common.rest.model.BalanceDTO;
import com.teldarel.common.rest.model.InboxMessageDTO;
import com.teldarel.common.rest.model.TournamentDTO;
import com.teldarel.common.rest.model.TournamentUserStatisticsDTO;
import com.teldarel.common.rest.model.UserProfile;
import com.teldarel.common.rest.model.VirtualItemDTO;
import com.valdeto.jaftradetool.CallCard;
import com.valdeto.jaftradetool.Metadata;
import com.valdeto.jaftradetool.PredefinedValue;
import com.valdeto.jaftradetool.Product;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.models.FilterUsersInput;
import com.valdeto.jaftradetool.models.Invoice;
import com.valdeto.jaftradetool.models.InvoiceDTO;
import com.valdeto.jaftradetool.models.PosInput;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SubmitFormInput;
import com.valdeto.jaftradetool.models.TransactionResponse;
import com.valdeto.jaftradetool.models.UserLevelResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TalosResourcesInterface {
	
	/**
	 * The userId argument fills the brands segment of the path, and brandIds goes out as one
	 * brandId query value exactly as given; rangeFrom and rangeTo are primitive ints, so both
	 * bounds are always sent.
	 */
	@GET("/brands/{userId}/products")
	List<Product> getAllProducts(@Header("X-Talos-Fill-Resources") boolean useResources,
								 @Header("Accept-Language") String acceptLanguage,
								 @Header("X-Talos-Session-Id") String sessionId,
								 @Header("X-Talos-UserGroup-Id") String userGroupId,
								 @Path("userId") String userId,
								 @Query("rangeFrom") int rangeFrom,
								 @Query("rangeTo") int rangeTo,
								 @Query("brandId") String brandIds
					  );

	/**
	 * Sends the whole resource list as the JSON request body and maps the reply back to Resource
	 * objects.
	 */
	@POST("/item/resources/searchEtag")
	List<Resource> getResources(@Body List<Resource> resources);
	
	/**
	 * Uses GET with the email as a path segment, so the address is percent-encoded into the URL
	 * rather than sent in a body.
	 */
	@GET("/users/resetPassword/{email}")
	Void resetPassword(@Header("X-Talos-Application-Id")String applicationId,
			@Header("X-Talos-UserGroup-Id") String userGroupId,
			@Path("email") String email);

	/**
	 * Both boolean flags are primitives and are always sent, false included; a null gameTypeId is
	 * left out of the URL.
	 */
	@GET("/users/{userId}/achievements")
	List<AchievmentDTO> listAllAchievements(@Header("X-Talos-Fill-Resources") boolean useResources, 
			@Header("Accept-Language") String acceptLanguage,
			@Header("X-Talos-Session-Id") String sessionId, 
			@Path("userId") String userId,
			@Query("gameTypeId") String gameTypeId,
			@Query("isOnlyNewAchievements") boolean isOnlyNewAchievements,
			@Query("includeDetails") boolean includeDetails
		);

	/**
	 * Same endpoint as listAllAchievements but returns the raw Gson JsonElement tree, adds
	 * filterOverlappingAchievements, and sends each element of achievementTypeIds as a separate
	 * achievementTypeTypeIds parameter.
	 */
	@GET("/users/{userId}/achievements")
	JsonElement listAllAchievementsTest(@Header("X-Talos-Fill-Resources") boolean useResources, 
			@Header("Accept-Language") String acceptLanguage,
			@Header("X-Talos-Session-Id") String sessionId, 
			@Path("userId") String userId,
			@Query("gameTypeId") String gameTypeId,
			@Query("achievementTypeTypeIds") List<String> achievementTypeIds,
			@Query("isOnlyNewAchievements") boolean isOnlyNewAchievements,
			@Query("filterOverlappingAchievements") boolean filterOverlappingAchievements,
			@Query("includeDetails") boolean includeDetails				
		);
	
	/**
	 * Puts the mobile number in the path, sends the POS data as the JSON body and maps the reply
	 * to a UserProfile.
	 */
	@POST("/pmi/register/{mobile}")
	UserProfile register(@Header("X-Talos-Application-Id") String applicationId,
						 @Header("X-Talos-Session-Id") String sessionId,
						 @Header("X-Talos-UserGroup-Id") String userGroupId,
						 @Path("mobile") String mobile,
						 @Body PosInput input);
	
	/**
	 * Shares the byGroup endpoint with getUserRegistered and getUserRegisteredTest; this variant
	 * filters by lastUpdated, and a null rangeTo or lastUpdated is omitted from the URL.
	 */
	@GET("/pmi/members/byGroup")
	List<UserProfile> getUserUpdated(@Header("X-Talos-Application-Id") String applicationId,
									 @Query("userGroupId") String userGroupId,
									 @Query("rangeTo") Integer rangeTo,
									 @Query("lastUpdated")String lastUpdated);
	
	/**
	 * The int array expands into one userStatusIds parameter per element, so {1, 3} gives
	 * userStatusIds=1&userStatusIds=3.
	 */
	@GET("/pmi/members/byGroup")
	List<UserProfile> getUserRegistered(@Header("X-Talos-Application-Id") String applicationId,
									 @Query("userGroupId") String userGroupId,
									 @Query("rangeTo") Integer rangeTo,
									 @Query("registeredSince")String registeredSince,
									 @Query("userStatusIds") int[] userStatusIds);
	
	/**
	 * Criteria variant of the member lookup: the filter travels as a JSON body instead of query
	 * parameters, and the user group goes in a header rather than the query.
	 */
	@POST("/pmi/members/byGroupCriteria")
	List<UserProfile> getUserRegisteredCriteria(@Header("X-Talos-UserGroup-Id") String userGroupId,
			@Body FilterUsersInput filter);
	
	/**
	 * The application id goes only in the path; getAppSettingsTest requests the same URL with an
	 * added user group header.
	 */
	@GET("/appsettings/app/{applicationId}")
	List<AppSettingDTO> getAppSettings(@Path("applicationId") String applicationId);
	
	@GET("/appsettings/app/{applicationId}")
	List<AppSettingDTO> getAppSettingsTest(@Header("X-Talos-UserGroup-Id") String userGroupId, @Path("applicationId") String applicationId);
	
	
	/**
	 * The resource flag is a primitive and always sent, while a null rangeFrom or rangeTo drops
	 * that bound from the query.
	 */
	@GET("/item/{categoryId}/{subCategoryId}")
	List<VirtualItemDTO> getItems(
					@Header("X-Talos-Fill-Resources") boolean useResources, 
					@Header("Accept-Language") String acceptLanguage,
					@Path("categoryId") String categoryId, 
					@Path("subCategoryId") String subCategoryId,
					@Query("rangeFrom") Integer rangeFrom,
					@Query("rangeTo") Integer rangeTo
				  );
	
	/**
	 * Untyped variant of getItems with no headers and no range, returning the JsonElement tree.
	 */
	@GET("/item/{categoryId}/{subCategoryId}")
	JsonElement getItemsTest(						
			@Path("categoryId") String categoryId, 
			@Path("subCategoryId") String subCategoryId
		  );
	
	/**
	 * Untyped variant of getUserRegistered without the userStatusIds filter.
	 */
	@GET("/pmi/members/byGroup")
	JsonElement getUserRegisteredTest(@Header("X-Talos-Application-Id") String applicationId,
			@Query("userGroupId") String userGroupId,
			@Query("rangeTo") Integer rangeTo,
			@Query("registeredSince")String registeredSince);
	
	/**
	 * Fetches the predefined values for one metadata key, with the user group and language in
	 * headers.
	 */
	@GET("/reference/{metadataKeyId}")
	public List<PredefinedValue> getValues(
			@Header("X-Talos-Fill-Resources") boolean useResources, 
			@Header("Accept-Language") String acceptLanguage,
			@Header("X-Talos-UserGroup-Id") String userGroupId, 
			@Path("metadataKeyId") String metadataKeyId			
		);
	
	/**
	 * Pages the inbox of one folder; rangeFrom and rangeTo are optional and dropped when null.
	 */
	@GET("/messages/{userId}/messages")
	List<InboxMessageDTO> getMessages(
			@Header("X-Talos-Session-Id") String sessionId,
			@Path("userId") String userId,
			@Query("folderId") String folderId,
			@Query("rangeFrom") Integer rangeFrom,
			@Query("rangeTo") Integer rangeTo
		);
	
	/**
	 * Posts profile changes for userId as a JSON body, with the session id in a header.
	 */
	@POST("/users/{userId}")
	Void postUser(@Header("X-Talos-Session-Id") String sessionId,
			@Path("userId") String userId,
			@Body UserProfileUpdateInput input);
	
	/**
	 * Ranking for one tournament; isOnlyFriends is primitive, so it is always sent, false
	 * included.
	 */
	@GET("/tournaments/{tournamentId}/ranking")
	List<TournamentDTO> listTournament(@Header("X-Talos-Session-Id") String sessionId,
			@Path("tournamentId") String tournamentId,
			@Query("rangeFrom") Integer rangeFrom,
			@Query("rangeTo") Integer rangeTo,
			@Query("isOnlyFriends") boolean isOnlyFriends
	);
	
	/**
	 * tournamentType is an Integer and gameType a String, so either filter is omitted when null,
	 * while currentlyActive is always sent.
	 */
	@GET("/tournaments")
	List<TournamentDTO> getTournaments(@Header("X-Talos-UserGroup-Id") String userGroupId,
			@Header("X-Talos-Session-Id") String sessionId,
			@Query("currentlyActive") boolean currentlyActive,
			@Query("rangeFrom") Integer rangeFrom,
			@Query("rangeTo") Integer rangeTo,
			@Query("tournamentType") Integer tournamentType,
			@Query("gameType") String gameType
	);
	
	/**
	 * Each tournament id in the list becomes its own tournamentIds parameter.
	 */
	@GET("/tournaments/statistics/{userId}")
	List<TournamentUserStatisticsDTO> getUserRanking(@Header("X-Talos-UserGroup-Id") String userGroupId,
			@Header("X-Talos-Session-Id") String sessionId,
			@Path("userId") String userId,
			@Query("gameTypeId") String gameTypeId,
			@Query("tournamentIds") List<String> tournamentIds);
	
	/**
	 * The numeric itemTypeId is placed in the path.
	 */
	@GET("/reference/metadataKeys/{itemTypeId}")
	List<Metadata> getMetadataKeys(
			@Header("X-Talos-Fill-Resources") boolean useResources, 
			@Header("Accept-Language") String acceptLanguage,
			@Path("itemTypeId") int itemTypeId
	);
	
	/**
	 * Every list expands into repeated parameters, one per element, and every boxed filter,
	 * isAcknowledged included, is left out of the URL when null.
	 */
	@GET("/users/items")
	List<VirtualItemDTO> getAcquiredItems(
			@Header("X-Talos-Fill-Resources") boolean useResources, 
			@Header("Accept-Language") String acceptLanguage,
			@Header("X-Talos-Session-Id") String sessionId,
			@Query("userIds") List<String> userIds,
			@Query("categoryIds") List<String> categoryIds,
			@Query("subCategoryIds") List<String> subCategoryIds,
			@Query("gameTypeId") String gameTypeId,
			@Query("isAcknowledged") Boolean isAcknowledged,
			@Query("rangeFrom") Integer rangeFrom,
			@Query("rangeTo") Integer rangeTo
	);
	
	/**
	 * Takes no session header; the user is named only in the path.
	 */
	@GET("/users/{userId}/items/{categoryId}/{subCategoryId}")
	List<VirtualItemDTO> getUserItems(
			@Path("userId") String userId, 
			@Path("categoryId") String categoryId, 
			@Path("subCategoryId") String subCategoryId,
			@Query("rangeFrom") Integer rangeFrom,
			@Query("rangeTo") Integer rangeTo
	);
	
	/**
	 * Same request as getUserItems with the body left as a JsonElement.
	 */
	@GET("/users/{userId}/items/{categoryId}/{subCategoryId}")
	JsonElement getUserItemsTest(
			@Path("userId") String userId, 
			@Path("categoryId") String categoryId, 
			@Path("subCategoryId") String subCategoryId,
			@Query("rangeFrom") Integer rangeFrom,
			@Query("rangeTo") Integer rangeTo
	);
	
	/**
	 * Posts the status change as a body to a sub-path of the user's messages; deleteMessage uses
	 * the sibling delete sub-path.
	 */
	@POST("/messages/{userId}/messages/status")
	Void changeMessageStatus(@Header("X-Talos-Session-Id") String sessionId,
			@Path("userId") String userId,
			@Body ChangeMessageStatusInput input);
	
	@POST("/messages/{userId}/messages/delete")
	Void deleteMessage(@Header("X-Talos-Session-Id") String sessionId,
			@Path("userId") String userId,
			@Body SelectMessageIdsInput input);
	
	/**
	 * details is a Boolean so it can be left out; countryCode is sent under the byCountry
	 * parameter.
	 */
	@GET("/reference/states")
	List<State> getStates(
			@Header("X-Talos-Fill-Resources") boolean useResources, 
			@Header("Accept-Language") String acceptLanguage,
			@Query("byCountry") String countryCode,
			@Query("includeDetails") Boolean details
		);
	
	
	/**
	 * Synchronous profile fetch; getUserDetails issues the same GET on /users/{id}, and the
	 * Callback overload below runs it asynchronously.
	 */
	@GET("/users/{userId}")
	UserProfile getUserProfile(
			@Header("X-Talos-Session-Id") String sessionId, 
			@Path("userId") String userId
	);
	
	@GET("/users/{id}")
	UserProfile getUserDetails(
			@Header("X-Talos-Session-Id") String sessionId,
			@Path("id") String id
		);
	
	/**
	 * Retrofit 1 runs this overload on its own executor and delivers the result or error to the
	 * callback, on the Android main thread by default, so the caller needs no background thread.
	 */
	@GET("/users/{userId}")
	void getUserProfile(
			@Header("X-Talos-Session-Id") String sessionId, 
			@Path("userId") String userId, Callback<UserProfile> callback);
	
	/**
	 * Sends no session header; the transactionTypeId list expands into one parameter per type.
	 */
	@GET("/users/{userId}/transactions")
	TransactionResponse getUserTransactions(@Path("userId") String userId,
			@Query("unitTypeId") Integer unitTypeId, 
			@Query("transactionTypeId") List<Integer> transactionTypeId);
	
	/**
	 * Balance for one unit type; a null unitTypeId is omitted.
	 */
	@GET("/users/{userId}/balance")
	BalanceDTO getUserBalance(@Path("userId") String userId,
			@Query("unitTypeId") Integer unitTypeId);
	
	/**
	 * Posts a single simplified call card as the body and gets back a list of them.
	 */
	@POST("/callcard/update/simplified/{userId}")
	public List<SimplifiedCallCardDTO> addSimplifiedCallCard(
			@Header("X-Talos-Session-Id") String sessionId,
			@Header("X-Talos-Application-Id") String applicationId,			
			@Path("userId") String userId,				
			@Body SimplifiedCallCardDTO simplifiedCallCard
		);
	
	/**
	 * X-Talos-Item-Count is always sent as true or false; dateFrom and dateTo are Long, so they go
	 * out as plain numbers, and any null date or range bound is dropped.
	 */
	@GET("/callcard/list/simplified")
	List<SimplifiedCallCardDTO> getSimplifiedCallCard(
			@Header("X-Talos-Item-Count") boolean isItemCount, 
			@Header("X-Talos-Session-Id") String sessionId,
			@Query("sourceUserId") String userId,
			@Query("refUserId") String refUserId,
			@Query("dateFrom") Long dateFrom, 
			@Query("dateTo") Long dateTo, 
			@Query("rangeFrom") Integer rangeFrom, 
			@Query("rangeTo") Integer rangeTo
		);
	
	/**
	 * Returns the raw retrofit Response instead of a converted list, so the caller reads status,
	 * headers and body itself.
	 */
	@GET("/callcard/list/simplified")
	Response getSimplifiedCallCardTest(
			@Header("X-Talos-Item-Count") boolean isItemCount, 
			@Header("X-Talos-Session-Id") String sessionId,
			@Query("sourceUserId") String userId,
			@Query("refUserId") String refUserId,
			@Query("dateFrom") Long dateFrom, 
			@Query("dateTo") Long dateTo, 
			@Query("rangeFrom") Integer rangeFrom, 
			@Query("rangeTo") Integer rangeTo
		);
	
	/**
	 * Call cards of one user for a game type, with the user group and language in headers.
	 */
	@GET("/callcard/{userId}")
	List<CallCard> getListCallCards(
			@Header("X-Talos-Fill-Resources") boolean useResources, 
			@Header("Accept-Language") String acceptLanguage,
			@Header("X-Talos-UserGroup-Id") String userGroupId, 
			@Path("userId") String userId, @Query("gameTypeId") String gameTypeId
		);
	
	/**
	 * Upload history for the session; getUploadedInvoicesTest returns the same reply as a
	 * JsonElement.
	 */
	@GET("/callcard/invoice/history")
	List<Invoice> getUploadedInvoices(@Header("X-Talos-Session-Id") String sessionId);
	
	@GET("/callcard/invoice/history")
	JsonElement getUploadedInvoicesTest(@Header("X-Talos-Session-Id") String sessionId);
	
	/**
	 * Submits a list of invoices in one body and returns the untyped reply.
	 */
	@POST("/callcard/invoice/submit")	
	JsonElement uploadInvoices(@Header("X-Talos-Session-Id") String sessionId, @Body List<InvoiceDTO> invoice);
	
	/**
	 * The avatar input is sent as the JSON body and the reply body is converted to a String.
	 */
	@POST("/users/{userId}/avatars")
	String uploadUserAvatar(@Header("X-Talos-Session-Id") String sessionId,
			@Path("userId") String userId,
			@Body UploadUserAvatarInput image);
	
	/**
	 * Level of the user named in the path, requested under the caller's session.
	 */
	@GET("/users/{userId}/level")
	UserLevelResponse getUserLevel(@Header("X-Talos-Session-Id") String sessionId,
			@Path("userId") String userId);
	
	/**
	 * Sends the form with only the application id header and no session.
	 */
	@POST("/users/submitForm")
	JsonElement sendFeedback(@Header("X-Talos-Application-Id") String applicationId, @Body SubmitFormInput input);
	
	/**
	 * The fixed Cache-Control header asks caches not to serve a stored reply; the body is typed
	 * Object, so whatever object is passed is serialized by the converter as is.
	 */
	@Headers( "Cache-Control: no-cache" )
	@POST("/users/authenticate")
	UsersAuthenticateReturn authenticate(@Body Object user);
}
