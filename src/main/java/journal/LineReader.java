/*
 * Reads UTF-8 lines from a file stream through an 8192-byte buffer, where pos and end mark the
 * unread bytes. A line inside the buffer is decoded directly. A line that crosses the buffer end
 * is built up in out across refills. Locking on the stream keeps readLine and close from
 * interleaving.
 */
package journal;

import com.google.android.gms.internal.ads.u3_2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

// Leitor de linhas com buffer de bytes para ler o diário linha a linha.
public final class LineReader implements Closeable {
    public final FileInputStream stream;
    public final Charset charset;
    public byte[] buf;
    public int pos;
    public int end;

    public LineReader(FileInputStream bytes, Charset charset) {
        // Only UTF-8 is accepted; any other charset fails at construction.
        if (!charset.equals(Encodings.UTF_8)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = bytes;
        this.charset = charset;
        this.buf = new byte[8192];
    }

    public final String readLine() throws IOException {
        FileInputStream bytes = stream;
        synchronized (bytes) {
            byte[] buf = this.buf;
            // A null buffer marks the reader as closed.
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= end) {
                int n = buf.length;
                int read = stream.read(buf, 0, n);
                // End of stream raises EOFException instead of returning null.
                if (read == -1) {
                    throw new EOFException();
                }
                pos = 0;
                end = read;
            }
            for (int i = pos; i != end; i++) {
                byte[] buf2 = this.buf;
                if (buf2[i] == 10) {
                    int start = pos;
                    // Drops a CR before the LF, so "ab\r\n" yields "ab". An empty line gives "".
                    int lineEnd = (i == start || buf2[i - 1] != 13) ? i : i - 1;
                    String line = new String(buf2, start, lineEnd - start, charset.name());
                    pos = i + 1;
                    return line;
                }
            }
            // Reached when no LF is left in the buffer. The leftover bytes go into out, sized with
            // 80 bytes of headroom.
            u3_2 out = new u3_2(this, (end - pos) + 80);
            while (true) {
                byte[] buf3 = this.buf;
                out.write(buf3, pos, end - pos);
                end = -1;
                byte[] buf4 = this.buf;
                int n = buf4.length;
                int read = stream.read(buf4, 0, n);
                if (read == -1) {
                    // A last line with no LF raises EOFException and is not returned.
                    throw new EOFException();
                }
                pos = 0;
                end = read;
                for (int i = 0; i != end; i++) {
                    byte[] buf5 = this.buf;
                    if (buf5[i] == 10) {
                        int start = pos;
                        if (i != start) {
                            out.write(buf5, start, i - start);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public final void close() throws IOException {
        FileInputStream bytes = stream;
        synchronized (bytes) {
            // Calling close a second time does nothing.
            if (buf != null) {
                buf = null;
                stream.close();
            }
        }
    }
}
