/*
 * Keeps the static ad state and the entry points around it. requestConsentAndRun updates consent
 * and starts the SDK once, and initAdsInBackground hands that work to AdsInitTask on a new thread,
 * whose mode-0 pass sets adsInitialized and calls loadAds. loadAds fills three static ad slots,
 * each through a load callback that stores the ad or null; the show code takes an ad out of its
 * slot, and the dismissal callbacks call loadAds again. getAdsConfig gates everything: a null
 * config means no consent request, no loading and a hidden banner. The ad-free deadline written by
 * grantAdFreeHours is checked here only by showBanner.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.BaseActivity;

import session.SessionManager;
import devices.DeviceInfo;
import tasks.PostTask;
import json.JsonUtils;

import com.google.android.gms.internal.ads.Dc;
import com.google.android.gms.internal.ads.xc;
import com.braravio.app.MovixApp;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gerenciador de anúncios (AdMob) do aplicativo: configuração, consentimento,
 * banner e carregamento dos anúncios em tela cheia.
 */
public abstract class AdManager {
    public static O2.a interstitialAd;

    public static xc rewardedAd;

    public static Dc rewardedInterstitialAd;

    /** Indica que o SDK de anúncios já foi inicializado. */
    public static final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    /** Evita iniciar a inicialização do SDK mais de uma vez. */
    public static final AtomicBoolean adsInitializing = new AtomicBoolean(false);

    /** Handler da thread principal. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The deadline is in epoch milliseconds and is written by grantAdFreeHours. The default of 0
     * makes a missing value mean the app is not ad-free.
     */
    public static boolean isAdFree() {
        long until =
                ((SharedPreferences) MovixApp.instance.container.prefs).getLong("ad_free_until", 0L);
        return System.currentTimeMillis() < until;
    }

