/*
 * Drives the new-invoice flow through Robolectric screens: signing in, filling the invoice header,
 * picking buyers and sellers, registering a retailer and setting product quantities. Each test
 * moves screen by screen, taking each new activity with next(...) and feeding a finished screen's
 * result back to its caller with returnResult, so steps must follow the order a person would take.
 * Server-side effects are checked by reading the users array of server.state(). The helpers at the
 * end wrap typing, grid clicks and idling the main looper so that posted work runs between steps.
 */
package com.valdeto.jaftradetool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valdeto.jaftradetool.AppTest;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.AddRetailerActivity;
import com.valdeto.jaftradetool.activities.ConfirmActivity;
import com.valdeto.jaftradetool.activities.InvoiceHistoryActivity;
import com.valdeto.jaftradetool.activities.MenuActivity;
import com.valdeto.jaftradetool.activities.NewInvoiceActivity;
import com.valdeto.jaftradetool.activities.ProductsActivity;
import com.valdeto.jaftradetool.activities.SelectUserActivity;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.models.MyProduct;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Jobs J10-J14: the new invoice's header, its buyer and seller pickers, adding a retailer, the product grid. */
public class NewInvoiceJobsTest extends AppTest {

    /**
     * Runs before every test, so a buyer or seller picked in one test cannot make another test's
     * header look complete or trip the buyer-equals-seller check.
     */
    @Before
    public void noLeftoverParties() {
        // The current seller and buyer are static and outlive a test.
        PMITradeToolData.setCurrentBuyer(null);
        PMITradeToolData.setCurrentSeller(null);
    }

    /**
     * Walks the whole header: it checks the defaults, switches the product type to index 1, takes
     * the earliest allowed date, buyer, number and quantity, then checks the header handed to
     * ProductsActivity and that the next new invoice opens on Packs.
     */
    @Test
    public void headerOpensProductsWithTheInvoiceAndRemembersProductType() {
        MenuActivity menu = signIn("6900000001", "1234");
        NewInvoiceActivity invoice = newInvoice(menu);
        assertEquals("Credit", selected(invoice, R.id.setup_invoice_type_spinner));
        assertEquals("Cartons", selected(invoice, R.id.setup_invoice_product_type_spinner));
        ((Spinner) invoice.findViewById(R.id.setup_invoice_product_type_spinner)).setSelection(1);

        // The earliest allowed date is the 1st of this month, or of last month while today is
        // before the 5th. For example, on 3 March it is 1 February, and on 10 March it is 1 March.
        invoice.findViewById(R.id.setup_invoice_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar first = Calendar.getInstance();
        if (first.get(Calendar.DAY_OF_MONTH) < 5) { // the seed's dateInvoiceConfiguration
            first.add(Calendar.MONTH, -1);
        }
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Only the day of year is compared, so the time part of each bound does not matter. At a
        // year turn this still holds: on 3 January both sides give the day of 1 December.
        assertEquals(first.get(Calendar.DAY_OF_YEAR), dayOfYear(picker.getDatePicker().getMinDate() + 1000));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), dayOfYear(picker.getDatePicker().getMaxDate() + 1000));
        // Picks that earliest day and confirms it, so the header date must equal the minimum date.
        picker.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pickBuyer(invoice, "Dana Ilic");
        type(invoice, R.id.setup_invoice_number_text, "INV-7");
        type(invoice, R.id.setup_invoice_quantity_text, "12");
        invoice.findViewById(R.id.setup_invoice_ok_button).performClick();
        next(ProductsActivity.class);

        SimplifiedCallCardRefUser header = PMITradeToolData.getCurrentSimplifiedCallCardRefUser();
        // The expected values are issuer, recipient, reference, quantity, status and product type,
        // in that order. The plain numbers are boxed as Integer, so these lists are equal only if
        // the getters yield int values.
        assertEquals(Arrays.asList("U1001", "U2002", "INV-7", 12, 4, 20),
                Arrays.asList(header.getIssuerUserId(), header.getRecipientUserId(), header.getRefNo(),
                        header.getQuantity(), header.getStatus(), header.getProductType()));
        Calendar date = Calendar.getInstance();
        date.setTime(header.getDateCreated());
        assertEquals(first.get(Calendar.DAY_OF_YEAR), date.get(Calendar.DAY_OF_YEAR));

