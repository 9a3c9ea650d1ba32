/*
 * Shows a small borderless window, kept above other windows, that counts a number of seconds down
 * to zero as hh:mm:ss. The label's text is the only record of the remaining time. Each one-second
 * tick of the Swing timer parses it, subtracts one and writes it back, and the menu actions
 * overwrite it. A left click on the label pauses or resumes. A right click opens a menu to set the
 * total, restart from it or close, and dragging the panel margin moves the window. At zero the
 * display returns to the total and a dialog asks whether to run again.
 */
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

public class digitalCountDown extends AbstractAction {

	int xOld = 0;
	int yOld = 0;
	Color jpcolor = new Color(224, 67, 67);
	Font btnfont = new Font("宋体", Font.PLAIN, 22);
	Font btnfont2 = new Font("宋体", Font.PLAIN, 12);
	Timer timer1;
	/**
	 * Scratch values shared by every listener; timer ticks and the mouse and menu handlers all run
	 * on the event dispatch thread, so they never interleave.
	 */
	int h;
	int m;
	int s;
	String nh;
	String nm;
	String ns;
	String[] txt;
	/**
	 * Seconds the countdown starts from and returns to; the label starts at 00:00:59, so the first
	 * run is one second shorter than later ones.
	 */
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
		f.getContentPane().setBackground(jpcolor);
		f.setLocationRelativeTo(null);
		f.setLayout(null);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setAlwaysOnTop(true);
		f.setUndecorated(true);

		final JPanel jp1 = new JPanel(null);
		jp1.setBounds(0, 0, f.getWidth(), f.getHeight());
		jp1.setBackground(jpcolor);
		f.add(jp1);

		final ELabel elb1 = new ELabel("00:00:59");
		elb1.setFont(btnfont);
		elb1.setForeground(Color.WHITE);
		elb1.setHorizontalAlignment(SwingConstants.CENTER);
		// Inset by a sixth on each side: with integer division the label gets x 33, y 8, width
		// 133, height 33.
		elb1.setBounds(f.getWidth() / 6, f.getHeight() / 6, f.getWidth() * 2 / 3, f.getHeight() * 2 / 3);
		jp1.add(elb1);

		final PopupMenu pop1 = new PopupMenu();
		pop1.setFont(btnfont2);
		MenuItem mitem1 = new MenuItem("设置时间");
		mitem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The timer pauses while the input dialog is open and starts again afterwards,
				// even if the dialog is cancelled. A cancelled answer, or one that is not a whole
				// number of seconds, keeps the old total and display.
				timer1.stop();
				// Lowered so the always-on-top frame cannot cover the dialog, then raised again
				// afterwards.
				f.setAlwaysOnTop(false);
				String re = JOptionPane.showInputDialog(null, " 时间(秒)：\n", "设置时间", JOptionPane.PLAIN_MESSAGE);
				// At most nine digits keeps parseInt within int range and rejects signs and
				// blanks; 0 is accepted and makes the next tick finish at once.
				if (re != null && re.matches("\\d{1,9}")) {
					total = Integer.parseInt(re);
					// For example 3725 gives 1, 2 and 5, shown as 01:02:05; hours are not capped
					// at two digits, so 360000 shows 100:00:00.
					h = total / 3600;
					m = (total - h * 3600) / 60;
					s = total - h * 3600 - m * 60;
					nh = String.valueOf(h);
					if (h < 10)
						nh = "0" + nh;
					nm = String.valueOf(m);
					if (m < 10)
						nm = "0" + nm;
					ns = String.valueOf(s);
					if (s < 10)
						ns = "0" + ns;
					elb1.setText(nh + ":" + nm + ":"
							+ ns);
				}
				f.setAlwaysOnTop(true);
				timer1.start();
			}
		});
		MenuItem mitem2 = new MenuItem("重新计时");
		mitem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				h = total / 3600;
				m = (total - h * 3600) / 60;
				s = total - h * 3600 - m * 60;
				nh = String.valueOf(h);
				if (h < 10)
					nh = "0" + nh;
				nm = String.valueOf(m);
				if (m < 10)
					nm = "0" + nm;
				ns = String.valueOf(s);
				if (s < 10)
					ns = "0" + ns;
				elb1.setText(nh + ":" + nm + ":" + ns);
				timer1.start();
			}
		});
		MenuItem mitem3 = new MenuItem("关闭");
		mitem3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The Swing timer is not tied to the frame, so it is stopped before dispose to end
				// the ticks.
				timer1.stop();
				f.dispose();
			}
		});
		pop1.add(mitem1);
		pop1.add(mitem2);
		pop1.add(mitem3);
		// An AWT popup must have a parent, and show needs an origin inside that parent's
		// hierarchy, which both the panel and the label are.
		jp1.add(pop1);

		jp1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				xOld = e.getX();
				yOld = e.getY();
			}
		});
		jp1.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				int xOnScreen = e.getXOnScreen();
				int yOnScreen = e.getYOnScreen();
				// Pointer on screen minus the press offset keeps the grabbed point under the
				// pointer; presses over the label go to its own listener, so only the margin
				// drags.
				int x = xOnScreen - xOld;
				int y = yOnScreen - yOld;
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
				if (e.getButton() == MouseEvent.BUTTON1) {
					if (timer1.isRunning())
						timer1.stop();
					else
						timer1.start();
				} else if (e.getButton() == MouseEvent.BUTTON3)
					pop1.show(elb1, e.getX(), e.getY());
			}
		});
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
				if (e.getButton() == MouseEvent.BUTTON3) {
					pop1.show(jp1, e.getX(), e.getY());
				}
			}
		});
		// Created stopped; counting begins with a left click on the label or a menu action that
		// starts it.
		timer1 = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				txt = elb1.getText().split(":");
				h = Integer.parseInt(txt[0]);
				m = Integer.parseInt(txt[1]);
				s = Integer.parseInt(txt[2]);
				// For example 00:01:00 gives 60, becomes 59 and is written back as 00:00:59.
				tmp = h * 3600 + m * 60 + s;
				if (tmp > 0) {
					tmp -= 1;
					h = tmp / 3600;
					m = (tmp - h * 3600) / 60;
					s = tmp - h * 3600 - m * 60;
					nh = String.valueOf(h);
					if (h < 10)
						nh = "0" + nh;
					nm = String.valueOf(m);
					if (m < 10)
						nm = "0" + nm;
					ns = String.valueOf(s);
					if (s < 10)
						ns = "0" + ns;
					elb1.setText(nh + ":" + nm + ":"
							+ ns);
				} else {
					// At zero the display is reset to total first, so a yes counts the same span
					// again and a no leaves it ready for a left click.
					timer1.stop();
					h = total / 3600;
					m = (total - h * 3600) / 60;
					s = total - h * 3600 - m * 60;
					nh = String.valueOf(h);
					if (h < 10)
						nh = "0" + nh;
					nm = String.valueOf(m);
					if (m < 10)
						nm = "0" + nm;
					ns = String.valueOf(s);
					if (s < 10)
						ns = "0" + ns;
					elb1.setText(nh + ":" + nm + ":"
							+ ns);
					f.setAlwaysOnTop(false);
					int n = JOptionPane.showConfirmDialog(null, "时间结束。是否需要重新计时？", "定时器", JOptionPane.YES_NO_OPTION);
					if (n == JOptionPane.YES_OPTION)
						timer1.start();
					else {
						timer1.stop();
					}
					f.setAlwaysOnTop(true);
				}
			}
		});
		f.setVisible(true);
	}
}
