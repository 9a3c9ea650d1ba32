/*
 * Shows a small borderless window, kept above other windows, that counts up from 00:00:00 to a set
 * number of seconds. The label's text holds the elapsed time: each one-second tick parses it and
 * adds one while it is below total. A left click on the label pauses or resumes, and a right click
 * opens a menu to set the target, restart from zero or close. Dragging the panel margin moves the
 * window. On reaching the target the display goes back to zero and a dialog asks whether to run
 * again.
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

public class digitalTimer extends AbstractAction {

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
	/**
	 * Target in seconds at which the count stops; 60 unless the menu sets another value.
	 */
	int total = 60;
	int tmp = 0;

	public void actionPerformed(ActionEvent e) {
		// The fields belong to the window this action opened: a further window gets an action of its own.
		if (timer1 != null) {
			new digitalTimer().actionPerformed(e);
			return;
		}
		final JFrame f = new JFrame("定时器");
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

		final ELabel elb1 = new ELabel("00:00:00");
		elb1.setFont(btnfont);
		elb1.setForeground(Color.WHITE);
		elb1.setHorizontalAlignment(SwingConstants.CENTER);
		// Inset by a sixth on each side, giving x 33, y 8, width 133, height 33 in the 200 by 50
		// frame.
		elb1.setBounds(f.getWidth() / 6, f.getHeight() / 6, f.getWidth() * 2 / 3, f.getHeight() * 2 / 3);
		jp1.add(elb1);

		final PopupMenu pop1 = new PopupMenu();
		pop1.setFont(btnfont2);
		MenuItem mitem1 = new MenuItem("设置时间");
		mitem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The timer pauses while the dialog is open and starts again afterwards, also when
				// the dialog is cancelled or the answer is not a whole number of seconds.
				timer1.stop();
				// Lowered so the frame cannot cover the dialog, then raised again.
				f.setAlwaysOnTop(false);
				String re = JOptionPane.showInputDialog(null, " 时间(秒)：\n", "设置时间", JOptionPane.PLAIN_MESSAGE);
				// At most nine digits keeps parseInt within int range; only a valid answer
				// restarts the display from zero, otherwise the elapsed time carries on.
				if (re != null && re.matches("\\d{1,9}")) {
					total = Integer.parseInt(re);
					elb1.setText("00:00:00");
				}
				f.setAlwaysOnTop(true);
				timer1.start();
			}
		});
		MenuItem mitem2 = new MenuItem("重新计时");
		mitem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Drops the elapsed time and counts from zero toward the current total.
				elb1.setText("00:00:00");
				timer1.start();
			}
		});
		MenuItem mitem3 = new MenuItem("关闭");
		mitem3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stopped before dispose because the Swing timer keeps firing independently of the
				// frame.
				timer1.stop();
				f.dispose();
			}
		});
		pop1.add(mitem1);
		pop1.add(mitem2);
		pop1.add(mitem3);
		// The popup needs a parent whose hierarchy holds the origin passed to show, as both the
		// panel and the label are.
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
				// Keeps the point grabbed at press time under the pointer; presses over the label
				// reach its own listener, so only the margin drags.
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
				if (e.getButton() == MouseEvent.BUTTON3)
					pop1.show(jp1, e.getX(), e.getY());
			}
		});
		// Created stopped; the first left click on the label or a menu action starts it.
		timer1 = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				txt = elb1.getText().split(":");
				h = Integer.parseInt(txt[0]);
				m = Integer.parseInt(txt[1]);
				s = Integer.parseInt(txt[2]);
				tmp = h * 3600 + m * 60 + s;
				// With total 60, 00:00:59 becomes 00:01:00; on the next tick 60 is not below 60,
				// so the run ends after showing the target for one second. A total of 0 ends on
				// the first tick.
				if (tmp < total) {
					tmp += 1;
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
					elb1.setText(nh + ":" + nm + ":" + ns);
				} else {
					timer1.stop();
					// Reset to zero before asking, so a yes counts the full span again and a no
					// leaves the window ready for a left click.
					elb1.setText("00:00:00");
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