        // A fresh header opened from the same menu must start on the type chosen above.
        assertEquals("Packs", selected(newInvoice(menu), R.id.setup_invoice_product_type_spinner));
    }

    /**
     * Leaves one required field missing or invalid at a time: no quantity, zero quantity, no
     * buyer, empty number, empty date. Each time, OK must toast and start nothing, and the last
     * complete header must pass.
     */
    @Test
    public void incompleteHeaderIsRefused() {
        NewInvoiceActivity invoice = newInvoice("6900000001", "1234");
        type(invoice, R.id.setup_invoice_number_text, "INV-8");
        refused(invoice); // no quantity
        type(invoice, R.id.setup_invoice_quantity_text, "0");
        refused(invoice);
        type(invoice, R.id.setup_invoice_quantity_text, "3");
        refused(invoice); // no buyer
        pickBuyer(invoice, "Chris Dalton");
        type(invoice, R.id.setup_invoice_number_text, "");
        refused(invoice);
        type(invoice, R.id.setup_invoice_number_text, "INV-8");
        // The default date text is kept so it can be put back after the blank-date case.
        String date = text(invoice, R.id.setup_invoice_date_text);
        type(invoice, R.id.setup_invoice_date_text, "");
        refused(invoice);
        type(invoice, R.id.setup_invoice_date_text, date);
        invoice.findViewById(R.id.setup_invoice_ok_button).performClick();
        next(ProductsActivity.class);
    }

    /**
     * The buyer grid always starts with the Add retailer tile, followed by the buyers of the
     * current tab. The territory spinner and the search text both narrow that list.
     */
    @Test
    public void buyerPickerFiltersByTabTerritoryAndSearch() {
        NewInvoiceActivity invoice = newInvoice("6900000001", "1234");
        invoice.findViewById(R.id.setup_invoice_buyer).performClick();
        SelectUserActivity select = next(SelectUserActivity.class);
        GridView grid = select.findViewById(R.id.select_buyer_grid);
        assertEquals(Arrays.asList("Add retailer", "Chris Dalton", "Dana Ilic"), names(grid));
        // the add tile recycled for a buyer without a picture shows no picture
        View tile = grid.getAdapter().getView(0, null, grid);
        // Passing the add tile as convertView makes the adapter recycle it. A buyer without a
        // picture must then clear the tile's image rather than keep the add icon.
        assertNull(picture(grid.getAdapter().getView(1, tile, grid)));

        Spinner territory = select.findViewById(R.id.select_buyer_territory);
        // Position 2 of the territory spinner is Hill Town; selecting it leaves only Chris Dalton.
        assertEquals("Hill Town", ((TextView) territory.getAdapter().getView(2, null, territory)
                .findViewById(R.id.invoice_type_name)).getText().toString());
        territory.setSelection(2);
        // Spinner selection reaches its listener through posted work, so the looper must run
        // before the grid is read.
        idle();
        assertEquals(Arrays.asList("Add retailer", "Chris Dalton"), names(grid));

        // The POS tab lists other buyers. Typing the lower-case gus still matches Gus Berg, and
        // the Add retailer tile stays in front.
        select.findViewById(R.id.select_buyer_search_pos).performClick();
        idle();
        assertEquals(Arrays.asList("Add retailer", "Fay Lund", "Gus Berg"), names(grid));
        type(select, R.id.select_buyer_search_text, "gus");
        assertEquals(Arrays.asList("Add retailer", "Gus Berg"), names(grid));

        // Position 1 is Gus Berg after the search. The header then shows the store name, not the
        // person's name.
        click(grid, 1);
        returnResult(invoice, select);
        assertEquals("Green Grocer", text(invoice, R.id.setup_invoice_buyer_text));
    }

    @Test
    public void buyerEqualToSellerIsRefused() {
        // Signs in as the user whose tile reads Chris Dalton. Picking that name makes buyer and
        // seller the same, so the picker toasts and stays open.
        NewInvoiceActivity invoice = newInvoice("6900000002", "2345");
        invoice.findViewById(R.id.setup_invoice_buyer).performClick();
        SelectUserActivity select = next(SelectUserActivity.class);
        GridView grid = select.findViewById(R.id.select_buyer_grid);
        click(grid, names(grid).indexOf("Chris Dalton"));
        assertEquals(select.getString(R.string.seller_buyer_equal), toast());
        assertFalse(select.isFinishing());
    }

    @Test
    public void addRetailerRegistersThePosAndReturnsItAsBuyer() {
        NewInvoiceActivity invoice = newInvoice("6900000001", "1234");
        invoice.findViewById(R.id.setup_invoice_buyer).performClick();
        SelectUserActivity select = next(SelectUserActivity.class);
        select.findViewById(R.id.select_buyer_search_pos).performClick();
        // Position 0 is always the Add retailer tile.
        click(select.findViewById(R.id.select_buyer_grid), 0);
        AddRetailerActivity add;
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // spinners call back after layout
        try {
            add = next(AddRetailerActivity.class);
            idle();
            type(add, R.id.add_retailer_name_of_store, "Blue Door");
            type(add, R.id.add_retailer_telephone, "6900000555");
            type(add, R.id.add_retailer_owner_name, "Ivo Petrov");
            // a territory of the first region, then the second region: its own first territory goes
            ((Spinner) add.findViewById(R.id.add_retailer_territory_name)).setSelection(1);
            idle();
            ((Spinner) add.findViewById(R.id.add_retailer_region_name)).setSelection(1);
            idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        add.findViewById(R.id.add_retailer_submit).performClick();
        // Registration completes asynchronously, and the screen finishes only after it succeeds.
        waitFor(add::isFinishing);

        JsonObject retailer = profile("6900000555");
        // The stored profile must carry the store, the owner and the signed-in user's id U1001. It
        // must also carry the codes of the second region and of that region's first territory, not
        // the territory picked earlier.
        assertEquals("1C240C6E-2285-45BC-A905-6716CA342902", retailer.get("userGroupId").getAsString()); // POS
        String fields = retailer.get("customUserProfileFieldList").toString();
        assertTrue(fields, fields.contains("Blue Door") && fields.contains("Ivo Petrov") && fields.contains("U1001"));
        assertTrue(fields, fields.contains("{\"key\":\"Personal.state\",\"value\":\"2\"}")
                && fields.contains("{\"key\":\"Personal.city\",\"value\":\"21\"}"));
        // The result is handed back twice: the picker finishes as soon as the retailer comes back,
        // and the header then shows the added-retailer text instead of a name.
        returnResult(select, add);
        assertTrue(select.isFinishing());
        returnResult(invoice, select);
        assertEquals(invoice.getString(R.string.add_retailer_added), text(invoice, R.id.setup_invoice_buyer_text));
    }

    /**
     * Each submit marks the first empty required field in the order store name, telephone, owner.
     * A mobile that is already registered is then refused with a toast, and no user is added.
     */
    @Test
    public void addRetailerNeedsStoreNamePhoneAndOwnerAndANewMobile() {
        click(buyerPicker().findViewById(R.id.select_buyer_grid), 0);
        AddRetailerActivity add = next(AddRetailerActivity.class);
        idle();
        String mandatory = add.getString(R.string.add_retailer_mandatory_error);
        // The user count is read before any submit so the final check can prove nothing was
        // stored.
        int users = server.state().getAsJsonArray("users").size();

        submit(add);
        assertEquals(mandatory, error(add, R.id.add_retailer_name_of_store));
        type(add, R.id.add_retailer_name_of_store, "Blue Door");
        submit(add);
        assertEquals(mandatory, error(add, R.id.add_retailer_telephone));
        type(add, R.id.add_retailer_telephone, "6900000022"); // a registered SWS
        submit(add);
        assertEquals(mandatory, error(add, R.id.add_retailer_owner_name));
        type(add, R.id.add_retailer_owner_name, "Ivo Petrov");
        submit(add);
        // The existing-user check waits on a server reply, so the toast appears only later.
        waitFor(() -> add.getString(R.string.add_retailer_user_exists_error).equals(toast()));
        assertFalse(add.isFinishing());
        assertEquals(users, server.state().getAsJsonArray("users").size());
    }

    /**
     * The seller picker is reached from the profile, through invoice history, to the seller
     * filter. The signed-in user, Alex Carter, stays first even when the search text does not
     * match.
     */
    @Test
    public void sellerPickerListsSelfFirstAndSearches() {
        MenuActivity menu = signIn("6900000001", "1234");
        menu.findViewById(R.id.bottom_profile_button).performClick();
        idle();
        menu.findViewById(R.id.profile_invoice_history).performClick();
        InvoiceHistoryActivity history = next(InvoiceHistoryActivity.class);
        history.findViewById(R.id.invoice_filter_seller_layout).performClick();
        SelectUserActivity select = next(SelectUserActivity.class);
        GridView grid = select.findViewById(R.id.select_seller_grid);
        // The grid's adapter is set only once the sellers have loaded.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Alex Carter", "Bea Moreno", "Chris Dalton", "Dana Ilic"), names(grid));
        // a tile that showed a seller's picture, recycled for a seller without one, shows none
        View tile = grid.getAdapter().getView(0, null, grid);
        ((ImageView) tile.findViewById(R.id.seller_image)).setImageResource(R.drawable.addretailer_icon);
        assertNull(picture(grid.getAdapter().getView(1, tile, grid)));
        type(select, R.id.select_seller_search_text, "dan");
        assertEquals(Arrays.asList("Alex Carter", "Dana Ilic"), names(grid));

        click(grid, 1);
        returnResult(history, select);
        // The history filter shows only the seller's first name.
        assertEquals("Dana", text(history, R.id.invoice_filter_seller));
    }

    /**
     * The plus, plus, minus sequence on the first product gives 1. A quantity typed into the
     * second product is kept once another part of its cell is tapped.
     */
    @Test
    public void productGridTakesPlusMinusAndTypedQuantities() {
        ProductsActivity products = products("INV-9");
        GridView grid = products.findViewById(R.id.products_grid);
        idle();
        assertEquals(2, grid.getChildCount());
        View classic = grid.getChildAt(0);
        View light = grid.getChildAt(1);
        assertEquals("Aster Classic", text(classic, R.id.product_title));
        assertEquals("Aster Light", text(light, R.id.product_title));
        assertNotNull(((ImageView) classic.findViewById(R.id.product_image)).getDrawable());
        // At a quantity of zero, minus is disabled.
        assertFalse(classic.findViewById(R.id.product_minus).isEnabled());

        classic.findViewById(R.id.product_plus).performClick();
        idle();
        // Cells are fetched again after each change, because the grid may rebuild its child views.
        grid.getChildAt(0).findViewById(R.id.product_plus).performClick();
        idle();
        grid.getChildAt(0).findViewById(R.id.product_minus).performClick();
        idle();
        assertEquals("1", quantity(grid.getChildAt(0)).getText().toString());
        EditText typed = quantity(grid.getChildAt(1));
        typed.requestFocus();
        typed.setText("7");
        grid.getChildAt(1).findViewById(R.id.product_layout).performClick();

        products.findViewById(R.id.product_submit).performClick();
        next(ConfirmActivity.class);
        List<String> chosen = new ArrayList<>();
        for (MyProduct p : PMITradeToolData.getCurrentSimplifiedCallCardRefUser().getProducts()) {
            chosen.add(p.getBrandProductId() + "=" + p.getQuantity());
        }
        // Products are listed in grid order, with the quantity each one ended on.
        assertEquals(Arrays.asList("P1=1", "P2=7"), chosen);
    }

    /**
     * Leaving the screen while the request is still being sent must not lose the registration or
     * crash.
     */
    @Test
    public void addRetailerLeftWhileSendingClosesQuietly() {
        click(buyerPicker().findViewById(R.id.select_buyer_grid), 0);
        // A controller is built from the started intent, so the test can drive this screen through
        // pause, stop and destroy itself.
        ActivityController<AddRetailerActivity> add = Robolectric.buildActivity(AddRetailerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle();
        type(add.get(), R.id.add_retailer_name_of_store, "Blue Door");
        type(add.get(), R.id.add_retailer_telephone, "6900000555");
        type(add.get(), R.id.add_retailer_owner_name, "Ivo Petrov");
        synchronized (server) { // the stand-in answers no request meanwhile
            add.get().findViewById(R.id.add_retailer_submit).performClick();
            // Returns only once the submit's request has reached the server, so the screen is torn
            // down with the request in flight.
            requestWaiting();
            add.pause().stop().destroy();
        }
        // After the lock is released, the server answers the held request.
        settle();
        assertNotNull(profile("6900000555"));
    }

    /**
     * A value typed but not yet committed in one cell must survive a plus tap in another cell.
     * That other cell goes from 0 to 1.
     */
    @Test
    public void aQuantityBeingTypedStaysWhenAnotherCellIsTapped() {
        GridView grid = products("INV-10").findViewById(R.id.products_grid);
        idle();
        EditText typed = quantity(grid.getChildAt(0));
        typed.requestFocus();
        typed.setText("5");
        grid.getChildAt(1).findViewById(R.id.product_plus).performClick();
        idle();
        assertEquals("5", quantity(grid.getChildAt(0)).getText().toString());
        assertEquals("1", quantity(grid.getChildAt(1)).getText().toString());
    }

    /** The server's profile of the user with this mobile, or null. */
    private JsonObject profile(String mobile) {
        // Scans the users in order and returns the first profile whose username equals the mobile.
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            JsonObject p = u.getAsJsonObject().getAsJsonObject("profile");
            if (mobile.equals(p.get("username").getAsString())) {
                return p;
            }
        }
        return null;
    }

    // ---- the steps a person takes ----

    private static NewInvoiceActivity newInvoice(String mobile, String pin) {
        // Signs in and opens a new invoice from the resulting menu.
        return newInvoice(signIn(mobile, pin));
    }

    private static NewInvoiceActivity newInvoice(Activity screen) {
        screen.findViewById(R.id.main_invoice_add).performClick();
        return next(NewInvoiceActivity.class);
    }

    /** A new invoice's buyer picker, opened by the WS seed user. */
    private static SelectUserActivity buyerPicker() {
        // Signs in as 6900000001, the user whose id appears as issuer U1001 in the header test.
        NewInvoiceActivity invoice = newInvoice("6900000001", "1234");
        invoice.findViewById(R.id.setup_invoice_buyer).performClick();
        return next(SelectUserActivity.class);
    }

    /** The product grid of a new invoice to Dana Ilic with this number, stating 8. */
    private static ProductsActivity products(String number) {
        // Fills only the fields the header requires; the date keeps its default.
        NewInvoiceActivity invoice = newInvoice("6900000001", "1234");
        pickBuyer(invoice, "Dana Ilic");
        type(invoice, R.id.setup_invoice_number_text, number);
        type(invoice, R.id.setup_invoice_quantity_text, "8");
        invoice.findViewById(R.id.setup_invoice_ok_button).performClick();
        return next(ProductsActivity.class);
    }

    /** Opens the buyer picker from the header, taps the named buyer and hands the pick back. */
    private static void pickBuyer(NewInvoiceActivity invoice, String name) {
        invoice.findViewById(R.id.setup_invoice_buyer).performClick();
        SelectUserActivity select = next(SelectUserActivity.class);
        GridView grid = select.findViewById(R.id.select_buyer_grid);
        // If the name is not in the grid, indexOf gives -1 and click's position check fails.
        click(grid, names(grid).indexOf(name));
        returnResult(invoice, select);
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        // A result is handed back only from a screen that finished itself. Its starting intent
        // tells the caller which request this result answers.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Lets the caller's work after the result, such as refreshing text, run before the test
        // reads the screen.
        idle();
    }

    private static void refused(NewInvoiceActivity invoice) {
        // Clears earlier toasts so one from a previous attempt cannot satisfy this check.
        ShadowToast.reset();
        invoice.findViewById(R.id.setup_invoice_ok_button).performClick();
        assertEquals(invoice.getString(R.string.setup_invoice_validate_failed), toast());
        // Uses peek, so no started activity is consumed if one is wrongly present.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private static void submit(AddRetailerActivity add) {
        add.findViewById(R.id.add_retailer_submit).performClick();
        idle();
    }

    private static void click(GridView grid, int position) {
        assertTrue(position >= 0);
        // Builds a fresh view for the position and passes the position as both position and id to
        // the item click listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** The names shown in a picker's grid. */
    private static List<String> names(GridView grid) {
        // Reads each name from a freshly built view, so the list reflects the adapter's current
        // data, not the views on screen. The buyer grid's tiles use the same seller_name id.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(text(grid.getAdapter().getView(i, null, grid), R.id.seller_name));
        }
        return names;
    }

    /** A product cell's quantity field (the grid numbers its id by row). */
    private static EditText quantity(View cell) {
        // Searches depth-first and returns the first EditText it finds, or null if the cell has
        // none.
        if (cell instanceof EditText) {
            return (EditText) cell;
        }
        for (int i = 0; cell instanceof ViewGroup && i < ((ViewGroup) cell).getChildCount(); i++) {
            EditText e = quantity(((ViewGroup) cell).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private static Object picture(View tile) {
        return ((ImageView) tile.findViewById(R.id.seller_image)).getDrawable();
    }

    private static String selected(Activity a, int spinner) {
        // Reads the label inside the view the spinner shows for its selected item.
        return text(((Spinner) a.findViewById(spinner)).getSelectedView(), R.id.invoice_type_name);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // Returns null when the field shows no error.
        return e == null ? null : e.toString();
    }

    private static int dayOfYear(long millis) {
        // Uses the default time zone, like the calendars built in the tests it is compared with.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    private static void idle() {
        // Runs every main-looper task due within the next 50 ms, including those posted with short
        // delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
