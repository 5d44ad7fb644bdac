package radio.fm.web.tra.hover;

/**
 * Something that can change the hover menu's theme.
 */
public interface HoverThemer {

    void setTheme(HoverTheme theme);
}
