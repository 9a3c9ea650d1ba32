// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations.presentation;

import java.util.List;

/** A set of slides, in slide order. */
public class SlideRange {

	private final Slide[] slides;

	public SlideRange(List<Slide> slides) {
		this.slides = slides.toArray(new Slide[0]);
	}

	public Slide[] getAllSlides() {
		return slides.clone();
	}

	public int getCount() {
		return slides.length;
	}
}
