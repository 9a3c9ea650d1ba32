/*
 * Opens a small window that bends or shears the images of the selected shapes, in the direction
 * chosen by two radio buttons. Both buttons follow the same steps for each selected shape. They
 * export the shape as a PNG beside the workbook and read it with ImageIO. Its pixels are remapped
 * into a larger ARGB image, which is written to a second temporary PNG. That PNG is added to the
 * slide at the source's size and position. Once every shape is done, both temporary files and the
 * original shapes are deleted. wb is reassigned to the active workbook on each click.
 */
package com.zenvibex.ok;

import application.Application;
import application.beans.EButton;
import application.beans.ELabel;
import application.beans.ERadioButton;
import application.beans.ETextField;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.shapes.Shape;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * @comments:图片弧化倾斜
 */
public class picArcLean extends AbstractAction {

	private Workbook wb;
	private Color jpcolor = new Color(250, 250, 250);
	private Font btnfont = new Font("宋体", Font.PLAIN, 12);
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Each run of the action builds a separate window with its own fields and listeners.
		JFrame f = new JFrame("弧化倾斜");
		
		f.setSize(200, 266);
    	f.getContentPane().setBackground(new Color(243, 243, 243)); //父项背景色 
		f.setLocationRelativeTo(null);    
		f.setResizable(false);    
        f.setLayout(null);   
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.setAlwaysOnTop(true); //窗口置顶     
        
        //第一个选项容器
        JPanel jp0 = new JPanel(null);    
        // Panels are placed by hand under a null layout: jp0 fills the top 40 pixels of the
        // 200-wide window.
        jp0.setBounds(0, 0, f.getWidth(), 40);  
        jp0.setBackground(jpcolor);    
        f.add(jp0);
        
        ERadioButton erb1 = new ERadioButton();
        erb1.setText("垂直方向");
        erb1.setFont(btnfont);
        erb1.setBounds(10, 10, 80, 20);  //设置位置、大小
        erb1.setSelected(true); //默认选中
        jp0.add(erb1);
        
        ERadioButton erb2 = new ERadioButton();
        erb2.setText("水平方向");
        erb2.setFont(btnfont);
        erb2.setBounds(100, 10, 80, 20);  //设置位置、大小
        jp0.add(erb2);

        //第一个参数容器
        JPanel jp1 = new JPanel(null);    
        // Starts 5 pixels below jp0, at y = 45.
        jp1.setBounds(0, jp0.getHeight() + 5, f.getWidth(), 90);  
        jp1.setBackground(jpcolor);    
        f.add(jp1);
        
        ELabel elb1 = new ELabel("弧化大小");
        elb1.setFont(btnfont);
        elb1.setBounds(20, 16, 60, 20); 
        jp1.add(elb1);
        
        final ETextField tf = new ETextField();    
        tf.setText("10");  //设置文本内容    
        tf.setSize(60, 30);    
        tf.setLocation(80, 12);    
        tf.setEditable(true);
        tf.setToolTipText("单位：像素");
        jp1.add(tf);
        
		//执行图片弧化
        EButton eb1 = new EButton("图片弧化");
        eb1.setFont(btnfont);
        // Centres the button: x = 200/4 = 50, width 100, and y = 90 - 40 = 50 inside the panel.
        eb1.setBounds(jp1.getWidth()/4, jp1.getHeight() - 40, jp1.getWidth()/2, 30);  //设置位置、大小
        jp1.add(eb1);
      
        //第二个参数容器
        JPanel jp2 = new JPanel(null);    
        // Starts below both earlier panels plus two 5-pixel gaps: 40 + 90 + 10 = 140.
        jp2.setBounds(0, jp0.getHeight() + jp1.getHeight() + 10, f.getWidth(), 90);  
        jp2.setBackground(jpcolor);    
        f.add(jp2);
        
        ELabel elb2 = new ELabel("倾斜比例");
        elb2.setFont(btnfont);
        elb2.setBounds(20, 16, 60, 20); 
        jp2.add(elb2);
        
        final ETextField tf2 = new ETextField();    
        tf2.setText("10");  //设置文本内容    
        tf2.setSize(60, 30);    
        tf2.setLocation(80, 12);    
        tf2.setEditable(true);
        tf2.setToolTipText("单位：百分比");
        jp2.add(tf2);
        
		//执行图片倾斜
        EButton eb2 = new EButton("图片倾斜");
        eb2.setFont(btnfont);
        eb2.setBounds(jp2.getWidth()/4, jp2.getHeight() - 40, jp2.getWidth()/2, 30);  //设置位置、大小
        jp2.add(eb2);
        
