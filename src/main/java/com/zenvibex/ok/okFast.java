/*
 * Opens a small always-on-top tool window and applies batch edits to the shapes selected in the
 * host application's active workbook: renaming, writing numbers into shape text, spreading
 * rotation, scale, fill transparency or picture brightness across the selection, shifting fill
 * colour channels, and splitting, ratio-cropping, hue-shifting or mosaicking pictures.
 * actionPerformed builds the window, and pressing Enter in its text field reads the combo box
 * choice, splits the typed text into tokens, fetches the current selection and hands both to one
 * operation method. Methods given two values interpolate linearly by selection index, so the first
 * shape gets the start value and the last shape gets the end value. The listener stores the active
 * workbook in the wb field before dispatch, and picSplit reads that field. transModify clamps
 * results to [0,100] and numModify wraps them into [0,255].
 */
package com.zenvibex.ok;

import application.Application;
import application.beans.EComboBox;
import application.beans.ETextField;
import application.util.Utilities;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;
import application.workbooks.workbook.style.fill.FillAttribute;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Each run of the action opens a new, separate tool window. All windows opened by one instance
 * share the fields below, including wb.
 */
public class okFast extends AbstractAction
{

	/**
	 * Background of the panel that covers the whole frame, so the frame's own grey set in
	 * actionPerformed is hidden behind it.
	 */
	Color jpcolor = new Color(250, 250, 250);
	Font btnfont = new Font("宋体", Font.PLAIN, 12);
	/**
	 * Active workbook. The Enter handler refreshes it before every dispatch, and getcopyshp,
	 * picHue and picMosaic refresh it again. picSplit reads it without refreshing, so it depends
	 * on the handler having set it.
	 */
	Workbook wb;
	/**
	 * Colour converter used by the "h" branch of fillColorInncrease. Its Rgb2Hsl result is read
	 * back as a Color whose red, green and blue channels hold hue, saturation and lightness.
	 */
	colorConvert cc = new colorConvert();

	/**
	 * Builds the tool window and wires the Enter key to the operations. Nothing runs when the
	 * window opens; all work happens in keyTyped.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		JFrame f = new JFrame("OK神框");
		f.setSize(220, 140);
		f.getContentPane().setBackground(new Color(243, 243, 243));
		f.setLocationRelativeTo(null);
		f.setResizable(false);
		// With a null layout every child needs explicit bounds, and resizing is disabled so those
		// fixed bounds stay valid.
		f.setLayout(null);
		// Closing the window disposes only this frame and leaves the host application running.
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Keeps the window above the host's window while shapes are being selected there.
		f.setAlwaysOnTop(true);

		JPanel jp1 = new JPanel(null);
		jp1.setBounds(0, 0, f.getWidth(), f.getHeight());
		jp1.setBackground(jpcolor);
		f.add(jp1);

		// Dispatch in keyTyped matches these exact texts, so renaming an entry needs the same
		// change there. The dashed entries match no branch, so pressing Enter with one selected
		// does nothing.
		String[] itms = { "批量改名", "数字递进", "----------------", "旋转递进", "尺寸比例递进", "填充透明递进", "填充色等值递进", "----------------",
				"图片分割", "图片比例裁剪", "图片色相", "图片马赛克", "图片亮度递进" };
		EComboBox ecb1 = new EComboBox(itms);
		// Centres the control horizontally: with the 220-pixel frame it starts at 220 / 8 = 27 and
		// is 220 * 3 / 4 = 165 wide.
		ecb1.setBounds(f.getWidth() / 8, 20, f.getWidth() * 3 / 4, 30);
		jp1.add(ecb1);

		ETextField tf = new ETextField();
		tf.setText("");
		tf.setSize(f.getWidth() * 3 / 4, 30);
		tf.setLocation(f.getWidth() / 8, 60);
		tf.setEditable(true);
		tf.setToolTipText("输入参数后，敲回车键执行");
		jp1.add(tf);

		// Only keyTyped acts. The other two callbacks exist because KeyListener requires them.
		tf.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
				;
			}

			public void keyReleased(KeyEvent e)
			{
				;
			}

			public void keyTyped(KeyEvent e)
			{
				// Enter arrives in keyTyped as the character '\n'. The text field stays open
				// afterwards, so the same or another operation can be run again.
				if (e.getKeyChar() == '\n')
				{
					String item = ecb1.getSelectedText();
					String txt = tf.getText().trim();
					// The workbook and selection are read again on every Enter, so each run works
					// on whatever is selected at that moment rather than at the time the window
					// opened.
					wb = Application.getWorkbooks().getActiveWorkbook();
					Shape[] shps = wb.getActiveShapes().getSelectedShape();
					// An empty selection only shows a prompt. No operation method is ever called
					// with zero shapes.
					if (shps.length > 0)
					{
						// The chosen text is compared against the same literals listed in itms.
						// Each branch tokenises the field itself, because picCrop also accepts
						// colons as separators.
						if (item == "批量改名")
						{
							setShpName(shps, txt);
						} else if (item == "数字递进")
						{
							// The separators are an ASCII comma, a space and a full-width comma,
							// and a run of them counts as one. An empty field splits into one
							// empty element, which the single-value branches leave to the prompt.
							String[] args = txt.split("[, ，]+");
							numInncrease(shps, args);
						} else if (item == "旋转递进")
						{
							String[] args = txt.split("[, ，]+");
							angleInncrease(shps, args);
						} else if (item == "尺寸比例递进")
						{
							String[] args = txt.split("[, ，]+");
							sizeInncrease(shps, args);
						} else if (item == "填充透明递进")
						{
							String[] args = txt.split("[, ，]+");
							transparentInncrease(shps, args);
						} else if (item == "填充色等值递进")
						{
							String[] args = txt.split("[, ，]+");
							fillColorInncrease(shps, args);
						} else if (item == "图片亮度递进")
						{
							String[] args = txt.split("[, ，]+");
							picBrightenInncrease(shps, args);
						} else if (item == "图片分割")
						{
							String[] args = txt.split("[, ，]+");
							picSplit(shps, args);
						} else if (item == "图片比例裁剪")
						{
							// Colons, ASCII and full-width, are added here so a ratio typed as
							// "16:9" or "16：9" also yields two tokens.
							String[] args = txt.split("[, ，:：]+");
							picCrop(shps, args);
						} else if (item == "图片色相")
						{
							String[] args = txt.split("[, ，]+");
							picHue(shps, args);
						} else if (item == "图片马赛克")
						{
							String[] args = txt.split("[, ，]+");
							picMosaic(shps, args);
						}
					} else
					{
						mbox("请选中对象");
					}
				}
			}

		});

		f.setVisible(true);
	}

	/**
	 * Shows a message through the host application's dialog service. It is used for input prompts
	 * and for counts of skipped objects.
	 */
	private void mbox(String message)
	{
		Application.getDialogs().showMessageDialog(message);
	}

