/*
 * Maps an InputStream to a PendingResult through Cs.j0, using the mode fixed at construction.
 * Modes 0 and 1 both wrap the stream and the Vb in a bm; any other mode reads the stream into the
 * Vb's E field and returns that Vb.
 */
package com.google.android.gms.internal.ads;

import app.concurrent.PendingResult;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Il implements aw {
    public final int a;
    public final Vb b;

    public Il(Vb vb, int n) {
        this.a = n;
        this.b = vb;
    }

    @Override
    public final PendingResult k(Object object) throws IOException {
        int n = this.a;
        InputStream inputStream = (InputStream) object;
        switch (n) {
            case 1:
                return Cs.j0(new bm(inputStream, this.b));
            case 0:
                return Cs.j0(new bm(inputStream, this.b));
            default: {
                // Reads the whole stream as UTF-8 text into the target
                String string = new String(tv.a(inputStream), StandardCharsets.UTF_8);
                Vb vb = this.b;
                // Writes into the Vb passed to the constructor, so every holder of that object
                // sees the text.
                vb.E = string;
                return Cs.j0(vb);
            }
        }
    }
}
