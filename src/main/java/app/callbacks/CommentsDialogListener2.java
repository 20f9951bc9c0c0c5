package app.callbacks;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.Nc;
import com.braravio.app.ui.CommentsActivity;

public final class CommentsDialogListener2 implements DialogInterface.OnClickListener {
        public final Nc host;
        public final int mode;

        public CommentsDialogListener2(Nc nc, int i) {
            this.mode = i;
            this.host = nc;
        }

        /**
         * Both modes call submitComment with true as the second argument. Only the first argument
         * differs: true for mode 0, false otherwise.
         */
        @Override public void onClick(DialogInterface dialog, int which) {
            if (mode == 0) {
                ((CommentsActivity) host.z).submitComment(true, true);
            } else {
                ((CommentsActivity) host.z).submitComment(false, true);
            }
        }

    }
