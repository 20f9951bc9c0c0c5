// Stand-in for Glide internals: SafeKeyGenerator.PoolableDigestContainer.
package hashing;

import java.security.MessageDigest;

public class DigestHolder {
    public MessageDigest messageDigest;
}
