// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.style.fill;

import java.awt.Color;

/** A gradient: its two colours and its colour type, style and texture indexes. */
public class GradientAttribute {

	public Color color1;
	public Color color2;
	public int colorTypeIndex;
	public int gradientStyleIndex;
	public int textureIndex;

	public void setColor(Color c1, Color c2) {
		color1 = c1;
		color2 = c2;
	}

	public void setColorTypeIndex(int i) {
		colorTypeIndex = i;
	}

	public void setGradientStyleIndex(int i) {
		gradientStyleIndex = i;
	}

	public void setTextureIndex(int i) {
		textureIndex = i;
	}
}
