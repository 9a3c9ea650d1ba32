// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.util;

/** Unit conversions: 96 pixels make 72 points. */
public class Utilities {

	public static float pixelToPoint(float px) {
		return px * 72 / 96;
	}

	public static float pointToPixel(float pt) {
		return pt * 96 / 72;
	}

	public static float point2pixel(float pt) {
		return pointToPixel(pt);
	}
}
