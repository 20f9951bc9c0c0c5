/*
 * Records the tapped swatch in a shared selection slot, redraws the highlight, and then runs a
 * follow-up action.
 */
package app.callbacks;

import android.view.View;

import com.braravio.app.ui.ProfilesActivity;

import java.util.ArrayList;

public final class ProfileClickListener implements View.OnClickListener {
        /**
         * A single-element array shared with whoever built this listener, so every tap overwrites
         * the same slot and the owner reads the latest choice.
         */
        public final int[] selected;
        public final int index;
        public final ArrayList profiles;
        public final Runnable onDone;
        public final ProfilesActivity activity;

        public ProfileClickListener(ProfilesActivity activity, int[] selected, int index, ArrayList profiles, Runnable onDone) {
            this.activity = activity;
            this.selected = selected;
            this.index = index;
            this.profiles = profiles;
            this.onDone = onDone;
        }

        @Override
        public void onClick(View v) {
            ProfilesActivity activity = this.activity;
            int[] selected = this.selected;
            int index = this.index;
            // The slot is written before the highlight and onDone run, so both see the new index.
            // Tapping index 3 sets selected[0] to 3.
            selected[0] = index;
            ArrayList profiles = this.profiles;
            activity.highlightSwatch(index, profiles);
            Runnable run = this.onDone;
            run.run();
        }
    }
