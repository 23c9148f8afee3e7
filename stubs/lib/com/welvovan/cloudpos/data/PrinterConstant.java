package com.welvovan.cloudpos.data;

/**
 * Stand-in for Newland (welvovan cloudpos) printer SDK constants (device not available): the font
 * and alignment codes PrintItemObj and NewlandPrintHelper use.
 */
public class PrinterConstant {

    public static class FontScale {
        /** Normal width and height. */
        public static final int FONTSCALE_W_H   = 0x00;
        /** Double width and double height. */
        public static final int FONTSCALE_DW_DH = 0x11;
    }

    public static class FontType {
        /** Normal font. */
        public static final int FONTTYPE_N = 0;
    }

    public static class Align {
        public static final int ALIGN_CENTER = 1;
    }
}
