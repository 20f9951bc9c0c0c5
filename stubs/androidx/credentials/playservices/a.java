// Stand-in for emoji2 internals: the emoji span factory.
package androidx.credentials.playservices;

public class a {
}