        // The group keeps exactly one of the two radio buttons selected; each listener also clears
        // the other.
        ButtonGroup direction = new ButtonGroup();
        direction.add(erb1);
        direction.add(erb2);
        erb1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				if(erb1.isSelected()){
					erb2.setSelected(false);	
				}
				
			}
        	
        });
        
        erb2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				if(erb2.isSelected()){
					erb1.setSelected(false);	
				}
				
			}
        	
        });
		
        eb1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				wb = Application.getWorkbooks().getActiveWorkbook();
				
				Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide(); //当前页面
				
				Shape[] shps = wb.getActiveShapes().getSelectedShape(); //选中图片
				
				if(shps.length > 0){
				
					// px is the arc height in pixels. Text that is not an integer throws
					// NumberFormatException, which the IOException handler below does not catch.
					final int px = Integer.parseInt(tf.getText().trim()); //弧高
					
					// Both temporary paths are fixed per workbook, so each shape in the loop
					// overwrites the files left by the one before.
					final String opath = wb.getAbsolutePath() + "_arc_temp.png";
					final String npath = wb.getAbsolutePath() + "_arc_newtemp.png"; //临时保存
					
					try {
						
						for (int i=0; i<shps.length; i++) {
							
							shps[i].saveAs(opath);
							
							//输入原图片
							BufferedImage bmp1 = ImageIO.read(new File(opath));
						    
						    int pw = bmp1.getWidth();
						    int ph = bmp1.getHeight();
						    
						    //输出新图片
						    BufferedImage bmp2 = null;
						    
						    if(erb1.isSelected()){
						    	
						    	//计算弧长半径
							    bmp2 = new BufferedImage(pw, ph + px, BufferedImage.TYPE_INT_ARGB); //新图片高度增加弧高值 图像类型
							    
							    int mw = pw/2;
							    // r is the radius of a circle whose chord spans the width and
							    // rises px at its middle: (mw² + px²) / (2·px). With pw = 200 and
							    // px = 10, mw = 100 and r = (10000 + 100) / 20 = 505.
							    float r = (float) (mw*mw + px*px)/(2*px); //弧半径
							    
							    for (int m = 0; m < pw; m++) {
							    	for (int n = 0; n < ph; n++) {
							    		
							    		int color = bmp1.getRGB(m, n); //获取源像素
							    		
							    		int nn = 0;
							    		// nn is the height of the arc above the chord at column m.
							    		// With r = 505, the centre column gives 10 + 505 - 505 =
							    		// 10, and column 0 gives 10 + sqrt(255025 - 10000) - 505 =
							    		// 10 + 495 - 505 = 0.
							    		nn = (int) (px + Math.sqrt(r*r - (m-mw)*(m-mw)) - r); //计算弧化后像素点g在新图中的落点
							    		
							    		// Each pixel moves down by px - nn, so the centre column
							    		// stays in place and the edge columns drop by px, leaving
							    		// the image bowed upward. Every target row stays between n
							    		// and n + px, inside the ph + px high image.
							    		bmp2.setRGB(m, n + px - nn, color); //下移偏移值
							    		
									}
								}
						    	
						    } else if(erb2.isSelected()){
						    	
						    	//计算弧长半径
							    bmp2 = new BufferedImage(pw + px, ph, BufferedImage.TYPE_INT_ARGB); //新图片宽度增加弧高值 图像类型
							    
							    int mh = ph/2;
							    // Same radius formula, using half the height as the chord
							    // half-length.
							    float r = (float) (mh*mh + px*px)/(2*px); //弧半径
							    
							    for (int m = 0; m < ph; m++) {
							    		for (int n = 0; n < pw; n++) {
							    		
							    		int color = bmp1.getRGB(n, m); //获取源像素
							    		
							    		int nn = 0;
							    		nn = (int) (px + Math.sqrt(r*r - (m-mh)*(m-mh)) - r); //计算弧化后像素点g在新图中的落点
							    		
							    		// Each pixel moves right by nn, so the middle row shifts
							    		// by px while the top and bottom rows stay put, bowing the
							    		// image to the right.
							    		bmp2.setRGB(n + nn, m, color); //右移偏移值
							    		
									}
								}
						    	
						    }
						    
						    //保存至新文件
						    File nfile = new File(npath);
						    ImageIO.write(bmp2, "PNG", nfile);
						    
						    // The references are cleared and a collection is requested after each
						    // shape, so two full bitmaps are not kept across iterations.
						    bmp1 = null;
						    bmp2 = null;
						    System.gc();
						    
						    //在当前PPT页面增加图片
						    Shape pic = sl.getShapes().addPicture(npath);
						    pic.setWidth(shps[i].getWidth());
						    pic.setHeight(shps[i].getHeight());
						    pic.setLeft((float) (shps[i].getStartPoint().getX() + shps[i].getWidth()/2.0 - pic.getWidth()/2.0));
						    pic.setTop((float) shps[i].getStartPoint().getY());
						    pic.select(false); //不选中
						    
						    System.gc();
							
						}
						
						//删除缓存文件
						File of = new File(opath);
						// These deletions and the removal of the originals run only after every
						// shape succeeds; an IOException skips them.
						of.delete();
						of = new File(npath);
						of.delete();
						
						//删除原图像
						for (int i=shps.length-1; i>=0; i--) {
							shps[i].delete();
						}
						
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
				} else {
					Application.getDialogs().showMessageDialog("请选中对象");
				}
				
			}
        	
        });
        
        eb2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				wb = Application.getWorkbooks().getActiveWorkbook();
				
				Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide(); //当前页面
				
				Shape[] shps = wb.getActiveShapes().getSelectedShape(); //选中图片
				
				if(shps.length > 0){
				
					// The percentage becomes a fraction, so 10 gives 0.1; its sign picks which
					// side is shifted most.
					final float nn = Float.parseFloat(tf2.getText().trim()) * 0.01f; //倾斜比例
					
					final String opath = wb.getAbsolutePath() + "_arc_temp.png";
					final String npath = wb.getAbsolutePath() + "_arc_newtemp.png"; //临时保存
					
					try {
						
						for (int i=0; i<shps.length; i++) {
							
							shps[i].saveAs(opath);
							
							//输入原图片
							BufferedImage bmp1 = ImageIO.read(new File(opath));
						    
						    int pw = bmp1.getWidth();
						    int ph = bmp1.getHeight();
						    
						    //输出新图片
						    BufferedImage bmp2 = null;
						    
						    if(erb1.isSelected()){ //垂直方向
						    	
						    	// The height grows by the fraction: with ph = 100 and nn = 0.1,
						    	// the result is 110 rows high.
						    	bmp2 = new BufferedImage(pw, (int) (ph * (Math.abs(nn)+1)), BufferedImage.TYPE_INT_ARGB); //新图片 高度增加 图像类型
							    
							    for (int m = 0; m < pw; m++) {
							    	for (int n = 0; n < ph; n++) {
							    		
							    		int color = bmp1.getRGB(m, n); //获取源像素
								    	
							    		double yn = 0;
							    		if(nn >= 0){
							    			// With a positive ratio, column m drops by
							    			// ph·|nn|·m/pw. For ph = 100, pw = 200 and nn = 0.1,
							    			// column 0 drops 0 pixels and column 100 drops 5.
							    			yn = n + (double) Math.abs(ph * nn)*m/pw; //计算倾斜后像素点gn在新图中的落点 - 正向倾斜
							    		} else {
							    			// With a negative ratio, the weighting is mirrored:
							    			// the left column drops the most and the right column
							    			// nearly nothing.
							    			yn = n + (double) Math.abs(ph * nn)*(pw-m)/pw; //计算倾斜后像素点gn在新图中的落点 - 负向倾斜
							    		}
							    		
							    		// The fractional offset is truncated toward zero.
							    		bmp2.setRGB(m, (int) yn, color); //下移偏移值
							    		
									}
								}
								    
							} else if(erb2.isSelected()){ //水平方向
								
								bmp2 = new BufferedImage((int) (pw * (Math.abs(nn)+1)), ph, BufferedImage.TYPE_INT_ARGB); //新图片 宽度增加 图像类型
								    
							    for (int m = 0; m < ph; m++) {
							    	for (int n = 0; n < pw; n++) {
							    		
							    		int color = bmp1.getRGB(n, m); //获取源像素
								    	
							    		double xn = 0;
							    		if(nn >= 0){
							    			// This is the horizontal counterpart: row m moves
							    			// right by pw·|nn|·m/ph, so the top row stays and
							    			// lower rows shift further.
							    			xn = n + (double) Math.abs(pw * nn)*m/ph; //计算倾斜后像素点gn在新图中的落点 - 正向倾斜
							    		} else {
							    			xn = n + (double) Math.abs(pw * nn)*(ph-m)/ph; //计算倾斜后像素点gn在新图中的落点 - 负向倾斜
							    		}
								    		
							    		bmp2.setRGB((int) xn, m, color); //右移偏移值
							    		
									}
								}
							    
							}
						    
						    //保存至新文件
						    File nfile = new File(npath);
						    ImageIO.write(bmp2, "PNG", nfile);
						    
						    bmp1 = null;
						    bmp2 = null;
						    System.gc();
						    
						    //在当前PPT页面增加图片
						    Shape pic = sl.getShapes().addPicture(npath);
						    pic.setWidth(shps[i].getWidth());
						    pic.setHeight(shps[i].getHeight());
						    pic.setLeft((float) (shps[i].getStartPoint().getX() + shps[i].getWidth()/2.0 - pic.getWidth()/2.0));
						    pic.setTop((float) shps[i].getStartPoint().getY());
						    pic.select(false); //不选中
						    
						    System.gc();
							
						}
						
						//删除缓存文件
						File of = new File(opath);
						of.delete();
						of = new File(npath);
						of.delete();
						
						//删除原图像
						for (int i=shps.length-1; i>=0; i--) {
							shps[i].delete();
						}
						
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
				} else {
					Application.getDialogs().showMessageDialog("请选中对象");
				}
			}
        	
        });
		
		// The window is shown only after all listeners are attached.
		f.setVisible(true);
		
	}

}
