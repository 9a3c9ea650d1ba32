// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.shapes;

import application.util.Utilities;
import application.workbooks.workbook.style.fill.PictureAttribute;

/**
 * A picture's image, brightness (0-100) and crops in points. Cropping a side moves that edge of
 * the box by the crop's change and keeps the picture's scale.
 */
public class PictureFormat {

	public PictureAttribute source;
	public int brightness = 50;
	public float cropLeft;
	public float cropRight;
	public float cropTop;
	public float cropBottom;
	transient Shape shape;

	public void setBrightness(int b) {
		brightness = b;
	}

	public float getCropLeft() {
		return cropLeft;
	}

	public float getCropRight() {
		return cropRight;
	}

	public float getCropTop() {
		return cropTop;
	}

	public float getCropBottom() {
		return cropBottom;
	}

	public void setCropLeft(float c) {
		float d = Utilities.pointToPixel(c - cropLeft);
		shape.left += d;
		shape.width -= d;
		cropLeft = c;
	}

	public void setCropRight(float c) {
		shape.width -= Utilities.pointToPixel(c - cropRight);
		cropRight = c;
	}

	public void setCropTop(float c) {
		float d = Utilities.pointToPixel(c - cropTop);
		shape.top += d;
		shape.height -= d;
		cropTop = c;
	}

	public void setCropBottom(float c) {
		shape.height -= Utilities.pointToPixel(c - cropBottom);
		cropBottom = c;
	}
}
