package app.callbacks;

/**
 * Mutable bag of comment form fields, with no validation of its own.
 */
public final class FormState {
    public String title;
    public String body;
    public boolean spoiler;
    public int color;
    public String avatarUrl;
    public String authorName;
    public boolean liked;
    public boolean team;
}
