/*
 * Runs colour commands on the shapes selected in the active workbook, chosen by the action command
 * string of the Swing event that reaches actionPerformed. Every command method reads the selection
 * from the wb field, which actionPerformed reloads just before dispatching, so these methods rely
 * on that call having run first. One group sets the fills of the middle shapes to steps between
 * the first and last selected shape, in RGB or, through the shared colorConvert instance, in HSL.
 * Other commands randomise fills or transparency, write fill values into shape text, parse text
 * back into fills, or copy fills to gradients and lines, with selection problems reported through
 * mbox.
 */
package com.zenvibex.ok;

import application.Application;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.shapes.Shape;
import application.workbooks.workbook.style.fill.FillAttribute;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Random;

import javax.swing.AbstractAction;

/**
 * As an AbstractAction it can be attached to many buttons at once; the action command string, not
 * the event source, decides which method runs.
 */
public class colorBat extends AbstractAction
{
	/**
	 * The active workbook, fetched again on every command before it runs.
	 */
	Workbook wb = Application.getWorkbooks().getActiveWorkbook();
	
	/**
	 * Shared converter used for RGB to HSL, HSL to RGB and hex conversions by the interpolation,
	 * display and parse commands.
	 */
	colorConvert cvcol = new colorConvert();

	public void actionPerformed(ActionEvent e)
	{
		// Commands are matched by exact string equality in independent if statements; since all
		// strings differ, at most one method runs per event, and an unknown command does nothing.
		String btname = e.getActionCommand();
		wb = Application.getWorkbooks().getActiveWorkbook();
		
		if (btname.equals("HSL补色"))	complementHsl();
		if (btname.equals("H补色"))		complementH();
		if (btname.equals("S补色"))		complementS();
		if (btname.equals("L补色"))		complementL();
		if (btname.equals("RGB补色"))	complementRgb();
		if (btname.equals("R补色"))		complementR();
		if (btname.equals("G补色"))		complementG();
		if (btname.equals("B补色"))		complementB();
		if (btname.equals("随机纯色"))	randRgb();
		if (btname.equals("随机填充透明"))	randTransparent();
		
		
		if (btname.equals("RGB色值"))		showRgbValue();
		if (btname.equals("RGB改色"))		rgb2Fill();
		if (btname.equals("HSL色值"))		showHslValue();
		if (btname.equals("HSL改色"))		hsl2Fill();
		if (btname.equals("16进制色值"))	show16Value();
		if (btname.equals("16进制改色"))	hex2Fill();
		if (btname.equals("白色渐变"))		gradientSame();
		if (btname.equals("填充到线条"))		fill2Line();
		

	}	




//##########################################################################
//###消息框######
private void mbox(String message)
{
	// Every user warning in this class goes through the application's own message dialog.
	Application.getDialogs().showMessageDialog(message);
}


/**
 * nextDouble lies in [0,1), so the result lies in [min, max); callers cast to int, so
 * getRand(0,255) gives 0 to 254 and getRand(0,100) gives 0 to 99.
 */
private static double getRand(double min, double max) {
	Random rand = new Random();
	double num = rand.nextDouble() * (max - min) + min;
	return (num);
}


//###补色功能######################################################################

