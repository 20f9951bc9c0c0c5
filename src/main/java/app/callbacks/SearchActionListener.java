/*
 * Handles the search screen's voice buttons and on-screen editing keys, chosen by an integer code.
 * The editing actions change the activity's voiceQuery buffer, copy it into queryView and schedule
 * a search, so the field mirrors the buffer after each change.
 */
package app.callbacks;

import android.view.View;

import com.braravio.app.ui.SearchActivity;

public final class SearchActionListener implements View.OnClickListener {
    public final int action;
    public final SearchActivity activity;

    public SearchActionListener(SearchActivity searchActivity, int i) {
        this.action = i;
        this.activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = SearchActivity.FLAG_NONE;
                // Codes 0 and 1 do the same thing: both start voice search.
                this.activity.startVoiceSearch();
                return;
            case 1:
                int i2 = SearchActivity.FLAG_NONE;
                this.activity.startVoiceSearch();
                return;
            case 2:
                StringBuilder sb = this.activity.voiceQuery;
                // A space is added only after a non-space character: "abc" becomes "abc ", while
                // "abc " or an empty buffer stays as is and no search is scheduled.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                    sb.append(' ');
                    this.activity.queryView.setText(this.activity.voiceQuery);
                    this.activity.scheduleSearch();
                    return;
                }
                return;
            case 3:
                StringBuilder sb2 = this.activity.voiceQuery;
                // Backspace on an empty buffer is ignored, since deleteCharAt(-1) would throw
                // StringIndexOutOfBoundsException.
                if (sb2.length() != 0) {
                    sb2.deleteCharAt(sb2.length() - 1);
                    this.activity.queryView.setText(this.activity.voiceQuery);
                    this.activity.scheduleSearch();
                    return;
                }
                return;
            default:
                // Any other code clears the buffer and still schedules a search for the empty
                // query.
                this.activity.voiceQuery.setLength(0);
                this.activity.queryView.setText(this.activity.voiceQuery);
                this.activity.scheduleSearch();
                return;
        }
    }
}