	/**
	 * Returns the last shape in the active slide's shape list. picSplit calls it right after
	 * duplicate, so the list is not empty and the copy is taken to be the newest, last entry. The
	 * workbook is read again here, which also overwrites the wb field.
	 */
	private PgShape getcopyshp()
	{
		wb = Application.getWorkbooks().getActiveWorkbook();
		Slide sl = wb.getPresentations().getActivePresentation()
				.getActiveSlide();
		PgShape shp = sl.getShapes().getAllShapes()[sl.getShapes()
				.getAllShapes().length - 1];
		return shp;
	}

	/**
	 * Names shapes in selection order. An empty text gives "1" for a single shape, or "0", "1",
	 * "2"... for several. A text such as "box" gives "box" for one shape, or "box-1", "box-2",
	 * "box-3" for three.
	 */
	void setShpName(Shape[] shps, String txt)
	{
		if (txt.length() == 0)
		{
			if (shps.length != 1)
			{
				for (int i = 0; i < shps.length; i++)
				{
					shps[i].setName(String.valueOf(i));
				}
			}else {
				shps[0].setName("1");
			}
		} else
		{
			if (shps.length != 1)
			{
				for (int i = 0; i < shps.length; i++)
				{
					shps[i].setName(txt + "-" + (i + 1));
				}
			} else
			{
				shps[0].setName(txt);
			}
		}
	}

	/**
	 * Replaces each shape's text with a number. Two tokens give an arithmetic sequence starting at
	 * the first value with the second as the step. One token writes the same value to every shape.
	 * A non-numeric token makes parseFloat throw before any shape is changed.
	 */
	void numInncrease(Shape[] shps, String[] txt)
	{
		if (txt.length > 1)
		{
			float start = Float.parseFloat(txt[0]);
			float increase = Float.parseFloat(txt[1]);
			for (int i = 0; i < shps.length; i++)
			{
				shps[i].getShapeText().clearAll();
				// Example: start 1 and step 0.5 over three shapes give 1.0, 1.5 and 2.0 before
				// trimming.
				String s = String.valueOf(start + increase * i);
				// Trimming only applies when a dot is present. For 2.0f the text "2.0" loses its
				// trailing zero and then its dot, giving "2", while "1.5" stays unchanged.
				if (s.indexOf(".") > 0)
				{
					s = s.replaceAll("0+?$", "");// 去掉多余的0
					s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
				}
				shps[i].getShapeText().insertText(0, s);
			}
			// The selection is cleared in a separate pass, after every shape's text has been
			// written.
			for (int i = 0; i < shps.length; i++)
			{
				shps[i].select(false);
			}
		} else if (txt.length == 1 && !txt[0].isEmpty()) {
			float start = Float.parseFloat(txt[0]);
			for (int i = 0; i < shps.length; i++)
			{
				shps[i].getShapeText().clearAll();
				String s = String.valueOf(start);
				if (s.indexOf(".") > 0)
				{
					s = s.replaceAll("0+?$", "");// 去掉多余的0
					s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
				}
				shps[i].getShapeText().insertText(0, s);
			}
			for (int i = 0; i < shps.length; i++)
			{
				shps[i].select(false);
			}
		}else {
			mbox("请输入起始值和终止值。数值之间用空格或逗号隔开");
		}
	}

	/**
	 * Sets rotation angles. With two tokens the angles run from start to end. With one token every
	 * shape gets the same angle.
	 */
	void angleInncrease(Shape[] shps, String[] txt)
	{
		if (txt.length > 1)
		{
			float start = Float.parseFloat(txt[0]);
			float end = Float.parseFloat(txt[1]);
			// Step per shape. Max with 1 avoids dividing by zero when one shape is selected.
			// Example: 0 to 90 over four shapes gives a step of 30, so the angles are 0, 30, 60
			// and 90; a single shape gets only the start angle.
			float dg = (end - start) / Math.max(shps.length - 1, 1);
			for (int i = 0; i < shps.length; i++)
			{
				shps[i].setRotateAngle(start + dg * i);
			}
		} else if (txt.length == 1 && !txt[0].isEmpty()) {
			float start = Float.parseFloat(txt[0]);
			for (int i = 0; i < shps.length; i++)
			{
				shps[i].setRotateAngle(start);
			}
		} else
		{
			mbox("请输入旋转角度，也可以输入起始角度和终止角度。角度之间用空格或逗号隔开");
		}
	}

