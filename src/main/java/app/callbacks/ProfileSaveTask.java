/*
 * Sends a profile's name, age rating, avatar and kids flag to the server. Both branches post the
 * same body from profileJson: with no profile reference it creates a new one, otherwise it writes
 * to the existing profile's path. The server's reply is returned as the task result for the
 * continuation.
 */
package app.callbacks;

import app.api.ApiHelper;
import app.support.ThrowingTask;
import catalog.ApiException;
import com.braravio.app.MovixApp;

import org.json.JSONObject;

public final class ProfileSaveTask implements ThrowingTask {
        public final FormState profileRef;
        public final String name;
        public final boolean kids;
        public final int ageRating;
        public final String avatar;
        public ProfileSaveTask(FormState profileRef, String name, boolean kids, int ageRating, String avatar) {
            this.profileRef = profileRef;
            this.name = name;
            this.kids = kids;
            this.ageRating = ageRating;
            this.avatar = avatar;
        }

        // Sem perfil existente cria um novo; senão atualiza o perfil.
        @Override
        public Object run() throws ApiException {
            FormState p = profileRef;
            JSONObject result;
            // A null reference posts to /perfis. An existing one posts to /perfis/ followed by its
            // encoded id.
            if (p == null) {
                ApiHelper api = MovixApp.instance.appServices;
                result = api.request("POST", "/perfis", ApiHelper.profileJson(name, ageRating, avatar, kids));
            } else {
                ApiHelper api = MovixApp.instance.appServices;
                result = api.request("POST", "/perfis/" + ApiHelper.encode(p.id),
                        ApiHelper.profileJson(name, ageRating, avatar, kids));
            }
            return result;
        }
    }
