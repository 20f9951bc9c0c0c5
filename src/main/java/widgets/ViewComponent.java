/*
 * A final, empty subclass of ComponentBase that adds no members.
 */
package widgets;

import base.ComponentBase;

public final class ViewComponent extends ComponentBase {
}
