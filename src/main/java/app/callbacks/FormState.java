package app.callbacks;

/**
 * Mutable bag of comment form fields, with no validation of its own.
 */
public class FormState {
    public String title;
    public String body;
    public boolean spoiler;
    public int color;
    public String avatarUrl;
    public String authorName;
    public boolean liked;
    public boolean team;

    // A profile of GET /perfis (the profiles screen), as CallbackAdapter kind 10 fills it: a id, b nome,
    // c infantil, d cor (palette index), e avatar (image URL), f avatarId, g principal (the account's main
    // profile), h the trailing "Adicionar" cell.
    public String a;
    public String b;
    public boolean c;
    public int d;
    public String e;
    public String f;
    public boolean g;
    public boolean h;

    public FormState() {
    }

    /** A copy of profile's a..h, for the views that read a profile under other names. */
    protected FormState(FormState profile) {
        this.a = profile.a;
        this.b = profile.b;
        this.c = profile.c;
        this.d = profile.d;
        this.e = profile.e;
        this.f = profile.f;
        this.g = profile.g;
        this.h = profile.h;
    }
}
