package com.valdeto.jaftradetool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valdeto.jaftradetool.AppTest;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.GoalsActivity;
import com.valdeto.jaftradetool.activities.LoginActivity;
import com.valdeto.jaftradetool.activities.MenuActivity;
import com.valdeto.jaftradetool.activities.ServerSelectionActivity;
import com.valdeto.jaftradetool.activities.SplashActivity;
import com.valdeto.jaftradetool.common.AppConfigurationHelper;
import com.valdeto.jaftradetool.common.Constants;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.database.MyCityDao;
import com.valdeto.jaftradetool.database.MyMetadataDao;
import com.valdeto.jaftradetool.database.MyProductDao;
import com.valdeto.jaftradetool.database.MyRegisterMEDao;
import com.valdeto.jaftradetool.database.MyRegisterPOSDao;
import com.valdeto.jaftradetool.database.MyRegisterTMDao;
import com.valdeto.jaftradetool.database.MyStateDao;
import com.valdeto.jaftradetool.database.MyValueDao;
import com.valdeto.jaftradetool.fragments.GoalsFragment;
import com.valdeto.jaftradetool.fragments.InvoiceMainFragment;
import com.valdeto.jaftradetool.fragments.MessagesFragment;
import com.valdeto.jaftradetool.fragments.ProfileFragment;
import com.valdeto.jaftradetool.fragments.RewardsFragment;
import com.valdeto.jaftradetool.net.GatewayFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J1-J9 and J33: the splash, the first launch, signing in online and offline with the sync it brings, the password
 * reset, the online indicator, the sign-in a screen asks for, the menu, and the server selection screen.
 */
public class SignInJobsTest extends AppTest {

    private static final String WS = "6900000001";
    private static final String ME = "6900000002";
    private static final String SALES_UNITS = "DCE914DA-D87C-4274-837B-420E4DB038F1";
    private static final String RETAILER_TYPES = "B0487043-F487-4669-A48B-DA98E75B0775";

    @Test
    public void splashOpensLoginAfterThreeSeconds() {
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        waitFor(SignInJobsTest::started);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertTrue(splash.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void firstLaunchOffersTheServersLanguagesAndTheChoiceReachesTheProfile() {
        LoginActivity login = firstLaunchInSpanish();
        assertEquals("es", login.getResources().getConfiguration().locale.getLanguage());
        assertEquals("es", PMITradeToolApplication.getInstance().getLanguageCode());

        typeLogin(login, WS, "1234");
        waitFor(SignInJobsTest::started);
        next(MenuActivity.class);
        assertEquals("es", user("U1001").getAsJsonObject("profile").get("preferedLanguageCode").getAsString());
    }

    @Test
    public void firstLaunchWithoutNetworkSaysItNeedsAConnectionAndCloses() {
        offline();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.only_online_feature), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void wsAndMeUsersSignInAndTheMobileIsRemembered() {
        assertNotNull(signIn(WS, "1234"));
        assertEquals("U1001", PMITradeToolApplication.getInstance().getUserInfo().getUserId());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(WS, text(again, R.id.login_username_text));
        typeLogin(again, ME, "2345");
        waitFor(SignInJobsTest::started);
        next(MenuActivity.class);
        assertEquals("U2001", PMITradeToolApplication.getInstance().getUserInfo().getUserId());
    }

    @Test
    public void signInErrorsShowOnTheirFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.login_username_text);
        EditText pin = login.findViewById(R.id.login_password_text);
        typeLogin(login, "", "1234");
        assertEquals(login.getString(R.string.error_field_required), String.valueOf(mobile.getError()));
        typeLogin(login, WS, "123");
        assertEquals(login.getString(R.string.error_invalid_password), String.valueOf(pin.getError()));
        typeLogin(login, WS, "9999");
        waitFor(() -> pin.getError() != null);
        assertEquals(login.getString(R.string.error_incorrect_password), pin.getError().toString());
        assertTrue(!started());
    }

    @Test
    public void aNewerServerVersionShowsTheUpdateDialogInsteadOfTheMenu() {
        for (JsonElement s : server.state().getAsJsonObject("appSettings").getAsJsonArray("8D800833-9DC2-4B4D-A3DA-8C738237EE7D")) {
            if (s.getAsJsonObject().get("key").getAsString().equals("appVersion")) {
                s.getAsJsonObject().addProperty("value", "2");
            }
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, WS, "1234");
        String title = login.getString(R.string.update_dialog_title);
        waitFor(() -> dialogTitled(title) != null);
        assertTrue(!started());
    }

