/*
 * Holds one printed row as text already laid out to width, plus a double-width flag; both are set
 * in the constructor and have no setters.
 */
package com.telvebex.commonandroidlib.print.entity;

/**
 * 打印的一行: 已按宽度排好的文字(以换行结尾)及是否倍宽
 */
public class RowBlock {

    private String content;
    private boolean doubleWidth;

    public RowBlock(String content, boolean doubleWidth) {
        this.content = content;
        this.doubleWidth = doubleWidth;
    }

    public String getContent() {
        return content;
    }

    public boolean isDoubleWidth() {
        return doubleWidth;
    }

    /**
     * 只有空白的行
     */
    public boolean isEmptyRow() {
        // Trim drops spaces and the ending line break, so a row of only blanks counts as empty.
        return content.trim().length() == 0;
    }
}
