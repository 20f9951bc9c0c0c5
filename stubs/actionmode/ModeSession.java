// Stand-in for appcompat internals: androidx.appcompat.view.ActionMode.
package actionmode;

public class ModeSession {
}
