// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations.presentation;

import application.workbooks.workbook.presentations.Presentation;

/** The page size, in points. */
public class PgPageSetup {

	private final Presentation presentation;

	public PgPageSetup(Presentation presentation) {
		this.presentation = presentation;
	}

	public float getPageWidth() {
		return presentation.pageWidth;
	}

	public float getPageHeight() {
		return presentation.pageHeight;
	}
}
