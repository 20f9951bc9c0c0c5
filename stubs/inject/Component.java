// Stands in for a Dagger-style component with a parent.
package inject;

public class Component {
    public Object parent;
}
