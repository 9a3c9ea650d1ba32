/*
 * Opens a fixed-size, always-on-top window with two tools that rearrange the shapes selected in
 * the active workbook. The upper panel lays them out as a grid of a given column count with gaps
 * in centimetres. The lower panel places them along a circular arc of a given diameter and angle.
 * Field values are read at each button click, so edits apply on the next click, and every
 * invocation of this action builds a separate window.
 */
package com.zenvibex.ok;

import application.Application;
import application.beans.EButton;
import application.beans.ECheckBox;
import application.beans.ELabel;
import application.beans.ETextField;
import application.workbooks.Workbook;
import application.workbooks.workbook.shapes.Shape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class alignEx extends AbstractAction {

	/**
	 * Each layout button fetches the active workbook again, so it acts on the workbook active at
	 * the click.
	 */
	Workbook wb = Application.getWorkbooks().getActiveWorkbook();
	 
	Color jpcolor = new Color(250,250,250) ;
	Font btnfont = new Font("宋体", Font.PLAIN, 12);
	
	@Override
	public void actionPerformed(ActionEvent e) {

		JFrame f = new JFrame("对齐增强");
		f.setSize(200, 330);
		f.getContentPane().setBackground(new Color(243,243,243));
		f.setLocationRelativeTo(null);
		f.setResizable(false);
		// With a null layout every component sits exactly at the bounds given below; the panel
		// widths take the 200 set by setSize above.
		f.setLayout(null);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		f.setAlwaysOnTop(true);
		//Alignment
		JPanel jp1 = new JPanel(null);
		jp1.setBounds(0, 0, f.getWidth(), 140);
		jp1.setBackground(jpcolor);
		f.add(jp1);
		
		ELabel elb1 = new ELabel("列数");
		elb1.setFont(btnfont);
		elb1.setBounds(20, 22, 30, 20);
		jp1.add(elb1);
		ELabel elb2 = new ELabel("间距");
		elb2.setFont(btnfont);
		elb2.setBounds(20, 62, 30, 20);
		jp1.add(elb2);
		ETextField tf = new ETextField();
		tf.setText("3");
		tf.setSize(60, 30);
		tf.setLocation(60, 18);
		tf.setEditable(true);
		jp1.add(tf);
		ETextField tf2 = new ETextField();
		tf2.setText("0.3");
		tf2.setSize(40, 30);
		tf2.setLocation(60, 56);
		tf2.setEditable(true);
		tf2.setToolTipText("水平间距。单位：厘米");
		jp1.add(tf2);
		ETextField tf3 = new ETextField();
		tf3.setText("0.3");
		tf3.setSize(40, 30);
		tf3.setLocation(110, 56);
		tf3.setEditable(true);
		tf3.setToolTipText("垂直间距。单位：厘米");
		jp1.add(tf3);
		EButton eb1 = new EButton("瀑布流");
		eb1.setFont(btnfont);
		// Centres the button: x = 200/4 = 50 and width 100, with its top 40 above the panel's
		// bottom edge.
		eb1.setBounds(jp1.getWidth()/4, jp1.getHeight()-40, jp1.getWidth()/2, 30);
		jp1.add(eb1);
		//Arrangement
		JPanel jp2 = new JPanel(null);
		jp2.setBounds(0, jp1.getHeight()+5, f.getWidth(), 140);
		jp2.setBackground(jpcolor);
		f.add(jp2);
		
		ELabel elb3 = new ELabel("直径");
		elb3.setFont(btnfont);
		elb3.setBounds(20, 22, 30, 20);
		jp2.add(elb3);
		ELabel elb4 = new ELabel("角度");
		elb4.setFont(btnfont);
		elb4.setBounds(20, 62, 30, 20);
		jp2.add(elb4);
		ETextField tf4 = new ETextField();
		tf4.setText("10");
		tf4.setSize(40, 30);
		tf4.setLocation(60, 18);
		tf4.setEditable(true);
		tf4.setToolTipText("弧形直径。单位：厘米");
		jp2.add(tf4);
		ETextField tf5 = new ETextField();
		tf5.setText("360");
		tf5.setSize(40, 30);
		tf5.setLocation(60, 56);
		tf5.setEditable(true);
		tf5.setToolTipText("仅选中1个对象时，表示复制的步长角度；选中多个对象，表示终止角度");
		jp2.add(tf5);
		ECheckBox ecb1 = new ECheckBox();
		ecb1.setText("旋转");
		ecb1.setBounds(110, 22, 60, 20);
		ecb1.setSelected(true);
		jp2.add(ecb1);
		EButton eb2 = new EButton("弧形分布");
		eb2.setFont(btnfont);
		eb2.setBounds(jp2.getWidth()/4, jp2.getHeight()-40, jp2.getWidth()/2, 30);
		eb2.setToolTipText("仅选中1个对象时，执行弧形复制；选中多个对象，执行弧形分布");
		jp2.add(eb2);
		//监听
		eb1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				wb = Application.getWorkbooks().getActiveWorkbook();
				Shape[] shps = wb.getActiveShapes().getSelectedShape();
				// The grid needs at least three selected shapes; two or fewer only show a message.
				if (shps.length>2) {
					// Parsing happens on each click, so non-numeric text throws
					// NumberFormatException before any shape moves.
					int col = Integer.parseInt(tf.getText());//水平列数
					// Centimetres to points: 0.3 × 72 / 2.54 ≈ 8.5 points.
					double spacing1 = Double.parseDouble(tf2.getText())*72d/2.54f;//水平间距
					double spacing2 = Double.parseDouble(tf3.getText())*72d/2.54f;//垂直间距
					// The first selected shape is the anchor and is never moved, since the loop
					// starts at index 1.
					double spl=shps[0].getStartPoint().getX();//行起始点X
					double spt=shps[0].getStartPoint().getY();//列起始点Y
					int splcnt = 0;
					int last = 0;
					for (int i = 1; i < shps.length; i++) {
						// splcnt turns positive at index col and never resets, so with col = 3
						// shapes 1 and 2 follow shape 0 in the first row, while shape 3 goes under
						// 0 and shape 4 under 1.
						if (i%col==0) {
							splcnt++;
						}
						if (splcnt>0) {
							// The shape directly above in the same column gives the left edge, and
							// the new shape sits spacing2 below its bottom. The width is copied,
							// and a locked ratio keeps the aspect: 100×50 under an 80-wide shape
							// becomes 80×40.
							last = i-col;
							spl=shps[last].getStartPoint().getX();
							spt=spacing2+shps[last].getEndPoint().getY();

							if (shps[i].isLockRatio()) {
								double ratio = shps[i].getWidth()/shps[i].getHeight();
								shps[i].setWidth(shps[last].getWidth());
								shps[i].setHeight(shps[i].getWidth()/ratio);
							}else {
								shps[i].setWidth(shps[last].getWidth());
							}
							
						}else {
							// In the first row spt keeps shape 0's top, and each shape starts
							// spacing1 right of the previous right edge.
							spl=spacing1+shps[i-1].getEndPoint().getX();
						}
						shps[i].setLeft((float)spl);
						shps[i].setTop((float)spt);
					}
				}else {
					Application.getDialogs().showMessageDialog("请选中三个以上对象");
				}
				
			}
		});
		eb2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				wb = Application.getWorkbooks().getActiveWorkbook();
				Shape[] shps = wb.getActiveShapes().getSelectedShape();
				if (shps.length>1) {
					// The 36/2.54 factor is half the points per centimetre, so the diameter
					// becomes a radius: 10 cm gives about 141.7 points.
					double radius = Double.parseDouble(tf4.getText())*36d/2.54f;
					double angle = Double.parseDouble(tf5.getText());
					double stepangle = angle*Math.PI/180;
					// a full circle spreads the shapes evenly without overlapping the first one
					if (angle % 360 == 0) {
						stepangle/=shps.length;
					}else {
						// A partial arc has n−1 gaps, so the first and last shapes land on both
						// ends: 180° with 5 shapes steps 45°.
						stepangle/=(shps.length-1);
					}
					Point middle = new Point();
					double totalangle=0;
					// The centre lies one radius right of the first shape's start point, so at
					// angle 0 the first shape stays where it is.
					middle.setLocation(shps[0].getStartPoint().getX()+radius, shps[0].getStartPoint().getY());
					for (int i = 0; i < shps.length; i++) {
						// Subtracting cos and sin starts on the left of the centre; at 90° the
						// shape sits one radius above the centre.
						double mx = middle.getX()-radius*Math.cos(totalangle);
						double my = middle.getY()-radius*Math.sin(totalangle);
						shps[i].setLeft((float)mx);
						shps[i].setTop((float)my);
						if (ecb1.isSelected()) {
							// The rotation equals the shape's cumulative angle in degrees, so
							// shape 0 stays unrotated.
							shps[i].setRotateAngle(totalangle*180/Math.PI);
						}
						totalangle+=stepangle;
					}
				}else if (shps.length==1) {
					Application.getDialogs().showMessageDialog("请选中两个以上对象");
				}
			}
		});
		
		f.setVisible(true);
	}

	
}
