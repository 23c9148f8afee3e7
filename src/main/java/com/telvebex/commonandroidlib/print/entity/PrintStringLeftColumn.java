/*
 * Column whose text sits at the left: align places the padding, made of the fill character, after
 * the line.
 */
package com.telvebex.commonandroidlib.print.entity;

/**
 * 靠左的一栏
 */
public class PrintStringLeftColumn extends PrintStringColumn {

    public PrintStringLeftColumn(String text, char fill, int width) {
        super(text, fill, width, false);
    }

    @Override
    protected String align(String line, int padding, char fill) {
        return line + repeat(fill, padding);
    }
}
