// Stand-in for UMP internals: a tagged request value.
package holders;

public class TaggedValue {
    public TaggedValue(int kind) {
    }
}
