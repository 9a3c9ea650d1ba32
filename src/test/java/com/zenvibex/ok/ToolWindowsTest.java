/*
 * Tests the actions that open a tool window: a launcher click opens a frame, then fields are typed
 * and buttons pressed on the Swing event thread. Results are read from the document and from the
 * messages the buttons return. open disposes any window left from a previous call, clicks the
 * launcher and fills the text fields in their order in the window. press finds a button by its
 * text and returns what its click reports. The window field holds the current frame, which close
 * disposes after each test.
 */
package com.zenvibex.ok;

import static com.zenvibex.ok.Docs.box;
import static com.zenvibex.ok.Docs.find;
import static com.zenvibex.ok.Docs.onEdt;
import static com.zenvibex.ok.Docs.rect;
import static com.zenvibex.ok.Docs.shapes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import application.beans.EButton;
import application.beans.ECheckBox;
import application.beans.ELabel;
import application.beans.ERadioButton;
import application.beans.ETextField;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;
import application.workbooks.workbook.style.paragraph.ParagraphAttribute;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ToolWindowsTest {

	Frame window;

	@BeforeEach
	void open() throws Exception {
		Docs.open(1);
	}

	@AfterEach
	void close() {
		// Every test calls open, so window is set by the time this runs.
		window.dispose();
	}

	/** Opens the window of the button, setting its fields in order; the last text is skipped when null. */
	void open(String title, String... fields) throws Exception {
		// Disposing first keeps at most one tool window open from these calls.
		if (window != null) {
			window.dispose();
		}
		Docs.click(title);
		window = Docs.window(title);
		List<ETextField> tf = find(window, ETextField.class);
		// Text fields are Swing components, so they are filled on the event thread.
		onEdt(() -> {
			for (int i = 0; i < fields.length; i++) {
				tf.get(i).setText(fields[i]);
			}
		});
	}

	String press(String button) throws Exception {
		for (EButton b : find(window, EButton.class)) {
			if (b.getText().equals(button)) {
				// onEdt hands back the button's result, which is the message text the tests
				// assert.
				return onEdt(b::doClick);
			}
		}
		// A missing label fails the test, with the label as the message.
		throw new AssertionError(button);
	}

	String boxes() {
		String s = "";
		for (Shape shp : shapes()) {
			s += box(shp) + " ";
		}
		return s.trim();
	}

	@Test
	void waterfallAndArc() throws Exception {
		// Fields are filled before any shapes exist; the buttons read them when pressed.
		open("对齐增强", "2", "1", "2");
		rect(0, 0, 40, 20, null);
		rect(100, 100, 30, 30, null);
		// Two shapes are fewer than the waterfall needs.
		assertEquals("请选中三个以上对象", press("瀑布流"));
		rect(200, 200, 50, 10, null).setLockRatio(true);
		rect(300, 300, 20, 20, null);
		press("瀑布流");
		// The four shapes go into two columns. The locked 50x10 shape narrows to the 40 column
		// width and keeps its 5:1 ratio as 40x8.
		assertEquals("0,0,40,20 68,0,30,30 0,77,40,8 68,87,30,20", boxes());
		open("对齐增强", "3", "0.3", "0.3", "10", "360");
		Docs.open(1);
		for (int i = 0; i < 4; i++) {
			rect(i * 10, 0, 10, 10, null);
		}
		press("弧形分布");
		// Four 10x10 shapes go round a circle of radius 142 about 147,5, a quarter turn apart.
		// Each is also rotated by its step: 360 over four shapes gives 90 degrees.
		assertEquals("0,0,10,10 142,-142,10,10 284,0,10,10 142,142,10,10", boxes());
		assertEquals("0.0 90.0 180.0 270.0", shapes()[0].getRotateAngle() + " " + shapes()[1].getRotateAngle() + " "
				+ shapes()[2].getRotateAngle() + " " + shapes()[3].getRotateAngle());
		onEdt(() -> find(window, ECheckBox.class).get(0).doClick());
		// With the checkbox toggled and the span set to 180, three shapes still get a 90-degree
		// step (180 over two gaps), so their boxes match the previous run.
		find(window, ETextField.class).get(4).setText("180");
		shapes()[3].unSelect();
		press("弧形分布");
		assertEquals("0,0,10,10 142,-142,10,10 284,0,10,10", boxes().substring(0, boxes().lastIndexOf(' ')));
		assertEquals(90.0, shapes()[1].getRotateAngle());
		Docs.wb.getActiveShapes().unSelect();
		shapes()[0].select(true);
		// A single selected shape is refused.
		assertEquals("请选中两个以上对象", press("弧形分布"));
	}

	@Test
	void gridAndRingCopies() throws Exception {
		open("复制增强", "2", "3", "0", "0", "4");
		Docs.open(1);
		rect(10, 10, 20, 10, null);
		press("矩式复制");
		// Two rows by three columns with zero gaps, each copy offset by the 20x10 size.
		assertEquals("10,10,20,10 30,10,20,10 50,10,20,10 10,20,20,10 30,20,20,10 50,20,20,10", boxes());
		Docs.wb.getActiveShapes().unSelect();
		shapes()[0].select(true);
		// The ring copy of the lone selected source adds four copies, indexes 6 to 9.
		press("环式复制");
		PgShape[] all = shapes();
		assertEquals(10, all.length);
		// The first copy lands on the source's box. The others sit symmetrically about y 10, with
		// neighbours 10 apart, the shape height.
		assertEquals(box(all[0]), box(all[6]));
		assertEquals(10, all[8].getStartPoint().getY(), 1e-6);
		assertEquals(all[7].getStartPoint().getX(), all[9].getStartPoint().getX(), 1e-6);
		assertEquals(20, all[7].getStartPoint().getY() + all[9].getStartPoint().getY(), 1e-6);
		assertEquals(10, all[6].getStartPoint().distance(all[7].getStartPoint()), 1e-6, "neighbours one height apart");
		Docs.wb.getActiveShapes().unSelect();
		assertEquals("请选中对象请选中对象", press("矩式复制") + press("环式复制"));
	}

	@Test
	void stepRotation() throws Exception {
		open("旋转增强", "0", "90");
		Docs.open(1);
		ETextField end = find(window, ETextField.class).get(1);
		PgShape a = rect(0, 0, 10, 10, null);
		// The window updates from the selection on its own, so the test waits 1.3 seconds before
		// reading the end field.
		Thread.sleep(1300);
		// With one shape selected the end field is disabled; with three it is enabled.
		assertTrue(!end.isEnabled());
		rect(0, 0, 10, 10, null);
		rect(0, 0, 10, 10, null);
		Thread.sleep(1300);
		assertTrue(end.isEnabled());
		press("递进旋转");
		// Three shapes spread from 0 to 90 degrees in 45-degree steps, 90 over two gaps.
		assertEquals("0.0 45.0 90.0", a.getRotateAngle() + " " + shapes()[1].getRotateAngle() + " " + shapes()[2].getRotateAngle());
		a.select(true);
		find(window, ETextField.class).get(0).setText("15");
		press("递进旋转");
		// With a lone selection only the start angle is applied. An unrotated 10x10 shape is
		// added, and exactly one shape stays selected.
		assertEquals(15.0, a.getRotateAngle());
		assertEquals("0,0,10,10", box(shapes()[3]));
		assertEquals(0.0, shapes()[3].getRotateAngle());
		assertEquals(1, Docs.selected().length);
	}

	/** Shows a patch of colour under the pointer. */
	JWindow patch(Color c, JWindow w) throws Exception {
		// Reusing the given window lets the test recolour the same patch.
		JWindow p = w != null ? w : new JWindow();
		onEdt(() -> {
			p.getContentPane().setBackground(c);
			// The 60x60 patch sits at the screen origin, and the pointer is moved to its middle at
			// 30,30 for the picker to read.
			p.setBounds(0, 0, 60, 60);
			p.setVisible(true);
		});
		new Robot().mouseMove(30, 30);
		Thread.sleep(300);
		return p;
	}

	/** Left-clicks the component, lets the picker sample for a while, then clicks elsewhere: the window loses focus. */
	void sample(JComponent c) throws Exception {
		// A synthetic left click starts sampling on the swatch, and the half-second wait lets it
		// read the screen.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		Thread.sleep(500);
		onEdt(() -> {
			// Calling the focus listeners directly stands in for clicking outside the window,
			// which ends the sampling.
			for (WindowFocusListener l : window.getWindowFocusListeners()) {
				l.windowLostFocus(new WindowEvent(window, WindowEvent.WINDOW_LOST_FOCUS));
			}
		});
	}

	@Test
	void colourPickerSamplesAndReplaces() throws Exception {
		open("取色器");
		Docs.open(1);
		List<JPanel> swatches = new ArrayList<>();
		for (JPanel p : find(window, JPanel.class)) {
			if (p.getToolTipText() != null) {
				swatches.add(p);
			}
		}
		// The panels with tooltips are the swatches; the one 180 wide sorts first and the rest by
		// their y.
		swatches.sort((a, b) -> a.getWidth() == 180 ? -1 : b.getWidth() == 180 ? 1 : a.getY() - b.getY());
		List<ECheckBox> ticks = find(window, ECheckBox.class);
		PgShape a = Docs.text("字", 0, 0);
		// With the third checkbox ticked, sampling recolours the text box's fill and line but
		// leaves its font black.
		onEdt(() -> ticks.get(2).doClick());
		Color red = new Color(200, 30, 60);
		JWindow patch = patch(red, null);
		sample(swatches.get(0));
		assertEquals(red, swatches.get(0).getBackground());
		List<ELabel> values = new ArrayList<>();
		for (ELabel l : find(window, ELabel.class)) {
			if (l.getToolTipText() != null) {
				values.add(l);
			}
		}
		Color hsl = new colorConvert().Rgb2Hsl(red);
		// The labels show RGB, HSL from colorConvert, and hex, where 200,30,60 is C8,1E,3C.
		assertEquals("200,30,60 " + hsl.getRed() + "," + hsl.getGreen() + "," + hsl.getBlue() + " #C81E3C",
				values.get(0).getText() + " " + values.get(1).getText() + " " + values.get(2).getText());
		assertEquals(red, a.getFillAttribute().getTexture());
		assertEquals(red, a.getLineFormat().getPatternFormat().getColor());
		assertEquals(Color.BLACK, a.getShapeText().getFontAttribute(0).getFontForegroundColor());
		onEdt(() -> values.get(2).dispatchEvent(new MouseEvent(values.get(2), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		// Clicking the hex label copies it to the system clipboard.
		assertEquals("#C81E3C", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		PgShape b = rect(0, 0, 10, 10, Color.BLUE);
		PgShape g = rect(20, 0, 10, 10, null);
		g.objectType = 22;
		// A group holding a red child that itself holds a red child shows how deep the replacement
		// reaches.
		g.children = new ArrayList<>(Arrays.asList(new PgShape(), new PgShape()));
		g.children.get(0).fill.setTexture(red);
		g.children.get(0).children = new ArrayList<>(Arrays.asList(new PgShape()));
		g.children.get(0).children.get(0).fill.setTexture(red);
		onEdt(() -> ticks.get(1).doClick());
		sample(swatches.get(1));
		patch(Color.GREEN, patch);
		// Swatch 1 samples red and swatch 2 samples green before the patch is removed.
		sample(swatches.get(2));
		patch.dispose();
		// Replacing red with green changes the text box and the group's direct child. It leaves
		// the blue rectangle alone, as well as the grandchild nested one level further.
		press("替换");
		assertEquals(Color.GREEN, a.getFillAttribute().getTexture());
		assertEquals(Color.GREEN, a.getLineFormat().getPatternFormat().getColor());
		assertEquals(Color.BLACK, a.getShapeText().getFontAttribute(0).getFontForegroundColor());
		assertEquals(Color.BLUE, b.getFillAttribute().getTexture());
		assertEquals(Color.GREEN, g.children.get(0).fill.getTexture());
		assertEquals(red, g.children.get(0).children.get(0).fill.getTexture());
		// The chooser is answered from another thread, polling every 100 ms up to 100 times. The
		// right click below opens it, and the orange check right after that click needs the dialog
		// already answered; setting the colour and pressing OK go back onto the event thread.
		new Thread(() -> {
			for (int i = 0; i < 100 && Docs.chooser() == null; i++) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
			SwingUtilities.invokeLater(() -> {
				Docs.chooser().setColor(Color.ORANGE);
				for (JButton ok : find(SwingUtilities.getWindowAncestor(Docs.chooser()), JButton.class)) {
					if ("OK".equals(ok.getActionCommand())) {
						ok.doClick();
					}
				}
			});
		}).start();
		JPanel old = swatches.get(1);
		// Right-clicking a swatch opens the colour chooser and sets the swatch to the chosen
		// colour.
		onEdt(() -> old.dispatchEvent(new MouseEvent(old, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
		assertEquals(Color.ORANGE, old.getBackground());
	}

	@Test
	void textIsUnifiedByTheTickedProperties() throws Exception {
		Docs.open(2).selectedSlides = Arrays.asList(0, 1);
		PgShape a = Docs.text("甲\n乙", 0, 0);
		// Applying font 0 to the first character gives the text separate runs.
		a.getShapeText().applyFont(a.getShapeText().getFontAttribute(0), 0, 1);
		Docs.slide(1).getShapes().addTextBox(0, 0, 0, 10, 10).getShapeText().insertText("丙");
		PgShape empty = rect(0, 0, 10, 10, null);
		// The two fields take size 24 and spacing 1.5.
		open("文本统一", "24", "1.5");
		List<ECheckBox> ticks = find(window, ECheckBox.class);
		List<emo.ebeans.EComboBox> boxes = find(window, emo.ebeans.EComboBox.class);
		onEdt(() -> {
			ticks.get(1).doClick();
			ticks.get(3).doClick();
			ticks.get(4).doClick();
			boxes.get(1).setSelectedItem("居中对齐");
		});
		press("文本统一");
		for (PgShape s : new PgShape[] { a, Docs.slide(1).shapes.get(0) }) {
			assertEquals(24.0, s.getShapeText().getFontAttribute(0).fontSize);
			assertEquals("宋体", s.getShapeText().getFontAttribute(0).fontFamily);
			ParagraphAttribute p = s.getShapeText().paragraphs.get(s.getShapeText().getParagraphCount() - 1);
			// Both text boxes, one on each selected slide, get size 24 and keep their family.
			// Their last paragraph ends with spacing type 5, value 1.5 and alignment 1 from the
			// centre choice.
			assertEquals("5 1.5 1", p.getLineSpacingType() + " " + p.lineSpacing + " " + p.alignment);
		}
		// The rectangle without text keeps its 18-point size.
		assertEquals(18.0, empty.getShapeText().getFontAttribute(0).fontSize);
		onEdt(() -> {
			ticks.get(0).doClick();
			ticks.get(1).doClick();
			ticks.get(2).doClick();
			boxes.get(0).setSelectedItem("Serif");
		});
		// Red on the first two characters tests whether the unified text colour overrides it; the
		// check below expects black.
		a.getShapeText().applyFont(fontColour(Color.RED), 0, 2);
		find(window, ETextField.class).get(1).setText("2");
		press("文本统一");
		assertEquals("Serif 24.0", a.getShapeText().getFontAttribute(3).fontFamily + " " + a.getShapeText().getFontAttribute(3).fontSize);
		assertEquals(Color.BLACK, a.getShapeText().getFontAttribute(0).getFontForegroundColor());
		// Changing only the spacing value to 2 keeps the spacing type.
		assertEquals(2f, a.getShapeText().paragraphs.get(0).lineSpacing, "a new spacing of the same type");

		window.dispose();
		// Two windows opened for the same action must not share fields; the first one's size is
		// set to 30 and then pressed.
		List<Frame> two = Docs.twice(new textUnite(), "文本统一");
		window = two.get(0);
		onEdt(() -> {
			find(window, ETextField.class).get(0).setText("30");
			find(window, ECheckBox.class).get(1).doClick();
		});
		press("文本统一");
		two.get(1).dispose();
		// The 30 from the first window reaches the text.
		assertEquals(30.0, a.getShapeText().getFontAttribute(0).fontSize, "each window reads its own fields");
	}

	application.workbooks.workbook.style.font.FontAttribute fontColour(Color c) {
		application.workbooks.workbook.style.font.FontAttribute fa = new application.workbooks.workbook.style.font.FontAttribute();
		fa.setFontForegroundColor(c);
		return fa;
	}

	@Test
	void picturesAreArcedAndSkewed() throws Exception {
		open("弧化倾斜", "4", "50");
		Docs.picture(20, 10, 10, 10, Color.RED);
		onEdt(() -> find(window, ERadioButton.class).get(0).doClick());
		press("图片弧化");
		BufferedImage arc = shapes()[0].picture.source.image();
		// Arcing the 20x10 red picture grows it to 20x14, with transparent pixels at 0,0 and 10,13
		// and opaque ones at 10,0 and 0,13. The >>>24 shift reads the alpha byte.
		assertEquals("20x14 0 255 255 0", arc.getWidth() + "x" + arc.getHeight() + " " + (arc.getRGB(0, 0) >>> 24) + " "
				+ (arc.getRGB(10, 0) >>> 24) + " " + (arc.getRGB(0, 13) >>> 24) + " " + (arc.getRGB(10, 13) >>> 24));
		// The shape box changes to 13,10,14,10.
		assertEquals("13,10,14,10", box(shapes()[0]));
		Docs.open(1);
		Docs.picture(20, 10, 10, 10, Color.RED);
		press("图片倾斜");
		BufferedImage skew = shapes()[0].picture.source.image();
		// Skewing gives 20x15, with pixel 19,3 transparent and the one just below it opaque.
		assertEquals("20x15 255 0 255", skew.getWidth() + "x" + skew.getHeight() + " " + (skew.getRGB(0, 0) >>> 24) + " "
				+ (skew.getRGB(19, 3) >>> 24) + " " + (skew.getRGB(19, 4) >>> 24));
		onEdt(() -> find(window, ERadioButton.class).get(1).doClick());
		// The radio buttons form a group, so choosing the second clears the first.
		assertTrue(!find(window, ERadioButton.class).get(0).isSelected());
		press("图片弧化");
		press("图片倾斜");
		assertEquals(1, shapes().length);
		BufferedImage wide = shapes()[0].picture.source.image();
		// With the second option, arcing then skewing still leaves one picture, now more than
		// twice as wide as tall.
		assertTrue(wide.getWidth() > wide.getHeight() * 2, wide.getWidth() + "x" + wide.getHeight());
		Docs.wb.getActiveShapes().unSelect();
		assertEquals("请选中对象请选中对象", press("图片弧化") + press("图片倾斜"));
	}
}
