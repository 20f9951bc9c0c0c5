// Stand-in for UMP internals: the request debug flags.
package consent;

public enum DebugFlag {
    PREVIEWING_DEBUG_MESSAGES
}
