/*
 * Checks ads on Home against AdManager's static state and the server's /tv/anuncio endpoint. A TV
 * device signed into the same account asks for an ad, Home on the phone offers to show one, and
 * the server's liberado flag shows whether the TV was released. releaseTheTv drives the shared
 * offer-and-accept path, and the two release tests differ only in the xc.fill setting. The
 * ad_free_until preference holds a millisecond timestamp and, while it lies ahead, suppresses both
 * the banner and the offer.
 */
package com.braravio.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.support.AdManager;
import com.braravio.app.R;
import com.braravio.app.ui.HomeActivity;
import com.google.android.gms.internal.ads.xc;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Consent and ads on Home: the banner, a TV's request for an ad watched here (rewarded ad), ad-free hours. */
public class AdsTest extends BrowseTest {
    @Test
    public void homeAsksConsentAndShowsTheBannerButAdFreeHoursStopTheAds() throws Exception {
        loggedInAs("ana@example.com");
        HomeActivity home = startHome().get();
        // Consent is resolved and the ads SDK is initialised while Home starts, and the banner
        // container ends up holding exactly one view.
        assertTrue(AdManager.adsInitialized.get());
        ViewGroup banner = home.findViewById(R.id.home_banner_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        // Nothing filled the interstitial and rewarded slots, and Home went on.
        assertNull(AdManager.interstitialAd);
        assertNull(AdManager.rewardedAd);

        // 3,600,000 ms is one hour past now, so Home treats the phone as ad-free.
        prefs().edit().putLong("ad_free_until", System.currentTimeMillis() + 3_600_000).apply();
        tvAsksForAnAd();
        home = startHome().get();
        assertEquals(View.GONE, ((View) home.findViewById(R.id.home_banner_ad)).getVisibility());
        // Six seconds on the main looper give any pending offer time to appear before the test
        // asserts that there is none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull("an ad-free phone is not asked for the TV's ad", dialog());
    }

    @Test
    public void withNoAdFilledTheTvIsReleasedThisTimeWithoutAd() throws Exception {
        String tv = releaseTheTv();
        // The toast reports that the TV was let through this once.
        assertEquals("Sem anúncio agora: a TV foi liberada desta vez.", ShadowToast.getTextOfLatestToast());
        // The TV was let through once, not freed from ads: its next request waits again.
        assertFalse(api("POST", "/tv/anuncio", new JSONObject(), tv).getBoolean("liberado"));
    }

    @Test
    public void aFilledRewardedAdRunsTheRewardAndFreesTheTv() throws Exception {
        // Set before Home starts, so this run takes the path asserted below.
        xc.fill = true;
        String tv = releaseTheTv();
        assertEquals("Pronto! A TV foi liberada.", ShadowToast.getTextOfLatestToast());
        // After the ad, the TV's next request comes back released.
        assertTrue(api("POST", "/tv/anuncio", new JSONObject(), tv).getBoolean("liberado"));
    }

    /** A TV of the account asks for an ad; Home on the phone offers it and the user taps "Assistir". */
    private String releaseTheTv() throws Exception {
        loggedInAs("ana@example.com");
        String tv = tvAsksForAnAd();
        HomeActivity home = startHome().get();
        // One second of looper time lets Home check for TV requests before the test polls for the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the TV's request", () -> dialog() != null);
        AlertDialog offer = dialog();
        assertEquals("A TV “TV da sala” pede para assistir. Veja um anúncio aqui e ela fica 2 horas sem anúncios.",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // The positive button is Assistir; whichever way the ad turns out, the flow ends with a
        // toast.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the TV released", () -> ShadowToast.getTextOfLatestToast() != null);
        // Home stays open behind the ad.
        assertFalse(home.isFinishing());
        return tv;
    }

    private String tvAsksForAnAd() throws Exception {
        String tv = signIn("ana@example.com");
        // Registers the session as a TV named TV da sala, the name quoted in the offer's message.
        api("POST", "/aparelho", new JSONObject().put("tipo", "tv").put("nome", "TV da sala").put("instalacao", "tv-1"), tv);
        // A new TV is not released, which leaves the pending request that Home then finds.
        assertFalse(api("POST", "/tv/anuncio", new JSONObject(), tv).getBoolean("liberado"));
        return tv;
    }
}
