/*
 * Shows the current time as HH:mm:ss in a small borderless window that stays on top, refreshed
 * once a second by a Swing timer. Dragging the panel moves the window by the press offset kept in
 * xOld and yOld. A left click on the label stops or restarts the timer, which freezes or resumes
 * the display. A right click on the label or the panel opens a popup whose close item stops the
 * timer and disposes the window.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

//功能：软件桌面式数字时钟。
public class digitalClock extends AbstractAction{
	
	/**
	 * Pointer position within the panel at the last press; the drag handler subtracts it from the
	 * screen position so the grabbed point stays under the pointer.
	 */
	int xOld = 0;
	int yOld = 0;
	
	Color jpcolor = new Color(224,67,67);
	Font btnfont = new Font("宋体",Font.PLAIN,22);
	Font btnfont2 = new Font("宋体",Font.PLAIN,12);
	
	/**
	 * Non-null once this action has opened its window, which sends later invocations to a fresh
	 * action.
	 */
	Timer timer1;
	
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Calendar c = Calendar.getInstance();
	int h;
	int m;
	int s;
	String nh,nm,ns;
	String txt;
	
	public void actionPerformed(ActionEvent e){
		// The fields belong to the window this action opened: a further window gets an action of its own.
		if (timer1 != null) {
			new digitalClock().actionPerformed(e);
			return;
		}
		JFrame f = new JFrame("数字时钟");
		f.setSize(200,50);
		f.getContentPane().setBackground(jpcolor);
		f.setLocationRelativeTo(null);
		f.setLayout(null);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setAlwaysOnTop(true);
		// With no title bar there is no close button, so the popup's close item is what disposes
		// the window.
		f.setUndecorated(true);
		
		JPanel jp1 = new JPanel(null);
		jp1.setBounds(0, 0, f.getWidth(), f.getHeight());
		jp1.setBackground(jpcolor);
		f.add(jp1);
		
		final ELabel elb1 = new ELabel("当前系统时间");
		elb1.setFont(btnfont);
		elb1.setForeground(Color.WHITE);
		elb1.setHorizontalAlignment(SwingConstants.CENTER);
		// In the 200 by 50 frame the label is 133 by 33 at (33, 8), centred in the panel.
		elb1.setBounds(f.getWidth()/6, f.getHeight()/6, f.getWidth()*2/3, f.getHeight()*2/3);
		jp1.add(elb1);
		
		final PopupMenu pop1 = new PopupMenu();
		pop1.setFont(btnfont2);
		MenuItem mitem1 = new MenuItem("关闭");
		mitem1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Stopping first keeps the timer from firing again for a disposed window.
				timer1.stop();
				f.dispose();
			}
		});
		pop1.add(mitem1);
		// An AWT popup must belong to a component, and show needs its origin inside that
		// component's hierarchy; attaching it to the panel covers both the label and the panel.
		jp1.add(pop1);
		
		//移动
		jp1.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                xOld = e.getX();
                yOld = e.getY();
            }
        });
        jp1.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                //鼠标屏幕坐标
                int xOnScreen = e.getXOnScreen();
                int yOnScreen = e.getYOnScreen();
                //减去按下时的偏移，得到窗体新坐标
                int xx = xOnScreen - xOld;
                // A press at (30, 10) followed by a drag to screen point (500, 300) places the
                // window at (470, 290).
                int yy = yOnScreen - yOld;
                //将窗体移到相应的坐标
                f.setLocation(xx, yy);
            }
        });
        //标签点击
        elb1.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {
				if (e.getButton()==MouseEvent.BUTTON1){
					if (timer1.isRunning()){
						timer1.stop();
					}else{
						timer1.start();
					}
				}else if (e.getButton()==MouseEvent.BUTTON3){
					pop1.show(elb1,e.getX(),e.getY());
				}
			}
			public void mouseEntered(MouseEvent e) {
				elb1.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e) {
				elb1.setCursor(Cursor.getDefaultCursor());
			}
			public void mousePressed(MouseEvent e){}
			public void mouseReleased(MouseEvent arg0) {}
        });
        //背景
        jp1.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {
				if (e.getButton()==MouseEvent.BUTTON3){
					pop1.show(jp1,e.getX(),e.getY());
				}
			}
			public void mouseEntered(MouseEvent e) {
				elb1.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e) {
				elb1.setCursor(Cursor.getDefaultCursor());
			}
			public void mousePressed(MouseEvent e){}
			public void mouseReleased(MouseEvent arg0) {}
        });
		
		//设置时间显示
		timer1 = new Timer(1000,new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				txt = elb1.getText();
				c = Calendar.getInstance();
				h = c.get(Calendar.HOUR_OF_DAY);
				m = c.get(Calendar.MINUTE);
				s = c.get(Calendar.SECOND);
				nh = String.valueOf(h);
				// Pads single digits, so 9:05:03 reads 09:05:03.
				if (h<10){
					nh ="0"+nh;
				}
				nm = String.valueOf(m);
				if (m<10){
					nm = "0"+nm;
				}
				ns = String.valueOf(s);
				if (s<10){
					ns = "0"+ns;
				}
				txt = nh+":"+nm+":"+ns;
				elb1.setText(txt);
			}
		});
		
		
		f.setVisible(true);
		// The first tick comes one second after start, so until then the label keeps its initial
		// text.
		timer1.start();
	}
}
