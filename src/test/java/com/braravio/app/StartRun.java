package com.braravio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import signin.GoogleSignIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README, "Run the app"): the stand-in server starts (AppTest), the app runs on Robolectric from
 * its launcher activity, each screen it starts is followed and printed with its visible texts, and between screens
 * the run does what a user would. Not a test (its name matches none of surefire's patterns): run it with
 * {@code mvn -B -ntp -o test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false}.
 * To walk further, add a step to {@link #steps()}.
 */
public class StartRun extends AppTest {

    /** What a user does on the screen reached; the run then follows the screens the app starts. */
    interface Action {
        void on(Activity screen) throws Exception;
    }

    static final class Step {
        final String what;
        final Action action;

        Step(String what, Action action) {
            this.what = what;
            this.action = action;
        }
    }

    private final List<Step> steps = new ArrayList<>();

    private void step(String what, Action action) {
        steps.add(new Step(what, action));
    }

    /** The user's steps, in order. */
    protected void steps() {
        step("taps the app's icon (a fresh install)", screen -> launch());
        step("signs in with Google (the sign-in stand-in hands the token of ana@example.com)", screen -> {
            GoogleSignIn.nextIdToken = "ana@example.com";
            tap(screen, "Entrar com Google");
        });
        step("adds a second profile, \"Kids\" (on the server, as another device), and opens the app again", screen -> {
            String token = ((android.content.SharedPreferences) MovixApp.instance.container.prefs).getString("token", null);
            api("POST", "/perfis", new JSONObject().put("nome", "Kids").put("infantil", true).put("cor", 2)
                    .put("avatar", ""), token);
            launch();
        });
        step("chooses the profile \"Kids\"", screen -> tap(screen, "Kids"));
    }

    @Test
    public void run() throws Exception {
        steps();
        Activity screen = null;
        for (Step step : steps) {
            System.out.println("\n>> The user " + step.what);
            step.action.on(screen);
            screen = follow(screen);
        }
        System.out.println("\n>> End of the run.");
    }

    /** Taps the view (button, list cell...) that shows the text. */
    static void tap(Activity screen, String text) {
        if (!clickText(screen.getWindow().getDecorView(), text)) {
            throw new AssertionError("nothing to tap showing \"" + text + "\" on " + texts(screen));
        }
    }

    /** Starts the app from its launcher activity, as the home screen does. */
    private static void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Starts, as Android would, each screen the app starts (the newest when several), prints it, and goes on. */
    private static Activity follow(Activity screen) {
        for (Intent next; (next = settle(screen)) != null; ) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            screen = (Activity) Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle(screen);
            System.out.println("[" + screen.getClass().getSimpleName() + "] " + texts(screen));
        }
        return screen;
    }

    /** Lets the screen load (main looper, its calls to the server) until a new screen starts or it shows the same for 0.5 s. */
    private static Intent settle(Activity screen) {
        String shown = null;
        int same = 0;
        for (int i = 0; i < 200 && same < 10; i++) {
            waitUntil("a moment", () -> true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            String now = screen != null ? texts(screen) : "";
            same = now.equals(shown) ? same + 1 : 0;
            shown = now;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
