// Stand-in for media3 internals: ParsableByteArray as the WebVTT parser reads it.
package mediautil;

import java.nio.charset.Charset;

public class ByteReader {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public void seek(int position) {
        this.position = position;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public String readString(int length, Charset charset) {
        String text = new String(data, position, length, charset);
        position += length;
        return text;
    }

    /**
     * Only '\n' ends a line here; media3 also splits at a lone '\r' and skips a byte-order mark.
     */
    public String readLine(Charset charset) {
        if (position >= limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != '\n') {
            end++;
        }
        String line = new String(data, position, end - position, charset);
        position = end < limit ? end + 1 : end;
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }
}
