/*
 * Exercises the shape actions by clicking labelled buttons on small documents and comparing a
 * compact rendering of the result. boxes joins each shape's box with a trailing plus when it is
 * selected, and texts wraps each shape's text in brackets. One string comparison can therefore
 * check positions, selection and text together. Several tests select slides through
 * Docs.pres.selectedSlides and clear the shape selection, which makes the actions work on every
 * shape on those slides.
 */
package com.zenvibex.ok;

import static com.zenvibex.ok.Docs.click;
import static com.zenvibex.ok.Docs.rect;
import static com.zenvibex.ok.Docs.shapes;
import static com.zenvibex.ok.Docs.slide;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;
import application.workbooks.workbook.shapes.TextFrame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShpBatTest {

	@BeforeEach
	void open() throws Exception {
		Docs.open(1);
	}

	/**
	 * Boxes are space-separated in shape order, and "+" marks a selected shape.
	 */
	String boxes() {
		String s = "";
		for (Shape shp : shapes()) {
			s += (s.isEmpty() ? "" : " ") + Docs.box(shp) + (shp.isSelected() ? "+" : "");
		}
		return s;
	}

	String texts() {
		String s = "";
		for (Shape shp : shapes()) {
			// Text keeps its paragraph breaks, so each paragraph ends with a newline inside the
			// brackets.
			s += "[" + shp.getShapeText().getText() + "]";
		}
		return s;
	}

	@Test
	void insertShapes() throws Exception {
		rect(10, 20, 100, 40, null);
		click("插入矩形");
		// The inserted rectangle copies the selected box and takes over the selection.
		assertEquals("10,20,100,40 10,20,100,40+", boxes());
		assertEquals(0, shapes()[1].getLineFormat().getPatternFormat().getLineType());
		click("插入圆形");
		// The circle is a square of the smaller side, 40, centred in the 100x40 box: left 10 +
		// (100-40)/2 = 40.
		assertEquals("10,20,100,40 10,20,100,40 40,20,40,40+", boxes());
		assertEquals(9, shapes()[2].getType());
		click("全屏矩形");
		Docs.wb.getActiveShapes().unSelect();
		click("插入矩形");
		click("插入圆形");
		// With nothing selected, both insertions fall back to 0,0,100,100; the substring skips the
		// earlier shapes.
		assertEquals("0,0,960,540 0,0,100,100 0,0,100,100+", boxes().substring(boxes().indexOf(" 0,0,960")).trim());
	}

	/**
	 * Builds a group of two empty children at x and x+10, appends it to the slide's shape list and
	 * links it to that slide and list.
	 */
	PgShape group(int slide, double x) {
		PgShape g = new PgShape();
		g.objectType = 22;
		g.children = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			PgShape c = new PgShape();
			c.left = x + i * 10;
			g.children.add(c);
		}
		slide(slide).shapes.add(g);
		g.link(slide(slide), slide(slide).shapes);
		return g;
	}

	@Test
	void removeShapesGroupsPlaceholdersAndMedia() throws Exception {
		// Three typed rectangles land on slide 0 and are then deselected, so the first ungroup
		// works across both selected slides.
		Docs.open(2).selectedSlides = Arrays.asList(0, 1);
		rect(0, 0, 10, 10, null).objectType = 36;
		rect(0, 0, 10, 10, null).objectType = 5;
		rect(0, 0, 10, 10, null).objectType = 6;
		Docs.wb.getActiveShapes().unSelect();
		group(0, 100);
		group(1, 200);
		click("去组合");
		// Slide 0 now holds three rectangles plus the two children that replaced its group, and
		// slide 1's children keep their lefts of 200 and 210.
		assertEquals(5, shapes().length);
		assertEquals("200.0 210.0", slide(1).shapes.get(0).left + " " + slide(1).shapes.get(1).left);
		Docs.pres.selectedSlides = Arrays.asList(0, 1);
		click("去内容占位符");
		click("去媒体");
		// The two removal actions clear the three typed rectangles. Only slide 0's former group
		// children remain, and they stay selected.
		assertEquals("100,0,0,0+ 110,0,0,0+", boxes());
		group(0, 300).select(true);
		click("去组合");
		// With a group selected, only that group is broken up, and its children become the
		// selection.
		assertEquals("100,0,0,0 110,0,0,0 300,0,0,0+ 310,0,0,0+", boxes());
		Docs.pres.selectedSlides = Arrays.asList(0, 1);
		click("去形状");
		// Removing shapes across both selected slides empties them.
		assertEquals(0, shapes().length + slide(1).shapes.size());
	}

	@Test
	void removeShapesCentredLikeTheFirst() throws Exception {
		Docs.open(2);
		rect(0, 0, 10, 10, null);
		rect(3, 3, 10, 10, null).unSelect();
		rect(6, 0, 10, 10, null).unSelect();
		slide(1).getShapes().addShape(1, 1, 1, 11, 11);
		// Only the shape at 6,0 survives on slide 0, and the other slide's shape is removed as
		// well.
		click("去同位");
		assertEquals("6,0,10,10", boxes());
		assertEquals(0, slide(1).shapes.size());
	}

	@Test
	void removeTextMarginsAndLinksAndLockRatio() throws Exception {
		Docs.open(2).selectedSlides = Arrays.asList(0, 1);
		// Docs.text makes a text box. Both its font run 1 and the box itself get links, so both
		// levels can be checked.
		PgShape a = Docs.text("文字", 0, 0);
		a.hyperlink = "http://a.example";
		a.text.fonts.get(1).hyperlink = "http://b.example";
		PgShape b = slide(1).getShapes().addShape(1, 0, 0, 5, 5);
		b.getShapeText().insertText("别页");
		b.hyperlink = "http://c.example";
		// The first click zeroes all four margins and the second restores 7.087 left and 3.685
		// bottom, so the action toggles.
		click("去文本边距");
		TextFrame tf = a.getTextFrame();
		assertEquals("0.0 0.0 0.0 0.0", tf.getMarginLeft() + " " + tf.getMarginTop() + " " + tf.getMarginRight() + " " + tf.getMarginBottom());
		click("去文本边距");
		assertEquals(7.087, tf.getMarginLeft(), 0.001);
		assertEquals(3.685, tf.getMarginBottom(), 0.001);
		click("锁定纵横比");
		click("去超链接");
		// With a selected, ratio locking and link removal touch only a, leaving b on slide 1
		// unlocked and still linked.
		assertTrue(a.isLockRatio() && !b.isLockRatio() && a.hyperlink == null && b.hyperlink != null);
		assertEquals(null, a.text.fonts.get(1).hyperlink);
		click("去文字");
		// Removing text leaves only the closing paragraph break.
		assertEquals("\n", a.getShapeText().getText());
		Docs.wb.getActiveShapes().unSelect();
		// After the selection is cleared, the same actions reach b through the selected slides.
		click("锁定纵横比");
		click("去超链接");
		click("去文字");
		assertTrue(b.isLockRatio() && b.hyperlink == null);
		assertEquals("\n", b.getShapeText().getText());
		click("去除纵横比");
		a.select(false);
		b.setLockRatio(true);
		// Selecting a narrows the unlock to a, so b keeps the lock set just before.
		click("去除纵横比");
		assertTrue(!a.isLockRatio() && b.isLockRatio());
	}

	@Test
	void sameSizeWidthAndHeightKeepCentresAndLockedRatios() throws Exception {
		// The first 40x20 rectangle is the reference. The 10x10 one keeps its centre at 105,105,
		// so at 40x20 it lands at 85,95. The locked 80x40 one scales both sides together and
		// reaches 40x20 whichever dimension is matched; its centre at 240,220 puts it at 220,210.
		String[][] cases = { { "相同大小", "85,95,40,20 220,210,40,20" }, { "相同宽度", "85,100,40,10 220,210,40,20" },
				{ "相同高度", "100,95,10,20 220,210,40,20" } };
		for (String[] c : cases) {
			Docs.open(1);
			rect(0, 0, 40, 20, null);
			rect(100, 100, 10, 10, null);
			rect(200, 200, 80, 40, null).setLockRatio(true);
			click(c[0]);
			assertEquals("0,0,40,20+ " + c[1].replace(" ", "+ ") + "+", boxes(), c[0]);
			shapes()[1].unSelect();
			shapes()[2].unSelect();
			// With only one shape left selected, the action refuses.
			assertEquals("请选中两个以上对象", click(c[0]));
		}
	}

	@Test
	void sizesStepBetweenTheSmallestAndTheLargest() throws Exception {
		rect(0, 0, 30, 10, null);
		rect(100, 0, 90, 30, null);
		rect(200, 0, 60, 20, null);
		click("从小到大");
		// Sizes step from 30x10 to 90x30 in selection order while centres stay fixed. The second
		// shape's centre at 145,15 at 60x20 gives 115,5, and the third's centre at 230,10 at 90x30
		// gives 185,-5.
		assertEquals("0,0,30,10+ 115,5,60,20+ 185,-5,90,30+", boxes());
		click("从大到小");
		// Reversed, the first becomes 90x30 around 15,5, giving -30,-10, and the third shrinks to
		// 30x10 at 215,5.
		assertEquals("-30,-10,90,30+ 115,5,60,20+ 215,5,30,10+", boxes());
		shapes()[0].unSelect();
		shapes()[1].unSelect();
		assertEquals("请选中两个以上对象请选中两个以上对象", click("从小到大") + click("从大到小"));
		// Refused clicks leave the shapes unchanged.
		assertEquals("215,5,30,10", Docs.box(shapes()[2]));
		shapes()[2].unSelect();
		assertEquals("请选中两个以上对象请选中两个以上对象", click("从小到大") + click("从大到小"));
	}

	@Test
	void randomSizesAndPlacesStayInTheSelectionsBounds() throws Exception {
		rect(0, 0, 20, 10, null);
		rect(100, 100, 60, 30, null).setLockRatio(true);
		for (int i = 0; i < 10; i++) {
			click("随机大小");
			for (Shape s : shapes()) {
				// New sizes stay between the smallest and largest selected widths and heights.
				assertTrue(s.getWidth() >= 20 && s.getWidth() <= 60 && s.getHeight() >= 10 && s.getHeight() <= 30, boxes());
			}
			// The locked 60x30 shape keeps its 2:1 ratio and its centre x of 100 + 60/2 = 130.
			assertEquals(2, shapes()[1].getWidth() / shapes()[1].getHeight(), 1e-9);
			assertEquals(130, shapes()[1].getStartPoint().getX() + shapes()[1].getWidth() / 2, 1e-3);
		}
		double min = shapes()[0].getStartPoint().getX();
		double max = shapes()[1].getEndPoint().getX();
		// Centres are kept between the selection's leftmost start and rightmost end.
		click("随机位置");
		for (Shape s : shapes()) {
			double x = s.getStartPoint().getX() + s.getWidth() / 2;
			assertTrue(x >= min && x <= max, boxes());
		}
		shapes()[1].unSelect();
		click("随机大小");
		// With one shape selected, random size still runs within the range asserted here, but
		// random position needs two shapes.
		assertTrue(shapes()[0].getWidth() >= 10 && shapes()[0].getWidth() < 90, boxes());
		assertEquals("请选中两个以上对象", click("随机位置"));
	}

	@Test
	void alignToEdgesPageAndCentre() throws Exception {
		rect(10, 10, 50, 10, null);
		rect(200, 50, 30, 10, null);
		rect(100, 80, 20, 10, null);
		click("水平贴边");
		// Shapes sorted by left are laid edge to edge from the first shape's left and top. The
		// first covers 10..60, then the 20-wide shape starts at 60 and the 30-wide one at 80.
		assertEquals("10,10,50,10+ 80,10,30,10+ 60,10,20,10+", boxes());
		click("垂直贴边");
		assertEquals("10,10,50,10+ 10,20,30,10+ 10,30,20,10+", boxes());
		click("居中对齐");
		// Centres line up on the first shape's centre x of 35, so the 30-wide shape starts at 20
		// and the 20-wide one at 25.
		assertEquals("10,10,50,10+ 20,10,30,10+ 25,10,20,10+", boxes());
		shapes()[1].unSelect();
		shapes()[2].unSelect();
		click("水平贴边");
		click("垂直贴边");
		// A lone shape goes to the page edges instead. Centring uses the 960x540 page: (960-50)/2
		// = 455 and (540-10)/2 = 265.
		assertEquals("0,0,50,10+", boxes().split(" ")[0]);
		click("居中对齐");
		assertEquals("455,265,50,10+", boxes().split(" ")[0]);
		click("全屏大小");
		assertEquals("0,0,960,540+", boxes().split(" ")[0]);
		shapes()[0].unSelect();
		assertEquals("请选中对象", click("全屏大小"));
	}

	@Test
	void anglesCopiesAndRays() throws Exception {
		rect(0, 0, 20, 20, null).setRotateAngle(30);
		rect(100, 0, 20, 20, null).setRotateAngle(70);
		rect(100, 100, 40, 40, null);
		click("相同角度");
		// The unrotated third square takes the first shape's 30 degrees.
		assertEquals(30.0, shapes()[2].getRotateAngle());
		click("随机旋转");
		for (Shape s : shapes()) {
			assertTrue(s.getRotateAngle() >= 0 && s.getRotateAngle() < 360);
		}
		click("辐射连线");
		// The rays run from the 40x40 square's centre at 120,120 to the other two centres at 10,10
		// and 110,10. This gives boxes 10,10,110,110 and 110,10,10,110, since rotation does not
		// move centres.
		assertEquals("10,10,110,110+ 110,10,10,110+", boxes().substring(boxes().indexOf(" 10,10,")).trim());
		assertEquals(20, shapes()[4].getType());
		Docs.wb.getActiveShapes().unSelect();
		shapes()[0].select(true);
		click("原位复制");
		click("相同角度");
		// The in-place copy is appended at the source's box and is selected alone. With one shape
		// selected, the same-angle action leaves it at 0 degrees.
		assertEquals("0,0,20,20+", boxes().substring(boxes().lastIndexOf(' ') + 1));
		assertEquals(0.0, shapes()[5].getRotateAngle());
		Docs.wb.getActiveShapes().unSelect();
		assertEquals("请选中对象请选中对象请选中对象", click("随机旋转") + click("原位复制") + click("辐射连线"));
	}

	@Test
	void paragraphsAndCharactersAreSplit() throws Exception {
		Docs.text("第一段\n第二段\n第三段", 0, 0);
		click("按段拆分");
		assertEquals("[第一段\n第二段\n第三段\n][第一段\n][第二段\n][第三段\n]", texts());
		// Each paragraph becomes a 100x50 box, stacked in a column to the right of the original,
		// which stays selected.
		assertEquals("0,0,100,50+ 100,0,100,50 100,50,100,50 100,100,100,50", boxes());
		Docs.open(1);
		Docs.text("甲甲\n乙乙", 0, 0);
		click("按段拆分");
		assertEquals("[甲甲\n乙乙\n][甲甲\n][乙乙\n]", texts());
		Docs.open(1);
		Docs.text("甲 乙", 0, 0);
		click("拆为单字");
		// The space is dropped when splitting into characters, and the pieces go in a row to the
		// right.
		assertEquals("[甲 乙\n][甲\n][乙\n]", texts());
		assertEquals("0,0,100,50+ 100,0,100,50 200,0,100,50", boxes());
	}

	@Test
	void textsAreJoined() throws Exception {
		Docs.text("甲", 0, 0);
		Docs.text("乙", 0, 0);
		click("合并段落");
		click("单字合并");
		// The paragraph join adds a box with each source text as a paragraph plus an empty one.
		// The character join adds a box with the texts run together.
		assertEquals("[甲\n][乙\n][甲\n乙\n\n][甲乙\n]", texts());
		assertEquals(7, shapes()[3].getObjectType());
		Docs.open(2).selectedSlides = Arrays.asList(0, 1);
		Docs.text("甲", 0, 0);
		slide(1).getShapes().addShape(1, 0, 0, 5, 5).getShapeText().insertText("丙");
		Docs.wb.getActiveShapes().unSelect();
		click("合并段落");
		click("单字合并");
		// With only slides selected, the joins pick up every text shape on them, including the box
		// made by the paragraph join.
		assertEquals("[甲\n][甲\n丙\n\n][甲甲\n丙\n丙\n]", texts());
		Docs.pres.selectedSlides = Arrays.asList(0);
		// A single selected slide with no selected shapes is refused by both actions.
		assertEquals("请选中多个对象或幻灯片请选中多个对象或幻灯片", click("合并段落") + click("单字合并"));
	}

	@Test
	void notesAreJoinedAndDeleted() throws Exception {
		Docs.open(3).selectedSlides = Arrays.asList(0, 2);
		String[] notes = { "一", "单击此处添加备注", "三" };
		for (int i = 0; i < 3; i++) {
			// Each notes page's second shape holds the notes text, and slide 1 gets the
			// placeholder text.
			slide(i).getNotesPage().getShapes().getAllShapes()[1].getShapeText().insertText(notes[i]);
		}
		click("合并备注");
		// Notes of the selected slides 0 and 2 are joined into a new text box.
		assertEquals("[一三\n]", texts());
		click("删除备注");
		// Deleting notes clears only the selected slides, so only slide 1's text remains.
		assertEquals("单击此处添加备注", slide(0).getNotesPageText() + slide(1).getNotesPageText() + slide(2).getNotesPageText());
	}

	@Test
	void selectionIsCounted() throws Exception {
		Docs.open(2);
		rect(0, 0, 5, 5, null);
		Docs.picture(4, 4, 0, 0, java.awt.Color.RED);
		Docs.wb.getActiveShapes().addTextBox(0, 0, 0, 5, 5).select(false);
		rect(0, 0, 5, 5, null).objectType = 6;
		rect(0, 0, 5, 5, null).objectType = 13;
		rect(0, 0, 5, 5, null).objectType = 21;
		rect(0, 0, 5, 5, null).objectType = 22;
		rect(0, 0, 5, 5, null).objectType = 36;
		// The report lines are joined with the platform line separator.
		String sp = System.getProperty("line.separator");
		// One object of each kind is added, so each category line counts 1.
		assertEquals(String.join(sp, "所选统计如下：", "图片：1", "形状：1", "组合：1", "文本类：1", "多媒体：1", "图表：1", "组织图：1", "其余对象：1"),
				click("所选统计"));
		slide(1).getShapes().addShape(1, 0, 0, 5, 5);
		Docs.wb.getActiveShapes().unSelect();
		Docs.pres.selectedSlides = Arrays.asList(0, 1);
		// With slides selected, the count covers the shapes on both slides and adds a page line;
		// only the first lines are compared.
		assertTrue(click("所选统计").startsWith(String.join(sp, "所选统计如下：", "页数：2", "图片：1", "形状：2", "组合：1")));
	}
}
