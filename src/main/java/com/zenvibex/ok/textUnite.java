/*
 * Opens a small always-on-top window where the user ticks which text properties to impose (font
 * family, size, colour, line spacing, alignment) and then applies them to every text-bearing shape
 * on the slides selected in the active presentation. Each checkbox unlocks its own input. The
 * colour panel doubles as an eyedropper: a Swing timer copies the screen pixel under the pointer
 * into the panel, and a right click opens a colour dialog instead. Pressing the button reads only
 * the unlocked inputs into values where -1, empty text or null mean "leave unchanged", then walks
 * slides and their shapes, writing font settings through FontAttribute and paragraph settings
 * across every paragraph through ParagraphAttribute.
 */
package com.zenvibex.ok;

import application.Application;
import application.beans.EButton;
import application.beans.ECheckBox;
import application.beans.ETextField;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.SlideRange;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.ShapeText;
import application.workbooks.workbook.style.font.FontAttribute;
import application.workbooks.workbook.style.paragraph.ParagraphAttribute;

import emo.ebeans.EComboBox;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class textUnite extends AbstractAction {

	/**
	 * Looked up again on every press of the apply button, so edits go to whichever workbook is
	 * active at that moment, not when the window opened.
	 */
	private Workbook fWorkbook;
	private Color jpcolor = new Color(250, 250, 250);
	private Font btnfont = new Font("宋体", Font.PLAIN, 12);

	private ETextField tf;
	private ETextField tf2;

	private JPanel jpcol;

	/**
	 * Written by the sampling timer on each tick; the pixel ends up as the panel background, which
	 * the apply handler later reads as the text colour.
	 */
	private Robot robot;
	private Point mpoint;
	private Color pixel = new Color(0, 0, 0);
	/**
	 * Assigned near the end of window setup; the mouse, key and focus handlers reach it through
	 * this field, and its being non-null is what sends later invocations to a fresh instance.
	 */
	private Timer timer1;

	/**
	 * Scratch objects: each property change in the apply loop replaces them with a fresh attribute
	 * carrying only that one setting.
	 */
	private ParagraphAttribute pa;
	private FontAttribute fa;

	public void actionPerformed(ActionEvent e) {
		// The fields belong to the window this action opened: a further window gets an action of its own.
		if (timer1 != null) {
			new textUnite().actionPerformed(e);
			return;
		}

		// 创建窗口
		JFrame f = new JFrame("文本统一");
		f.setSize(220, 310);
		f.getContentPane().setBackground(new Color(243, 243, 243));
		f.setLocationRelativeTo(null);
		f.setResizable(false);
		f.setLayout(null);
		f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		f.setAlwaysOnTop(true);

		// 创建底板
		JPanel jp1 = new JPanel(null);
		// The panel takes the frame's full 220×310 size, which the button position below is
		// computed from.
		jp1.setBounds(0, 0, f.getWidth(), f.getHeight());
		jp1.setBackground(jpcolor);
		f.add(jp1);

		// 第一排
		ECheckBox ecb1 = new ECheckBox();
		ecb1.setText("字体");
		ecb1.setFont(btnfont);
		ecb1.setBounds(20, 22, 50, 20);
		ecb1.setSelected(false);
		jp1.add(ecb1);
		// 第二排
		ECheckBox ecb2 = new ECheckBox();
		ecb2.setText("字号");
		ecb2.setFont(btnfont);
		ecb2.setBounds(20, 62, 50, 20);
		ecb2.setSelected(false);
		jp1.add(ecb2);
		// 第三排
		ECheckBox ecb3 = new ECheckBox();
		ecb3.setText("字色");
		ecb3.setFont(btnfont);
		ecb3.setBounds(20, 102, 50, 20);
		ecb3.setSelected(false);
		jp1.add(ecb3);
		// 第四排
		ECheckBox ecb4 = new ECheckBox();
		ecb4.setText("行距");
		ecb4.setFont(btnfont);
		ecb4.setBounds(20, 142, 50, 20);
		ecb4.setSelected(false);
		jp1.add(ecb4);
		// 第五排
		ECheckBox ecb5 = new ECheckBox();
		ecb5.setText("对齐");
		ecb5.setFont(btnfont);
		ecb5.setBounds(20, 182, 50, 20);
		ecb5.setSelected(false);
		jp1.add(ecb5);

		// 创建一个字体选择框
		EComboBox ecmb1 = new EComboBox();
		ecmb1.setBounds(80, 16, 110, 30);
		// 获取操作系统的字体
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fNames = ge.getAvailableFontFamilyNames();
		// 设置字体选择框
		ecmb1.setModel(new DefaultComboBoxModel<String>(fNames));
		// The first system font family is preselected; it is ignored unless the font checkbox is
		// ticked.
		ecmb1.setSelectedIndex(0);
		ecmb1.setEnabled(false);
		jp1.add(ecmb1);
		// 创建一个对齐方式选择框
		EComboBox ecmb2 = new EComboBox();
		ecmb2.setBounds(80, 176, 80, 30);
		String[] falign = { "左对齐", "右对齐", "居中对齐", "--------", "两端对齐", "分散对齐" };
		// 设置对齐方式框
		ecmb2.setModel(new DefaultComboBoxModel<String>(falign));
		// Index 4 preselects 两端对齐; the separator at index 3 matches none of the alignment branches
		// in the apply loop, so choosing it changes nothing.
		ecmb2.setSelectedIndex(4);
		ecmb2.setEnabled(false);
		jp1.add(ecmb2);

		// 创建一个文本输入框
		tf = new ETextField();
		// Defaults 18 here and 1.3 in the spacing field are read only when their checkbox is
		// ticked, and are parsed from text at apply time.
		tf.setText("18");
		tf.setSize(80, 30);
		tf.setLocation(80, 56);
		tf.setEditable(true);
		tf.setEnabled(false);
		jp1.add(tf);
		// 创建一个文本输入框
		tf2 = new ETextField();
		tf2.setText("1.3");
		tf2.setSize(80, 30);
		tf2.setLocation(80, 136);
		tf2.setEditable(true);
		tf2.setEnabled(false);
		jp1.add(tf2);

		// 创建一个底色面板，用作取色，显示当前选择颜色
		jpcol = new JPanel();
		jpcol.setEnabled(false);
		jpcol.setBounds(80, 102, 80, 20);
		jpcol.setBackground(Color.BLACK);
		jpcol.setToolTipText("左键单击颜色框开始取色，按空格键或单击鼠标左键停止取色。右键单击打开颜色对话框");
		jpcol.setEnabled(false);
		// Inserted at index 0 so it sits at the front of the panel's component order.
		jp1.add(jpcol, 0);

		// 文本统一按钮
		EButton eb1 = new EButton("文本统一");
		eb1.setFont(btnfont);
		// With a 220×310 panel the button lands at x=55, y=235 and is 110 wide, centred
		// horizontally.
		eb1.setBounds(jp1.getWidth() / 4, jp1.getHeight() - 75, jp1.getWidth() / 2, 30);
		jp1.add(eb1);

		// 组件加入完毕
		f.setVisible(true);
		// 选中字体时启用字体选择框
		ecb1.addActionListener(new ActionListener() {
			// The paired input's enabled state follows the checkbox, so the apply handler only
			// reads inputs the user unlocked; the four listeners below repeat this pattern.
			public void actionPerformed(ActionEvent e) {
				if (ecb1.isSelected() == false) {
					ecb1.setSelected(false);
					ecmb1.setEnabled(false);
				} else {
					ecb1.setSelected(true);
					ecmb1.setEnabled(true);
				}
			}
		});
		// 选中字号时启用字号输入框
		ecb2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ecb2.isSelected() == false) {
					ecb2.setSelected(false);
					tf.setEnabled(false);
				} else {
					ecb2.setSelected(true);
					tf.setEnabled(true);
				}
			}
		});
		// 选中字色时启用颜色面板
		ecb3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ecb3.isSelected() == false) {
					ecb3.setSelected(false);
					jpcol.setEnabled(false);
				} else {
					ecb3.setSelected(true);
					jpcol.setEnabled(true);
				}
			}
		});
		// 选中行距时启用行距输入框
		ecb4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ecb4.isSelected() == false) {
					ecb4.setSelected(false);
					tf2.setEnabled(false);
				} else {
					ecb4.setSelected(true);
					tf2.setEnabled(true);
				}
			}
		});
		// 选中对齐时启用对齐方式选择框
		ecb5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ecb5.isSelected() == false) {
					ecb5.setSelected(false);
					ecmb2.setEnabled(false);
				} else {
					ecb5.setSelected(true);
					ecmb2.setEnabled(true);
				}
			}
		});

		// 颜色面板鼠标事件
		jpcol.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The panel is disabled until 字色 is ticked, so clicks on it do nothing before
				// then.
				if (jpcol.isEnabled() == true) {
					if (e.getButton() == MouseEvent.BUTTON1) {
						if (jpcol.isFocusable() == true) {
							jpcol.setFocusable(true);
						}
						if (jpcol.isFocusOwner() == false) {
							// Focus is needed so the key listener below receives the space key
							// that stops sampling.
							jpcol.requestFocus();
						}
						jpcol.setFocusable(true);
						timer1.start();
					} else if (e.getButton() == MouseEvent.BUTTON3) {
						// A null result, such as a cancelled dialog, keeps the current panel
						// colour.
						Color cl = Application.getDialogs().showColorDialog(f);
						if (cl != null) {
							jpcol.setBackground(cl);
						}

					}
				}
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
			}

			@Override
			public void mouseReleased(MouseEvent arg0) {
			}
		});
		// 空格键切换取色
		jpcol.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Space toggles sampling, but only while the panel owns keyboard focus, which a
				// left click requests.
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					if (timer1.isRunning()) {
						timer1.stop();
					} else {
						timer1.start();
					}
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});
		// 取色timer：读取鼠标所在位置的屏幕像素颜色
		timer1 = new Timer(100, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Every 100 ms the pointer's screen position is read and the pixel under it is
				// copied into the panel; an AWTException from creating the Robot is printed and
				// that tick changes nothing.
				try {
					robot = new Robot();
					mpoint = MouseInfo.getPointerInfo().getLocation();
					pixel = robot.getPixelColor(mpoint.x, mpoint.y);
					jpcol.setBackground(pixel);
				} catch (AWTException e) {
					e.printStackTrace();
				}
			}
		});
		f.addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowGainedFocus(WindowEvent e) {
			}

			@Override
			public void windowLostFocus(WindowEvent e) {
				// Losing window focus stops sampling, so the colour kept is the last one read
				// before focus moved elsewhere.
				if (timer1.isRunning()) {
					timer1.stop();
				}
			}
		});

		// 文本统一按钮事件
		eb1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 工作簿
				fWorkbook = Application.getWorkbooks().getActiveWorkbook();
				// 获取选中区域
				SlideRange sr = fWorkbook.getPresentations().getActivePresentation().getSelectedRange();

				// 初始化要统一的文本属性
				String fname = "";
				// These initial values mark properties left unticked; each test in the shape loop
				// compares against them.
				String falign = "";
				double fsize = -1;
				float fspacing = -1;
				Color fcol = null;
				// 字体
				if (ecb1.isSelected()) {
					fname = ecmb1.getSelectedText();
				}
				// 字号
				if (ecb2.isSelected()) {
					// Double.valueOf throws NumberFormatException on text such as "abc", ending
					// the handler before any shape is touched; the spacing parse below behaves the
					// same.
					fsize = Double.valueOf(tf.getText());
				}
				// 字色
				if (ecb3.isSelected()) {
					fcol = jpcol.getBackground();
				}
				// 行距
				if (ecb4.isSelected()) {
					fspacing = Float.valueOf(tf2.getText());
				}
				// 对齐方式
				if (ecb5.isSelected()) {
					falign = ecmb2.getSelectedText();
				}
				// 遍历幻灯片
				for (int i = 0; i < sr.getAllSlides().length; i++) {
					// 遍历形状
					PgShape[] shps = sr.getAllSlides()[i].getShapes().getAllShapes();
					// Only shapes whose text length is greater than 1 are changed; a shape whose
					// text length is 1 is skipped.
					for (int j = 0; j < shps.length; j++) {
						// 只处理含有文本的形状
						if (shps[j].getShapeText().getLength() > 1) {
							// 定义文本对象
							ShapeText st = shps[j].getShapeText();
							// 统一文本属性
							if (fname != "") {
								// Latin and Asian font families get the same name, so text in both
								// scripts ends up in one face.
								fa = new FontAttribute();
								fa.setFontFamily(fname);
								fa.setAsianFontFamily(fname);
								st.setFontAttribute(fa, false);
							}
							if (fsize != -1) {
								fa = new FontAttribute();
								fa.setFontSize(fsize);
								st.setFontAttribute(fa, false);
							}
							if (fcol != null) {
								fa = new FontAttribute();
								fa.setForeground(fcol);
								st.setFontAttribute(fa, false);
							}
							if (fspacing != -1) {
								pa = new ParagraphAttribute();
								// The spacing type is set to 5 only when the text's current
								// paragraph attribute reports another type; the typed value, e.g.
								// 1.3, is then set with it.
								if (st.getParagraphs().getParagraphAttribute().getLineSpacingType() != 5) {
									pa.setLineSpacingType(5);
								}
								pa.setLineSpacingAt(fspacing);
								// Indices 0 to count-1 cover every paragraph, e.g. a text with 3
								// paragraphs gets indices 0 to 2.
								st.getParagraphs().setParagraphAttribute(0, st.getParagraphs().getCount() - 1, pa,
										false);
							}
							if (falign != "") {
								// Each label maps to the number passed to setAlignment: 左对齐 0,
								// 居中对齐 1, 右对齐 2, 两端对齐 3, 分散对齐 4.
								if (falign == "左对齐") {
									pa = new ParagraphAttribute();
									pa.setAlignment(0);
									st.getParagraphs().setParagraphAttribute(0, st.getParagraphs().getCount() - 1, pa,
											false);
								} else if (falign == "右对齐") {
									pa = new ParagraphAttribute();
									pa.setAlignment(2);
									st.getParagraphs().setParagraphAttribute(0, st.getParagraphs().getCount() - 1, pa,
											false);
								} else if (falign == "居中对齐") {
									pa = new ParagraphAttribute();
									pa.setAlignment(1);
									st.getParagraphs().setParagraphAttribute(0, st.getParagraphs().getCount() - 1, pa,
											false);
								} else if (falign == "两端对齐") {
									pa = new ParagraphAttribute();
									pa.setAlignment(3);
									st.getParagraphs().setParagraphAttribute(0, st.getParagraphs().getCount() - 1, pa,
											false);
								} else if (falign == "分散对齐") {
									pa = new ParagraphAttribute();
									pa.setAlignment(4);
									st.getParagraphs().setParagraphAttribute(0, st.getParagraphs().getCount() - 1, pa,
											false);
								}
							}

						}
					}

				}
			}
		});
	}

}
