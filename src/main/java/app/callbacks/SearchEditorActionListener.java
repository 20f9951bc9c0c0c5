/*
 * Runs the search at once when the keyboard's search action is pressed, instead of waiting for a
 * delayed one.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.braravio.app.ui.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        SearchActivity searchActivity = this.activity;
        // 3 is EditorInfo.IME_ACTION_SEARCH
        if (i == 3) {
            // removeCallbacksAndMessages(null) drops every callback and message pending on the
            // handler, so a delayed search queued there does not repeat this one.
            searchActivity.handler.removeCallbacksAndMessages(null);
            searchActivity.performSearch();
            searchActivity.resultsView.requestFocus();
            return true;
        }
        int i2 = SearchActivity.FLAG_NONE;
        searchActivity.getClass();
        // Returning false for other actions lets the system apply its default handling.
        return false;
    }
}
