// Stand-in for Glide internals: a FactoryPools.Factory picked by kind.
package factories;

public class ObjectFactory {
    public ObjectFactory(int kind) {
    }
}
