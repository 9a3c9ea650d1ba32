// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations.presentation;

import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShapes;

/** A slide's notes page. */
public class NotesPage {

	private final Slide slide;

	NotesPage(Slide slide) {
		this.slide = slide;
	}

	public PgShapes getShapes() {
		return new PgShapes(slide, slide.notes);
	}
}
