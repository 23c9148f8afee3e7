/*
 * Collects a receipt as an ordered list of rows. Each column is split into rows by
 * PrintStringColumn, and repeat-character lines are sized from the builder's width.
 */
package com.telvebex.commonandroidlib.print.builder;

import com.telvebex.commonandroidlib.print.entity.PrintStringColumn;
import com.telvebex.commonandroidlib.print.entity.RowBlock;

import java.util.ArrayList;

/**
 * 小票内容: 按行(RowBlock)依次加入
 */
public class PrintStringBuilder {

    /**
     * 每行的半角字符数
     */
    private int width;
    private ArrayList<RowBlock> arrRowBlock = new ArrayList<RowBlock>();

    public PrintStringBuilder(int width) {
        this.width = width;
    }

    /**
     * 加入一栏,文字超出宽度时占多行
     */
    public void addColumn(PrintStringColumn column) {
        arrRowBlock.addAll(column.getRowBlocks());
    }

    /**
     * 加入一行由同一字符组成的行,如分隔线
     */
    public void addLineRepeatChar(char c) {
        addLineRepeatChar(c, false);
    }

    public void addLineRepeatChar(char c, boolean doubleWidth) {
        int count = doubleWidth ? width / 2 : width;
        // The number of copies is the half-width positions divided by the char's width: width 32
        // gives 32 '-' but only 16 of a non-ASCII char, and double width halves the count again.
        arrRowBlock.add(new RowBlock(PrintStringColumn.repeat(c, count / PrintStringColumn.charWidth(c)) + "\n", doubleWidth));
    }

    public ArrayList<RowBlock> getArrRowBlock() {
        return arrRowBlock;
    }
}
