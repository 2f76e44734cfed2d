/*
 * Resolves the package's MAIN/LAUNCHER activities the way the system would, picks one, and runs it
 * through Robolectric's full lifecycle before draining the main looper. It then draws the window's
 * decor view into a bitmap, writes it out as PNG and walks the view tree to print each visible
 * text. Native graphics mode is requested so that drawing produces real pixels rather than an
 * empty image.
 */
package edu.dorvimex.step.step;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (start.sh): starts a launcher of the app under Robolectric as Android would,
 * from the package's MAIN/LAUNCHER activities (the first one, or LoginEntry with -Dlauncher=entry),
 * saves a screenshot of its first screen (-Dscreenshot, default target/screen.png) and prints the
 * texts on it. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Without -Dlauncher=entry the wanted suffix is empty, so the loop never replaces the
        // first launcher; with it, the last activity whose class name ends in LoginEntry wins,
        // because later matches overwrite earlier ones.
        String wanted = "entry".equals(System.getProperty("launcher")) ? "LoginEntry" : "";
        // get(0) throws IndexOutOfBoundsException when the package declares no launcher activity.
        ResolveInfo launcher = launchers.get(0);
        for (ResolveInfo info : launchers) {
            if (!wanted.isEmpty() && info.activityInfo.name.endsWith(wanted)) {
                launcher = info;
            }
        }
        // The explicit component makes the intent handed to buildActivity name the chosen
        // activity, as a launcher's intent would.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // setup() runs create through resume; idling then runs any work posted to the main thread,
        // so the screen is settled before it is captured.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either dimension
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.activityInfo.name + "; screenshot: " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden view's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText with empty text prints its hint in brackets (an empty field hinted User
            // name gives [User name]); every other TextView prints its text, and an empty result
            // is dropped just below.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
