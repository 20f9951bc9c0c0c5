// Stand-in for work-runtime internals: PreferenceDao_Impl's Room insertion adapter.
package app.core;

public class PreferenceWriter {
    public PreferenceWriter(Object database, int kind) {
    }

    public void insert(Preference preference) {
    }
}