	/**
	 * Scales each shape about its own centre by a percentage. Two tokens interpolate from the
	 * first percentage to the second across the selection; one token applies the same factor to
	 * all.
	 */
	void sizeInncrease(Shape[] shps, String[] txt)
	{
		if (txt.length > 1)
		{
			// Percentages become factors. Example: 100 and 200 over three shapes give ratio 1.0
			// and dratio (2.0 - 1.0) / 2 = 0.5, so the scales are 1.0, 1.5 and 2.0.
			float ratio = Float.parseFloat(txt[0]) / 100;
			float dratio = (Float.parseFloat(txt[1]) / 100 - ratio)
					/ Math.max(shps.length - 1, 1);
			for (int i = 0; i < shps.length; i++)
			{
				// The centre is captured before resizing, because the new left and top are worked
				// out from it once the size has changed.
				double lm = shps[i].getStartPoint().getX()
						+ shps[i].getWidth() / 2;
				double tm = shps[i].getStartPoint().getY()
						+ shps[i].getHeight() / 2;

				// For a shape with a locked ratio, the longer side is scaled first. The other side
				// is then set from the proportion captured beforehand, so the result does not
				// depend on what the first setter did to it. Example: 200 by 100 at factor 1.5
				// gives width 300 and height 300 / 2 = 150.
				if (shps[i].isLockRatio())
				{
					double tmpratio = shps[i].getWidth() / shps[i].getHeight();
					if (shps[i].getWidth() > shps[i].getHeight())
					{
						shps[i].setWidth(shps[i].getWidth()
								* (ratio + dratio * i));
						shps[i].setHeight(shps[i].getWidth() / tmpratio);
					} else
					{
						shps[i].setHeight(shps[i].getHeight()
								* (ratio + dratio * i));
						shps[i].setWidth(shps[i].getHeight() * tmpratio);
					}
				} else
				{
					shps[i].setWidth(shps[i].getWidth() * (ratio + dratio * i));
					shps[i].setHeight(shps[i].getHeight()
							* (ratio + dratio * i));
				}

				// Re-centring: left and top are moved so the old centre point becomes the centre
				// of the resized shape.
				shps[i].setLeft((float) (lm - shps[i].getWidth() / 2));
				shps[i].setTop((float) (tm - shps[i].getHeight() / 2));
			}
		} else if (txt.length == 1 && !txt[0].isEmpty()) {
			// Single-value case. It uses the same centre-preserving and lock-aware logic with one
			// constant factor.
			float ratio = Float.parseFloat(txt[0]) / 100;
			for (int i = 0; i < shps.length; i++)
			{
				double lm = shps[i].getStartPoint().getX()
						+ shps[i].getWidth() / 2;
				double tm = shps[i].getStartPoint().getY()
						+ shps[i].getHeight() / 2;

				if (shps[i].isLockRatio())
				{
					double tmpratio = shps[i].getWidth() / shps[i].getHeight();
					if (shps[i].getWidth() > shps[i].getHeight())
					{
						shps[i].setWidth(shps[i].getWidth() * ratio);
						shps[i].setHeight(shps[i].getWidth() / tmpratio);
					} else
					{
						shps[i].setHeight(shps[i].getHeight() * ratio);
						shps[i].setWidth(shps[i].getHeight() * tmpratio);
					}
				} else
				{
					shps[i].setWidth(shps[i].getWidth() * ratio);
					shps[i].setHeight(shps[i].getHeight() * ratio);
				}

				shps[i].setLeft((float) (lm - shps[i].getWidth() / 2));
				shps[i].setTop((float) (tm - shps[i].getHeight() / 2));
			}
		} else
		{
			mbox("请输入缩放比例，也可以输入起始缩放值和终止缩放值。比如输入10，表示10%透明度。数值之间用空格或逗号隔开");
		}
	}

	// 设置透明度最终值，范围[0,100]
	int transModify(int num)
	{
		// Clamps rather than wraps: -5 becomes 0 and 130 becomes 100, unlike numModify.
		if (num < 0)
		{
			num = 0;
		} else if (num > 100)
		{
			num = 100;
		}
		return num;
	}

