/*
 * Caches the twelve views of one comment row, looked up once when the holder is built. Binding
 * code can then reach each view through a field instead of searching the row every time. Each
 * field holds whatever view sits under its id in the inflated layout.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravio.app.R;

/**
 * Views of one comment row, named by their role. Some ids don't tell the role (R.id.author is the
 * avatar initial), so check the id before using a field.
 */
public final class CommentHolder extends z1.W_2 {
        public final TextView initialView;
        public final ImageView avatarView;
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
         * The view passed in must be an inflated comment row. Any id missing from that layout
         * leaves its field null.
         */
        public CommentHolder(View v) {
            super(v);
            initialView = v.findViewById(R.id.author);
            avatarView = v.findViewById(R.id.verifiedBadge);
            nameView = v.findViewById(R.id.commentText);
            teamBadgeView = v.findViewById(R.id.moreInfo);
            timeView = v.findViewById(R.id.likeCount);
            textView = v.findViewById(R.id.myMenu);
            spoilerView = v.findViewById(R.id.loveCount);
            likeButton = v.findViewById(R.id.divider);
            likeIcon = v.findViewById(R.id.playIcon);
            likeCountView = v.findViewById(R.id.listedTitle);
            removeButton = v.findViewById(R.id.posterImage);
            replyButton = v.findViewById(R.id.date);
        }
    }
