/*
 * Adds slide-editing commands to a presentation application as one Swing action, chosen by the
 * action command string of the triggering event. actionPerformed reloads the active workbook into
 * wb and then calls one worker method. The workers fall into four groups: drawing dashed guide
 * lines, selecting shapes that match the first selected one, replacing shapes or moving text into
 * a placeholder, and building an animated GIF from the selected shapes. Every guide line is named
 * "OKLine01", which is how deleteLine later finds them. Each worker reads the active
 * presentation's active slide and the current selection fresh on every call.
 */
package com.zenvibex.ok;

import application.Application;
import application.util.Utilities;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.presentations.presentation.SlideRange;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;
import com.madgag.gif.fmsware.AnimatedGifEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;

public class aidBat extends AbstractAction
{
	/**
	 * The active workbook, fetched again on every command before it runs.
	 */
	Workbook wb = Application.getWorkbooks().getActiveWorkbook();
	picBlend pm = new picBlend();
	public aidBat()
	{
	}
	public void actionPerformed(ActionEvent e)
	{
		// The labels tested below are all distinct, so a known label runs one worker and an
		// unknown label runs none; both paste labels lead to paste2Placeholder.
		String btname = e.getActionCommand();
		wb = Application.getWorkbooks().getActiveWorkbook();
		// wb must be refreshed before any worker runs, because every worker reads the presentation
		// and the selection through it.
		if(btname.equals("合成GIF"))
			pic2GIF();
		else if(btname.equals("二等分线"))
			divideLine();
		if(btname.equals("左上黄金线"))
			ltLine();
		if(btname.equals("右下黄金线"))
			rbLine();
		if(btname.equals("水平三分线"))
			h3Line();
		if(btname.equals("垂直三分线"))
			v3Line();
		if(btname.equals("去分割线"))
			deleteLine();
		if(btname.equals("按尺寸"))
			selSize();
		if(btname.equals("按类型"))
			selType();
		if(btname.equals("按自选图形"))
			selAutoType();
		if(btname.equals("按填充类型"))
			selFillType();
		if(btname.equals("按填充纯色"))
			selFillColor();
		if(btname.equals("按线条纯色"))
			selLineColor();
		if(btname.equals("反选对象"))
			inverseSel();
		if(btname.equals("隔选对象"))
			intervalSel();
		if(btname.equals("随机选择"))
			randomSel();
		else if(btname.equals("粘至标题"))
			paste2Placeholder();
		else if(btname.equals("粘贴到版式"))
			paste2Placeholder();
		else if(btname.equals("图换形"))
			picReplaceshp();
		else if(btname.equals("形换形"))
			shpReplaceshp();
	}
	
	private void mbox(String msg)
	{
		Application.getDialogs().showMessageDialog(msg);
	}
	
	/**
	 * Takes the last entry of the active slide's shape array; the two replace commands call this
	 * straight after duplicate() and treat that entry as the new copy.
	 */
	private PgShape getcopyshp()
	{
		Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
		PgShape shp = sl.getShapes().getAllShapes()[sl.getShapes().getAllShapes().length - 1];
		return shp;
	}
	
