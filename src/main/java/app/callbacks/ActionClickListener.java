/*
 * Handles clicks on many screens through one listener. The kind picks the branch and decides how
 * target and payload are cast. Branches toggle the autoplay preference, return a chosen avatar,
 * update genre or index selection in a text list, reveal a spoiler comment, start playback, toggle
 * read-more text, open catalog or details screens, switch profile manage mode and act on a profile
 * cell. A target or payload of the wrong type for a kind fails with a ClassCastException on click.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.braravio.app.MovixApp;
import com.braravio.app.R;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.AvatarsActivity;
import com.braravio.app.ui.CatalogActivity;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.ProfilesActivity;
import session.SessionManager;
import catalog.Episode;
import catalog.MediaItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ActionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public final Object payload;

  public ActionClickListener(Object target, int kind, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override public void onClick(View view) {
    switch (kind) {
      case 0: {
        int i = AccountActivity.STATE_DEFAULT;
        SessionManager session = (SessionManager) target;
        // Reads the saved value with a default of true and writes back its inverse. With nothing
        // stored yet, the value reads as true, so the first tap turns autoplay off and unchecks
        // the switch.
        boolean next = !((SharedPreferences) session.prefs).getBoolean("autoplay_next", true);
        ((SharedPreferences) session.prefs).edit().putBoolean("autoplay_next", next).apply();
        ((SwitchMaterial) payload).setChecked(next);
        break;
      }
      case 1: {
        MultiViewAdapter adapter = (MultiViewAdapter) target;
        adapter.getClass();
        AvatarItem item = (AvatarItem) payload;
        int i = AvatarsActivity.DEFAULT_INDEX;
        AvatarsActivity avatarsActivity = (AvatarsActivity) adapter.host;
        avatarsActivity.getClass();
        // -1 equals Activity.RESULT_OK, the code AvatarResultListener checks before it reads
        // avatar_id.
        avatarsActivity.setResult(-1, new Intent().putExtra("avatar_id", item.avatarId).putExtra("avatar_url", item.imageUrl));
        avatarsActivity.finish();
        break;
      }
      case 2: {
        TextListAdapter adapter = (TextListAdapter) target;
        adapter.getClass();
        int index = ((TextViewHolder) payload).b();
        // An index of -1 is skipped, so nothing changes.
        if (index != -1) {
          // With a selector set, the list acts as a multi-select genre filter; without one, it
          // keeps a single selectedIndex.
          CatalogGenresLoader selector = adapter.selector;
          if (selector != null) {
            Set<Integer> selected = adapter.selectedPositions;
            // Position 0 clears the selection and returns early when the selection is already
            // empty, so the catalog is not reloaded.
            if (index == 0) {
              if (selected.isEmpty()) return;
              selected.clear();
            } else if (!selected.remove(index)) {
              // remove returns false when the index was not selected, so a tap toggles it: the
              // first tap on 3 adds it and the next tap removes it.
              selected.add(index);
            }
            adapter.d();
            // Rebuilds the activity's items from the selection. Positions are offset by one
            // because position 0 is not an entry, so position 3 maps to entries.get(2).
            Set<Integer> genres = new LinkedHashSet<>(selected);
            CatalogActivity activity = selector.activity;
            ArrayList<String> value = activity.items;
            value.clear();
            for (int g : genres) {
              value.add((String) activity.entries.get(g - 1));
            }
            activity.reload();
          } else {
            // Both the old and the new row are refreshed so only the new one shows as selected;
            // the listener is told only on a real change.
            int previous = adapter.selectedIndex;
            if (index != previous) {
              adapter.selectedIndex = index;
              adapter.notifyItemChanged(previous);
              adapter.notifyItemChanged(index);
              adapter.listener.onIndexSelected(index);
            }
          }
        }
        break;
      }
      case 3: {
        Comment c = (Comment) target;
        // The flag is kept on the comment model as well as applied to the holder's views; focus
        // moves to the like button as the spoiler cover is hidden.
        c.revealed = true;
        CommentHolder holder = (CommentHolder) payload;
        holder.textView.setVisibility(View.VISIBLE);
        holder.likeButton.requestFocus();
        holder.spoilerView.setVisibility(View.GONE);
        break;
      }
      case 4: {
        DetailsActivity activity = (DetailsActivity) target;
        Episode ep = (Episode) payload;
        PlayerActivity.launch(activity, activity.mediaId, ep.id);
        break;
      }
      case 5: {
        DetailsActivity detailsActivity = (DetailsActivity) target;
        // Flips finished, then lets the toggle task redraw the text.
        detailsActivity.finished = !detailsActivity.finished;
        ((ReadMoreToggle) payload).run();
        break;
      }
      case 6: {
        // A home section's see-all opens the catalog, with its action as the collection and its
        // title as the name.
        HomeSection c = (HomeSection) payload;
        int i = CatalogActivity.DEFAULT_COLUMNS;
        Context context = (Context) target;
        context.startActivity(new Intent(context, CatalogActivity.class)
            .putExtra("colecao", c.seeAllAction).putExtra("nome", c.title));
        break;
      }
      case 7: {
        MediaItem m = (MediaItem) target;
        Context context = view.getContext();
        ImageView posterView = ((TitleCardHolder) payload).posterView;
        DetailsActivity.open(context, m, posterView);
        break;
      }
      case 8: {
        ProfilesActivity activity = (ProfilesActivity) target;
        // loading is the manage-mode flag. True shows "Concluído" on the button with the manage
        // title; false restores the chooser title.
        activity.loading = !activity.loading;
        String label = activity.loading ? "Concluído" : "Gerenciar perfis";
        ((MaterialButton) payload).setText(label);
        ((TextView) activity.findViewById(R.id.profiles_title))
            .setText(activity.loading ? "Gerenciar perfis" : "Quem está assistindo?");
        activity.profileAdapter.d();
        break;
      }
      case 9: {
        MultiViewAdapter adapter = (MultiViewAdapter) target;
        adapter.getClass();
        int[] palette = ProfilesActivity.PALETTE_COLORS;
        ProfilesActivity profilesActivity = (ProfilesActivity) adapter.host;
        profilesActivity.getClass();
        FormState form = (FormState) payload;
        // The add cell opens the dialog with null. In manage mode, the main profile opens the avatar
        // picker and otherwise the edit dialog. Outside manage mode, the profile is chosen.
        if (form.isAddButton) {
          profilesActivity.showProfileDialog(null);
        } else if (profilesActivity.loading) {
          if (form.main) {
            profilesActivity.avatarResultConsumer = new ProfileBiConsumer(profilesActivity);
            Intent intent = AvatarsActivity.createIntent(profilesActivity, form.avatarId, false);
            profilesActivity.avatarPicker.launch(intent);
          } else {
            profilesActivity.showProfileDialog(form);
          }
        } else {
          SessionManager session = MovixApp.instance.container;
          // Saves the chosen profile, then clears the task so HomeActivity becomes its root and
          // Back does not return to the profile chooser.
          session.saveProfile(form.id, form.color, form.name, form.kids);
          profilesActivity.startActivity(new Intent(profilesActivity, HomeActivity.class)
              .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
          profilesActivity.finish();
        }
        break;
      }
      // Any kind not listed above lands here; CollectionAdapter uses kind 10 with a
      // CollectionEntry payload.
      default: {
        CollectionEntry c = (CollectionEntry) payload;
        int i = CatalogActivity.DEFAULT_COLUMNS;
        Context context = (Context) target;
        context.startActivity(new Intent(context, CatalogActivity.class)
            .putExtra("colecao", c.id).putExtra("nome", c.name));
        break;
      }
    }
  }
}
