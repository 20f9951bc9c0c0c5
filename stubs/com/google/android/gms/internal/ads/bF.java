// Stand-in for media3 internals: AsynchronousMediaCodecAdapter (G = initialize, b = release).
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.view.Surface;

import codec.QueueingWorker;
import models.InfoRecord;

public class bF {
    /**
     * Keeps none of its arguments, unlike media3's adapter, which holds and drives the codec.
     */
    public bF(MediaCodec codec, HandlerThread callbackThread, QueueingWorker worker, InfoRecord extras) {
    }

    public static void G(bF adapter, MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
    }

    public void b() {
    }
}
