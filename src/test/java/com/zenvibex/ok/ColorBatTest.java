/*
 * Checks the colour buttons: stepping fills between the first and last selected shapes in RGB or
 * HSL, random colours and transparency, writing a fill's value as text, reading text back as a
 * fill, white gradients and copying a fill to the line. Fills are read back by slide position with
 * fill(i). Expected HSL colours come from colorConvert, whose Rgb2Hsl returns H, S and L in a
 * Color's red, green and blue.
 */
package com.zenvibex.ok;

import static com.zenvibex.ok.Docs.click;
import static com.zenvibex.ok.Docs.rect;
import static com.zenvibex.ok.Docs.shapes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.style.fill.FillAttribute;

import java.awt.Color;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ColorBatTest {

	colorConvert cc = new colorConvert();

	@BeforeEach
	void open() throws Exception {
		Docs.open(1);
	}

	Color fill(int i) {
		return shapes()[i].getFillAttribute().getTexture();
	}

	Color hsl(Color start, int dh, int ds, int dl, int step) {
		// Returns the colour that sits step steps away from the HSL start, adding step times each
		// delta to H, S and L before converting back to RGB.
		return cc.Hsl2Rgb(start.getRed() + dh * step, start.getGreen() + ds * step, start.getBlue() + dl * step);
	}

	@Test
	void complementsStepTheMiddleShapesBetweenTheEnds() throws Exception {
		Color a = new Color(210, 30, 60);
		Color b = new Color(30, 180, 150);
		Color ha = cc.Rgb2Hsl(a);
		Color hb = cc.Rgb2Hsl(b);
		// Integer division truncates toward zero, giving one third of the span between the two
		// ends for two middle shapes.
		int dh = (hb.getRed() - ha.getRed()) / 3;
		int ds = (hb.getGreen() - ha.getGreen()) / 3;
		int dl = (hb.getBlue() - ha.getBlue()) / 3;
		// Worked for RGB補色's expectations: red goes from 210 to 30 in steps of -60 (150, 90),
		// green from 30 to 180 in steps of +50 (80, 130), and blue from 60 to 150 in steps of +30
		// (90, 120). The single-channel cases change only that channel and keep a's other values.
		Object[][] cases = {
				{ "RGB补色", new Color(150, 80, 90), new Color(90, 130, 120) },
				{ "R补色", new Color(150, 30, 60), new Color(90, 30, 60) },
				{ "G补色", new Color(210, 80, 60), new Color(210, 130, 60) },
				{ "B补色", new Color(210, 30, 90), new Color(210, 30, 120) },
				{ "HSL补色", hsl(ha, dh, ds, dl, 1), hsl(ha, dh, ds, dl, 2) },
				{ "H补色", hsl(ha, dh, 0, 0, 1), hsl(ha, dh, 0, 0, 2) },
				{ "S补色", hsl(ha, 0, ds, 0, 1), hsl(ha, 0, ds, 0, 2) },
				{ "L补色", hsl(ha, 0, 0, dl, 1), hsl(ha, 0, 0, dl, 2) } };
		for (Object[] c : cases) {
			Docs.open(1);
			rect(0, 0, 10, 10, a);
			// This transparent middle shape checks that stepping also resets its transparency to
			// 0.
			rect(0, 0, 10, 10, Color.ORANGE).fill.transValue = 40;
			rect(0, 0, 10, 10, Color.ORANGE);
			rect(0, 0, 10, 10, b);
			click((String) c[0]);
			assertEquals(c[1], fill(1), (String) c[0]);
			assertEquals(c[2], fill(2), (String) c[0]);
			assertEquals(0, shapes()[1].getFillAttribute().getTransValue());
			assertEquals(b, fill(3));
		}
	}

	@Test
	void complementsNeedThreeShapesWithSolidEnds() throws Exception {
		rect(0, 0, 10, 10, Color.RED);
		rect(0, 0, 10, 10, Color.BLUE);
		assertEquals("请选中3个以上对象", click("RGB补色"));
		// The gradient-filled third shape makes the last end non-solid, and the click must leave
		// the middle shape's blue unchanged.
		rect(0, 0, 10, 10, Color.GREEN).fill.fillType = 2;
		assertEquals("所选的第一个和最后一个对象需要有纯色填充", click("H补色"));
		assertEquals(Color.BLUE, fill(1));
	}

	@Test
	void randomColourKeepsTransparency() throws Exception {
		rect(0, 0, 10, 10, Color.RED).fill.transValue = 30;
		click("随机纯色");
		assertEquals(30, shapes()[0].getFillAttribute().getTransValue());
		assertTrue(!Color.RED.equals(fill(0)));
		Docs.wb.getActiveShapes().unSelect();
		assertEquals("请选中至少1个对象", click("随机纯色"));
	}

	@Test
	void randomTransparencyOnlyOnSolidGradientAndPictureFills() throws Exception {
		PgShape solid = rect(0, 0, 10, 10, Color.RED);
		PgShape box = Docs.wb.getActiveShapes().addTextBox(0, 0, 0, 10, 10);
		// The invisible fill with transparency 7 is expected to be left untouched.
		box.fill.visible = false;
		box.fill.transValue = 7;
		box.select(false);
		PgShape grad = rect(0, 0, 10, 10, null);
		grad.fill.fillType = 2;
		grad.fill.gradient.setColor(Color.RED, Color.BLUE);
		// pictureFill also adds a selected picture above the filled rectangle.
		PgShape pic = Docs.pictureFill();
		grad.fill.transValue = pic.fill.transValue = 100;
		// Twenty clicks sample the random range, and each result must fall within 0 to 99 without
		// changing the red colour.
		for (int i = 0; i < 20; i++) {
			click("随机填充透明");
			int t = solid.getFillAttribute().getTransValue();
			assertTrue(t >= 0 && t <= 99, "" + t);
			assertEquals(Color.RED, solid.getFillAttribute().getTexture());
		}
		assertEquals(7, box.getFillAttribute().getTransValue());
		assertEquals(Color.BLUE, grad.getFillAttribute().getGradientAttribute().color2);
		// The gradient's and the picture's colours must survive. Only their transparency moves
		// below 100.
		assertEquals(Color.GREEN, new Color(pic.getFillAttribute().getPictureAttribute().image().getRGB(0, 0)));
		assertTrue(grad.getFillAttribute().getTransValue() < 100 && pic.getFillAttribute().getTransValue() < 100);
	}

	@Test
	void valuesAreWrittenAsText() throws Exception {
		Color c = new Color(255, 128, 0);
		Color hsl = cc.Rgb2Hsl(c);
		String[][] cases = { { "RGB色值", "255,128,0" }, { "16进制色值", "#FF8000" },
				{ "HSL色值", hsl.getRed() + "," + hsl.getGreen() + "," + hsl.getBlue() } };
		for (String[] v : cases) {
			Docs.open(1);
			Docs.text("旧的", 0, 0).fill.setTexture(c);
			click(v[0]);
			// The value replaces the old text, with a trailing newline.
			assertEquals(v[1] + "\n", shapes()[0].getShapeText().getText());
			Docs.wb.getActiveShapes().unSelect();
			assertEquals("请选中矢量对象", click(v[0]));
		}
	}

	@Test
	void textValuesBecomeTheFill() throws Exception {
		String[][] cases = { { "RGB改色", "255,128,0" }, { "16进制改色", "#ff8000" }, { "HSL改色", "20 255 128" } };
		for (String[] v : cases) {
			Docs.open(1);
			Docs.text(v[1], 0, 0);
			Docs.text("1, 2, 3", 0, 0).fill.setTexture(Color.BLUE);
			click(v[0]);
			// For HSL, "20 255 128" is expected to become Hsl2Rgb(20, 255, 128).
			Color want = v[0].startsWith("HSL") ? cc.Hsl2Rgb(20, 255, 128) : new Color(255, 128, 0);
			assertEquals(want, fill(0), v[0]);
			if (!v[0].startsWith("16")) {
				// The second shape, reading "1, 2, 3", keeps its blue fill. The hex case does not
				// check it.
				assertEquals(Color.BLUE, fill(1), "five tokens are skipped");
			}
			Docs.wb.getActiveShapes().unSelect();
			assertEquals("请选中矢量对象，并输入16进制数值", click(v[0]));
		}
	}

	@Test
	void whiteGradientOnShapesAndTextBoxes() throws Exception {
		rect(0, 0, 10, 10, Color.RED);
		Docs.picture(4, 4, 0, 0, Color.BLUE);
		PgShape box = Docs.wb.getActiveShapes().addTextBox(0, 0, 0, 10, 10);
		box.select(false);
		PgShape pic = Docs.pictureFill();
		click("白色渐变");
		FillAttribute fa = shapes()[0].getFillAttribute();
		// The rectangle turns into a white-to-white gradient (type 2) while its texture stays red,
		// and the text box also becomes type 2.
		assertEquals(2, fa.getFillType());
		assertEquals(2, box.getFillAttribute().getFillType());
		assertEquals(Color.WHITE, pic.getFillAttribute().getGradientAttribute().color1);
		assertEquals(Color.WHITE, fa.getGradientAttribute().color1);
		assertEquals(Color.WHITE, fa.getGradientAttribute().color2);
		assertEquals(Color.RED, fa.getTexture());
		// The standalone picture at position 1 gets no gradient.
		assertEquals(null, shapes()[1].getFillAttribute().getGradientAttribute().color1);
		Docs.wb.getActiveShapes().unSelect();
		assertEquals("请选中矢量对象", click("白色渐变"));
	}

	@Test
	void fillColourGoesToTheLine() throws Exception {
		rect(0, 0, 10, 10, Color.RED).line.width = 0;
		rect(0, 0, 10, 10, Color.GREEN).line.width = 3;
		click("填充到线条");
		assertEquals(Color.RED, shapes()[0].getLineFormat().getPatternFormat().getColor());
		// A line of width 0 gets width 1.0 in the fill's colour, while an existing width of 3 is
		// kept.
		assertEquals(1.0, shapes()[0].getLineFormat().getWidth());
		assertEquals(Color.GREEN, shapes()[1].getLineFormat().getPatternFormat().getColor());
		assertEquals(3.0, shapes()[1].getLineFormat().getWidth());
		Docs.wb.getActiveShapes().unSelect();
		assertEquals("请选中矢量对象", click("填充到线条"));
	}
}
