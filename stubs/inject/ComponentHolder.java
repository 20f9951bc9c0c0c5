// Stands in for a Dagger-style component holder.
package inject;

public class ComponentHolder {
    public ComponentHolder(Component component) {
    }
}
