/*
 * Renderer that turns a metadata stream into timed metadata updates for the owning player. z pulls
 * one buffer at a time, decodes it with the format's decoder, flattens nested entries through
 * decodeMetadata, and keeps at most one pending item until the playback position reaches its time.
 * Due items are delivered through outputHandler when a looper was given, otherwise directly, and
 * renderMetadata merges them into the player's metadata and queues events. x, q and s reset or
 * re-base the shared pending state and start time as streams change, seek or stop.
 */
package media.renderer;

import A0.C_2;
import A0.Y_2;

import Y1.e_2;
import Y1.f;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.gk;

import java.util.ArrayList;

import m0.A_2;
import m0.B_2;
import m0.n_2;
import m0.y_2;
import m0.z_2;

import p0.k_2;

import app.state.d_2;
import app.state.t_2;
import app.state.w_2;

public final class MetadataRenderer extends d_2 implements Handler.Callback {
    public final a decoderFactory;
    public f decoder;
    public final t_2 owner;
    /**
     * Null when the constructor got no looper; renderMetadata then runs synchronously inside z.
     */
    public final Handler outputHandler;
    /**
     * Decoded metadata waiting for its time; its w field is relative to presentationStartTimeUs.
     */
    public B_2 pendingMetadata;
    /**
     * Starts as a sentinel for "unset"; x replaces it with the stream offset and q restores the
     * sentinel.
     */
    public long presentationStartTimeUs;
    /**
     * Copied from the format's s field on each format read and stamped onto every buffer before
     * decoding.
     */
    public long subsampleOffsetUs;
    public final Q0.a buffer = new Q0.a(1);
    public boolean inputEnded;
    public boolean outputEnded = false;

    public MetadataRenderer(t_2 owner, Looper looper) {
        super(5);
        this.owner = owner;
        this.outputHandler = looper == null ? null : new Handler(looper, this);
        this.decoderFactory = a.a;
        this.presentationStartTimeUs = -9223372036854775807L;
    }

    @Override
    public final int D(n_2 format) {
        // Accepted formats report 4 when their L field is 0 and 2 otherwise; rejected formats
        // report 0.
        if (this.decoderFactory.b(format)) {
            return d_2.a(format.L == 0 ? 4 : 2, 0, 0, 0);
        }
        return d_2.a(0, 0, 0, 0);
    }

    @Override
    public final String l() {
        return "MetadataRenderer";
    }

    @Override
    public final boolean p() {
        return true;
    }

    // Unwraps entries that carry nested metadata the factory can decode
    public final void decodeMetadata(B_2 metadata, ArrayList result) {
        // Entries whose own format the factory accepts are decoded again and their contents
        // flattened into result recursively; all others are added as they are, in order.
        int i = 0;
        while (true) {
            A_2[] entries = metadata.v;
            if (i >= entries.length) {
                return;
            }
            n_2 format = entries[i].b();
            if (format != null && this.decoderFactory.b(format)) {
                f entryDecoder = this.decoderFactory.a(format);
                byte[] data = entries[i].e();
                Q0.a inputBuffer = this.buffer;
                inputBuffer.p();
                inputBuffer.r(data.length);
                inputBuffer.z.put(data);
                inputBuffer.s();
                B_2 nested = entryDecoder.l(inputBuffer);
                if (nested != null) {
                    decodeMetadata(nested, result);
                }
            } else {
                // An entry with no format, or one the factory rejects, is kept unchanged.
                result.add(entries[i]);
            }
            i++;
        }
    }

    /**
     * Both values must be set, then the time becomes stream-relative: start 1,000,000 and time
     * 1,500,000 give 500,000.
     */
    public final long adjustTimestamp(long timeUs) {
        k_2.i(timeUs != -9223372036854775807L);
        k_2.i(this.presentationStartTimeUs != -9223372036854775807L);
        return timeUs - this.presentationStartTimeUs;
    }

    public final void renderMetadata(B_2 metadata) {
        t_2 listener = this.owner;
        w_2 player = listener.v;
        y_2 builder = player.A0_3.a();
        int i = 0;
        while (true) {
            A_2[] entries = metadata.v;
            if (i >= entries.length) {
                break;
            }
            // Each entry writes its fields into a copy of the player's current metadata, in entry
            // order, so later entries override earlier ones.
            entries[i].d(builder);
            i++;
        }
        player.A0_3 = new z_2(builder);
        z_2 updated = player.v();
        // Event 14 is queued only when the recomputed metadata differs from the last recorded
        // value; event 28 always carries the raw metadata.
        boolean changed = !updated.equals(player.j0);
        gk events = player.G;
        if (changed) {
            player.j0 = updated;
            events.c(14, new Y_2(listener, 12));
        }
        events.c(28, new Y_2(metadata, 13));
        events.b();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // z posts only what == 1; any other message means a wrong sender and throws.
        if (msg.what == 1) {
            renderMetadata((B_2) msg.obj);
            return true;
        }
        throw new IllegalStateException();
    }