    @Test
    public void signInStoresTheServersDataAndALaterSignInSyncsTheUsers() {
        typeLogin(firstLaunchInSpanish(), WS, "1234");
        waitFor(SignInJobsTest::started);
        next(MenuActivity.class);
        assertEquals("B1", PMITradeToolData.getBrandId());
        assertEquals("+30 210 0000000", PMITradeToolData.getAppSettingString("ContactTelephone"));
        assertEquals(5, PMITradeToolData.getAppSettingInt("dateInvoiceConfiguration"));
        assertEquals(server.state().getAsJsonObject("states").getAsJsonArray("0FD52C78-5A2C-480B-992E-33D4365C02FA").size(),
                MyStateDao.loadAllMyStatesFromDb().size());
        assertEquals(2, MyCityDao.loadAllCitiesByStateIdFromDb(1).size());
        assertEquals(2, MyMetadataDao.loadAllMyMetadataFromDb().size());
        assertEquals(server.state().getAsJsonArray("products").size(), MyProductDao.loadAllMyProductsFromDb().size());
        assertEquals(2, MyValueDao.getValuesByMetadataKeyId(SALES_UNITS).size());
        assertEquals("Paquetes", MyValueDao.getValuesByMetadataKeyIdAnnValueId(SALES_UNITS, "20").toString());
        assertEquals("Supermercado", MyValueDao.getValuesByMetadataKeyIdAnnValueId(RETAILER_TYPES, "32").toString());
        assertNotNull(MyRegisterMEDao.loadRegisterMEByUserId("U1002"));
        assertNotNull(MyRegisterPOSDao.getRegisterPOSByUserId("U3003"));
        assertNotNull(MyRegisterTMDao.loadRegisterTMByUserId("U2002"));
        assertNull(MyRegisterTMDao.loadRegisterTMByUserId("U2003"));

        long now = System.currentTimeMillis() + 1;
        JsonObject kiosk = user("U3001");
        kiosk.getAsJsonObject("profile").addProperty("nickname", "Corner Shop");
        kiosk.addProperty("updated", now);
        JsonObject dana = user("U2002");
        dana.getAsJsonObject("profile").addProperty("status", 2);
        dana.addProperty("updated", now);
        signIn(WS, "1234");
        assertEquals("Corner Shop", MyRegisterPOSDao.getRegisterPOSByUserId("U3001").getPosName());
        assertNull(MyRegisterTMDao.loadRegisterTMByUserId("U2002"));
    }

    @Test
    public void whatASyncFailedToGetTheNextSignInGets() {
        down("POST item/resources/searchEtag");
        signIn(WS, "1234");
        assertEquals(-1, PMITradeToolData.getAppSettingInt("configurationSettings")); // the labels are still to get
        JsonObject kiosk = user("U3001");
        kiosk.getAsJsonObject("profile").addProperty("nickname", "Corner Shop");
        kiosk.addProperty("updated", System.currentTimeMillis() + 1);
        server.state().getAsJsonArray("down").set(0, new JsonPrimitive("GET pmi/members/byGroup"));
        signIn(WS, "1234");
        assertEquals(1, PMITradeToolData.getAppSettingInt("configurationSettings"));
        assertEquals("Corner Kiosk", MyRegisterPOSDao.getRegisterPOSByUserId("U3001").getPosName());

        server.state().getAsJsonArray("down").remove(0);
        signIn(WS, "1234");
        assertEquals("Corner Shop", MyRegisterPOSDao.getRegisterPOSByUserId("U3001").getPosName());
    }

    @Test
    public void signInCarriesOnWhenTheProfileCannotBeRead() {
        down("GET users/U1001");
        signIn(WS, "1234");
        assertEquals("U1001", PMITradeToolApplication.getInstance().getUserInfo().getUserId());
    }

    @Test
    public void anMeUserWithoutALanguageStillGetsTheSettingsAndItsRecord() {
        PMITradeToolData.saveAppFirstLaunch(false);
        user("U2001").getAsJsonObject("profile").remove("preferedLanguageCode");
        signIn(ME, "2345");
        assertEquals("B1", PMITradeToolData.getBrandId());
        assertEquals("U2001", PMITradeToolApplication.getInstance().getCurrentTMUser().getUserId());
    }

