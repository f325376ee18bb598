/*
 * An optional sign-in from a system property happens before the launcher activity is built.
 * launch() then follows up to five started intents, building each as a fresh activity. print()
 * walks the final view tree before it is drawn into a bitmap and saved.
 */
package org.talbenor.curinno.dreamhigh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.talbenor.curinno.dreamhigh.Activity.IntroActivity;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a user would: the launcher activity, then each activity it
 * starts, and prints the texts on the last screen and saves a screenshot to target/launch.png.
 * Not a test (surefire's default pattern skips it): run it with
 * mvn -B -q test -Dtest=Launch [-Demail=player@example.com] [-Dfirebase.database.file=data.json]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        String email = System.getProperty("email", "");
        // An empty property skips sign-in, so the run starts signed out.
        if (!email.isEmpty()) {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "launch");
        }
        Activity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Five hops cap the chain, so screens that keep starting one another cannot loop forever.
        // The loop also ends as soon as an activity starts nothing.
        for (int i = 0; i < 5; i++) {
            // Idling first lets posted or delayed main-looper work run, so a start it triggers is
            // found by getNextStartedActivity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            System.out.println("-> " + next.getComponent().getClassName());
            // The next screen is built from the started intent itself, so its extras reach the new
            // activity as they would in a real launch.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap is sized from the decor view after setup. NATIVE graphics mode lets draw put
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launch.png");
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden content
        // is not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out. Children print depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
