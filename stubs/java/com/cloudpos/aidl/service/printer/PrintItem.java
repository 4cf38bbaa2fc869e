// Stand-in for the Lakala cloud-POS SDK's com.cloudpos.aidl.service.printer.PrintItem (one print
// line, Parcelable so it crosses the binder); the vendor SDK can't be had here. Setters as the
// app calls them; getters for the text and its look.
package com.cloudpos.aidl.service.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * writeToParcel writes the text and then eight ints: the alignment ordinal, then the sizes and
 * spacings, with booleans as 0 or 1. CREATOR reads them back in exactly that order, so the two
 * must change together.
 */
public class PrintItem implements Parcelable {
    public enum Align {
        LEFT, CENTER, RIGHT
    }

    private String text;
    private Align align = Align.LEFT;
    private boolean bold;
    private int size;
    private boolean underline;
    private int offset;
    private int lineHeight;
    private int spacing;
    private boolean wrap;

    public PrintItem(String text) {
        this.text = text;
    }

    public String getText() { return text; }

    public Align getAlign() { return align; }

    public boolean isBold() { return bold; }

    public int getSize() { return size; }

    public void setAlign(Align align) { this.align = align; }

    public void setBold(boolean bold) { this.bold = bold; }

    public void setSize(int size) { this.size = size; }

    public void setUnderline(boolean underline) { this.underline = underline; }

    public void setOffset(int offset) { this.offset = offset; }

    public void setLineHeight(int lineHeight) { this.lineHeight = lineHeight; }

    public void setSpacing(int spacing) { this.spacing = spacing; }

    public void setWrap(boolean wrap) { this.wrap = wrap; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(align.ordinal());
        dest.writeInt(bold ? 1 : 0);
        dest.writeInt(size);
        dest.writeInt(underline ? 1 : 0);
        dest.writeInt(offset);
        dest.writeInt(lineHeight);
        dest.writeInt(spacing);
        dest.writeInt(wrap ? 1 : 0);
    }

    public static final Creator<PrintItem> CREATOR = new Creator<PrintItem>() {
        @Override
        public PrintItem createFromParcel(Parcel in) {
            PrintItem item = new PrintItem(in.readString());
            item.align = Align.values()[in.readInt()];
            item.bold = in.readInt() != 0;
            item.size = in.readInt();
            item.underline = in.readInt() != 0;
            item.offset = in.readInt();
            item.lineHeight = in.readInt();
            item.spacing = in.readInt();
            item.wrap = in.readInt() != 0;
            return item;
        }

        @Override
        public PrintItem[] newArray(int n) {
            return new PrintItem[n];
        }
    };
}