	/**
	 * Sets fill transparency for shapes whose fill passes the filter below. It interpolates from
	 * the first value to the second, or applies one value to all. Unparsable tokens throw from
	 * parseInt before any shape changes.
	 */
	void transparentInncrease(Shape[] shps, String[] txt)
	{
		if (txt.length > 1)
		{
			int ratio = Integer.parseInt(txt[0]);
			// Integer division truncates the step. Example: 10 to 50 over three shapes gives a
			// step of 20, so the values are 10, 30 and 50. Over four shapes the step is 40 / 3 =
			// 13, so the values are 10, 23, 36 and 49.
			int dratio = (Integer.parseInt(txt[1]) - ratio) / Math.max(shps.length - 1, 1);

			for (int i = 0; i < shps.length; i++)
			{
				// Only a visible fill whose fill type is -1, 2 or 3 is changed. Other shapes are
				// skipped silently and are not counted.
				if (shps[i].getFillAttribute().isVisible()
						&& (shps[i].getFillAttribute().getFillType() == -1
								|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
								.getFillAttribute().getFillType() == 3))
				{// 只对选择的填充有效

					try
					{
						// A fresh attribute carries over the fill type and colour, so only the
						// transparency changes.
						FillAttribute fa = new FillAttribute();
						fa.setFillType(shps[i].getFillAttribute().getFillType());
						fa.setTexture(shps[i].getFillAttribute().getTexture());
						fa.setTransValue(transModify(ratio + dratio * i));
						shps[i].setFillAttribute(fa);
					} catch (Throwable t)
					{
						;
					}
				}
			}
		} else if (txt.length == 1 && !txt[0].isEmpty())
		{
			int ratio = Integer.parseInt(txt[0]);
			// The single value is clamped once, before the loop, because every shape receives the
			// same value.
			ratio = transModify(ratio);
			for (int i = 0; i < shps.length; i++)
			{
				if (shps[i].getFillAttribute().isVisible()
						&& (shps[i].getFillAttribute().getFillType() == -1
								|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
								.getFillAttribute().getFillType() == 3))
				{// 只对选择的填充有效

					try
					{
						FillAttribute fa = new FillAttribute();
						fa.setFillType(shps[i].getFillAttribute().getFillType());
						fa.setTexture(shps[i].getFillAttribute().getTexture());
						fa.setTransValue(ratio);
						shps[i].setFillAttribute(fa);
					} catch (Throwable t)
					{
						;
					}
				}
			}
		} else
		{
			mbox("请输入透明度，也可以输入起始透明度和终止透明度，比如输入10，表示10%透明度。数值之间用空格或逗号隔开");
		}
	}

	// 转换为RGB或HSL的取值范围[0,255]
	int numModify(int num)
	{
		// Wraps instead of clamping: 300 becomes 300 % 256 = 44, and -10 becomes 256 + (-10 % 256)
		// = 246.
		if (num < 0)
		{
			num = 256 + num % 256;
		} else if (num > 255)
		{
			num = num % 256;
		}
		return num;
	}

