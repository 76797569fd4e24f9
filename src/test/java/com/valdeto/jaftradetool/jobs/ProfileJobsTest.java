/*
 * Drives the profile-related screens end to end under Robolectric. Each test signs in through the
 * login screen, opens the menu's profile tab or a screen started from it, and acts on views as a
 * user would. It then checks both what the views show and what the server's JSON state now holds.
 * The menu controller and the edit intent live in fields, so signInAs must run before openProfile,
 * openEdit and saveAndReturn, and the edit screen's result can be handed back to the paused menu.
 * Replies and adapters arrive asynchronously, so assertions come after waitFor or after idling the
 * main looper.
 */
package com.valdeto.jaftradetool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.valdeto.jaftradetool.AppTest;
import com.valdeto.jaftradetool.City;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.activities.EditProfileActivity;
import com.valdeto.jaftradetool.activities.GoalsActivity;
import com.valdeto.jaftradetool.activities.LoginActivity;
import com.valdeto.jaftradetool.activities.MenuActivity;
import com.valdeto.jaftradetool.activities.TransactionHistoryActivity;
import com.valdeto.jaftradetool.database.MyStateDao;
import com.valdeto.jaftradetool.fragments.ProfileFragment;
import com.valdeto.jaftradetool.models.Language;
import com.valdeto.jaftradetool.net.GatewayFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Base64;

