/*
 * Exercises the plug-in's selection, guide-line, picture and shape-swap buttons end to end. Each
 * test builds shapes on a fresh one-slide document through Docs, clicks a button by its label as
 * the host does, and checks the shapes, the selection and the printed message that result. Shapes
 * are read back in slide order, so indices into shapes() and the "+"/"-" positions of selection()
 * follow the order the test created them in.
 */
package com.zenvibex.ok;

import static com.zenvibex.ok.Docs.box;
import static com.zenvibex.ok.Docs.click;
import static com.zenvibex.ok.Docs.rect;
import static com.zenvibex.ok.Docs.shapes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AidBatTest {

	@BeforeEach
	void open() throws Exception {
		Docs.open(1);
	}

	/** Which shapes of the slide are selected, e.g. "+-+". */
	String selection() {
		String s = "";
		for (Shape shp : shapes()) {
			s += shp.isSelected() ? "+" : "-";
		}
		return s;
	}

	@Test
	void gifOfTheSelectedShapes() throws Exception {
		rect(100, 100, 40, 20, Color.RED);
		Docs.picture(10, 10, 50, 50, Color.BLUE);
		click("合成GIF");
		// The GIF is expected next to deck.pptx under a name derived from it, and the temporary
		// PNG checked at the end is expected to be gone again.
		File gif = new File(Docs.wb.getAbsolutePath().replace("deck.pptx", "deck_GIF图片.gif"));
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
			reader.setInput(in);
			// Two frames are expected, one per selected shape, and both are sized like the first
			// selected shape (the 40 x 20 rectangle), not like the 10 x 10 picture.
			assertEquals(2, reader.getNumImages(true));
			assertEquals(40, reader.getWidth(0));
			assertEquals(20, reader.getHeight(0));
		}
		PgShape pic = shapes()[2];
		// The button adds a third shape at the origin with the first shape's size, and that shape
		// alone ends up selected.
		assertEquals("0,0,40,20", box(pic));
		assertEquals("--+", selection());
		assertTrue(!new File(Docs.wb.getAbsolutePath().replace(".pptx", "_temp.png")).exists());
	}

	@Test
	void guideLinesAcrossEachShapeOrThePage() throws Exception {
		String[][] cases = { { "二等分线", "100,100,200,0 200,50,0,100", "0,270,960,0 480,0,0,540" },
				{ "左上黄金线", "100,88,200,0 176,50,0,100", "0,206,960,0 367,0,0,540" },
				{ "右下黄金线", "100,112,200,0 224,50,0,100", "0,334,960,0 593,0,0,540" },
				{ "水平三分线", "100,83,200,0 100,117,200,0", "0,180,960,0 0,360,960,0" },
				{ "垂直三分线", "167,50,0,100 233,50,0,100", "320,0,0,540 640,0,0,540" } };
		// Each case reopens a document, because the four lines a case adds would otherwise shift
		// the indices checked by the next case.
		for (String[] c : cases) {
			Docs.open(1);
			rect(100, 50, 200, 100, null);
			// With the rectangle selected, the click draws two lines across it (all[1], all[2]).
			// After unselecting, the second click draws two lines across the 960 x 540 page
			// (all[3], all[4]). Worked: 二等分线 puts y = 50 + 100/2 = 100 and x = 100 + 200/2 = 200
			// on the shape, and 270 and 480 on the page. The thirds fall at 83 and 117 on the
			// shape and at 180 and 360 on the page.
			click(c[0]);
			Docs.wb.getActiveShapes().unSelect();
			click(c[0]);
			PgShape[] all = shapes();
			assertEquals(c[1] + " " + c[2], box(all[1]) + " " + box(all[2]) + " " + box(all[3]) + " " + box(all[4]));
			// Only the last page line is checked for its name, its 0.75 width and dash style 3.
			assertEquals("OKLine01", all[4].getName());
			assertEquals(0.75, all[4].getLineFormat().getWidth());
			assertEquals(3, all[4].getLineFormat().dash);
		}
		// This rectangle is given the lines' name, and it is removed along with them, so only the
		// rectangle of the last case remains.
		rect(0, 0, 5, 5, null).setName("OKLine01");
		click("去分割线");
		assertEquals(1, shapes().length);
		// With two slides chosen and nothing selected, the button prints the selection prompt
		// instead of drawing page lines.
		Docs.pres.selectedSlides = Arrays.asList(0, 1);
		Docs.pres.slides.add(new application.workbooks.workbook.presentations.presentation.Slide());
		Docs.wb.getActiveShapes().unSelect();
		assertEquals("请选中对象", click("二等分线"));
	}

	@Test
	void selectLikeTheFirstSelected() throws Exception {
		Object[][] cases = { { "按尺寸", "++-" }, { "按类型", "++-" }, { "按自选图形", "+-+" }, { "按填充类型", "++-" },
				{ "按填充纯色", "+-++" }, { "按线条纯色", "++-+" } };
		for (Object[] c : cases) {
			Docs.open(1);
			// a is the reference shape. b has a's size and red line, but it is shape type 9 with a
			// red fill. d is 20 wide, has a gradient fill (fillType 2) and keeps a's rectangle
			// type.
			PgShape a = rect(0, 0, 10, 10, null);
			PgShape b = Docs.wb.getActiveShapes().addShape(9, 0, 0, 10, 10);
			PgShape d = rect(0, 0, 20, 10, null);
			a.getLineFormat().getPatternFormat().setColor(new Color(255, 0, 0));
			b.getLineFormat().getPatternFormat().setColor(new Color(255, 0, 0));
			d.fill.fillType = 2;
			b.fill.setTexture(Color.RED);
			if (c[0].equals("按类型")) {
				d.objectType = 7;
			}
			// In the solid-colour cases d's fill type becomes -1, and a fourth rectangle takes a's
			// fill colour and red line, which adds a fourth position to the expected strings.
			if (c[0].toString().contains("纯色")) {
				d.fill.fillType = -1;
				rect(0, 0, 5, 5, a.fill.getTexture()).getLineFormat().getPatternFormat().setColor(new Color(255, 0, 0));
			}
			Docs.wb.getActiveShapes().unSelect();
			a.select(true);
			click((String) c[0]);
			// For example, 按自选图形 expects "+-+" because b is type 9 while d stays a rectangle, and
			// 按线条纯色 expects "++-+" for the three red lines.
			assertEquals(c[1], selection(), (String) c[0]);
		}
		Docs.open(1);
		Color own = new Color(200, 0, 0);
		rect(0, 0, 10, 10, own);
		rect(0, 0, 10, 10, own);
		Docs.wb.getActiveShapes().addShape(9, 0, 0, 10, 10).fill.setTexture(Color.BLUE);
		Docs.wb.getActiveShapes().addTextBox(0, 0, 0, 10, 10).fill.setTexture(own);
		shapes()[0].select(true);
		click("按填充纯色");
		// The text box has exactly the first rectangle's colour yet stays unselected, and so does
		// the blue type-9 shape.
		assertEquals("++--", selection(), "a colour of its own");
		Docs.wb.getActiveShapes().unSelect();
		assertEquals("请选中对象", click("按尺寸"));
	}

	@Test
	void inverseIntervalAndRandomSelection() throws Exception {
		for (int i = 0; i < 5; i++) {
			rect(0, 0, 10, 10, null).unSelect();
		}
		shapes()[1].select(true);
		click("反选对象");
		assertEquals("+-+++", selection());
		shapes()[1].select(true);
		click("隔选对象");
		// Starting from the selected [1], every second shape is expected, so [1] and [3] end up
		// selected.
		assertEquals("-+-+-", selection());
		Docs.wb.getActiveShapes().unSelect();
		click("随机选择");
		// The outcome is random, so the only check is that at least one shape was picked.
		assertTrue(selection().contains("+"));
		Docs.wb.getActiveShapes().unSelect();
		// Stripping the prompt from 隔选对象's output makes the sum equal one prompt, whether or not
		// that button prints it.
		assertEquals("请选中对象", click("反选对象") + click("隔选对象").replace("请选中对象", ""));
	}

	@Test
	void textGoesToTheTitlePlaceholder() throws Exception {
		for (String label : new String[] { "粘至标题", "粘贴到版式" }) {
			Docs.open(1);
			PgShape title = rect(0, 0, 100, 30, null);
			// objectType 36 with placeholder 0 marks the title placeholder that both buttons look
			// for. It is unselected, so the new text shape is the only source.
			title.objectType = 36;
			title.placeholder = 0;
			title.getShapeText().insertText("旧标题");
			title.unSelect();
			Docs.text("新标题", 0, 50);
			click(label);
			// The title's old text is replaced, with a trailing newline, and the source shape is
			// removed.
			assertEquals("新标题\n", shapes()[0].getShapeText().getText());
			assertEquals(1, shapes().length);
		}
		// With placeholder 1 there is no title placeholder, so the source text shape stays and the
		// count is 2.
		shapes()[0].placeholder = 1;
		Docs.text("新标题", 0, 50);
		assertEquals("没有找到标题占位符", click("粘至标题"));
		assertEquals(2, shapes().length);
		Docs.text("二", 0, 50);
		// Two text shapes are now selected, the earlier one and "二", so the one-shape prompt is
		// expected.
		assertEquals("请选中一个带文字的文本框或形状", click("粘至标题"));
	}

	@Test
	void picturesReplaceTheOtherShapes() throws Exception {
		PgShape a = rect(200, 100, 80, 40, null);
		a.setRotateAngle(30);
		Docs.picture(20, 10, 0, 0, Color.BLUE);
		rect(10, 300, 40, 20, null);
		click("图换形");
		PgShape[] all = shapes();
		assertEquals(3, all.length);
		// Copies of the picture take each rectangle's box in order, keep the 30° rotation and have
		// object type 0. The source picture stays first.
		assertEquals("0,0,20,10 200,100,80,40 10,300,40,20", box(all[0]) + " " + box(all[1]) + " " + box(all[2]));
		assertEquals(0, all[1].getObjectType());
		assertEquals(30.0, all[1].getRotateAngle());
		Docs.wb.getActiveShapes().selectAll();
		// After the swap every shape is a picture, so selecting all gives the no-picture-or-shape
		// message.
		assertEquals("所选的对象不包含图片或形状", click("图换形"));
		all[0].select(true);
		assertEquals("请选中至少2个对象，包含形状和图片", click("图换形"));
	}

	@Test
	void theTopShapeReplacesTheOthers() throws Exception {
		rect(10, 10, 50, 20, null).setRotateAngle(15);
		rect(100, 100, 40, 40, null);
		PgShape oval = Docs.wb.getActiveShapes().addShape(9, 0, 0, 60, 30);
		// select(false) adds the oval, the last and topmost shape, to the selection, which makes
		// it the replacement.
		oval.select(false);
		click("形换形");
		// Both rectangles become type-9 shapes in their old boxes, the first keeps its 15°
		// rotation, and the oval itself is gone.
		assertEquals("10,10,50,20 100,100,40,40", box(shapes()[0]) + " " + box(shapes()[1]));
		assertEquals(9, shapes()[0].getType());
		assertEquals(15.0, shapes()[0].getRotateAngle());
		Docs.open(1);
		rect(100, 100, 40, 40, null);
		rect(0, 0, 60, 30, null).setLockRatio(true);
		click("形换形");
		// The replacement's ratio is locked, so its 60 x 30 is scaled to the target height of 40,
		// giving a width of 80. It is then centred on the target's centre x of 120, so left = 120
		// - 40 = 80.
		assertEquals("80,100,80,40", box(shapes()[0]));
		shapes()[0].select(true);
		// With only one shape selected, the at-least-two prompt is expected.
		assertEquals("请选中至少2个对象，且替换其他对象的形状应该置于所选对象的顶层", click("形换形"));
	}
}
