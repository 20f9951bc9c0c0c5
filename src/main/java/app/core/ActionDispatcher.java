/*
 * A multi-purpose holder whose behaviour is chosen by the int kind set in its constructor, with
 * two untyped slots, payload and target, whose types depend on that kind. Each method casts the
 * slots to the types it needs, so it works only on an instance built by the matching constructor;
 * otherwise the cast throws ClassCastException. onResult and onError branch on kind to update
 * account, comment, search or player screens after a request. The remaining methods parse
 * program-table packets, hash cache keys, query work tags, test child-view bounds and fail pending
 * results, each relying on the slot contents its constructor set.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.emoji2.text.v_2;
import androidx.emoji2.text.x_2;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.ads.J1_2;
import com.google.android.gms.internal.ads.K2_2;
import com.google.android.gms.internal.ads.pD;
import com.braravio.app.MovixApp;
import com.braravio.app.ui.AccountActivity;
import com.braravio.app.ui.CommentsActivity;
import com.braravio.app.ui.PlayerActivity;
import com.braravio.app.ui.SearchActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.api.ApiHelper;

import app.callbacks.Comment;
import app.callbacks.DeferredTask;
import app.callbacks.DialogClickListener;

import app.dispatch.DispatchTask;
import app.dispatch.StatusPoller;
import app.ui.UiUtils;

import app.support.AppState;
import app.support.ResultCallback;

import catalog.ApiException;
import catalog.MediaItem;

import org.json.JSONObject;

import apierrors.StatusException;
import appset.AppSetClient;
import appset.FallbackClient;
import bitstream.BitReader;
import bitstream.ExtractorSink;
import factories.ObjectFactory;
import gmsapi.ClientSettings;
import hashing.DigestHolder;
import json.JsonUtils;
import keys.CacheKey;
import layout.BoundsCallback;
import media.PacketBuffer;
import pools.PoolFactory;
import sections.ProgramTableReader;
import session.SessionManager;
import sqlquery.SqlQuery;
import strings.StringAppender;
import tasks.TaskCompletion;
import text.NumberAppender;
import transport.ConstraintLayoutConfig;
import transport.CustomMeasureView;
import transport.StreamExtractor;
import util.Hex;
import util.SimpleLruCache;

public final class ActionDispatcher implements androidx.emoji2.text.n_2, ConstraintLayoutConfig, ResultCallback {
	/**
	 * Fixed at construction; onError, onResult and toString switch on it, and other methods
	 * silently assume it.
	 */
	public final int kind;
	public Object payload;
	public Object target;

	/**
	 * Kind 15: target is an AppSetClient and payload is a process-wide FallbackClient, created
	 * lazily under the class lock so concurrent constructions share one instance; the application
	 * context keeps that singleton from holding the caller's context.
	 */
	public ActionDispatcher(Context context) {
		this.kind = 15;
		ClientSettings settings = ClientSettings.DEFAULT;
		this.target = new AppSetClient(context, settings);
		FallbackClient fallback;
		synchronized (FallbackClient.class) {
			if (FallbackClient.instance == null) {
				FallbackClient.instance = new FallbackClient(context.getApplicationContext());
			}
			fallback = FallbackClient.instance;
		}
		this.payload = fallback;
	}

	@Override
	public void onEvent(TimestampAdjuster timeAdjuster, ExtractorSink extractorSink, K2_2 trackIds) {
	}

	/**
	 * Needs the kind 10 constructor. The packet is ignored unless its first byte is 0 and the next
	 * byte has its top bit (mask 128) set. After 6 more header bytes, the rest is split into
	 * 4-byte entries, and integer division drops any 1 to 3 trailing bytes: 14 bytes left gives 3
	 * entries.
	 */
	@Override
	public void parsePacket(PacketBuffer packet) {
		if (packet.readUnsignedByte() != 0) {
			return;
		}
		if ((packet.readUnsignedByte() & 128) == 0) {
			return;
		}
		packet.skipBytes(6);
		int entryCount = packet.bytesLeft() / 4;
		StreamExtractor streamExtractor = (StreamExtractor) this.payload;
		// Each 4-byte entry: 16-bit program number, 3 reserved bits, 13-bit PID.
		for (int i = 0; i < entryCount; i++) {
			// The same 4-byte BitReader buffer is refilled and rewound for every entry, so its
			// position must be reset before each read.
			BitReader bitReader = (BitReader) this.target;
			packet.readBytes(bitReader.data, 0, 4);
			bitReader.setPosition(0);
			int programNumber = bitReader.readBits(16);
			bitReader.skipBits(3);
			// Program number 0 registers nothing; its 13-bit field is skipped so the reader stays
			// aligned.
			if (programNumber == 0) {
				bitReader.skipBits(13);
			} else {
				int pid = bitReader.readBits(13);
				// Only a PID with no reader yet gets one and raises pendingSectionCount, so a PID
				// repeated in the table is counted once.
				if (streamExtractor.readers.get(pid) == null) {
					streamExtractor.readers.put(pid, new CustomMeasureView(new ProgramTableReader(streamExtractor, pid)));
					streamExtractor.pendingSectionCount++;
				}
			}
		}
		// Drops whatever reader is keyed under PID 0 once all entries are read.
		streamExtractor.readers.remove(0);
	}

	@Override
	public Object d() {
		return (x_2) this.target;
	}

	/**
	 * Kinds 16 and 17 let the activity handle the error first and toast its message otherwise.
	 * Kind 18 reacts only if this query is still the screen's latest, so errors from superseded
	 * searches are ignored. Any other kind runs the payload Runnable unless the player is
	 * finishing or destroyed, so playback continues after a failed request.
	 */
	@Override
	public void onError(ApiException error) {
		switch (this.kind) {
			case 16:
				AccountActivity accountActivity = (AccountActivity) this.payload;
				if (accountActivity.handleApiError(error)) {
					return;
				}
				UiUtils.toast(accountActivity, error.getMessage());
				break;
			case 17:
				CommentsActivity commentsActivity = (CommentsActivity) this.payload;
				if (commentsActivity.handleApiError(error)) {
					return;
				}
				UiUtils.toast(commentsActivity, error.getMessage());
				break;
			case 18:
				SearchActivity searchActivity = (SearchActivity) this.payload;
				if (((String) this.target).equals(searchActivity.lastQuery)) {
					// Clearing lastQuery before handleError means a later result or error for the
					// same query no longer matches.
					searchActivity.lastQuery = "";
					searchActivity.handleError(error, new DeferredTask(searchActivity, 3));
				}
				break;
			default:
				PlayerActivity playerActivity = (PlayerActivity) this.target;
				if (playerActivity.isFinishing() || playerActivity.isDestroyed()) {
					return;
				}
				((Runnable) this.payload).run();
				break;
		}
	}

	/**
	 * Returns true without adding a span when emojiData.c has the 4 bit set. Otherwise the text is
	 * wrapped once per instance: a Spannable is used directly, anything else is copied into a
	 * SpannableString.
	 */
	@Override
	public boolean f(CharSequence charSequence, int start, int end, androidx.emoji2.text.u_2 emojiData) {
		if ((emojiData.c & 4) > 0) {
			return true;
		}
		if (((x_2) this.target) == null) {
			this.target = new x_2(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
		}
		((androidx.credentials.playservices.a) this.payload).getClass();
		v_2 span = new v_2(emojiData);
		((x_2) this.target).setSpan(span, start, end, 33);
		return true;
	}

	/**
	 * For the kind 8 builder: appends "name=value", for example addParam(3, "id") adds "id=3";
	 * toString later joins these entries.
	 */
	public void addParam(Object value, String name) {
		((ArrayList) this.target).add(NumberAppender.join(name, "=", String.valueOf(value)));
	}

	/**
	 * Posts a DispatchTask with code 17 to the Handler in target; with no Handler, the result is
	 * dropped.
	 */
	public void dispatchResult(pD result) {
		synchronized (result) {
		}
		Handler handler = (Handler) this.target;
		if (handler != null) {
			handler.post(new DispatchTask(this, 17, result));
		}
	}

	/**
	 * Walks from fromIndex toward toIndex, excluding toIndex: 0 to 3 visits 0, 1, 2 and 3 to 0
	 * visits 3, 2, 1. It returns the first child that passes the check with preferredFlags, or
	 * else the last child that passes with acceptableFlags, or null. A flag value of 0 skips that
	 * check. The single bounds object in payload is overwritten for each child, so calls must not
	 * overlap.
	 */
	public View findViewInRange(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
		BoundsCallback callback = (BoundsCallback) this.target;
		int parentStart = callback.getParentStart();
		int parentEnd = callback.getParentEnd();
		int step = toIndex > fromIndex ? 1 : -1;
		View view = null;
		while (fromIndex != toIndex) {
			View child = callback.getChildAt(fromIndex);
			int childStart = callback.getChildStart(child);
			int childEnd = callback.getChildEnd(child);
			J1_2 bounds = (J1_2) this.payload;
			bounds.b = parentStart;
			bounds.c = parentEnd;
			bounds.d = childStart;
			bounds.e = childEnd;
			if (preferredFlags != 0) {
				bounds.a = preferredFlags;
				if (bounds.a()) {
					return child;
				}
			}
			if (acceptableFlags != 0) {
				bounds.a = acceptableFlags;
				if (bounds.a()) {
					view = child;
				}
			}
			fromIndex += step;
		}
		return view;
	}

	/**
	 * Uses the cache in target and the pool in payload. On a miss the key is digested with a
	 * pooled holder, which the finally block returns even if digesting throws. The hash is
	 * hex-encoded into the shared Hex.CHAR_BUFFER under its lock, because that buffer is reused by
	 * every caller. The result is then stored back in the cache.
	 */
	public String getHashKey(CacheKey key) {
		String str;
		synchronized (((SimpleLruCache) this.target)) {
			str = (String) ((SimpleLruCache) this.target).get(key);
		}
		if (str == null) {
			DigestHolder holder = (DigestHolder) ((FallbackClient) this.payload).acquire();
			try {
				key.updateDigest(holder.messageDigest);
				byte[] hash = holder.messageDigest.digest();
				char[] buffer = Hex.CHAR_BUFFER;
				synchronized (buffer) {
					// Each byte becomes two characters, high nibble first; masking with 255 makes
					// the byte unsigned, so -1 (0xFF) gives index 15 rather than a negative index.
					for (int i = 0; i < hash.length; i++) {
						byte b = hash[i];
						int index = i * 2;
						char[] digits = Hex.DIGITS;
						buffer[index] = digits[(b & 255) >>> 4];
						buffer[index + 1] = digits[b & 15];
					}
					str = new String(buffer);
				}
			} finally {
				((FallbackClient) this.payload).release(holder);
			}
		}
		synchronized (((SimpleLruCache) this.target)) {
			((SimpleLruCache) this.target).put(key, str);
		}
		return str;
	}

	/**
	 * Binds the id, or SQL NULL when it is null, to the single placeholder, and reads one distinct
	 * tag per row; NULL tag values are kept as null list entries. The finally block closes the
	 * cursor and releases the pooled query even if reading throws.
	 */
	public ArrayList getTags(String workSpecId) {
		SqlQuery sqlQuery = SqlQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
		if (workSpecId == null) {
			sqlQuery.bindNull(1);
		} else {
			sqlQuery.bindString(workSpecId, 1);
		}
		WorkDb database = (WorkDb) this.target;
		database.b();
		Cursor cursor = database.m(sqlQuery, null);
		try {
			ArrayList tags = new ArrayList(cursor.getCount());
			while (cursor.moveToNext()) {
				tags.add(cursor.isNull(0) ? null : cursor.getString(0));
			}
			return tags;
		} finally {
			cursor.close();
			sqlQuery.release();
		}
	}

	/**
	 * Applies the same bounds setup as findViewInRange to a single view, with one fixed flag
	 * value.
	 */
	public boolean isFullyVisible(View view) {
		BoundsCallback callback = (BoundsCallback) this.target;
		int parentStart = callback.getParentStart();
		int parentEnd = callback.getParentEnd();
		int childStart = callback.getChildStart(view);
		int childEnd = callback.getChildEnd(view);
		J1_2 bounds = (J1_2) this.payload;
		bounds.b = parentStart;
		bounds.c = parentEnd;
		bounds.d = childStart;
		bounds.e = childEnd;
		bounds.a = 24579;
		return bounds.a();
	}

	/**
	 * Needs kind 7. Both weak maps are copied under their own locks and completed outside them, so
	 * completion callbacks that change the maps cannot disturb the iteration. An entry is
	 * completed when forceAll is set or its Boolean value is true; task completions fail with a
	 * StatusException that wraps status.
	 */
	public void completeAll(boolean forceAll, Status status) {
		HashMap results;
		synchronized (((Map) this.target)) {
			results = new HashMap((Map) this.target);
		}
		HashMap completions;
		synchronized (((Map) this.payload)) {
			completions = new HashMap((Map) this.payload);
		}
		for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
			if (forceAll || ((Boolean) entry.getValue()).booleanValue()) {
				((BasePendingResult) entry.getKey()).z(status);
			}
		}
		for (Map.Entry entry2 : (Set<Map.Entry>) completions.entrySet()) {
			if (forceAll || ((Boolean) entry2.getValue()).booleanValue()) {
				((TaskCompletion) entry2.getKey()).setException(new StatusException(status));
			}
		}
	}

	@Override
	public void onResult(Object obj) {
		switch (this.kind) {
			case 16:
				JSONObject accountResponse = (JSONObject) obj;
				SessionManager container = MovixApp.instance.container;
				String name = (String) this.target;
				((SharedPreferences) container.prefs).edit().putString("name", name).apply();
				int state = AccountActivity.STATE_DEFAULT;
				AccountActivity accountActivity = (AccountActivity) this.payload;
				accountActivity.renderHeader(name);
				UiUtils.toast(accountActivity, "Nome atualizado.");
				break;
			case 17:
				Boolean deleted = (Boolean) obj;
				CommentsActivity commentsActivity = (CommentsActivity) this.payload;
				if (!commentsActivity.isFinishing() && !commentsActivity.isDestroyed()) {
					String[] reasonKeys = CommentsActivity.SPAM_REASON_KEYS;
					commentsActivity.setReplyTarget(null);
					ArrayList comments = commentsActivity.comments;
					// Iterating backwards keeps the indexes still to be visited valid after a
					// removal. For example, with [A, B replying to A, C] and target A, C is kept,
					// B is removed at 1 and A at 0; each removal lowers commentCount by one, never
					// below 0.
					for (int size = comments.size() - 1; size >= 0; size--) {
						Comment comment = (Comment) comments.get(size);
						// Drop the removed comment together with its replies.
						if (comment == ((Comment) this.target) || ((Comment) this.target).id.equals(comment.parentId)) {
							comments.remove(size);
							commentsActivity.commentAdapter.notifyItemRemoved(size);
							commentsActivity.commentCount = Math.max(0, commentsActivity.commentCount - 1);
						}
					}
					commentsActivity.updateTitleCount();
					// When nothing is left, the empty message wording depends on hasMorePages.
					if (comments.isEmpty()) {
						commentsActivity.showErrorMessage(commentsActivity.hasMorePages ? "Ainda não há comentários. Seja o primeiro!" : "Ainda não há comentários.", null);
					} else {
						commentsActivity.hideLoading();
					}
					UiUtils.toast(commentsActivity, "Comentário apagado.");
				}
				break;
			case 18:
				JSONObject searchResponse = (JSONObject) obj;
				SearchActivity searchActivity = (SearchActivity) this.payload;
				String query = (String) this.target;
				// Results for a query that is no longer the latest are discarded; the items come
				// from the "itens" array.
				if (query.equals(searchActivity.lastQuery)) {
					ArrayList items = MediaItem.listFromJson2(searchResponse.optJSONArray("itens"));
					searchActivity.searchCount = items.size();
					searchActivity.resultsAdapter.setItems(items);
					if (items.isEmpty()) {
						searchActivity.showErrorMessage("Nada encontrado para “" + query + "”.", null);
					} else {
						searchActivity.hideLoading();
					}
				}
				break;
			default:
				JSONObject unlockResponse = (JSONObject) obj;
				PlayerActivity playerActivity = (PlayerActivity) this.target;
				if (playerActivity.isFinishing() || playerActivity.isDestroyed()) {
					return;
				}
				// "liberado" defaults to true, so a missing flag or a missing "pedido" id runs
				// onUnlocked at once.
				String requestId = JsonUtils.optStringOrNull("pedido", unlockResponse);
				boolean unlocked = unlockResponse.optBoolean("liberado", true);
				Runnable onUnlocked = (Runnable) this.payload;
				if (unlocked || requestId == null) {
					onUnlocked.run();
				} else {
					// Hours defaults to 2; 1 gives the singular text and 3 gives "3 horas". The
					// dialog cannot be dismissed with back or an outside tap, and polling starts
					// 3000 ms later on the main handler.
					int hours = unlockResponse.optInt("horas", 2);
					StatusPoller prompt = new StatusPoller();
					prompt.pollTask = new DeferredTask(prompt, 8);
					prompt.owner = playerActivity;
					prompt.payload = requestId;
					prompt.onReleased = onUnlocked;
					String hoursText = hours == 1 ? "1 hora" : hours + " horas";
					AlertDialog.Builder builder = new AlertDialog.Builder(playerActivity).setTitle("Libere no celular");
					String message = StringAppender.concat("Abra o Cinevia no celular conectado à sua conta e toque em “Assistir” no aviso que aparece.\n\nUm anúncio curto no celular libera ",
							hoursText, " sem anúncios nesta TV.");
					builder.setMessage(message);
					builder.setCancelable(false);
					builder.setNegativeButton("Voltar", new DialogClickListener(prompt, 8));
					prompt.dialog = builder.create();
					prompt.dialog.show();
					AppState.mainHandler.postDelayed((DeferredTask) prompt.pollTask, 3000L);
				}
				break;
		}
	}

	/**
	 * Kind 3 prints two Insets as lower and upper bounds; kind 8 prints the payload's simple class
	 * name and the addParam entries, separated by commas.
	 */
	@Override
	public String toString() {
		switch (this.kind) {
			case 3:
				return "Bounds{lower=" + ((Insets) this.target) + " upper=" + ((Insets) this.payload) + "}";
			case 8:
				StringBuilder sb = new StringBuilder(100);
				sb.append(this.payload.getClass().getSimpleName());
				sb.append('{');
				ArrayList arrayList = (ArrayList) this.target;
				int size = arrayList.size();
				for (int i = 0; i < size; i++) {
					sb.append((String) arrayList.get(i));
					if (i < size - 1) {
						sb.append(", ");
					}
				}
				sb.append('}');
				return sb.toString();
			default:
				return super.toString();
		}
	}

	public ActionDispatcher(Object payload, int kind, Object target) {
		this.kind = kind;
		this.payload = payload;
		this.target = target;
	}

	/**
	 * The boolean is never read; the parameter gives this constructor a signature distinct from
	 * the three-argument one.
	 */
	public ActionDispatcher(Object target, Object payload, int kind, boolean unused) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	/**
	 * Kind 8: collects addParam entries for toString.
	 */
	public ActionDispatcher(Object owner) {
		this.kind = 8;
		this.payload = owner;
		this.target = new ArrayList();
	}

	/**
	 * Kind 0: target is the database and payload an EntityWriter bound to it.
	 */
	public ActionDispatcher(WorkDatabase_Impl database) {
		this.kind = 0;
		this.target = database;
		this.payload = new EntityWriter(database, 6);
		new SharedStatement(database, 20);
	}

	/**
	 * Kind 6 leaves both slots null. Kind 7 creates the two synchronized weak maps that
	 * completeAll reads. Kind 9 creates a cache and a thread-safe pool of 10. Any other kind gets
	 * a DataOutputStream in payload that writes into the ByteArrayOutputStream in target, starting
	 * at 512 bytes and growing as needed.
	 */
	public ActionDispatcher(int kind) {
		this.kind = kind;
		switch (kind) {
			case 6:
				return;
			case 7:
				this.target = Collections.synchronizedMap(new WeakHashMap());
				this.payload = Collections.synchronizedMap(new WeakHashMap());
				break;
			case 9:
				this.target = new SimpleLruCache(0, 1000L);
				this.payload = PoolFactory.threadSafe(10, new ObjectFactory(17));
				break;
			default:
				ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
				this.target = stream;
				this.payload = new DataOutputStream(stream);
				break;
		}
	}

	/**
	 * Kind 19: target supplies child bounds, and one reused bounds object in payload starts with
	 * flags set to 0.
	 */
	public ActionDispatcher(BoundsCallback callback) {
		this.kind = 19;
		this.target = callback;
		J1_2 bounds = new J1_2();
		bounds.a = 0;
		this.payload = bounds;
	}

	/**
	 * Kind 10: the 4-byte BitReader buffer matches the entry size that parsePacket reads.
	 */
	public ActionDispatcher(StreamExtractor streamExtractor) {
		this.kind = 10;
		this.payload = streamExtractor;
		this.target = new BitReader(new byte[4], 4, 5, (byte) 0);
	}
}
