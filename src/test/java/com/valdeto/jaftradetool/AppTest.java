package com.valdeto.jaftradetool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeto.jaftradetool.activities.LoginActivity;
import com.valdeto.jaftradetool.activities.MenuActivity;
import com.valdeto.jaftradetool.common.Constants;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.net.GatewayFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import talos.TalosServer;

/**
 * Base of the job tests: a fresh stand-in server for each test, with the app's server setting pointed at it,
 * and the waits a person does while the app's background tasks run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {

    protected TalosServer server;

    @Before
    public void startServer() {
        server = TalosServer.start(Constants.SIGNING_KEY);
        Constants.SERVER_URL = server.url();
        GatewayFactory.initiateInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds (fails after 30 s). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until no background task runs and the main looper has nothing left to do. */
    protected static void settle() {
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Waits until a request reaches the stand-in server while the test holds it back (synchronized on the
     * server): what the app asked is then under way, as on a slow network.
     */
    protected static void requestWaiting() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("HTTP-Dispatcher") && t.getState() == Thread.State.BLOCKED));
    }

    /** Waits, letting the clock run, until the screen closes (a result dialog may stay up a few seconds first). */
    protected static void closed(Activity screen) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen.isFinishing();
        });
    }

    /** The activity the app started last, started in turn (null when none was). */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast the app showed (ToastUtils puts it in its own layout), or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Types the user's mobile and PIN on the login screen and presses sign in. */
    protected static void typeLogin(LoginActivity login, String mobile, String pin) {
        ((EditText) login.findViewById(R.id.login_username_text)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_text)).setText(pin);
        login.findViewById(R.id.login_sign_in).performClick();
    }

    /**
     * Signs in from the login screen as a person would (on a first launch picking the first language the
     * language dialog offers) and returns the menu it opens.
     */
    protected static MenuActivity signIn(String mobile, String pin) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        if (PMITradeToolData.isAppFirstLaunch()) {
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            waitFor(() -> controller.get() != login);
        }
        typeLogin(controller.get(), mobile, pin);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(MenuActivity.class);
    }
}
