// Stands in for a Dagger-style Provider (get).
package inject;

public interface InstanceFactory {
    Object create();
}
