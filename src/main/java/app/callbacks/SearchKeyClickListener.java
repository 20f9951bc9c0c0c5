/*
 * Acts as one on-screen keyboard key: a click appends its character to the activity's query
 * buffer, shows the buffer in the query field and schedules a search. The adapter's host must be
 * the SearchActivity, or the cast throws ClassCastException.
 */
package app.callbacks;

import android.view.View;

import com.braravio.app.ui.SearchActivity;

public final class SearchKeyClickListener implements View.OnClickListener {
    public final MultiViewAdapter keyboard;
    public final char character;

    public SearchKeyClickListener(MultiViewAdapter multiViewAdapter, char c) {
        this.keyboard = multiViewAdapter;
        this.character = c;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity activity = (SearchActivity) this.keyboard.host;
        activity.voiceQuery.append(this.character);
        activity.queryView.setText(activity.voiceQuery);
        activity.scheduleSearch();
    }
}
