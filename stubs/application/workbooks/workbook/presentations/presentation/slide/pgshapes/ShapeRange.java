// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations.presentation.slide.pgshapes;

import application.workbooks.workbook.presentations.presentation.Slide;

import java.util.List;

/** Some shapes of one slide. */
public class ShapeRange {

	private final Slide slide;
	private final List<PgShape> owner;
	private final PgShape[] shapes;

	ShapeRange(Slide slide, List<PgShape> owner, PgShape[] shapes) {
		this.slide = slide;
		this.owner = owner;
		this.shapes = shapes;
	}

	/** Each group of the range is replaced in place by its children, which stay selected. */
	public void unGroup() {
		for (PgShape s : shapes) {
			if (s.getObjectType() == 22) {
				int at = owner.indexOf(s);
				owner.remove(at);
				owner.addAll(at, s.children);
				for (PgShape child : s.children) {
					child.link(slide, owner);
					child.select(false);
				}
			}
		}
	}
}