	/**
	 * Adds one fixed delta to chosen colour channels of each eligible shape's fill, the same delta
	 * for every shape. The input must be exactly two tokens: a lowercase channel code and an
	 * integer. The codes h, s and l and their combinations work on the HSL form, and r, g and b
	 * and their combinations work on RGB.
	 */
	void fillColorInncrease(Shape[] shps, String[] txt)
	{
		if (txt.length == 2)
		{// 色型(rgb)，色值(0-255)
			String ctype = txt[0];
			int cvalue = Integer.parseInt(txt[1]);
			FillAttribute fa = null;
			// Hue only. The fill colour goes through Rgb2Hsl, its red channel is treated as hue,
			// shifted and wrapped, and the result is converted back with Hsl2Rgb.
			if (ctype.equals("h"))
			{
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = cc.Rgb2Hsl(shps[i]
									.getFillAttribute().getTexture());
							// Example: a hue of 250 with delta 10 gives 260, which numModify wraps
							// to 4.
							int h = oldcol.getRed() + cvalue;// 色调[0,255]
							int s = oldcol.getGreen();// 饱和度[0,255]
							int l = oldcol.getBlue();// 亮度[0,255]
							h = numModify(h);
							Color newcol = cc.Hsl2Rgb(h, s, l);// rgb[0,255]

							// The new attribute keeps the old fill type and transparency and
							// replaces only the colour.
							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("s"))
			{
				colorConvert cc = new colorConvert();
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = cc.Rgb2Hsl(shps[i]
									.getFillAttribute().getTexture());
							int h = oldcol.getRed();
							int s = oldcol.getGreen() + cvalue;
							int l = oldcol.getBlue();
							s = numModify(s);
							Color newcol = cc.Hsl2Rgb(h, s, l);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("l"))
			{
				colorConvert cc = new colorConvert();
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = cc.Rgb2Hsl(shps[i]
									.getFillAttribute().getTexture());
							int h = oldcol.getRed();
							int s = oldcol.getGreen();
							int l = oldcol.getBlue() + cvalue;
							l = numModify(l);
							Color newcol = cc.Hsl2Rgb(h, s, l);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("hs"))
			{
				colorConvert cc = new colorConvert();
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = cc.Rgb2Hsl(shps[i]
									.getFillAttribute().getTexture());
							int h = oldcol.getRed() + cvalue;
							int s = oldcol.getGreen() + cvalue;
							int l = oldcol.getBlue();
							h = numModify(h);
							s = numModify(s);
							Color newcol = cc.Hsl2Rgb(h, s, l);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("hl"))
			{
				colorConvert cc = new colorConvert();
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = cc.Rgb2Hsl(shps[i]
									.getFillAttribute().getTexture());
							int h = oldcol.getRed() + cvalue;
							int s = oldcol.getGreen();
							int l = oldcol.getBlue() + cvalue;
							h = numModify(h);
							l = numModify(l);
							Color newcol = cc.Hsl2Rgb(h, s, l);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("sl"))
			{
				colorConvert cc = new colorConvert();
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = cc.Rgb2Hsl(shps[i]
									.getFillAttribute().getTexture());
							int h = oldcol.getRed();
							int s = oldcol.getGreen() + cvalue;
							int l = oldcol.getBlue() + cvalue;
							s = numModify(s);
							l = numModify(l);
							Color newcol = cc.Hsl2Rgb(h, s, l);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("hsl"))
			{
				colorConvert cc = new colorConvert();
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = cc.Rgb2Hsl(shps[i]
									.getFillAttribute().getTexture());
							int h = oldcol.getRed() + cvalue;
							int s = oldcol.getGreen() + cvalue;
							int l = oldcol.getBlue() + cvalue;
							h = numModify(h);
							s = numModify(s);
							l = numModify(l);
							Color newcol = cc.Hsl2Rgb(h, s, l);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("r"))
			{
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = shps[i].getFillAttribute()
									.getTexture();
							int r = oldcol.getRed() + cvalue;
							int g = oldcol.getGreen();
							int b = oldcol.getBlue();
							r = numModify(r);
							Color newcol = new Color(r, g, b);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("g"))
			{
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = shps[i].getFillAttribute()
									.getTexture();
							int r = oldcol.getRed();
							int g = oldcol.getGreen() + cvalue;
							int b = oldcol.getBlue();
							g = numModify(g);
							Color newcol = new Color(r, g, b);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("b"))
			{
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = shps[i].getFillAttribute()
									.getTexture();
							int r = oldcol.getRed();
							int g = oldcol.getGreen();
							int b = oldcol.getBlue() + cvalue;
							b = numModify(b);
							Color newcol = new Color(r, g, b);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("rg"))
			{
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = shps[i].getFillAttribute()
									.getTexture();
							int r = oldcol.getRed() + cvalue;
							int g = oldcol.getGreen() + cvalue;
							int b = oldcol.getBlue();
							r = numModify(r);
							g = numModify(g);
							Color newcol = new Color(r, g, b);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("rb"))
			{
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = shps[i].getFillAttribute()
									.getTexture();
							int r = oldcol.getRed() + cvalue;
							int g = oldcol.getGreen();
							int b = oldcol.getBlue() + cvalue;
							r = numModify(r);
							b = numModify(b);
							Color newcol = new Color(r, g, b);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("gb"))
			{
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = shps[i].getFillAttribute()
									.getTexture();
							int r = oldcol.getRed();
							int g = oldcol.getGreen() + cvalue;
							int b = oldcol.getBlue() + cvalue;
							g = numModify(g);
							b = numModify(b);
							Color newcol = new Color(r, g, b);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			} else if (ctype.equals("rgb"))
			{
				for (int i = 0; i < shps.length; i++)
				{
					if (shps[i].getFillAttribute().isVisible()
							&& (shps[i].getFillAttribute().getFillType() == -1
									|| shps[i].getFillAttribute().getFillType() == 2 || shps[i]
									.getFillAttribute().getFillType() == 3))
					{// 只对选择的填充有效
						try
						{
							Color oldcol = shps[i].getFillAttribute()
									.getTexture();
							int r = oldcol.getRed() + cvalue;
							int g = oldcol.getGreen() + cvalue;
							int b = oldcol.getBlue() + cvalue;
							r = numModify(r);
							g = numModify(g);
							b = numModify(b);
							Color newcol = new Color(r, g, b);

							fa = new FillAttribute();
							fa.setFillType(shps[i].getFillAttribute()
									.getFillType());
							fa.setTexture(newcol);
							fa.setTransValue(shps[i].getFillAttribute()
									.getTransValue());
							shps[i].setFillAttribute(fa);
						} catch (Throwable t)
						{
							;
						}
					}
				}
			}


		} else
		{
			// Reached only when the token count is not exactly two. A two-token input with an
			// unrecognised code falls through every branch above and changes nothing, with no
			// message.
			mbox("请输入色型+色值，比如输入h 5，表示所选形状的填充色的色调都增加5。色型需要小写，色型与数值之间用空格或逗号隔开");
		}
	}

	/**
	 * Sets picture brightness. Two tokens interpolate from start to end across the selection; one
	 * token applies the same value to all. Only shapes of object type 0 are changed; the rest are
	 * counted and reported once at the end.
	 */
	void picBrightenInncrease(Shape[] shps, String[] txt)
	{
		if (txt.length > 1)
		{
			int fbrighten = Integer.parseInt(txt[0]);
			// Integer step, as in transparentInncrease. Example: 0 to 50 over three pictures gives
			// 0, 25 and 50. Each value is clamped to [0,100] as it is applied.
			int fratio = (Integer.parseInt(txt[1]) - fbrighten)
					/ Math.max(shps.length - 1, 1);
			int nopic = 0;// 表示不是图片的对象个数
			for (int i = 0; i < shps.length; i++)
			{
				if (shps[i].getObjectType() == 0)
				{
					shps[i].getPictureFormat().setBrightness(
							transModify(fbrighten + fratio * i));
				} else
				{
					nopic++;
				}
				
			}
			if (nopic != 0)
			{
				mbox("有 " + nopic + " 个对象不是图片");
			}
		} else if (txt.length == 1 && !txt[0].isEmpty())
		{
			int fbrighten = transModify(Integer.parseInt(txt[0]));
			int nopic = 0;// 表示不是图片的对象个数
			for (int i = 0; i < shps.length; i++)
			{
				if (shps[i].getObjectType() == 0)
				{
					shps[i].getPictureFormat().setBrightness(fbrighten);
				} else
				{
					nopic++;
				}
			}
			if (nopic != 0)
			{
				mbox("有 " + nopic + " 个对象不是图片");
			}
		} else
		{
			mbox("请输入亮度值，也可以输入起始亮度值和终止亮度值，比如输入10，表示10%亮度。数值之间用空格或逗号隔开");
		}
	}

