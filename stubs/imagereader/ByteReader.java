// Stands in for Glide's DefaultImageHeaderParser.Reader (package-private in Glide).
package imagereader;

import java.io.IOException;

public interface ByteReader {
    short readByte() throws IOException;

    long skipBytes(long total) throws IOException;

    int readUnsignedShort() throws IOException;

    int readFully(int length, byte[] bytes) throws IOException;
}
