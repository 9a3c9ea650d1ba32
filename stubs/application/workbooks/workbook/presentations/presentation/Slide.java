// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.presentations.presentation;

import application.util.Utilities;
import application.workbooks.workbook.presentations.Presentation;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShapes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** A slide: its shapes in z-order, bottom first, and its notes page. */
public class Slide {

	public List<PgShape> shapes = new ArrayList<>();
	/** The notes page: the slide image and the notes body. */
	public List<PgShape> notes = new ArrayList<>();
	private transient Presentation presentation;

	public Slide() {
		for (int i = 0; i < 2; i++) {
			PgShape part = new PgShape();
			part.objectType = 36;
			part.fill.visible = false;
			notes.add(part);
		}
	}

	public void link(Presentation p) {
		presentation = p;
		for (PgShape s : shapes) {
			s.link(this, shapes);
		}
		for (PgShape s : notes) {
			s.link(this, notes);
		}
	}

	public PgShapes getShapes() {
		return new PgShapes(this, shapes);
	}

	/** 1-based. */
	public int getSlideIndex() {
		return presentation.slides.indexOf(this) + 1;
	}

	/** Makes this the active and only selected slide. */
	public void select() {
		presentation.activeSlide = getSlideIndex() - 1;
		presentation.selectedSlides = new ArrayList<>();
		presentation.selectedSlides.add(presentation.activeSlide);
	}

	public ColorScheme getColorScheme() {
		return presentation.colorScheme;
	}

	public NotesPage getNotesPage() {
		return new NotesPage(this);
	}

	public String getNotesPageText() {
		String text = notes.get(1).getShapeText().getText();
		return text.substring(0, text.length() - 1);
	}

	/** Writes the slide's rendering, scaled to w x h, in the given image format. */
	public void export(String path, String format, int w, int h) {
		try {
			ImageIO.write(render(w, h), format, new File(path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A white page with each shape's rendering at its box, scaled to w x h. */
	public BufferedImage render(int w, int h) {
		BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.scale(w / Utilities.pointToPixel(presentation.pageWidth), h / Utilities.pointToPixel(presentation.pageHeight));
		for (PgShape s : shapes) {
			g.drawImage(s.render(), (int) Math.round(s.left), (int) Math.round(s.top), null);
		}
		g.dispose();
		return page;
	}
}