	// 将图片分割成多张，注意每张图片都是独立的，不是在原图片基础上进行的裁剪
	void picSplit(Shape[] shps, String[] txt)
	{
		// Needs two tokens. Each qualifying shape is replaced by hs × vs duplicates, each cropped
		// down to one cell of a grid. Shapes of other object types are counted and reported.
		if (txt.length > 1)
		{
			// The first value divides the width into hs strips, indexed by n, and the second
			// divides the height into vs bands, indexed by m. Example: 3 and 2 on one shape
			// produce six copies.
			int hs = Integer.parseInt(txt[0]);
			int vs = Integer.parseInt(txt[1]);
			int nopic = 0;// 表示不是图片的对象个数
			// Uses the wb field set by the Enter handler, so this method expects to run only from
			// there.
			Slide sl = wb.getPresentations().getActivePresentation()
					.getActiveSlide();
			// Clearing the selection before duplicating keeps the new copies out of the old
			// selection.
			sl.getShapes().unSelect();
			for (int i = 0; i < shps.length; i++)
			{
				if (shps[i].getObjectType() == 0)
				{
					for (int m = 0; m < vs; m++)
					{
						for (int n = 0; n < hs; n++)
						{// 注意，pgshape中的裁剪量是以点为单位，shape中尺寸是以px为单位
							// 这里有个bug，例如必须要水平翻转
							shps[i].duplicate(shps[i].getStartPoint().getX(),
									shps[i].getStartPoint().getY());
							// The duplicate has just been appended, so the last shape on the slide
							// is this cell's copy.
							Shape nsp = getcopyshp();// 获取复制的对象
							// 开始裁剪左侧
							float cl = Utilities.pixelToPoint((float) (shps[i]
									.getWidth() / hs * n));
							// Left crop is n whole strip widths. Example: a 300-pixel-wide picture
							// with hs 3 and n 1 crops 100 pixels on the left, converted with
							// pixelToPoint, and also 100 pixels on the right.
							nsp.getPictureFormat().setCropLeft(cl);
							// The left position after the left crop is saved, because the later
							// right crop, width change and flip can move the shape, and it is
							// restored further down.
							double nleft = nsp.getStartPoint().getX();// 获取新图片的起始位置
							// 开始裁剪右侧
							float cr = Utilities.pixelToPoint((float) (shps[i]
									.getWidth() / hs * (hs - n - 1)));
							double nwidth = nsp.getWidth();
							nsp.getPictureFormat().setCropRight(cr);
							// The width is reduced by the right crop converted back to pixels, so
							// the copy's frame matches its visible strip.
							nsp.setWidth(nwidth - Utilities.pointToPixel(cr));
							if (n < hs - 1)
							{
								nsp.flipHorizontal();
							}
							nsp.setLeft((float) nleft);// 纠正图片位置
							// 开始裁剪上侧
							float ct = Utilities.pixelToPoint((float) (shps[i]
									.getHeight() / vs * m));
							// Top and bottom crops use the same arithmetic as left and right.
							// Example: vs 2 and m 0 crops nothing on top and half the height on
							// the bottom.
							nsp.getPictureFormat().setCropTop(ct);
							// 开始裁剪下侧
							float cb = Utilities.pixelToPoint((float) (shps[i]
									.getHeight() / vs * (vs - m - 1)));
							nsp.getPictureFormat().setCropBottom(cb);
						}
					}
					// The original is deleted only after all of its cells exist, because every
					// crop amount is computed from its still-unchanged width and height.
					shps[i].delete();
				} else
				{
					nopic++;
				}
			}
			if (nopic != 0)
			{
				mbox("有 " + nopic + " 个对象不是图片");
			}
		} else
		{
			mbox("请输入行数和列数，比如输入3 4，表示将图片分割成3行4列。行数和列数之间用空格或逗号隔开");
		}
	}

