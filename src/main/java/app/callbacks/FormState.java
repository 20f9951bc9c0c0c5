package app.callbacks;

/**
 * A profile of GET /perfis (the profiles screen), as CallbackAdapter kind 10 fills it; isAddButton marks the
 * trailing "Adicionar" cell.
 */
public class FormState {
    public String id;
    public String name;
    public boolean kids;
    /** The palette index (cor). */
    public int color;
    public String avatarUrl;
    public String avatarId;
    /** The account's main profile (principal). */
    public boolean main;
    public boolean isAddButton;
}
