/*
 * Acts as one callback object for several unrelated components, choosing its behaviour by the type
 * of the object it wraps and, for API results and errors, by an integer kind. Each method casts
 * the stored target to the type it needs. A profile-install receiver, a layout manager, a
 * RecyclerView, a player activity, an audio renderer or a screen activity can each be the target,
 * and only the methods that match it can be called. The API callbacks route JSON or Boolean
 * results into activity lists, adapters and toasts. The RecyclerView methods shift or invalidate
 * cached view-holder positions after adapter changes and then flag a relayout.
 */
package app.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.ui.AvatarsActivity;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.HistoryActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.LoginActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.ProfilesActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import m0.C_2;

import app.api.ApiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.AvatarItem;
import app.callbacks.FormState;
import app.callbacks.DeferredTask;
import app.callbacks.FocusRunnable;
import app.callbacks.BaseActivity;

import app.support.ResultCallback;

import json.JsonUtils;
import util.DeviceLimitCallback;

import app.ui.UiUtils;

import session.SessionState;

import catalog.ApiException;

import app.callback.e_2;
import app.callback.u_2;

import z1.G_2;
import z1.L_2;
import z1.W_2;
import z1.f0_2;

/**
 * Implements four callback interfaces at once, so every instance exposes every method, but a call
 * only works when the target passed to the constructor has the type that method casts to;
 * otherwise a ClassCastException is thrown.
 */
public final class CallbackAdapter implements x1.c_2, y0.h_2, ResultCallback, f0_2 {
   /**
    * Selects the branch in onResult and onError; the values handled are 5 to 10 and 16, and any
    * other value is ignored by onError and falls to the HomeActivity default in onResult.
    */
   public final int kind;
   /**
    * Never reassigned; for kind 8 it is an ApiHelper whose own target field holds the
    * LoginActivity.
    */
   public final Object target;

   public CallbackAdapter(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   private void ignoreError(ApiException error) {
   }

   @Override
   public void c(int resultCode, Serializable data) {
      // Turns the numeric result into a name for logging; codes 9 and any unknown code log an
      // empty message but are still stored on the receiver.
      String message;
      switch(resultCode) {
         case 1:
            message = "RESULT_INSTALL_SUCCESS";
            break;
         case 2:
            message = "RESULT_ALREADY_INSTALLED";
            break;
         case 3:
            message = "RESULT_UNSUPPORTED_ART_VERSION";
            break;
         case 4:
            message = "RESULT_NOT_WRITABLE";
            break;
         case 5:
            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            break;
         case 6:
            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            break;
         case 7:
            message = "RESULT_IO_EXCEPTION";
            break;
         case 8:
            message = "RESULT_PARSE_EXCEPTION";
            break;
         case 9:
         default:
            message = "";
            break;
         case 10:
            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            break;
         case 11:
            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
      }

      // Failures carry the exception that caused them
      if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
         Log.d("ProfileInstaller", message);
      } else {
         // For codes 6, 7 and 8 the data is cast to Throwable, so it must be an exception or null;
         // any other object throws before the result code reaches the receiver.
         Log.e("ProfileInstaller", message, (Throwable)data);
      }

      ((ProfileInstallReceiver)this.target).setResultCode(resultCode);
   }

   @Override
   public int d() {
      // The result is the target's field o minus its D(); for example o = 1080 and D() = 40 give
      // 1040.
      z1.F_2 layoutManager = (z1.F_2)this.target;
      return layoutManager.o - layoutManager.D();
   }

