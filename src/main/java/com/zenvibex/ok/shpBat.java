/*
 * Runs one batch editing command on the active presentation each time a Swing action fires,
 * choosing the command by the event's action command text. actionPerformed re-reads the active
 * workbook into wb and then calls at most one command method. Each command works on the current
 * shape selection, on the selected slide range, or on the selection with the slide range as the
 * fallback when nothing is selected. Resizing commands record each shape's centre first and
 * reposition it afterwards so the centre stays put. Commands that copy shapes rely on getcopyshp
 * treating the last shape on the active slide as the newest one.
 */
package com.zenvibex.ok;

import application.Application;
import application.util.Utilities;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.PgPageSetup;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.presentations.presentation.SlideRange;
import application.workbooks.workbook.presentations.presentation.Slides;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;
import application.workbooks.workbook.shapes.TextFrame;

import java.awt.event.ActionEvent;
import java.util.Random;

import javax.swing.AbstractAction;

/**
 * Holds no state apart from wb, so one instance can serve every button that shares these command
 * labels.
 */
public class shpBat extends AbstractAction {

	/**
	 * The active workbook, fetched again on every command before it runs.
	 */
	Workbook wb = Application.getWorkbooks().getActiveWorkbook();

	/**
	 * The action command must match a label exactly through equals; text matching no label does
	 * nothing, and a null command would throw from equals.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String btname = e.getActionCommand();
		// Re-fetched on every event, so a command always acts on the workbook that is active at
		// click time rather than the one active when the action was built.
		wb = Application.getWorkbooks().getActiveWorkbook();

		if (btname.equals("插入矩形")) {
			insertRec();
		} else if (btname.equals("插入圆形")) {
			insertOval();
		} else if (btname.equals("全屏矩形")) {
			insertFullScreen();
		} else if (btname.equals("去形状")) {
			delShps();
		} else if (btname.equals("去同位")) {
			delSamePosition();
		} else if (btname.equals("去组合")) {
			delGroup();
		} else if (btname.equals("去内容占位符")) {
			delPlaceholder();
		} else if (btname.equals("去文字")) {
			delText();
		} else if (btname.equals("去文本边距")) {
			delTextMargin();
		} else if (btname.equals("锁定纵横比")) {
			lockRatio();
		} else if (btname.equals("去除纵横比")) {
			unlockRatio();
		} else if (btname.equals("去超链接")) {
			delHlink();
		} else if (btname.equals("去媒体")) {
			delMedia();
		} else if (btname.equals("相同大小")) {
			sameSize();
		} else if (btname.equals("相同宽度")) {
			sameWidth();
		} else if (btname.equals("相同高度")) {
			sameHeight();
		} else if (btname.equals("从小到大")) {
			smalltolarge();
		} else if (btname.equals("从大到小")) {
			largetosmall();
		} else if (btname.equals("随机大小")) {
			randSize();
		} else if (btname.equals("随机位置")) {
			randPos();
		} else if (btname.equals("水平贴边")) {
			horAlign();
		} else if (btname.equals("垂直贴边")) {
			verAlign();
		} else if (btname.equals("全屏大小")) {
			fullScreenSize();
		} else if (btname.equals("居中对齐")) {
			hvAlign();
		} else if (btname.equals("相同角度")) {
			sameRotation();
		} else if (btname.equals("随机旋转")) {
			randRotation();
		} else if (btname.equals("原位复制")) {
			duplicate();
		} else if (btname.equals("辐射连线")) {
			raylines();
		}

		// A second, separate if-chain; because no label appears in both chains, at most one
		// command method runs per event.
		if (btname.equals("按段拆分")) {
			splitPara();
		} else if (btname.equals("合并段落")) {
			unionPara();
		} else if (btname.equals("拆为单字")) {
			splitWord();
		} else if (btname.equals("单字合并")) {
			unionWord();
		} else if (btname.equals("删除备注")) {
			delNotes();
		} else if (btname.equals("合并备注")) {
			getNotes();
		} else if (btname.equals("所选统计")) {
			selCheck();
		}
	}

	// Returns the most recently added shape on the active slide.
	private PgShape getcopyshp() {
		Slide sl = wb.getPresentations().getActivePresentation()
				.getActiveSlide();
		// Callers invoke this straight after duplicate, so the last entry of getAllShapes is taken
		// to be the copy just made.
		PgShape shp = sl.getShapes().getAllShapes()[sl.getShapes()
				.getAllShapes().length - 1];
		return shp;
	}

	/**
	 * Every user-facing warning and report in this class goes through this one dialog call.
	 */
	private void mbox(String message) {
		Application.getDialogs().showMessageDialog(message);
	}