   // 补色
    void complementHsl() 
    {
    	// Selection order matters: shps[0] and the last element are the fixed endpoints, and only
    	// the shapes between them are recoloured.
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	// Three or more shapes guarantee at least one middle shape and a divisor shps.length-1 of
    	// at least 2.
    	if (shps.length > 2)
    	{
    		// Both endpoints need a visible fill of type -1, the type this class also gives every
    		// fill it builds from a single texture colour.
    		if (shps[0].getFillAttribute().isVisible()&& shps[shps.length-1].getFillAttribute().isVisible()
    				&& shps[0].getFillAttribute().getFillType() == -1
    				&& shps[shps.length-1].getFillAttribute().getFillType() == -1 )
    		{
	    		Color rgb1 = shps[0].getFillAttribute().getTexture();
	    		Color rgb2 = shps[shps.length-1].getFillAttribute().getTexture();
	    		
	    	    // The returned Color is used as an HSL triple: red holds H, green holds S and blue
	    	    // holds L.
	    	    Color hsl1 = cvcol.Rgb2Hsl(rgb1);
	    	    Color hsl2 = cvcol.Rgb2Hsl(rgb2);
	
	    	    // Integer step per channel, truncated toward zero; with 4 shapes and H going from
	    	    // 0 to 90 the step is 90/3 = 30, so the middle shapes get H 30 and 60.
	    	    int n1 = (hsl2.getRed() - hsl1.getRed()) / (shps.length -1);
	    	    int n2 = (hsl2.getGreen() - hsl1.getGreen()) / (shps.length -1);
	    	    int n3 = (hsl2.getBlue() - hsl1.getBlue()) / (shps.length -1);
	    	    
	    	    // i runs over the middle shapes only, so shape i+1 gets the start value plus
	    	    // step*(i+1) and both endpoints keep their fills.
	    	    for (int i=0; i <shps.length-2; i++ )
	    	    {
	    	    	Color newcol = cvcol.Hsl2Rgb(hsl1.getRed() + n1*(i+1),hsl1.getGreen() + n2*(i+1),hsl1.getBlue() + n3*(i+1));
	    	    	// A fresh FillAttribute replaces the middle shape's fill, so its earlier
	    	    	// settings such as transparency are not carried over.
	    	    	FillAttribute fa = new FillAttribute();
	    	    	fa.setFillType(-1);
	        		fa.setTexture(newcol);	
	        		
	        		shps[i+1].setFillAttribute(fa);
	    	    }
    	    }
    		else mbox("所选的第一个和最后一个对象需要有纯色填充");
    	}
    	else mbox("请选中3个以上对象");
    	
    }
    
