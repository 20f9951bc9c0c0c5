// Stands in for appcompat's AlertDialog.Builder under its shrunk name: a_2 holds the params the app
// sets, a() hands them to the real builder and shows the dialog.
package h;

import androidx.appcompat.app.AlertDialog;

public class e_2 {
    public final b_2 a_2 = new b_2();
    protected final AlertDialog.Builder builder;

    public e_2(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public AlertDialog a() {
        if (a_2.f != null) {
            builder.setMessage(a_2.f);
        }
        builder.setCancelable(a_2.m);
        if (a_2.n != null) {
            builder.setOnCancelListener(a_2.n);
        }
        if (a_2.q != null) {
            if (a_2.u) {
                builder.setSingleChoiceItems(a_2.q, a_2.v, a_2.s);
            } else {
                builder.setItems(a_2.q, a_2.s);
            }
        }
        return builder.show();
    }
}
