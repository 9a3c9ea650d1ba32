// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.style.paragraph;

/**
 * A paragraph's alignment (0 left, 1 centre, 2 right, 3 justified, 4 distributed) and line
 * spacing; a field left null is not set.
 */
public class ParagraphAttribute {

	public Integer alignment;
	public Integer lineSpacingType;
	public Float lineSpacing;

	public void setAlignment(int a) {
		alignment = a;
	}

	public int getLineSpacingType() {
		return lineSpacingType;
	}

	public void setLineSpacingType(int t) {
		lineSpacingType = t;
	}

	public void setLineSpacingAt(float spacing) {
		lineSpacing = spacing;
	}
}
