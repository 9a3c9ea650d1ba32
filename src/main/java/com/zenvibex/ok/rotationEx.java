/*
 * Opens a window that rotates the selected shapes using two angle fields. With several shapes
 * selected, it spreads their rotation angles evenly from the start value to the end value. With
 * one shape, it duplicates the shape at its own position and then applies the step angle to the
 * original. A Swing timer checks the selection every second and enables the end-angle field only
 * while more than one shape is selected. The timer is stopped when the window closes. tf and tf2
 * tie an instance to a single window, so later runs hand off to a new instance.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * @comments:旋转增强
 */
public class rotationEx extends AbstractAction {

	/**
	 * The button and the timer fetch the active workbook again each time they act.
	 */
	Workbook wb = Application.getWorkbooks().getActiveWorkbook();
	Color jpcolor = new Color(250, 250, 250);
	Font btnfont = new Font("宋体", Font.PLAIN, 12);
	/**
	 * Assigned once when this instance builds its window; a non-null tf marks the instance as
	 * used.
	 */
	ETextField tf, tf2;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The fields belong to the window this action opened: a further window gets an action of its own.
		if (tf != null) {
			new rotationEx().actionPerformed(e);
			return;
		}
		
		JFrame f = new JFrame("旋转增强");
		
		f.setSize(200, 185);
    	f.getContentPane().setBackground(new Color(243, 243, 243)); //父项背景色 
		f.setLocationRelativeTo(null);    
		f.setResizable(false);    
        f.setLayout(null);   
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.setAlwaysOnTop(true); //窗口置顶     

        //参数容器
        JPanel jp1 = new JPanel(null);    
        // The panel covers the whole window, so all controls share one background.
        jp1.setBounds(0, 0, f.getWidth(), f.getHeight());  
        jp1.setBackground(jpcolor);   
        f.add(jp1);
        
        ELabel elb1 = new ELabel("步长/起始");
        elb1.setFont(btnfont);
        elb1.setBounds(20, 22, 60, 20); 
        jp1.add(elb1);
        
        ELabel elb2 = new ELabel("无/终止");
        elb2.setFont(btnfont);
        elb2.setBounds(20, 62, 60, 20); 
        jp1.add(elb2);
        
        tf = new ETextField();    
        tf.setText("10");  //设置文本内容    
        tf.setSize(60, 30);    
        tf.setLocation(90, 18);    
        tf.setEditable(true);
        tf.setToolTipText("旋转复制时的步长度数/首尾递进时的起始角度");
        jp1.add(tf);
        
        tf2 = new ETextField();    
        tf2.setText("360");  //设置文本内容    
        tf2.setSize(60, 30);    
        tf2.setLocation(90, 56);    
        tf2.setEditable(true);
        tf2.setToolTipText("首尾递进时的终止角度");
        jp1.add(tf2);
		
		//执行增强操作
        EButton eb1 = new EButton("递进旋转");
        eb1.setFont(btnfont);
        // Centred: x = 200/4 = 50, width 100, y = 185 - 75 = 110.
        eb1.setBounds(jp1.getWidth()/4, jp1.getHeight() - 75, jp1.getWidth()/2, 30);  //设置位置、大小
        eb1.setToolTipText("仅选中1个对象，执行旋转复制；选中多个对象时，执行首尾递进");
        jp1.add(eb1);
        
        eb1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The active workbook is fetched again on each click, so the button acts on
				// whatever is selected at that moment.
				wb = Application.getWorkbooks().getActiveWorkbook();
				Shape[] shps = wb.getActiveShapes().getSelectedShape(); //选中的对象集合
				
				if(shps.length > 1){
					// Text that is not a number throws NumberFormatException from the listener.
					double startangle = Double.parseDouble(tf.getText()); //起始角度
					double endangle = Double.parseDouble(tf2.getText()); //终止角度
					
					// The step between shapes is the full span over the gaps; the length is above
					// 1 here, so the divisor is never zero. Start 10, end 360 and four shapes give
					// 350/3 ≈ 116.67, producing the angles 10, 126.67, 243.33 and 360.
					double dg = (endangle - startangle)/(shps.length - 1);
		            
					for (int i=0; i<shps.length; i++) {
		                
						shps[i].setRotateAngle(startangle + dg*i);
						
					}
					
				} else if(shps.length == 1){
					double stepangle = Double.parseDouble(tf.getText()); //步长角度
					
					//快速复制一个被操作对象以备后用
					shps[0].duplicate(shps[0].getStartPoint().getX(), shps[0].getStartPoint().getY());
					
					shps[0].select(true);
					
					// The step is applied to the reselected original, not to the copy.
					shps[0].setRotateAngleByDegree(stepangle);
					
				}
				
			}
        	
        });
      
		f.setVisible(true);
		
		//监听对象选中状态
        Timer timer = new Timer(1000, new ActionListener() {
 			
 			@Override
 			public void actionPerformed(ActionEvent event) {
 				
 				wb = Application.getWorkbooks().getActiveWorkbook();
 				Shape[] shps = wb.getActiveShapes().getSelectedShape();
 				
 				// setEnabled is called only when the state must change.
 				if(shps.length > 1){
 					if(!tf2.isEnabled()){
 						tf2.setEnabled(true);
 					}
 				} else {
 					if(tf2.isEnabled()){
 						tf2.setEnabled(false);
 					}
 				}
 				
 			}
 			
 		});
 		
 		timer.start();
 		// Polling ends with the window.
 		f.addWindowListener(new WindowAdapter() {
 			@Override
 			public void windowClosed(WindowEvent we) {
 				// windowClosed fires once DISPOSE_ON_CLOSE has disposed the frame.
 				timer.stop();
 			}
 		});
		
	}

}
