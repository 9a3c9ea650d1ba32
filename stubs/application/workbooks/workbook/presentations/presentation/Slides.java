// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations.presentation;

import java.util.List;

/** All slides of a presentation. */
public class Slides extends SlideRange {

	public Slides(List<Slide> slides) {
		super(slides);
	}
}
