// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.shapes;

import application.workbooks.Workbook;
import application.workbooks.workbook.style.paragraph.ParagraphAttribute;

/** The paragraphs of a text, counted from 0. */
public class Paragraphs {

	private final ShapeText text;

	Paragraphs(ShapeText text) {
		this.text = text;
	}

	public int getCount() {
		return text.getParagraphCount();
	}

	/** Deletes the paragraphs from..to, inclusive, with their marks; the final mark stays. */
	public void deleteParagraphs(int from, int to) {
		text.deleteText(text.offset(from), text.offset(to + 1));
	}

	/** The attributes of the first paragraph. */
	public ParagraphAttribute getParagraphAttribute() {
		return Workbook.copy(text.paragraphs.get(0));
	}

	/** Only the fields set on pa change, in the paragraphs from..to, inclusive. */
	public void setParagraphAttribute(int from, int to, ParagraphAttribute pa, boolean b) {
		for (ParagraphAttribute p : text.paragraphs.subList(from, to + 1)) {
			if (pa.alignment != null) {
				p.alignment = pa.alignment;
			}
			if (pa.lineSpacingType != null) {
				p.lineSpacingType = pa.lineSpacingType;
			}
			if (pa.lineSpacing != null) {
				p.lineSpacing = pa.lineSpacing;
			}
		}
	}
}
