/*
 * Drives the picture actions by clicking labelled buttons on a freshly opened one-slide document,
 * then checks the resulting shapes, their boxes and sampled pixels. Docs builds the document: rect
 * takes left, top, width and height, while picture takes width and height first, then left, top
 * and the colours. box prints left,top,width,height. Pixels are read through px, and most tests
 * end by clicking again with a bad selection and comparing the returned message text.
 */
package com.zenvibex.ok;

import static com.zenvibex.ok.Docs.box;
import static com.zenvibex.ok.Docs.click;
import static com.zenvibex.ok.Docs.picture;
import static com.zenvibex.ok.Docs.rect;
import static com.zenvibex.ok.Docs.shapes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PicBatTest {

	/**
	 * RED and GREY are the upper and base colours of the blend cases. RED's green channel is 100,
	 * which the channel split turns into a 100 grey.
	 */
	static final Color RED = new Color(200, 100, 50);
	static final Color GREY = new Color(100, 100, 100);
	/**
	 * HALF has alpha 128, so a test can tell whether an action keeps, drops or converts
	 * transparency.
	 */
	static final Color HALF = new Color(10, 20, 30, 128);

	@BeforeEach
	void open() throws Exception {
		// Every test starts on a new one-slide document; tests that need another slide count
		// reopen with their own count.
		Docs.open(1);
	}

	/** A pixel of a picture shape, or of a picture fill. */
	Color px(Shape s, int x, int y) {
		// Object type 0 is read through the picture source. Any other shape is read through its
		// picture fill, which is where the cut and rectangle-fill results hold their image.
		BufferedImage img = s.getObjectType() == 0 ? s.picture.source.image() : s.fill.picture.image();
		// The true flag keeps the alpha byte of the ARGB value, so transparency checks can see it.
		return new Color(img.getRGB(x, y), true);
	}

	@Test
	void shapesBecomePicturesInPlace() throws Exception {
		// Each label runs on its own fresh document because Docs.open is called inside the loop.
		for (String label : new String[] { "一键转图", "原位转PNG", "原位转JPG" }) {
			Docs.open(1);
			rect(10, 10, 40, 20, Color.RED);
			picture(6, 6, 100, 100, HALF);
			click(label);
			// Boxes must not move: the 40x20 rectangle stays at 10,10 and the 6x6 picture stays at
			// 100,100.
			assertEquals("10,10,40,20 100,100,6,6", box(shapes()[0]) + " " + box(shapes()[1]), label);
			assertEquals(0, shapes()[0].getObjectType());
			Color c = px(shapes()[1], 3, 3);
			// JPG output has no alpha channel, so HALF's 128 alpha reads back as 255 only for the
			// JPG label.
			assertEquals(label.endsWith("JPG") ? 255 : 128, c.getAlpha(), label);
			// A tolerance of 8 on the red channel allows for lossy JPG encoding of the pure red
			// rectangle.
			assertTrue(Math.abs(px(shapes()[0], 20, 10).getRed() - 255) < 8, label);
		}
		Docs.wb.getActiveShapes().unSelect();
		assertEquals("请选中对象", click("原位转JPG"));
	}

	@Test
	void shapesBecomeRectanglesFilledWithThemselves() throws Exception {
		// addShape takes two corners, so 10,10 to 50,30 gives the 40x20 box checked below.
		Docs.wb.getActiveShapes().addShape(9, 10, 10, 50, 30).select(false);
		click("图填充到形状");
		PgShape r = shapes()[0];
		assertEquals("10,10,40,20", box(r));
		assertEquals(1, r.getType());
		assertEquals(0, r.getLineFormat().getPatternFormat().getLineType());
		assertEquals(3, r.getFillAttribute().getFillType());
		// The corner pixel is transparent while the middle pixel carries the shape's own fill
		// colour, so the picture was rendered from the shape.
		assertEquals(0, px(r, 0, 0).getAlpha());
		assertEquals(new Color(68, 114, 196), px(r, 20, 10));
	}

	@Test
	void invertKeepsAlpha() throws Exception {
		picture(4, 4, 10, 10, HALF);
		click("图片反相");
		assertEquals(1, shapes().length);
		// Each colour channel becomes 255 minus itself, turning 10,20,30 into 245,235,225, and
		// alpha 128 is kept.
		assertEquals(new Color(245, 235, 225, 128), px(shapes()[0], 1, 1));
		// The action object is created before the document is reopened, so firing it afterwards
		// checks that it works on whichever document is active at click time.
		picBat kept = new picBat();
		Docs.open(1);
		picture(4, 4, 10, 10, HALF);
		Docs.fire(kept, "图片反相");
		assertEquals(new Color(245, 235, 225, 128), px(shapes()[0], 1, 1), "a kept action acts on the active document");
	}

	@Test
	void channelsSplitToTheRightAndMerge() throws Exception {
		picture(4, 2, 10, 10, RED);
		click("三通道分离");
		// The three channel pictures go to the right of the 4x2 source (left 10 plus width 4 gives
		// 14) and stack downward one height apart, at tops 10, 12 and 14.
		assertEquals("14,10,4,2 14,12,4,2 14,14,4,2", box(shapes()[1]) + " " + box(shapes()[2]) + " " + box(shapes()[3]));
		assertEquals(new Color(100, 100, 100), px(shapes()[2], 0, 0));
		Docs.wb.getActiveShapes().unSelect();
		for (int i = 1; i < 4; i++) {
			shapes()[i].select(false);
		}
		click("三通道合并");
		// The merged picture sits to the right of the first selected channel (14 plus 4 gives 18)
		// and restores the RED pixel.
		assertEquals("18,10,4,2", box(shapes()[4]));
		assertEquals(RED, px(shapes()[4], 1, 1));
		// Widening one channel to 8 makes the sizes differ, so the merge refuses. Dropping one
		// channel from the selection then fails the count check instead.
		shapes()[0].setWidth(8);
		Docs.wb.getActiveShapes().unSelect();
		shapes()[0].select(false);
		shapes()[1].select(false);
		shapes()[2].select(false);
		assertEquals("三张图片尺寸应该相同", click("三通道合并"));
		shapes()[0].unSelect();
		assertEquals("请选中3张三通道图片", click("三通道合并"));
	}

	@Test
	void blendsAndReplacementsInTheOverlap() throws Exception {
		colorConvert cc = new colorConvert();
		int[] b = cc.Rgb2Hsl2(GREY.getRGB());
		int[] u = cc.Rgb2Hsl2(RED.getRGB());
		// These are the expected overlap colours of RED over GREY. For example, multiply gives
		// 200*100/255 = 78.4 for red, kept as 78, and screen gives 255 - 55*155/255 = 221.6, kept
		// as 221. The hue, saturation and lightness replacements come from colorConvert, swapping
		// one HSL component of RED for GREY's.
		Object[][] cases = { { "变暗", 100, 100, 50 }, { "正片叠底", 78, 39, 19 }, { "颜色加深", 58, 0, 0 },
				{ "线性加深", 45, 0, 0 }, { "变亮", 200, 100, 100 }, { "滤色", 221, 160, 130 },
				{ "颜色减淡", 255, 164, 124 }, { "线性减淡", 255, 200, 150 }, { "叠加", 156, 78, 39 },
				{ "柔光", 133, 87, 63 }, { "强光", 189, 78, 39 }, { "亮光", 231, 58, 0 }, { "红通道置换", 100, 100, 50 },
				{ "绿通道置换", 200, 100, 50 }, { "蓝通道置换", 200, 100, 100 },
				{ "色调置换", cc.Hsl2Rgb2(b[0], u[1], u[2]) }, { "饱和度置换", cc.Hsl2Rgb2(u[0], b[1], u[2]) },
				{ "亮度置换", cc.Hsl2Rgb2(u[0], u[1], b[2]) } };
		for (Object[] c : cases) {
			Docs.open(1);
			// The 20x20 base covers 0..20, and the 10x10 upper picture at 15,5 overlaps it only in
			// its left 5 columns. Local pixel 2,2 is therefore inside the overlap and 8,2 is
			// outside.
			picture(20, 20, 0, 0, GREY);
			picture(10, 10, 15, 5, RED);
			click((String) c[0]);
			// The result replaces the upper picture rather than adding a shape, and keeps its box.
			assertEquals(2, shapes().length);
			assertEquals("15,5,10,10", box(shapes()[1]));
			Color want = c.length == 2 ? new Color(((int[]) c[1])[0], ((int[]) c[1])[1], ((int[]) c[1])[2])
					: new Color((int) c[1], (int) c[2], (int) c[3]);
			assertEquals(want, px(shapes()[1], 2, 2), (String) c[0]);
			Color outside = px(shapes()[1], 8, 2);
			// Outside the overlap the blends leave transparent pixels, while labels ending in 置换
			// keep the upper picture's own RED.
			assertEquals(c[0].toString().endsWith("置换") ? RED : new Color(0, true), outside, (String) c[0]);
			// Moving the upper picture to left 40 removes the overlap. Deselecting the base then
			// leaves fewer than two selected objects.
			shapes()[1].setLeft(40);
			shapes()[0].select(false);
			assertEquals("所选的第2张图与底图没有重叠部分", click((String) c[0]));
			shapes()[0].unSelect();
			assertEquals("请选中至少2个对象，底图请确保位于所选对象的底层", click((String) c[0]));
		}
	}

	@Test
	void blurMosaicAndPolar() throws Exception {
		picture(20, 20, 10, 10, Color.RED, Color.BLUE, Color.RED, Color.BLUE);
		click("图片虚化");
		PgShape blurred = shapes()[0];
		assertEquals("10,10,20,20", box(blurred));
		Color mix = px(blurred, 4, 3);
		// The sampled blurred pixel must hold both red and blue, so neighbouring source colours
		// were mixed.
		assertTrue(mix.getRed() > 0 && mix.getBlue() > 0, mix.toString());
		Docs.open(1);
		picture(30, 30, 10, 10, Color.RED, Color.BLUE, Color.GREEN, Color.BLACK);
		click("图片马赛克");
		assertEquals("10,10,30,30", box(shapes()[0]));
		assertEquals(Color.RED, px(shapes()[0], 15, 0));
		assertEquals(Color.BLUE, px(shapes()[0], 25, 0));
		assertEquals(Color.BLACK, px(shapes()[0], 29, 29));
		Docs.open(1);
		picture(40, 20, 10, 10, Color.RED);
		click("图片极坐标");
		// The polar result becomes a square as tall as the source, centred on the old box (left 10
		// + (40-20)/2 = 20), while its image stays 40 pixels wide.
		assertEquals("20,10,20,20", box(shapes()[0]));
		assertEquals(40, shapes()[0].picture.source.image().getWidth());
		Docs.wb.getActiveShapes().unSelect();
		// All three actions return the same message with nothing selected; concatenating them
		// checks all three in one assertion.
		assertEquals("请选中对象请选中对象请选中对象", click("图片虚化") + click("图片马赛克") + click("图片极坐标"));
	}

	@Test
	void shapesCutTheBasePictureAndTakeItsPixels() throws Exception {
		picture(40, 40, 0, 0, Color.RED, Color.BLUE, Color.GREEN, HALF);
		rect(20, 0, 20, 20, Color.WHITE);
		// The rectangle at 20,0 becomes a shape filled with the 20-pixel-wide part of the base
		// under it, blue here, and the shape count stays at two.
		click("形状裁图");
		assertEquals(Color.BLUE, px(shapes()[1], 5, 5));
		assertEquals(20, shapes()[1].fill.picture.image().getWidth());
		assertEquals(2, shapes().length);
		Docs.open(1);
		picture(40, 40, 0, 0, Color.RED, Color.BLUE, Color.GREEN, HALF);
		rect(20, 0, 20, 20, Color.WHITE);
		rect(35, 35, 10, 10, Color.WHITE);
		rect(25, 25, 10, 10, Color.WHITE);
		rect(100, 100, 10, 10, Color.WHITE);
		// Each shape takes the base pixel under its centre. Centre 30,10 gives blue, and centre
		// 30,30 gives HALF's colour with alpha 128 shown as transparency 50. Shapes centred on the
		// base edge at 40,40, or outside it at 105,105, stay white.
		click("形状取像素");
		assertEquals(Color.BLUE, shapes()[1].getFillAttribute().getTexture());
		assertEquals(Color.WHITE, shapes()[2].getFillAttribute().getTexture(), "centred on the edge");
		assertEquals(new Color(10, 20, 30), shapes()[3].getFillAttribute().getTexture());
		assertEquals(50, shapes()[3].getFillAttribute().getTransValue());
		assertEquals(Color.WHITE, shapes()[4].getFillAttribute().getTexture());
		// The temporary PNG written beside the document must be gone afterwards.
		assertTrue(!new File(Docs.wb.getAbsolutePath() + "_shpGetPixel_temp.png").exists());
		shapes()[0].setRotateAngle(10);
		Docs.wb.getActiveShapes().selectAll();
		// A rotated base is refused before any pixel is read.
		assertEquals("背景图请勿旋转", click("形状取像素"));
		shapes()[0].select(true);
		assertEquals("请选中至少2个对象，底图位于所选对象的底层请选中至少2个对象，底图位于所选对象的底层",
				click("形状取像素") + click("形状裁图"));
	}

	@Test
	void slidesAreExportedAndStacked() throws Exception {
		// Slides 1 and 2 are selected by zero-based index. Exported files are numbered from 1, so
		// pages 2 and 3 must exist and page 1 must not.
		Docs.open(3).selectedSlides = Arrays.asList(1, 2);
		Docs.slide(1).getShapes().addShape(1, 0, 0, 960, 270);
		Docs.slide(2).getShapes().addShape(1, 0, 270, 960, 540).fill.setTexture(Color.RED);
		click("页面导图");
		String dir = Docs.wb.getAbsolutePath().replace(".pptx", " 的幻灯片/deck 第");
		assertTrue(!new File(dir + "1页.jpg").exists() && new File(dir + "3页.jpg").exists());
		BufferedImage page = ImageIO.read(new File(dir + "2页.jpg"));
		// A 960x540 slide exports as 956x536 pixels; only the area is compared, so orientation
		// does not matter.
		assertEquals(956 * 536, page.getWidth() * page.getHeight());
		click("快捷拼图");
		BufferedImage both = ImageIO.read(new File(dir + "2-3页.jpg"));
		assertEquals(956 * 536 * 2, both.getWidth() * both.getHeight());
		// The stacked image puts the pages one above the other. y 100 falls on slide 2's shape,
		// which reads blue with no fill set, and 536 + 400 falls in slide 3's red lower half.
		Color top = new Color(both.getRGB(400, 100));
		Color bottom = new Color(both.getRGB(400, 536 + 400));
		assertTrue(top.getBlue() > 150 && bottom.getRed() > 200 && bottom.getBlue() < 50, top + " " + bottom);
		// With a shape selected, both slide actions ask for slides to be selected instead.
		Docs.rect(0, 0, 5, 5, null);
		assertEquals("请选中要导出的幻灯片请选中要导出的幻灯片", click("页面导图") + click("快捷拼图"));
	}

	@Test
	void shapesOrTheShapesOfSlidesAreExported() throws Exception {
		for (String ext : new String[] { "PNG", "JPG" }) {
			// The two passes run the PNG and JPG labels on fresh two-slide documents.
			Docs.open(2).selectedSlides = Arrays.asList(0, 1);
			rect(0, 0, 10, 10, null).setName("甲");
			rect(0, 0, 10, 10, null).setName("乙");
			Docs.slide(1).getShapes().addShape(1, 0, 0, 10, 10).setName("丙");
			String dir = Docs.wb.getAbsolutePath().replace(".pptx", " 导出的图片/deck_");
			click("批量导" + ext);
			// Files are named deck_<slide>_<shape name>_<number>. With the two new rectangles
			// selected, only slide 1's shapes are written, so 丙 from slide 2 is absent.
			String file = dir + "1_乙_2." + ext.toLowerCase();
			assertTrue(new File(file).exists() && !new File(dir + "2_丙_1." + ext.toLowerCase()).exists());
			new File(file).delete();
			Docs.wb.getActiveShapes().unSelect();
			// With nothing selected, the action exports every shape of the selected slides (three
			// here) and reports the count.
			assertEquals("已导出 3 个对象为" + ext + "图片", click("批量导" + ext));
			assertTrue(new File(file).exists() && new File(dir + "2_丙_1." + ext.toLowerCase()).exists());
			Docs.pres.selectedSlides = Arrays.asList(0);
			// A single selected slide with no selected shapes is refused.
			assertEquals("请选中对象或多张幻灯片", click("批量导" + ext));
		}
	}
}
