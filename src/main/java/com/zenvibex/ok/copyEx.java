/*
 * Opens a fixed-size, always-on-top window with two panels, each duplicating whatever shapes are
 * selected in the active workbook. The upper panel lays copies of every selected shape out as a
 * grid from row and column counts and centimetre gaps, then deletes the originals. The lower panel
 * places a given number of copies on a circle and keeps the originals. Text fields are read only
 * at a click, so edits apply to the next click.
 */
package com.zenvibex.ok;

import application.Application;
import application.beans.EButton;
import application.beans.ELabel;
import application.beans.ETextField;
import application.workbooks.Workbook;
import application.workbooks.workbook.shapes.Shape;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Toolbar action that opens a small window for copying the selected shapes, either as a grid or
 * around a circle. Each button fetches the active workbook again into wb at the click.
 */
public class copyEx extends AbstractAction {
	/**
	 * Taken when the action is built, but both click handlers overwrite it first, so the workbook
	 * active at the click is the one edited.
	 */
	Workbook wb = Application.getWorkbooks().getActiveWorkbook();
	Color jpcolor = new Color(250,250,250);
	Font btnfont = new Font("宋体",Font.PLAIN,12);
	public void actionPerformed(ActionEvent e){
		//创建窗体及面板
		JFrame f = new JFrame("复制增强");
		f.setSize(200,290);
		f.getContentPane().setBackground(new Color(243,243,243));
		f.setLocationRelativeTo(null);
		f.setResizable(false);
		f.setLayout(null);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setAlwaysOnTop(true);
		
		//面板1组件
		final JPanel jp1 = new JPanel(null);
		jp1.setBounds(0, 0, f.getWidth(), 140);
		jp1.setBackground(jpcolor);
		f.add(jp1);
		
		ELabel elb1 = new ELabel("行列");
		elb1.setFont(btnfont);
		elb1.setBounds(20, 22, 30, 20);
		jp1.add(elb1);
		
		ELabel elb2 = new ELabel("间距");
		elb2.setFont(btnfont);
		elb2.setBounds(20, 62, 30, 20);
		jp1.add(elb2);
		
		//行列间距文本框
		final ETextField tf = new ETextField();
		tf.setText("3");
		tf.setSize(40,30);
		tf.setLocation(60,18);
		tf.setEditable(true);
		tf.setToolTipText("行数");
		jp1.add(tf);
		
		final ETextField tf2 = new ETextField();
		tf2.setText("3");
		tf2.setSize(40,30);
		tf2.setLocation(110,18);
		tf2.setEditable(true);
		tf2.setToolTipText("列数");
		jp1.add(tf2);
		
		final ETextField tf3 = new ETextField();
		tf3.setText("0.5");
		tf3.setSize(40,30);
		tf3.setLocation(60,56);
		tf3.setEditable(true);
		tf3.setToolTipText("水平间距。单位：厘米");
		jp1.add(tf3);
		
		final ETextField tf4 = new ETextField();
		tf4.setText("0.5");
		tf4.setSize(40,30);
		tf4.setLocation(110,56);
		tf4.setEditable(true);
		tf4.setToolTipText("垂直间距。单位：厘米");
		jp1.add(tf4);
		
		EButton eb1 = new EButton("矩式复制");
		eb1.setFont(btnfont);
		// Centres the button: in the 200 by 140 panel it sits at x 50 with width 100, at y 100,
		// which is 40 pixels above the bottom.
		eb1.setBounds(jp1.getWidth()/4,jp1.getHeight()-40,jp1.getWidth()/2,30);
		jp1.add(eb1);
		
		//面板二
		final JPanel jp2 = new JPanel(null);
		jp2.setBounds(0, jp1.getHeight()+5, f.getWidth(), 100);
		jp2.setBackground(jpcolor);
		f.add(jp2);
		
		ELabel elb3 = new ELabel("个数");
		elb3.setFont(btnfont);
		elb3.setBounds(20, 22, 30, 20);
		jp2.add(elb3);
		
		final ETextField tf5 = new ETextField();
		tf5.setText("10");
		tf5.setSize(40,30);
		tf5.setLocation(60,18);
		tf5.setEditable(true);
		tf5.setToolTipText("弧形直径。单位：厘米");
		jp2.add(tf5);
		
		EButton eb2 = new EButton("环式复制");
		eb2.setFont(btnfont);
		eb2.setBounds(jp2.getWidth()/4,jp2.getHeight()-40,jp2.getWidth()/2,30);
		jp2.add(eb2);
		
		//动作：矩式复制
		eb1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				wb = Application.getWorkbooks().getActiveWorkbook();
				Shape[] shps = wb.getActiveShapes().getSelectedShape();
				if (shps.length>0){
					//得到四个变量。行数、列数、水平间距、垂直间距（水平间距和垂直间距要转换为磅和点）。
					int rows = Integer.parseInt(tf.getText());
					int cols = Integer.parseInt(tf2.getText());
					// Converts centimetres to points at 72 per 2.54 cm, so the default 0.5 gives
					// about 14.17 points.
					double spacing1 = Double.parseDouble(tf3.getText())*72/2.54f;
					double spacing2 = Double.parseDouble(tf4.getText())*72/2.54f;
					//开始循环复制
					for (int k=0;k<shps.length;k++){
						//得到开始坐标
						double spl = shps[k].getStartPoint().getX();
						double spt = shps[k].getStartPoint().getY();
						for (int i=0;i<rows;i++){
							// Each row restarts one gap left of the original, so the gap added in
							// the first column puts the first copy exactly at the original's x.
							spl = shps[k].getStartPoint().getX()-spacing1;
							for (int j=0;j<cols;j++){
								spl+=spacing1;
								shps[k].duplicate((float)spl,(float)spt);
								// After each copy, x moves on by the shape width; with width 50
								// and gap 14.17 the columns land at x, x+64.17 and x+128.35.
								spl +=shps[k].getWidth();
							}
							// Rows step by the shape height plus the vertical gap, and the first
							// row keeps the original y.
							spt+=shps[k].getHeight()+spacing2;
						}
					}
					// Originals are removed only after all copies exist, because every copy is
					// positioned from its original's start point and size; with zero rows or
					// columns no copy is made, yet the selection is still deleted.
					for (int k=shps.length-1;k>=0;k--){
						shps[k].delete();
					}
				}else{
					Application.getDialogs().showMessageDialog("请选中对象");
				}
			}
		});
		
		//动作：环式复制
		eb2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				
				wb = Application.getWorkbooks().getActiveWorkbook();
				Shape[] shps = wb.getActiveShapes().getSelectedShape();
				if (shps.length>0){
					// The count sets both the step angle and the number of copies; a count of 10
					// gives a step of about 0.628 radians.
					int cnum = Integer.parseInt(tf5.getText());
					double angle = Math.PI*2/cnum;
					for(int i=0;i<shps.length;i++){
						//取高度，相邻复制品相距一个高度：圆的半径为 高/(2·sin(π/个数))
						double radius = shps[i].getHeight()/(2*Math.sin(angle/2));
						double totalangle = 0.0f;
						for (int j=0;j<cnum;j++){
							// The points lie on a circle of that radius, centred one radius to the right
							// of the start point. At angle 0 the copy sits on top of the original,
							// which is kept.
							double mx = shps[i].getStartPoint().getX()+radius-radius*Math.cos(totalangle);
							// At a quarter turn the copy sits one radius to the right of the start
							// point, with y one radius smaller.
							double my = shps[i].getStartPoint().getY()-radius*Math.sin(totalangle);
							shps[i].duplicate(mx, my);
							totalangle+=angle;
						}
					}
				}else{
					Application.getDialogs().showMessageDialog("请选中对象");
				}
			}
		});
		
		f.setVisible(true);
		
	}
}
