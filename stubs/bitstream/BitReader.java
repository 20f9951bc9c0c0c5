// Stand-in for media3 internals: ParsableBitArray.
package bitstream;

public class BitReader {
    public byte[] data;
    public int position;

    public BitReader(byte[] data, int length, int kind, byte unused) {
        // The length is ignored, so reads stop only at the array's end.
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, position++) {
            value = (value << 1) | ((data[position / 8] >> (7 - position % 8)) & 1);
        }
        return value;
    }

    public void skipBits(int count) {
        position += count;
    }
}
