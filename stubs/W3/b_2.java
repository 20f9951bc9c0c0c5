// Stands in for Material's MaterialAlertDialogBuilder under its shrunk name: d title, c positive
// button, b negative button (params and a() show in h.e_2); hands on to the real builder.
package W3;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class b_2 extends h.e_2 {
    public b_2(Context context) {
        super(new MaterialAlertDialogBuilder(context));
    }

    public b_2 d(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public b_2 c(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public b_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }
}