    //h 通道
    void complementH() 
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 2)
    	{
    		if (shps[0].getFillAttribute().isVisible()&& shps[shps.length-1].getFillAttribute().isVisible()
    				&& shps[0].getFillAttribute().getFillType() == -1
    				&& shps[shps.length-1].getFillAttribute().getFillType() == -1 )
    		{
	    		Color rgb1 = shps[0].getFillAttribute().getTexture();
	    		Color rgb2 = shps[shps.length-1].getFillAttribute().getTexture();
	    		
	    	    Color hsl1 = cvcol.Rgb2Hsl(rgb1);
	    	    Color hsl2 = cvcol.Rgb2Hsl(rgb2);
	
	    	    // Only hue is stepped; S and L come from the first shape, so the last shape's S
	    	    // and L have no effect.
	    	    int n1 = (hsl2.getRed() - hsl1.getRed()) / (shps.length -1);
	    	    
	    	    for (int i=0; i <shps.length-2; i++ )
	    	    {
	    	    	Color newcol = cvcol.Hsl2Rgb(hsl1.getRed() + n1*(i+1),hsl1.getGreen(),hsl1.getBlue());
	    	    	FillAttribute fa = new FillAttribute();
	    	    	fa.setFillType(-1);
	        		fa.setTexture(newcol);	
	        		
	        		shps[i+1].setFillAttribute(fa);
	    	    }
    	    }
    		else mbox("所选的第一个和最后一个对象需要有纯色填充");
    	}
    	else mbox("请选中3个以上对象");
    	
    }

    // s 通道
    void complementS() 
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 2)
    	{
    		if (shps[0].getFillAttribute().isVisible()&& shps[shps.length-1].getFillAttribute().isVisible()
    				&& shps[0].getFillAttribute().getFillType() == -1
    				&& shps[shps.length-1].getFillAttribute().getFillType() == -1 )
    		{
	    		Color rgb1 = shps[0].getFillAttribute().getTexture();
	    		Color rgb2 = shps[shps.length-1].getFillAttribute().getTexture();
	    		
	    	    Color hsl1 = cvcol.Rgb2Hsl(rgb1);
	    	    Color hsl2 = cvcol.Rgb2Hsl(rgb2);
	
	    	    // Only saturation is stepped; H and L are taken from the first shape.
	    	    int n2 = (hsl2.getGreen() - hsl1.getGreen()) / (shps.length -1);
	    	    
	    	    for (int i=0; i <shps.length-2; i++ )
	    	    {
	    	    	Color newcol = cvcol.Hsl2Rgb(hsl1.getRed(),hsl1.getGreen() + n2*(i+1),hsl1.getBlue());
	    	    	FillAttribute fa = new FillAttribute();
	    	    	fa.setFillType(-1);
	        		fa.setTexture(newcol);	
	        		
	        		shps[i+1].setFillAttribute(fa);
	    	    }
    	    }
    		else mbox("所选的第一个和最后一个对象需要有纯色填充");
    	}
    	else mbox("请选中3个以上对象");
    	
    }
    
    //  L 通道
    void complementL() 
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 2)
    	{
    		if (shps[0].getFillAttribute().isVisible()&& shps[shps.length-1].getFillAttribute().isVisible()
    				&& shps[0].getFillAttribute().getFillType() == -1
    				&& shps[shps.length-1].getFillAttribute().getFillType() == -1 )
    		{
	    		Color rgb1 = shps[0].getFillAttribute().getTexture();
	    		Color rgb2 = shps[shps.length-1].getFillAttribute().getTexture();
	    		
	    	    Color hsl1 = cvcol.Rgb2Hsl(rgb1);
	    	    Color hsl2 = cvcol.Rgb2Hsl(rgb2);
	
	    	    // Only lightness is stepped; H and S are taken from the first shape.
	    	    int n3 = (hsl2.getBlue() - hsl1.getBlue()) / (shps.length -1);
	    	    
	    	    for (int i=0; i <shps.length-2; i++ )
	    	    {
	    	    	Color newcol = cvcol.Hsl2Rgb(hsl1.getRed(),hsl1.getGreen(),hsl1.getBlue() + n3*(i+1));
	    	    	FillAttribute fa = new FillAttribute();
	    	    	fa.setFillType(-1);
	        		fa.setTexture(newcol);	
	        		
	        		shps[i+1].setFillAttribute(fa);
	    	    }
    	    }
    		else mbox("所选的第一个和最后一个对象需要有纯色填充");
    	}
    	else mbox("请选中3个以上对象");
    	
    }

    //rgb 补色
    void complementRgb() 
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 2)
    	{
    		if (shps[0].getFillAttribute().isVisible()&& shps[shps.length-1].getFillAttribute().isVisible()
    				&& shps[0].getFillAttribute().getFillType() == -1
    				&& shps[shps.length-1].getFillAttribute().getFillType() == -1 )
    		{
	    		Color rgb1 = shps[0].getFillAttribute().getTexture();
	    		Color rgb2 = shps[shps.length-1].getFillAttribute().getTexture();
	    		 
	    		// Because each step truncates toward zero, step*(length-2) never passes the last
	    		// shape's value; with red 0 to 10 over 4 shapes the step is 3 and the middle reds
	    		// are 3 and 6, always inside 0 to 255 for new Color.
	    		int n1 = (rgb2.getRed()- rgb1.getRed()) / (shps.length -1);
	    		int n2 = (rgb2.getGreen() - rgb1.getGreen()) / (shps.length -1);
	    		int n3 = (rgb2.getBlue() - rgb1.getBlue()) / (shps.length -1);
	
	    	    for (int i=0; i <shps.length-2; i++ )
	    	    {
	    	    	Color newcol = new Color(rgb1.getRed() + n1*(i+1), rgb1.getGreen() + n2*(i+1),
	    	    			rgb1.getBlue() + n3*(i+1) );
	    	    	
	    	    	FillAttribute fa = new FillAttribute();
	    	    	fa.setFillType(-1);
	        		fa.setTexture(newcol);	
	        		
	        		shps[i+1].setFillAttribute(fa);
	    	    }
    	    }
    		else mbox("所选的第一个和最后一个对象需要有纯色填充");
    	}
    	else mbox("请选中3个以上对象");
    	
    }
    
    
  //rgb R补色
    void complementR() 
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 2)
    	{
    		if (shps[0].getFillAttribute().isVisible()&& shps[shps.length-1].getFillAttribute().isVisible()
    				&& shps[0].getFillAttribute().getFillType() == -1
    				&& shps[shps.length-1].getFillAttribute().getFillType() == -1 )
    		{
	    		Color rgb1 = shps[0].getFillAttribute().getTexture();
	    		Color rgb2 = shps[shps.length-1].getFillAttribute().getTexture();
	    		 
	    		// Only red is stepped; green and blue stay those of the first shape.
	    		int n1 = (rgb2.getRed()- rgb1.getRed()) / (shps.length -1);

	    		 
	
	    	    for (int i=0; i <shps.length-2; i++ )
	    	    {
	    	    	Color newcol = new Color(rgb1.getRed() + n1*(i+1), rgb1.getGreen(),
	    	    			rgb1.getBlue());
	    	    	
	    	    	FillAttribute fa = new FillAttribute();
	    	    	fa.setFillType(-1);
	        		fa.setTexture(newcol);	
	        		
	        		shps[i+1].setFillAttribute(fa);
	    	    }
    	    }
    		else mbox("所选的第一个和最后一个对象需要有纯色填充");
    	}
    	else mbox("请选中3个以上对象");
    	
    }
    
    //rgb G补色
    void complementG() 
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 2)
    	{
    		if (shps[0].getFillAttribute().isVisible()&& shps[shps.length-1].getFillAttribute().isVisible()
    				&& shps[0].getFillAttribute().getFillType() == -1
    				&& shps[shps.length-1].getFillAttribute().getFillType() == -1 )
    		{
	    		Color rgb1 = shps[0].getFillAttribute().getTexture();
	    		Color rgb2 = shps[shps.length-1].getFillAttribute().getTexture();
	    		 
	    		// Only green is stepped; red and blue stay those of the first shape.
	    		int n2 = (rgb2.getGreen() - rgb1.getGreen()) / (shps.length -1);

	    		
	    	    for (int i=0; i <shps.length-2; i++ )
	    	    {
	    	    	Color newcol = new Color(rgb1.getRed(), rgb1.getGreen() + n2*(i+1),
	    	    			rgb1.getBlue());
	    	    	
	    	    	FillAttribute fa = new FillAttribute();
	    	    	fa.setFillType(-1);
	        		fa.setTexture(newcol);	
	        		
	        		shps[i+1].setFillAttribute(fa);
	    	    }
    	    }
    		else mbox("所选的第一个和最后一个对象需要有纯色填充");
    	}
    	else mbox("请选中3个以上对象");
    	
    }
    
  //rgb B补色
    void complementB() 
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 2)
    	{
    		if (shps[0].getFillAttribute().isVisible()&& shps[shps.length-1].getFillAttribute().isVisible()
    				&& shps[0].getFillAttribute().getFillType() == -1
    				&& shps[shps.length-1].getFillAttribute().getFillType() == -1 )
    		{
	    		Color rgb1 = shps[0].getFillAttribute().getTexture();
	    		Color rgb2 = shps[shps.length-1].getFillAttribute().getTexture();
	    		 
	    		// Only blue is stepped; red and green stay those of the first shape.
	    		int n3 = (rgb2.getBlue() - rgb1.getBlue()) / (shps.length -1);
	
	
	    	    for (int i=0; i <shps.length-2; i++ )
	    	    {
	    	    	Color newcol = new Color(rgb1.getRed(), rgb1.getGreen(),
	    	    			rgb1.getBlue() + n3*(i+1));
	    	    	
	    	    	FillAttribute fa = new FillAttribute();
	    	    	fa.setFillType(-1);
	        		fa.setTexture(newcol);	
	        		
	        		shps[i+1].setFillAttribute(fa);
	    	    }
    	    }
    		else mbox("所选的第一个和最后一个对象需要有纯色填充");
    	}
    	else mbox("请选中3个以上对象");
    	
    }
    
