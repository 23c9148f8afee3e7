package com.welvovan.cloudpos.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvovan.cloudpos.data.PrinterConstant;

/**
 * One print line sent through a Parcel: text, font scale and type, alignment, underline and line
 * height.
 */
public class PrintItemObj implements Parcelable {

	private String text = null;

	private int fontScale = PrinterConstant.FontScale.FONTSCALE_W_H;
	private int fontType = PrinterConstant.FontType.FONTTYPE_N;

	public enum ALIGN {
		LEFT, CENTER, RIGHT
	}

	/**
	 * Public, so callers may assign it directly. A null value survives the Parcel round trip.
	 */
	public ALIGN align = ALIGN.LEFT;

	private boolean isUnderline = false;

	/**
	 * Constructors that do not set a field leave these defaults in place.
	 */
	private int lineHeight = 6; // for set line height between each print line

	public PrintItemObj(String text) {
		this.text = text;
	}

	public PrintItemObj(String text, int fontType) {
		this.text = text;
		this.fontType = fontType;
	}

	public PrintItemObj(String text, int fontScale, int fontType) {
		this.text = text;
		this.fontScale = fontScale;
		this.fontType = fontType;
	}
	
	public PrintItemObj(String text, int fontScale, int fontType, ALIGN align) {
		this.text = text;
		this.fontScale = fontScale;
		this.fontType = fontType;
		this.align = align;
	}

	public PrintItemObj(String text, int fontScale, int fontType, ALIGN align,
			boolean isUnderline) {
		this.text = text;
		this.fontScale = fontScale;
		this.fontType = fontType;
		this.align = align;
		this.isUnderline = isUnderline;
	}
	
	public PrintItemObj(String text, int fontScale, int fontType, ALIGN align,
			boolean isUnderline, int lineHeight) {
		this.text = text;
		this.fontScale = fontScale;
		this.fontType = fontType;
		this.align = align;
		this.isUnderline = isUnderline;
		this.lineHeight = lineHeight;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Fields are written in a fixed order that the Parcel constructor reads back one for one.
		// Adding or reordering a field needs the same change there.
		out.writeString(text);
		out.writeInt(fontScale);
		out.writeInt(fontType);
		// writeValue stores the enum as Serializable and the flag as a boxed Boolean, so readValue
		// returns the types cast below.
		out.writeValue(align);
		out.writeValue(isUnderline);
		out.writeInt(lineHeight);
	}

	public static final Parcelable.Creator<PrintItemObj> CREATOR = new Parcelable.Creator<PrintItemObj>() {
		@Override
		public PrintItemObj createFromParcel(Parcel in) {
			return new PrintItemObj(in);
		}

		@Override
		public PrintItemObj[] newArray(int size) {
			return null;
		}

	};

	public PrintItemObj(Parcel in) {
		text = in.readString();
		fontScale = in.readInt();
		fontType = in.readInt();
		align = (ALIGN) in.readValue(ALIGN.class.getClassLoader());
		// Unboxing needs a non-null Boolean, which writeToParcel always supplies from the
		// primitive field.
		isUnderline = (Boolean) in.readValue(Boolean.class.getClassLoader());
		lineHeight = in.readInt();
	}

	/**
	 * text   
	 * 
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * text
	 * 
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * align 
	 * 
	 * @return the align
	 */
	public ALIGN getAlign() {
		return align;
	}

	/**
	 * align 
	 * 
	 * @param align
	 *            the align to set
	 */
	public void setAlign(ALIGN align) {
		this.align = align;
	}

	/**
	 * isUnderline   
	 * 
	 * @return the isUnderline
	 */
	public boolean isUnderline() {
		return isUnderline;
	}

	/**
	 * isUnderline 
	 * 
	 * @param isUnderline
	 *            the isUnderline to set
	 */
	public void setUnderline(boolean isUnderline) {
		this.isUnderline = isUnderline;
	}

	/**
	 * lineHeight   
	 * 
	 * @return the lineHeight
	 */
	public int getLineHeight() {
		return lineHeight;
	}

	/**
	 * lineHeight 
	 * 
	 * @param lineHeight
	 *            the lineHeight to set
	 */
	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	/**
	 * fontScale   
	 * 
	 * @return the fontScale
	 */
	public int getFontScale() {
		return fontScale;
	}

	/**
	 * fontScale 
	 * 
	 * @param fontScale
	 *            the fontScale to set
	 */
	public void setFontScale(int fontScale) {
		this.fontScale = fontScale;
	}

	/**
	 * fontType   
	 * 
	 * @return the fontType
	 */
	public int getFontType() {
		return fontType;
	}

	/**
	 * fontType 
	 * 
	 * @param fontType
	 *            the fontType to set
	 */
	public void setFontType(int fontType) {
		this.fontType = fontType;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}
}
