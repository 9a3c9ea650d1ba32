// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations;

import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.ColorScheme;
import application.workbooks.workbook.presentations.presentation.PgPageSetup;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.presentations.presentation.SlideRange;
import application.workbooks.workbook.presentations.presentation.Slides;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The document's content: page size in points, slides, the active and the selected slides. */
public class Presentation {

	public float pageWidth = 720;
	public float pageHeight = 405;
	public List<Slide> slides = new ArrayList<>();
	/** 0-based index of the active slide. */
	public int activeSlide;
	/** 0-based indexes of the selected slides; none means the active slide. */
	public List<Integer> selectedSlides = new ArrayList<>();
	public ColorScheme colorScheme = new ColorScheme();
	private transient Workbook workbook;

	/** Ties every part to its place, after a load or a change made on the data. */
	public void link(Workbook wb) {
		workbook = wb;
		for (Slide sl : slides) {
			sl.link(this);
		}
	}

	public Slide getActiveSlide() {
		return slides.get(activeSlide);
	}

	/** A snapshot of the selected slides, in slide order. */
	public SlideRange getSelectedRange() {
		List<Slide> range = new ArrayList<>();
		for (int i = 0; i < slides.size(); i++) {
			if (selectedSlides.isEmpty() ? i == activeSlide : selectedSlides.contains(i)) {
				range.add(slides.get(i));
			}
		}
		return new SlideRange(range);
	}

	public Slides getSlides() {
		return new Slides(slides);
	}

	public PgPageSetup getPageSetup() {
		return new PgPageSetup(this);
	}

	/** Removes the slide of this 1-based index. */
	public void removeSlide(int index) {
		int i = index - 1;
		slides.remove(i);
		List<Integer> kept = new ArrayList<>();
		for (int s : selectedSlides) {
			if (s != i) {
				kept.add(s > i ? s - 1 : s);
			}
		}
		selectedSlides = kept;
		if (activeSlide > i || activeSlide == slides.size()) {
			activeSlide--;
		}
	}

	/** The document's file name. */
	public String getName() {
		return workbook.isSaved() ? new File(workbook.getAbsolutePath()).getName() : "演示文稿1";
	}
}
