/*
 * A plain holder pairing a parsed ads JSON config with an enabled flag.
 */
package app.support;

import org.json.JSONObject;

public final class AdsConfig {
    public JSONObject config;
    public boolean enabled;
}
