package app.callbacks;

/**
 * A cell of the profiles grid (MultiViewAdapter kind 2): a profile of the list (FormState) under
 * the names the cell reads. Its click hands it on as the FormState it copies.
 */
public final class ProfileItem extends FormState {
    public final boolean isAddButton;
    public final int colorIndex;
    public final String name;
    public final boolean kids;

    public ProfileItem(FormState profile) {
        super(profile);
        this.isAddButton = profile.h;
        this.colorIndex = profile.d;
        this.name = profile.b;
        this.kids = profile.c;
        this.avatarUrl = profile.e;
    }
}
