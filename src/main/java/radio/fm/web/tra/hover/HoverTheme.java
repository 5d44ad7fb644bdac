package radio.fm.web.tra.hover;

/**
 * The colours of the hover menu: the accent and the base colour. Also the event the theme
 * manager posts on the bus when the theme changes.
 */
public class HoverTheme {

    private final int mAccentColor;
    private final int mBaseColor;

    public HoverTheme(int accentColor, int baseColor) {
        mAccentColor = accentColor;
        mBaseColor = baseColor;
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    public int getBaseColor() {
        return mBaseColor;
    }
}
