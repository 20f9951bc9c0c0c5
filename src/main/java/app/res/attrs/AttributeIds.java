package app.res.attrs;

public abstract class AttributeIds {
    /**
     * Entries are in ascending numeric order; keep that order when adding or removing ids.
     */
    public static final int[] attributeIds =
            new int[]{
                    0x010100c4,
                    0x010100eb,
                    0x010100f1,
                    0x7f0401e3,
                    0x7f0401e4,
                    0x7f0401e5,
                    0x7f0401e6,
                    0x7f0401e7,
                    0x7f040292,
                    0x7f0403cd,
                    0x7f040419,
                    0x7f040424
            };
}
