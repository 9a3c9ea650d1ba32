package com.zenvibex.ok;

import application.beans.ELabel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * A borderless, always-on-top countdown window opens on each action. The label text is the running
 * state and is shown as H:M:S, zero-padded.
 */
public class digitalCountDown extends AbstractAction {

	int xOld = 0;
	int yOld = 0;
	Color jpcolor = new Color(224, 67, 67);
	Font btnfont = new Font("宋体", Font.PLAIN, 22);
	Font btnfont2 = new Font("宋体", Font.PLAIN, 12);
	Timer timer1;
	int h;
	int m;
	int s;
	String nh;
	String nm;
	String ns;
	String[] txt;
	int total = 60;
	int tmp = 0;

	public void actionPerformed(ActionEvent e) {
		// The fields belong to the window this action opened: a further window gets an action of its own.
		if (timer1 != null) {
			new digitalCountDown().actionPerformed(e);
			return;
		}
		final JFrame f = new JFrame("倒计时");
		f.setSize(200, 50);
		f.getContentPane().setBackground(this.jpcolor);
		f.setLocationRelativeTo(null);
		// With null layouts, the setBounds calls below decide all placement.
		f.setLayout(null);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setAlwaysOnTop(true);
		f.setUndecorated(true);

		final JPanel jp1 = new JPanel(null);
		jp1.setBounds(0, 0, f.getWidth(), f.getHeight());
		jp1.setBackground(this.jpcolor);
		f.add(jp1);

		// The label starts at 59 seconds while total is 60. Restarts and resets use total, so they
		// show 00:01:00.
		final ELabel elb1 = new ELabel("00:00:59");
		elb1.setFont(this.btnfont);
		elb1.setForeground(Color.WHITE);
		elb1.setHorizontalAlignment(SwingConstants.CENTER);
		// The label is centred at two-thirds size: a 200x50 frame gives bounds (33, 8, 133, 33).
		elb1.setBounds(f.getWidth() / 6, f.getHeight() / 6, f.getWidth() * 2 / 3, f.getHeight() * 2 / 3);
		jp1.add(elb1);

		final PopupMenu pop1 = new PopupMenu();
		pop1.setFont(this.btnfont2);
		MenuItem mitem1 = new MenuItem("设置时间");
		mitem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The timer pauses while the input dialog is open and starts again afterwards,
				// even if the dialog is cancelled. A cancelled answer, or one that is not a whole
				// number of seconds, keeps the old total and display.
				digitalCountDown.this.timer1.stop();
				f.setAlwaysOnTop(false);
				String re = JOptionPane.showInputDialog(null, " 时间(秒)：\n", "设置时间", -1);
				if ((re != null) && re.matches("\\d{1,9}")) {
					digitalCountDown.this.total = Integer.parseInt(re);
					// Total seconds are split into fields, e.g. 3725 gives 01:02:05.
					digitalCountDown.this.h = (digitalCountDown.this.total / 3600);
					digitalCountDown.this.m = ((digitalCountDown.this.total - digitalCountDown.this.h * 3600) / 60);
					digitalCountDown.this.s = (digitalCountDown.this.total - digitalCountDown.this.h * 3600 - digitalCountDown.this.m * 60);
					digitalCountDown.this.nh = String.valueOf(digitalCountDown.this.h);
					if (digitalCountDown.this.h < 10)
						digitalCountDown.this.nh = ("0" + digitalCountDown.this.nh);
					digitalCountDown.this.nm = String.valueOf(digitalCountDown.this.m);
					if (digitalCountDown.this.m < 10)
						digitalCountDown.this.nm = ("0" + digitalCountDown.this.nm);
					digitalCountDown.this.ns = String.valueOf(digitalCountDown.this.s);
					if (digitalCountDown.this.s < 10)
						digitalCountDown.this.ns = ("0" + digitalCountDown.this.ns);
					elb1.setText(digitalCountDown.this.nh + ":" + digitalCountDown.this.nm + ":"
							+ digitalCountDown.this.ns);
				}
				f.setAlwaysOnTop(true);
				digitalCountDown.this.timer1.start();
			}
		});
		MenuItem mitem2 = new MenuItem("重新计时");
		mitem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The display resets from total, not from the value shown when the item was
				// chosen.
				digitalCountDown.this.h = (digitalCountDown.this.total / 3600);
				digitalCountDown.this.m = ((digitalCountDown.this.total - digitalCountDown.this.h * 3600) / 60);
				digitalCountDown.this.s = (digitalCountDown.this.total - digitalCountDown.this.h * 3600 - digitalCountDown.this.m * 60);
				digitalCountDown.this.nh = String.valueOf(digitalCountDown.this.h);
				if (digitalCountDown.this.h < 10)
					digitalCountDown.this.nh = ("0" + digitalCountDown.this.nh);
				digitalCountDown.this.nm = String.valueOf(digitalCountDown.this.m);
				if (digitalCountDown.this.m < 10)
					digitalCountDown.this.nm = ("0" + digitalCountDown.this.nm);
				digitalCountDown.this.ns = String.valueOf(digitalCountDown.this.s);
				if (digitalCountDown.this.s < 10)
					digitalCountDown.this.ns = ("0" + digitalCountDown.this.ns);
				elb1.setText(digitalCountDown.this.nh + ":" + digitalCountDown.this.nm + ":" + digitalCountDown.this.ns);
				digitalCountDown.this.timer1.start();
			}
		});
		MenuItem mitem3 = new MenuItem("关闭");
		mitem3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				digitalCountDown.this.timer1.stop();
				f.dispose();
			}
		});
		pop1.add(mitem1);
		pop1.add(mitem2);
		pop1.add(mitem3);
		jp1.add(pop1);

		// Presses on the label go to the label's own listener, not here, so the window drags only
		// from the panel margin.
		jp1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// This stores the press position relative to the panel. The drag subtracts it so
				// the grab point stays under the cursor: a press at (30,10) and cursor at screen
				// (500,300) put the frame at (470,290).
				digitalCountDown.this.xOld = e.getX();
				digitalCountDown.this.yOld = e.getY();
			}
		});
		jp1.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				int xOnScreen = e.getXOnScreen();
				int yOnScreen = e.getYOnScreen();
				int x = xOnScreen - digitalCountDown.this.xOld;
				int y = yOnScreen - digitalCountDown.this.yOld;
				f.setLocation(x, y);
			}
		});

		elb1.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
				elb1.setCursor(Cursor.getDefaultCursor());
			}

			public void mouseEntered(MouseEvent e) {
				elb1.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseClicked(MouseEvent e) {
				// Button 1 toggles pause and resume. Button 3 opens the menu at the click point.
				if (e.getButton() == 1) {
					if (digitalCountDown.this.timer1.isRunning())
						digitalCountDown.this.timer1.stop();
					else
						digitalCountDown.this.timer1.start();
				} else if (e.getButton() == 3)
					pop1.show(elb1, e.getX(), e.getY());
			}
		});
		// This handles right-clicks on the panel margin, which the label's listener never sees.
		jp1.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
				elb1.setCursor(Cursor.getDefaultCursor());
			}

			public void mouseEntered(MouseEvent e) {
				elb1.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == 3) {
					pop1.show(jp1, e.getX(), e.getY());
				}
			}
		});
		// The timer is created after the handlers above, which read timer1 only when they fire. It
		// is not started here, so the countdown waits for a left click or a menu action.
		this.timer1 = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Each tick parses the label back as H:M:S. Every setText must keep three
				// colon-separated integer fields, or parsing here fails.
				digitalCountDown.this.txt = elb1.getText().split(":");
				digitalCountDown.this.h = Integer.parseInt(digitalCountDown.this.txt[0]);
				digitalCountDown.this.m = Integer.parseInt(digitalCountDown.this.txt[1]);
				digitalCountDown.this.s = Integer.parseInt(digitalCountDown.this.txt[2]);
				// This is the seconds left, e.g. "00:01:00" gives 60 and the next tick shows
				// 00:00:59.
				digitalCountDown.this.tmp = (digitalCountDown.this.h * 3600 + digitalCountDown.this.m * 60 + digitalCountDown.this.s);
				if (digitalCountDown.this.tmp > 0) {
					digitalCountDown.this.tmp -= 1;
					// The fields are padded to at least two digits. Hours above 99 just widen the
					// first field, which still parses.
					digitalCountDown.this.h = (digitalCountDown.this.tmp / 3600);
					digitalCountDown.this.m = ((digitalCountDown.this.tmp - digitalCountDown.this.h * 3600) / 60);
					digitalCountDown.this.s = (digitalCountDown.this.tmp - digitalCountDown.this.h * 3600 - digitalCountDown.this.m * 60);
					digitalCountDown.this.nh = String.valueOf(digitalCountDown.this.h);
					if (digitalCountDown.this.h < 10)
						digitalCountDown.this.nh = ("0" + digitalCountDown.this.nh);
					digitalCountDown.this.nm = String.valueOf(digitalCountDown.this.m);
					if (digitalCountDown.this.m < 10)
						digitalCountDown.this.nm = ("0" + digitalCountDown.this.nm);
					digitalCountDown.this.ns = String.valueOf(digitalCountDown.this.s);
					if (digitalCountDown.this.s < 10)
						digitalCountDown.this.ns = ("0" + digitalCountDown.this.ns);
					elb1.setText(digitalCountDown.this.nh + ":" + digitalCountDown.this.nm + ":"
							+ digitalCountDown.this.ns);
				} else {
					// The timer stops before the modal dialog, so no further ticks fire while it
					// waits.
					digitalCountDown.this.timer1.stop();
					// The display resets to total, so answering Yes counts down the full total
					// again.
					digitalCountDown.this.h = (digitalCountDown.this.total / 3600);
					digitalCountDown.this.m = ((digitalCountDown.this.total - digitalCountDown.this.h * 3600) / 60);
					digitalCountDown.this.s = (digitalCountDown.this.total - digitalCountDown.this.h * 3600 - digitalCountDown.this.m * 60);
					digitalCountDown.this.nh = String.valueOf(digitalCountDown.this.h);
					if (digitalCountDown.this.h < 10)
						digitalCountDown.this.nh = ("0" + digitalCountDown.this.nh);
					digitalCountDown.this.nm = String.valueOf(digitalCountDown.this.m);
					if (digitalCountDown.this.m < 10)
						digitalCountDown.this.nm = ("0" + digitalCountDown.this.nm);
					digitalCountDown.this.ns = String.valueOf(digitalCountDown.this.s);
					if (digitalCountDown.this.s < 10)
						digitalCountDown.this.ns = ("0" + digitalCountDown.this.ns);
					elb1.setText(digitalCountDown.this.nh + ":" + digitalCountDown.this.nm + ":"
							+ digitalCountDown.this.ns);
					// This is lowered so the confirm dialog is not hidden behind this
					// always-on-top frame.
					f.setAlwaysOnTop(false);
					int n = JOptionPane.showConfirmDialog(null, "时间结束。是否需要重新计时？", "定时器", JOptionPane.YES_NO_OPTION);
					if (n == JOptionPane.YES_OPTION)
						digitalCountDown.this.timer1.start();
					else {
						digitalCountDown.this.timer1.stop();
					}
					f.setAlwaysOnTop(true);
				}
			}
		});
		f.setVisible(true);
	}
}
