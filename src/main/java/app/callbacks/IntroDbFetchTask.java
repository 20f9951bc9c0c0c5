/*
 * Works as a ThrowingTask with two steps: one GET for the tmdbId, season and episode, then one
 * POST of the outcome to the backend's /introdb route. An AdsConfig serves as a plain result
 * holder, with enabled marking a 404 answer and config holding the parsed JSON. That holder is
 * returned whether or not the report succeeds, so callers see the lookup result on its own. Null
 * means the lookup gave no usable answer, and in that case nothing is posted.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.AdsConfig;
import app.support.ThrowingTask;

import com.braravio.app.MovixApp;
import catalog.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the IntroDB data of an episode and reports the result to the backend. */
public final class IntroDbFetchTask implements ThrowingTask {
    public final int tmdbId;
    public final int season;
    public final int episode;
    public final String episodeId;

    public IntroDbFetchTask(int tmdbId, int season, int episode, String episodeId) {
        this.tmdbId = tmdbId;
        this.season = season;
        this.episode = episode;
        this.episodeId = episodeId;
    }

    @Override
    public final Object run() {
        int tmdbId = this.tmdbId;
        int season = this.season;
        int episode = this.episode;
        String episodeId = this.episodeId;
        AdsConfig fetched = null;
        try {
            // The host can be overridden through the movix.introdb.host system property. The query
            // needs no encoding because all three values are ints.
            URL url = new URL(
                    System.getProperty("movix.introdb.host", "https://api.theintrodb.org") + "/v4/media?tmdb_id=" + tmdbId + "&season=" + season + "&episode=" + episode);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                // Connect and read each get 6 s. A stalled server ends as an IOException, and
                // fetched stays null.
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(6000);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("User-Agent", "MOVIX/1.0.0 (Android)");
                int status = conn.getResponseCode();
                AdsConfig r = new AdsConfig();
                // A 404 counts as a definite "no data" answer and is still reported. Only a 200 is
                // parsed, and any other status gives null, so nothing is posted.
                if (status == 404) {
                    r.enabled = true;
                } else if (status == 200) {
                    try (InputStream in = conn.getInputStream();
                         ByteArrayOutputStream buf = new ByteArrayOutputStream()) {
                        byte[] chunk = new byte[8192];
                        int n;
                        while ((n = in.read(chunk)) != -1) buf.write(chunk, 0, n);
                        r.config = new JSONObject(buf.toString("UTF-8"));
                    }
                } else {
                    r = null;
                }
                fetched = r;
            } finally {
                conn.disconnect();
            }
        } catch (IOException | JSONException ignored) {
        }
        // reports the result to the backend
        if (fetched != null) {
            try {
                ApiHelper api = MovixApp.instance.appServices;
                // When enabled is set, as after a 404, dados is null and the body carries
                // naoEncontrado: true in place of the data.
                Object dados = fetched.enabled ? null : fetched.config;
                JSONObject body = new JSONObject();
                ApiHelper.putQuietly(body, "episodeId", episodeId);
                if (dados != null) ApiHelper.putQuietly(body, "dados", dados);
                else ApiHelper.putQuietly(body, "naoEncontrado", Boolean.TRUE);
                // A failed report only drops the ApiException, and fetched is returned either way.
                api.request("POST", "/introdb", body);
            } catch (ApiException ignored) {
            }
        }
        return fetched;
    }
}
