package app.attrs;

public abstract class AttrIds {
    /**
     * Raw attribute resource ids; change these only together with the code that reads them.
     */
    public static final int[] colorAttrs = {2130969223, 2130969655};
    public static final int[] styleableAttrs = {16842931, 2130969235, 2130969236, 2130969237, 2130969286, 2130969296, 2130969297};
}
