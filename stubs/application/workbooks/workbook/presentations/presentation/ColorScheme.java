// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations.presentation;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The presentation's scheme colours; 0 is the background white, 4 the first accent. */
public class ColorScheme {

	public List<Color> colors = new ArrayList<>(Arrays.asList(Color.WHITE, Color.BLACK, new Color(231, 230, 230),
			new Color(68, 84, 106), new Color(68, 114, 196), new Color(237, 125, 49), new Color(165, 165, 165),
			new Color(255, 192, 0)));

	public Color getSchemeValue(int i) {
		return colors.get(i);
	}
}
