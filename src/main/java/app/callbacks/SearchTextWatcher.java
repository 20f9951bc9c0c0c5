/*
 * Schedules a search after every change to the watched text; the before and during callbacks are
 * no-ops, so work happens only once each edit is applied.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.braravio.app.ui.SearchActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = SearchActivity.FLAG_NONE;
        this.activity.scheduleSearch();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
