// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook;

import application.workbooks.workbook.presentations.Presentation;

/** A document's presentations; a document holds one. */
public class Presentations {

	private final Presentation presentation;

	public Presentations(Presentation presentation) {
		this.presentation = presentation;
	}

	public Presentation getActivePresentation() {
		return presentation;
	}
}
