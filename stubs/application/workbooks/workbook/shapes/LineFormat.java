// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.shapes;

/** A shape's line: width in points, dash style and colour. */
public class LineFormat {

	public double width = 0.75;
	public int dash;
	public PatternFormat pattern = new PatternFormat();

	public double getWidth() {
		return width;
	}

	public void setWidth(double w) {
		width = w;
	}

	public void setDash(int style) {
		dash = style;
	}

	public PatternFormat getPatternFormat() {
		return pattern;
	}
}