   @Override
   public void onError(final ApiException e) {
      switch (kind) {
         case 16: {
            // Cleared before the error type is checked, so it is reset for every kind-16 error,
            // not only for the device-limit case.
            SessionState.pendingRequest = null;
            // Only this error type leads to a dialog; any other kind-16 error returns silently.
            if (!"limite_aparelhos".equals(e.errorType))
               return;

            final Activity activity = (BaseActivity) target;
            // The dialog is shown, and the shown flag set, only while the activity is still alive.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               SessionState.deviceLimitShown = true;
               String errorMessage = e.getMessage();

               DeviceLimitCallback.showDialog(activity, new DeferredTask(activity, 7), errorMessage, true);
            }
            break;
         }
         case 5: {
            final AvatarsActivity activity = (AvatarsActivity) target;
            // A finishing or destroyed avatar screen gets no error handling at all; otherwise the
            // retry action reloads the avatar list.
            if (activity.isFinishing() || activity.isDestroyed())
               return;
            activity.handleError(e, new Runnable() {
               @Override
               public void run() {
                  activity.loadAvatars();
               }
            });
            break;
         }
         case 10: {
            final ProfilesActivity activity = (ProfilesActivity) target;
            // Unlike kind 5 there is no lifecycle check here before handing the error over.
            activity.handleError(e, new DeferredTask(activity, 2));
            break;
         }
         case 7: {
            final HistoryActivity activity = (HistoryActivity) target;
            // handleApiError returns false when it did not deal with the error, and only then is
            // the raw message toasted.
            if (!activity.handleApiError(e))
               UiUtils.toast(activity, e.getMessage());
            break;
         }
         case 6: {
            final DetailsActivity activity = (DetailsActivity) target;
            if (!activity.handleApiError(e))
               UiUtils.toast(activity, e.getMessage());
            break;
         }
         case 9: {
            final LoginActivity activity = (LoginActivity) target;
            // Re-enables the login controls by passing false before showing the server message.
            activity.updateButtons(false);
            activity.showMessage(e.getMessage());
            break;
         }
         case 8: {
            ApiHelper ah = (ApiHelper) target;
            // Same handling as kind 9, but the login screen is reached through the helper that
            // made the request.
            final LoginActivity activity = (LoginActivity) ah.target;
            activity.updateButtons(false);
            activity.showMessage(e.getMessage());
            break;
         }
      }
   }

   public void f(z1.a op) {
      // The command value picks one of four calls on I_2, each given op.b and op.d: 1 calls Y, 2
      // calls b0, 4 calls c0 and 8 calls a0; for example op.a = 4 calls c0(op.b, op.d), and any
      // other value does nothing.
      int cmd = op.a;
      RvInternals recyclerView = (RvInternals)this.target;
      if (cmd != 1) {
         if (cmd != 2) {
            if (cmd != 4) {
               if (cmd == 8) {
                  recyclerView.I_2.a0(op.b, op.d);
               }
            } else {
               recyclerView.I_2.c0(op.b, op.d);
            }
         } else {
            recyclerView.I_2.b0(op.b, op.d);
         }
      } else {
         recyclerView.I_2.Y(op.b, op.d);
      }

   }

   /**
    * Finds the attached holder bound to an adapter position, skipping holders whose j() is true,
    * and returns null when no match exists or the only match belongs to a view in the A.z list.
    */
   public W_2 g(int position) {
      RvInternals recyclerView = (RvInternals)this.target;
      int childCount = recyclerView.A.l();
      W_2 found = null;

      // Prefer a holder whose view is not hidden
      for(int i = 0; i < childCount; ++i) {
         W_2 holder = RvInternals.L(recyclerView.A.k(i));
         if (holder != null && !holder.j() && holder.c == position) {
            if (!((ArrayList)recyclerView.A.z).contains(holder.a_2)) {
               found = holder;
               break;
            }

            // A match in A.z is kept only as a fallback while the scan keeps looking for one
            // outside it; with two holders at position 3, the first in A.z and the second not, the
            // second is returned.
            found = holder;
         }
      }

      if (found == null) {
         return null;
      } else if (((ArrayList)recyclerView.A.z).contains(found.a_2)) {
         if (RvInternals.V0) {
            Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden");
         }

         return null;
      } else {
         return found;
      }
   }

   @Override
   public int h(View view) {
      G_2 params = (G_2)view.getLayoutParams();
      ((z1.F_2)this.target).getClass();
      // Top edge less the inset stored in the params' b rect and the top margin; for example top
      // 100, b.top 8 and margin 4 give 88.
      return view.getTop() - ((G_2)view.getLayoutParams()).b.top - params.topMargin;
   }

   @Override
   public y0.i i(I2.o_2 config) throws IOException {
      // Picks a codec adapter by SDK level: below 23 the p3.f(17) factory is used, at 31 and above
      // the asynchronous Y1.e_2 one, and in between it depends on the device check below; for
      // example SDK 29 without the feature takes the p3.f path, while SDK 33 always takes the
      // asynchronous one.
      int sdkInt = p0.t_2.a_2;
      if (sdkInt >= 23) {
         if (sdkInt < 31) {
            Context context = (PlayerActivity) this.target;
            // Below API 31 the asynchronous adapter is only used on Amazon TV devices from API 28
            if (sdkInt < 28 || !context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
               return (new p3.f(17)).i(config);
            }
         }

         // The track type comes from the n field of the config's x object and is used both in the
         // log message and to build the asynchronous factory.
         int trackType = C_2.g(((m0.n_2)config.x).n);
         p0.k_2.q("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + p0.t_2.w(trackType));
         return (new Y1.e_2(trackType)).i(config);
      } else {
         return (new p3.f(17)).i(config);
      }
   }

   @Override
   public View j(int index) {
      return ((z1.F_2)this.target).u(index);
   }

   @Override
   public void k() {
      Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
   }

   @Override
   public int l() {
      return ((z1.F_2)this.target).G();
   }

   @Override
   public int m(View view) {
      G_2 params = (G_2)view.getLayoutParams();
      ((z1.F_2)this.target).getClass();
      // Mirror of h: bottom edge plus the b rect's bottom inset and the bottom margin; for example
      // bottom 500, b.bottom 8 and margin 4 give 512.
      return view.getBottom() + ((G_2)view.getLayoutParams()).b.bottom + params.bottomMargin;
   }

   @Override
   public void onResult(final Object result) {
      switch (kind) {
         case 16: {
            Boolean success = (Boolean) result;
            return;
         }
         case 10: {
            final ProfilesActivity activity = (ProfilesActivity) target;
            JSONObject resp = (JSONObject) result;
            activity.hideLoading();
            // The activity's own list is cleared and refilled in place, and profileAdapter.d() is
            // then called to pick up the change.
            ArrayList<FormState> list = activity.profiles;
            list.clear();
            // The limit defaults to 5 when the response has no maximo; with 5 and three profiles,
            // an add entry is appended, making four entries.
            activity.paletteSize = resp.optInt("maximo", 5);
            JSONArray array = resp.optJSONArray("perfis");
            if (array != null) {
               for (int i = 0; i < array.length(); i++) {
                  JSONObject obj = array.optJSONObject(i);

                  FormState perfil = new FormState();
                  perfil.id = obj.optString("id", "");
                  perfil.name = obj.optString("nome");
                  perfil.kids = obj.optBoolean("infantil");
                  perfil.color = obj.optInt("cor");
                  perfil.avatarUrl = JsonUtils.optStringOrNull("avatar", obj);
                  perfil.avatarId = JsonUtils.optStringOrNull("avatarId", obj);
                  perfil.main = obj.optBoolean("principal");

                  list.add(perfil);
               }
            }
            // Trailing "add profile" entry while below the limit
            if (list.size() < activity.paletteSize) {
               FormState perfil = new FormState();
               perfil.isAddButton = true;
               perfil.name = "Adicionar";
               list.add(perfil);
            }
            RecyclerView rv = activity.findViewById(2131362405);
            GridLayoutManager l = (GridLayoutManager) rv.getLayoutManager();
            // Column count is clamped between 1 and the entry count; for example columns 4 with
            // two entries gives 2, and an empty list (possible when the limit is 0) still gives 1.
            int cols = Math.max(1, Math.min(activity.columns, list.size()));
            l.setSpanCount(cols);
            activity.profileAdapter.d();
            // The DeferredTask is posted to the view's queue, so it runs after the current UI
            // work, including the span change, has been processed.
            activity.findViewById(2131362405).post(new DeferredTask(this, 1));
            break;
         }
         case 9: {
            JSONObject data = (JSONObject) result;
            final LoginActivity activity = (LoginActivity) target;
            activity.updateButtons(false);
            // The login controls are re-enabled before the session data is saved.
            LoginActivity.saveSession(activity, data);
            break;
         }
         case 7: {
            Boolean cleared = (Boolean) result;
            final HistoryActivity activity = (HistoryActivity) target;
            // Passing null tells the screen to show an empty history after the server confirms the
            // deletion.
            HistoryActivity.populateHistory(activity, null);
            UiUtils.toast(activity, "Histórico apagado.");
            break;
         }
         case 6: {
            Boolean ok = (Boolean) result;
            final DetailsActivity activity = (DetailsActivity) target;
            UiUtils.toast(activity, "Obrigado! A equipe da Varnix vai verificar.");
            break;
         }
         case 8: {
            JSONObject data = (JSONObject) result;
            ApiHelper ah = (ApiHelper) target;
            final LoginActivity activity = (LoginActivity) ah.target;
            activity.updateButtons(false);
            LoginActivity.saveSession(activity, data);
            break;
         }
         case 5: {
            JSONObject resp = (JSONObject) result;
            final AvatarsActivity activity = (AvatarsActivity) target;
            // Results that arrive after the avatar screen has closed are dropped without touching
            // the list.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               activity.hideLoading();
               JSONArray cats = resp.optJSONArray("categorias");
               ArrayList lista = activity.avatars;
               lista.clear();

               // Each category adds a header entry followed by its avatars
               for (int i = 0; cats != null && i < cats.length(); i++) {
                  JSONObject cat = cats.optJSONObject(i);
                  // A null category is skipped with its items, a missing itens array adds only the
                  // header, and null item entries are skipped.
                  if (cat != null) {
                     AvatarItem section = new AvatarItem();
                     section.label = cat.optString("nome");
                     lista.add(section);
                     JSONArray itens = cat.optJSONArray("itens");

                     for (int j = 0; itens != null && j < itens.length(); j++) {
                        JSONObject item = itens.optJSONObject(j);
                        if (item != null) {
                           AvatarItem avatar = new AvatarItem();
                           avatar.avatarId = item.optString("id");
                           avatar.imageUrl = item.optString("url");
                           lista.add(avatar);
                        }
                     }
                  }
               }
               activity.avatarAdapter.d();

               RecyclerView rv = (RecyclerView) activity.findViewById(2131361906);
               // On TV devices focus is moved through a posted task so that it runs after the
               // adapter change has been laid out.
               if (UiUtils.isTv(activity)) {
                  rv.post(new FocusRunnable(rv, 0));
               }
            }
            break;
         }
         default: {
            // Every kind without its own case, including unknown ones, expects a List and a
            // HomeActivity target; kind 16 returns early and never reaches here.
            List items = (List) result;
            HomeActivity activity = (HomeActivity)this.target;
            com.braravio.app.util.Notices.show(activity, items, 0);
         }
      }
   }

   /**
    * Marks attached and cached holders in [positionStart, positionStart + itemCount) as changed;
    * for example start 5 and count 3 cover positions 5, 6 and 7, while position 8 is left alone.
    */
   public void s(int positionStart, int itemCount, Object payload) {
      RvInternals recyclerView = (RvInternals)this.target;
      int childCount = recyclerView.A.l();
      int positionEnd = itemCount + positionStart;

      for(int i = 0; i < childCount; ++i) {
         View child = recyclerView.A.k(i);
         W_2 holder = RvInternals.L(child);
         if (holder != null && !holder.q()) {
            int position = holder.c;
            if (position >= positionStart && position < positionEnd) {
               // Flag 2 is always set; a null payload also sets flag 1024, and once 1024 is set
               // later payloads are no longer collected for that holder.
               holder.a(2);
               if (payload == null) {
                  holder.a(1024);
               } else if ((holder.j & 1024) == 0) {
                  if (holder.k == null) {
                     // The payload list is created lazily, and l is kept as a read-only view of
                     // the same list.
                     holder.k = new ArrayList<>();
                     holder.l = Collections.unmodifiableList(holder.k);
                  }

                  holder.k.add(payload);
               }

               ((G_2)child.getLayoutParams()).c = true;
            }
         }
      }

      L_2 recycler = recyclerView.x;
      ArrayList cachedViews = recycler.c;

      // Iterates backwards because recycler.g(i) is called on matching cached holders, and going
      // from the end keeps the indices still to be visited valid if g removes the entry.
      for(int i = cachedViews.size() - 1; i >= 0; --i) {
         W_2 holder = (W_2)cachedViews.get(i);
         if (holder != null) {
            int position = holder.c;
            if (position >= positionStart && position < positionEnd) {
               holder.a(2);
               recycler.g(i);
            }
         }
      }

      // Sets F0 after both passes over attached and cached holders.
      recyclerView.F0 = true;
   }

   /**
    * Shifts holders at or after the insert point by itemCount; inserting 2 items at position 4
    * moves a holder at 4 to 6 and one at 7 to 9, while a holder at 3 stays put.
    */
   public void t(int positionStart, int itemCount) {
      RvInternals recyclerView = (RvInternals)this.target;
      int childCount = recyclerView.A.l();

      for(int i = 0; i < childCount; ++i) {
         W_2 holder = RvInternals.L(recyclerView.A.k(i));
         if (holder != null && !holder.q() && holder.c >= positionStart) {
            if (RvInternals.V0) {
               Log.d("RecyclerView", "offsetPositionRecordsForInsert attached child " + i + " holder " + holder
                     + " now at position " + (holder.c + itemCount));
            }

            holder.n(itemCount, false);
            // Only the attached pass sets this flag; the cached pass below just updates positions.
            recyclerView.B0.f = true;
         }
      }

      ArrayList cachedViews = recyclerView.x.c;
      int size = cachedViews.size();

      for(int i = 0; i < size; ++i) {
         W_2 holder = (W_2)cachedViews.get(i);
         if (holder != null && holder.c >= positionStart) {
            if (RvInternals.V0) {
               Log.d("RecyclerView", "offsetPositionRecordsForInsert cached " + i + " holder " + holder
                     + " now at position " + (holder.c + itemCount));
            }

            holder.n(itemCount, false);
         }
      }

      // Both a relayout request and E0 are set after positions change, so the new offsets are
      // applied on the next layout.
      recyclerView.requestLayout();
      recyclerView.E0 = true;
   }

   /**
    * Moves one item from 'from' to 'to'; for 2 to 5 the holder at 2 shifts by +3 to 5 and holders
    * at 3, 4 and 5 shift by -1, and for 5 to 2 the holder at 5 shifts by -3 and those at 2, 3 and
    * 4 shift by +1.
    */
   public void u(int from, int to) {
      RvInternals recyclerView = (RvInternals)this.target;
      int childCount = recyclerView.A.l();
      int start;
      int end;
      int inBetweenOffset;
      // Positions between the bounds shift by one toward the vacated slot
      if (from < to) {
         start = from;
         end = to;
         inBetweenOffset = -1;
      } else {
         end = from;
         start = to;
         inBetweenOffset = 1;
      }

      for(int i = 0; i < childCount; ++i) {
         W_2 holder = RvInternals.L(recyclerView.A.k(i));
         if (holder != null) {
            int position = holder.c;
            // The bounds are inclusive, so the holder at the destination is also shifted.
            if (position >= start && position <= end) {
               if (RvInternals.V0) {
                  Log.d("RecyclerView", "offsetPositionRecordsForMove attached child " + i + " holder " + holder);
               }

               if (holder.c == from) {
                  holder.n(to - from, false);
               } else {
                  holder.n(inBetweenOffset, false);
               }

               recyclerView.B0.f = true;
            }
         }
      }

      L_2 recycler = recyclerView.x;
      int cacheStart;
      int cacheEnd;
      int cacheOffset;
      // The same bounds and offset are recomputed for the cached holders, which are shifted the
      // same way.
      if (from < to) {
         cacheStart = from;
         cacheEnd = to;
         cacheOffset = -1;
      } else {
         cacheEnd = from;
         cacheStart = to;
         cacheOffset = 1;
      }

      ArrayList cachedViews = recycler.c;
      int size = cachedViews.size();

      for(int i = 0; i < size; ++i) {
         W_2 holder = (W_2)cachedViews.get(i);
         if (holder != null) {
            int position = holder.c;
            if (position >= cacheStart && position <= cacheEnd) {
               if (position == from) {
                  holder.n(to - from, false);
               } else {
                  holder.n(cacheOffset, false);
               }

               if (RvInternals.V0) {
                  Log.d("RecyclerView", "offsetPositionRecordsForMove cached child " + i + " holder " + holder);
               }
            }
         }
      }

      recyclerView.requestLayout();
      recyclerView.E0 = true;
   }

   public void v(Exception error) {
      // The error is always logged, but it is only passed on when the renderer's dispatcher has a
      // handler; with none, nothing further happens.
      p0.k_2.o("MediaCodecAudioRenderer", "Audio sink error", error);
      Y1.s_2 dispatcher = ((u_2)this.target).Y0;
      Handler handler = (Handler)dispatcher.w;
      if (handler != null) {
         // Posting hands the error to the handler's thread instead of handling it on the calling
         // thread.
         handler.post(new e_2(dispatcher, error, 4));
      }

   }
}
