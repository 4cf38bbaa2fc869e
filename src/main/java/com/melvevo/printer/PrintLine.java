/*
 * Holds one block of text plus its formatting, which the drivers read through getters and the
 * public alignment field. Defaults are width 8, left alignment, wrap on and height 29. Content is
 * fixed at construction, and only width, bold and alignment have setters.
 */
package com.melvevo.printer;

/**
 * 打印组件对象
 * 
 * 可以一行也可以多行数据
 */
public class PrintLine {
	/**
	 * 要打印的内容
	 */
	private String content = null;

	/**
	 * 文本宽度，1-8之间，数字越大，字号越大
	 */
	private int width = 8;

	/**
	 * 是否加粗
	 */
	private boolean bold = false;

	/**
	 * 文本对齐方式：居左，居中，居右
	 */
	public Alignment alignment = Alignment.LEFT;

	/**
	 * 是否有下划线
	 */
	private boolean underline = false;

	/**
	 * 是否要换行
	 */
	private boolean wrap = true;

	/**
	 * 文本行高
	 */
	private int height = 29;

	/**
	 * 偏移量
	 */
	private int offset = 0;

	/**
	 * 文本间距
	 */
	private int spacing = 0;

	public PrintLine(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * 设置打印文字宽度，从1到8，其中1最小，8最大。
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 设置字号，即打印文字宽度（云POS打印服务按此字号打印）
	 */
	public void setTextSize(int size) {
		// Writes the same field as setWidth, so whichever of the two is called last wins.
		this.width = size;
	}

	public boolean isBold() {
		return bold;
	}

	/**
	 * 是否加粗
	 * 
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public boolean isUnderline() {
		return underline;
	}

	public boolean isWrap() {
		return wrap;
	}

	/**
	 * 行高最小为26
	 */
	public int getHeight() {
		// Clamps by writing back to the field: a height of 20 becomes 26 and stays 26 afterwards.
		if (height < 26)
			height = 26;
		return height;
	}

	public int getOffset() {
		return offset;
	}

	public int getSpacing() {
		return spacing;
	}

	public enum Alignment {
		/**
		 * 居左
		 */
		LEFT,

		/**
		 * 居中
		 */
		CENTER,

		/**
		 * 居右
		 */
		RIGHT
	}
}
