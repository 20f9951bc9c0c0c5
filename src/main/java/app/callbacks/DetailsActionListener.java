/*
 * Handles clicks on the details screen, with an integer code fixed at construction choosing the
 * action: play, toggle a list flag, share, report a problem or open comments. Each branch reads
 * its inputs from the DetailsActivity at click time, so branches that need previewItem or userId
 * do nothing while those are null.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.CommentsActivity;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.PlayerActivity;

import app.support.AsyncRunner;

import listeners.FlagCallback;

import session.SessionManager;

public final class DetailsActionListener implements View.OnClickListener {
    public final int action;
    public final DetailsActivity activity;

    public DetailsActionListener(DetailsActivity detailsActivity, int i) {
        this.action = i;
        this.activity = detailsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DetailsActivity detailsActivity = this.activity;
                PlayerActivity.launch(detailsActivity, detailsActivity.mediaId, null);
                return;
            case 1:
                DetailsActivity detailsActivity2 = this.activity;
                // The flag is flipped and the button redrawn before the request runs, so the
                // screen reacts at once; the new value z goes to both the task and FlagCallback,
                // so they see the same requested state.
                boolean z = !detailsActivity2.seasonSelected;
                detailsActivity2.seasonSelected = z;
                detailsActivity2.updateSeasonButton();
                AsyncRunner.runAsync(new MyListToggleTask(detailsActivity2, z), new FlagCallback(detailsActivity2, z, 6));
                return;
            case 2:
                DetailsActivity detailsActivity3 = this.activity;
                // Sharing needs previewItem for the subject and text; without it the click is
                // ignored. The link is built from mediaId and offered through a system chooser.
                if (detailsActivity3.previewItem != null) {
                    MovixApp.instance.container.getClass();
                    String str = "https://share.example/titulo/" + detailsActivity3.mediaId;
                    detailsActivity3.startActivity(Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.SUBJECT", detailsActivity3.previewItem.title).putExtra("android.intent.extra.TEXT", "Assista " + detailsActivity3.previewItem.title + " na Braravio: " + str), "Compartilhar"));
                    return;
                }
                return;
            case 3:
                DetailsActivity detailsActivity4 = this.activity;
                String str2 = detailsActivity4.userId;
                if (str2 != null) {
                    // Reporting needs userId; a guest gets the sign-up prompt, and any other user
                    // triggers ApiRequestTask 1, whose result goes to ReportOptionsCallback.
                    if (MovixApp.instance.container.isGuest()) {
                        detailsActivity4.showSignUpDialog("Crie sua conta gr\u00e1tis (ou entre) para reportar problemas.", null);
                        return;
                    } else {
                        AsyncRunner.runAsync(new ApiRequestTask(1), new ReportOptionsCallback(detailsActivity4));
                        return;
                    }
                }
                return;
            default:
                DetailsActivity detailsActivity5 = this.activity;
                String str3 = detailsActivity5.userId;
                // Comments open only when userId and previewItem are set and the current profile
                // is not a kids profile; userId travels as the titulo extra and the preview title
                // as nome.
                if (str3 == null || detailsActivity5.previewItem == null || MovixApp.instance.container.isKidsProfile()) {
                    return;
                }
                String str4 = detailsActivity5.previewItem.title;
                detailsActivity5.startActivity(new Intent(detailsActivity5, CommentsActivity.class).putExtra("titulo", str3).putExtra("nome", str4));
                return;
        }
    }
}
