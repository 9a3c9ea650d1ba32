// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.shapes;

/** The text margins of a shape, in points, and whether the shape grows with its text. */
public class TextFrame {

	public float marginLeft = 7.2f;
	public float marginTop = 3.6f;
	public float marginRight = 7.2f;
	public float marginBottom = 3.6f;
	public boolean autoSize;

	public float getMarginLeft() {
		return marginLeft;
	}

	public float getMarginTop() {
		return marginTop;
	}

	public float getMarginRight() {
		return marginRight;
	}

	public float getMarginBottom() {
		return marginBottom;
	}

	public void setMarginLeft(float m) {
		marginLeft = m;
	}

	public void setMarginTop(float m) {
		marginTop = m;
	}

	public void setMarginRight(float m) {
		marginRight = m;
	}

	public void setMarginBottom(float m) {
		marginBottom = m;
	}

	public void setAutoSize(boolean auto) {
		autoSize = auto;
	}
}