//####随机色######################################################

    void randRgb()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 0)
		{
    		for (int i=0; i < shps.length; i++)
    		{
    			// Only visible fills are touched, and the fill type is not checked, so any visible
    			// fill becomes a single random colour.
    			if (shps[i].getFillAttribute().isVisible())
    			{
    				Color newcol = new Color((int) getRand(0,255), (int) getRand(0,255), (int) getRand(0,255));
    				
    				FillAttribute fa = new FillAttribute();
    				fa.setFillType(-1);
    				fa.setTexture(newcol);	
    				// The old transparency is copied to the new fill, so only the colour changes.
    				fa.setTransValue(shps[i].getFillAttribute().getTransValue());
    				
    				shps[i].setFillAttribute(fa);
    			}
    		}
		}
    	else mbox("请选中至少1个对象");

    }

    void randTransparent()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 0)
		{
    		for (int i=0; i < shps.length; i++)
    		{
    			// Fill types -1, 2 and 3 are the only ones whose transparency is randomised; other
    			// visible fills are left alone.
    			if (shps[i].getFillAttribute().isVisible() 
    					&& (shps[i].getFillAttribute().getFillType() == -1 
    					|| shps[i].getFillAttribute().getFillType() == 2
    					|| shps[i].getFillAttribute().getFillType() == 3)
    					)
    			{
    				// Transparency value between 0 and 99.
    				int newtr =(int) getRand(0,100);
    				
    				// Any Throwable from reading or writing the fill is ignored, leaving that
    				// shape as it was while the loop goes on to the next one.
    				try
    				{
        				FillAttribute fa = shps[i].getFillAttribute();
        				// The shape's own fill is edited, so only transparency changes.
        				fa.setFillType(shps[i].getFillAttribute().getFillType());
        				fa.setTexture(shps[i].getFillAttribute().getTexture());	
        				fa.setTransValue(newtr);
        				
        				shps[i].setFillAttribute(fa);
    				}
    				catch (Throwable e) {}
    			}
    		}
		}
    	else mbox("请选中至少1个对象");

    }
    