    @Override
    public final boolean n() {
        return this.outputEnded;
    }

    /**
     * Drops pending output and the decoder and restores the start-time sentinel, so a later x
     * starts fresh.
     */
    @Override
    public final void q() {
        this.pendingMetadata = null;
        this.decoder = null;
        this.presentationStartTimeUs = -9223372036854775807L;
    }

    /**
     * Drops any undelivered metadata and clears both end flags, so reading resumes from the new
     * position.
     */
    @Override
    public final void s(long positionUs, boolean joining) {
        this.pendingMetadata = null;
        this.inputEnded = false;
        this.outputEnded = false;
    }

    @Override
    public final void x(n_2[] formats, long positionUs, long offsetUs, C_2 mediaPeriodId) {
        // Only the first format picks the decoder.
        n_2 format = formats[0];
        this.decoder = this.decoderFactory.a(format);
        B_2 pending = this.pendingMetadata;
        if (pending != null) {
            long startTimeUs = this.presentationStartTimeUs;
            long timeUs = pending.w;
            // Re-bases pending metadata to the new offset with its absolute time kept: old start
            // 1,000,000, w 200,000 and new offset 1,100,000 give 100,000.
            long adjustedTimeUs = startTimeUs + timeUs - offsetUs;
            this.pendingMetadata = timeUs != adjustedTimeUs ? new B_2(adjustedTimeUs, pending.v) : pending;
        }
        this.presentationStartTimeUs = offsetUs;
    }

    @Override
    public final void z(long positionUs, long elapsedRealtimeUs) {
        boolean more;
        B_2 ready;
        do {
            more = true;
            // New input is read only while nothing is pending, so at most one decoded item waits
            // at a time.
            if (!this.inputEnded && this.pendingMetadata == null) {
                Q0.a inputBuffer = this.buffer;
                inputBuffer.p();
                e_2 holder = this.x;
                holder.c();
                int result = y(holder, inputBuffer, 0);
                if (result == -4) {
                    // An end-of-stream flag ends input; buffers timed before G are read but not
                    // decoded.
                    if (inputBuffer.c(4)) {
                        this.inputEnded = true;
                    } else if (inputBuffer.B >= G) {
                        inputBuffer.E = this.subsampleOffsetUs;
                        inputBuffer.s();
                        B_2 decoded = this.decoder.l(inputBuffer);
                        if (decoded != null) {
                            ArrayList entries = new ArrayList(decoded.v.length);
                            decodeMetadata(decoded, entries);
                            if (!entries.isEmpty()) {
                                // Metadata is kept only if flattening left at least one entry,
                                // timed relative to the stream start.
                                this.pendingMetadata = new B_2(adjustTimestamp(inputBuffer.B), (A_2[]) entries.toArray(new A_2[0]));
                            }
                        }
                    }
                } else if (result == -5) {
                    // A format read carries no data; it only updates the offset stamped on later
                    // buffers.
                    n_2 format = (n_2) holder.x;
                    this.subsampleOffsetUs = format.s;
                }
            }
            B_2 pending = this.pendingMetadata;
            // Due when its time is at or before the adjusted position: start 1,000,000 and
            // position 1,300,000 emit an item at 250,000 but hold one at 400,000.
            if (pending == null || pending.w > adjustTimestamp(positionUs)) {
                more = false;
            } else {
                ready = this.pendingMetadata;
                Handler handler = this.outputHandler;
                // After a delivery the loop runs again, so several due items can go out in one
                // call; it stops once nothing is pending or the next item is not yet due.
                if (handler != null) {
                    handler.obtainMessage(1, ready).sendToTarget();
                } else {
                    renderMetadata(ready);
                }
                this.pendingMetadata = null;
            }
            // Output ends only after input has ended and the last pending item has been delivered.
            if (this.inputEnded && this.pendingMetadata == null) {
                this.outputEnded = true;
            }
        } while (more);
    }
}
