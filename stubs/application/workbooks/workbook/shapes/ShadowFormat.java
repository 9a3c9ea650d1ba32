// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.shapes;

import java.awt.Color;

/** A shape's shadow: type 20 is none. */
public class ShadowFormat {

	public int type = 20;
	public Color color = Color.GRAY;

	public int getType() {
		return type;
	}

	public Color getColor() {
		return color;
	}

	/** The colour; the scheme index is not kept. */
	public void setColor(Color c, int schemeIndex) {
		color = c;
	}
}