/**
 * The profile jobs J19-J24 (profile tab, edit profile and PIN, picture, language, transaction
 * history, goals), each run from its start in the app against the stand-in server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends AppTest {

    /**
     * Set by signInAs and replaced whenever a test signs in again; openProfile, openEdit and
     * saveAndReturn all dereference it, so calling them first throws a NullPointerException.
     */
    private ActivityController<MenuActivity> menu;
    /** The intent the profile's edit button started, which its result answers. */
    private Intent editIntent;

    /** Spinners call back after layout, as on a device, not inside setSelection. */
    @Before
    public void realSpinners() {
        // Set per test so that choose can rely on onItemSelected firing from the looper after it
        // idles, rather than synchronously.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        // Cleared after each test so the property does not carry over into other tests running in
        // the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Runs every task already queued on the main looper, so posted callbacks such as dialog clicks
     * and spinner listeners take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast is unchecked: an id that is not a TextView throws ClassCastException, and an id
     * missing from root throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row (convertView null) instead of reading a laid-out child, so
     * any position works even if it is off screen; the row reflects the adapter's data, not what
     * was drawn.
     */
    private static View row(Activity a, int listId, int position) {
        AdapterView<?> list = a.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Linear search of the server's users array by profile.userId. It returns the live JsonObject,
     * so a test can edit the data before sign-in or read back what the app saved. An unknown id
     * fails the test with the id as the message.
     */
    private JsonObject user(String userId) {
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().getAsJsonObject("profile").get("userId").getAsString().equals(userId)) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError(userId);
    }

    /**
     * First entry whose key matches wins; returns null when the key is absent. Values are read as
     * strings, so a saved state id comes back as "2", not 2.
     */
    private static String field(JsonObject user, String key) {
        for (JsonElement f : user.getAsJsonObject("profile").getAsJsonArray("customUserProfileFieldList")) {
            if (f.getAsJsonObject().get("key").getAsString().equals(key)) {
                return f.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    /**
     * Signs in as a person does on a fresh install: picks English in the first-launch language
     * dialog, then types mobile and PIN; keeps the menu's controller.
     */
    private MenuActivity signInAs(String mobile, String pin) {
        // setup() drives create, start and resume, after which the first-launch language dialog is
        // expected; waitFor holds until it exists.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Clicks the dialog's first list item and idles so the click handler has run before the
        // login fields are typed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        typeLogin(login.get(), mobile, pin);
        // Success is seen only as a started intent. getNextStartedActivity removes it from the
        // queue, so the later peek in openEdit finds the edit intent rather than this one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the exact intent login started, so the menu gets whatever extras login put
        // there.
        menu = Robolectric.buildActivity(MenuActivity.class, intent).setup();
        return menu.get();
    }

    /** Opens the Profile tab and waits until the profile, invoices and transactions are shown. */
    private MenuActivity openProfile() {
        MenuActivity m = menu.get();
        m.findViewById(R.id.bottom_profile_button).performClick();
        // All three conditions are needed: both adapters set means both lists got data, and the
        // progress view GONE means loading finished, so no assertion runs on a half-loaded tab.
        waitFor(() -> ((AdapterView<?>) m.findViewById(R.id.profile_transactions)).getAdapter() != null
                && ((AdapterView<?>) m.findViewById(R.id.profile_invoices)).getAdapter() != null
                && m.findViewById(R.id.progress).getVisibility() == View.GONE);
        return m;
    }

    /** Taps edit on the profile and returns the edit screen it opens. */
    private EditProfileActivity openEdit() {
        menu.get().findViewById(R.id.profile_edit).performClick();
        // Peeks without consuming, so next can still take the same intent; it is kept for
        // saveAndReturn to pair the result with its request.
        editIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next(EditProfileActivity.class);
    }

    /** Submits the edit screen, waits for it to close and hands its result back to the paused menu. */
    private void saveAndReturn(EditProfileActivity edit) {
        edit.findViewById(R.id.edit_profile_submit).performClick();
        // Saving is asynchronous; the screen finishes only after the server reply, so the result
        // code is read after this wait.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The menu is paused before the result is delivered and resumed after, matching the device
        // order in which onActivityResult precedes onResume, so any reload in onResume sees the
        // new data.
        menu.pause();
        shadowOf(menu.get()).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        menu.resume();
    }

    /** Waits until the image view shows the picture the app loaded from url. */
    private static void waitForPicture(ImageView view, String url) {
        // Requires the shown bitmap to be one cached under this exact URL, so a placeholder or the
        // previous picture does not pass; the instanceof check guards the cast.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
                        .contains(((BitmapDrawable) view.getDrawable()).getBitmap()));
    }

    /**
     * A blank bitmap of the given size encoded as PNG; only its dimensions matter, and j21 reads
     * them back. The quality argument is ignored for lossless PNG.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void j19_profileTabShowsNicknamePointsAvatarInvoicesAndTransactions() {
        JsonObject alex = user("U1001");
        // Seeds a 64 x 48 picture, Base64 encoded, under this user in the avatars object, and
        // points the profile's picUrl at it before sign-in so the first profile load fetches it.
        String picUrl = server.url() + "/avatars/U1001.png";
        server.state().getAsJsonObject("avatars").addProperty("U1001", Base64.getEncoder().encodeToString(png(64, 48)));
        alex.getAsJsonObject("profile").addProperty("picUrl", picUrl);

        signInAs("6900000001", "1234");
        MenuActivity m = openProfile();

        View root = m.getWindow().getDecorView();
        assertEquals("Alex", text(root, R.id.profile_name));
        // The points line is the number, a space, then the localized label, e.g. "120 " plus
        // R.string.profile_points.
        assertEquals("120 " + m.getString(R.string.profile_points), text(root, R.id.profile_points));
        waitForPicture(m.findViewById(R.id.profile_image), picUrl);
        // The newest first, with the label of its type from the server's resources.
        assertEquals(4, ((AdapterView<?>) m.findViewById(R.id.profile_transactions)).getAdapter().getCount());
        assertEquals("Reward redeemed", text(row(m, R.id.profile_transactions, 0), R.id.transaction_history_transaction));
        assertEquals(3, ((AdapterView<?>) m.findViewById(R.id.profile_invoices)).getAdapter().getCount());
        // Row 0 of the invoice list is the newest invoice, INV-1002.
        assertEquals("INV-1002", text(row(m, R.id.profile_invoices, 0), R.id.invoice_history_invoice));
    }

    @Test
    public void j20_editProfileSavesDetailsAndANewPinTheNextSignInAccepts() {
        signInAs("6900000001", "1234");
        openProfile();
        EditProfileActivity edit = openEdit();
        // Idles so posted work fills the form. The name field holds the full name "Alex Carter",
        // while the tab showed the nickname "Alex".
        idle();
        assertEquals("Alex Carter", text(edit.getWindow().getDecorView(), R.id.edit_profile_name));

        ((EditText) edit.findViewById(R.id.edit_profile_name)).setText("Alex Stone");
        ((EditText) edit.findViewById(R.id.edit_profile_nickname)).setText("Lex");
        ((EditText) edit.findViewById(R.id.edit_profile_mobile)).setText("6900000099");
        ((EditText) edit.findViewById(R.id.edit_profile_address)).setText("2 Quay Road");
        edit.findViewById(R.id.edit_profile_birthday_image).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1990, 2, 5) is 5 March 1990. The saved birthday
        // "05/03/90" shows day/month/two-digit year.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Region goes first; choose then searches the territory spinner's current items for city
        // 22 and fails with "no such item" if it is not among them.
        choose(edit.findViewById(R.id.edit_profile_region), o -> ((State) o).getStateId() == 2);
        choose(edit.findViewById(R.id.edit_profile_territory), o -> ((City) o).getCityId() == 22);
        ((EditText) edit.findViewById(R.id.edit_profile_password)).setText("9876");
        ((EditText) edit.findViewById(R.id.edit_profile_password_confirm)).setText("9876");
        saveAndReturn(edit);

        JsonObject alex = user("U1001");
        JsonObject profile = alex.getAsJsonObject("profile");
        assertEquals("Lex", profile.get("nickname").getAsString());
        assertEquals("05/03/90", profile.get("birthday").getAsString());
        assertEquals("Alex Stone", field(alex, "Personal.name"));
        assertEquals("6900000099", field(alex, "Personal.mobileNumber"));
        assertEquals("2 Quay Road", field(alex, "Personal.address"));
        // State and city are saved as id strings in the custom field list, not as names.
        assertEquals("2", field(alex, "Personal.state"));
        assertEquals("22", field(alex, "Personal.city"));
        // The profile reloads with the new nickname, and the next sign-in takes the new PIN.
        waitFor(() -> text(menu.get().getWindow().getDecorView(), R.id.profile_name).equals("Lex"));
        // The server's stored PIN changed, and the AppTest signIn with the new PIN must succeed.
        assertEquals("9876", alex.get("pin").getAsString());
        signIn("6900000001", "9876");
    }

    @Test
    public void j20_pinsThatDifferOrAreShortAreRefused() {
        signInAs("6900000001", "1234");
        openProfile();
        EditProfileActivity edit = openEdit();
        EditText pin = edit.findViewById(R.id.edit_profile_password);
        EditText confirm = edit.findViewById(R.id.edit_profile_password_confirm);

        pin.setText("9876");
        confirm.setText("9875");
        edit.findViewById(R.id.edit_profile_submit).performClick();
        // Different PIN and confirmation put the mismatch error on the PIN field, not on the
        // confirmation.
        assertEquals(edit.getString(R.string.error_new_pin_dont_match), String.valueOf(pin.getError()));

        pin.setText("987");
        confirm.setText("987");
        edit.findViewById(R.id.edit_profile_submit).performClick();
        // Matching but three digits long gives the length error, so length is checked separately
        // from matching.
        assertEquals(edit.getString(R.string.error_new_pin_wrong_length), String.valueOf(pin.getError()));

        // a PIN or a confirmation left empty is no match either
        String[][] halves = {{"9876", ""}, {"", "98"}};
        // Both cases expect the mismatch error, even {"", "98"} whose parts are also short, so
        // mismatch is reported ahead of length. The error is reset before each submit so the
        // assertion proves this submit set it.
        for (String[] half : halves) {
            pin.setText(half[0]);
            confirm.setText(half[1]);
            pin.setError(null);
            edit.findViewById(R.id.edit_profile_submit).performClick();
            assertEquals(edit.getString(R.string.error_new_pin_dont_match), String.valueOf(pin.getError()));
        }

        idle();
        // After every refused attempt the screen is still open and the server still holds "1234",
        // so no refused PIN reached the server.
        assertFalse(edit.isFinishing());
        assertEquals("1234", user("U1001").get("pin").getAsString());
    }

    @Test
    public void j20_editOpensFromTheProfileShownWhenTheSignedInOneIsNotHeld() {
        signInAs("6900000001", "1234");
        openProfile();
        // Cleared after the tab has loaded, so the edit screen must fill from the profile the tab
        // shows; the nickname "Alex" proves it did.
        GatewayFactory.getInstance(RuntimeEnvironment.getApplication()).getUserData().setUserProfile(null);
        EditProfileActivity edit = openEdit();
        assertEquals("Alex", text(edit.getWindow().getDecorView(), R.id.edit_profile_nickname));
    }

    @Test
    public void j21_pickedPictureIsResizedUploadedAndShownFromItsNewAddress() throws Exception {
        signInAs("6900000001", "1234");
        openProfile();
        EditProfileActivity edit = openEdit();

        edit.findViewById(R.id.edit_profile_change_image).performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The app starts a chooser for result, whose wrapped EXTRA_INTENT is the GET_CONTENT
        // request.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(png(800, 600));
        }
        // Answers the chooser with a file Uri to an 800 x 600 PNG, as a picker app would.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        saveAndReturn(edit);

        // The server holds a 400 x 300 PNG, and the profile shows the picture at its new address.
        byte[] stored = Base64.getDecoder().decode(server.state().getAsJsonObject("avatars").get("U1001").getAsString());
        // In a PNG the IHDR width is the big-endian int at byte 16 and the height at byte 20;
        // ByteBuffer reads big-endian by default. 400 x 300 is the 800 x 600 input at half size,
        // keeping the 4:3 ratio.
        assertEquals(400, ByteBuffer.wrap(stored, 16, 8).getInt());
        assertEquals(300, ByteBuffer.wrap(stored, 20, 4).getInt());
        // picUrl is read after the save, so it is the new address the server assigned, not the old
        // one.
        String picUrl = user("U1001").getAsJsonObject("profile").get("picUrl").getAsString();
        waitForPicture(menu.get().findViewById(R.id.profile_image), picUrl);
    }

    @Test
    public void j22_languageChosenInEditProfileIsSavedAndTheMenuReopensInIt() {
        signInAs("6900000001", "1234");
        openProfile();
        // Kept so the identity check below can show the menu was replaced, not merely refreshed.
        MenuActivity before = menu.get();
        EditProfileActivity edit = openEdit();
        idle();
        choose(edit.findViewById(R.id.edit_profile_language), o -> ((Language) o).getCode().equals("es"));
        saveAndReturn(edit);

        assertEquals("es", user("U1001").getAsJsonObject("profile").get("preferedLanguageCode").getAsString());
        // The language is saved on the server and also applied app-wide.
        assertEquals("es", PMITradeToolApplication.getInstance().getLanguageCode());
        // The reference data was reloaded in Spanish: the regions read from the app's database.
        assertEquals("Provincia del Norte", MyStateDao.loadAllMyStatesFromDb().get(0).toString());
        // A new menu, opened on the profile tab, whose transactions carry the Spanish labels.
        MenuActivity m = openProfileShown();
        // The controller now holds a different MenuActivity instance than before the edit.
        assertTrue(m != before);
        assertTrue(m.findViewById(R.id.bottom_profile_button).isActivated());
        assertEquals("Premio canjeado", text(row(m, R.id.profile_transactions, 0), R.id.transaction_history_transaction));
    }

    /** Waits for the re-created menu to show its profile tab with the transactions loaded. */
    private MenuActivity openProfileShown() {
        // The fragment is looked up again on every poll because the new menu attaches it later;
        // getView is null until the fragment has created its view.
        waitFor(() -> {
            Fragment f = menu.get().getFragmentManager().findFragmentById(R.id.content_view);
            return f instanceof ProfileFragment && f.getView() != null
                    && ((AdapterView<?>) f.getView().findViewById(R.id.profile_transactions)).getAdapter() != null;
        });
        return menu.get();
    }

    @Test
    public void j23_transactionHistoryShowsTypeLabelsAndPoints() {
        signInAs("6900000001", "1234");
        openProfile().findViewById(R.id.profile_transaction_history).performClick();
        TransactionHistoryActivity history = next(TransactionHistoryActivity.class);
        waitFor(() -> ((AdapterView<?>) history.findViewById(R.id.transaction_list)).getAdapter() != null);

        // The header puts the localized label before the total, the reverse of the profile tab's
        // order.
        assertEquals(history.getString(R.string.leaderboard_points) + " 120",
                text(history.getWindow().getDecorView(), R.id.transaction_points));
        String[] labels = {"Reward redeemed", "Mission bonus", "Invoice uploaded", "Invoice uploaded"};
        // Rows run newest first; a redemption shows as a negative amount.
        String[] points = {"-50", "40", "80", "50"};
        assertEquals(4, ((AdapterView<?>) history.findViewById(R.id.transaction_list)).getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            View row = row(history, R.id.transaction_list, i);
            assertEquals(labels[i], text(row, R.id.transaction_history_action));
            assertEquals(points[i], text(row, R.id.transaction_history_points));
        }
    }

    @Test
    public void j23_aTransactionWithoutPointsShowsNoneInARecycledRow() {
        // A transaction with no points field, appended after the seed transactions so it lands in
        // row 4, the fifth and last.
        JsonObject plain = new JsonObject();
        plain.addProperty("userId", "U1001");
        plain.addProperty("unitTypeId", 1);
        plain.addProperty("vmTransactionType", 1);
        plain.addProperty("eventDate", 1790000000000L);
        server.state().getAsJsonArray("transactions").add(plain);
        signInAs("6900000001", "1234");
        openProfile().findViewById(R.id.profile_transaction_history).performClick();
        TransactionHistoryActivity history = next(TransactionHistoryActivity.class);
        AdapterView<?> list = history.findViewById(R.id.transaction_list);
        waitFor(() -> list.getAdapter() != null);
        View row = row(history, R.id.transaction_list, 0);
        assertEquals("-50", text(row, R.id.transaction_history_points));
        // Row 0, already showing "-50", is passed back as convertView for position 4. The points
        // text must be cleared to "", not left at "-50".
        assertEquals("", text(list.getAdapter().getView(4, row, list), R.id.transaction_history_points));
    }

    @Test
    public void j24_goalsShowProgressAndTheCompletedMarkFromTheTabAndTheProfile() {
        signInAs("6900000001", "1234");
        // The same goals are checked twice: once on the menu's goals tab and once on the
        // GoalsActivity opened from the profile.
        menu.get().findViewById(R.id.bottom_goals_button).performClick();
        assertGoals(menu.get());

        openProfile().findViewById(R.id.profile_my_goals).performClick();
        assertGoals(next(GoalsActivity.class));
    }

    /** Invoices 3 of 10, not completed; points 100 of 100, completed. */
    private static void assertGoals(Activity a) {
        // The grid is re-found on each poll because it may not exist until the goals fragment is
        // inflated.
        waitFor(() -> {
            AdapterView<?> grid = a.findViewById(R.id.goals_grid);
            return grid != null && grid.getAdapter() != null;
        });
        View invoices = row(a, R.id.goals_grid, 0);
        assertEquals("Invoice runner", text(invoices, R.id.goal_title));
        assertEquals("3 / 10", text(invoices, R.id.goal_progress));
        assertEquals(View.GONE, invoices.findViewById(R.id.goal_completed_image).getVisibility());
        // Position 2 holds the points goal; position 1 is not checked.
        View points = row(a, R.id.goals_grid, 2);
        assertEquals("Point collector", text(points, R.id.goal_title));
        assertEquals("100 / 100", text(points, R.id.goal_progress));
        assertEquals(View.VISIBLE, points.findViewById(R.id.goal_completed_image).getVisibility());
    }

    /** Selects the first item of the spinner that matches, as a tap in its list does. */
    private static void choose(Spinner spinner, java.util.function.Predicate<Object> match) {
        // Takes the first match in adapter order. The idle after setSelection lets the
        // device-style selection callback run before returning.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (match.test(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        // Reached only when no item matches, e.g. when a dependent spinner has not been filled
        // yet.
        throw new AssertionError("no such item");
    }
}
