package app.callbacks;

import com.braravio.app.ui.CommentsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import json.JsonUtils;

import org.json.JSONObject;

/**
 * Plain holder for one comment parsed from the API. All fields are public and mutable, and
 * fromJson fills them.
 */
public final class Comment {
    public String id;
    /** The parent comment's id, null for a top-level comment. */
    public String parentId;
    public String author;
    public int color;
    public String avatarUrl;
    public boolean team;
    public String text;
    public boolean spoiler;
    public int likes;
    public boolean liked;
    public boolean mine;
    /** The text shows: the user's own comment, or a spoiler the user revealed. */
    public boolean revealed;
    public long createdAt;
    public boolean reserved;

    /**
     * Missing keys never throw: strings fall back to "" (author to "Usuário"), numbers to 0 and
     * flags to false.
     */
    public static Comment fromJson(String parentId, JSONObject o) {
        Comment c = new Comment();
        c.id = o.optString("id");
        c.parentId = parentId;
        c.author = o.optString("autor", "Usuário");
        c.color = o.optInt("cor");
        c.avatarUrl = JsonUtils.optStringOrNull("avatar", o);
        c.team = o.optBoolean("equipe");
        c.text = o.optString("texto");
        c.spoiler = o.optBoolean("spoiler");
        c.likes = o.optInt("curtidas");
        c.liked = o.optBoolean("curti");
        c.mine = o.optBoolean("meu");
        // revealed starts as a copy of mine and is not tied to it afterwards.
        c.revealed = c.mine;
        String iso = o.optString("criadoEm");
        String[] labels = CommentsActivity.LABELS;
        long t = 0;
        // If the timestamp is empty or cannot be parsed, the exception is swallowed and createdAt
        // stays 0. Text after the seconds, such as ".123Z", is ignored by parse.
        try {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            // Timestamps are read as UTC, whatever the device time zone is.
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = f.parse(iso);
            if (d != null) t = d.getTime();
        } catch (Exception ignored) {}
        c.createdAt = t;
        return c;
    }
}
