// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations.presentation.slide.pgshapes;

import application.workbooks.workbook.shapes.Shape;

/** A shape that lies on a slide, in a group or on a notes page. */
public class PgShape extends Shape {
}
