/*
 * Adds or removes the details screen's title from the user's list with one API call: PUT when add
 * is true and DELETE otherwise, on a path built from the encoded media id. An ApiException from
 * the request propagates to the caller; on success the method returns Boolean.TRUE.
 */
package app.callbacks;

import com.braravio.app.MovixApp;
import com.braravio.app.ui.DetailsActivity;

import app.api.ApiHelper;
import catalog.ApiException;
import app.support.ThrowingTask;

public final class MyListToggleTask implements ThrowingTask {
  public final DetailsActivity activity;
  public final boolean add;

  public MyListToggleTask(DetailsActivity activity, boolean add) {
    this.activity = activity;
    this.add = add;
  }

  @Override public Object run() throws ApiException {
    int i = DetailsActivity.FLAG_NONE;
    DetailsActivity activity = this.activity;
    activity.getClass();
    ApiHelper api = MovixApp.instance.appServices;
    String mediaId = activity.mediaId;
    api.getClass();
    api.request(add ? "PUT" : "DELETE", "/minha-lista/" + ApiHelper.encode(mediaId), null);
    return Boolean.TRUE;
  }
}
