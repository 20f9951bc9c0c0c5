// Stand-in for appcompat internals: the framework-side menu an action mode prepares.
package menus;

public class InternalMenu {
}
