// Stand-in for library internals: the base class of a merged view component.
package base;

public class ComponentBase {
}