    @Test
    public void offlineTheRememberedMobileAndPinSignInAndAWrongPinIsRefused() {
        signIn(WS, "1234");
        offline();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, WS, "9999");
        assertEquals(login.getString(R.string.error_incorrect_password),
                String.valueOf(((EditText) login.findViewById(R.id.login_password_text)).getError()));
        assertTrue(!started());
        typeLogin(login, WS, "1234");
        next(MenuActivity.class);
        assertEquals("U1001", GatewayFactory.getInstance(app()).getUserData().getUserId());
    }

    @Test
    public void forgotPasswordSendsAResetOnlyForAValidAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.forgot_password_email);
        email.setText("ws.demo@");
        dialog.findViewById(R.id.forgot_password_submit).performClick();
        assertEquals(login.getString(R.string.forgot_password_email_not_valid), toast());
        email.setText("ws.demo@example.com");
        dialog.findViewById(R.id.forgot_password_submit).performClick();
        waitFor(() -> login.getString(R.string.forgot_password_success).equals(toast()));
        assertEquals(1, server.state().getAsJsonArray("passwordResets").size());
        assertEquals("U1001", server.state().getAsJsonArray("passwordResets").get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void connectivityChangesReachTheOnlineIndicators() {
        MenuActivity menu = signIn(WS, "1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        offline();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.off), text(login, R.id.login_online_text));
        assertEquals(login.getString(R.string.off), text(menu, R.id.invoice_online_text));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.main_invoice_edit).getVisibility());
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.on), text(login, R.id.login_online_text));
        assertEquals(login.getString(R.string.on), text(menu, R.id.invoice_online_text));
        assertEquals(View.GONE, menu.findViewById(R.id.main_invoice_edit).getVisibility());
    }

    @Test
    public void aScreenNeedingASignedInUserSendsToLoginAndReloadsAfter() {
        GoalsActivity goals = Robolectric.buildActivity(GoalsActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(goals).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode & 0xffff);
        LoginActivity login = next(LoginActivity.class);
        typeLogin(login, WS, "1234");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(!started());
        shadowOf(goals).receiveResult(request.intent, Activity.RESULT_OK, null);
        AbsListView grid = goals.findViewById(R.id.goals_grid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(server.state().getAsJsonArray("missions").size(), grid.getAdapter().getCount());
    }

    @Test
    public void menuOpensOnInvoicesSwitchesTabsOnlineOnlyAndAsksBeforeQuitting() {
        MenuActivity menu = signIn(WS, "1234");
        assertTrue(tab(menu) instanceof InvoiceMainFragment);
        assertTrue(menu.findViewById(R.id.bottom_invoice_button).isActivated());
        Object[][] tabs = {{R.id.bottom_profile_button, ProfileFragment.class}, {R.id.bottom_goals_button, GoalsFragment.class},
                {R.id.bottom_rewards_button, RewardsFragment.class}, {R.id.bottom_messages_button, MessagesFragment.class},
                {R.id.bottom_invoice_button, InvoiceMainFragment.class}};
        for (Object[] t : tabs) {
            menu.findViewById((Integer) t[0]).performClick();
            settle();
            assertEquals(t[1], tab(menu).getClass());
        }
        offline();
        for (int i = 0; i < 4; i++) {
            ShadowToast.reset();
            menu.findViewById((Integer) tabs[i][0]).performClick();
            settle();
            assertEquals(menu.getString(R.string.only_online_feature), toast());
            assertTrue(tab(menu) instanceof InvoiceMainFragment);
        }
        menu.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.quit_message), shadowOf(quit).getMessage().toString());
        assertTrue(!menu.isFinishing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aRecreatedMenuKeepsTheOpenTab() {
        signIn(WS, "1234");
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        controller.get().findViewById(R.id.bottom_rewards_button).performClick();
        settle();
        controller.recreate();
        settle();
        MenuActivity menu = controller.get();
        assertTrue(tab(menu) instanceof RewardsFragment);
        assertTrue(menu.findViewById(R.id.bottom_rewards_button).isActivated());
        assertTrue(!menu.findViewById(R.id.bottom_invoice_button).isActivated());
        assertEquals(menu.getString(R.string.rewards_fragment),
                ((TextView) menu.getActionBar().getCustomView().findViewById(R.id.action_bar_text_view)).getText().toString());
    }

    @Test
    public void serverSelectionClearsTheCacheAndSetsTheServer() {
        signIn(WS, "1234");
        ServerSelectionActivity servers = Robolectric.buildActivity(ServerSelectionActivity.class).setup().get();
        servers.findViewById(R.id.clear_cache_button).performClick();
        assertEquals(servers.getString(R.string.clear_cache_finished), toast());
        assertTrue(MyRegisterMEDao.loadAllMyRegisterMEFromDb().isEmpty());
        assertTrue(MyProductDao.loadAllMyProductsFromDb().isEmpty());
        assertTrue(PMITradeToolData.isAppFirstLaunch());
        assertEquals("", PMITradeToolData.getBrandId());
        assertEquals("", AppConfigurationHelper.getInstance().getAppConfigString());

        servers.findViewById(R.id.stage_button).performClick();
        assertTrue(Constants.SERVER_URL.startsWith("http://stage."));
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(servers.isFinishing());
    }

    /** Starts the login screen on a first launch, checks the server's languages are offered and picks Spanish. */
    private static LoginActivity firstLaunchInSpanish() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity first = controller.get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("English", shadowOf(languages).getItems()[0].toString());
        assertEquals("Español", shadowOf(languages).getItems()[1].toString());
        shadowOf(languages).clickOnItem(1);
        waitFor(() -> controller.get() != first);
        return controller.get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void offline() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    private static AlertDialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static Fragment tab(MenuActivity menu) {
        return menu.getFragmentManager().findFragmentById(R.id.content_view);
    }

    private JsonObject user(String userId) {
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().getAsJsonObject("profile").get("userId").getAsString().equals(userId)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** Has these requests ("METHOD path") fail at the server. */
    private void down(String... requests) {
        for (String r : requests) {
            server.state().getAsJsonArray("down").add(r);
        }
    }
}
