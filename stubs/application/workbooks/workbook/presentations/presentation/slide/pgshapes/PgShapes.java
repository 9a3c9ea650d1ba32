// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations.presentation.slide.pgshapes;

import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.shapes.PictureFormat;
import application.workbooks.workbook.style.fill.PictureAttribute;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/** The shapes of a slide, a group or a notes page, in z-order, bottom first. New shapes go on top. */
public class PgShapes {

	private final Slide slide;
	private final List<PgShape> shapes;

	public PgShapes(Slide slide, List<PgShape> shapes) {
		this.slide = slide;
		this.shapes = shapes;
	}

	public PgShape[] getAllShapes() {
		return shapes.toArray(new PgShape[0]);
	}

	public PgShape[] getSelectedShape() {
		List<PgShape> selected = new ArrayList<>();
		for (PgShape s : shapes) {
			if (s.isSelected()) {
				selected.add(s);
			}
		}
		return selected.toArray(new PgShape[0]);
	}

	public void unSelect() {
		for (PgShape s : shapes) {
			s.unSelect();
		}
	}

	public void selectAll() {
		for (PgShape s : shapes) {
			s.select(false);
		}
	}

	/** The selected shapes. */
	public ShapeRange getRange() {
		return new ShapeRange(slide, shapes, getSelectedShape());
	}

	/** The placeholders of a type; 0 is the title. */
	public PgShape[] getPlaceHolder(int type) {
		List<PgShape> found = new ArrayList<>();
		for (PgShape s : shapes) {
			if (s.getObjectType() == 36 && s.placeholder == type) {
				found.add(s);
			}
		}
		return found.toArray(new PgShape[0]);
	}

	/** An autoshape of this type (1 rectangle, 9 oval) over the box, filled with accent colour 4. */
	public PgShape addShape(int type, double x1, double y1, double x2, double y2) {
		PgShape s = add(1, type, x1, y1, x2, y2);
		s.fill.setTexture(slide.getColorScheme().getSchemeValue(4));
		s.fill.schemeIndex = 4;
		s.getLineFormat().getPatternFormat().setColor(new Color(47, 82, 143));
		return s;
	}

	public PgShape addLine(double x1, double y1, double x2, double y2) {
		return addLine(0, x1, y1, x2, y2);
	}

	/** A line from the first point to the second: an autoshape of type 20 without fill. */
	public PgShape addLine(int type, double x1, double y1, double x2, double y2) {
		PgShape s = add(1, 20, x1, y1, x2, y2);
		s.rising = (x2 - x1) * (y2 - y1) < 0;
		s.fill.visible = false;
		s.getLineFormat().getPatternFormat().setColor(Color.BLACK);
		return s;
	}

	/** A text box without fill or line. */
	public PgShape addTextBox(int orientation, double x1, double y1, double x2, double y2) {
		PgShape s = add(7, 1, x1, y1, x2, y2);
		s.fill.visible = false;
		return s;
	}

	/** A picture at 0,0 of the image's pixel size, its aspect locked; the file is read at once. */
	public PgShape addPicture(String path) {
		PictureAttribute source = new PictureAttribute();
		source.setPath(path);
		source.load();
		BufferedImage img = source.image();
		PgShape s = add(0, 1, 0, 0, img.getWidth(), img.getHeight());
		s.picture = new PictureFormat();
		s.picture.source = source;
		s.link(slide, shapes);
		s.fill.visible = false;
		s.setLockRatio(true);
		return s;
	}

	private PgShape add(int objectType, int type, double x1, double y1, double x2, double y2) {
		PgShape s = new PgShape();
		s.objectType = objectType;
		s.type = type;
		s.left = Math.min(x1, x2);
		s.top = Math.min(y1, y2);
		s.width = Math.abs(x2 - x1);
		s.height = Math.abs(y2 - y1);
		shapes.add(s);
		s.link(slide, shapes);
		return s;
	}
}
