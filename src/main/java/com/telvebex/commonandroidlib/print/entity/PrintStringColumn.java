/*
 * Wraps text into rows no wider than the capacity, measured in half-width positions, and lets the
 * subclass place each row's padding.
 */
package com.telvebex.commonandroidlib.print.entity;

import java.util.ArrayList;

/**
 * 一栏文字: 按宽度排版,超出宽度时折到下一行,不足处用填充字符补齐。
 * 宽度以半角字符计,非ASCII字符(中文等)占两个位置;倍宽时可用宽度减半。
 */
public abstract class PrintStringColumn {

    private String text;
    private char fill;
    private int width;
    private boolean doubleWidth;

    public PrintStringColumn(String text, char fill, int width, boolean doubleWidth) {
        this.text = text == null ? "" : text;
        this.fill = fill;
        this.width = width;
        this.doubleWidth = doubleWidth;
    }

    /**
     * 把一段文字补齐到可用宽度
     *
     * @param padding 需补的位置数
     */
    protected abstract String align(String line, int padding, char fill);

    public static int charWidth(char c) {
        return c < 128 ? 1 : 2;
    }

    public static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    public ArrayList<RowBlock> getRowBlocks() {
        // Double-width printing halves the positions, so width 32 holds 16 ASCII chars per row.
        int capacity = doubleWidth ? width / 2 : width;
        ArrayList<RowBlock> rows = new ArrayList<RowBlock>();
        int start = 0;
        // A do-while, so that empty text still yields one row made only of fill.
        do {
            int end = start;
            int lineWidth = 0;
            // 每行至少放一个字符
            while (end < text.length() && (end == start || lineWidth + charWidth(text.charAt(end)) <= capacity)) {
                lineWidth += charWidth(text.charAt(end));
                end++;
            }
            String line = text.substring(start, end);
            // Padding is clamped at zero, which is needed only when a single char is wider than
            // the capacity. Example: width 5 and text "中文字" give "中文" with padding 1, then "字"
            // with padding 3.
            rows.add(new RowBlock(align(line, Math.max(0, capacity - lineWidth), fill) + "\n", doubleWidth));
            start = end;
        } while (start < text.length());
        return rows;
    }
}
