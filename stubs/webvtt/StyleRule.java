// Stand-in for media3 internals: WebvttCssStyle.
package webvtt;

import java.util.Set;

/**
 * Fields start zero or null, unlike media3's unspecified defaults.
 */
public class StyleRule {
    public String targetId;
    public String targetTag;
    public Set<String> targetClasses;
    public String targetVoice;
    public String fontFamily;
    public boolean hasFontColor;
    public int fontColor;
    public boolean hasBackgroundColor;
    public int backgroundColor;
    public int underline;
    public int bold;
    public int italic;
    public int fontSizeUnit;
    public float fontSize;
    public int rubyPosition;
    public boolean combineUpright;
}