    public static void showBanner(final BaseActivity activity, final ViewGroup adView) {
        Context context = activity;
        // The container is cleared first so a repeated call does not stack a second banner. The
        // early returns for no config, ad-free time, no unit id or an SDK that is not ready also
        // hide the container.
        adView.removeAllViews();
        
        JSONObject adsConfig = getAdsConfig(activity);
        if (adsConfig == null || isAdFree()) { adView.setVisibility(View.GONE); return; }

        String adUnitId = getAdUnitId("banner", "ca-app-pub-3940256099942544/9214589741", adsConfig);

        // The unit id is null when the config has no banner key. In that case, or before
        // initialization finishes, the banner stays hidden until a later call.
        if (adUnitId == null || !adsInitialized.get()) { adView.setVisibility(View.GONE); return; }

        final View content = activity.findViewById(android.R.id.content);

        int available = content.getWidth() - content.getPaddingLeft() - content.getPaddingRight();
        
        // A width of zero or less means the content view has not been laid out yet. A PostTask is
        // posted to that view and this call returns, leaving adView empty.
        if (available <= 0) {
          content.post(new PostTask(activity, content, adView, 6));
          return;
        }

        float density = activity.getResources().getDisplayMetrics().density;
        // Converts pixels to dp. For example, 1080 px at density 3.0 gives 360 dp; the cast drops
        // any fraction.
        int availableDp = (int) (available / density);

        C2.i banner = new C2.g_2(activity);
        banner.setAdUnitId(adUnitId);
        C2.f defaultSize = C2.f.i;
        C3.a adsClient = N2.e_2.b;
        // The application context's resources are preferred, with the activity as a fallback.
        // Missing resources, metrics or configuration set screenHeightDp to -1, which selects the
        // fixed size C2.f.k.
        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : context)
                .getResources();
        DisplayMetrics displayMetrics;
        int screenHeightDp;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeightDp = -1;
        }
        C2.f adSize;
        if (screenHeightDp == -1) {
            adSize = C2.f.k;
        } else {
            // Altura proporcional à largura, limitada a 15% da tela (até 90dp) e com mínimo de 50dp.
            int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
            // For example, 360 dp wide on an 800 dp screen: the cap is min(90, 120) = 90, and 360
            // ≤ 432 gives round(360/320×50) = 56, so the height is 56. For 700 dp wide on a 400 dp
            // screen, round(700/728×90) = 87 is cut to the cap min(90, 60) = 60.
            int height = Math.max(Math.min(availableDp > 655 ? Math.round(availableDp / 728.0F * 90.0F)
                    : availableDp > 632 ? 81
                    : availableDp > 526 ? Math.round(availableDp / 468.0F * 60.0F)
                    : availableDp > 432 ? 68 : Math.round(availableDp / 320.0F * 50.0F),
                    maxHeight), 50);
            adSize = new C2.f(availableDp, height);
        }
        adSize.d = true;
        banner.setAdSize(adSize);
        adView.addView(banner);
        adView.setVisibility(View.VISIBLE);

        O1.j builder = new O1.j(3);
        banner.a(new C2.e_2(builder));
    }

    /**
     * Returns null, which callers treat as ads being off, for a test device, a logged-out session,
     * or an ads_config string that is missing or fails to parse. The stored string is parsed again
     * on every call.
     */
    public static JSONObject getAdsConfig(Context ctx) {
        if (DeviceInfo.isTestDevice(ctx)) return null;
        SessionManager session = MovixApp.instance.container;
        if (session.isLoggedOut()) return null;
        String raw = ((SharedPreferences) session.prefs).getString("ads_config", null);
        if (raw != null) { try { return new JSONObject(raw); } catch (JSONException ignored) {} }
        return null;
    }

    public static void grantAdFreeHours(Context ctx) {
        JSONObject cfg = getAdsConfig(ctx);
        // With no config, nothing is granted. A config without horasSemAnuncio grants 2 hours: now
        // + 2 × 3,600,000 = now + 7,200,000 ms, and the long literal keeps the product from
        // overflowing an int. Zero or negative hours leave any existing deadline alone, while a
        // positive value overwrites it even if the old one was later.
        int horas = cfg != null ? cfg.optInt("horasSemAnuncio", 2) : 0;
        if (horas > 0) {
            long until = System.currentTimeMillis() + horas * 3_600_000L;
            ((SharedPreferences) MovixApp.instance.container.prefs).edit().putLong("ad_free_until", until).apply();
        }
    }

    /**
     * Verifica o consentimento da UMP e inicializa o AdMob.
     */
    public static void requestConsentAndRun(BaseActivity activity, Runnable onDone) {
        JSONObject adsConfig = getAdsConfig(activity);
        // Without a config the method returns here, and onDone is never run.
        if (adsConfig == null) return;

        // SDKs já iniciados, segue direto
        if (adsInitialized.get()) {
            // If the SDK is already initialized, onDone runs synchronously on the caller's thread
            // and no consent update is made.
            onDone.run();
            return;
        }

        // Atualiza as informações de consentimento
        z3.J_2 consentInfo = (z3.J_2) ((z3.E_2) z3.b_2.c(activity).B).a_3();
        p3.f req = new p3.f(3);
        ConsentRequest ok = new ConsentRequest(activity, consentInfo, onDone);
        // ok and err carry the same three values through different constructors. Both implement
        // the success and failure listeners and are handed, with req, to the update task executed
        // below.
        ConsentRequest err = new ConsentRequest(consentInfo, activity, onDone);

        synchronized (consentInfo.c) {
            consentInfo.d = true;
        }
        z3.b_2 consentClient = consentInfo.b;
        Z1.s_2 updateTask = new Z1.s_2(consentClient, activity, req, ok, err, 4, false);
        ((z3.q_2) consentClient.x).execute(updateTask);

        // When consentInfo.a() is already true, initialization starts now without waiting for the
        // update result. A later initAdsInBackground call from a ConsentRequest callback then
        // fails the adsInitializing check and does nothing.
        if (consentInfo.a()) initAdsInBackground(activity, onDone);
    }

    public static void loadAds(Context ctx) {
        JSONObject adsConfig = getAdsConfig(ctx);
        if (adsConfig == null) return;

        String interstitialAdUnitId = getAdUnitId("intersticial", "ca-app-pub-3940256099942544/1033173712", adsConfig);
        // Each ad type is requested only when its unit id exists and its slot is empty, so an ad
        // that has already arrived is not loaded a second time.
        if (interstitialAdUnitId != null && interstitialAd == null) {
            O2.a.a(
                    ctx,
                    interstitialAdUnitId,
                    new C2.e_2(new O1.j(3)),
                    new InterstitialLoadCallback());
        }

        String rewardedAdUnitId = getAdUnitId("premiado", "ca-app-pub-3940256099942544/5224354917", adsConfig);
        if (rewardedAdUnitId != null && rewardedAd == null) {
            xc.a(
                    ctx,
                    rewardedAdUnitId,
                    new C2.e_2(new O1.j(3)),
                    new RewardedLoadCallback());
        }

        String rewardedInterstitialAdUnitId = getAdUnitId("intersticialPremiado", "ca-app-pub-3940256099942544/5354046379", adsConfig);
        if (rewardedInterstitialAdUnitId != null && rewardedInterstitialAd == null) {
            Dc.a(
                    ctx,
                    rewardedInterstitialAdUnitId,
                    new C2.e_2(new O1.j(3)),
                    new RewardedInterstitialLoadCallback());
        }
    }

    /** Inicializa o SDK em uma thread nova; a ação final roda na thread principal. */
    public static void initAdsInBackground(final BaseActivity activity, final Runnable onDone) {
        // Only the first caller wins the compare-and-set and starts the thread. Nothing here sets
        // the flag back, so any later call returns at once, and this method does not run that
        // call's onDone.
        if (!adsInitializing.compareAndSet(false, true)) return;
        // The new thread gets the application context, while activity is kept for queuing and for
        // running onDone on its UI thread.
        final Context ctx = activity.getApplicationContext();
        new Thread(new AdsInitTask(ctx, activity, onDone, 1)).start();
    }

    public static String getAdUnitId(String key, String testId, JSONObject config) {
        String id = JsonUtils.optStringOrNull(key, config);
        if (id == null) return null;
        // The real id is used only when the config sets teste to false; a missing teste counts as
        // true and returns testId. When optStringOrNull finds no value for the key, the result is
        // null, and callers then skip that ad type.
        return config.optBoolean("teste", true) ? testId : id;
    }
}
