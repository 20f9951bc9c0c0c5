// Stand-in for media3 internals: ParsableByteArray.
package media;

public class PacketBuffer {
    public byte[] data = new byte[0];
    public int position;

    public int readUnsignedByte() {
        return data[position++] & 255;
    }

    public void skipBytes(int count) {
        // Unchecked here; media3 throws for a position past the limit.
        position += count;
    }

    public int bytesLeft() {
        return data.length - position;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
