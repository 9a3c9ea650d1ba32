// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks;

import application.workbooks.workbook.PDFAttribute;
import application.workbooks.workbook.Presentations;
import application.workbooks.workbook.presentations.Presentation;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShapes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

/**
 * One open document. Its file, whatever the extension, is this stand-in's own JSON: the
 * presentation with its slides, shapes, text and pictures, and what is active and selected.
 */
public class Workbook {

	/** Colours are written as "#AARRGGBB". */
	static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(Color.class, new TypeAdapter<Color>() {
		public void write(JsonWriter out, Color c) throws IOException {
			out.value(String.format("#%08X", c.getRGB()));
		}

		public Color read(JsonReader in) throws IOException {
			String s = in.nextString().substring(1);
			return new Color((int) Long.parseLong(s.length() == 6 ? "FF" + s : s, 16), true);
		}
	}.nullSafe()).create();

	private final Presentation presentation;
	private String path;
	Workbooks workbooks;

	public Workbook(Presentation presentation, String path) {
		this.presentation = presentation;
		this.path = path;
	}

	/** A new unsaved document of one empty slide. */
	public static Workbook blank() {
		Presentation p = new Presentation();
		p.slides.add(new Slide());
		return new Workbook(p, null);
	}

	static Workbook read(String path) {
		Presentation p;
		try {
			p = GSON.fromJson(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8),
					Presentation.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (p == null || p.slides == null || p.slides.isEmpty()) {
			throw new IllegalArgumentException("not a presentation: " + path);
		}
		return new Workbook(p, new File(path).getAbsolutePath());
	}

	/** A deep copy of a part of a document. */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T part) {
		return (T) GSON.fromJson(GSON.toJson(part), part.getClass());
	}

	/** The shapes of the active slide. */
	public PgShapes getActiveShapes() {
		return getPresentations().getActivePresentation().getActiveSlide().getShapes();
	}

	public Presentations getPresentations() {
		presentation.link(this);
		return new Presentations(presentation);
	}

	public String getAbsolutePath() {
		return path;
	}

	/** A document that has a file. */
	public boolean isSaved() {
		return path != null;
	}

	public void save() {
		try {
			Files.write(new File(path).toPath(), GSON.toJson(presentation).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the document to another file, which it is from then on. */
	public void saveAs(String newPath) {
		path = new File(newPath).getAbsolutePath();
		save();
	}

	public void activate() {
		workbooks.activate(this);
	}

	public void close() {
		workbooks.close(this);
	}

	public PDFAttribute getPDFAttribute() {
		return new PDFAttribute();
	}

	/** A PDF of one page per slide, each the slide's rendering. */
	public void saveAsPDF(String pdfPath, PDFAttribute attr) {
		presentation.link(this);
		try (PDDocument doc = new PDDocument()) {
			for (Slide sl : presentation.slides) {
				PDPage page = new PDPage(new PDRectangle(presentation.pageWidth, presentation.pageHeight));
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.drawImage(LosslessFactory.createFromImage(doc, sl.render(Math.round(presentation.pageWidth),
							Math.round(presentation.pageHeight))), 0, 0, presentation.pageWidth, presentation.pageHeight);
				}
			}
			doc.save(new File(pdfPath));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
