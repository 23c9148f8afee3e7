/*
 * Centers by splitting the padding, with the odd extra position going on the right.
 */
package com.telvebex.commonandroidlib.print.entity;

/**
 * 居中的一栏
 */
public class PrintStringCenterColumn extends PrintStringColumn {

    public PrintStringCenterColumn(String text, char fill, int width) {
        this(text, fill, width, false);
    }

    public PrintStringCenterColumn(String text, char fill, int width, boolean doubleWidth) {
        super(text, fill, width, doubleWidth);
    }

    @Override
    protected String align(String line, int padding, char fill) {
        // Padding 5 gives 2 fill chars on the left and 3 on the right.
        return repeat(fill, padding / 2) + line + repeat(fill, padding - padding / 2);
    }
}
