/*
 * One adapter serves four lists, and every overridden method switches on kind the same way,
 * casting host to the activity that owns that list. Kinds 0 to 2 read avatars, comments or
 * profiles straight from the host at call time. The default kind draws a fixed 36-key keyboard of
 * letters and digits. Item views get fresh click listeners each time they are bound, so a listener
 * always holds the item currently at that position.
 */
package app.callbacks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravio.app.ui.AvatarsActivity;
import com.braravio.app.ui.CommentsActivity;
import com.braravio.app.ui.ProfilesActivity;
import com.braravio.app.ui.SearchActivity;

import util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Adaptador único das listas. kind: 0 = avatares, 1 = comentários, 2 = perfis, outro = teclado. */
public final class MultiViewAdapter extends z1.y_2 {

    /**
     * host must be the activity matching this value: AvatarsActivity for 0, CommentsActivity for
     * 1, ProfilesActivity for 2, and SearchActivity for the keyboard's first key. Otherwise the
     * cast throws ClassCastException.
     */
    public final int kind;
    public final BaseActivity host;

    public MultiViewAdapter(BaseActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final int a() {
        switch (kind) {
            case 0: return ((AvatarsActivity) host).avatars.size();
            case 1: return ((CommentsActivity) host).comments.size();
            case 2: return ((ProfilesActivity) host).profiles.size();
            default: return 36;
        }
    }

    @Override
    public int c(int position) {
        // Only avatars have two view types: entries without an avatarId yield 0, and f builds a
        // plain heading TextView for them. Every other entry yields 1 and gets the inflated cell.
        switch (kind) {
            case 0: {
                AvatarItem g = (AvatarItem) ((AvatarsActivity) host).avatars.get(position);
                return g.avatarId == null ? 0 : 1; // 0 = rótulo de secção, 1 = célula
            }
            default: return super.c(position);
        }
    }

    @Override
    public final z1.W_2 f(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0: {
                View v;
                // The heading is built in code with 8dp start, 18dp top and 6dp bottom padding.
                // Both types share EmptyViewHolder, so binding reaches the views through the
                // holder's item view.
                if (viewType == 0) {
                    TextView t = new TextView(parent.getContext(), null, 0, 2131952078);
                    v = t;
                    v.setLayoutParams(new z1.G_2(-1, -2));
                    t.setGravity(Gravity.CENTER_VERTICAL);
                    t.setPadding(ViewUtils.dp(parent.getContext(), 8), ViewUtils.dp(parent.getContext(), 18), 0, ViewUtils.dp(parent.getContext(), 6));
                } else {
                    v = LayoutInflater.from(parent.getContext()).inflate(2131558474, parent, false);
                }
                return new EmptyViewHolder(v);
            }
            case 1:
                return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(2131558476, parent, false));
            case 2:
                return new ProfileCellHolder(LayoutInflater.from(parent.getContext()).inflate(2131558481, parent, false));
            default:
                return new TextHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(2131558479, parent, false));
        }
    }

    @Override
    public final void e(z1.W_2 holder, int position) {
        switch (kind) {
            case 0: {
                AvatarsActivity a = (AvatarsActivity) host;
                AvatarItem g = (AvatarItem) a.avatars.get(position);
                View item = holder.a_2;
                // Headings only set their label. A cell is marked selected when its avatarId
                // equals selectedAvatarId, and a null selectedAvatarId marks none because equals
                // is called on the non-null avatarId.
                if (g.avatarId == null) {
                    ((TextView) item).setText(g.label);
                } else {
                    View card = item.findViewById(2131361904);
                    card.setSelected(g.avatarId.equals(a.selectedAvatarId));
                    card.setOnClickListener(new ActionClickListener(this, 1, g));
                    ViewUtils.loadImage((ImageView) item.findViewById(2131361903), g.imageUrl);
                }
                return;
            }
            case 1: {
                CommentHolder c = (CommentHolder) holder;
                CommentsActivity a = (CommentsActivity) host;
                Comment comment = (Comment) a.comments.get(position);
                View item = c.a_2;
                Context context = item.getContext();
                boolean reply = comment.parentId != null;
                // respostas ficam recuadas e com avatar menor
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
                // Both branches set the margin, so a holder that was bound to a reply earlier
                // loses its indent when it is rebound to a top-level comment.
                params.setMarginStart(reply ? ViewUtils.dp(context, 48) : 0);
                item.setLayoutParams(params);
                int size = ViewUtils.dp(context, reply ? 28 : 36);
                TextView initial = c.initialView;
                initial.getLayoutParams().width = size;
                initial.getLayoutParams().height = size;
                ImageView avatar = c.avatarView;
                avatar.getLayoutParams().width = size;
                avatar.getLayoutParams().height = size;
                ViewUtils.loadImage(avatar, comment.avatarUrl);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                // Negative colour codes go through Math.abs before the modulo, e.g. -7 and 13 both
                // pick index 1, so PALETTE_COLORS needs at least 6 entries.
                circle.setColor(ProfilesActivity.PALETTE_COLORS[Math.abs(comment.color) % 6]);
                initial.setBackground(circle);
                // The first character is upper-cased in the device locale, and an empty author
                // name shows ? instead.
                initial.setText(comment.author.isEmpty() ? "?" : comment.author.substring(0, 1).toUpperCase(Locale.getDefault()));
                c.nameView.setText(comment.author);
                c.teamBadgeView.setVisibility(comment.team ? View.VISIBLE : View.GONE);
                long createdAt = comment.createdAt;
                String age;
                // A createdAt of 0 or less shows no age. Otherwise elapsed time is cut to whole
                // minutes and stepped up: 90 minutes gives 1 h, and 1500 minutes is 25 hours,
                // which gives 1 dia. Thirty days or more prints the date as dd/MM/yy, and a future
                // timestamp yields negative minutes and so agora.
                if (createdAt <= 0L) {
                    age = "";
                } else {
                    long minutes = (System.currentTimeMillis() - createdAt) / 60000L;
                    if (minutes < 1L) {
                        age = "agora";
                    } else if (minutes < 60L) {
                        age = minutes + " min";
                    } else {
                        long hours = minutes / 60L;
                        if (hours < 24L) {
                            age = hours + " h";
                        } else {
                            long days = hours / 24L;
                            age = days < 30L
                                    ? days + (days == 1L ? " dia" : " dias")
                                    : new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(new Date(createdAt));
                        }
                    }
                }
                c.timeView.setText(age);
                // Text and spoiler cover always get opposite visibility, and the cover stays until
                // the comment's revealed flag is set.
                boolean hidden = comment.spoiler && !comment.revealed;
                TextView text = c.textView;
                text.setText(comment.text);
                text.setVisibility(hidden ? View.GONE : View.VISIBLE);
                View spoiler = c.spoilerView;
                spoiler.setVisibility(hidden ? View.VISIBLE : View.GONE);
                spoiler.setOnClickListener(new ActionClickListener(comment, 3, c));
                ImageView likeIcon = c.likeIcon;
                // The liked flag picks both the icon resource and its tint colour. A like count of
                // 0 or less shows empty text rather than 0.
                likeIcon.setImageResource(comment.liked ? 2131231007 : 2131231006);
                likeIcon.setImageTintList(ColorStateList.valueOf(context.getColor(comment.liked ? 2131099676 : 2131100430)));
                int likes = comment.likes;
                c.likeCountView.setText(likes > 0 ? String.valueOf(likes) : "");
                // Like, remove and reply share CommentActionListener, told apart by codes 0, 1 and
                // 2.
                c.likeButton.setOnClickListener(new CommentActionListener(this, comment, 0));
                View remove = c.removeButton;
                remove.setVisibility(!a.hasMorePages ? View.GONE : View.VISIBLE);
                remove.setOnClickListener(new CommentActionListener(this, comment, 1));
                c.replyButton.setOnClickListener(new CommentActionListener(this, comment, 2));
                return;
            }
            case 2: {
                ProfileCellHolder c = (ProfileCellHolder) holder;
                ProfilesActivity a = (ProfilesActivity) host;
                FormState profile = (FormState) a.profiles.get(position);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                View item = c.a_2;
                TextView initial = c.initialView;
                // The add entry draws an unfilled ring with a + and passes null to loadImage so no
                // avatar appears. Its name and content description are both Adicionar perfil.
                if (profile.isAddButton) {
                    circle.setColor(0);
                    circle.setStroke(ViewUtils.dp(item.getContext(), 2), -10193781);
                    initial.setText("+");
                    initial.setTextColor(-7035976);
                } else {
                    // Profile colours are clamped, not wrapped: 9 uses index 5 and -2 uses 0. The
                    // initial is upper-cased with the pt-BR locale, unlike comments, which use the
                    // device locale.
                    circle.setColor(ProfilesActivity.PALETTE_COLORS[Math.max(0, Math.min(5, profile.color))]);
                    initial.setText(profile.name.isEmpty() ? "?"
                            : profile.name.substring(0, 1).toUpperCase(Locale.forLanguageTag("pt-BR")));
                    initial.setTextColor(-1);
                }
                initial.setBackground(circle);
                ViewUtils.loadImage(c.avatarView, profile.isAddButton ? null : profile.avatarUrl);
                c.nameView.setText(profile.isAddButton ? "Adicionar perfil" : profile.name);
                c.kidsBadge.setVisibility(profile.kids ? View.VISIBLE : View.GONE);
                c.editBadge.setVisibility(!a.loading || profile.isAddButton ? View.GONE : View.VISIBLE);
                item.setContentDescription(!profile.isAddButton
                        ? profile.name + (profile.kids ? ", infantil" : "")
                        : "Adicionar perfil");
                // Every entry, the add entry included, gets an ActionClickListener with code 9 and
                // the profile.
                item.setOnClickListener(new ActionClickListener(this, 9, profile));
                return;
            }
            default: {
                TextHolder c = (TextHolder) holder;
                // Positions 0 to 25 give a to z, and 26 to 35 give 1 to 9 and then 0, e.g. 26 is 1
                // and 35 is 0. The label is upper-cased, but the listener receives the original
                // lowercase char.
                char key = "abcdefghijklmnopqrstuvwxyz1234567890".charAt(position);
                TextView keyView = c.textView;
                keyView.setText(String.valueOf(Character.toUpperCase(key)));
                keyView.setOnClickListener(new SearchKeyClickListener(this, key));
                if (position == 0) {
                    SearchActivity a = (SearchActivity) host;
                    // The flag is set before posting, so binding position 0 again later, for
                    // example after scrolling back, posts no second ViewActionRunnable.
                    if (!a.initialFocusDone) {
                        a.initialFocusDone = true;
                        keyView.post(new ViewActionRunnable(keyView, 2));
                    }
                }
                return;
            }
        }
    }
}