	// 将图片比例裁剪为hc:vc
	void picCrop(Shape[] shps, String[] txt)
	{// 要精确计算图片的长宽比
		// Crops each qualifying shape symmetrically to the ratio hc:vc, either on both sides or on
		// top and bottom. Any existing crop on the affected axis is undone first. Shapes of other
		// object types are counted and reported.
		if (txt.length > 1)
		{
			float hc = Float.parseFloat(txt[0]);
			float vc = Float.parseFloat(txt[1]);
			int nopic = 0;// 表示不是图片的对象个数
			for (int i = 0; i < shps.length; i++)
			{
				if (shps[i].getObjectType() == 0)
				{
					// 首先把图片的长宽锁定取消掉，否则在处理过程中自动进行锁定等比
					shps[i].setLockRatio(false);
					// Example: a 400 by 300 picture has a proportion of 1.333. A 16:9 target
					// (1.778) is wider, so it crops top and bottom; a 1:1 target is narrower, so
					// it crops left and right.
					if (shps[i].getWidth() >= shps[i].getHeight())
					{// 水平方向作为裁剪基准
						// For a picture at least as wide as it is tall, a target no wider than the
						// picture (hc / vc <= width / height) trims the left and right. Otherwise it
						// trims the top and bottom.
						if (hc / vc <= shps[i].getWidth() / shps[i].getHeight())
						{// 左右裁剪
							// 开始裁剪左侧，前提是图片不能是已经裁剪过的
							float n = shps[i].getPictureFormat().getCropLeft();
							// Undoing the left crop: the crop amount is read, reset to zero and
							// converted to pixels, then the width is grown and the left edge moved
							// out by that amount so the uncropped picture sits where it was.
							double nl = shps[i].getStartPoint().getX();// 获取左侧图片的起始位置
							shps[i].getPictureFormat().setCropLeft(0);
							n = Utilities.point2pixel(n);
							shps[i].setWidth(shps[i].getWidth() + n);
							shps[i].setLeft((float) (nl - n));// 纠正图片位置
							// 开始裁剪右侧，前提是图片不能是已经裁剪过的
							n = shps[i].getPictureFormat().getCropRight();
							nl = shps[i].getWidth();// pgshape的长度会比原始图片要长出来右侧裁剪的量
							shps[i].getPictureFormat().setCropRight(0);
							n = Utilities.point2pixel(n);
							shps[i].setWidth(nl + n);// 这里恢复初值不能用nl-n，因为把图片占据位置给弄错了
							// 开始裁剪两侧
							float ratio = (float) (shps[i].getWidth() - hc
									/ vc * shps[i].getHeight()) / 2;// 按比例计算两侧需要裁剪的量
							// Amount to remove from each side. Example: 400 by 300 cropped to 1:1
							// gives (400 − 1 × 300) / 2 = 50 pixels per side, converted with
							// pixelToPoint.
							float cl = Utilities.pixelToPoint(ratio);
							shps[i].getPictureFormat().setCropLeft(cl);
							double nleft = shps[i].getStartPoint().getX();
							double nwidth = shps[i].getWidth();
							shps[i].getPictureFormat().setCropRight(cl);
							shps[i].setWidth(nwidth - ratio);
							shps[i].flipHorizontal();
							shps[i].setLeft((float) nleft);// 纠正图片位置
						} else
						{// 上下裁剪
							// 开始裁剪上边，前提是图片不能是已经裁剪过的
							float n = shps[i].getPictureFormat().getCropTop();
							double nl = shps[i].getStartPoint().getY();// 获取上侧图片的起始位置
							shps[i].getPictureFormat().setCropTop(0);
							// The top crop is undone the same way as the left: the height grows
							// and the top moves up by the restored amount.
							n = Utilities.point2pixel(n);
							shps[i].setHeight(shps[i].getHeight() + n);
							shps[i].setTop((float) (nl - n));
							// 开始裁剪下边，前提是图片不能是已经裁剪过的
							n = shps[i].getPictureFormat().getCropBottom();
							nl = shps[i].getHeight();
							shps[i].getPictureFormat().setCropBottom(0);
							n = Utilities.point2pixel(n);
							shps[i].setHeight(nl + n);
							// 开始裁剪两侧
							float ratio = (float) (shps[i].getHeight() - vc
									/ hc * shps[i].getWidth()) / 2;// 按比例计算两侧需要裁剪的量
							// Example: 400 by 300 at 16:9 gives (300 − 9 / 16 × 400) / 2 = 37.5
							// pixels each on top and bottom.
							float ct = Utilities.pixelToPoint(ratio);
							shps[i].getPictureFormat().setCropTop(ct);
							shps[i].getPictureFormat().setCropBottom(ct);
						}
					} else
					{// 垂直方向作为裁剪基准
						// This mirrors the wide case: for a tall picture, a target no taller than the
						// picture (hc / vc >= width / height) trims the top and bottom, and anything
						// else trims the sides.
						if (hc / vc >= shps[i].getWidth() / shps[i].getHeight())
						{// 上下裁剪
							// 开始裁剪上边，前提是图片不能是已经裁剪过的
							float n = shps[i].getPictureFormat().getCropTop();
							// Tall-picture example: 300 by 400 with a 1:1 target has 1 ≥ 0.75, so
							// it reaches here and crops (400 − 300) / 2 = 50 pixels from top and
							// bottom.
							double nl = shps[i].getStartPoint().getY();// 获取上侧图片的起始位置
							shps[i].getPictureFormat().setCropTop(0);
							n = Utilities.point2pixel(n);
							shps[i].setHeight(shps[i].getHeight() + n);
							shps[i].setTop((float) (nl - n));
							// 开始裁剪下边，前提是图片不能是已经裁剪过的
							n = shps[i].getPictureFormat().getCropBottom();
							nl = shps[i].getHeight();
							shps[i].getPictureFormat().setCropBottom(0);
							n = Utilities.point2pixel(n);
							shps[i].setHeight(nl + n);
							// 开始裁剪两侧
							float ratio = (float) (shps[i].getHeight() - vc
									/ hc * shps[i].getWidth()) / 2;// 按比例计算两侧需要裁剪的量
							float ct = Utilities.pixelToPoint(ratio);
							shps[i].getPictureFormat().setCropTop(ct);
							shps[i].getPictureFormat().setCropBottom(ct);
						} else
						{// 左右裁剪
							// 开始裁剪左侧，前提是图片不能是已经裁剪过的
							float n = shps[i].getPictureFormat().getCropLeft();
							// Left and right branch for a tall picture. It uses the same
							// undo-then-crop steps as the wide case.
							double nl = shps[i].getStartPoint().getX();// 获取左侧图片的起始位置
							shps[i].getPictureFormat().setCropLeft(0);
							n = Utilities.point2pixel(n);
							shps[i].setWidth(shps[i].getWidth() + n);
							shps[i].setLeft((float) (nl - n));// 纠正图片位置
							// 开始裁剪右侧，前提是图片不能是已经裁剪过的
							n = shps[i].getPictureFormat().getCropRight();
							nl = shps[i].getWidth();// pgshape的长度会比原始图片要长出来右侧裁剪的量
							shps[i].getPictureFormat().setCropRight(0);
							n = Utilities.point2pixel(n);
							shps[i].setWidth(nl + n);// 这里恢复初值不能用nl-n，因为把图片占据位置给弄错了
							// 开始裁剪两侧
							float ratio = (float) (shps[i].getWidth() - hc
									/ vc * shps[i].getHeight()) / 2;// 按比例计算两侧需要裁剪的量
							float cl = Utilities.pixelToPoint(ratio);
							shps[i].getPictureFormat().setCropLeft(cl);
							double nleft = shps[i].getStartPoint().getX();
							double nwidth = shps[i].getWidth();
							shps[i].getPictureFormat().setCropRight(cl);
							shps[i].setWidth(nwidth - ratio);
							shps[i].flipHorizontal();
							shps[i].setLeft((float) nleft);// 纠正图片位置
						}
					}
					// The ratio lock is switched on after processing whatever its earlier state
					// was, because it was cleared above so the width and height could change
					// independently.
					shps[i].setLockRatio(true);
				} else
				{
					nopic++;
				}

			}
			if (nopic != 0)
			{
				mbox("有 " + nopic + " 个对象不是图片");
			}
		} else
		{
			mbox("请输入水平和垂直比例值，比如输入16 9，表示将图片的比例调整为16：9。比例值之间用空格或逗号隔开");
		}
	}

