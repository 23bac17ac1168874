/*
 * Launches the app the way the launcher would, starting WelcomeActivity with a MAIN/LAUNCHER
 * intent, then steps time forward until MainActivity is reached. Each step sleeps 300 ms of real
 * time so the stub server's answers can arrive, and advances the clock by 1000 ms. If the current
 * screen has started another, it builds that activity from its intent and prints it. The test
 * prints rather than asserts, so its output shows the path taken.
 */
package com.sydera.iphoneassess;

import android.app.Activity;
import android.content.Intent;

import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as Android does it at launch: the manifest's launcher activity under Robolectric,
 * against the stub server; the clock runs through the splash and each screen reached is printed
 * with its visible texts. Run with: mvn -q test -Dtest=Start
 */
public class Start extends AppTestCase {

    @Test
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        print(screen);
        // At most 30 steps, so a chain that never reaches MainActivity stops after 30 simulated
        // seconds instead of looping.
        for (int second = 0; second < 30 && !(screen instanceof MainActivity); second++) {
            sleep();
            advance(1000);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
                print(screen);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The started intent names its target by class name. A name not found on the classpath
            // ends the run with IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Real time for the stub server's answers to come back. */
    private static void sleep() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void print(Activity screen) {
        // Runs pending work first, so the printed texts are those of the laid-out screen.
        advance(0);
        System.out.println("== " + screen.getClass().getSimpleName() + " "
                + texts(screen.getWindow().getDecorView()));
    }
}
