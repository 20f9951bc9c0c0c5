// Stand-in for media3-extractor internals: DefaultExtractorsFactory.ExtensionLoader.
package app.dispatch;

import java.lang.reflect.Constructor;

public class ExtensionLoader {
    /**
     * Always throws, as if the extension were absent from the classpath.
     */
    public Constructor<?> resolveConstructor() throws ClassNotFoundException {
        throw new ClassNotFoundException();
    }
}
