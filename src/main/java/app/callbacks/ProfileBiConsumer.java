/*
 * Starts a background API call each time a pair of strings is delivered, and hands its result to a
 * helper built around the profiles screen.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.AsyncRunner;
import com.braravio.app.ui.ProfilesActivity;

import java.util.function.BiConsumer;

public final class ProfileBiConsumer implements BiConsumer<String, String> {

        public final ProfilesActivity activity;
        public ProfileBiConsumer(ProfilesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void accept(String s, String s1) {
            ProfilesActivity activity = this.activity;
            // Only the first string goes into the call, which is built with kind 6. The
            // continuation is built from the activity with kind 18.
            AsyncRunner.runAsync(new ApiCall(s, 6), new ApiHelper(activity, 18));
        }
    }
