/*
 * Drives the invoice screens as a person would: each test signs in the seed WS user, walks from
 * the invoice header through products to confirm, and then checks what reached the TalosServer
 * through server.state(). Screens the app starts are only recorded as intents, so next builds each
 * one by hand and back hands a closed screen's result to the screen that opened it. online
 * switches the shadow ConnectivityManager so that confirmed invoices are kept on the device by
 * SimplifiedCallCardHelper instead of being sent. The server's "down" list makes chosen requests
 * fail. History rows are collected by scrolling until a pass adds no new row.
 */
package com.valdeto.jaftradetool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valdeto.jaftradetool.AppTest;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.ConfirmActivity;
import com.valdeto.jaftradetool.activities.InvoiceHistoryActivity;
import com.valdeto.jaftradetool.activities.LoginActivity;
import com.valdeto.jaftradetool.activities.MenuActivity;
import com.valdeto.jaftradetool.activities.NewInvoiceActivity;
import com.valdeto.jaftradetool.activities.ProductsActivity;
import com.valdeto.jaftradetool.activities.SelectUserActivity;
import com.valdeto.jaftradetool.common.SimplifiedCallCardHelper;
import com.valdeto.jaftradetool.models.CallCardActionItemDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUserDTO;
import com.valdeto.jaftradetool.net.GatewayFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Confirm and send an invoice (J15), upload the kept ones (J16), browse (J17) and edit (J18) the invoice history. */
public class InvoiceHistoryJobsTest extends AppTest {

