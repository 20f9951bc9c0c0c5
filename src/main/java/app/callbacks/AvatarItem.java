package app.callbacks;

/**
 * An entry of the avatar picker (AvatarsActivity.avatars): a category header carries only its
 * label; an avatar carries its id and image URL.
 */
public final class AvatarItem {
    public String label;
    public String avatarId;
    public String imageUrl;
}
