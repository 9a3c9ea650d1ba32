// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.style.font;

import java.awt.Color;

/** The font of a character and its hyperlink; a field left null is not set. */
public class FontAttribute {

	public String fontFamily;
	public String asianFontFamily;
	public Double fontSize;
	public Color color;
	public String hyperlink;

	public void setFontFamily(String f) {
		fontFamily = f;
	}

	public void setAsianFontFamily(String f) {
		asianFontFamily = f;
	}

	public void setFontSize(double size) {
		fontSize = size;
	}

	public Color getFontForegroundColor() {
		return color;
	}

	public void setFontForegroundColor(Color c) {
		color = c;
	}

	/** The same colour as setFontForegroundColor. */
	public void setForeground(Color c) {
		color = c;
	}
}
