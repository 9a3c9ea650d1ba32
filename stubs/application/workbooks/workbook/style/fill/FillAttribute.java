// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.style.fill;

import java.awt.Color;

/**
 * A shape's fill: fill type -1 solid, 2 gradient, 3 picture; transparency 0-100; the scheme
 * index of a scheme colour, -1 for any other colour.
 */
public class FillAttribute {

	public boolean visible = true;
	public int fillType = -1;
	public Color texture;
	public int transValue;
	public int schemeIndex = -1;
	public GradientAttribute gradient = new GradientAttribute();
	public PictureAttribute picture = new PictureAttribute();

	public boolean isVisible() {
		return visible;
	}

	public int getFillType() {
		return fillType;
	}

	public void setFillType(int t) {
		fillType = t;
	}

	public Color getTexture() {
		return texture;
	}

	/** A colour of one's own, not a scheme colour. */
	public void setTexture(Color c) {
		texture = c;
		schemeIndex = -1;
	}

	public int getTransValue() {
		return transValue;
	}

	public void setTransValue(int t) {
		transValue = t;
	}

	public int getSchemeIndex() {
		return schemeIndex;
	}

	public GradientAttribute getGradientAttribute() {
		return gradient;
	}

	public PictureAttribute getPictureAttribute() {
		return picture;
	}
}