	void picHue(Shape[] shps, String[] txt)
	{
		// Needs exactly one token, the hue. For each qualifying shape it exports the picture, has
		// picBlend process the exported file, and adds the file as a new picture beside the
		// original, which is kept.
		if (txt.length == 1 && !txt[0].isEmpty())
		{
			int hue = Integer.parseInt(txt[0]);
			wb = Application.getWorkbooks().getActiveWorkbook();
			Slide sl = wb.getPresentations().getActivePresentation()
					.getActiveSlide();
			sl.getShapes().unSelect();
			// One temporary path next to the workbook file is shared by every picture in the loop,
			// so each export overwrites the previous one.
			String opath = wb.getAbsolutePath() + "_pichue_temp.png";
			picBlend pb = new picBlend();
			int nopic = 0;// 表示不是图片的对象个数
			File nf = null;
			for (int i = 0; i < shps.length; i++)
			{
				if (shps[i].getObjectType() == 0)
				{// 首先读取图片
					// The picture must be written to the temporary file first, because picBlend
					// works on a file path, not on the shape.
					shps[i].saveAs(opath);
					nf = pb.picHue(opath, hue);
					if (nf != null)
					{
						// A new picture is added only when picBlend returns a file. It is loaded
						// from the temporary path.
						Shape npic = sl.getShapes().addPicture(opath);
						npic.setWidth(shps[i].getWidth());
						npic.setHeight(shps[i].getHeight());
						// The copy gets the original's size and is placed with its left edge at
						// the original's right edge and its top aligned with the original's top.
						npic.setLeft((float) shps[i].getEndPoint().getX());
						npic.setTop((float) shps[i].getStartPoint().getY());
						npic.select(false);
					}
				} else
				{
					nopic++;
				}
			}
			// The temporary file is deleted once, after the loop, since all pictures reuse the
			// same path.
			File of = new File(opath);
			of.delete();// 清除添加的临时图片
			if (nopic != 0)
			{
				mbox("有 " + nopic + " 个对象不是图片");
			}
		} else
		{
			mbox("请输入图片色调，比如输入0，表示将图片整体色调调整为0。色调取值范围是[0,255].");
		}
	}

	/**
	 * Follows the same export, process and insert steps as picHue, but calls picBlend.mosaic with
	 * the single size token. It also reuses and deletes the same temporary path.
	 */
	void picMosaic(Shape[] shps, String[] txt)
	{
		if (txt.length == 1 && !txt[0].isEmpty())
		{
			int size = Integer.parseInt(txt[0]);
			wb = Application.getWorkbooks().getActiveWorkbook();
			Slide sl = wb.getPresentations().getActivePresentation()
					.getActiveSlide();
			sl.getShapes().unSelect();
			String opath = wb.getAbsolutePath() + "_pichue_temp.png";
			picBlend pb = new picBlend();
			int nopic = 0;// 表示不是图片的对象个数
			File nf = null;
			for (int i = 0; i < shps.length; i++)
			{
				if (shps[i].getObjectType() == 0)
				{// 首先读取图片
					shps[i].saveAs(opath);
					// The new picture is added only when mosaic returns a file. A null result
					// leaves that original without a copy and with no message.
					nf = pb.mosaic(opath, size);
					if (nf != null)
					{
						Shape npic = sl.getShapes().addPicture(opath);
						npic.setWidth(shps[i].getWidth());
						npic.setHeight(shps[i].getHeight());
						// The mosaic copy is placed to the right of the original at the same size,
						// and the original stays in place.
						npic.setLeft((float) shps[i].getEndPoint().getX());
						npic.setTop((float) shps[i].getStartPoint().getY());
						npic.select(false);
					}
				} else
				{
					nopic++;
				}
			}
			File of = new File(opath);
			of.delete();// 清除添加的临时图片
			if (nopic != 0)
			{
				mbox("有 " + nopic + " 个对象不是图片");
			}
		} else
		{
			mbox("请输入图片色调，比如输入0，表示将图片整体色调调整为0。色调取值范围是[0,255].");
		}
	}

}
