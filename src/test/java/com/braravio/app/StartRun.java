package com.braravio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import signin.GoogleSignIn;

import com.braravio.app.browse.BrowseTest;
import com.braravio.app.play.PlayerTest;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.UpdateActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README, "Run the app"): the stand-in server starts (AppTest), the app runs on Robolectric from
 * its launcher activity, and between screens the run does what a user would. Each screen the app starts is started
 * as Android would (a back stack: a screen it finishes gives the front back to the one under it) and printed with its
 * visible texts, again when they change, with the dialog and toast in front. The device's decoders and audio output
 * are the player tests' ones. Not a test (its name matches none of surefire's patterns): run it with
 * {@code mvn -B -ntp -o test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false}.
 * To walk further, add a step to {@link #steps()}.
 */
@Config(shadows = PlayerTest.ClockedAudioTrack.class)
public class StartRun extends AppTest {

    /** What a user does on the screen in front; the run then follows the screens the app starts. */
    interface Action {
        void on(Activity screen) throws Exception;
    }

    record Step(String what, Action action) {
    }

    private final List<Step> steps = new ArrayList<>();
    /** ana@example.com's session on another device (the TV): what the run sets or reads on the server. */
    private String tv;

    /** One user action on the screen reached. */
    private void step(String what, Action action) {
        steps.add(new Step("The user " + what, action));
    }

    /** What another device (or the server's owner) does meanwhile, through the server. */
    private void elsewhere(String what, Action action) {
        steps.add(new Step("Meanwhile, " + what, action));
    }

    /** The user's steps, in order. */
    protected void steps() {
        // 1. A fresh install signs in.
        step("taps the app's icon (a fresh install)", screen -> launch());
        step("signs in with Google (the sign-in stand-in hands the token of ana@example.com)", screen -> {
            GoogleSignIn.nextIdToken = "ana@example.com";
            tapText(screen, "Entrar com Google");
        });
        step("closes the notice", screen -> tapText(dialogView(), "Fechar"));

        // 2. Several profiles: create, edit, delete, choose.
        elsewhere("on her TV ana adds the profile \"Kids\", watches 10 min of Cidade Submersa T1:E1 and saves"
                + " Pipoca e o Dragão de Papel to My List; the update host publishes version 1.1.0", screen -> {
            tv = signIn("ana@example.com");
            api("POST", "/perfis", new JSONObject().put("nome", "Kids").put("infantil", true).put("cor", 2).put("avatar", ""), tv);
            api("POST", "/progresso", new JSONObject().put("titleId", "s1").put("episodeId", "s1e1").put("position", 600)
                    .put("duration", 2520).put("ended", false), tv);
            api("PUT", "/minha-lista/f3", null, tv);
            server.setLatestVersion(2, "1.1.0", "Legendas mais rápidas.");
        });
        step("closes the app and opens it again", screen -> launch());
        step("leaves the update for later", screen -> tapText(screen, "Depois"));
        step("taps \"Adicionar perfil\"", screen -> tapText(screen, "Adicionar perfil"));
        step("types \"Leo\" and saves", screen -> {
            type(dialogView(), "Leo");
            tapText(dialogView(), "Salvar");
        });
        step("taps \"Gerenciar perfis\"", screen -> tapText(screen, "Gerenciar perfis"));
        step("taps \"Leo\"", screen -> tapText(screen, "Leo"));
        step("changes the name to \"Leo Jr\" and saves", screen -> {
            type(dialogView(), "Leo Jr");
            tapText(dialogView(), "Salvar");
        });
        step("taps \"Leo Jr\"", screen -> tapText(screen, "Leo Jr"));
        step("taps \"Apagar\" in the dialog", screen -> tapText(dialogView(), "Apagar"));
        step("confirms \"Apagar\"", screen -> tapText(dialogView(), "Apagar"));
        step("taps \"Concluído\"", screen -> tapText(screen, "Concluído"));
        step("chooses the profile \"ana\"", screen -> tapText(screen, "ana"));
        step("closes the notice", screen -> tapText(dialogView(), "Fechar"));

        // 3. Home's rows, and the navigation.
        step("scrolls Home's rows down to the last", screen -> printRows((HomeActivity) screen));
        step("taps \"Filmes\"", screen -> tap(screen, R.id.nav_m_movies));
        step("taps the genre \"Comédia\"", screen -> tapText(screen, "Comédia"));
        step("taps \"Séries\"", screen -> tap(screen, R.id.nav_m_series));
        step("taps \"Início\"", screen -> tap(screen, R.id.nav_m_home));
        step("taps the search icon", screen -> tap(screen, R.id.home_search));
        step("types \"farol\" (and waits half a second)", screen -> {
            type(screen.getWindow().getDecorView(), "farol");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        });
        step("goes back", screen -> screen.onBackPressed());
        step("taps \"Minha lista\"", screen -> tap(screen, R.id.nav_m_my_list));
        step("taps \"Conta\"", screen -> tap(screen, R.id.nav_m_account));
        step("taps \"Histórico\"", screen -> tapText(screen, "Histórico"));
        step("goes back", screen -> screen.onBackPressed());
        step("goes back", screen -> screen.onBackPressed());

        // 4. A title's Details and Comments.
        step("taps \"Mais informações\"", screen -> tapText(screen, "Mais informações"));
        step("taps \"+ Minha lista\"", screen -> {
            tapText(screen, "+ Minha lista");
            waitUntil("the server lists s1", () -> server("/minha-lista").toString().contains("\"s1\""));
            say("the server's My List: " + each(server("/minha-lista"), "itens", "title"));
        });
        step("taps \"Comentários\"", screen -> tapText(screen, "Comentários"));
        step("writes \"Que série boa!\" and taps \"Enviar\"", screen -> {
            type(screen.getWindow().getDecorView(), "Que série boa!");
            tapText(screen, "Enviar");
            String comments = "/comentarios?titulo=s1&ordem=recentes&pagina=1";
            waitUntil("the server has the comment", () -> server(comments).toString().contains("Que série boa!"));
            say("the server's comments on s1, newest first: " + each(server(comments), "comentarios", "texto"));
        });
        step("goes back", screen -> screen.onBackPressed());
        step("goes back", screen -> screen.onBackPressed());

        // 5. Account, and the update.
        step("taps \"Conta\"", screen -> tap(screen, R.id.nav_m_account));
        step("taps \"Nome\"", screen -> tapText(screen, "Nome"));
        step("types \"Ana Maria\" and saves", screen -> {
            type(dialogView(), "Ana Maria");
            tapText(dialogView(), "Salvar");
            waitUntil("the name is saved", () -> server("/conta").toString().contains("Ana Maria"));
            say("the server's name: " + server("/conta").optJSONObject("usuario").optString("nome"));
        });
        step("taps \"Nova versão 1.1.0\"", screen -> tapText(screen, "Nova versão 1.1.0"));
        step("taps \"Atualizar agora\"", screen -> {
            UpdateActivity update = (UpdateActivity) screen;
            tapText(screen, "Atualizar agora");
            waitUntil("the APK is downloaded", () -> update.downloadedApk != null);
            say("downloaded: progress " + update.progressBar.getProgress() + "/" + update.progressBar.getMax() + ", "
                    + update.downloadedApk.length() + " bytes in cache/atualizacao/" + update.downloadedApk.getName());
        });
        step("allows installs from the app in the system's settings and comes back", screen -> {
            shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(true);
            resumed.pause().stop().restart().resume();
        });
        step("goes back", screen -> screen.onBackPressed());
        step("goes back", screen -> screen.onBackPressed());

        // 6. A film plays, and its progress reaches the server.
        step("scrolls Home down to the films", screen -> BrowseTest.scrollTo((HomeActivity) screen, 4));
        step("taps \"Pipoca e o Dragão de Papel\"", screen -> tapText(screen, "Pipoca e o Dragão de Papel"));
        step("taps \"Assistir\"", screen -> tapText(screen, "Assistir"));
        step("watches", screen -> {
            PlayerActivity player = (PlayerActivity) screen;
            PlayerTest.playUntil("the film plays", () -> PlayerTest.playing(player), List.of(player));
            say("playing " + ((TextView) player.findViewById(R.id.player_title)).getText() + ", at " + player.player.E() + " ms");
            long at = player.player.E();
            PlayerTest.playUntil("the position advances", () -> player.player.E() > at + 1000, List.of(player));
            say("playing, at " + player.player.E() + " ms");
        });
        step("watches to the end", screen -> {
            PlayerActivity player = (PlayerActivity) screen;
            PlayerTest.playUntil("the film ends", () -> player.player.exoPlayer.getPlaybackState() == Player.STATE_ENDED,
                    List.of(player));
            waitUntil("the server has the progress", () -> server("/titulos/f3").optJSONObject("progresso").has("f3"));
            say("the film ended; the server's progress (GET /titulos/f3): " + server("/titulos/f3").opt("progresso"));
        });
        step("goes back", screen -> screen.onBackPressed());
    }

    @Test
    public void run() throws Exception {
        PlayerTest.installDecoders(); // the device's decoders for the sample video
        steps();
        for (Step step : steps) {
            System.out.println("\n>> " + step.what());
            step.action().on(screens.isEmpty() ? null : screens.peek().get());
            follow();
        }
        System.out.println("\n>> End of the run.");
    }

    private static void say(String what) {
        System.out.println("   " + what);
    }

    /** Taps a view without text (an icon, a navigation item). */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Types into the text field under root. */
    private static void type(View root, String text) {
        if (root instanceof EditText) {
            ((EditText) root).setText(text);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            type(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** The dialog in front. */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog.getWindow().getDecorView();
    }

    /** Home's rows, scrolled through as a user does (a RecyclerView lays out only what fits on the screen). */
    private static void printRows(HomeActivity home) {
        RecyclerView rows = home.findViewById(R.id.home_rows);
        for (int i = 0; i < home.homeAdapter.a(); i++) {
            BrowseTest.scrollTo(home, i);
            say("row " + (i + 1) + ": " + texts(rows.findViewHolderForAdapterPosition(i).itemView));
        }
        BrowseTest.scrollTo(home, 0);
    }

    /** What the server gives, asked as the TV. */
    private JSONObject server(String path) {
        try {
            return api("GET", path, null, tv);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A field of each item of a list the server gives. */
    private static List<String> each(JSONObject answer, String list, String field) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < answer.optJSONArray(list).length(); i++) {
            values.add(answer.optJSONArray(list).optJSONObject(i).optString(field));
        }
        return values;
    }

    // ------------------------------------------------ the screens, as Android runs them

    /** The app's screens, the one in front first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The screen in front once it is resumed (null while none is). */
    private ActivityController<? extends Activity> resumed;
    private Activity shown;
    private String shownTexts;
    private Dialog shownDialog;
    private Toast shownToast;

    /** Closes the app (its screens) and starts it from its launcher activity, as the home screen does. */
    private void launch() {
        screens.forEach(screen -> screen.get().finish());
        closeFinished();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Starts the screens the app starts, ends those it finishes, and prints what is in front when it changes. */
    private void follow() {
        for (List<Intent> started; !(started = settle()).isEmpty(); ) {
            show();
            started.forEach(this::open);
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                closeFinished(); // once the screens they started are open, as on Android
            }
        }
        closeFinished();
        show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            say("[dialog] " + texts(dialog.getWindow().getDecorView()));
            shownDialog = dialog;
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) {
            say("[toast] " + ShadowToast.getTextOfLatestToast());
            shownToast = toast;
        }
    }

    /** Prints the screen in front, if it is another or shows something else since it was printed. */
    private void show() {
        Activity front = screens.isEmpty() ? null : screens.peek().get();
        if (front != null && (front != shown || !texts(front).equals(shownTexts))) {
            System.out.println("[" + front.getClass().getSimpleName() + "] " + (texts(front).isEmpty() ? "(no text shown)" : texts(front)));
            shown = front;
            shownTexts = texts(front);
        }
    }

    /** Starts a screen on top of the others (or, with CLEAR_TOP, goes back to it); another app's screen is printed. */
    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("[outside the app] " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getType() != null ? " " + intent.getType() : ""));
            return;
        }
        Class<? extends Activity> screen = activityClass(intent);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && screens.stream().anyMatch(s -> screen.isInstance(s.get()))) {
            for (ActivityController<? extends Activity> above : screens) {
                if (screen.isInstance(above.get())) {
                    above.newIntent(intent);
                    return;
                }
                above.get().finish();
            }
        }
        ActivityController<? extends Activity> under = resumed;
        if (under != null) {
            under.pause();
        }
        resumed = Robolectric.buildActivity(screen, intent).setup();
        screens.push(resumed);
        if (under != null) {
            under.stop();
        }
    }

    /** Ends the finished screens; the one left in front comes back (resumed before the one that left stops). */
    private void closeFinished() {
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        screens.removeIf(screen -> screen.get().isFinishing() && finished.add(screen));
        ActivityController<? extends Activity> left = finished.contains(resumed) ? resumed : null;
        if (left != null) {
            left.pause();
            resumed = null;
        }
        if (!screens.isEmpty() && resumed == null) {
            resumed = screens.peek().restart().resume();
        }
        for (ActivityController<? extends Activity> screen : finished) {
            (screen == left ? screen.stop() : screen).destroy();
        }
    }

    /**
     * Lets the screen in front load (main looper, its calls to the server) until it starts screens (given, in the
     * order started) or it shows the same for 0.5 s.
     */
    private List<Intent> settle() {
        String before = null;
        int same = 0;
        for (int i = 0; i < 200 && same < 10; i++) {
            waitUntil("a moment", () -> true);
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next); // the newest comes first
            }
            if (!started.isEmpty()) {
                return started;
            }
            String now = screens.isEmpty() ? "" : texts(screens.peek().get());
            same = now.equals(before) ? same + 1 : 0;
            before = now;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return List.of();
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
