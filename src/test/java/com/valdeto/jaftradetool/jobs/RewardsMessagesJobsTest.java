/*
 * Exercises the rewards, my rewards, messages, leaderboard, info and feedback screens after
 * signing in as user 6900000001, comparing view text with fixed server data and the server's JSON
 * state. rows and texts flatten each laid-out list row into one string of its non-empty texts
 * joined by "|", so one comparison covers a whole row. Other tests edit server state, such as a
 * message body, a deleted message, a stored form or a failing route in the down list, and check
 * that the app follows. The final test builds screens, sets them working and destroys them inside
 * blocks synchronized on server, then settles, and must end without error.
 */
package com.valdeto.jaftradetool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valdeto.jaftradetool.AppTest;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.InfoActivity;
import com.valdeto.jaftradetool.activities.LeaderboardActivity;
import com.valdeto.jaftradetool.activities.MenuActivity;
import com.valdeto.jaftradetool.activities.RewardsActivity;
import com.valdeto.jaftradetool.activities.SendFeedbackActivity;
import com.valdeto.jaftradetool.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs J25-J31: rewards, my rewards, messages, leaderboard, info pages and feedback, signed in as a seed user. */
public class RewardsMessagesJobsTest extends AppTest {

    /** The texts of each row the list shows, joined by "|", once it shows any. */
    private static List<String> rows(AbsListView list) {
        // Only children already laid out are read, so rows scrolled off screen are not in the
        // result; the wait needs at least one child.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    /**
     * Depth-first. A TextView gives its whole text, even if empty; a group joins its children's
     * non-empty results with "|"; any other view gives "". For example, a row with "Coffee
     * voucher", an empty TextView and "Cost: 50 points" gives "Coffee voucher|Cost: 50 points".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    s.append(s.length() == 0 ? "" : "|").append(t);
                }
            }
        }
        return s.toString();
    }

    /**
     * Idles after the click so the tab's content has been switched before the caller looks for its
     * views.
     */
    private static MenuActivity tab(int button) {
        MenuActivity menu = signIn("6900000001", "1234");
        menu.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /**
     * Returns null for an unknown id instead of failing, so deletingAMessageRemovesIt can wait for
     * the message to vanish.
     */
    private JsonObject message(String id) {
        for (JsonElement m : server.state().getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("messageId").getAsString().equals(id)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void rewardsShowPointsAndCosts() {
        MenuActivity menu = tab(R.id.bottom_rewards_button);
        List<String> rows = rows(menu.findViewById(R.id.rewards_list));
        // List.toString joins rows with ", " inside brackets.
        assertEquals("[Coffee voucher|Cost: 50 points, Cinema tickets|Cost: 100 points, Headphones|Cost: 500 points]",
                rows.toString());
        // Points arrive by a separate request, so they are waited for; they are shown with a
        // decimal, "120.0".
        waitFor(() -> text(menu, R.id.rewards_my_points).equals("Your points: 120.0"));
    }

    @Test
    public void myRewardsListAcquiredItems() {
        MenuActivity menu = tab(R.id.bottom_rewards_button);
        menu.findViewById(R.id.rewards_my_rewards).performClick();
        RewardsActivity mine = next(RewardsActivity.class);
        // Only the acquired coffee voucher is listed, not the full catalogue.
        assertEquals("[Coffee voucher|Cost: 50 points]", rows(mine.findViewById(R.id.rewards_list)).toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the title's text as drawn
    public void messagesShowMarksRefreshAndMarkRead() {
        MenuActivity menu = tab(R.id.bottom_messages_button);
        TextView title = menu.getActionBar().getCustomView().findViewById(R.id.action_bar_text_view);
        assertEquals(0, title.getLayout().getEllipsisCount(0)); // the tab's title shows whole
        AbsListView list = menu.findViewById(R.id.messages_list);
        List<String> rows = rows(list);
        assertEquals(3, rows.size());
        // The "|" on both sides shows the body sits between other texts in the row.
        assertTrue(rows.get(0), rows.get(0).contains("|The Spring Sales Cup has started.|"));
        // Row 0 shows the unread icon and row 2 the icon for a read message; after the click
        // below, row 0 switches to the read icon.
        assertEquals(R.drawable.message_icon, icon(list, 0));
        assertEquals(R.drawable.goals_completed, icon(list, 2));

        // Changes MSG1's body on the server to one with HTML; after the action bar's refresh
        // button, row 2 shows "Welcome back." with the tag rendered away.
        message("MSG1").addProperty("message", "Welcome <b>back</b>.");
        menu.getActionBar().getCustomView().findViewById(R.id.action_bar_right).performClick();
        waitFor(() -> rows(list).get(2).contains("|Welcome back.|"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking row 0 marks MSG3 read (status 1) on the server; MSG2 stays 0, so only the
        // clicked message changes.
        waitFor(() -> message("MSG3").get("status").getAsInt() == 1);
        waitFor(() -> icon(list, 0) == R.drawable.goals_completed);
        assertEquals(0, message("MSG2").get("status").getAsInt());
    }

    private static int icon(AbsListView list, int row) {
        ImageView image = list.getChildAt(row).findViewById(R.id.message_image);
        // The drawable's source resource id, compared with R.drawable constants.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void deletingAMessageRemovesIt() {
        MenuActivity menu = tab(R.id.bottom_messages_button);
        AbsListView list = menu.findViewById(R.id.messages_list);
        // Called only for its wait, so row 1 exists before it is used.
        rows(list);
        list.getChildAt(1).findViewById(R.id.message_delete_text).performClick();
        waitFor(() -> message("MSG2") == null);
        // Three rows drop to two; the deleted row was the "New mission" message, and MSG3 is kept.
        waitFor(() -> list.getAdapter().getCount() == 2);
        List<String> rows = rows(list);
        assertFalse(rows.toString(), rows.toString().contains("New mission"));
        assertTrue(message("MSG3") != null);
    }

    @Test
    public void leaderboardShowsRankingAndUserRank() {
        MenuActivity menu = tab(R.id.bottom_profile_button);
        menu.findViewById(R.id.profile_leaderboard).performClick();
        LeaderboardActivity board = next(LeaderboardActivity.class);
        List<String> rows = rows(board.findViewById(R.id.leaderboard_list));
        assertEquals(4, rows.size());
        // Each row reads rank, name and points.
        assertEquals("1|Chris|150 points", rows.get(0));
        assertEquals("2|Alex|120 points", rows.get(1));
        assertEquals("Ranking: 2", text(board, R.id.leaderboard_ranking));
        assertEquals("Points: 120", text(board, R.id.leaderboard_points));
    }

    @Test
    public void infoShowsVersionLinkAndPages() {
        MenuActivity menu = signIn("6900000001", "1234");
        menu.getActionBar().getCustomView().findViewById(R.id.action_bar_left).performClick();
        InfoActivity info = next(InfoActivity.class);
        assertEquals("Version 1.0", text(info, R.id.app_version_text));
        TextView report = info.findViewById(R.id.label_report_problem);
        // The report text carries a URLSpan. The link target is checked, while the visible text
        // contains no URL.
        URLSpan[] links = ((Spanned) report.getText()).getSpans(0, report.length(), URLSpan.class);
        assertEquals("http://www.example.com/report-a-problem", links[0].getURL());
        assertEquals("Report a problem", report.getText().toString());

        Map<Integer, String> pages = new HashMap<>();
        pages.put(R.id.label_terms_of_services, "https://www.example.com/terms");
        pages.put(R.id.label_privacy_policy, "https://www.example.com/privacy");
        // HashMap order is unspecified, but each page is checked on its own. The WebView is the
        // content's first child, and the web screen's title matches the label tapped.
        for (Map.Entry<Integer, String> page : pages.entrySet()) {
            info.findViewById(page.getKey()).performClick();
            WebViewActivity web = next(WebViewActivity.class);
            WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(page.getValue(), shadowOf(view).getLastLoadedUrl());
            assertEquals(text(info, page.getKey()),
                    ((TextView) web.getActionBar().getCustomView().findViewById(R.id.action_bar_text_view)).getText().toString());
        }
    }

    @Test
    public void feedbackIsStoredOnTheServer() {
        SendFeedbackActivity feedback = openFeedback();
        // The telephone field comes pre-filled.
        assertEquals("+30 210 0000000", text(feedback, R.id.send_feedback_telephone));
        ((EditText) feedback.findViewById(R.id.send_feedback_address)).setText("ws.demo@example.com");
        ((EditText) feedback.findViewById(R.id.send_feedback_feedback)).setText("The map is slow.");
        feedback.findViewById(R.id.send_feedback_submit).performClick();
        waitFor(() -> server.state().getAsJsonArray("forms").size() == 1);
        // Each stored form has a fields array of key/value pairs; the signed-in mobile number is
        // sent as campaign_user_name.
        JsonArray fields = server.state().getAsJsonArray("forms").get(0).getAsJsonObject().getAsJsonArray("fields");
        Map<String, String> form = new HashMap<>();
        for (JsonElement f : fields) {
            form.put(f.getAsJsonObject().get("key").getAsString(), f.getAsJsonObject().get("value").getAsString());
        }
        assertEquals("+30 210 0000000", form.get("campaign_user_phone"));
        assertEquals("ws.demo@example.com", form.get("campaign_user_email"));
        assertEquals("The map is slow.", form.get("campaign_user_emailbody"));
        assertEquals("6900000001", form.get("campaign_user_name"));
        closed(feedback);
    }

    @Test
    public void feedbackWithAnEmptyFieldAsksToFillIt() {
        SendFeedbackActivity feedback = openFeedback();
        EditText email = feedback.findViewById(R.id.send_feedback_address);
        EditText body = feedback.findViewById(R.id.send_feedback_feedback);
        body.setText("Hello");
        feedback.findViewById(R.id.send_feedback_submit).performClick();
        // The body is filled but the email is empty, so the error lands on the email field.
        assertEquals("Please fill in this field", String.valueOf(email.getError()));
        email.setText("a@example.com");
        ((EditText) feedback.findViewById(R.id.send_feedback_telephone)).setText("");
        feedback.findViewById(R.id.send_feedback_submit).performClick();
        assertEquals("Please fill in this field",
                String.valueOf(((EditText) feedback.findViewById(R.id.send_feedback_telephone)).getError()));
        waitFor(() -> true);
        // Neither refused submit stored a form, and the filled body never got an error.
        assertEquals(0, server.state().getAsJsonArray("forms").size());
        assertNull(body.getError());
    }

    @Test
    public void screensLeftWhileTheyWorkCloseQuietly() {
        signIn("6900000001", "1234");
        // the leaderboard, and the rewards tab reading the points no profile screen has read yet
        synchronized (server) {
            ActivityController<LeaderboardActivity> board = Robolectric.buildActivity(LeaderboardActivity.class).setup();
            ActivityController<MenuActivity> rewards = Robolectric.buildActivity(MenuActivity.class).setup();
            rewards.get().findViewById(R.id.bottom_rewards_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            requestWaiting();
            board.pause().stop().destroy();
            rewards.pause().stop().destroy();
        }
        settle();

        // a message whose marking as read fails
        ActivityController<MenuActivity> messages = Robolectric.buildActivity(MenuActivity.class).setup();
        messages.get().findViewById(R.id.bottom_messages_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView list = messages.get().findViewById(R.id.messages_list);
        rows(list);
        // Puts the mark-read route on the server's down list, so this click's request fails.
        server.state().getAsJsonArray("down").add("POST messages/U1001/messages/status");
        synchronized (server) {
            list.performItemClick(list.getChildAt(0), 0, 0);
            requestWaiting();
            messages.pause().stop().destroy();
        }
        settle();

        // feedback sent, its screen left before it closes itself
        ActivityController<SendFeedbackActivity> feedback = Robolectric.buildActivity(SendFeedbackActivity.class).setup();
        ((EditText) feedback.get().findViewById(R.id.send_feedback_address)).setText("ws.demo@example.com");
        ((EditText) feedback.get().findViewById(R.id.send_feedback_feedback)).setText("Thanks.");
        feedback.get().findViewById(R.id.send_feedback_submit).performClick();
        settle();
        feedback.pause().stop().destroy();
        // Advances the main looper's clock four seconds so tasks the feedback screen posted with a
        // delay run after it was destroyed; the form was still stored once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, server.state().getAsJsonArray("forms").size());
    }

    /**
     * Reaches feedback the way a user does: menu, the action bar's left button to info, then the
     * send-feedback label.
     */
    private SendFeedbackActivity openFeedback() {
        MenuActivity menu = signIn("6900000001", "1234");
        menu.getActionBar().getCustomView().findViewById(R.id.action_bar_left).performClick();
        InfoActivity info = next(InfoActivity.class);
        info.findViewById(R.id.label_send_feedback).performClick();
        return next(SendFeedbackActivity.class);
    }
}
