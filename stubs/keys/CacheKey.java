// Stand-in for Glide internals: Key.
package keys;

import java.security.MessageDigest;

public interface CacheKey {
    void updateDigest(MessageDigest messageDigest);
}