    /** Signs the WS seed user in; the menu's controller is kept so the menu can be left and come back to. */
    private static ActivityController<MenuActivity> menu() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, "6900000001", "1234");
        // Waits for the login to start the menu; peek leaves that intent in place for
        // getNextStartedActivity below to take.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The menu is built from the very intent the login started, so it gets whatever extras the
        // login put on it.
        return Robolectric.buildActivity(MenuActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /** Takes the network away, or connects a Wi-Fi one. */
    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, or no active network at all; with none, a confirmed invoice
        // is kept on the device rather than uploaded.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void idle() {
        // Runs only the work that is already due on the main looper; the clock is not moved on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this message. */
    private static void expectToast(int message) {
        String expected = RuntimeEnvironment.getApplication().getString(message);
        // Matches on the resolved string, so a toast with another message, or an earlier toast
        // that is still the latest, keeps the wait going.
        waitFor(() -> ShadowToast.getLatestToast() != null && expected.equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_text)).getText().toString()));
    }

    /** Hands the result of a closed screen back to the one that started it. */
    private static void back(Activity from, Activity to) {
        // Delivers the closed screen's result code and data to the opener's onActivityResult,
        // taking from.getIntent() as the request. Robolectric matches that intent to the recorded
        // startActivityForResult call to find its request code.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** From the Invoice tab: a new invoice's header with the first listed buyer, the number and stated quantity. */
    private static ProductsActivity header(MenuActivity menu, String number, int stated) {
        menu.findViewById(R.id.main_invoice_add).performClick();
        NewInvoiceActivity header = next(NewInvoiceActivity.class);
        // The header learns the buyer only from the picker's result, which is why back(pick,
        // header) follows the grid click.
        header.findViewById(R.id.setup_invoice_buyer).performClick();
        SelectUserActivity pick = next(SelectUserActivity.class);
        ((GridView) pick.findViewById(R.id.select_buyer_grid)).performItemClick(null, 1, 0);
        back(pick, header);
        ((EditText) header.findViewById(R.id.setup_invoice_number_text)).setText(number);
        ((EditText) header.findViewById(R.id.setup_invoice_quantity_text)).setText(String.valueOf(stated));
        // OK takes the typed number and the stated carton count on to the products screen.
        header.findViewById(R.id.setup_invoice_ok_button).performClick();
        return next(ProductsActivity.class);
    }

    /** Taps + on each product cell as often as given (− for a negative count), submits; returns the confirm screen. */
    private static ConfirmActivity submit(ProductsActivity products, int... taps) {
        GridView grid = products.findViewById(R.id.products_grid);
        // taps[i] applies to the i-th grid cell, and a negative value presses minus instead of
        // plus. For example, submit(p, 0, 1) leaves the first product alone and adds one of the
        // second.
        for (int i = 0; i < taps.length; i++) {
            for (int n = 0; n < Math.abs(taps[i]); n++) {
                // getChildAt counts only the cells that are laid out, so only products that are on
                // screen can be tapped this way.
                grid.getChildAt(i).findViewById(taps[i] > 0 ? R.id.product_plus : R.id.product_minus).performClick();
                // Lets each tap's count update run before the next tap is made.
                idle();
            }
        }
        products.findViewById(R.id.product_submit).performClick();
        return next(ConfirmActivity.class);
    }

    /** A new invoice confirmed with these product taps, once its confirm screen has closed. */
    private static void send(MenuActivity menu, String number, int stated, int... taps) {
        ConfirmActivity confirm = submit(header(menu, number, stated), taps);
        confirm.findViewById(R.id.confirm_confirm).performClick();
        // Returns only once the confirm screen is finishing, after its upload or its local save
        // has completed.
        closed(confirm);
    }

    /** The requests ("METHOD path") the server fails. */
    private JsonArray down() {
        // Each "METHOD path" string put here makes the server refuse that request until it is
        // removed again; the tests add one and later remove the entry at index 0.
        return server.state().getAsJsonArray("down");
    }

    /** The invoice with this number on the server (its call card id added), or null. */
    private JsonObject uploaded(String refNo) {
        for (JsonElement card : server.state().getAsJsonArray("simplifiedCallCards")) {
            for (JsonElement ref : card.getAsJsonObject().getAsJsonArray("refUserIds")) {
                if (refNo.equals(ref.getAsJsonObject().get("refNo").getAsString())) {
                    // The callCardId is copied from the enclosing card onto the invoice object
                    // that is returned, so a caller can check which call card holds it.
                    ref.getAsJsonObject().add("callCardId", card.getAsJsonObject().get("callCardId"));
                    return ref.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** itemId:quantity of each item of an uploaded invoice. */
    private static String items(JsonObject invoice) {
        StringBuilder s = new StringBuilder();
        for (JsonElement item : invoice.getAsJsonArray("items")) {
            // The quantity is the propertyValue of an item's first attribute, which gives strings
            // such as "P1:2 P2:1".
            s.append(item.getAsJsonObject().get("itemId").getAsString()).append(':').append(item.getAsJsonObject()
                    .getAsJsonArray("attributes").get(0).getAsJsonObject().get("propertyValue").getAsString()).append(' ');
        }
        return s.toString().trim();
    }

    /** itemId:quantity of each item of a history row or kept invoice. */
    private static String items(SimplifiedCallCardRefUserDTO invoice) {
        StringBuilder s = new StringBuilder();
        for (CallCardActionItemDTO item : invoice.getItems()) {
            // Reads the quantity through CallCardActionItemDTO.getProductQuantity, so kept
            // invoices and history rows compare in the same "P1:2" form as uploaded ones.
            s.append(item.getItemId()).append(':').append(CallCardActionItemDTO.getProductQuantity(item)).append(' ');
        }
        return s.toString().trim();
    }

    /** Eight invoices to a kiosk, sent today from another device: with the seed's three, more than a page. */
    private static void eightMoreToAKiosk(MenuActivity menu) {
        SimplifiedCallCardDTO sent = new SimplifiedCallCardDTO();
        sent.setCallCardId("CC-1001");
        for (int i = 1; i <= 8; i++) {
            SimplifiedCallCardRefUserDTO invoice = new SimplifiedCallCardRefUserDTO();
            // The numbers run INV-101 to INV-108, all from U1001 to U3001.
            invoice.setRefNo("INV-10" + i);
            invoice.setIssuerUserId("U1001");
            invoice.setRecipientUserId("U3001");
            // Dated now, so the history's filter for today includes all eight.
            invoice.setDateCreated(new Date());
            invoice.setItems(new ArrayList<>(Arrays.asList(new CallCardActionItemDTO("P1", 4, i, 10))));
            sent.getRefUserIds().add(invoice);
        }
        // Sent straight through the gateway, bypassing the screens; the call must succeed, or
        // later page counts would be off.
        assertTrue(GatewayFactory.getInstance(menu).addSimplifiedCallCard(sent).isSuccess());
    }

    /** The invoice history, opened from the Profile tab. */
    private static InvoiceHistoryActivity history(MenuActivity menu) {
        menu.findViewById(R.id.bottom_profile_button).performClick();
        // Lets the Profile tab be shown before its invoice history entry is tapped.
        idle();
        menu.findViewById(R.id.profile_invoice_history).performClick();
        return next(InvoiceHistoryActivity.class);
    }

    /** The invoice numbers the history lists, once it has loaded every page (scrolling to the end as a person does). */
    private static List<String> rows(Activity history) {
        ListView list = history.findViewById(R.id.invoice_list);
        View progress = history.findViewById(R.id.progress);
        List<String> rows = new ArrayList<>();
        int before;
        do {
            before = rows.size();
            // Scrolls to the last row loaded so far, which is what makes the list ask for its next
            // page; on the first pass this is position -1.
            list.setSelection(before - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Waits for any page request to finish before the adapter is read again.
            waitFor(() -> progress.getVisibility() == View.GONE);
            rows.clear();
            // The adapter may still be null before the first page arrives; that pass then counts
            // zero rows.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                rows.add(((SimplifiedCallCardRefUser) list.getAdapter().getItem(i)).getRefNo());
            }
        } while (rows.size() > before);
        return rows;
    }

    private static SimplifiedCallCardRefUser row(Activity history, String refNo) {
        // Loads every page first, so the index matches the adapter; the number must be listed,
        // since an index of -1 would fail in getItem.
        int i = rows(history).indexOf(refNo);
        return (SimplifiedCallCardRefUser) ((ListView) history.findViewById(R.id.invoice_list)).getAdapter().getItem(i);
    }

    /** Opens a history filter's picker and picks the grid position given, or cancels the picker for -1. */
    private static void filter(Activity history, int layout, int position) {
        history.findViewById(layout).performClick();
        SelectUserActivity pick = next(SelectUserActivity.class);
        // The seller filter opens the seller grid, and the other filters open the buyer grid.
        GridView grid = pick.findViewById(layout == R.id.invoice_filter_seller_layout
                ? R.id.select_seller_grid : R.id.select_buyer_grid);
        if (position < 0) {
            // Backing out still hands a result to the history, which in these tests removes that
            // filter again.
            pick.onBackPressed();
        } else {
            // The picker fills its grid in the background, so the position must exist before it is
            // clicked.
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
            grid.performItemClick(null, position, 0);
        }
        back(pick, history);
    }

    /** Taps a history row's edit button and types the new total in the quantity dialog; returns the products screen. */
    private static ProductsActivity edit(Activity history, String refNo, int total) {
        ListView list = history.findViewById(R.id.invoice_list);
        int i = rows(history).indexOf(refNo);
        // getView builds a fresh row view for the item, so its edit button can be reached even
        // when the row is off screen.
        View edit = list.getAdapter().getView(i, null, list).findViewById(R.id.invoice_history_edit);
        assertTrue(edit.isEnabled());
        edit.performClick();
        ProductsActivity products = next(ProductsActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(products.getString(R.string.edit_quantity_title), shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(String.valueOf(total));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return products;
    }

    /** Confirms, waits for the confirm screen to close, and hands its result back through the products screen. */
    private static void confirm(ConfirmActivity confirm, ProductsActivity products, Activity history) {
        confirm.findViewById(R.id.confirm_confirm).performClick();
        closed(confirm);
        // The products screen finishes once it gets the confirm screen's result, and only then is
        // its own result passed on to the history, which reloads.
        back(confirm, products);
        assertTrue(products.isFinishing());
        back(products, history);
    }

    @Test
    public void confirmShowsTheInvoiceAndSendsItToTheCallCard() {
        MenuActivity menu = menu().get();
        ProductsActivity products = header(menu, "INV-7", 3);
        // Two cartons tapped against the 3 stated, which is a mismatch.
        ConfirmActivity confirm = submit(products, 2);
        // 2 of the stated 3: confirm stays off and the footer says so
        assertFalse(confirm.findViewById(R.id.confirm_confirm).isEnabled());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.confirm_footer_quantity_error).getVisibility());
        // Back returns to the same products screen, whose counts are kept: adding one of the
        // second product below makes P1:2 P2:1, 3 in all.
        confirm.onBackPressed();

        confirm = submit(products, 0, 1);
        assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date()), text(confirm, R.id.confirm_date));
        assertTrue(text(confirm, R.id.confirm_seller).startsWith("Alex"));
        assertEquals("Chris", text(confirm, R.id.confirm_buyer));
        assertEquals("INV-7", text(confirm, R.id.confirm_invoice));
        assertEquals("3 Cartons", text(confirm, R.id.confirm_quantity));
        assertTrue(text(confirm, R.id.confirm_footer_quantity).endsWith(" 3 Cartons"));
        assertTrue(confirm.findViewById(R.id.confirm_confirm).isEnabled());
        confirm.findViewById(R.id.confirm_confirm).performClick();
        closed(confirm);
        // RESULT_OK tells the products screen the invoice went through.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        JsonObject invoice = uploaded("INV-7");
        assertEquals("CC-1001", invoice.get("callCardId").getAsString());
        assertEquals("U1001", invoice.get("issuerUserId").getAsString());
        // U2001 is the buyer picked from the first grid item in header.
        assertEquals("U2001", invoice.get("recipientUserId").getAsString());
        assertEquals("P1:2 P2:1", items(invoice));
    }

    @Test
    public void uploadSendsTheInvoicesKeptOffline() {
        ActivityController<MenuActivity> menu = menu();
        View upload = menu.get().findViewById(R.id.main_invoice_upload);
        // Upload is disabled while no invoice is kept on the device.
        assertFalse(upload.isEnabled());
        online(false);
        send(menu.get(), "INV-8", 1, 1);
        List<SimplifiedCallCardRefUserDTO> kept = SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO().getRefUserIds();
        assertEquals("INV-8", kept.get(0).getRefNo());
        assertNull(uploaded("INV-8"));

        online(true);
        // Pausing and resuming lets the menu check again for kept invoices and the network, which
        // turns upload on.
        menu.pause().resume();
        assertTrue(upload.isShown() && upload.isEnabled());
        upload.performClick();
        // Upload turning off again marks the end of the upload; the kept list is then empty and
        // the server holds the invoice.
        waitFor(() -> !upload.isEnabled());
        assertEquals("P1:1", items(uploaded("INV-8")));
        assertTrue(SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO().getRefUserIds().isEmpty());
    }

    @Test
    public void aConfirmTriedAgainAfterAFailedUploadSendsItsProducts() {
        ConfirmActivity confirm = submit(header(menu().get(), "INV-R", 1), 1);
        // The confirm's upload for issuer U1001 is refused, so the screen stays open and shows the
        // error toast.
        down().add("POST callcard/update/simplified/U1001");
        confirm.findViewById(R.id.confirm_confirm).performClick();
        expectToast(R.string.upload_error_new);
        down().remove(0);
        // The retry must still carry the product count from the first try: P1:1 arrives on the
        // server.
        confirm.findViewById(R.id.confirm_confirm).performClick();
        closed(confirm);
        assertEquals("P1:1", items(uploaded("INV-R")));
    }

    @Test
    public void anUploadFailingAfterTheMenuWasRecreatedClosesItsDialogAndKeepsTheInvoice() {
        ActivityController<MenuActivity> menu = menu();
        online(false);
        send(menu.get(), "INV-S", 1, 1);
        online(true);
        menu.pause().resume();
        down().add("POST callcard/update/simplified/U1001");
        // Holding the server's lock blocks its dispatcher, so the upload request stays in flight
        // while the menu is torn down and rebuilt.
        synchronized (server) {
            menu.get().findViewById(R.id.main_invoice_upload).performClick();
            requestWaiting();
            menu.recreate();
            Fragment dialog = menu.get().getFragmentManager().findFragmentByTag("upload_dialog");
            // The rebuilt menu finds the upload dialog fragment by tag, still showing its
            // progress.
            assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.upload_progress).getVisibility());
        }
        // Leaving the lock lets the refused request complete; settle waits until nothing is left
        // running.
        settle();
        // The failure closes the dialog on the recreated menu, and INV-S stays kept for a later
        // try.
        assertNull(menu.get().getFragmentManager().findFragmentByTag("upload_dialog"));
        assertEquals("INV-S", SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO().getRefUserIds().get(0).getRefNo());
    }

    @Test
    public void aHistoryPageThatFailedIsAskedAgainNotSkipped() {
        ActivityController<MenuActivity> menu = menu();
        eightMoreToAKiosk(menu.get());
        InvoiceHistoryActivity history = history(menu.get());
        ListView list = history.findViewById(R.id.invoice_list);
        // The seed's three and the eight added make 11; the first page shows 10 of them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        down().add("GET callcard/list/simplified");
        // Scrolling to row 9, the last one loaded, asks for the second page while GET is refused.
        list.setSelection(9);   // the second page fails for a second, asked again and again
        long back = System.currentTimeMillis() + 1000;
        // A second of real time passes with the request still being refused.
        waitFor(() -> System.currentTimeMillis() > back);
        down().remove(0);
        // Once the server answers again, the missing 11th row still appears, so the failed page
        // was requested again rather than marked as loaded.
        assertEquals(11, rows(history).size());
    }

    @Test
    public void historyPagesThroughTheServersAndTheKeptInvoicesByDaySellerAndBuyer() {
        ActivityController<MenuActivity> menu = menu();
        eightMoreToAKiosk(menu.get());
        online(false);
        send(menu.get(), "INV-K", 1, 1);
        online(true);
        InvoiceHistoryActivity history = history(menu.get());

        List<String> all = rows(history);
        // The seed's three, the eight added and the kept INV-K make 12.
        assertEquals(all.toString(), 12, all.size());
        assertTrue(all.containsAll(Arrays.asList("INV-K", "INV-101", "INV-108", "INV-1002", "INV-0901")));

        filter(history, R.id.invoice_filter_buyer_layout, 0);   // the first buyer, the one of INV-K
        assertEquals(Arrays.asList("INV-K"), rows(history));
        filter(history, R.id.invoice_filter_buyer_layout, -1);
        filter(history, R.id.invoice_filter_seller_layout, 1);  // a seller other than me
        assertTrue(rows(history).isEmpty());
        // No invoice matches, so the empty-list view is shown instead of rows.
        assertEquals(View.VISIBLE, history.findViewById(R.id.invoice_empty_list).getVisibility());
        filter(history, R.id.invoice_filter_seller_layout, -1);
        // With both pickers backed out of, all 12 rows show again.
        assertEquals(12, rows(history).size());

        history.findViewById(R.id.invoice_filter_date_layout).performClick();   // today, as the picker opens
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> today = rows(history);
        // Today holds INV-K and the eight added, 9 in all; the seed's three are dated on other
        // days.
        assertEquals(today.toString(), 9, today.size());
        assertTrue(today.containsAll(Arrays.asList("INV-K", "INV-101", "INV-108")));
    }

    @Test
    public void editingAnInvoiceFromHistoryChangesItAndSendsItAgain() {
        ActivityController<MenuActivity> menu = menu();
        // INV-9 is sent with 3 stated cartons: two of the first product and one of the second.
        send(menu.get(), "INV-9", 3, 2, 1);
        online(false);
        // INV-J is confirmed offline, so it is only kept on the device.
        send(menu.get(), "INV-J", 1, 1);
        online(true);
        InvoiceHistoryActivity history = history(menu.get());
        SimplifiedCallCardRefUser before = row(history, "INV-9");
        assertEquals("P1:2 P2:1", items(before));

        // the sent one: 3 cartons become 4, one more of the second product; sent again
        ProductsActivity products = edit(history, "INV-9", 4);
        // The total becomes 4; one more of the second product makes P1:2 P2:2.
        ConfirmActivity confirm = submit(products, 0, 1);
        assertEquals("4 Cartons", text(confirm, R.id.confirm_quantity));
        confirm(confirm, products, history);
        assertEquals("P1:2 P2:2", items(uploaded("INV-9")));
        List<String> rows = rows(history);
        // The edited invoice replaces its old row and is not listed twice.
        assertEquals(rows.indexOf("INV-9"), rows.lastIndexOf("INV-9"));
        // a reloaded row, not the edited one (under Robolectric the edit gets the row itself, uncopied)
        assertNotSame(before, row(history, "INV-9"));
        assertEquals("P1:2 P2:2", items(row(history, "INV-9")));

        // the kept one: 1 carton becomes 2; the kept copy changes and nothing is sent
        before = row(history, "INV-J");
        // The kept INV-J edited to 2 cartons; submit(products, 1) adds one more P1 to make P1:2.
        products = edit(history, "INV-J", 2);
        confirm(submit(products, 1), products, history);
        List<SimplifiedCallCardRefUserDTO> kept = SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO().getRefUserIds();
        // The kept copy is changed in place and not added again, and it is still not sent.
        assertEquals(1, kept.size());
        assertEquals("P1:2", items(kept.get(0)));
        assertNull(uploaded("INV-J"));
        assertNotSame(before, row(history, "INV-J"));
        assertEquals("P1:2", items(row(history, "INV-J")));
    }

    @Test
    public void theServersRefusalsEachShowTheirOwnMessage() {
        ActivityController<MenuActivity> menu = menu();
        send(menu.get(), "INV-E", 1, 1);
        InvoiceHistoryActivity history = history(menu.get());

        // 1066: an invoice edited down to no products at all
        ConfirmActivity confirm = submit(edit(history, "INV-E", 0), -1);
        // Editing down to 0 with one minus tap leaves no product at all, so the server refuses it
        // and the screen stays open.
        confirm.findViewById(R.id.confirm_confirm).performClick();
        expectToast(R.string.upload_error_no_item_specified);
        assertFalse(confirm.isFinishing());
        // The server's copy keeps its earlier P1:1.
        assertEquals("P1:1", items(uploaded("INV-E")));

        // 1065: a kept invoice holding a product twice, sent from the Invoice tab
        SimplifiedCallCardDTO kept = new SimplifiedCallCardDTO();
        SimplifiedCallCardRefUserDTO twice = new SimplifiedCallCardRefUserDTO();
        twice.setRefNo("INV-G");
        twice.setIssuerUserId("U1001");
        twice.setRecipientUserId("U2001");
        twice.setDateCreated(new Date());
        // Two identical P1 items in one kept invoice.
        twice.setItems(new ArrayList<>(Arrays.asList(new CallCardActionItemDTO("P1", 4, 1, 10),
                new CallCardActionItemDTO("P1", 4, 1, 10))));
        kept.getRefUserIds().add(twice);
        // Stored as the device's kept invoices, so the Invoice tab's upload sends it.
        SimplifiedCallCardHelper.getInstance().updateSimplifiedCallCardDTOString(kept);
        menu.get().findViewById(R.id.bottom_invoice_button).performClick();
        // Lets the Invoice tab be shown before its upload button is tapped.
        idle();
        menu.get().findViewById(R.id.main_invoice_upload).performClick();
        expectToast(R.string.upload_error_multiple_items);
        // The refused invoice is not stored on the server.
        assertNull(uploaded("INV-G"));

        // 1070: a new invoice sent to a call card the server does not know (an id kept from an earlier failed upload)
        SimplifiedCallCardHelper.getInstance().saveCallCardIdString("CC-0000");
        // A saved call card id that the server does not know; the new invoice is confirmed against
        // it.
        confirm = submit(header(menu.get(), "INV-F", 1), 1);
        confirm.findViewById(R.id.confirm_confirm).performClick();
        expectToast(R.string.upload_error_configuration);
        // The refusal keeps the confirm screen open, and nothing reaches the server.
        assertFalse(confirm.isFinishing());
        assertNull(uploaded("INV-F"));
    }
}
