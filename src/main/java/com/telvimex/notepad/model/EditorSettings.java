package com.telvimex.notepad.model;

/**
 * How the editor shows a note. The style, font and size are kept as strings: the style and font as
 * positions in R.array.textStyle and R.array.typeface, the size as an entry of R.array.textSize.
 */
public class EditorSettings {

    public int backgroundColor;
    public int textColor;
    public int lineColor;
    public String textStyle;
    public String font;
    public String textSize;
    /** Position in R.array.array_cursor_location. */
    public int cursorLocation;
}
