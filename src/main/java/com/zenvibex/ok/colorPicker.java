/*
 * Opens a small always-on-top window that samples the screen color under the mouse pointer and
 * puts it to two uses. A 100 ms Swing timer reads the pixel under the pointer and writes it into
 * whichever of three swatch panels jpnum names. For the first swatch it also shows RGB, HSL and
 * hex text, and paints the color onto the shapes selected in the active workbook through
 * shpbatpicker. The second and third swatches hold an old and a new color; the replace button
 * walks every shape on the selected slides and calls shpbat to swap one for the other wherever
 * compareColors finds a match. The four check boxes, read each time a shape is handled, choose
 * whether fill, text color, line color and shadow are changed.
 */
package com.zenvibex.ok;

import application.Application;
import application.beans.EButton;
import application.beans.ECheckBox;
import application.beans.ELabel;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.SlideRange;
import application.workbooks.workbook.shapes.Shape;
import application.workbooks.workbook.style.fill.FillAttribute;
import application.workbooks.workbook.style.font.FontAttribute;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

public class colorPicker extends AbstractAction {

	/**
	 * The sampling and the replace button fetch the active workbook again each time they act.
	 */
	private Workbook wb = Application.getWorkbooks().getActiveWorkbook();
	private Color jpcolor = new Color(250, 250, 250);
	/**
	 * Also the starting background of all three swatches, so replacing before either color swatch
	 * is set compares and writes (243,243,243).
	 */
	private Color jpbgcolor = new Color(243, 243, 243);
	private Font btnfont = new Font("宋体", Font.PLAIN, 12);
	private JPanel jpcol;
	private JPanel jpcol2;
	private JPanel jpcol3;
	private ECheckBox ecb1;
	private ECheckBox ecb2;
	private ECheckBox ecb3;
	private ECheckBox ecb4;
	private colorConvert cc = new colorConvert();
	private Robot robot;
	private Point mpoint;
	private Color pixel = new Color(0, 0, 0);
	private Color hsl;
	/**
	 * Scratch values written by each timer tick: r, g and b first hold the RGB channels and are
	 * then overwritten with the HSL triple, so after a tick they hold HSL.
	 */
	private int r = 0;
	private int g = 0;
	private int b = 0;
	/**
	 * Created on the first actionPerformed; a non-null value marks this instance as already owning
	 * a window.
	 */
	private Timer timer1;
	// Panel that receives the sampled color: 1 picker, 2 original color, 3 new color
	private int jpnum = -1;

