/*
 * Exercises the OK神框 window, which applies one chosen operation with typed parameters to the
 * selected shapes. Each test opens a fresh document with the window showing and disposes the
 * window afterwards. enter() picks the operation in the first combo box, types into the first text
 * field, sends Enter and returns what was printed. Results are read in slide order through each(),
 * so most expectations are sequences stepped over the shapes in the order they were created.
 */
package com.zenvibex.ok;

import static com.zenvibex.ok.Docs.box;
import static com.zenvibex.ok.Docs.picture;
import static com.zenvibex.ok.Docs.rect;
import static com.zenvibex.ok.Docs.shapes;
import static org.junit.jupiter.api.Assertions.assertEquals;

import application.beans.EComboBox;
import application.beans.ETextField;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OkFastTest {

	Frame window;

	@BeforeEach
	void open() throws Exception {
		Docs.open(1);
		Docs.click("OK神框");
		window = Docs.window("OK神框");
	}

	@AfterEach
	void close() {
		window.dispose();
	}

	/** Picks the item, types the parameters and presses Enter. */
	String enter(String item, String text) throws Exception {
		EComboBox items = Docs.find(window, EComboBox.class).get(0);
		ETextField field = Docs.find(window, ETextField.class).get(0);
		return Docs.onEdt(() -> {
			items.setSelectedItem(item);
			field.setText(text);
			// Enter arrives as a single KEY_TYPED event carrying '\n', with no press or release
			// events alongside it.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
		});
	}

	String each(java.util.function.Function<Shape, Object> f) {
		String s = "";
		for (Shape shp : shapes()) {
			s += f.apply(shp) + " ";
		}
		// trim drops the trailing space, so an empty slide gives "".
		return s.trim();
	}

	@Test
	void renameNumberAndRotate() throws Exception {
		for (int i = 0; i < 4; i++) {
			rect(0, 0, 10, 10, null);
		}
		enter("批量改名", "");
		// An empty prefix gives zero-based numbers, while a prefix gives prefix-1 onward, starting
		// from 1.
		assertEquals("0 1 2 3", each(Shape::getName));
		enter("批量改名", "图");
		assertEquals("图-1 图-2 图-3 图-4", each(Shape::getName));
		enter("数字递进", "1, 2");
		// "1, 2" is expected to give start 1 with step 2 across four shapes, while a single value
		// repeats on every shape.
		assertEquals("1 3 5 7", each(s -> s.getShapeText().getText().trim()));
		enter("数字递进", "2.5");
		assertEquals("2.5 2.5 2.5 2.5", each(s -> s.getShapeText().getText().trim()));
		assertEquals("请输入起始值和终止值。数值之间用空格或逗号隔开", enter("数字递进", ","));
		assertEquals("请输入起始值和终止值。数值之间用空格或逗号隔开", enter("数字递进", ""));
		// The full-width comma is accepted, and the angle goes from 0 to 90 across four shapes in
		// steps of 90/3 = 30.
		enter("旋转递进", "0，90");
		assertEquals("0.0 30.0 60.0 90.0", each(Shape::getRotateAngle));
		enter("旋转递进", "45");
		assertEquals("45.0 45.0 45.0 45.0", each(Shape::getRotateAngle));
		Docs.wb.getActiveShapes().unSelect();
		shapes()[2].select(true);
		enter("批量改名", "");
		enter("批量改名", "");
		// With only the third shape selected, two empty entries leave its name as "1" and leave
		// the others unchanged.
		assertEquals("图-1 图-2 1 图-4", each(Shape::getName));
		enter("批量改名", "唯一");
		// A single selected shape gets the bare prefix with no number.
		assertEquals("唯一", shapes()[2].getName());
		shapes()[2].unSelect();
		assertEquals("请选中对象", enter("旋转递进", "1"));
	}

	@Test
	void sizesScaleAboutTheCentre() throws Exception {
		rect(100, 50, 200, 100, null);
		enter("尺寸比例递进", "100 300");
		// The first shape takes the start value, so 100 % leaves it as it was.
		assertEquals("100,50,200,100", box(shapes()[0]));
		enter("尺寸比例递进", "50");
		// At 50 % about the centre (200, 100), the shape becomes 100 x 50 with its corner at 150,
		// 75.
		assertEquals("150,75,100,50", box(shapes()[0]));
		rect(0, 0, 40, 20, null).setLockRatio(true);
		enter("尺寸比例递进", "100 200");
		// The second, locked shape is doubled to 80 x 40 about its centre (20, 10), giving -20,
		// -10, while the first stays at 100 %.
		assertEquals("150,75,100,50 -20,-10,80,40", each(Docs::box));
	}

	@Test
	void transparencyAndColourStep() throws Exception {
		for (int i = 0; i < 4; i++) {
			rect(0, 0, 10, 10, new Color(250, 20 * i, 30));
		}
		Docs.wb.getActiveShapes().addTextBox(0, 0, 0, 5, 5).select(false);
		enter("填充透明递进", "0 125");
		// Five shapes are selected, text box included, so the step is 125/4 = 31.25. Truncated,
		// that gives 0, 31, 62, 93, and the text box stays at 0.
		assertEquals("0 31 62 93 0", each(s -> s.getFillAttribute().getTransValue()));
		enter("填充透明递进", "120");
		// 120 is above the maximum, so every filled shape is held at 100.
		assertEquals("100 100 100 100 0", each(s -> s.getFillAttribute().getTransValue()));
		enter("填充色等值递进", "r 10");
		// Red 250 + 10 = 260 wraps round to 4. The text box has no texture, so it prints "".
		assertEquals("4,0,30 4,20,30 4,40,30 4,60,30", each(s -> {
			Color c = s.getFillAttribute().getTexture();
			return c == null ? "" : c.getRed() + "," + c.getGreen() + "," + c.getBlue();
		}));
		// The colour step leaves the transparency set just before untouched.
		assertEquals(100, shapes()[0].getFillAttribute().getTransValue());
		colorConvert cc = new colorConvert();
		Color hsl = cc.Rgb2Hsl(new Color(4, 0, 30));
		enter("填充色等值递进", "hsl -5");
		// "hsl -5" subtracts 5 from each of H, S and L of the first shape's colour.
		assertEquals(cc.Hsl2Rgb(hsl.getRed() - 5, hsl.getGreen() - 5, hsl.getBlue() - 5), shapes()[0].getFillAttribute().getTexture());
		assertEquals("请输入色型+色值，比如输入h 5，表示所选形状的填充色的色调都增加5。色型需要小写，色型与数值之间用空格或逗号隔开",
				enter("填充色等值递进", "r"));
	}

	@Test
	void pictureBrightnessSteps() throws Exception {
		picture(4, 4, 0, 0, Color.RED);
		rect(0, 0, 10, 10, null);
		picture(4, 4, 0, 0, Color.RED);
		// The rectangle is reported but still takes position 2 of 3, so the pictures get 0 and
		// 100.
		assertEquals("有 1 个对象不是图片", enter("图片亮度递进", "0 100"));
		assertEquals(0, shapes()[0].getPictureFormat().brightness);
		assertEquals(100, shapes()[2].getPictureFormat().brightness);
		enter("图片亮度递进", "-3");
		// With -3 the third picture is expected to end up at 0.
		assertEquals(0, shapes()[2].getPictureFormat().brightness);
		shapes()[0].unSelect();
		shapes()[1].unSelect();
		enter("图片亮度递进", "30 60");
		// With only one picture selected, it takes the start value of 30.
		assertEquals(30, shapes()[2].getPictureFormat().brightness);
	}

	@Test
	void picturesAreSplitIntoPieces() throws Exception {
		picture(40, 20, 10, 10, Color.RED, Color.BLUE, Color.GREEN, Color.BLACK);
		rect(0, 0, 5, 5, null);
		assertEquals("有 1 个对象不是图片", enter("图片分割", "2 2"));
		// The 40 x 20 picture at 10, 10 is replaced by four 20 x 10 pieces, and the rectangle
		// stays first.
		assertEquals("0,0,5,5 10,10,20,10 30,10,20,10 10,20,20,10 30,20,20,10", each(Docs::box));
		Color[] want = { Color.RED, Color.BLUE, Color.GREEN, Color.BLACK };
		for (int i = 0; i < 4; i++) {
			// Pixel (10, 5) is the middle of each piece, whose colour follows the quarters in
			// order: top left, top right, bottom left, bottom right.
			assertEquals(want[i], new Color(shapes()[i + 1].render().getRGB(10, 5)));
		}
	}

	@Test
	void picturesAreCroppedToARatio() throws Exception {
		PgShape a = picture(160, 120, 0, 0, Color.RED);
		PgShape b = picture(160, 120, 200, 0, Color.RED);
		enter("图片比例裁剪", "16:9");
		// 16:9 keeps the width of 160, so the height is 160 * 9 / 16 = 90. Centred, the top is
		// (120 - 90) / 2 = 15. The ratio is also locked.
		assertEquals("0,15,160,90 200,15,160,90", box(a) + " " + box(b));
		assertEquals(true, a.isLockRatio());
		Docs.wb.getActiveShapes().unSelect();
		picture(60, 120, 0, 0, Color.RED);
		enter("图片比例裁剪", "1：1");
		// The full-width colon is accepted, and 60 x 120 is cut to 60 x 60 with its top at 30.
		assertEquals("0,30,60,60", box(shapes()[2]));
		Docs.wb.getActiveShapes().unSelect();
		PgShape wide = picture(160, 90, 0, 0, Color.RED);
		enter("图片比例裁剪", "4:3");
		// 4:3 keeps the height of 90, so the width is 90 * 4 / 3 = 120 and the left is (160 - 120)
		// / 2 = 20. The crop is expected to be 15 on each side.
		assertEquals("20,0,120,90 15 15", box(wide) + " " + Math.round(wide.getPictureFormat().getCropLeft()) + " " + Math.round(wide.getPictureFormat().getCropRight()));
		Docs.wb.getActiveShapes().unSelect();
		PgShape tall = picture(90, 160, 200, 0, Color.RED);
		enter("图片比例裁剪", "3:4");
		// 3:4 keeps the width of 90, so the height is 120 and the top is (160 - 120) / 2 = 20.
		assertEquals("200,20,90,120 15", box(tall) + " " + Math.round(tall.getPictureFormat().getCropTop()));
	}

	@Test
	void pictureHueAndMosaicBesideEach() throws Exception {
		picture(20, 20, 10, 10, Color.BLUE, Color.RED, Color.RED, Color.RED);
		rect(0, 0, 5, 5, null);
		colorConvert cc = new colorConvert();
		int[] hsl = cc.Rgb2Hsl2(Color.BLUE.getRGB());
		int[] red = cc.Hsl2Rgb2(0, hsl[1], hsl[2]);
		assertEquals("有 1 个对象不是图片", enter("图片色相", "0"));
		// The hued copy is placed to the right of the 20-wide original at x 10, so it starts at x
		// 30.
		assertEquals("30,10,20,20", box(shapes()[2]));
		// Pixel (1, 1) lies in the blue quarter and is expected to take hue 0 while keeping blue's
		// saturation and lightness.
		assertEquals(new Color(red[0], red[1], red[2]), new Color(shapes()[2].picture.source.image().getRGB(1, 1)));
		enter("图片马赛克", "15");
		// The mosaic copy goes beside the hued one, at x 50.
		assertEquals("50,10,20,20", box(shapes()[3]));
		assertEquals(new Color(red[0], red[1], red[2]), new Color(shapes()[3].picture.source.image().getRGB(12, 12)));
		// Two values are rejected with the hue prompt.
		assertEquals("请输入图片色调，比如输入0，表示将图片整体色调调整为0。色调取值范围是[0,255].", enter("图片色相", "1 2"));
	}
}