	//二等分线
	void divideLine()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		SlideRange sls = wb.getPresentations().getActivePresentation().getSelectedRange();
		// With shapes selected, each one gets its own guides; otherwise exactly one selected slide
		// gets page-wide guides, and any other case shows the prompt.
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			for(int i=0; i<shps.length; i++)
			{
				// The horizontal guide sits halfway down the shape and runs from its start x to
				// its end x, e.g. start y 50 with height 80 gives y = 90.
				Shape ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX(), shps[i].getStartPoint().getY()+shps[i].getHeight()/2.0, shps[i].getEndPoint().getX(), shps[i]. getStartPoint().getY()+shps[i].getHeight()/2.0);
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
				// The vertical guide sits halfway across the shape, at start x plus width / 2, and
				// runs from its start y to its end y.
				ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX()+shps[i].getWidth()/2.0, shps[i].getStartPoint().getY(), shps[i].getStartPoint().getX()+shps[i].getWidth()/2.0, shps[i]. getEndPoint().getY());
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
			}
		}
		else if(sls.getAllSlides().length == 1)
		{
			// Page size comes from the page setup and is passed through Utilities.pointToPixel
			// before the page-wide lines are placed, so these lines use the converted values.
			double pw = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageWidth());
			double ph = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageHeight());
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape ln = sl.getShapes().addLine(0, 0.0, ph/2.0, pw, ph/2.0);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
			ln = sl.getShapes().addLine(0, pw/2.0, 0.0, pw/2.0, ph);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
		}else
			mbox("请选中对象");
	}
	//左上黄金线
	void ltLine()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		SlideRange sls = wb.getPresentations().getActivePresentation().getSelectedRange();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			for(int i=0; i<shps.length; i++)
			{
				// Guides are placed at 0.382 of the height from the top and 0.382 of the width
				// from the left; a shape 100 high starting at y 20 gets its horizontal line at y
				// 58.2.
				Shape ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX(), shps[i].getStartPoint().getY()+shps[i].getHeight()*0.382f, shps[i].getEndPoint().getX(), shps[i]. getStartPoint().getY()+shps[i].getHeight()*0.382f);
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
				ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX()+shps[i].getWidth()*0.382f, shps[i].getStartPoint().getY(), shps[i].getStartPoint().getX()+shps[i].getWidth()*0.382f, shps[i]. getEndPoint().getY());
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
			}
		}
		else if(sls.getAllSlides().length == 1)
		{
			double pw = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageWidth());
			double ph = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageHeight());
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape ln = sl.getShapes().addLine(0, 0.0, ph*0.382f, pw, ph*0.382f);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
			ln = sl.getShapes().addLine(0, pw*0.382f, 0.0, pw*0.382f, ph);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
		}else
			mbox("请选中对象");
	}
	//右下黄金线
	void rbLine()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		SlideRange sls = wb.getPresentations().getActivePresentation().getSelectedRange();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			for(int i=0; i<shps.length; i++)
			{
				// Same layout as the top-left guides but at 0.618, so a 100-high shape starting at
				// y 20 gets its line at y 81.8.
				Shape ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX(), shps[i].getStartPoint().getY()+shps[i].getHeight()*0.618f, shps[i].getEndPoint().getX(), shps[i]. getStartPoint().getY()+shps[i].getHeight()*0.618f);
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
				ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX()+shps[i].getWidth()*0.618f, shps[i].getStartPoint().getY(), shps[i].getStartPoint().getX()+shps[i].getWidth()*0.618f, shps[i]. getEndPoint().getY());
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
			}
		}
		else if(sls.getAllSlides().length == 1)
		{
			double pw = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageWidth());
			double ph = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageHeight());
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape ln = sl.getShapes().addLine(0, 0.0, ph*0.618f, pw, ph*0.618f);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
			ln = sl.getShapes().addLine(0, pw*0.618f, 0.0, pw*0.618f, ph);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
		}else
			mbox("请选中对象");
	}
	//水平三分线
	void h3Line()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		SlideRange sls = wb.getPresentations().getActivePresentation().getSelectedRange();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			for(int i=0; i<shps.length; i++)
			{
				// Two horizontal lines split the height into thirds; a 90-high shape starting at y
				// 0 gets lines at y 30 and y 60.
				Shape ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX(), shps[i].getStartPoint().getY()+shps[i].getHeight()/3.0, shps[i].getEndPoint().getX(), shps[i]. getStartPoint().getY()+shps[i].getHeight()/3.0);
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
				ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX(), shps[i].getStartPoint().getY()+shps[i].getHeight()*2.0/3.0, shps[i].getEndPoint().getX(), shps[i]. getStartPoint().getY()+shps[i].getHeight()*2.0/3.0);
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
			}
		}
		else if(sls.getAllSlides().length == 1)
		{
			double pw = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageWidth());
			double ph = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageHeight());
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape ln = sl.getShapes().addLine(0, 0.0, ph/3.0, pw, ph/3.0);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
			ln = sl.getShapes().addLine(0, 0.0, ph*2.0/3.0, pw, ph*2.0/3.0);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
		}else
			mbox("请选中对象");
	}
	//垂直三分线
	void v3Line()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		SlideRange sls = wb.getPresentations().getActivePresentation().getSelectedRange();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			for(int i=0; i<shps.length; i++)
			{
				// Two vertical lines split the width into thirds, each running from start y to end
				// y.
				Shape ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX()+shps[i].getWidth()/3.0, shps[i].getStartPoint().getY(), shps[i].getStartPoint().getX()+shps[i].getWidth()/3.0, shps[i]. getEndPoint().getY());
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
				ln = sl.getShapes().addLine(0, shps[i].getStartPoint().getX()+shps[i].getWidth()*2.0/3.0, shps[i].getStartPoint().getY(), shps[i].getStartPoint().getX()+shps[i].getWidth()*2.0/3.0, shps[i]. getEndPoint().getY());
				ln.getLineFormat().setWidth(0.75);
				ln.setName("OKLine01");
				ln.getLineFormat().setDash(3);
			}
		}
		else if(sls.getAllSlides().length == 1)
		{
			double pw = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageWidth());
			double ph = Utilities.pointToPixel((float)wb.getPresentations().getActivePresentation().getPageSetup().getPageHeight());
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			// Page-wide version: vertical lines at one third and two thirds of the converted page
			// width, each running the full page height.
			Shape ln = sl.getShapes().addLine(0, pw/3.0, 0.0, pw/3.0, ph);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
			ln = sl.getShapes().addLine(0, pw*2.0/3.0, 0.0, pw*2.0/3.0, ph);
			ln.getLineFormat().setWidth(0.75);
			ln.setName("OKLine01");
			ln.getLineFormat().setDash(3);
		}else
			mbox("请选中对象");
	}
	//去分割线
	void deleteLine()
	{
		Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
		PgShape[] shps = sl.getShapes().getAllShapes();
		// Works on the active slide only, and needs no selection.
		for(int i=shps.length-1; i>=0 ; i--)
		{
			// Every shape with this exact name is deleted, whether or not a guide command drew it;
			// calling equals on the literal also handles a shape with a null name.
			if("OKLine01".equals(shps[i].getName()))
				shps[i].delete();
		}
	}
	void selSize()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape[] ashps = sl.getShapes().getAllShapes();
			// The first selected shape is the reference; after the selection is cleared, the
			// matching loop also visits the reference itself, so it is tested along with
			// everything else.
			Shape oshp = shps[0];
			sl.getShapes().unSelect();
			for(int i=0; i<ashps.length;i++)
			{
				try{
					// Width and height must be exactly equal; a shape that throws while being read
					// or selected is skipped and the loop goes on.
					if((ashps[i].getWidth() == oshp.getWidth()) && (ashps[i].getHeight() == oshp.getHeight()))
						ashps[i].select(false);
				}catch(Throwable t){}
			}
		}else
			mbox("请选中对象");
	}
	void selType()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape[] ashps = sl.getShapes().getAllShapes();
			Shape oshp = shps[0];
			sl.getShapes().unSelect();
			for(int i=0; i<ashps.length;i++)
			{
				try{
					// Matches on object type alone, so every shape of the reference's object type
					// ends up selected.
					if(ashps[i].getObjectType() == oshp.getObjectType())
						ashps[i].select(false);
				}catch(Throwable t){}
			}
		}else
			mbox("请选中对象");
	}
	void selAutoType()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape[] ashps = sl.getShapes().getAllShapes();
			Shape oshp = shps[0];
			sl.getShapes().unSelect();
			for(int i=0; i<ashps.length;i++)
			{
				try{
					// Narrower than selType: both the object type and getType() must match the
					// reference.
					if(ashps[i].getObjectType() == oshp.getObjectType() && ashps[i].getType() == oshp.getType())
						ashps[i].select(false);
				}catch(Throwable t){}
			}
		}else
			mbox("请选中对象");
	}
	void selFillType()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape[] ashps = sl.getShapes().getAllShapes();
			Shape oshp = shps[0];
			sl.getShapes().unSelect();
			for(int i=0; i<ashps.length;i++)
			{
				try{
					// Compares only the fill type, not the colour; a shape without a readable fill
					// attribute throws and is skipped.
					if(ashps[i].getFillAttribute().getFillType() == oshp.getFillAttribute().getFillType())
						ashps[i].select(false);
				}catch(Throwable t){}
			}
		}else
			mbox("请选中对象");
	}
	void selFillColor()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape[] ashps = sl.getShapes().getAllShapes();
			Shape oshp = shps[0];
			sl.getShapes().unSelect();
			for(int i=0; i<ashps.length;i++)
			{
				// Because && binds tighter than ||, the colour test is (same scheme index and
				// reference index not -1) or equal textures; if getTexture() returns null, equals
				// throws, the catch below swallows it and that shape stays unselected.
				try{
					// A match needs the same object type and fill type, plus either the same
					// scheme colour (index not -1) or the same texture.
					if(ashps[i].getObjectType() == oshp.getObjectType() && ashps[i].getFillAttribute().getFillType() == oshp.getFillAttribute().getFillType() && (ashps[i].getFillAttribute().getSchemeIndex() == oshp.getFillAttribute().getSchemeIndex() && oshp.getFillAttribute().getSchemeIndex() != -1 || ashps[i].getFillAttribute().getTexture().equals(oshp.getFillAttribute().getTexture())))
						ashps[i].select(false);
				}catch(Throwable t){}
			}
		}else
			mbox("请选中对象");
	}
	void selLineColor()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape[] ashps = sl.getShapes().getAllShapes();
			Shape oshp = shps[0];
			sl.getShapes().unSelect();
			for(int i=0; i<ashps.length;i++)
			{
				try{
					// Both the line type and the line colour must match; the colours are compared
					// with equals.
					if(ashps[i].getLineFormat().getPatternFormat().getLineType() == oshp.getLineFormat().getPatternFormat().getLineType() && ashps[i].getLineFormat().getPatternFormat().getColor().equals(oshp.getLineFormat().getPatternFormat().getColor()))
						ashps[i].select(false);
				}catch(Throwable t){}
			}
		}else
			mbox("请选中对象");
	}
	void inverseSel()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape[] ashps = sl.getShapes().getAllShapes();
			// Each shape's selection state is flipped, so selected shapes are released and
			// unselected ones are added; the prompt appears only when nothing was selected to
			// begin with.
			for(int i=ashps.length-1; i>=0;i--)
			{
				try{
					if(ashps[i].isSelected())
						ashps[i].unSelect();
					else
						ashps[i].select(false);
				}catch(Throwable t){}
			}
		}else
			mbox("请选中对象");
	}
	void intervalSel()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			Shape[] ashps = sl.getShapes().getAllShapes();
			// n is the parity of the reference's z-order position, e.g. position 5 gives n = 1, so
			// shapes at odd positions 1, 3, 5 and so on are selected.
			int n = (int)shps[0].getZOrderPosition()%2;
			sl.getShapes().unSelect();
			for(int i=ashps.length-1; i>=0;i--)
			{
				try{
					// The selection was cleared above, so only shapes with the same z-order parity
					// stay selected, including the reference.
					if(ashps[i].getZOrderPosition()%2 == n)
						ashps[i].select(false);
				}catch(Throwable t){}
			}
		}else
			mbox("请选中对象");
	}
	/**
	 * Returns a value in [min, max) by scaling nextDouble(); a new Random is built on every call.
	 */
	private static double getRand(double min, double max)
	{  
        Random rand = new Random();
        // For min 0 and max 4, a nextDouble of 0.99 gives 3.96, which randomSel truncates to index
        // 3.
        double num = rand.nextDouble() * (max - min) + min;
        return num;
	}
	/**
	 * Existing selections are kept, and the command runs even when nothing is selected; an empty
	 * slide does nothing.
	 */
	void randomSel()
	{
		Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
		Shape[] ashps = sl.getShapes().getAllShapes();
		if(ashps.length>0)
		{
			for(int i=ashps.length-1; i>=0;i--)
			{
				try{
					// Draws one index per shape with replacement, so repeats are possible;
					// anywhere from one shape to all of them end up newly selected.
					int n = (int)getRand(0, ashps.length);
					if(! ashps[n].isSelected())
						ashps[n].select(false);
				}catch(Throwable t){}
			}
		}
	}
	//粘至标题
	void paste2Placeholder()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		// Needs exactly one selected shape whose text length is greater than 1; otherwise only the
		// prompt is shown.
		if(shps.length == 1 && shps[0].getShapeText().getLength() > 1)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			// Only the first placeholder returned for argument 0 receives the text.
			PgShape[] ashps = sl.getShapes().getPlaceHolder(0);
			if(ashps.length>0)
			{
				ashps[0].getShapeText().clearAll();
				// The placeholder is cleared first so the copied text replaces its old text rather
				// than adding to it, and the source shape is deleted afterwards.
				ashps[0].getShapeText().insertText(shps[0].getShapeText().getText(0, shps[0].getShapeText().getTextLength()-1));
				shps[0].delete();
			}
			else
				mbox("没有找到标题占位符");
		}
		else
			mbox("请选中一个带文字的文本框或形状");
	}
	//合成GIF
	void pic2GIF()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>0)
		{
			Slide sl = wb.getPresentations().getActivePresentation().getActiveSlide();
			// ".pptx" is stripped before ".ppt" so that "deck.pptx" becomes "deck" instead of
			// "deckx"; this gives "deck_temp.png" as the shared temporary frame and
			// "deck_GIF图片.gif" as the output.
			String path = wb.getAbsolutePath().replace(".pptx","").replace(".ppt","");
			String opath = path + "_temp.png";
			String npath = path +"_GIF图片.gif";
			try {
				// 获取分辨率最大的gif画布尺寸
				int picw = 0;
				int pich = 0;
				// First pass: each shape is exported and read back only to find the largest width
				// and height, because the encoder size must be set before start().
				for (int i = 0; i < shps.length; i++) {
					// 将对象保存为图片并读入
					shps[i].saveAs(opath);
					BufferedImage src = ImageIO.read(new File(opath));
					picw = Math.max(picw, src.getWidth());
					pich = Math.max(pich, src.getHeight());
					src.flush();
				}
				// setRepeat(0) makes the GIF loop forever, and setDelay(100) shows each frame for
				// 100 ms.
				AnimatedGifEncoder e = new AnimatedGifEncoder();
				//设置画布尺寸
				e.setSize(picw, pich);
				//设置循环次数
				e.setRepeat(0);
				//设置图片轮换时间
				e.setDelay(100);
				// 设置透明背景色
				e.setTransparent(Color.WHITE, true);
				//设置图片质量
				e.setQuality(300);
				//在设置好参数的基础上开始输出工作gif
				e.start(npath);
				for (int i = 0; i < shps.length; i++) {
					// 将对象保存为图片并读入
					shps[i].saveAs(opath);
					BufferedImage src = ImageIO.read(new File(opath));
					// Second pass: each shape is exported again and drawn onto an ARGB canvas of
					// the largest size, so all frames have the same dimensions.
					BufferedImage tmp = new BufferedImage(picw, pich, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g = tmp.createGraphics();
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
					// Each frame is centred using integer halves of the spare space; a 300x300
					// image on a 400x300 canvas is drawn at offset (50, 0).
					g.drawImage(src, (picw - src.getWidth()) / 2, (pich - src.getHeight()) / 2, null);
					g.dispose();
					// 输出这个画面
					e.addFrame(tmp);
					src.flush();
					tmp.flush();
				}
				//结束图片输出工作
				e.finish();
				// The finished GIF is inserted at the slide's top-left corner and selected.
				Shape pic = sl.getShapes().addPicture(npath);
				pic.setLeft(0.0f);
				pic.setTop(0.0f);
				pic.select(true);
				// The temporary PNG is deleted only on success; after an IOException the stack
				// trace is printed and the temp file stays on disk.
				System.gc();
				File of = new File(opath);
				of.delete();
			}catch (IOException ex) {     
				ex.printStackTrace();
			}
		}else
			mbox("请选中对象");
	}
	//图换形
	void picReplaceshp()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>1)
		{
			// Selected shapes with object type 0 become the sources; at least one source and one
			// non-source shape are required.
			List<Integer> nums = new ArrayList<>();
			for (int i = 0; i < shps.length; i++)
			{
				if(shps[i].getObjectType() == 0)
					nums.add(i);
			}
			// Rejects selections that are all sources or have no source at all.
			if(nums.size()>0 && nums.size() != shps.length)
			{
				int num = 0;
				for (int i = 0; i < shps.length; i++)
				{
					if(shps[i].getObjectType() != 0)
					{
						// Sources are used round robin; with 2 sources and 5 targets, the sources
						// used are 0, 1, 0, 1, 0.
						if(num >= nums.size())
							num = 0;
						shps[nums.get(num)].duplicate(0,0);
						num ++;
						Shape nshp = getcopyshp();
						// The copy takes each target's width, height, top-left start point and
						// rotation.
						nshp.setWidth(shps[i].getWidth());
						nshp.setHeight(shps[i].getHeight());
						nshp.setLeft((float)shps[i].getStartPoint().getX());
						nshp.setTop((float)shps[i].getStartPoint().getY());
						nshp.setRotateAngle(shps[i].getRotateAngle());
					}
				}
				// Only the replaced targets are deleted; the source shapes stay on the slide.
				for (int i = shps.length-1; i >=0; i--)
				{
					if(shps[i].getObjectType() != 0)
						shps[i].delete();
				}
			}else
				mbox("所选的对象不包含图片或形状");
		}else
			mbox("请选中至少2个对象，包含形状和图片");
	}
	//形换形
	void shpReplaceshp()
	{
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if(shps.length>1)
		{
			// The last element of the selection array is the template; the prompt asks the user to
			// put that shape on top.
			Shape oshp = shps[shps.length-1];
			// The template's aspect ratio decides which dimension is matched when its ratio is
			// locked; a 200x100 template has ratio 2.
			double ratio = oshp.getWidth()/oshp.getHeight();
			for (int i = 0; i < shps.length-1; i++)
			{
				oshp.duplicate(0,0); 
				Shape nshp = getcopyshp();
				if(oshp.isLockRatio())
				{
					// With ratio 1 or more the copy takes the target's height, otherwise its
					// width, and is then centred on the target's centre.
					if(ratio>=1)
						nshp.setHeight(shps[i].getHeight());
					else
						nshp.setWidth(shps[i].getWidth());
					// The centre is the target's start point plus half its size, minus half of the
					// copy's new size.
					nshp.setLeft((float)(shps[i].getStartPoint().getX()+shps[i].getWidth()/2.0 - nshp.getWidth()/2.0));
					nshp.setTop((float)(shps[i].getStartPoint().getY()+shps[i].getHeight()/2.0 - nshp.getHeight()/2.0));
				}
				else
				{
					// Without a locked ratio the copy is stretched to the target's exact size and
					// start point.
					nshp.setWidth(shps[i].getWidth());
					nshp.setHeight(shps[i].getHeight());
					nshp.setLeft((float)shps[i].getStartPoint().getX());
					nshp.setTop((float)shps[i].getStartPoint().getY());
				}
				nshp.setRotateAngle(shps[i].getRotateAngle());
			}
			// Every selected shape is deleted, the template included, so only the copies remain.
			for (int i = shps.length-1; i >=0; i--)
			{
				shps[i].delete();
			}
		}else
			mbox("请选中至少2个对象，且替换其他对象的形状应该置于所选对象的顶层");
	}
}
