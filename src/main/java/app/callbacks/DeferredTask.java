package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiHelper;
import app.callback.CallbackAdapter;
import app.core.Dispatcher;
import app.dispatch.StatusPoller;
import app.support.AsyncRunner;
import app.support.ResultCallback;
import catalog.ApiException;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.MyListActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.ProfilesActivity;
import com.braravio.app.ui.SearchActivity;
import com.braravio.app.ui.StartActivity;
import com.braravio.app.ui.UpdateActivity;
import session.SessionManager;
import tasks.ActivityTask;

/**
 * One Runnable for several deferred actions. The mode picks the action, and target must have the
 * type that mode casts to, or run throws ClassCastException.
 */
public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                MyListActivity myListActivity = (MyListActivity) target;
                // The loading view shows only while the list is still empty, so a refresh keeps
                // existing items on screen.
                if (myListActivity.adapter.items.size() == 0) {
                    myListActivity.showLoading();
                }
                AsyncRunner.runAsync(new ApiRequestTask(7), new ApiHelper(myListActivity, 17));
                break;
            case 1:
                CallbackAdapter callbackAdapter = (CallbackAdapter) target;
                ProfilesActivity profilesActivity = (ProfilesActivity) callbackAdapter.target;
                // Focuses the first child of the profile list, if one is laid out.
                View childAt = ((RecyclerView) profilesActivity.findViewById(2131362405)).getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                    break;
                }
                break;
            case 2:
                ((ProfilesActivity) target).loadProfiles();
                break;
            case 3:
                SearchActivity searchActivity = (SearchActivity) target;
                searchActivity.performSearch();
                break;
            case 4:
                StartActivity startActivity = (StartActivity) target;
                SessionManager sessionManager = MovixApp.instance.container;
                startActivity.showLoading();
                AsyncRunner.runAsync(new ApiRequestTask(10), new Dispatcher(startActivity, sessionManager, 19, false));
                break;
            case 5:
                UpdateActivity updateActivity = (UpdateActivity) target;
                // Resets the update screen so the user can retry the download.
                updateActivity.installing = false;
                updateActivity.updateButton.setEnabled(true);
                updateActivity.updateButton.setText("Tentar de novo");
                updateActivity.progressBar.setVisibility(8);
                updateActivity.showStatus("Não foi possível baixar. Confira sua internet e tente de novo.");
                break;
            case 6:
                ((ResultCallback) target).onError(new ApiException("erro", 0, "Algo deu errado. Tente novamente."));
                break;
            case 7:
                ActivityTask.running = false;
                ActivityTask.run((BaseActivity) target);
                break;
            default:
                StatusPoller playerTask = (StatusPoller) target;
                // A stopped task does nothing. A task whose player activity is finishing or
                // destroyed is stopped instead of issuing another request for the payload id.
                if (!playerTask.stopped) {
                    if (!(!((PlayerActivity) playerTask.owner).isFinishing() && !((PlayerActivity) playerTask.owner).isDestroyed())) {
                        playerTask.stop();
                        break;
                    } else {
                        String id = (String) playerTask.payload;
                        AsyncRunner.runAsync(new ApiCall(id, 10), new ApiHelper(playerTask, 23));
                        break;
                    }
                } else {
                    return;
                }
        }
    }
}
