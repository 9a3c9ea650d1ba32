// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.shapes;

import java.awt.Color;

/** The colour of a line: line type -1 is a solid colour, 0 no line. */
public class PatternFormat {

	public int lineType;
	public Color color;

	public int getLineType() {
		return lineType;
	}

	public Color getColor() {
		return color;
	}

	/** Makes the line a solid colour. */
	public void setColor(Color c) {
		color = c;
		lineType = -1;
	}

	public void setNoColor() {
		lineType = 0;
	}
}
