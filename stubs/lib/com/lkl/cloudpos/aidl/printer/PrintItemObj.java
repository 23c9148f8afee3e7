package com.lkl.cloudpos.aidl.printer;

/**
 * Stand-in for Lakala (lkl cloudpos) printer SDK class (device not available): one print line with
 * its font size and alignment. Service and app share one process here, so it is handed
 * over as it is, not through a Parcel.
 */
public class PrintItemObj {

    public enum ALIGN {
        LEFT, CENTER
    }

    private String  text;
    private int     fontSize;
    private ALIGN   align;

    public PrintItemObj(String text, int fontSize) {
        this(text, fontSize, false, ALIGN.LEFT);
    }

    /**
     * Weight, underline, word wrap, line height, letter spacing and left margin shape the line on
     * paper; the text file the stand-in printer writes has no place for them.
     */
    public PrintItemObj(String text, int fontSize, boolean isBold, ALIGN align) {
        this.text = text;
        this.fontSize = fontSize;
        this.align = align;
    }

    public PrintItemObj(String text, int fontSize, boolean isBold, ALIGN align, boolean isUnderline,
                        boolean isWordWrap, int lineHeight, int letterSpacing, int marginLeft) {
        this(text, fontSize, isBold, align);
    }

    public String getText() {
        return text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public ALIGN getAlign() {
        return align;
    }
}
