// Stands in for a Dagger-style marker interface (no member is called).
package inject;

public interface Resolver {
}
