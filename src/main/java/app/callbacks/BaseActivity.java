/*
 * Base screen that routes every activity through shared setup: window capture policy, login-gated
 * startup work, a loading/error panel, API error routing and TV-or-mobile navigation. Subclasses
 * call setupNavigation with their own tab id, then use showLoading, hideLoading and
 * showErrorMessage around requests, passing failures to handleError. Screen switches go through
 * navigateTo, which finishes the current screen unless it is HomeActivity. The static
 * AppState.activity and AppState.throttle are shared between instances, and onResume and onPause
 * hand them over.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import actions.BackButtonListener;
import throttling.ThrottleLimiter;
import app.support.AppState;
import catalog.ApiException;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.braravio.app.MovixApp;
import com.braravio.app.R;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.CatalogActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.LoginActivity;
import com.braravio.app.ui.MyListActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.SearchActivity;
import com.braravio.app.ui.StartActivity;
import navigation.BottomNavListener;
import session.SessionManager;
import app.ui.CardGrid;
import app.ui.UiUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * The original content root after it is moved into the TV wrapper; once non-null,
     * setupNavigation never wraps the layout again.
     */
    public View mainContent;
    public boolean sidebarShown;
    /**
     * Skeleton placeholder, built on the first showLoading that has a layout id and reused
     * afterwards.
     */
    public LinearLayout loadingLayout;

    public BaseActivity() {
    }

    /**
     * Skips ActivityTask.run entirely for logged-out users, so subclasses cannot rely on it having
     * run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks screenshots and screen recording unless capture is allowed
        if (!((SharedPreferences) MovixApp.instance.container.prefs).getBoolean("capture_allowed", true)) {
            getWindow().addFlags(8192);
        }
        if (!MovixApp.instance.container.isLoggedIn()) {
            return;
        }
        tasks.ActivityTask.run(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the registered activity clears the slot, so a pause never clears a registration
        // that another activity made.
        if (AppState.activity == this) {
            AppState.activity = null;
            AppState.mainHandler.removeCallbacks(AppState.throttle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionManager session = MovixApp.instance.container;
        // TV devices and premium, ad-free or logged-out sessions never register, so the throttle
        // check never runs for them.
        if (!UiUtils.isTv(this) && session.isLoggedIn() && !session.isPremium() && !session.isAdFree()) {
            AppState.activity = this;
            Handler handler = AppState.mainHandler;
            ThrottleLimiter checkTask = AppState.throttle;
            // Removing the pending run first keeps at most one throttle check queued, so repeated
            // resumes within a second restart the 1000 ms delay.
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 1000L);
        }
    }

    /**
     * Returning 0 keeps the plain spinner; subclasses return a layout id to get a skeleton
     * instead.
     */
    public int getLoadingLayoutId() {
        return 0;
    }

    public void showLoading() {
        View stateView = findViewById(R.id.main_content);
        if (stateView == null) {
            return;
        }
        int id = getLoadingLayoutId();
        // With a layout id, main_content is hidden and the skeleton takes its place; without one,
        // main_content itself shows the spinner.
        if (id != 0 && (stateView.getParent() instanceof ViewGroup)) {
            stateView.setVisibility(8);
            if (this.loadingLayout == null) {
                this.loadingLayout = CardGrid.skeleton(this, id);
                ViewGroup viewGroup = (ViewGroup) stateView.getParent();
                // Inserting at main_content's own index places the skeleton where the state panel
                // sits in the parent.
                viewGroup.addView(this.loadingLayout, viewGroup.indexOfChild(stateView));
            }
            this.loadingLayout.setVisibility(0);
            CardGrid.startPulse(this.loadingLayout);
            return;
        }
        // Fallback path: spinner shown, any earlier error text and retry button hidden.
        stateView.setVisibility(0);
        findViewById(R.id.loading).setVisibility(0);
        findViewById(R.id.error).setVisibility(8);
        findViewById(R.id.retry).setVisibility(8);
    }

    public void hideLoading() {
        LinearLayout linearLayout = this.loadingLayout;
        if (linearLayout != null && linearLayout.getVisibility() == 0) {
            CardGrid.stopPulse(this.loadingLayout);
            View view = this.loadingLayout;
            // Fades the skeleton out over 180 ms instead of hiding it at once; the pulse is
            // stopped first.
            view.animate().alpha(0.0f).setDuration(180L).withEndAction(new app.tasks.PostedAction(view, 25)).start();
        }
        // main_content is the spinner/error panel, so hiding it here reveals the loaded screen in
        // both modes.
        View stateView = findViewById(R.id.main_content);
        if (stateView != null) {
            stateView.setVisibility(8);
        }
    }

    /**
     * Also hides a visible skeleton, because the error appears inside main_content, which
     * showLoading hid in skeleton mode.
     */
    public void showErrorMessage(String errorText, Runnable onRetry) {
        LinearLayout linearLayout = this.loadingLayout;
        if (linearLayout != null) {
            CardGrid.stopPulse(linearLayout);
            this.loadingLayout.setVisibility(8);
        }
        View stateView = findViewById(R.id.main_content);
        if (stateView == null) {
            return;
        }
        stateView.setVisibility(0);
        findViewById(R.id.loading).setVisibility(8);
        TextView textView = (TextView) findViewById(R.id.error);
        textView.setText(errorText);
        textView.setVisibility(0);
        View retryButton = findViewById(R.id.retry);
        // Without a retry action the button stays hidden; with one it gets focus so a remote or
        // D-pad can press it at once.
        retryButton.setVisibility(onRetry != null ? 0 : 8);
        if (onRetry != null) {
            retryButton.setOnClickListener(new RunnableClickListener(onRetry, 1));
            retryButton.requestFocus();
        }
    }

    /**
     * Session, disabled-app and account-required errors are handled by handleApiError; any other
     * failure shows its message with an optional retry.
     */
    public final void handleError(ApiException apiException, Runnable onRetry) {
        if (handleApiError(apiException)) {
            return;
        }
        showErrorMessage(apiException.getMessage(), onRetry);
    }

    /**
     * Returns true when the error was fully handled by navigation or a dialog; a 401 with any
     * other type, or any unlisted type, returns false.
     */
    public final boolean handleApiError(ApiException apiException) {
        int errorCode = apiException.errorCode;
        String errorType = apiException.errorType;
        // Only this exact code and type pair clears the session before opening login.
        if (errorCode == 401 && "nao_autenticado".equals(errorType)) {
            MovixApp.instance.container.clearSession();
            Intent intent = new Intent(this, (Class<?>) LoginActivity.class);
            intent.addFlags(268468224);
            startActivity(intent);
            return true;
        }
        // Matched on type alone, whatever the code, and the session is kept.
        if ("app_desativado".equals(errorType)) {
            Intent intent2 = new Intent(this, (Class<?>) StartActivity.class);
            intent2.addFlags(268468224);
            startActivity(intent2);
            return true;
        }
        if (!"conta_necessaria".equals(errorType)) {
            return false;
        }
        // The server's message becomes the dialog prompt; a null message falls back to the
        // built-in text.
        showSignUpDialog(apiException.getMessage(), null);
        return true;
    }

    public final void showSignUpDialog(String prompt, Runnable onNotNow) {
        // Skips the dialog when the activity is closing, since showing a dialog on a finishing
        // window can fail.
        if (!isFinishing() && !isDestroyed()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this).setTitle("Crie sua conta grátis");
            builder.setMessage(prompt != null ? prompt : "Para assistir, crie sua conta (ou entre). É grátis — sua Minha lista vem junto.");
            builder.setPositiveButton("Criar conta", new DialogClickListener(this, 2));
            // Both "not now" and cancelling the dialog run onNotNow, which may be null.
            builder.setNegativeButton("Agora não", new DialogClickListener(onNotNow, 3));
            builder.setOnCancelListener(new DialogCancelListener(onNotNow, 0));
            builder.show();
        }
    }

    /**
     * currentId is one of the nav_ ids; it marks the selected tab and is handed to every click
     * listener.
     */
    public final void setupNavigation(int currentId) {
        boolean isTv = UiUtils.isTv(this);
        View sidebar = findViewById(R.id.navigation);
        View topBar = findViewById(R.id.mobile_topbar);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.mobile_bottom);
        if (sidebar != null) {
            sidebar.setVisibility(isTv ? 0 : 8);
        }
        if (topBar != null) {
            topBar.setVisibility(isTv ? 8 : 0);
        }
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(isTv ? 8 : 0);
        }
        if (isTv) {
            // Moves the sidebar next to the screen content on the first call
            if (sidebar != null && this.mainContent == null) {
                ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
                this.mainContent = viewGroup.getChildAt(0);
                ((ViewGroup) sidebar.getParent()).removeView(sidebar);
                // The sidebar is detached from its own parent before the content root is removed,
                // so both can be re-added to the new wrapper.
                viewGroup.removeView(this.mainContent);
                FrameLayout frameLayout = new FrameLayout(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                // The content fills the wrapper but starts 72 dp in, leaving exactly the width the
                // sidebar is given below.
                layoutParams.setMarginStart(UiUtils.dp(this, 72));
                frameLayout.addView(this.mainContent, layoutParams);
                frameLayout.addView(sidebar, new FrameLayout.LayoutParams(UiUtils.dp(this, 72), -1));
                viewGroup.addView(frameLayout);
            }
            int[] navIds = {R.id.nav_search, R.id.nav_home, R.id.nav_movies, R.id.nav_series, R.id.nav_my_list, R.id.nav_account};
            for (int i = 0; i < 6; i++) {
                int navId = navIds[i];
                View item = findViewById(navId);
                if (item != null) {
                    // Focus moves clamp at the ends: the first item's up target and the last
                    // item's down target are themselves.
                    item.setNextFocusUpId(navIds[Math.max(0, i - 1)]);
                    item.setNextFocusDownId(navIds[Math.min(5, i + 1)]);
                    // Left focus points back to the item itself, so left presses never leave the
                    // sidebar.
                    item.setNextFocusLeftId(navId);
                    item.setSelected(navId == currentId);
                    item.setOnClickListener(new TabClickListener(this, navId, currentId));
                    item.setOnFocusChangeListener(new FocusPostListener(this, sidebar, currentId));
                }
            }
            return;
        }
        View backButton = findViewById(R.id.mobile_back);
        if (backButton != null) {
            backButton.setOnClickListener(new BackButtonListener(this, currentId, 1));
        }
        if (bottomNavigationView == null) {
            return;
        }
        // Search and any id not listed map to 0, meaning no bottom tab matches the current screen.
        int bottomItemId = currentId == R.id.nav_home ? R.id.nav_m_home : currentId == R.id.nav_movies ? R.id.nav_m_movies : currentId == R.id.nav_series ? R.id.nav_m_series : currentId == R.id.nav_my_list ? R.id.nav_m_my_list : currentId == R.id.nav_account ? R.id.nav_m_account : 0;
        if (bottomItemId == 0) {
            // Exclusive checking is turned off while clearing so setChecked(false) unchecks each
            // item, then turned back on.
            bottomNavigationView.getMenu().setGroupCheckable(0, true, false);
            for (int j = 0; j < bottomNavigationView.getMenu().size(); j++) {
                bottomNavigationView.getMenu().getItem(j).setChecked(false);
            }
            bottomNavigationView.getMenu().setGroupCheckable(0, true, true);
        } else {
            bottomNavigationView.setSelectedItemId(bottomItemId);
        }
        // The listener is attached after the initial selection, so setting the selected item above
        // does not trigger navigation.
        bottomNavigationView.setOnItemSelectedListener(new BottomNavListener(this, currentId, 3));
    }

    /**
     * Any id not matched, including nav_account, opens AccountActivity.
     */
    public final void navigateTo(int destinationId) {
        Intent intent;
        if (destinationId == R.id.nav_home) {
            intent = new Intent(this, (Class<?>) HomeActivity.class);
        } else if (destinationId == R.id.nav_movies) {
            // Movies and series share CatalogActivity and differ only in the "tipo" extra.
            intent = new Intent(this, (Class<?>) CatalogActivity.class).putExtra("tipo", "filme");
        } else if (destinationId == R.id.nav_series) {
            intent = new Intent(this, (Class<?>) CatalogActivity.class).putExtra("tipo", "serie");
        } else if (destinationId == R.id.nav_search) {
            intent = new Intent(this, (Class<?>) SearchActivity.class);
        } else if (destinationId == R.id.nav_my_list) {
            intent = new Intent(this, (Class<?>) MyListActivity.class);
        } else {
            intent = new Intent(this, (Class<?>) AccountActivity.class);
        }
        // The flags are added only when the target class differs from the current one.
        if (intent.getComponent() == null || !getClass().getName().equals(intent.getComponent().getClassName())) {
            intent.addFlags(603979776);
        }
        startActivity(intent);
        // HomeActivity stays in the back stack so it remains the screen under the others; every
        // other screen finishes when switching tabs.
        if (!(this instanceof HomeActivity)) {
            finish();
        }
        // Turns off the switch animation so tab changes appear instant.
        overridePendingTransition(0, 0);
    }

    /**
     * Final, so every subclass layout gets the insets listener; PlayerActivity is left without
     * one.
     */
    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        if (this instanceof PlayerActivity) {
            return;
        }
        View contentView = findViewById(android.R.id.content);
        ApiRequestTask apiRequestTask = new ApiRequestTask(0);
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(contentView, apiRequestTask);
    }
}
