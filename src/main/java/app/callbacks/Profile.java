package app.callbacks;

/**
 * A profile of the list (FormState) under the names the profile dialog (ProfilesActivity
 * showProfileDialog) reads: id the palette index (cor), avatarKey the avatar id, nome, isJunior
 * (infantil) and avatarUrl. Save and delete still read it as a FormState.
 */
public final class Profile extends FormState {
    public final int id;
    public final String avatarKey;
    public final String nome;
    public final boolean isJunior;

    public Profile(FormState profile) {
        super(profile);
        this.id = profile.d;
        this.avatarKey = profile.f;
        this.nome = profile.b;
        this.isJunior = profile.c;
        this.avatarUrl = profile.e;
    }
}
