package com.braravio.app.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.R;

import app.callbacks.BaseActivity;
import app.callbacks.Comment;
import app.callbacks.CommentPostCallback;
import app.callbacks.CommentPostTask;
import app.callbacks.CommentsActionListener;
import app.callbacks.CommentsFetchTask;
import app.callbacks.CommentsLoadCallback;
import app.callbacks.CommentsScrollListener;
import app.callbacks.MultiViewAdapter;
import app.support.AsyncRunner;

import java.util.ArrayList;

/**
 * A title's comments (extras "titulo" = title id, "nome" = title name): pages of GET /comentarios
 * by sort (most liked or recent) loaded as the list scrolls, posting a comment or a reply, likes,
 * deleting one's own and reporting others'. Some field names don't tell what they hold; the
 * comments at each say it.
 */
public class CommentsActivity extends BaseActivity {
    /** Reasons for reporting a comment, as sent ("motivo"); SPAM_REASON_LABELS shows them in the same order. */
    public static final String[] SPAM_REASON_KEYS = {"spam", "ofensivo", "spoiler", "outro"};
    public static final String[] SPAM_REASON_LABELS = {"Spam ou propaganda", "Ofensivo ou desrespeitoso", "Spoiler sem aviso", "Outro motivo"};
    public static final String[] LABELS = SPAM_REASON_LABELS;

    /** The title id (extra "titulo"). */
    public String titleFilter;
    public String titleName;
    /** Top-level comments, each followed by its replies. */
    public final ArrayList<Comment> comments = new ArrayList<>();
    public MultiViewAdapter commentAdapter;
    /** Counts the loads started; an answer to an older one is dropped. */
    public int requestGeneration;
    public boolean loading;
    public int page = 1;
    /** The number of pages ("paginas"). */
    public int pageSize = 1;
    public int commentCount;
    /** The user can comment here (and reply). */
    public boolean hasMorePages;
    /** The sort: most liked ("curtidos") when true, recent ("recentes") otherwise. */
    public boolean sortPopular = true;
    /** The comment being answered, or null. */
    public Comment replyTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        titleFilter = getIntent().getStringExtra("titulo");
        titleName = getIntent().getStringExtra("nome");
        ((TextView) findViewById(R.id.comments_subtitle)).setText(titleName);

        RecyclerView list = findViewById(R.id.comments_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        commentAdapter = new MultiViewAdapter(this, 1);
        list.setAdapter(commentAdapter);
        list.addOnScrollListener(new CommentsScrollListener(this, layoutManager));

        findViewById(R.id.comments_back).setOnClickListener(new CommentsActionListener(this, 0));
        findViewById(R.id.comments_sort_recent).setOnClickListener(new CommentsActionListener(this, 1));
        findViewById(R.id.comments_sort_liked).setOnClickListener(new CommentsActionListener(this, 2));
        findViewById(R.id.comments_send).setOnClickListener(new CommentsActionListener(this, 3));
        findViewById(R.id.comments_reply_cancel).setOnClickListener(new CommentsActionListener(this, 4));
        updateTitleCount();
        updateSortTabs();
        loadComments(true);
    }

    /**
     * Loads a page: the first one again when reset (the list is emptied and the loading view
     * shows), else page, which the scroll listener has just moved on.
     */
    public void loadComments(boolean reset) {
        requestGeneration++;
        loading = true;
        if (reset) {
            page = 1;
            comments.clear();
            commentAdapter.notifyDataSetChanged();
            showLoading();
        }
        AsyncRunner.runAsync(new CommentsFetchTask(this, sortPopular, page), new CommentsLoadCallback(this, requestGeneration, reset, page));
    }

    /** Picks the sort (true = most liked) and loads its first page. */
    public void setOnlyUnread(boolean popular) {
        sortPopular = popular;
        updateSortTabs();
        loadComments(true);
    }

    private void updateSortTabs() {
        findViewById(R.id.comments_sort_liked).setSelected(sortPopular);
        findViewById(R.id.comments_sort_recent).setSelected(!sortPopular);
        ((TextView) findViewById(R.id.comments_sort_liked)).setTextColor(getColor(sortPopular ? R.color.accent : R.color.text_secondary));
        ((TextView) findViewById(R.id.comments_sort_recent)).setTextColor(getColor(!sortPopular ? R.color.accent : R.color.text_secondary));
    }

    /**
     * Posts the text of the compose bar, as a reply when a comment is being answered. markSpoiler
     * marks it as spoiler (the answer to the server's confirmation); confirmed sends it as
     * confirmed, so the server doesn't ask again.
     */
    public void submitComment(boolean markSpoiler, boolean confirmed) {
        CheckBox spoiler = findViewById(R.id.comments_spoiler);
        if (markSpoiler) spoiler.setChecked(true);
        String text = ((EditText) findViewById(R.id.comments_input)).getText().toString();
        String replyId = replyTarget != null ? replyTarget.id : null;
        AsyncRunner.runAsync(new CommentPostTask(this, text, spoiler.isChecked(), replyId, confirmed), new CommentPostCallback(this));
    }

    /** Empties the compose bar after a comment is posted. */
    public void clearCompose() {
        ((EditText) findViewById(R.id.comments_input)).setText("");
        ((CheckBox) findViewById(R.id.comments_spoiler)).setChecked(false);
    }

    /** Answers a comment (the banner above the compose bar names its author), or stops answering (null). */
    public void setReplyTarget(Comment comment) {
        replyTarget = comment;
        findViewById(R.id.comments_reply_banner).setVisibility(comment != null ? 0 : 8);
        if (comment != null) {
            ((TextView) findViewById(R.id.comments_reply_text)).setText("Respondendo a " + comment.author);
            findViewById(R.id.comments_input).requestFocus();
        }
    }

    /** Redraws the row of a comment whose state changed. */
    public void updateCommentRow(Comment comment) {
        int index = comments.indexOf(comment);
        if (index >= 0) commentAdapter.notifyItemChanged(index);
    }

    /** The screen title with the number of comments, e.g. "Comentários (12)". */
    public void updateTitleCount() {
        ((TextView) findViewById(R.id.comments_title)).setText(commentCount > 0 ? "Comentários (" + commentCount + ")" : "Comentários");
    }

    /** True when the list already holds the comment with this id. */
    public boolean containsCommentFrom(String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) return true;
        }
        return false;
    }
}
