// Stand-in for play-services internals: the default API client settings.
package gmsapi;

public class ClientSettings {
    public static final ClientSettings DEFAULT = new ClientSettings();
}
