// Stands in for Glide's DefaultImageHeaderParser.Reader.EndOfFileException.
package imagereader;

import java.io.IOException;

public class EndOfStreamException extends IOException {
}