//##############################################
//色彩和填充的对应运算

    //填充色RGB值写入文字
    void showRgbValue()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 0)
		{
    		for (int i=0; i < shps.length; i++)
    		{
    			// Only visible fills of type -1 are written out; other shapes keep their text.
    			if (shps[i].getFillAttribute().isVisible() && shps[i].getFillAttribute().getFillType() == -1)
    			{
    				Color tmpcol = shps[i].getFillAttribute().getTexture();
    				// The shape's text is cleared first, so the value replaces rather than extends
    				// it; pure orange 255,128,0 becomes the text "255,128,0", the format rgb2Fill
    				// parses back.
    				shps[i].getShapeText().clearAll();
    				shps[i].getShapeText().insertText(tmpcol.getRed() +","+ tmpcol.getGreen() +","+ tmpcol.getBlue());
    			}
    		}
    		// Every selected shape is deselected afterwards, including any that were skipped.
    		for (int i=0; i < shps.length; i++) shps[i].select(false);
		}
    	else mbox("请选中矢量对象");
    }

    
    
    //填充色HSL值写入文字
    void showHslValue()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 0)
		{
    		for (int i=0; i < shps.length; i++)
    		{
    			if (shps[i].getFillAttribute().isVisible() && shps[i].getFillAttribute().getFillType() == -1)
    			{
    				Color tmpcol = shps[i].getFillAttribute().getTexture();
    				// The HSL triple is written in red, green, blue order, that is H,S,L, matching
    				// what hsl2Fill parses.
    				tmpcol = cvcol.Rgb2Hsl(tmpcol);
    				shps[i].getShapeText().clearAll();
    				shps[i].getShapeText().insertText(tmpcol.getRed() +","+ tmpcol.getGreen() +","+ tmpcol.getBlue());
    			}
    		}
    		for (int i=0; i < shps.length; i++) shps[i].select(false);
		}
    	else mbox("请选中矢量对象");
    }

    
    
    //填充色16进制值写入文字
    void show16Value()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 0)
		{
    		for (int i=0; i < shps.length; i++)
    		{
    			if (shps[i].getFillAttribute().isVisible() && shps[i].getFillAttribute().getFillType() == -1)
    			{
    				Color tmpcol = shps[i].getFillAttribute().getTexture();
    				// The hex string from the converter becomes the whole text, which hex2Fill can
    				// read back.
    				String hex = cvcol.Rgb2Hex(tmpcol);
    				shps[i].getShapeText().clearAll();
    				shps[i].getShapeText().insertText(hex);
    			}
    		}
    		for (int i=0; i < shps.length; i++) shps[i].select(false);
		}
    	else mbox("请选中矢量对象");
    }
    
    
    
   //改色文字rgb值数字到填充
    void rgb2Fill()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 0)
		{
    		Color tmpcol = null;
    		String[] rgb = new String[3];
    		for (int i=0; i < shps.length; i++)
    		{
    			
    			if (shps[i].getFillAttribute().isVisible())
    			{
    				//判断是否为色值字符串然后取出参数
    				rgb = shps[i].getShapeText().getText().trim().split(",| |，"); //得到参数
    				
    				// The split pattern treats a comma, a space or a full-width comma each as a
    				// single separator, so "10,20,30" yields three tokens while "10, 20, 30"
    				// yields five, with empty tokens after each comma, and is skipped.
    				if (rgb.length == 3)
    				{
		    			// A non-numeric token, or a value above 255, leaves the shape as it is and
		    			// the loop goes on. Math.abs turns "-10" into 10.
		    			try {
		    				tmpcol = new Color(Math.abs(Integer.parseInt(rgb[0])), 
		    								   Math.abs(Integer.parseInt(rgb[1])), 
		    								   Math.abs(Integer.parseInt(rgb[2])));
		    			} catch (IllegalArgumentException ex) {
		    				continue;
		    			}
	    				//转换填充
		    			FillAttribute fa = new FillAttribute();
	   					fa.setFillType(-1);
	   					fa.setTexture(tmpcol);
	    					
	    					// A new fill of type -1 replaces the old one, so settings like
	    					// transparency are dropped.
	    					shps[i].setFillAttribute(fa);
    				}
    			}
    		}

		}
    	else mbox("请选中矢量对象，并输入16进制数值");
    }
    
    
    
    

    //改色
    void hsl2Fill()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 0)
		{
    		Color tmpcol = null;
    		String[] rgb = new String[3];
    		for (int i=0; i < shps.length; i++)
    		{
    			if (shps[i].getFillAttribute().isVisible())
    			{
    				//判断是否为色值字符串然后取出参数
    				rgb = shps[i].getShapeText().getText().trim().split(",| |，"); //得到参数
    				
    				// Same three-token format as in rgb2Fill; the tokens are read as H, S and L.
    				if (rgb.length == 3)
    				{
		    			try {
		    				// Math.abs turns a negative token such as "-30" into 30 before
		    				// conversion.
		    				tmpcol = cvcol.Hsl2Rgb(Math.abs(Integer.parseInt(rgb[0])), 
		    								   Math.abs(Integer.parseInt(rgb[1])), 
		    								   Math.abs(Integer.parseInt(rgb[2])));
		    			} catch (IllegalArgumentException ex) {
		    				// A non-numeric token raises NumberFormatException, an
		    				// IllegalArgumentException, and that shape is skipped.
		    				continue;
		    			}
	    				//转换填充
		    			FillAttribute fa = new FillAttribute();
	   					fa.setFillType(-1);
	   					fa.setTexture(tmpcol);
	    					
	    					shps[i].setFillAttribute(fa);
    				}
    			}
    		}

		}
    	else mbox("请选中矢量对象，并输入16进制数值");
    }

    //16进制改色
    void hex2Fill()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 0)
		{
    		Color tmpcol = null;
    		String hex = "";;
    		for (int i=0; i < shps.length; i++)
    		{
    			if (shps[i].getFillAttribute().isVisible())
    			{
    				// The whole trimmed text goes to Hex2Rgb with no format check here, and its
    				// result becomes the new fill colour as is.
    				hex = shps[i].getShapeText().getText().trim();
    					
    				tmpcol = cvcol.Hex2Rgb(hex);
    				FillAttribute fa = new FillAttribute();
   					fa.setFillType(-1);
   					fa.setTexture(tmpcol);
   					
   					shps[i].setFillAttribute(fa);
    			}
    		}

		}
    	else mbox("请选中矢量对象，并输入16进制数值");

    }


   //白色渐变
    void gradientSame()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	// The slide is looked up even when nothing is selected, because it is read before the
    	// selection check.
    	Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
    	if (shps.length > 0)
		{
    		// Both gradient ends use scheme value 0 of the active slide's colour scheme, so the
    		// gradient has one colour.
    		Color tmpcol = sl.getColorScheme().getSchemeValue(0);
    		for (int i=0; i < shps.length; i++)
    		{
    			// Only shapes of object type 1 or 7 are changed; others in the selection are
    			// skipped.
    			if (shps[i].getObjectType() == 1||shps[i].getObjectType() == 7)
    			{
    				// The shape's own fill is edited and written back as a gradient, so its other
    				// fill settings are kept.
    				FillAttribute fa = shps[i].getFillAttribute();
    				fa.setFillType(2);
    				fa.getGradientAttribute().setColor(tmpcol, tmpcol);
    				fa.getGradientAttribute().setColorTypeIndex(1);
    				fa.getGradientAttribute().setGradientStyleIndex(0);
    				fa.getGradientAttribute().setTextureIndex(0);
    				
    				shps[i].setFillAttribute(fa);
    			}
    		}

		}
    	else mbox("请选中矢量对象");
    }
    
  //填充到线条 
    void fill2Line()
    {
    	Shape[] shps = wb.getActiveShapes().getSelectedShape();;
    	if (shps.length > 0)
		{
    		for (int i=0; i < shps.length; i++)
    		{
    			if (shps[i].getObjectType() == 1||shps[i].getObjectType() == 7)
    			{
    				// The fill's texture colour is copied to the line's pattern colour; the fill
    				// itself is unchanged.
    				shps[i].getLineFormat().getPatternFormat().setColor(shps[i].getFillAttribute().getTexture());
    				
    				// A zero line width is raised to 1.0 so the copied colour has a line to show
    				// on; any other width is kept.
    				if (shps[i].getLineFormat().getWidth() == 0) shps[i].getLineFormat().setWidth(1.0);
    			}
    		}

		}
    	else mbox("请选中矢量对象");
    }
    
    
    
    
}