	@Override
	public void actionPerformed(ActionEvent e) {
		// The fields belong to the window this action opened: a further window gets an action of its own.
		if (timer1 != null) {
			new colorPicker().actionPerformed(e);
			return;
		}
		JFrame f = new JFrame("取色器");
		f.setSize(220, 355);
		f.getContentPane().setBackground(jpbgcolor);
		f.setLocationRelativeTo(null);
		f.setResizable(false);
		f.setLayout(null);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setAlwaysOnTop(true);
		JPanel jp0 = new JPanel(null);
		jp0.setBounds(0, 0, f.getWidth(), 40);
		jp0.setBackground(jpcolor);
		f.add(jp0);
		ecb1 = new ECheckBox();
		ecb1.setText("形状");
		ecb1.setFont(btnfont);
		ecb1.setBounds(10, 10, 50, 20);
		ecb1.setSelected(true);
		jp0.add(ecb1);
		ecb2 = new ECheckBox();
		ecb2.setText("文字");
		ecb2.setFont(btnfont);
		ecb2.setBounds(60, 10, 50, 20);
		ecb2.setSelected(false);
		jp0.add(ecb2);
		ecb3 = new ECheckBox();
		ecb3.setText("线条");
		ecb3.setFont(btnfont);
		ecb3.setBounds(110, 10, 50, 20);
		ecb3.setSelected(false);
		jp0.add(ecb3);
		ecb4 = new ECheckBox();
		ecb4.setText("阴影");
		ecb4.setFont(btnfont);
		ecb4.setBounds(160, 10, 50, 20);
		ecb4.setSelected(false);
		jp0.add(ecb4);

		JPanel jp1 = new JPanel(null);
		// Panels stack by offset: jp1 starts at 40 + 5 = 45 and jp2 at 40 + 140 + 10 = 190, so jp2
		// ends at 320 inside the 355-high frame, which also holds the title bar.
		jp1.setBounds(0, jp0.getHeight() + 5, f.getWidth(), 140);
		jp1.setBackground(jpcolor);
		f.add(jp1);

		jpcol = new JPanel();
		jpcol.setEnabled(false);
		jpcol.setBounds(20, 10, 180, 30);
		jpcol.setBackground(jpbgcolor);
		jpcol.setToolTipText("左键单击开始/停止取色，右键打开颜色对话框");
		jp1.add(jpcol, 0);

		ELabel elb1 = new ELabel("RGB: ");
		elb1.setFont(btnfont);
		elb1.setBounds(20, 50, 60, 20);
		jp1.add(elb1);

		ELabel elb2 = new ELabel("HSL: ");
		elb2.setFont(btnfont);
		elb2.setBounds(20, 80, 60, 20);
		jp1.add(elb2);

		ELabel elb3 = new ELabel("HEX: ");
		elb3.setFont(btnfont);
		elb3.setBounds(20, 110, 60, 20);
		jp1.add(elb3);

		ELabel elb7 = new ELabel("");
		elb7.setFont(btnfont);
		elb7.setBounds(60, 50, 100, 20);
		elb7.setCursor(new Cursor(Cursor.HAND_CURSOR));
		elb7.setToolTipText("在数值上单击左键可将数值复制到剪贴板");
		jp1.add(elb7);

		ELabel elb8 = new ELabel("");
		elb8.setFont(btnfont);
		elb8.setBounds(60, 80, 100, 20);
		elb8.setCursor(new Cursor(Cursor.HAND_CURSOR));
		elb8.setToolTipText("在数值上单击左键可将数值复制到剪贴板");
		jp1.add(elb8);

		ELabel elb9 = new ELabel("");
		elb9.setFont(btnfont);
		elb9.setBounds(60, 110, 100, 20);
		elb9.setCursor(new Cursor(Cursor.HAND_CURSOR));
		elb9.setToolTipText("在数值上单击左键可将数值复制到剪贴板");
		jp1.add(elb9);
		JPanel jp2 = new JPanel(null);
		jp2.setBounds(0, jp0.getHeight() + jp1.getHeight() + 10, f.getWidth(), 130);
		jp2.setBackground(jpcolor);
		f.add(jp2);

		ELabel elb4 = new ELabel("纯色替换 ");
		elb4.setFont(btnfont);
		elb4.setForeground(new Color(255, 140, 100));
		elb4.setBounds(20, 10, 60, 20);
		jp2.add(elb4);

		ELabel elb5 = new ELabel("原色");
		elb5.setFont(btnfont);
		elb5.setBounds(20, 45, 60, 20);
		jp2.add(elb5);

		ELabel elb6 = new ELabel("新色");
		elb6.setFont(btnfont);
		elb6.setBounds(20, 85, 60, 20);
		jp2.add(elb6);

		jpcol2 = new JPanel();
		jpcol2.setEnabled(false);
		jpcol2.setBounds(50, 40, 90, 30);
		jpcol2.setBackground(jpbgcolor);
		jpcol2.setToolTipText("左键单击开始/停止取色，右键打开颜色对话框");
		jp2.add(jpcol2, 0);

		jpcol3 = new JPanel();
		jpcol3.setEnabled(false);
		jpcol3.setBounds(50, 80, 90, 30);
		jpcol3.setBackground(jpbgcolor);
		jpcol3.setToolTipText("左键单击开始/停止取色，右键打开颜色对话框");
		jp2.add(jpcol3, 0);

		EButton eb2 = new EButton("替换");
		eb2.setFont(btnfont);
		eb2.setBounds(150, 40, 50, 30);
		jp2.add(eb2);
		f.setVisible(true);
		jpcol.setFocusable(true);

		// Fires every 100 ms on the Swing event thread, so the panel and label updates below run
		// there; a left click on any swatch starts it.
		timer1 = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// If the Robot cannot be built, AWTException ends this tick after printing the
					// trace, and the next tick tries again.
					robot = new Robot();
					mpoint = MouseInfo.getPointerInfo().getLocation();
					// Pointer location and pixel read are both in screen coordinates, so the color
					// can come from anywhere on the screen, not just this window.
					pixel = robot.getPixelColor(mpoint.x, mpoint.y);
					// One swatch receives samples at a time; jpnum follows the most recent left
					// click while the single timer keeps running.
					if (jpnum == 1) {
						jpcol.setBackground(pixel);
						r = pixel.getRed();
						g = pixel.getGreen();
						b = pixel.getBlue();
						elb7.setText(String.valueOf(r) + "," + String.valueOf(g) + "," + String.valueOf(b));
						// The returned Color carries the HSL triple in its red, green and blue
						// channels, which is why they are read back with getRed, getGreen and
						// getBlue.
						hsl = cc.Rgb2Hsl(pixel);
						r = hsl.getRed();
						g = hsl.getGreen();
						b = hsl.getBlue();
						elb8.setText(String.valueOf(r) + "," + String.valueOf(g) + "," + String.valueOf(b));
						elb9.setText(cc.Rgb2Hex(pixel));
						wb = Application.getWorkbooks().getActiveWorkbook();
						Shape[] shps = wb.getActiveShapes().getSelectedShape();
						// Each tick recolors every selected shape with the current sample, so
						// moving the pointer restyles the selection live until sampling stops.
						if (shps.length > 0) {
							for (int i = 0; i < shps.length; i++) {
								try {
									// An opaque copy is passed; a Throwable from one shape is
									// swallowed so the remaining selected shapes are still
									// painted.
									shpbatpicker(shps[i], new Color(pixel.getRed(), pixel.getGreen(), pixel.getBlue()));
								} catch (Throwable e1) {
								}
							}
						}
					} else if (jpnum == 2) {
						jpcol2.setBackground(pixel);
					} else if (jpnum == 3) {
						jpcol3.setBackground(pixel);
					}
				} catch (AWTException e1) {
					e1.printStackTrace();
				}
			}
		});

		jpcol.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					jpnum = 1;
					timer1.start();
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					// A null result leaves the swatch as it was; a chosen color does not update
					// the labels or shapes, and is overwritten on the next tick if sampling is
					// still running into this swatch.
					Color cl = Application.getDialogs().showColorDialog(f);
					if (cl != null) {
						jpcol.setBackground(cl);
					}
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		jpcol2.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					jpnum = 2;
					timer1.start();
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					Color cl = Application.getDialogs().showColorDialog(f);
					if (cl != null) {
						jpcol2.setBackground(cl);
					}
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		jpcol3.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					jpnum = 3;
					timer1.start();
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					Color cl = Application.getDialogs().showColorDialog(f);
					if (cl != null) {
						jpcol3.setBackground(cl);
					}
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		f.addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent e) {
			}

			public void windowLostFocus(WindowEvent e) {
				// The only place sampling stops: regaining focus does not restart it, so another
				// left click on a swatch is needed.
				if (timer1.isRunning()) {
					timer1.stop();
				}
			}
		});

		elb7.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					// Copies the label exactly as displayed, e.g. "255,0,0" for the RGB row.
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(elb7.getText()),
							null);
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		elb8.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(elb8.getText()),
							null);
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		elb9.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(elb9.getText()),
							null);
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		eb2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				wb = Application.getWorkbooks().getActiveWorkbook();
				SlideRange sl = wb.getPresentations().getActivePresentation().getSelectedRange();
				if (sl.getAllSlides().length > 0) {
					// Colors are read from the swatch backgrounds at click time, so those
					// backgrounds are the only record of the old and new colors.
					Color ocol = jpcol2.getBackground();
					Color ncol = jpcol3.getBackground();
					for (int i = 0; i < sl.getAllSlides().length; i++) {
						Shape[] shps = sl.getAllSlides()[i].getShapes().getAllShapes();
						for (int j = 0; j < shps.length; j++) {
							// Shapes of type 22 are not passed themselves; the members from
							// getGroupShapes are, one level deep, so a group inside such a shape
							// reaches shpbat as a single shape.
							if (shps[j].getObjectType() == 22) {
								for (int k = 0; k < shps[j].getGroupShapes().getAllShapes().length; k++) {
									try {
										// Each member is caught separately, so one shape that
										// throws does not stop the rest of the slide.
										shpbat(shps[j].getGroupShapes().getAllShapes()[k], ocol, ncol);
									} catch (Throwable e1) {
									}
								}
							} else {
								try {
									shpbat(shps[j], ocol, ncol);
								} catch (Throwable e1) {
								}
							}
						}
					}
				} else {
					Application.getDialogs().showMessageDialog("请选中要修改的幻灯片");
				}
			}
		});

	}

	/**
	 * Applies col to every part the check boxes enable, without comparing against any existing
	 * color. If a step throws, the later steps for this shape are skipped, because the catch sits
	 * in the timer loop.
	 */
	void shpbatpicker(Shape shp, Color col) {
		if (ecb2.isSelected() && shp.getShapeText().getTextLength() > 0) {
			FontAttribute fta = new FontAttribute();
			fta.setFontForegroundColor(col);
			// One attribute covers the whole text, so every character takes col.
			shp.getShapeText().setFontAttribute(fta, false);
		}
		if (ecb3.isSelected() && shp.getLineFormat().getPatternFormat().getLineType() == -1) {
			shp.getLineFormat().getPatternFormat().setColor(col);
		}
		if (ecb4.isSelected() && shp.getShadowFormat().getType() != 20) {
			shp.getShadowFormat().setColor(col, -1);
		}
		if (ecb1.isSelected()) {
			if (shp.getObjectType() == 1
					|| shp.getObjectType() == 7
					|| shp.getObjectType() == 36
					|| shp.getObjectType() == 22) {
				FillAttribute fa = new FillAttribute();
				// Fill type -1 is also the only fill type shpbat will replace, so a fill painted
				// here can later be swapped by the replace button.
				fa.setFillType(-1);
				fa.setTexture(col);
				// Copies the shape's current transparency so the new solid color keeps it.
				fa.setTransValue(shp.getFillAttribute().getTransValue());
				shp.setFillAttribute(fa);
			}
		}
	}

	/**
	 * Equal when red, green and blue match; alpha is ignored, so (255,0,0) at alpha 128 counts as
	 * equal to opaque (255,0,0).
	 */
	boolean compareColors(Color ocol, Color ncol) {
		boolean same = false;
		if (ocol.getRed() == ncol.getRed() && ocol.getGreen() == ncol.getGreen() && ocol.getBlue() == ncol.getBlue()) {
			same = true;
		}
		return same;
	}

	/**
	 * Changes a part to ncol only where it currently has exactly ocol (by compareColors), leaving
	 * every other color as it is.
	 */
	void shpbat(Shape shp, Color ocol, Color ncol) {
		if (ecb2.isSelected() && shp.getShapeText().getTextLength() > 0) {
			// Works per character: for text "ab" where only b is in ocol, index 1 is rewritten
			// with a run of length 1 and index 0 keeps its color.
			for (int k = 0; k < shp.getShapeText().getTextLength(); k++) {
				FontAttribute fta = shp.getShapeText().getFontAttribute(k);
				if (compareColors(fta.getFontForegroundColor(), ocol)) {
					fta = shp.getShapeText().getFontAttribute(k);
					fta.setFontForegroundColor(ncol);
					shp.getShapeText().applyFont(fta, k, 1);
				}
			}
		}
		if (ecb3.isSelected() && shp.getLineFormat().getPatternFormat().getLineType() == -1) {
			// Line and shadow each carry one color, so they are compared and set as a whole.
			if (compareColors(shp.getLineFormat().getPatternFormat().getColor(), ocol)) {
				shp.getLineFormat().getPatternFormat().setColor(ncol);
			}
		}
		if (ecb4.isSelected() && shp.getShadowFormat().getType() != 20) {
			if (compareColors(shp.getShadowFormat().getColor(), ocol)) {
				shp.getShadowFormat().setColor(ncol, -1);
			}
		}
		if (ecb1.isSelected()) {
			if (shp.getObjectType() == 1
					|| shp.getObjectType() == 7
					|| shp.getObjectType() == 36) {
				// Unlike shpbatpicker, fill is replaced only when it is visible and of type -1,
				// and type 22 is not in this list because the caller already passes that shape's
				// members.
				if (shp.getFillAttribute().isVisible()
						&& shp.getFillAttribute().getFillType() == -1) {
					// The current color is read through getFillFormat().getTexture(), while the
					// new one is written through setFillAttribute.
					if (compareColors(shp.getFillFormat().getTexture(), ocol)) {
						FillAttribute fa = new FillAttribute();
						// Keeps the existing fill type, which the check above has fixed at -1.
						fa.setFillType(shp.getFillAttribute().getFillType());
						fa.setTexture(ncol);
						// Carries the old transparency over to the replaced fill.
						fa.setTransValue(shp.getFillAttribute().getTransValue());
						shp.setFillAttribute(fa);
					}
				}
			}
		}
	}

}
