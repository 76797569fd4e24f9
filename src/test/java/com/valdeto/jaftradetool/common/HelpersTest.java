package com.valdeto.jaftradetool.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;

import com.valdeto.androidappresources.manager.Localizer;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.activities.LoginActivity;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.models.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The rules of the helpers that the login, the new invoice and the login-required screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** The PIN saved at an online login is read back by a later offline login, in any later run. */
    @Test
    public void offlinePinRoundTrip() {
        String stored = EncryptionHelper.encrypt("1234");
        assertNotEquals("1234", stored);
        assertEquals("1234", EncryptionHelper.decrypt(stored));
        // Saved by an earlier run: the key does not change between runs.
        assertEquals("1234", EncryptionHelper.decrypt("xzLBIBhu3nTb/334M4/LTA=="));
        // Nothing saved yet, or a damaged value: no PIN, no crash.
        assertEquals("", EncryptionHelper.decrypt(""));
        assertEquals("", EncryptionHelper.decrypt("not a saved pin"));
    }

    /** A fresh install reads the defaults the first login and the new invoice screen rely on. */
    @Test
    public void preferenceDefaults() {
        assertTrue(PMITradeToolData.isAppFirstLaunch());
        assertEquals("-1", PMITradeToolData.getUserRegisteredSince());
        assertEquals("", PMITradeToolData.getBrandId());
        assertEquals("", PMITradeToolData.getProductTypeDefault());
        assertTrue(PMITradeToolData.getStatesVersion() < 1);
        assertTrue(PMITradeToolData.getAppSettingInt("configurationSettings") < 1);

        PMITradeToolData.saveAppFirstLaunch(false);
        PMITradeToolData.setProductTypeDefault("7");
        assertFalse(PMITradeToolData.isAppFirstLaunch());
        assertEquals("7", PMITradeToolData.getProductTypeDefault());

        // "Clear cache" makes the next start a first launch again.
        PMITradeToolData.clearSharedPreferences();
        assertTrue(PMITradeToolData.isAppFirstLaunch());

        Seller seller = new Seller();
        seller.setUserId("U1");
        PMITradeToolData.setCurrentSeller(seller, "u1");
        assertTrue(PMITradeToolData.getCurrentSeller().isMe());
        PMITradeToolData.setCurrentSeller(seller, "U2");
        assertFalse(seller.isMe());
    }

    /** A login-required screen opens the login for result 1000 when nobody is logged in. */
    @Test
    public void loginRequiredStartsLoginForResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "screen").commitNow();

        assertFalse(Utils.checkIfUserIsLoggedIn(fragment, true));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        assertTrue(started.intent.getBooleanExtra(LoginActivity.REQUEST_LOGIN, false));

        PMITradeToolApplication.getInstance().setUserInfo(new UserInfo("U1", "S1", "G1"));
        assertTrue(Utils.checkIfUserIsLoggedIn(fragment, true));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Labels sent by the server as XML are read back by name; colours too. */
    @Test
    public void labelsXmlSavedAndReadBack() {
        Localizer localizer = new Localizer(RuntimeEnvironment.getApplication(), "de");
        localizer.saveTextResource("<resources><string name=\"welcome_label\">Willkommen</string>"
                + "<color name=\"brand_color\">#112233</color></resources>");

        assertEquals("Willkommen", localizer.getString("welcome_label"));
        assertEquals("", localizer.getString("welcome_label", "en"));
        assertEquals("#112233", localizer.getColor("brand_color"));
    }
}
