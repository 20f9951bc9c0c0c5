/*
 * Tests the Profiles screen: choosing a profile, creating, editing and deleting profiles through
 * the grid and its dialogs, and picking avatars through AvatarsActivity's result. openProfiles
 * logs in and creates a second profile, "Kids", on the server so that Start opens Profiles, then
 * waits until the grid shows it. It also sets the token field that serverProfiles reads, so it
 * runs first in the tests that use serverProfiles. Grid cells are found by scrolling the
 * RecyclerView one position at a time and matching the card title. Server state is read from GET
 * /perfis, and the assertions expect the main profile at index 0 and the others in creation order.
 */
package com.braravio.app.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.AppTest;
import com.braravio.app.MovixApp;
import com.braravio.app.R;
import com.braravio.app.ui.AvatarsActivity;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.ProfilesActivity;
import com.braravio.app.ui.StartActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 7-9: choose, create, edit, delete a profile and pick its avatar, on the Profiles screen Start opens. */
public class ProfilesTest extends AppTest {
    /**
     * Set by openProfiles and read by serverProfiles and waitForMainAvatar. The last test keeps
     * its own local token instead.
     */
    private String token;

    /** Logged in with the main profile and "Kids": Start opens Profiles, which lists them. */
    private ProfilesActivity openProfiles() throws Exception {
        token = loggedInAs("ana@example.com");
        // A second profile is what makes Start open Profiles instead of Home.
        api("POST", "/perfis", new JSONObject().put("nome", "Kids").put("infantil", true).put("cor", 2).put("avatar", ""),
                token);
        Robolectric.buildActivity(StartActivity.class).setup();
        ProfilesActivity profiles = next(ProfilesActivity.class);
        // Waits for the server's list to arrive. Until then the grid may hold only the main
        // profile or nothing.
        waitUntil("the profiles show", () -> texts(profiles).contains("Kids"));
        return profiles;
    }

    /**
     * Like cellOrNull, but a missing cell fails the test with every text on screen, which shows
     * what the grid held instead.
     */
    private static View cell(ProfilesActivity activity, String name) {
        View cell = cellOrNull(activity, name);
        if (cell == null) {
            throw new AssertionError("no cell " + name + " in " + texts(activity));
        }
        return cell;
    }

