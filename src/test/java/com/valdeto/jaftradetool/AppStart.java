package com.valdeto.jaftradetool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeto.jaftradetool.common.Constants;
import com.valdeto.jaftradetool.net.GatewayFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import talos.TalosServer;

/**
 * The start: runs the app under Robolectric from its manifest's launcher activity against the stand-in server,
 * as a device would. `mvn -q test -Dtest=AppStart` prints each screen shown with its texts (and those of a dialog
 * over it) and writes a PNG of it to target/. -Dstart.launcher=LABEL picks another launcher entry; with
 * -Dstart.user=MOBILE -Dstart.pin=PIN it also types them on the login screen and signs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        TalosServer server = TalosServer.start(Constants.SIGNING_KEY);
        try {
            Constants.SERVER_URL = server.url();
            GatewayFactory.initiateInstance();
            Application app = RuntimeEnvironment.getApplication();
            // The launcher entry with the given label (by default the app's own; the other one is the server selection).
            String label = System.getProperty("start.launcher", app.getString(R.string.app_name));
            Intent launch = null;
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryIntentActivities(query, 0)) {
                if (label.equals(info.loadLabel(app.getPackageManager()).toString())) {
                    launch = new Intent(query).setClassName(app, info.activityInfo.name);
                }
            }
            Activity activity = show(launch);
            Thread.sleep(3500);
            activity = follow(activity, 20);
            String user = System.getProperty("start.user");
            if (user != null && activity != null) {
                // A first launch asks for the language first: take the first one offered.
                AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
                if (languages != null && languages.isShowing()) {
                    shadowOf(languages).clickOnItem(0);
                    activity = follow(activity, 2);
                }
                ((EditText) activity.findViewById(R.id.login_username_text)).setText(user);
                ((EditText) activity.findViewById(R.id.login_password_text)).setText(System.getProperty("start.pin", ""));
                activity.findViewById(R.id.login_sign_in).performClick();
                follow(activity, 60);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the activity starts another one (which is then shown) or the time is up. */
    private Activity follow(Activity from, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return show(next);
            }
            Thread.sleep(100);
        }
        print(from);
        return from;
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        print(activity);
        return activity;
    }

    private void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   -- dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screen drawn to " + png.getPath() + ")");
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