	/**
	 * With a selection, adds one shape of type 1 per selected shape, using that shape's start and
	 * end points as the opposite corners. It walks the selection from last to first. Without a
	 * selection, it adds a 100 by 100 shape at the origin.
	 */
	void insertRec() {
		Slide sl = wb.getPresentations().getActivePresentation()
				.getActiveSlide();
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			// The existing selection is cleared first, so only the new shapes end up selected;
			// each one is added with select(false).
			sl.getShapes().unSelect();
			for (int i = shps.length - 1; i >= 0; i--) {
				Shape shp = sl.getShapes().addShape(1,
						shps[i].getStartPoint().getX(),
						shps[i].getStartPoint().getY(),
						shps[i].getEndPoint().getX(),
						shps[i].getEndPoint().getY());
				// Each new shape has its outline colour removed, in both branches.
				shp.getLineFormat().getPatternFormat().setNoColor();
				shp.select(false);
			}
		} else {
			Shape shp = sl.getShapes().addShape(1, 0, 0, 100, 100);
			shp.getLineFormat().getPatternFormat().setNoColor();
			shp.select(true);
		}
	}

	/**
	 * Adds a shape of type 1 covering the whole slide. The page size comes in points and is
	 * converted with pointToPixel, because shape coordinates here are in pixels.
	 */
	void insertFullScreen() {
		Slide sl = wb.getPresentations().getActivePresentation()
				.getActiveSlide();
		PgPageSetup pps = wb.getPresentations().getActivePresentation()
				.getPageSetup();
		Shape shp = sl.getShapes().addShape(1, 0.0, 0.0,
				Utilities.pointToPixel((float) pps.getPageWidth()),
				Utilities.pointToPixel((float) pps.getPageHeight()));
		shp.getLineFormat().getPatternFormat().setNoColor();
		shp.select(true);
	}

	/**
	 * For each selected shape, adds a shape of type 9 whose bounds form a square with side equal
	 * to the shorter side of the selected shape, centred along the longer side. Without a
	 * selection, it adds a 100 by 100 one at the origin.
	 */
	void insertOval() {
		Slide sl = wb.getPresentations().getActivePresentation()
				.getActiveSlide();
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			sl.getShapes().unSelect();
			Shape shp = null;
			for (int i = shps.length - 1; i >= 0; i--) {
				// Worked case for the wide branch: width 200, height 100 and start x 0 give x from
				// 0+100-50=50 to 200-100+50=150, a 100 wide square centred on x 100.
				if (shps[i].getWidth() >= shps[i].getHeight()) {
					shp = sl.getShapes()
							.addShape(
									9,
									shps[i].getStartPoint().getX()
											+ shps[i].getWidth() / 2
											- shps[i].getHeight() / 2,
									shps[i].getStartPoint().getY(),
									shps[i].getEndPoint().getX()
											- shps[i].getWidth() / 2
											+ shps[i].getHeight() / 2,
									shps[i].getEndPoint().getY());
				} else {
					// For the tall branch, the y extent shrinks to the width instead, keeping the
					// x extent and the vertical centre.
					shp = sl.getShapes()
							.addShape(
									9,
									shps[i].getStartPoint().getX(),
									shps[i].getStartPoint().getY()
											+ shps[i].getHeight() / 2
											- shps[i].getWidth() / 2,
									shps[i].getEndPoint().getX(),
									shps[i].getEndPoint().getY()
											- shps[i].getHeight() / 2
											+ shps[i].getWidth() / 2);
				}
				shp.getLineFormat().getPatternFormat().setNoColor();
				shp.select(false);
			}
		} else {
			Shape shp = sl.getShapes().addShape(9, 0, 0, 100, 100);
			shp.getLineFormat().getPatternFormat().setNoColor();
			shp.select(true);
		}
	}

	/**
	 * Deletes every shape on every slide in the selected range. Both loops run backwards over
	 * arrays fetched before any deletion, so the indices stay valid.
	 */
	void delShps() {
		SlideRange sls = wb.getPresentations().getActivePresentation()
				.getSelectedRange();
		if (sls.getAllSlides().length > 0) {
			for (int i = sls.getAllSlides().length - 1; i >= 0; i--) {
				PgShape[] shps = sls.getAllSlides()[i].getShapes()
						.getAllShapes();
				for (int j = shps.length - 1; j >= 0; j--) {
					shps[j].delete();
				}
			}
		}
	}

	/**
	 * Same traversal as delShps, but only shapes whose getObjectType returns 36 are deleted.
	 */
	void delPlaceholder() {
		SlideRange sls = wb.getPresentations().getActivePresentation()
				.getSelectedRange();
		if (sls.getAllSlides().length > 0) {
			for (int i = sls.getAllSlides().length - 1; i >= 0; i--) {
				PgShape[] shps = sls.getAllSlides()[i].getShapes()
						.getAllShapes();
				for (int j = shps.length - 1; j >= 0; j--) {
					if (shps[j].getObjectType() == 36) {
						shps[j].delete();
					}
				}
			}
		}
	}

	/**
	 * Uses the centre of the first selected shape as the target. It then scans every slide of the
	 * presentation, not just the selected ones, and deletes each shape whose centre lies within 5
	 * units of the target on both axes, including the first selected shape itself.
	 */
	void delSamePosition() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			double wd = shps[0].getStartPoint().getX() + shps[0].getWidth() / 2;
			double ht = shps[0].getStartPoint().getY() + shps[0].getHeight()
					/ 2;
			Slides sls = wb.getPresentations().getActivePresentation()
					.getSlides();
			for (int i = sls.getAllSlides().length - 1; i >= 0; i--) {
				PgShape[] nshps = sls.getAllSlides()[i].getShapes()
						.getAllShapes();
				for (int j = nshps.length - 1; j >= 0; j--) {
					// Worked case: target centre (100, 50); a shape centred at (104, 53) is
					// deleted, while one at (106, 50) survives because its x is 6 away.
					if (Math.abs(nshps[j].getStartPoint().getX()
							+ nshps[j].getWidth() / 2 - wd) <= 5
							&& Math.abs(nshps[j].getStartPoint().getY()
									+ nshps[j].getHeight() / 2 - ht) <= 5) {
						nshps[j].delete();
					}
				}
			}
		}
	}

	/**
	 * Shapes whose text length is 1 or less are left alone; the others get deleteText(0, length -
	 * 1). It applies to the selected shapes, or to every shape on the selected slides when nothing
	 * is selected.
	 */
	void delText() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			for (int i = shps.length - 1; i >= 0; i--) {
				if (shps[i].getShapeText().getLength() > 1) {
					shps[i].getShapeText().deleteText(0,
							(int) shps[i].getShapeText().getLength() - 1);
				}
			}
		} else {
			SlideRange sr = wb.getPresentations().getActivePresentation()
					.getSelectedRange();
			for (int i = sr.getCount() - 1; i >= 0; i--) {
				Shape[] shp = sr.getAllSlides()[i].getShapes().getAllShapes();
				for (int j = shp.length - 1; j >= 0; j--) {
					if (shp[j].getShapeText().getLength() > 1) {
						shp[j].getShapeText().deleteText(0,
								(int) shp[j].getShapeText().getLength() - 1);
					}
				}
			}
		}
	}

	/**
	 * Toggles text margins on selected shapes that have a text frame. If all four margins are
	 * exactly 0, it sets 0.25 cm left and right and 0.13 cm top and bottom; if any margin is
	 * non-zero, all four are reset to 0.
	 */
	void delTextMargin() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		for (int i = 0; i < shps.length; i++) {
			if (shps[i].hasTextFrame()) {
				TextFrame tf = shps[i].getTextFrame();
				// A shape with only one non-zero margin, such as left 0.1, falls into the else
				// branch and ends with every margin at 0.
				if (tf.getMarginLeft() == 0 && tf.getMarginTop() == 0
						&& tf.getMarginRight() == 0
						&& tf.getMarginBottom() == 0) {
					tf.setMarginLeft(cm2P(0.25f));
					tf.setMarginTop(cm2P(0.13f));
					tf.setMarginRight(cm2P(0.25f));
					tf.setMarginBottom(cm2P(0.13f));
				} else {
					tf.setMarginLeft(0);
					tf.setMarginTop(0);
					tf.setMarginRight(0);
					tf.setMarginBottom(0);
				}
			}
		}
	}

	/**
	 * Converts centimetres to points at 72 points per inch and 2.54 cm per inch; for example, 0.25
	 * cm gives about 7.09 points and 0.13 cm about 3.69.
	 */
	private float cm2P(float cm) {
		float p = (float) (cm * 72 / 2.54);
		return p;
	}

	/**
	 * Turns aspect-ratio locking on for the selected shapes or, when nothing is selected, for
	 * every shape on the selected slides. The setter is only called on shapes that are not yet
	 * locked.
	 */
	void lockRatio() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			for (int i = 0; i < shps.length; i++) {
				if (!shps[i].isLockRatio()) {
					shps[i].setLockRatio(true);
				}
			}
		} else {
			SlideRange sls = wb.getPresentations().getActivePresentation()
					.getSelectedRange();
			if (sls.getAllSlides().length > 0) {
				for (int i = sls.getAllSlides().length - 1; i >= 0; i--) {
					Shape[] shps1 = sls.getAllSlides()[i].getShapes()
							.getAllShapes();
					for (int j = shps1.length - 1; j >= 0; j--) {
						if (!shps1[j].isLockRatio()) {
							shps1[j].setLockRatio(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Mirror of lockRatio: clears the lock with the same selection-or-slide-range fallback,
	 * calling the setter only where it is currently set.
	 */
	void unlockRatio() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			for (int i = 0; i < shps.length; i++) {
				if (shps[i].isLockRatio()) {
					shps[i].setLockRatio(false);
				}
			}
		} else {
			SlideRange sls = wb.getPresentations().getActivePresentation()
					.getSelectedRange();
			if (sls.getAllSlides().length > 0) {
				for (int i = sls.getAllSlides().length - 1; i >= 0; i--) {
					Shape[] shps1 = sls.getAllSlides()[i].getShapes()
							.getAllShapes();
					for (int j = shps1.length - 1; j >= 0; j--) {
						if (shps1[j].isLockRatio()) {
							shps1[j].setLockRatio(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the shape-level hyperlink and then calls deleteHyperlink at each text position from
	 * 0 up to getTextLength minus one. The loop bound is re-read on every pass, so it follows any
	 * change in text length.
	 */
	void delHlink() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			for (int i = 0; i < shps.length; i++) {
				shps[i].removeHyperlink();
				for (int j = 0; j < shps[i].getShapeText().getTextLength(); j++) {
					shps[i].getShapeText().deleteHyperlink(j);
				}
			}
		} else {
			SlideRange sls = wb.getPresentations().getActivePresentation()
					.getSelectedRange();
			if (sls.getAllSlides().length > 0) {
				for (int i = sls.getAllSlides().length - 1; i >= 0; i--) {
					Shape[] shps1 = sls.getAllSlides()[i].getShapes()
							.getAllShapes();
					for (int j = shps1.length - 1; j >= 0; j--) {
						shps1[j].removeHyperlink();
						for (int k = 0; k < shps1[j].getShapeText()
								.getTextLength(); k++) {
							shps1[j].getShapeText().deleteHyperlink(k);
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes shapes on the selected slides whose object type is 5 or 6, the same two values that
	 * selCheck tallies into one bucket.
	 */
	void delMedia() {
		SlideRange sls = wb.getPresentations().getActivePresentation()
				.getSelectedRange();
		if (sls.getAllSlides().length > 0) {
			for (int i = sls.getAllSlides().length - 1; i >= 0; i--) {
				Shape[] shps1 = sls.getAllSlides()[i].getShapes()
						.getAllShapes();
				for (int j = shps1.length - 1; j >= 0; j--) {
					if (shps1[j].getObjectType() == 5
							|| shps1[j].getObjectType() == 6) {
						shps1[j].delete();
					}
				}
			}
		}
	}

	/**
	 * Without a selection, each selected slide is selected and all its shapes are selected before
	 * getRange().unGroup() runs on that slide. With a selection, only the active slide's range is
	 * ungrouped.
	 */
	void delGroup() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length <= 0) {
			SlideRange sr = wb.getPresentations().getActivePresentation()
					.getSelectedRange();
			for (int i = sr.getAllSlides().length - 1; i >= 0; i--) {
				sr.getAllSlides()[i].select();
				sr.getAllSlides()[i].getShapes().selectAll();
				sr.getAllSlides()[i].getShapes().getRange().unGroup();
			}
		} else {
			Slide sl = wb.getPresentations().getActivePresentation()
					.getActiveSlide();
			sl.getShapes().getRange().unGroup();
		}
	}

	/**
	 * Each selected shape is duplicated at its own start point, so the copy sits exactly on the
	 * original. The copy is then found as the slide's last shape and added to a selection that was
	 * cleared beforehand.
	 */
	void duplicate() {
		Slide sl = wb.getPresentations().getActivePresentation()
				.getActiveSlide();
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			sl.getShapes().unSelect();
			for (int i = 0; i < shps.length; i++) {
				shps[i].duplicate(shps[i].getStartPoint().getX(), shps[i]
						.getStartPoint().getY());
				getcopyshp().select(false);
			}
		} else {
			mbox("请选中对象");
		}
	}

	/**
	 * Gives every selected shape after the first the first one's width and height. Centres are
	 * recorded before resizing and restored afterwards. Needs at least two shapes.
	 */
	void sameSize() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 1) {
			double ml = 0;
			double mt = 0;
			for (int i = 1; i < shps.length; i++) {
				ml = shps[i].getStartPoint().getX() + shps[i].getWidth() / 2;
				mt = shps[i].getStartPoint().getY() + shps[i].getHeight() / 2;
				shps[i].setWidth(shps[0].getWidth());
				shps[i].setHeight(shps[0].getHeight());
				// Worked case: left 10 and width 40 give centre 30; after resizing to the
				// reference width 100, left becomes 30 - 50 = -20.
				shps[i].setLeft((float) (ml - shps[i].getWidth() / 2));
				shps[i].setTop((float) (mt - shps[i].getHeight() / 2));
			}
		} else {
			mbox("请选中两个以上对象");
		}
	}

	/**
	 * Copies the first shape's width to the others, keeping centres. For a ratio-locked shape, the
	 * height is first set from the old width-to-height ratio and recentred vertically. For
	 * example, 80 by 40 (ratio 2) with a reference width of 120 gets height 60.
	 */
	void sameWidth() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 1) {
			double ml = 0;
			double mt = 0;
			double ratio = 0;
			for (int i = 1; i < shps.length; i++) {
				ml = (shps[i].getStartPoint().getX() + shps[i].getWidth() / 2);
				if (shps[i].isLockRatio()) {
					ratio = shps[i].getWidth() / shps[i].getHeight();
					mt = (shps[i].getStartPoint().getY() + shps[i].getHeight() / 2);
					shps[i].setHeight(shps[0].getWidth() / ratio);
					shps[i].setTop((float) (mt - shps[i].getHeight() / 2));
				}
				shps[i].setWidth(shps[0].getWidth());
				shps[i].setLeft((float) (ml - shps[i].getWidth() / 2));
			}
		} else {
			mbox("请选中两个以上对象");
		}
	}

	/**
	 * Copies the first shape's height to the others, keeping centres. A ratio-locked shape first
	 * gets width = reference height × its own width/height ratio; for example, 80 by 40 with a
	 * reference height of 60 gets width 120.
	 */
	void sameHeight() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 1) {
			double mt = 0;
			double ml = 0;
			double ratio = 0;
			for (int i = 1; i < shps.length; i++) {
				mt = shps[i].getStartPoint().getY() + shps[i].getHeight() / 2;
				if (shps[i].isLockRatio()) {
					ratio = shps[i].getWidth() / shps[i].getHeight();
					ml = (shps[i].getStartPoint().getX() + shps[i].getWidth() / 2);
					shps[i].setWidth(shps[0].getHeight() * ratio);
					shps[i].setLeft((float) (ml - shps[i].getWidth() / 2));
				}
				shps[i].setHeight(shps[0].getHeight());
				shps[i].setTop((float) (mt - shps[i].getHeight() / 2));
			}
		} else {
			mbox("请选中两个以上对象");
		}
	}

	void smalltolarge() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length < 2) {
			mbox("请选中两个以上对象");
			return;
		}
		// Extremes are taken over the whole selection, with widths and heights handled separately,
		// so a shape's new height does not depend on its old one. Selection order decides who gets
		// the smallest size.
		double minw = shps[0].getWidth();
		double maxw = shps[0].getWidth();
		double minh = shps[0].getHeight();
		double maxh = shps[0].getHeight();
		int cnt = shps.length;
		for (int i = 1; i < cnt; i++) {
			minw = Math.min(minw, shps[i].getWidth());
			maxw = Math.max(maxw, shps[i].getWidth());
			minh = Math.min(minh, shps[i].getHeight());
			maxh = Math.max(maxh, shps[i].getHeight());
		}
		// Sizes are spaced evenly between the smallest and largest and handed out in selection
		// order. For example, widths 30, 90 and 60 give a step of 30 and new widths 30, 60 and 90.
		double avr1 = (maxw - minw) / (cnt - 1);
		double avr2 = (maxh - minh) / (cnt - 1);
		// Centres are read before each resize, so each shape grows or shrinks around its own
		// centre.
		for (int i = 0; i < cnt; i++) {
			double ml = shps[i].getStartPoint().getX() + shps[i].getWidth()
					/ 2;
			double mt = shps[i].getStartPoint().getY() + shps[i].getHeight()
					/ 2;
			shps[i].setWidth(minw + avr1 * i);
			shps[i].setHeight(minh + avr2 * i);
			shps[i].setLeft((float) (ml - shps[i].getWidth() / 2));
			shps[i].setTop((float) (mt - shps[i].getHeight() / 2));
		}
	}

	/**
	 * Like smalltolarge, but sizes step down from the largest. With widths 30, 90 and 60, the step
	 * is 30 and the new widths are 90, 60 and 30 in selection order.
	 */
	void largetosmall() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length < 2) {
			mbox("请选中两个以上对象");
			return;
		}
		double minw = shps[0].getWidth();
		double maxw = shps[0].getWidth();
		double minh = shps[0].getHeight();
		double maxh = shps[0].getHeight();
		int cnt = shps.length;
		for (int i = 1; i < cnt; i++) {
			minw = Math.min(minw, shps[i].getWidth());
			maxw = Math.max(maxw, shps[i].getWidth());
			minh = Math.min(minh, shps[i].getHeight());
			maxh = Math.max(maxh, shps[i].getHeight());
		}
		double avr1 = (maxw - minw) / (cnt - 1);
		double avr2 = (maxh - minh) / (cnt - 1);
		for (int i = 0; i < cnt; i++) {
			double ml = shps[i].getStartPoint().getX() + shps[i].getWidth()
					/ 2;
			double mt = shps[i].getStartPoint().getY() + shps[i].getHeight()
					/ 2;
			shps[i].setWidth(maxw - avr1 * i);
			shps[i].setHeight(maxh - avr2 * i);
			shps[i].setLeft((float) (ml - shps[i].getWidth() / 2));
			shps[i].setTop((float) (mt - shps[i].getHeight() / 2));
		}
	}

	/**
	 * Maps nextDouble, which lies in [0, 1), onto [min, max); for example, min 50, max 150 and a
	 * draw of 0.25 give 75. A new Random is created on each call.
	 */
	private static double getRand(double min, double max) {
		Random rand = new Random();
		double num = (rand.nextDouble() * (max - min) + min);
		return num;
	}

	/**
	 * With several shapes, each new size is drawn from the range of sizes already present in the
	 * selection. With one shape, it is drawn from 50% to 150% of that shape's own size. Centres
	 * are kept in both cases.
	 */
	void randSize() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		double ml = 0;
		double mt = 0;
		double ratio = 0;
		if (shps.length > 1) {
			double maxw = shps[0].getWidth();
			double maxh = shps[0].getHeight();
			double minw = shps[0].getWidth();
			double minh = shps[0].getHeight();
			for (int i = 1; i < shps.length; i++) {
				if (shps[i].getWidth() < minw) {
					minw = shps[i].getWidth();
				}
				if (shps[i].getHeight() < minh) {
					minh = shps[i].getHeight();
				}
				if (shps[i].getWidth() > maxw) {
					maxw = shps[i].getWidth();
				}
				if (shps[i].getHeight() > maxh) {
					maxh = shps[i].getHeight();
				}
			}
			for (int i = 0; i < shps.length; i++) {
				ml = shps[i].getStartPoint().getX() + shps[i].getWidth() / 2;
				mt = shps[i].getStartPoint().getY() + shps[i].getHeight() / 2;
				// For ratio-locked shapes, only the longer side (height when the shape is taller,
				// otherwise width) is randomised, and the other side is derived from the stored
				// ratio.
				if (shps[i].isLockRatio()) {
					ratio = shps[i].getWidth() / shps[i].getHeight();
					if (shps[i].getWidth() < shps[i].getHeight()) {
						shps[i].setHeight(getRand(minh, maxh));
						shps[i].setTop((float) (mt - shps[i].getHeight() / 2));
						shps[i].setWidth(shps[i].getHeight() * ratio);
						shps[i].setLeft((float) (ml - shps[i].getWidth() / 2));
					} else {
						shps[i].setWidth(getRand(minw, maxw));
						shps[i].setLeft((float) (ml - shps[i].getWidth() / 2));
						shps[i].setHeight(shps[i].getWidth() / ratio);
						shps[i].setTop((float) (mt - shps[i].getHeight() / 2));
					}
				} else {
					shps[i].setWidth(getRand(minw, maxw));
					shps[i].setHeight(getRand(minh, maxh));
					shps[i].setLeft((float) (ml - shps[i].getWidth() / 2));
					shps[i].setTop((float) (mt - shps[i].getHeight() / 2));
				}
			}
		} else if (shps.length == 1) {
			ml = shps[0].getStartPoint().getX() + shps[0].getWidth() / 2;
			mt = shps[0].getStartPoint().getY() + shps[0].getHeight() / 2;
			if (shps[0].isLockRatio()) {
				ratio = shps[0].getWidth() / shps[0].getHeight();
				if (shps[0].getWidth() < shps[0].getHeight()) {
					shps[0].setHeight(getRand(shps[0].getHeight() * 0.5,
							shps[0].getHeight() * 1.5));
					shps[0].setTop((float) (mt - shps[0].getHeight() / 2));
					shps[0].setWidth(shps[0].getHeight() * ratio);
					shps[0].setLeft((float) (ml - shps[0].getWidth() / 2));
				} else {
					shps[0].setWidth(getRand(shps[0].getWidth() * 0.5,
							shps[0].getWidth() * 1.5));
					shps[0].setLeft((float) (ml - shps[0].getWidth() / 2));
					shps[0].setHeight(shps[0].getWidth() / ratio);
					shps[0].setTop((float) (mt - shps[0].getHeight() / 2));
				}
			} else {
				// Worked case: an unlocked 100 by 60 shape gets a width in [50, 150) and a height
				// in [30, 90), drawn independently.
				shps[0].setWidth(getRand(shps[0].getWidth() * 0.5,
						shps[0].getWidth() * 1.5));
				shps[0].setHeight(getRand(shps[0].getHeight() * 0.5,
						shps[0].getHeight() * 1.5));
				shps[0].setLeft((float) (ml - shps[0].getWidth() / 2));
				shps[0].setTop((float) (mt - shps[0].getHeight() / 2));
			}
		}
	}

	/**
	 * Finds the bounding box of the selection and then places each shape's centre at a random
	 * point inside it, drawing x and y separately. Needs at least two shapes.
	 */
	void randPos() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 1) {
			double maxl = shps[0].getStartPoint().getX() + shps[0].getWidth();
			double maxt = shps[0].getStartPoint().getY() + shps[0].getHeight();
			double minl = shps[0].getStartPoint().getX();
			double mint = shps[0].getStartPoint().getY();
			for (int i = 1; i < shps.length; i++) {
				if (shps[i].getStartPoint().getX() < minl) {
					minl = shps[i].getStartPoint().getX();
				}
				if (shps[i].getStartPoint().getY() < mint) {
					mint = shps[i].getStartPoint().getY();
				}
				if (shps[i].getStartPoint().getX() + shps[i].getWidth() > maxl) {
					maxl = shps[i].getEndPoint().getX();
				}
				if (shps[i].getStartPoint().getY() + shps[i].getHeight() > maxt) {
					maxt = shps[i].getEndPoint().getY();
				}
			}
			for (int i = 0; i < shps.length; i++) {
				shps[i].setLeft((float) (getRand(minl, maxl) - shps[i]
						.getWidth() / 2));
				shps[i].setTop((float) (getRand(mint, maxt) - shps[i]
						.getHeight() / 2));
			}
		} else {
			mbox("请选中两个以上对象");
		}
	}

	void horAlign() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 1) {
			// Each row pairs a shape's start x with its original index, stored as a double so a
			// single array can be sorted. The nested swap loop orders rows by x while carrying the
			// index along.
			double[][] num = new double[shps.length][2];
			for (int i = 0; i < shps.length; i++) {
				num[i][0] = shps[i].getStartPoint().getX();
				num[i][1] = i;
			}
			double tmp1 = 0;
			double tmp2 = 0;
			for (int i = 0; i < num.length - 1; i++) {
				for (int j = i + 1; j < num.length; j++) {
					if (num[i][0] > num[j][0]) {
						tmp1 = num[i][0];
						tmp2 = num[i][1];
						num[i][0] = num[j][0];
						num[i][1] = num[j][1];
						num[j][0] = tmp1;
						num[j][1] = tmp2;
					}
				}
			}
			// The leftmost shape stays where it is. The others are laid edge to edge from its
			// right end at its top; for example, if it ends at 120 and the next widths are 30 and
			// 50, their lefts become 120 and 150.
			float left = (float) shps[(int) num[0][1]].getEndPoint().getX();
			float top = (float) shps[(int) num[0][1]].getStartPoint().getY();
			for (int i = 1; i < num.length; i++) {
				shps[(int) num[i][1]].setLeft(left);
				shps[(int) num[i][1]].setTop(top);
				left += shps[(int) num[i][1]].getWidth();
			}
		} else if (shps.length == 1) {
			shps[0].setLeft(0);
		}
	}

	/**
	 * Vertical counterpart of horAlign: sorts by start y, keeps the topmost shape, and stacks the
	 * rest below its bottom edge at its left. A single shape is moved to top 0.
	 */
	void verAlign() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 1) {
			double[][] num = new double[shps.length][2];
			for (int i = 0; i < shps.length; i++) {
				num[i][0] = shps[i].getStartPoint().getY();
				num[i][1] = i;
			}
			double tmp1 = 0;
			double tmp2 = 0;
			for (int i = 0; i < num.length - 1; i++) {
				for (int j = i + 1; j < num.length; j++) {
					if (num[i][0] > num[j][0]) {
						tmp1 = num[i][0];
						tmp2 = num[i][1];
						num[i][0] = num[j][0];
						num[i][1] = num[j][1];
						num[j][0] = tmp1;
						num[j][1] = tmp2;
					}
				}
			}
			float top = (float) shps[(int) num[0][1]].getEndPoint().getY();
			float left = (float) shps[(int) num[0][1]].getStartPoint().getX();
			for (int i = 1; i < num.length; i++) {
				shps[(int) num[i][1]].setLeft(left);
				shps[(int) num[i][1]].setTop(top);
				top += shps[(int) num[i][1]].getHeight();
			}
		} else if (shps.length == 1) {
			shps[0].setTop(0);
		}
	}

	/**
	 * With several shapes, centres the rest on the first shape's centre. With one shape, centres
	 * it on the page using the page size converted to pixels.
	 */
	void hvAlign() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 1) {
			double ml = shps[0].getStartPoint().getX() + shps[0].getWidth() / 2;
			double mt = shps[0].getStartPoint().getY() + shps[0].getHeight() / 2;
			for (int i = 1; i < shps.length; i++) {
				shps[i].setLeft((float) (ml - shps[i].getWidth() / 2));
				shps[i].setTop((float) (mt - shps[i].getHeight() / 2));
			}
		} else if (shps.length == 1) {
			PgPageSetup pps = wb.getPresentations().getActivePresentation()
					.getPageSetup();
			shps[0].setLeft((float) ((Utilities.pointToPixel((float) pps
					.getPageWidth())
					/ 2.0f - shps[0].getWidth() / 2)));
			shps[0].setTop((float) ((Utilities.pointToPixel((float) pps
					.getPageHeight())
					/ 2.0f - shps[0].getHeight() / 2)));
		}
	}

	/**
	 * Stretches every selected shape to the page size in pixels and moves it to the origin, with
	 * no regard to its aspect ratio.
	 */
	void fullScreenSize() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			PgPageSetup pps = wb.getPresentations().getActivePresentation()
					.getPageSetup();
			double pw = Utilities.pointToPixel((float) pps.getPageWidth());
			double ph = Utilities.pointToPixel((float) pps.getPageHeight());
			for (int i = 0; i < shps.length; i++) {
				shps[i].setWidth(pw);
				shps[i].setHeight(ph);
				shps[i].setLeft(0);
				shps[i].setTop(0);
			}
		} else {
			mbox("请选中对象");
		}
	}

	/**
	 * Gives the rest of the selection the first shape's rotation; a lone shape is reset to 0
	 * degrees.
	 */
	void sameRotation() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 1) {
			double angle = shps[0].getRotateAngle();
			for (int i = 1; i < shps.length; i++) {
				shps[i].setRotateAngle(angle);
			}
		} else if (shps.length == 1) {
			shps[0].setRotateAngle(0.0);
		}
	}

	/**
	 * Each shape gets its own uniform angle in [0, 360).
	 */
	void randRotation() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			for (int i = 0; i < shps.length; i++) {
				shps[i].setRotateAngle(getRand(0, 360));
			}
		} else {
			mbox("请选中对象");
		}
	}

	/**
	 * The last selected shape is the hub: one line is drawn from each other shape's centre to its
	 * centre. A single selected shape passes the length check but produces no lines.
	 */
	void raylines() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			Slide sl = wb.getPresentations().getActivePresentation()
					.getActiveSlide();
			double el = shps[shps.length - 1].getStartPoint().getX()
					+ shps[shps.length - 1].getWidth() / 2;
			double et = shps[shps.length - 1].getStartPoint().getY()
					+ shps[shps.length - 1].getHeight() / 2;
			sl.getShapes().unSelect();
			for (int i = 0; i < shps.length - 1; i++) {
				Shape line = sl.getShapes().addLine(
						shps[i].getStartPoint().getX() + shps[i].getWidth()
								/ 2,
						shps[i].getStartPoint().getY() + shps[i].getHeight()
								/ 2, el, et);
				line.select(false);
			}
		} else {
			mbox("请选中对象");
		}
	}

	/**
	 * For each selected slide, clears the text of the shape at index 1 of the notes page's shapes.
	 */
	void delNotes() {
		SlideRange sr = wb.getPresentations().getActivePresentation()
				.getSelectedRange();

		for (int i = 0; i < sr.getCount(); i++) {
			Shape[] shps = sr.getAllSlides()[i].getNotesPage().getShapes()
					.getAllShapes();
			shps[1].getShapeText().clearAll();
		}
	}

	/**
	 * Concatenates the notes text of the selected slides, with no separator, skipping slides whose
	 * notes text contains the fixed prompt string. The result goes into a new auto-sized 200 by 30
	 * text box at the origin of the first selected slide.
	 */
	void getNotes() {
		SlideRange sr = wb.getPresentations().getActivePresentation()
				.getSelectedRange();
		Slide sl = sr.getAllSlides()[0];
		String notes = "";
		for (int i = 0; i < sr.getCount(); i++) {
			if (!sr.getAllSlides()[i].getNotesPageText().contains("单击此处添加备注")) {
				notes += sr.getAllSlides()[i].getNotesPageText();
			}
		}
		Shape txt = sl.getShapes().addTextBox(0, 0.0, 0.0, 200.0, 30.0);
		txt.getShapeText().insertText(notes);
		txt.getTextFrame().setAutoSize(true);
	}

	/**
	 * For each shape with a text frame whose text length minus one exceeds 1, makes that many
	 * copies, each trimmed with two deleteText calls and laid out left to right. pshp is not reset
	 * between source shapes, so copies from a later shape continue the row after the previous
	 * shape's copies.
	 */
	void splitWord() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		PgShape pshp = null;
		int fw = 0;
		int lw = 0;
		int tlw = 0;
		for (int i = 0; i < shps.length; i++) {

			if (shps[i].hasTextFrame()) {
				fw = 0;
				lw = (int) shps[i].getShapeText().getTextLength() - 1;
				if (lw > 1) {
					for (int j = 0; j < lw; j++) {
						if (pshp != null) {
							// Each new copy is placed at the previous copy's right edge and top,
							// or, for the very first copy, at the source shape's right edge.
							shps[i].duplicate(pshp.getEndPoint().getX(), pshp
									.getStartPoint().getY());
						} else {
							shps[i].duplicate(shps[i].getEndPoint().getX(),
									shps[i].getStartPoint().getY());
						}
						fw++;
						pshp = getcopyshp();
						// fw equals the number of copies made so far for this shape, so each copy
						// keeps a different slice of the text.
						pshp.getShapeText().deleteText(fw, lw);
						tlw = (int) pshp.getShapeText().getTextLength() - 1;
						if (tlw > 1) {
							pshp.getShapeText().deleteText(0, tlw - 1);
						}

						pshp.getTextFrame().setAutoSize(true);

						String ntxt = pshp.getShapeText().getText()
								.substring(0, 1);
						// A copy whose first remaining character is a space or line break is
						// deleted, and pshp falls back to the slide's last shape so the next copy
						// lines up from there.
						if (ntxt.contains(" ") || ntxt.contains("\r")
								|| ntxt.contains("\n") || ntxt.contains("\r\n")) {
							pshp.delete();
							pshp = getcopyshp();
						}

					}
				}
			}
		}
	}

	/**
	 * For each shape with more than one paragraph, makes one copy per paragraph, stacked downward
	 * from the first copy, which is placed at the source's right edge. Paragraph and character
	 * deletions are then applied so that each copy keeps a different part of the text.
	 */
	void splitPara() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		PgShape pshp = null;
		int fw = 0;
		int tlw = 0;
		for (int i = 0; i < shps.length; i++) {

			if (shps[i].hasTextFrame()) {
				fw = 0;
				int pcnt = shps[i].getShapeText().getParagraphCount();
				if (pcnt > 1) {
					for (int j = 0; j < pcnt; j++) {
						if (pshp != null) {
							shps[i].duplicate(pshp.getStartPoint().getX(), pshp
									.getEndPoint().getY());
						} else {
							shps[i].duplicate(shps[i].getEndPoint().getX(),
									shps[i].getStartPoint().getY());
						}
						pshp = getcopyshp();
						// Every copy except the last has the paragraphs from fw onward removed,
						// where fw = j + 1; the last copy skips this step and only has leading
						// paragraphs removed.
						if (j != pcnt - 1) {
							fw++;
							pshp.getShapeText().getParagraphs()
									.deleteParagraphs(fw, pcnt - 1);
						}
						tlw = pshp.getShapeText().getParagraphCount();
						if (tlw > 2 || j == pcnt - 1) {
							if (j != pcnt - 1) {
								pshp.getShapeText().getParagraphs()
										.deleteParagraphs(0, tlw - 3);
								pshp.getShapeText().delete(
										pshp.getShapeText().getLength() - 2, 2);
							} else {
								pshp.getShapeText().getParagraphs()
										.deleteParagraphs(0, tlw - 2);
							}
						} else if (tlw == 2) {
							pshp.getShapeText().delete(
									pshp.getShapeText().getLength() - 2, 2);
						}
						// Copies left with length 1 are deleted. So are copies whose text is one
						// character once spaces are stripped; for example, text made of two spaces
						// and one letter is removed. The others are auto-sized.
						if (pshp.getShapeText().getLength() == 1) {
							pshp.delete();
							pshp = getcopyshp();
						} else {
							String ntxt = pshp.getShapeText().getText()
									.replace(" ", "");
							if (ntxt.length() == 1) {
								pshp.delete();
								pshp = getcopyshp();
							} else {
								pshp.getTextFrame().setAutoSize(true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * When more than one slide is selected, joins the text of every text shape with length above 1
	 * across those slides. Otherwise it joins the text of two or more selected shapes on the
	 * active slide. The result goes into a new auto-sized text box at the first slide's origin.
	 */
	void unionWord() {
		SlideRange sr = wb.getPresentations().getActivePresentation()
				.getSelectedRange();
		if (sr.getCount() > 1) {
			Slide sl = sr.getAllSlides()[0];
			String para = "";
			for (int i = 0; i < sr.getCount(); i++) {
				Slide tmpsl = sr.getAllSlides()[i];
				Shape[] tshps = tmpsl.getShapes().getAllShapes();
				for (int j = 0; j < tshps.length; j++) {
					if (tshps[j].hasTextFrame()
							&& tshps[j].getShapeText().getLength() > 1) {
						// Text is read with getText(0, length - 1), whereas unionPara reads each
						// shape's full getText(); this is the only difference between the two
						// commands.
						para += tshps[j].getShapeText().getText(0L,
								tshps[j].getShapeText().getLength() - 1);
					}
				}
			}
			Shape txt = sl.getShapes().addTextBox(0, 0.0, 0.0, 200.0, 30.0);
			txt.getShapeText().insertText(para);
			txt.getTextFrame().setAutoSize(true);
		} else {
			Slide sl = wb.getPresentations().getActivePresentation()
					.getActiveSlide();
			Shape[] shps = wb.getActiveShapes().getSelectedShape();
			if (shps.length > 1) {
				String para = "";
				for (int i = 0; i < shps.length; i++) {
					if (shps[i].hasTextFrame()
							&& shps[i].getShapeText().getLength() > 1) {
						para += shps[i].getShapeText().getText(
								0L,
								shps[i].getShapeText().getLength() - 1);
					}
				}
				Shape txt = sl.getShapes().addTextBox(0, 0.0, 0.0, 200.0, 30.0);
				txt.getShapeText().insertText(para);
				txt.getTextFrame().setAutoSize(true);
			} else {
				mbox("请选中多个对象或幻灯片");
			}
		}
	}

	/**
	 * Same flow and text box placement as unionWord, but each shape contributes its whole
	 * getText() result, with no separator added between shapes.
	 */
	void unionPara() {
		SlideRange sr = wb.getPresentations().getActivePresentation()
				.getSelectedRange();
		if (sr.getCount() > 1) {
			Slide sl = sr.getAllSlides()[0];
			String para = "";
			for (int i = 0; i < sr.getCount(); i++) {
				Slide tmpsl = sr.getAllSlides()[i];
				Shape[] tshps = tmpsl.getShapes().getAllShapes();
				for (int j = 0; j < tshps.length; j++) {
					if (tshps[j].hasTextFrame()
							&& tshps[j].getShapeText().getLength() > 1) {
						para += tshps[j].getShapeText().getText();
					}
				}
			}
			Shape txt = sl.getShapes().addTextBox(0, 0.0, 0.0, 200.0, 30.0);
			txt.getShapeText().insertText(para);
			txt.getTextFrame().setAutoSize(true);
		} else {
			Slide sl = wb.getPresentations().getActivePresentation()
					.getActiveSlide();
			Shape[] shps = wb.getActiveShapes().getSelectedShape();
			if (shps.length > 1) {
				String para = "";
				for (int i = 0; i < shps.length; i++) {
					if (shps[i].hasTextFrame()
							&& shps[i].getShapeText().getLength() > 1) {
						para += shps[i].getShapeText().getText();
					}
				}
				Shape txt = sl.getShapes().addTextBox(0, 0.0, 0.0, 200.0, 30.0);
				txt.getShapeText().insertText(para);
				txt.getTextFrame().setAutoSize(true);
			} else {
				mbox("请选中多个对象或幻灯片");
			}
		}
	}

	/**
	 * Counts the selected shapes or, when none are selected, every shape on the selected slides,
	 * bucketed by getObjectType. Types 5 and 6 share one bucket, and unlisted types go to ocnt.
	 */
	void selCheck() {
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			int pcnt = 0;
			int shcnt = 0;
			int avcnt = 0;
			int tcnt = 0;
			int ccnt = 0;
			int gcnt = 0;
			int ascnt = 0;
			int ocnt = 0;
			for (int i = 0; i < shps.length; i++) {
				switch (shps[i].getObjectType()) {
				case 1:
					shcnt++;
					break;
				case 0:
					pcnt++;
					break;
				case 7:
					tcnt++;
					break;
				case 5:
					avcnt++;
					break;
				case 6:
					avcnt++;
					break;
				case 13:
					ccnt++;
					break;
				case 21:
					ascnt++;
					break;
				case 22:
					gcnt++;
					break;
				default:
					ocnt++;
				}
			}
			// The report lists only non-zero buckets, in a fixed order that differs from the
			// switch order, each ending with the platform line separator.
			String sp = System.getProperty("line.separator");
			String cnt = "所选统计如下：" + sp;
			if (pcnt > 0) {
				cnt += "图片：" + pcnt + sp;
			}
			if (shcnt > 0) {
				cnt += "形状：" + shcnt + sp;
			}
			if (gcnt > 0) {
				cnt += "组合：" + gcnt + sp;
			}
			if (tcnt > 0) {
				cnt += "文本类：" + tcnt + sp;
			}
			if (avcnt > 0) {
				cnt += "多媒体：" + avcnt + sp;
			}
			if (ccnt > 0) {
				cnt += "图表：" + ccnt + sp;
			}
			if (ascnt > 0) {
				cnt += "组织图：" + ascnt + sp;
			}
			if (ocnt > 0) {
				cnt += "其余对象：" + ocnt + sp;
			}
			mbox(cnt);
		} else {
			SlideRange sr = wb.getPresentations().getActivePresentation()
					.getSelectedRange();
			// With neither shapes nor slides selected, no dialog is shown at all.
			if (sr.getCount() > 0) {
				int pcnt = 0;
				int shcnt = 0;
				int avcnt = 0;
				int tcnt = 0;
				int ccnt = 0;
				int gcnt = 0;
				int ascnt = 0;
				int ocnt = 0;
				for (int i = 0; i < sr.getCount(); i++) {
					Slide sl = sr.getAllSlides()[i];
					Shape[] ashps = sl.getShapes().getAllShapes();
					for (int j = 0; j < ashps.length; j++) {
						Shape shp = ashps[j];
						switch (shp.getObjectType()) {
						case 1:
							shcnt++;
							break;
						case 0:
							pcnt++;
							break;
						case 7:
							tcnt++;
							break;
						case 5:
							avcnt++;
							break;
						case 6:
							avcnt++;
							break;
						case 13:
							ccnt++;
							break;
						case 21:
							ascnt++;
							break;
						case 22:
							gcnt++;
							break;
						default:
							ocnt++;
						}
					}
				}
				String sp = System.getProperty("line.separator");
				String cnt = "所选统计如下：" + sp;
				// Only the slide-range report includes the number of slides.
				cnt += "页数：" + sr.getCount() + sp;
				if (pcnt > 0) {
					cnt += "图片：" + pcnt + sp;
				}
				if (shcnt > 0) {
					cnt += "形状：" + shcnt + sp;
				}
				if (gcnt > 0) {
					cnt += "组合：" + gcnt + sp;
				}
				if (tcnt > 0) {
					cnt += "文本类：" + tcnt + sp;
				}
				if (avcnt > 0) {
					cnt += "多媒体：" + avcnt + sp;
				}
				if (ccnt > 0) {
					cnt += "图表：" + ccnt + sp;
				}
				if (ascnt > 0) {
					cnt += "组织图：" + ascnt + sp;
				}
				if (ocnt > 0) {
					cnt += "其余对象：" + ocnt + sp;
				}
				mbox(cnt);
			}
		}
	}
}
