package com.zenvibex.ok;

import application.Application;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.Presentation;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;

import host.ExampleHost;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The tests' one helper: documents built through the stand-in's API, and clicks as the host makes them. */
final class Docs {

	static Workbook wb;
	static Presentation pres;

	/** A new document of that many slides, saved as deck.pptx in a new folder, the only one open. */
	static Presentation open(int slides) throws Exception {
		while (Application.getWorkbooks().getActiveWorkbook() != null) {
			Application.getWorkbooks().getActiveWorkbook().close();
		}
		okmain.main(new String[0]);
		wb = Application.getWorkbooks().getActiveWorkbook();
		pres = wb.getPresentations().getActivePresentation();
		for (int i = 1; i < slides; i++) {
			pres.slides.add(new Slide());
		}
		wb.saveAs(Files.createTempDirectory("ok").resolve("deck.pptx").toString());
		return pres;
	}

	static Slide slide(int i) {
		return wb.getPresentations().getActivePresentation().slides.get(i);
	}

	/** A selected rectangle on the active slide, of that fill colour (a scheme colour when null). */
	static PgShape rect(double x, double y, double w, double h, Color fill) {
		PgShape s = wb.getActiveShapes().addShape(1, x, y, x + w, y + h);
		if (fill != null) {
			s.fill.setTexture(fill);
		}
		s.select(false);
		return s;
	}

	/** A selected shape of that text. */
	static PgShape text(String text, double x, double y) {
		PgShape s = rect(x, y, 100, 50, null);
		s.getShapeText().insertText(text);
		return s;
	}

	/** A selected picture of w x h pixels at x, y: of one colour, or of four quarters (top left, top right, bottom left, bottom right). */
	static PgShape picture(int w, int h, double x, double y, Color... c) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < w * h; i++) {
			int q = c.length == 1 ? 0 : (i % w < w / 2 ? 0 : 1) + (i / w < h / 2 ? 0 : 2);
			img.setRGB(i % w, i / w, c[q].getRGB());
		}
		File f = File.createTempFile("pic", ".png");
		ImageIO.write(img, "png", f);
		PgShape s = wb.getActiveShapes().addPicture(f.getPath());
		s.setLeft((float) x);
		s.setTop((float) y);
		s.select(false);
		return s;
	}

	/** A selected rectangle filled with a green picture, and that picture above it. */
	static PgShape pictureFill() throws Exception {
		PgShape s = rect(0, 0, 10, 10, null);
		s.fill.fillType = 3;
		s.fill.picture = picture(2, 2, 0, 0, Color.GREEN).picture.source;
		return s;
	}

	/** Where a shape is: "left,top,width,height", rounded. */
	static String box(Shape s) {
		return Math.round(s.getStartPoint().getX()) + "," + Math.round(s.getStartPoint().getY()) + ","
				+ Math.round(s.getWidth()) + "," + Math.round(s.getHeight());
	}

	static PgShape[] shapes() {
		return wb.getActiveShapes().getAllShapes();
	}

	static PgShape[] selected() {
		return wb.getActiveShapes().getSelectedShape();
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the step; returns what it printed. */
	static String printed(Step step) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			step.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8").trim();
	}

	/** Clicks the button of the label as the host does; returns what was printed. */
	static String click(String label) throws Exception {
		return printed(() -> {
			if (!ExampleHost.click(label)) {
				throw new AssertionError("no button " + label);
			}
		});
	}

	/** Fires the action with the label, as a host that keeps its action does; returns what was printed. */
	static String fire(AbstractAction action, String label) throws Exception {
		return onEdt(() -> action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, label)));
	}

	/** Fires one action twice; returns the windows of that title, in order. */
	static List<Frame> twice(AbstractAction action, String title) throws Exception {
		List<Frame> windows = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			fire(action, title);
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && title.equals(f.getTitle()) && !windows.contains(f)) {
					windows.add(f);
				}
			}
		}
		return windows;
	}

	/** Does what a user does in a window, on the event thread; returns what was printed. */
	static String onEdt(Runnable user) throws Exception {
		return printed(() -> SwingUtilities.invokeAndWait(user));
	}

	/** The showing window of that title. */
	static Frame window(String title) {
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && title.equals(f.getTitle())) {
				return f;
			}
		}
		throw new AssertionError("no window " + title);
	}

	/** Answers the next Swing option dialog of that title with the option, or the text for an input dialog. */
	static void answer(String title, Object option) {
		new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
						JOptionPane pane = find((Dialog) w, JOptionPane.class).get(0);
						SwingUtilities.invokeLater(() -> {
							if (option instanceof String) {
								pane.setInputValue(option);
							}
							pane.setValue(option instanceof String ? JOptionPane.OK_OPTION : option);
						});
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/** The colour chooser of the showing colour dialog, or null. */
	static JColorChooser chooser() {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && !find((Dialog) w, JColorChooser.class).isEmpty()) {
				return find((Dialog) w, JColorChooser.class).get(0);
			}
		}
		return null;
	}

	/** The components of a type in a window, in the order they were added. */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
