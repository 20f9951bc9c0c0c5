// Stand-in for library internals: the cache a kind-15 DispatchHolder holds.
package maps;

public class ItemCache {
}
