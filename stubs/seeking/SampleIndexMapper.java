// Stand-in for media3-extractor internals: BinarySearchSeeker.SeekTimestampConverter.
package seeking;

public interface SampleIndexMapper {
    long timeUsToSampleIndex(long timeUs);
}
