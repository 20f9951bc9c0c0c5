// Stands in for appcompat's AlertController.AlertParams under its shrunk name (the fields the app sets):
// f message, m cancelable, n cancel listener, q items, s items listener, u single choice, v checked item.
package h;

import android.content.DialogInterface;

public class b_2 {
    public CharSequence f;
    public boolean m = true;
    public DialogInterface.OnCancelListener n;
    public CharSequence[] q;
    public DialogInterface.OnClickListener s;
    public boolean u;
    public int v = -1;
}