    /** The grid cell showing that name (scrolled to), null when there is none. */
    private static View cellOrNull(ProfilesActivity activity, String name) {
        // Only laid-out children can be searched, so each adapter position is scrolled to in turn.
        RecyclerView grid = activity.findViewById(R.id.profiles_grid);
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            grid.scrollToPosition(position);
            // Idling the main looper lets the RecyclerView lay out after the scroll, before its
            // children are read.
            shadowOf(Looper.getMainLooper()).idle();
            // Every attached child is checked, not only the one at the current position, so a
            // match already on screen is found early.
            for (int i = 0; i < grid.getChildCount(); i++) {
                View child = grid.getChildAt(i);
                if (((TextView) child.findViewById(R.id.item_card_title)).getText().toString().equals(name)) {
                    return child;
                }
            }
        }
        // Reached only after every position has been scrolled to without a matching title. An
        // empty adapter gives null at once.
        return null;
    }

    private JSONArray serverProfiles() throws Exception {
        return api("GET", "/perfis", null, token).getJSONArray("perfis");
    }

    @Test
    public void choosingAProfileStoresItAndOpensHome() throws Exception {
        ProfilesActivity profiles = openProfiles();
        assertTrue(texts(profiles), texts(profiles).contains("Adicionar perfil"));
        // Index 1 is Kids, created right after the main profile.
        String kidsId = serverProfiles().getJSONObject(1).getString("id");

        cell(profiles, "Kids").performClick();
        next(HomeActivity.class);
        // The tapped cell's profile id is what the container stores as the current profile.
        assertEquals(kidsId, MovixApp.instance.container.getProfileId());
        assertTrue(MovixApp.instance.container.isKidsProfile());
        // Later calls are the profile's: what it adds to My List is not the main profile's.
        MovixApp.instance.appServices.request("PUT", "/minha-lista/f3", null);
        // The app's own requests go out as Kids, so the item lands in Kids' list: one item there,
        // and none in the main profile's list read with the test's token.
        assertEquals(1, MovixApp.instance.appServices.request("GET", "/minha-lista", null).getJSONArray("itens").length());
        assertEquals(0, api("GET", "/minha-lista", null, token).getJSONArray("itens").length());
    }

    @Test
    public void aProfileIsCreatedEditedAndDeleted() throws Exception {
        ProfilesActivity profiles = openProfiles();
        // Two more profiles make four: main, Kids, Leo and Mia.
        for (String name : new String[] {"Leo", "Mia"}) {
            api("POST", "/perfis", new JSONObject().put("nome", name).put("cor", 1).put("avatar", ""), token);
        }
        // The grid does not see profiles added on the server by itself, so the screen is asked to
        // fetch them again.
        profiles.loadProfiles();
        waitUntil("the profiles show", () -> cellOrNull(profiles, "Mia") != null);
        cell(profiles, "Adicionar perfil").performClick();
        AlertDialog create = dialog(profiles, "Novo perfil");
        ((EditText) create.findViewById(R.id.input_name)).setText("Rui");
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the new profile shows", () -> cellOrNull(profiles, "Rui") != null);
        // Rui makes five profiles, the maximum, which is why the add cell disappears.
        assertEquals(5, serverProfiles().length());
        // At the maximum (5) there is nothing to add.
        assertNull(cellOrNull(profiles, "Adicionar perfil"));

        // Manage mode: a tap edits.
        profiles.findViewById(R.id.btn_add_profile).performClick();
        // Idling lets the grid rebind in manage mode, so the next tap edits instead of choosing.
        shadowOf(Looper.getMainLooper()).idle();
        cell(profiles, "Rui").performClick();
        AlertDialog edit = dialog(profiles, "Editar perfil");
        assertEquals("Rui", ((EditText) edit.findViewById(R.id.input_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.input_name)).setText("Rui Jr");
        ((CheckBox) edit.findViewById(R.id.check_kids)).setChecked(true);
        ((ViewGroup) edit.findViewById(R.id.palette)).getChildAt(4).performClick();
        // Saves the new name, the kids flag and the fifth palette swatch. The test expects palette
        // child 4 to be stored as cor 4.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the edited profile shows", () -> cellOrNull(profiles, "Rui Jr") != null);
        // Index 4 is Rui, the fifth profile created.
        JSONObject saved = serverProfiles().getJSONObject(4);
        assertEquals("Rui Jr", saved.getString("nome"));
        assertTrue(saved.getBoolean("infantil"));
        assertEquals(4, saved.getInt("cor"));

        cell(profiles, "Rui Jr").performClick();
        // The edit dialog's neutral button asks for deletion, and a confirmation dialog named
        // after the profile follows.
        dialog(profiles, "Editar perfil").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        dialog(profiles, "Apagar “Rui Jr”?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the profile leaves the list", () -> cellOrNull(profiles, "Rui Jr") == null);
        assertEquals(4, serverProfiles().length());
        // Back at four profiles, the add cell returns.
        assertNotNull(cellOrNull(profiles, "Adicionar perfil"));
    }

    @Test
    public void anAvatarPickedInTheDialogIsSavedWithTheProfile() throws Exception {
        ProfilesActivity profiles = openProfiles();
        profiles.findViewById(R.id.btn_add_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In manage mode, tapping Kids opens its edit dialog rather than choosing it.
        cell(profiles, "Kids").performClick();
        AlertDialog edit = dialog(profiles, "Editar perfil");
        edit.findViewById(R.id.avatar_pick).performClick();

        // The avatar control starts the picker for a result. The test takes that request instead
        // of letting Robolectric start it.
        ShadowActivity.IntentForResult request = shadowOf(profiles).getNextStartedActivityForResult();
        // Kids is a kids profile, so the picker is told to offer only kids avatars.
        assertTrue(request.intent.getBooleanExtra("infantil", false));
        AvatarsActivity avatars = Robolectric.buildActivity(AvatarsActivity.class, request.intent).setup().get();
        waitUntil("the kids avatars show", () -> texts(avatars).contains("Bichos"));
        // Only the kids categories are offered: "Bichos" shows and "Clássicos" does not.
        assertFalse(texts(avatars), texts(avatars).contains("Clássicos"));
        RecyclerView grid = avatars.findViewById(R.id.avatars_grid);
        grid.getChildAt(2).findViewById(R.id.avatar_item).performClick();
        // Choosing an avatar sets the result and finishes the picker.
        assertTrue(avatars.isFinishing());
        // Hands the picker's result back to ProfilesActivity as the platform would on return, so
        // the open edit dialog receives the chosen avatar.
        shadowOf(profiles).receiveResult(request.intent, shadowOf(avatars).getResultCode(),
                shadowOf(avatars).getResultIntent());

        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The third avatar in the kids picker is saved as a6 on Kids.
        waitUntil("the avatar is saved", () -> "a6".equals(serverProfiles().getJSONObject(1).optString("avatarId")));
    }

    /** Picks the avatar at that place of the picker the screen started, and hands the result back. */
    private static void pickAvatar(Activity caller, int position) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        AvatarsActivity avatars = Robolectric.buildActivity(AvatarsActivity.class, request.intent).setup().get();
        RecyclerView grid = avatars.findViewById(R.id.avatars_grid);
        // Waits until the grid has more children than position, so the child at that index exists.
        waitUntil("the avatars show", () -> grid.getChildCount() > position);
        grid.getChildAt(position).findViewById(R.id.avatar_item).performClick();
        // Delivers the picker's result code and intent to the caller, as a real return from the
        // picker would.
        shadowOf(caller).receiveResult(request.intent, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
    }

    /**
     * Index 0 of the server's list is the account's main profile.
     */
    private void waitForMainAvatar(String id) {
        waitUntil("the account's avatar is " + id,
                () -> id.equals(serverProfiles().getJSONObject(0).optString("avatarId")));
    }

    @Test
    public void theAccountsAvatarIsSavedFromProfiles() throws Exception {
        ProfilesActivity profiles = openProfiles();
        profiles.findViewById(R.id.btn_add_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) profiles.findViewById(R.id.profiles_grid)).getChildAt(0).performClick();
        // Position 2 in the full, non-kids picker gives a2, while the same position gave a6 in the
        // kids picker above, because the pickers list different sets.
        pickAvatar(profiles, 2);
        waitForMainAvatar("a2");
    }

    @Test
    public void aProfileDeletedOnAnotherDeviceSendsTheAppBackToStart() throws Exception {
        // A local token that shadows the field; this test does not use openProfiles.
        String token = loggedInAs("ana@example.com");
        String kids = api("POST", "/perfis", new JSONObject().put("nome", "Kids").put("infantil", true).put("cor", 2)
                .put("avatar", ""), token).getJSONObject("perfil").getString("id");
        // Stores Kids as the current profile directly, as an earlier run would have left it.
        MovixApp.instance.container.saveProfile(kids, 2, "Kids", true);
        // Deleting on the server leaves the stored profile id stale.
        api("DELETE", "/perfis/" + kids, null, token);
        // Home's next call carries the deleted profile: the server answers 409 perfil_invalido.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Home's failed call sends the app back to Start.
        nextIntent(StartActivity.class);
        // The stale profile is cleared.
        assertEquals("", MovixApp.instance.container.getProfileId());
        // The login token is kept: only the profile is dropped, not the session.
        assertNotNull(((android.content.SharedPreferences) MovixApp.instance.container.prefs).getString("token", null));
    }
}
