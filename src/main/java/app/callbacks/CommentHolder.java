package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravio.app.R;

/**
 * Views of one comment row. The field names do not follow the ids they are bound to, so check the
 * id before using a field.
 */
public final class CommentHolder extends z1.W_2 {
        public final TextView statusView;
        public final TextView repliesView;
        public final TextView titleView;
        public final TextView authorView;
        public final TextView likesView;
        public final ImageView avatarView;
        public final ImageView badgeView;
        public final View actionsView;
        public final View dividerView;
        public final TextView dateView;
        public final TextView scoreView;
        public final TextView bodyView;
        // The same views under the names the comment row binding uses, by role: the avatar
        // initial, author name, team badge, age, text, spoiler cover, like button, heart, like
        // count, reply button and menu button (avatarView is the avatar image under both names).
        public final TextView initialView;
        public final TextView nameView;
        public final TextView teamBadgeView;
        public final TextView timeView;
        public final TextView textView;
        public final TextView spoilerView;
        public final View likeButton;
        public final ImageView likeIcon;
        public final TextView likeCountView;
        public final TextView removeButton;
        public final View replyButton;

        /**
         * Every id must exist in the inflated layout, because findViewById returns null otherwise.
         */
        public CommentHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.author);
            avatarView = v.findViewById(R.id.verifiedBadge);
            authorView = v.findViewById(R.id.commentText);
            dateView = v.findViewById(R.id.moreInfo);
            scoreView = v.findViewById(R.id.likeCount);
            likesView = v.findViewById(R.id.myMenu);
            repliesView = v.findViewById(R.id.loveCount);
            actionsView = v.findViewById(R.id.divider);
            badgeView = v.findViewById(R.id.playIcon);
            bodyView = v.findViewById(R.id.listedTitle);
            statusView = v.findViewById(R.id.posterImage);
            dividerView = v.findViewById(R.id.date);
            initialView = titleView;
            nameView = authorView;
            teamBadgeView = dateView;
            timeView = scoreView;
            textView = likesView;
            spoilerView = repliesView;
            likeButton = actionsView;
            likeIcon = badgeView;
            likeCountView = bodyView;
            removeButton = statusView;
            replyButton = dividerView;
        }
    }
