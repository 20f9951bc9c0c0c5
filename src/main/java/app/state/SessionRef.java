/*
 * Bundles an owner, index and offset into final fields assigned once by the constructor.
 */
package app.state;

import model.Owner;

public final class SessionRef {
    public final Owner owner;
    public final int index;
    public final long offset;

    public SessionRef(Owner owner, int index, long offset) {
        this.owner = owner;
        this.index = index;
        this.offset = offset;
    }
}
