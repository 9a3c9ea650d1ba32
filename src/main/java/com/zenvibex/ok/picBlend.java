/*
 * Pixel-level image tools for slide pictures: blending a base picture with pictures laid over it,
 * replacing one colour component, inverting, splitting and merging colour channels, blurring,
 * pixelating, polar warping, recolouring, cropping and stacking. The two slide commands, picmix
 * and mixReplace, take the first selected shape as the base. They export each shape to a PNG
 * beside the workbook file, rescale that bitmap to the shape's size with imgResize, find the
 * shared rectangle with getImgOverlap, run a per-pixel formula over it and put the result back on
 * the slide. Most file tools read an image from a path and write a PNG either back over it or to a
 * second path. Colours are packed ARGB ints split with shifts and 0xff masks, and I/O errors are
 * printed and swallowed rather than thrown.
 */
package com.zenvibex.ok;

import application.Application;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.shapes.Shape;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Keeps no pixel state between calls; the only field is the workbook handle, and every image lives
 * in locals of the method working on it.
 */
public class picBlend {
	
	
	/**
	 * picmix and mixReplace fetch the active workbook again into this field each time they run.
	 */
	Workbook wb=Application.getWorkbooks().getActiveWorkbook();
	

    /**
     * Shows message in the host application's dialog; picmix and mixReplace use it for the
     * no-overlap and too-few-shapes notices.
     */
    private void mbox(String message) {
    	Application.getDialogs().showMessageDialog(message);
  
    }
    
    
    
   /**
    * Scales bmp into a new ARGB bitmap of exactly newW by newH pixels with bilinear filtering,
    * stretching the whole source onto the whole target. Callers pass a shape's width and height
    * cast to int, so afterwards one bitmap pixel matches one shape unit and offsets worked out
    * from shape positions index straight into the bitmap. A size that truncates to 0 makes the
    * BufferedImage constructor throw.
    */
   public BufferedImage imgResize(BufferedImage bmp,int newW,int newH){

		BufferedImage b = new BufferedImage(newW, newH,BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = b.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		// Source corners (0,0)-(width,height) map onto destination (0,0)-(newW,newH), so a 400x300
		// source drawn into 200x150 is halved in both directions.
		g.drawImage(bmp, 0,0,newW,newH, 0, 0, bmp.getWidth(), bmp.getHeight(), null);
		g.dispose();
		return b; 
	
	   
   }
    
   
   

   //返回 {宽, 高, 底图x, 底图y, 图2左偏移, 图2上偏移}，无重叠时宽为-1
   public int[] getImgOverlap(Shape npic0,Shape npic1,BufferedImage bmp0,BufferedImage bmp1){
   
	   
	    // Left edge of the base bitmap in slide units: the shape's centre minus half the bitmap
	    // width. Because imgResize made the bitmap the shape's size this is about the shape's left
	    // edge. bmp0.getWidth()/2 is integer division, so an odd width loses half a unit.
	    double wl0 =npic0.getStartPoint().getX()+npic0.getWidth()/2.0-bmp0.getWidth()/2;
		
		double wl1 =npic1.getStartPoint().getX()+npic1.getWidth()/2.0-bmp1.getWidth()/2;

		
		double ht0 =npic0.getStartPoint().getY()+npic0.getHeight()/2.0-bmp0.getHeight()/2;
		
		double ht1 =npic1.getStartPoint().getY()+npic1.getHeight()/2.0-bmp1.getHeight()/2;

		
		// Right edges add half the bitmap width to the same centre, so wr-wl equals the bitmap
		// width up to the rounding of the two integer halves.
		double wr0 =npic0.getStartPoint().getX()+npic0.getWidth()/2.0+bmp0.getWidth()/2;
		
		double wr1 =npic1.getStartPoint().getX()+npic1.getWidth()/2.0+bmp1.getWidth()/2;
		
	
		double hb0 =npic0.getStartPoint().getY()+npic0.getHeight()/2.0+bmp0.getHeight()/2;
	
		double hb1 =npic1.getStartPoint().getY()+npic1.getHeight()/2.0+bmp1.getHeight()/2;
		
		
		// x,y are where the shared rectangle starts in base-bitmap pixels, w,h its size, and l,t
		// where it starts in the upper bitmap; they stay 0 on an axis where no case below matches.
		int x=0;
		int y=0;
		int w=0;
		int h=0;
		int l=0;
		int t=0;
		
		// Horizontal cases, in this order: upper sticks out on the left, lies inside, sticks out
		// on the right, spans both edges. When the upper spans both edges the first and third
		// tests match as well, so the fourth must come last to overwrite them. Example: base
		// 100..300 and upper 250..350 match only the third case, giving x=150, w=50, l=0.
		if(wl1<wl0&&wr1>wl0){
			x=0;
			w=(int) (wr1-wl0);
			l=(int) (wl0-wl1);
		}
		
		// Upper fully inside: the whole upper width overlaps, starting at column wl1-wl0 of the
		// base; base 100..300 and upper 150..250 give x=50, w=100, l=0.
		if(wl1>=wl0&&wr1<=wr0){
			x=(int) (wl1-wl0);
			w=bmp1.getWidth();
			l=0;
		}
		
		if(wl1<wr0&&wr1>wr0){
			x=(int) (wl1-wl0);
			w=(int) (wr0-wl1);
			l=0;
		}
		
		// Upper wider than the base on both sides: the overlap is the whole base width and starts
		// l columns into the upper.
		if(wl1<wl0&&wr1>wr0){
			x=0;
			w=bmp0.getWidth();
			l=(int) (wl0-wl1);
		}
		
				
		
	
		// Vertical cases mirror the horizontal ones with tops and bottoms, in the same order for
		// the same reason.
		if(ht1<ht0&&hb1>ht0){
			y=0;
			h=(int) (hb1-ht0);
			t=(int) (ht0-ht1);
		}
		
		if(ht1>=ht0&&hb1<=hb0){
			y=(int) (ht1-ht0);
			h=bmp1.getHeight();
			t=0;	
		}
		
		if(ht1<hb0&&hb1>hb0){
			y=(int) (ht1-ht0);
			h=(int) (hb0-ht1);
			t=0;	
		}
		
		if(ht1<ht0&&hb1>hb0){
			y=0;
			h=bmp0.getHeight();	
			t=(int) (ht0-ht1);
		}
				
		// Boxes that are apart or only touch on either axis override whatever the cases set: w=-1
		// is the flag callers test, and every other value is zeroed.
		if(wr1<=wl0||wr0<=wl1||hb0<=ht1||hb1<=ht0){
			w=-1;	
			h=0;
			x=0;
			y=0;
			l=0;
			t=0;
		}
		
		int overlap[]=new int[6];
		

		overlap[0]=w;
		overlap[1]=h;
		overlap[2]=x;
		overlap[3]=y;
		overlap[4]=l;
		overlap[5]=t;
				
		System.gc();
		
		return overlap;
	   
   }   

   
 
   
   
    /**
     * Writes to npath a PNG with every pixel's red, green and blue inverted and its alpha kept,
     * and returns that File. If reading throws before the path is set, the exception is printed
     * and null is returned.
     */
    public File reverse(String opath,String npath) {
   	
	    File nfile=null;
	    
   	    try {
   			
   		    BufferedImage oldImg = ImageIO.read(new File(opath)); 
   		    
   		
   		    int pw=oldImg.getWidth();
   			int ph=oldImg.getHeight(); 
   			
   			BufferedImage newImg = new BufferedImage(pw, ph, BufferedImage.TYPE_INT_ARGB);	
   			
   	
   			// Column-major loop over every pixel; the new image has the same size, so coordinates
   			// carry over unchanged.
   			for(int m=0;m<pw;m++){

   					for(int n=0;n<ph;n++){
   						
   						int col=oldImg.getRGB(m, n);
   						int a=col>>24&0xff;				
   						int r=col>>16&0xff;	
   						int g=col>>8&0xff;
   						int b=col&0xff;
   						
   						// Per-channel inversion: 30 becomes 225 and 255 becomes 0, so running
   						// reverse twice gives back the original colours.
   						r=255-r;
   						g=255-g;
   						b=255-b;
					    
					    // Each part is already in 0..255, so the shifts cannot spill into the
					    // neighbouring byte.
					    col=a<<24|r<<16|g<<8|b;
   						
					    newImg.setRGB(m, n, col);
   					}
   			}
   			
	         oldImg=null;
				
			 nfile= new File(npath);
			
			 ImageIO.write(newImg, "PNG", nfile);
				
			 newImg=null;
				
			 System.gc();
				
			 return nfile;
   			
   		} catch (FileNotFoundException e) {
   			e.printStackTrace();
   		} catch (IOException e) {
   			e.printStackTrace();
   		}
   	    
      

        return nfile;
}
   
   
    
    
    
   
   
    /**
     * Blends every selected shape after the first onto the first (the base) with the formula
     * picked by mode, and replaces each upper shape with a new picture holding only the blended
     * pixels of the shared area. Pixels outside the overlap stay transparent in the result, and a
     * mode outside 1..12 yields a fully transparent picture. Temporary PNGs named after the
     * workbook's absolute path are written, reused for every shape and deleted at the end.
     */
    public void picmix(int mode){//mode: 1:变暗 2:正片叠底 3:颜色加深 4:线性加深 5:变亮 6:滤色 7:颜色减淡 8:线性减淡 9:叠加 10:柔光 11:强光 12:亮光
   
		wb=Application.getWorkbooks().getActiveWorkbook();
		// Selection order decides roles: index 0 is the base, and indices 1 onwards are blended in
		// turn onto that same base.
		Shape[] shps=wb.getActiveShapes().getSelectedShape();
	
		if(shps.length>1){
			
			
	        Slide sl=wb.getPresentations().getActivePresentation().getActiveSlide();
			// Clears the selection before any new picture is added, so that the pictures marked by
			// select(true) later are the ones left selected.
			sl.getShapes().unSelect();   
	        
			
			
		       // opath1 holds the base export, opath2 is overwritten by each upper shape and npath
		       // by each blend result; all three use the workbook path as a prefix, so they sit
		       // beside the workbook file.
		       String opath1=wb.getAbsolutePath()+"_otemp1.png";
		       String opath2=wb.getAbsolutePath()+"_otemp2.png";
			
		       String npath =wb.getAbsolutePath()+"_ntemp.png";

				
		       
		    		Shape opic1=null;
		    		// A rotated base is exported, re-added as a picture centred where the rotated
		    		// shape's box was centred, and then deleted; from here on opic1's box is what
		    		// the overlap math uses. An unrotated base is exported and used as it is.
		    		if(shps[0].getRotateAngle()!=0) {
					    shps[0].saveAs(opath1);
	
					    opic1=sl.getShapes().addPicture(opath1);
					     opic1.setLeft((float) (shps[0].getStartPoint().getX()+shps[0].getWidth()/2.0-opic1.getWidth()/2.0));
					     opic1.setTop((float) (shps[0].getStartPoint().getY()+shps[0].getHeight()/2.0-opic1.getHeight()/2.0));

					     
					     shps[0].delete();
		    		}else {
		    			 shps[0].saveAs(opath1);
		    			opic1=shps[0];
		    		}
				
		       
				    BufferedImage bmp0=null;
				    
				    try {
				    	
						 // Rescaling to opic1's size lines base pixels up with slide units for
						 // getImgOverlap.
						 bmp0=ImageIO.read(new File(opath1));

					     bmp0=imgResize(bmp0,(int) opic1.getWidth(),(int) opic1.getHeight());
				
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}


				
				// Every upper shape is blended against the same bmp0, so blends never build on
				// each other's results.
				for(int i=1;i<shps.length;i++){//选中的第二 对象开始
				
				
				
				    Shape bshp=shps[i];
		    		Shape opic2=null;
		    		// Same rotated-shape handling as for the base, but through opath2.
		    		if(bshp.getRotateAngle()!=0) {
				       bshp.saveAs(opath2);
					     opic2=sl.getShapes().addPicture(opath2);
					     opic2.setLeft((float) (bshp.getStartPoint().getX()+bshp.getWidth()/2.0-opic2.getWidth()/2.0));
					     opic2.setTop((float) (bshp.getStartPoint().getY()+bshp.getHeight()/2.0-opic2.getHeight()/2.0));

					     bshp.delete();
		    		}else {
		    			bshp.saveAs(opath2);
		    			opic2=bshp;
		    		}
				    
				    
				    
				
				        BufferedImage bmp1=null;
					    
					    // One try covers the whole per-shape step, so an I/O failure on this shape
					    // is printed and the loop goes on with the next shape.
					    try {
					    	
							 bmp1=ImageIO.read(new File(opath2));
							 
						     bmp1=imgResize(bmp1,(int) opic2.getWidth(),(int) opic2.getHeight());
					    
					    
					    int arr[]=getImgOverlap(opic1,opic2,bmp0,bmp1);
					    
					    // No shared area: the message names the selected picture by its position
					    // counted from 1, and no result is added for it.
					    if(arr[0]==-1){
					    	mbox("所选的第"+(i+1)+"张图与底图没有重叠部分");
					    	bmp1=null;
					    }else{//有重叠
					    					    
					    
    					    int w=arr[0];
    						int h=arr[1];
    						int x=arr[2];
    						int y=arr[3];
    						int l=arr[4];
    						int t=arr[5];
    						
    						// Result canvas the size of the upper bitmap, fully transparent; only
    						// overlap pixels where both inputs are visible get written, at the
    						// upper's coordinates m+l, n+t.
    						BufferedImage bmp2= new BufferedImage(bmp1.getWidth(), bmp1.getHeight(), BufferedImage.TYPE_INT_ARGB);
    						
    							
    						if(mode==1){
    								
    							
    							for(int m=0;m<w;m++){
    								
    								for(int n=0;n<h;n++){
    									
    									// Base pixel (m+x, n+y) is paired with upper pixel (m+l,
    									// n+t) over the whole shared rectangle.
    									int oc1=bmp0.getRGB(m+x, n+y);
    									int a1=oc1>>24&0xff;
    									
    									int oc2=bmp1.getRGB(m+l, n+t);
    									int a2=oc2>>24&0xff;

    									
    									// Where either input is fully transparent nothing is
    									// written, so the result stays transparent there.
    									if(a1!=0&&a2!=0){
    										
    										int r1=oc1>>16&0xff;	
        									int g1=oc1>>8&0xff;
        									int b1=oc1&0xff;
        									
        									int r2=oc2>>16&0xff;	
        									int g2=oc2>>8&0xff;
        									int b2=oc2&0xff;
        									
    										
        									// Channel-wise minimum: (200, 50, 120) over (100, 150,
        									// 120) gives (100, 50, 120).
        									int r =Math.min(r1,r2);
        									int g=Math.min(g1,g2);
        									int b=Math.min(b1,b2);
        									// Alpha multiplies as fractions of 255: 255 and 128
        									// give 128, 128 and 128 give 64.
        									int a=a1*a2/255;

    									
          									int nc=a<<24|r<<16|g<<8|b;

    									bmp2.setRGB(m+l, n+t, nc);
    									
    								}
    								
    								}
    								
    						
    							}
    							
    							
    						}else if (mode==2){
        							
        		   			
        		   			for(int m=0;m<w;m++){
        		   				
        		   				for(int n=0;n<h;n++){
        		   					
        			   				  int oc1=bmp0.getRGB(m+x, n+y);
         			   				 int a1=oc1>>24&0xff;
         			   				 
         			   				 int oc2=bmp1.getRGB(m+l, n+t);
         			   				 int a2=oc2>>24&0xff;
         			   				 
         			   				  if(a1!=0&&a2!=0){
                		   					
                		   					 int r1=oc1>>16&0xff;	
               								int g1=oc1>>8&0xff;
               								int b1=oc1&0xff;
		        									
		        							int r2=oc2>>16&0xff;	
		        							int g2=oc2>>8&0xff;
		        							int b2=oc2&0xff;
		        						
		        							
		        							
		        							// Product scaled back into 0..255: 200 and 100 give
		        							// 20000/255 = 78, and an upper value of 255 leaves the
		        							// base value as it is.
		        							int r = r1 * r2 / 255;
		        							int g = g1 * g2 / 255;
		        							int b = b1 * b2 / 255;
		        							int a = a1 * a2 / 255;
		   									
		   									int nc=a<<24|r<<16|g<<8|b;
		   									
		   									bmp2.setRGB(m+l, n+t, nc);
        			   				  
        			   				  }   					
        		   					
        		   				}
        		   				
        		   			}	

        		   			
        		   		}else if (mode==3){
        		   			
        		   			for(int m=0;m<w;m++){
        		   				
        		   				for(int n=0;n<h;n++){
        		   					
        			   				  int oc1=bmp0.getRGB(m+x, n+y);
         			   				 int a1=oc1>>24&0xff;
         			   				 
         			   				 int oc2=bmp1.getRGB(m+l, n+t);
         			   				 int a2=oc2>>24&0xff;
         			   				 
         			   				  if(a1!=0&&a2!=0){
         			   		        
          			   				 int r1=oc1>>16&0xff;	
           							int g1=oc1>>8&0xff;
           							int b1=oc1&0xff;
           							
           							int r2=oc2>>16&0xff;	
           							int g2=oc2>>8&0xff;
           							int b2=oc2&0xff;
         			   					
       							int r;
       							int g;
       							int b;
       							
	        									// A zero upper channel forces 0, which also keeps
	        									// the division from hitting zero. Otherwise
	        									// r1-(255-r1)*(255-r2)/r2: r1=200, r2=100 gives
	        									// 200-55*155/100 = 200-85 = 115. The result is never
	        									// above r1, so only the lower bound is clamped.
	        									if(r2!=0){
	        										r=r1-(255-r1)*(255-r2)/r2;
	        									
	        										if(r<=0)r=0;
	        									}else {
	        										r=r2;
	        									}
	        									
	        									if(g2!=0){
	        										g=g1-(255-g1)*(255-g2)/g2;
	        										
	        										if(g<=0)g=0;
	        									}else {
	        										g=g2;
	        									}
	        									
	        									if(b2!=0){
	        										b=b1-(255-b1)*(255-b2)/b2;
	        										
	        										if(b<=0)b=0;
	        									}else {
	        										b=b2;
	        									}
	        									
	        									
	        									int a=a1*a2/255;
	        									
	        									int  nc=a<<24|r<<16|g<<8|b;
	        												
	        									bmp2.setRGB(m+l, n+t, nc);   								
	        									
        			   				  }
       						
       					}
       						
       				}	
        		   			
        		   		}else if (mode==4){
   		   			
        		   			for(int m=0;m<w;m++){
        		   				
        		   				for(int n=0;n<h;n++){
        		   					
        		   				  int oc1=bmp0.getRGB(m+x, n+y);
         			   				 int a1=oc1>>24&0xff;
         			   				 
         			   				 int oc2=bmp1.getRGB(m+l, n+t);
         			   				 int a2=oc2>>24&0xff;
         			   				 
         			   				  if(a1!=0&&a2!=0){
   		   					
          			   				 int r1=oc1>>16&0xff;	
           							int g1=oc1>>8&0xff;
           							int b1=oc1&0xff;
           							
           							int r2=oc2>>16&0xff;	
           							int g2=oc2>>8&0xff;
           							int b2=oc2&0xff;
  	        					  
  	        					  // Sum minus 255, clamped at 0: 200 and 100 give 45, 100 and 100
  	        					  // give 0; the largest possible value is 255, so no upper clamp
  	        					  // is needed.
  	        					  int r=r1+r2-255;
  	        					  if(r<0)r=0;
  	        					  int g=g1+g2-255;
  	        					  if(g<0)g=0;
  	        					  int b=b1+b2-255;
  	        					  if(b<0)b=0;
  	        					  
  	        					  int a=a1*a2/255;

          									
          									int  nc=a<<24|r<<16|g<<8|b;
          												
          									bmp2.setRGB(m+l, n+t, nc); 
   		   					
         			   					}
        		   					
        		   				}
        		   				
        		   			}	
        		   			
        		   		}else if (mode==5){
        		   			
        		   			for(int m=0;m<w;m++){
        		   				
        		   				for(int n=0;n<h;n++){
        		   					
        		   				  int oc1=bmp0.getRGB(m+x, n+y);
         			   				 int a1=oc1>>24&0xff;
         			   				 
         			   				 int oc2=bmp1.getRGB(m+l, n+t);
         			   				 int a2=oc2>>24&0xff;
         			   				 
         			   				  if(a1!=0&&a2!=0){
        		   					
          			   				 int r1=oc1>>16&0xff;	
           							int g1=oc1>>8&0xff;
           							int b1=oc1&0xff;
           							
           							int r2=oc2>>16&0xff;	
           							int g2=oc2>>8&0xff;
           							int b2=oc2&0xff;
   	        					  
   	        					  // Channel-wise maximum, the counterpart of mode 1: (200, 50) and
   	        					  // (100, 150) give (200, 150).
   	        					  int r=Math.max(r1,r2);
   	        					  int g=Math.max(g1,g2);
   	        					  int b=Math.max(b1,b2);
   	        					  
   	        					  int a=a1*a2/255;

           									
           									int  nc=a<<24|r<<16|g<<8|b;
           												
           									bmp2.setRGB(m+l, n+t, nc); 
        		   					
          			   					}
         		   					
         		   				}
         		   				
         		   			}	
        		   			
        		   		}else if (mode==6){
      		   			
      		   			for(int m=0;m<w;m++){
      		   				
      		   				for(int n=0;n<h;n++){
      		   					
      			   				  int oc1=bmp0.getRGB(m+x, n+y);
       			   				 int a1=oc1>>24&0xff;
       			   				 
       			   				 int oc2=bmp1.getRGB(m+l, n+t);
       			   				 int a2=oc2>>24&0xff;
       			   				 
       			   				  if(a1!=0&&a2!=0){
       			   		        
        			   				 int r1=oc1>>16&0xff;	
         							int g1=oc1>>8&0xff;
         							int b1=oc1&0xff;
         							
         							int r2=oc2>>16&0xff;	
         							int g2=oc2>>8&0xff;
         							int b2=oc2&0xff;
       			   					
     							int r;
     							int g;
     							int b;
     							
	        									
	        									    // r2*(255-r1)/255+r1: 200 and 100 give 100*55/255 =
	        									    // 21, plus 200 = 221. The added part is at most
	        									    // 255-r1, so the sum never passes 255.
	        									    r=r2*(255-r1)/255+r1;
	        									    g=g2*(255-g1)/255+g1;
	        									    b=b2*(255-b1)/255+b1;
  									
	        									
	        									int a=a1*a2/255;
	      
	        									int  nc=a<<24|r<<16|g<<8|b;
	        												
	        									bmp2.setRGB(m+l, n+t, nc);   								
	        									
      			   				  }
     						
     					}
     						
     				}	
      		   			
      		   		}else if (mode==7){
      		   			
      		   			for(int m=0;m<w;m++){
      		   				
      		   				for(int n=0;n<h;n++){
      		   					
      			   				  int oc1=bmp0.getRGB(m+x, n+y);
       			   				 int a1=oc1>>24&0xff;
       			   				 
       			   				 int oc2=bmp1.getRGB(m+l, n+t);
       			   				 int a2=oc2>>24&0xff;
       			   				 
       			   				  if(a1!=0&&a2!=0){
       			   		        
        			   				 int r1=oc1>>16&0xff;	
         							int g1=oc1>>8&0xff;
         							int b1=oc1&0xff;
         							
         							int r2=oc2>>16&0xff;	
         							int g2=oc2>>8&0xff;
         							int b2=oc2&0xff;
       			   					
     							int r;
     							int g;
     							int b;
     							
	        									
	        									// An upper channel of 255 forces 255, keeping the
	        									// divisor above zero. Otherwise r1+r1*r2/(255-r2),
	        									// clamped at 255: 100 and 100 give 100+10000/155 =
	        									// 164, while 100 and 200 give 100+363, which clamps
	        									// to 255.
	        									if(r2!=255){
	        										r=r1+r1*r2/(255-r2);
	        									
	        										if(r>255)r=255;
	        									}else {
	        										r=r2;
	        									}
	        									
	        									if(g2!=255){
	        										g=g1+g1*g2/(255-g2);
	        										
	        										if(g>255)g=255;
	        									}else {
	        										g=g2;
	        									}
	        									
	        									if(b2!=255){
	        										b=b1+b1*b2/(255-b2);
	        										
	        										if(b>255)b=255;
	        									}else {
	        										b=b2;
	        									}
	        									
	        									
	        									int a=a1*a2/255;
	      
	        									int  nc=a<<24|r<<16|g<<8|b;
	        												
	        									bmp2.setRGB(m+l, n+t, nc);   								
	        									
      			   				  }
     						
     					}
     						
     				}	
      		   			
      		   		}else if (mode==8){
      		   			
      		   			for(int m=0;m<w;m++){
      		   				
      		   				for(int n=0;n<h;n++){
      		   					
      			   				  int oc1=bmp0.getRGB(m+x, n+y);
       			   				 int a1=oc1>>24&0xff;
       			   				 
       			   				 int oc2=bmp1.getRGB(m+l, n+t);
       			   				 int a2=oc2>>24&0xff;

       			   				 
       			   				  if(a1!=0&&a2!=0){
       			   		        
        			   				 int r1=oc1>>16&0xff;	
         							int g1=oc1>>8&0xff;
         							int b1=oc1&0xff;
         							
         							int r2=oc2>>16&0xff;	
         							int g2=oc2>>8&0xff;
         							int b2=oc2&0xff;
       			   					
     							int r;
     							int g;
     							int b;
     							
	        									
	        									
	        									    // Plain sum clamped at 255: 60 and 40 give 100, 200
	        									    // and 100 give 255.
	        									    r=r1+r2;
	        									    
	        									    if(r>255)r=255;
	        									
	        									    g=g1+g2;
	        									    
	        									    if(g>255)g=255;
	        									
	        									    b=b1+b2;
	        									    
	        									    if(b>255)b=255;
  									
	        									
	        									int a=a1*a2/255;
	        									
	        									int  nc=a<<24|r<<16|g<<8|b;
	        												
	        									bmp2.setRGB(m+l, n+t, nc);   								
	        									
      			   				  }
     						
     					}
     						
     				}	
      		   			
      		   		}else if (mode==9){
     		   			
     		   			for(int m=0;m<w;m++){
     		   				
     		   				for(int n=0;n<h;n++){
     		   					
     			   				  int oc1=bmp0.getRGB(m+x, n+y);
      			   				 int a1=oc1>>24&0xff;
      			   				 
      			   				 int oc2=bmp1.getRGB(m+l, n+t);
      			   				 int a2=oc2>>24&0xff;
      			   				 
      			   				  if(a1!=0&&a2!=0){
      			   		        
       			   				 int r1=oc1>>16&0xff;	
        							int g1=oc1>>8&0xff;
        							int b1=oc1&0xff;
        							
        							int r2=oc2>>16&0xff;	
        							int g2=oc2>>8&0xff;
        							int b2=oc2&0xff;
      			   					
    							int r;
    							int g;
    							int b;
    							
	        									
	        									
	        									   // Branch picked by the base channel: at or below 128
	        									   // the product is scaled by 128, above it the
	        									   // inverted values are. Both branches stay in 0..255
	        									   // without clamping; the extremes are 128*255/128 =
	        									   // 255 and, for r1=129 and r2=0, 255-126*255/128 = 4.
	        									   // Example r1=100, r2=200 gives 20000/128 = 156.
	        									   if(r1<=128){
	        										   r=r1*r2/128;
	        									   }else {
	        										   r=255-(255-r1)*(255-r2)/128;
	        									   }
	        									
	        									   if(g1<=128){
	        										   g=g1*g2/128;
	        									   }else {
	        										   g=255-(255-g1)*(255-g2)/128;
	        									   }
	        									    
	        									   if(b1<=128){
	        										   b=b1*b2/128;
	        									   }else {
	        										   b=255-(255-b1)*(255-b2)/128;
	        									   }
 									
	        									
	        									int a=a1*a2/255;
	      
	        									int  nc=a<<24|r<<16|g<<8|b;
	        												
	        									bmp2.setRGB(m+l, n+t, nc);   								
	        									
     			   				  }
    						
    					}
    						
    				}	
     		   			
     		   		}else if (mode==10){
    		   			
    		   			for(int m=0;m<w;m++){
    		   				
    		   				for(int n=0;n<h;n++){
    		   					
    			   				  int oc1=bmp0.getRGB(m+x, n+y);
     			   				 int a1=oc1>>24&0xff;
     			   				 
     			   				 int oc2=bmp1.getRGB(m+l, n+t);
     			   				 int a2=oc2>>24&0xff;
     			   				 
     			   				  if(a1!=0&&a2!=0){
     			   		        
      			   				 int r1=oc1>>16&0xff;	
        							int g1=oc1>>8&0xff;
        							int b1=oc1&0xff;
        							
        							int r2=oc2>>16&0xff;	
        							int g2=oc2>>8&0xff;
        							int b2=oc2&0xff;
        							
    							int r;
    							int g;
    							int b;
    							
	        									
	        									
    								// Branch picked by the upper channel. At or below 128,
    								// r1+(2*r2-255)*(r1-r1*r1/255)/255 darkens: r1=100, r2=0 gives
    								// 100-61 = 39. Above 128 the shift is the square root of r1
    								// times 0.003921568627451 (which brings 0..255 to about 0..1)
    								// minus r1/255.0, a factor between 0 and 0.25: r1=64, r2=255
    								// gives about 64+63.8, cast to 127.
    								if(r2<=128){
    									r=(int)( r1+(2*r2-255)*(r1-r1*r1/255)/255);
        							}else {
        								r=(int) (r1+(2*r2-255)*(Math.sqrt(r1*0.003921568627451)-r1/255.0));
        							}
        							
    								// Only the upper bound is clamped; the darkening branch cannot
    								// go below r1*r1/255, which is never negative.
    								if(r>255)r=255;
    								
    								if(g2<=128){
    									g=(int)( g1+(2*g2-255)*(g1-g1*g1/255)/255);
        							}else {
        								g=(int) (g1+(2*g2-255)*(Math.sqrt(g1*0.003921568627451)-g1/255.0));
        							}
        							
    								if(g>255)g=255;
    								
    								if(b2<=128){
    									b=(int)( b1+(2*b2-255)*(b1-b1*b1/255)/255);
        							}else {
        								b=(int) (b1+(2*b2-255)*(Math.sqrt(b1*0.003921568627451)-b1/255.0));
        							}
        							
    								if(b>255)b=255;
 									
	        									
	        									int a=a1*a2/255;
	      
	        									int  nc=a<<24|r<<16|g<<8|b;
	        												
	        									bmp2.setRGB(m+l, n+t, nc);   								
	        									
     			   				  }
    						
    					}
    						
    				}	
    		   			
    		   		}else if (mode==11){
   		   			
   		   			for(int m=0;m<w;m++){
   		   				
   		   				for(int n=0;n<h;n++){
   		   					
   			   				  int oc1=bmp0.getRGB(m+x, n+y);
    			   				 int a1=oc1>>24&0xff;
    			   				 
    			   				 int oc2=bmp1.getRGB(m+l, n+t);
    			   				 int a2=oc2>>24&0xff;
    			   				 
    			   				  if(a1!=0&&a2!=0){
    			   		        
     			   				 int r1=oc1>>16&0xff;	
       							int g1=oc1>>8&0xff;
       							int b1=oc1&0xff;
       							
       							int r2=oc2>>16&0xff;	
       							int g2=oc2>>8&0xff;
       							int b2=oc2&0xff;
       
   							int r;
   							int g;
   							int b;
   							
	        									 
   								// Same shape as mode 9, but the branch is picked by the upper
   								// channel instead of the base: r1=100, r2=200 gives 255-155*55/128
   								// = 255-66 = 189.
   								if(r2<=128){
   									r=(int)( r1*r2/128);
       							}else {
       							   r=255- (255-r1)*(255-r2)/128;
       							}
       							
   								
   								if(g2<=128){
   									g=(int)( g1*g2/128);
       							}else {
       							   g=255- (255-g1)*(255-g2)/128;
       							}
       							
   								
   								if(b2<=128){
   									b=(int)( b1*b2/128);
       							}else {
       							   b=255- (255-b1)*(255-b2)/128;
       							}
  									
	        									
	        									int a=a1*a2/255;
	        									      
	        									int  nc=a<<24|r<<16|g<<8|b;
	        												
	        									bmp2.setRGB(m+l, n+t, nc);   								
	        									
   			   				  }
  						
  					}
  						
  				}	
   		   			
   		   		}else if (mode==12){
  		   			
  		   			for(int m=0;m<w;m++){
  		   				
  		   				for(int n=0;n<h;n++){
  		   					
  			   				  int oc1=bmp0.getRGB(m+x, n+y);
   			   				 int a1=oc1>>24&0xff;
   			   				 
   			   				 int oc2=bmp1.getRGB(m+l, n+t);
   			   				 int a2=oc2>>24&0xff;
   			   				 
   			   				  if(a1!=0&&a2!=0){
   			   		        
    			   				 int r1=oc1>>16&0xff;	
      							int g1=oc1>>8&0xff;
      							int b1=oc1&0xff;
      							
      							int r2=oc2>>16&0xff;	
      							int g2=oc2>>8&0xff;
      							int b2=oc2&0xff;

  							int r;
  							int g;
  							int b;
  							
  								 
  								// Branch picked by the upper channel, with 0 and 255 forced to
  								// themselves so neither divisor is zero. At or below 128 the base
  								// is darkened by (255-r1)*(255-2*r2)/(2*r2): r1=100, r2=64 gives
  								// 100-153, clamped to 0. Above 128 it is brightened by
  								// r1*(2*r2-255)/(2*(255-r2)): r1=100, r2=200 gives 100+14500/110 =
  								// 231. Both ends can overflow, so the clamp covers 0 and 255.
  								if(r2<=128){
  									if(r2==0){
  										r=r2;
  									}else{
  									    r=r1-(255-r1)*(255-2*r2)/(2*r2);
  									}  									
      							}else {
      								if(r2==255){
      									r=r2;
      								}else{
      								    r=r1+(r1*(2*r2-255)/(2*(255-r2)));
      								}
      							}
      							
      							if(r<0) {
      								r=0;
      							}else if(r>255){
      								r=255;
      							}
      							
      							if(g2<=128){
  									if(g2==0){
  										g=g2;
  									}else{  								 									
  									    g=g1-(255-g1)*(255-2*g2)/(2*g2);
  									}
      							}else {
      								if(g2==255){
      									g=g2;
      								}else{
      									g=g1+g1*(2*g2-255)/(2*(255-g2));
        								
      								}
      							}
      							
      							if(g<0) {
      								g=0;
      							}else if(g>255){
      								g=255;
      							}
      							
      							if(b2<=128){
  									if(b2==0){
  										b=b2;
  									}else{  								 									
  									    b=b1-(255-b1)*(255-2*b2)/(2*b2);
  									}
      							}else {
      								if(b2==255){
      									b=b2;
      								}else{
      									b=b1+b1*(2*b2-255)/(2*(255-b2));
      								}
      							}
      							
      							if(b<0) {
      								b=0;
      							}else if(b>255){
      								b=255;
      							}
      									
	        									
	        									int a=a1*a2/255;
	        									      
	        									int  nc=a<<24|r<<16|g<<8|b;
	        												
	        									bmp2.setRGB(m+l, n+t, nc);   								
	        									
  			   				  }
 						
 					}
 						
 				}	
  		   			
  		   		}
						
						      
				       // npath is reused and overwritten by each upper shape's result.
				       File nf= new File(npath);
					
				       ImageIO.write(bmp2, "PNG", nf);

						bmp1=null;
						
						bmp2=null;
						
						System.gc();
						
						// The result is added centered on the upper picture, which keeps the selected
						// shape's centre, and only then is the upper picture removed. The base stays
						// on the slide.
						if(nf.exists()){
							
							Shape npic=sl.getShapes().addPicture(npath);	
												
							npic.setLeft((float) (opic2.getStartPoint().getX()+opic2.getWidth()/2.0-npic.getWidth()/2.0));
			                npic.setTop((float) (opic2.getStartPoint().getY()+opic2.getHeight()/2.0-npic.getHeight()/2.0));
						
			                npic.select(true);
			                
			                System.gc();
			                
							opic2.delete();
							
						
						}
						
			
					}
				    
					    } catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
			
			}
				
			    // After all shapes are done, all three temp files are removed.
			    bmp0=null;
				
			    File of=new File(opath1);
												
				of.delete();
													
				of=new File(opath2);
												
				of.delete();
				
				of=new File(npath);
				
				of.delete();
				
			
		}else {
			
			 // Fewer than two selected shapes: only a message is shown, asking for at least two
			 // objects with the base at the bottom of the selection.
			 mbox("请选中至少2个对象，底图请确保位于所选对象的底层");
	    }
		    

	
    }

 
    
    
    
    /**
     * Writes to npath a grey PNG built from one channel of opath: for "r", "g" or "b" that value
     * is copied into all three colour bytes and the source alpha is kept. Fully transparent source
     * pixels, and every pixel for any other channel string, stay the new image's transparent zero.
     * Returns the File, or null if reading fails before the path is set.
     */
    public File splitechannel(String opath,String npath, String channel) {
       	
	    File nfile=null;

	    
	    	    try {
   			
   		    BufferedImage oldImg = ImageIO.read(new File(opath)); 

   			
   		
   		    int pw=oldImg.getWidth();
   			int ph=oldImg.getHeight(); 
   			
   			BufferedImage newImg = new BufferedImage(pw, ph, BufferedImage.TYPE_INT_ARGB);	
   			
   	
   			// The channel string is matched exactly and case-sensitively, so "R" matches none of
   			// the branches.
   			if("r".equals(channel)){
   				
		   			for(int m=0;m<pw;m++){
		
		   					for(int n=0;n<ph;n++){	   						
		
		   					int col=oldImg.getRGB(m, n);
		   					int a=col>>24&0xff;				
		   					
		   					if(a!=0){
		   						
		   						int r=col>>16&0xff;	
		   						
									   				    
		   						// Red 180 at alpha 255 becomes grey (180, 180, 180) at alpha 255.
		   						col=a<<24|r<<16|r<<8|r;
		   												
								newImg.setRGB(m, n, col);
			   					}
					                
		   				     
		   					}
   				
   			      	  }
   			}else if("g".equals(channel)){
   				
		   			for(int m=0;m<pw;m++){
		
		   					for(int n=0;n<ph;n++){	   						
		
		   					int col=oldImg.getRGB(m, n);
		   					int a=col>>24&0xff;				
		   					
		   					if(a!=0){
		   						
		   						int g=col>>8&0xff;
		   						
									   				    
		   						col=a<<24|g<<16|g<<8|g;
		   												
								newImg.setRGB(m, n, col);
			   					}
					                
		   				     
		   					}
   				
   			      	  }
   			}else if("b".equals(channel)){
   				
		   			for(int m=0;m<pw;m++){
		
		   					for(int n=0;n<ph;n++){	   						
		
		   					int col=oldImg.getRGB(m, n);
		   					int a=col>>24&0xff;				
		   					
		   					if(a!=0){
		   						
		   						int b=col&0xff;
		   						
									   				    
		   						col=a<<24|b<<16|b<<8|b;
		   												
								newImg.setRGB(m, n, col);
			   					}
					                
		   				     
		   					}
   				
   			      	  }
   			}
   			
	         oldImg=null;
				
			 nfile= new File(npath);
			
			 ImageIO.write(newImg, "PNG", nfile);
				
			 newImg=null;
				
			 System.gc();
   		
   		} catch (FileNotFoundException e) {
   			e.printStackTrace();
   		} catch (IOException e) {
   			e.printStackTrace();
   		}
   	    
      

        return nfile;
}
    
    
    

  
	/**
	 * Puts one channel taken from opath into the image at npath and saves it back over npath as
	 * PNG; the other two channels and alpha come from npath. The loops use npath's size, so opath
	 * must be at least that large in both directions or getRGB throws. A grey opath, such as
	 * splitechannel writes, has equal channels, so any channel string takes the same value from
	 * it.
	 */
	public void unionchannel(String opath,String npath, String channel) {
       	
	    File nfile=null;

	    
	    try {
   			
   		    BufferedImage oldImg = ImageIO.read(new File(opath)); 
   		    
   		    BufferedImage newImg = ImageIO.read(new File(npath)); 

   			
   		
   		    int pw=newImg.getWidth();
   			int ph=newImg.getHeight(); 
   			
   			
   	
   			if("r".equals(channel)){
   				
		   			for(int m=0;m<pw;m++){
		
		   					for(int n=0;n<ph;n++){	   						
		
		   					
		   					int col2=newImg.getRGB(m, n);
		   					int a=col2>>24&0xff;	
		   					

		   					
		   					// Transparent target pixels are left as they are, and opath is read
		   					// only where the target is visible.
		   					if(a!=0){
		   						
		   						int col=oldImg.getRGB(m, n);
		   						
		   						int r=col>>16&0xff;	
		   						
		   						int g=col2>>8&0xff;
		   						
		   					    int b=col2&0xff;
		   						
									   				    
		   						// Example for "r": opath red 90 and a target of (30, 60, 120) at
		   						// alpha 200 give (90, 60, 120) at alpha 200.
		   						col=a<<24|r<<16|g<<8|b;
		   												
								newImg.setRGB(m, n, col);
			   					}
					                
		   				     
					}
   				
   			      }
   			}else if("g".equals(channel)){
   				
		   			for(int m=0;m<pw;m++){
		
		   					for(int n=0;n<ph;n++){	   						
		
		   					int col2=newImg.getRGB(m, n);
		   					int a=col2>>24&0xff;				
		   					
		   					if(a!=0){
		   						
		   						int col=oldImg.getRGB(m, n);
		   						
		   						int r=col2>>16&0xff;	
		   						
		   						int g=col>>8&0xff;
		   						
		   						int b=col2&0xff;
		   						
									   				    
		   						col=a<<24|r<<16|g<<8|b;
		   												
								newImg.setRGB(m, n, col);
			   					}
					                
		   				     
		   					}
   				
   			      	  }
   			}else if("b".equals(channel)){
   				
		   			for(int m=0;m<pw;m++){
		
		   					for(int n=0;n<ph;n++){	   						
		
		   					int col2=newImg.getRGB(m, n);
		   					int a=col2>>24&0xff;					

		   					
		   					if(a!=0){
		   						
		   						int col=oldImg.getRGB(m, n);
		   					
		   						int r=col2>>16&0xff;	
		   						
		   						int g=col2>>8&0xff;
		   						
		   						int b=col&0xff;
		   						
									   				    
		   						col=a<<24|r<<16|g<<8|b;
		   												
								newImg.setRGB(m, n, col);
			   					}
					                
		   				     
		   					}
   				
   			      	  }
   			}
   			
   			oldImg=null;
				
			 nfile= new File(npath);
			
			 ImageIO.write(newImg, "PNG", nfile);
				
			 newImg=null;
				
			 System.gc();
   		
   		} catch (FileNotFoundException e) {
   			e.printStackTrace();
   		} catch (IOException e) {
   			e.printStackTrace();
   		}
   	    

	}

	
	
	

   /**
    * For each selected shape after the first, copies one colour component from the base into the
    * shared area of that shape and replaces the shape with the result. Unlike picmix the upper
    * bitmap is edited in place, so its pixels outside the overlap keep their own colours. Modes 1
    * to 3 swap one RGB channel; modes 4 to 6 pass both pixels through colorConvert's Rgb2Hsl2,
    * take one of the three elements from the base and the others from the upper, and convert back
    * with Hsl2Rgb2. The result is saved over opath2, so no third temp file is used.
    */
   public void mixReplace(int mode){//mode: 1:R 2:G 3:B 4:H 5:S 6:L
	   
		wb=Application.getWorkbooks().getActiveWorkbook();
		Shape[] shps=wb.getActiveShapes().getSelectedShape();
	
	    if(shps.length>1){
	
		
           Slide sl=wb.getPresentations().getActivePresentation().getActiveSlide();
		
	       sl.getShapes().unSelect();   
       
		
		
	           String opath1=wb.getAbsolutePath()+"_otemp1.png";
	           String opath2=wb.getAbsolutePath()+"_otemp2.png";
		
	  		Shape opic1=null;
    		// Rotated base handling matches picmix: export, re-add centred on the same point,
    		// delete the rotated shape.
    		if(shps[0].getRotateAngle()!=0) {
			    shps[0].saveAs(opath1);

			    opic1=sl.getShapes().addPicture(opath1);
			     opic1.setLeft((float) (shps[0].getStartPoint().getX()+shps[0].getWidth()/2.0-opic1.getWidth()/2.0));
			     opic1.setTop((float) (shps[0].getStartPoint().getY()+shps[0].getHeight()/2.0-opic1.getHeight()/2.0));

			     shps[0].delete();
    		}else {
    			 shps[0].saveAs(opath1);
    			opic1=shps[0];
    		}

	           
	      	  BufferedImage bmp0=null;
	    		    
	    		    try {
	    		    	
	    				 bmp0=ImageIO.read(new File(opath1));

	    			     bmp0=imgResize(bmp0,(int) opic1.getWidth(),(int) opic1.getHeight());
	    		
	    				
	    			} catch (FileNotFoundException e) {
	    				e.printStackTrace();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		    // One converter instance serves every pixel of every shape in modes 4 to 6.
	    		    colorConvert cc=new colorConvert();



	    
	    // Each upper shape is compared with the original bmp0, not with earlier results.
	    for(int i=1;i<shps.length;i++){//选中的第二 对象开始
	    
	    
		    Shape bshp=shps[i];
   		    Shape opic2=null;
   		    if(bshp.getRotateAngle()!=0) {
   			     bshp.saveAs(opath2);
   			     opic2=sl.getShapes().addPicture(opath2);
				     opic2.setLeft((float) (bshp.getStartPoint().getX()+bshp.getWidth()/2.0-opic2.getWidth()/2.0));
				     opic2.setTop((float) (bshp.getStartPoint().getY()+bshp.getHeight()/2.0-opic2.getHeight()/2.0));

				     bshp.delete();
   		    }else {
   		    	 bshp.saveAs(opath2);
   		    	opic2=bshp;
   		    }
	    
	    
				    BufferedImage bmp1=null;
				    
				    try {
				    	
						 bmp1=ImageIO.read(new File(opath2));
						 
					     bmp1=imgResize(bmp1,(int) opic2.getWidth(),(int) opic2.getHeight());
				    
				 int arr[]=getImgOverlap(opic1,opic2,bmp0,bmp1);
				    
				// No shared area: the user is told which selected picture, counted from 1, missed
				// the base, and nothing replaces it.
				if(arr[0]==-1){
				    mbox("所选的第"+(i+1)+"张图与底图没有重叠部分");
				    bmp1=null;
				}else{//有重叠
	    	                
				

						int w=arr[0];
						int h=arr[1];
						int x=arr[2];
						int y=arr[3];
						int l=arr[4];
						int t=arr[5];
						

						if(mode==1){
							
							for(int m=0;m<w;m++){
								
								for(int n=0;n<h;n++){
									
									int oc1=bmp0.getRGB(m+x, n+y);
									int a1=oc1>>24&0xff;
									
									  int oc2=bmp1.getRGB(m+l, n+t);
									  
									  int a2=oc2>>24&0xff;
									  
									  // Only pixels visible in both images change; other overlap
									  // pixels keep the upper's values, alpha included.
									  if(a2!=0&&a1!=0){
									  
										  int r1=oc1>>16&0xff;	
										  int g2=oc2>>8&0xff;
										  int b2=oc2&0xff;
										  // Alpha still multiplies, so a half-transparent base
										  // leaves the changed pixels more transparent than the
										  // rest of the upper picture.
										  int a=a1*a2/255;
										  
										  // Red from the base, green and blue from the upper: base
										  // red 200 over upper (10, 20, 30) gives (200, 20, 30).
										  int r=r1;
										  int g=g2;
										  int b=b2;
										  
										  int nc=a<<24|r<<16|g<<8|b;

									bmp1.setRGB(m+l, n+t, nc);
									  }
								
									
								}
								
							}
							
							
						}else if(mode==2){
								
					   			
					   			for(int m=0;m<w;m++){
					   				
					   				for(int n=0;n<h;n++){
					   					
					   					  int oc1=bmp0.getRGB(m+x, n+y);
	     			   				 int a1=oc1>>24&0xff;
	     			   				 
	     			   				 int oc2=bmp1.getRGB(m+l, n+t);
	     			   				 int a2=oc2>>24&0xff;
	     			   				 
	     			   				  if(a2!=0&&a1!=0){
	      	        		   					
	      	        		   							int g1=oc1>>8&0xff;
	      		        									
	      		        									int r2=oc2>>16&0xff;	
	      		        									int b2=oc2&0xff;
	      		        									
	      				   			  int a=a1*a2/255;
	      				   			  int r=r2;
	      				   			  int g=g1;
	      				   			  int b=b2;
	      				   			  
	      				   			int nc=a<<24|r<<16|g<<8|b;

										bmp1.setRGB(m+l, n+t, nc);
	        		   				  
	        		   				  }   					
	      	        		   					
	      	        		   				}	
	      	        		   			
	      	        		   			}
						}else if(mode==3){
					   			
					   			for(int m=0;m<w;m++){
					   				
					   				for(int n=0;n<h;n++){
					   					
					   					  int oc1=bmp0.getRGB(m+x, n+y);
	     			   				 int a1=oc1>>24&0xff;
	     			   				 
	     			   				 int oc2=bmp1.getRGB(m+l, n+t);
	     			   				 int a2=oc2>>24&0xff;
	     			   				 
	     			   				  if(a2!=0&&a1!=0){
	      	        		   					
	      	        		   							int b1=oc1&0xff;
	      		        									
	      		        									int r2=oc2>>16&0xff;	
	      		        									int g2=oc2>>8&0xff;
	      		        									
	      				   			  int a=a1*a2/255;
	      				   			  int r=r2;
	      				   			  int g=g2;
	      				   			  int b=b1;
	      				   			  
	      				   			int nc=a<<24|r<<16|g<<8|b;

										bmp1.setRGB(m+l, n+t, nc);
	        		   				  
	        		   				  }   					
	      	        		   					
	      	        		   				}	
	      	        		   			
	      	        		   			}
						}else if(mode==4){
					   			
					   			for(int m=0;m<w;m++){
					   				
					   				for(int n=0;n<h;n++){
					   					
					   					  int oc1=bmp0.getRGB(m+x, n+y);
	     			   				 int a1=oc1>>24&0xff;
	     			   				 
	     			   				 int oc2=bmp1.getRGB(m+l, n+t);
	     			   				 int a2=oc2>>24&0xff;
	     			   				 
	     			   				  if(a2!=0&&a1!=0){
	    		   					
	        		   					  // Element 0 comes from the base's conversion, elements 1
	        		   					  // and 2 from the upper's, before converting back to RGB.
	        		   					  int[] hsl1=cc.Rgb2Hsl2(oc1);
	        		   					  int[] hsl2=cc.Rgb2Hsl2(oc2);
	        		   					  int[] nrgb=cc.Hsl2Rgb2(hsl1[0],hsl2[1],hsl2[2]);
	        		   					  
	        		   					  int r=nrgb[0];
	        		   					  int g=nrgb[1];
	        		   					  int b=nrgb[2];
	        		   					  
	        		   					  int a=a1*a2/255;

	                  									
	                  									int  nc=a<<24|r<<16|g<<8|b;
	                  												
	                  									bmp1.setRGB(m+l, n+t, nc); 
	    		   					
	                  			   					}
	    		   					
	    		   				}
	    		   				
	    		   			}	
						}else if(mode==5){
					   			
					   			for(int m=0;m<w;m++){
					   				
					   				for(int n=0;n<h;n++){
					   					
					   					  int oc1=bmp0.getRGB(m+x, n+y);
	     			   				 int a1=oc1>>24&0xff;
	     			   				 
	     			   				 int oc2=bmp1.getRGB(m+l, n+t);
	     			   				 int a2=oc2>>24&0xff;
	     			   				 
	     			   				  if(a2!=0&&a1!=0){
	    		   					
	        		   					  int[] hsl1=cc.Rgb2Hsl2(oc1);
	        		   					  int[] hsl2=cc.Rgb2Hsl2(oc2);
	        		   					  // Element 1 comes from the base; elements 0 and 2 from
	        		   					  // the upper.
	        		   					  int[] nrgb=cc.Hsl2Rgb2(hsl2[0],hsl1[1],hsl2[2]);
	        		   					  
	        		   					  int r=nrgb[0];
	        		   					  int g=nrgb[1];
	        		   					  int b=nrgb[2];
	        		   					  
	        		   					  int a=a1*a2/255;

	                  									
	                  									int  nc=a<<24|r<<16|g<<8|b;
	                  												
	                  									bmp1.setRGB(m+l, n+t, nc); 
	    		   					
	                  			   					}
	    		   					
	    		   				}
	    		   				
	    		   			}	
				
						}else if(mode==6){
					   			
					   			for(int m=0;m<w;m++){
					   				
					   				for(int n=0;n<h;n++){
					   					
					   					  int oc1=bmp0.getRGB(m+x, n+y);
	     			   				 int a1=oc1>>24&0xff;
	     			   				 
	     			   				 int oc2=bmp1.getRGB(m+l, n+t);
	     			   				 int a2=oc2>>24&0xff;
	     			   				 
	     			   				  if(a2!=0&&a1!=0){
	    		   					
	        		   					  int[] hsl1=cc.Rgb2Hsl2(oc1);
	        		   					  int[] hsl2=cc.Rgb2Hsl2(oc2);
	        		   					  // Element 2 comes from the base; elements 0 and 1 from
	        		   					  // the upper.
	        		   					  int[] nrgb=cc.Hsl2Rgb2(hsl2[0],hsl2[1],hsl1[2]);
	        		   					  
	        		   					  int r=nrgb[0];
	        		   					  int g=nrgb[1];
	        		   					  int b=nrgb[2];
	        		   					  
	        		   					  int a=a1*a2/255;

	                  									
	                  									int  nc=a<<24|r<<16|g<<8|b;
	                  												
	                  									bmp1.setRGB(m+l, n+t, nc); 
	                  			   					}
	    		   					
	    		   				}
	    		   				
	    		   			}	
				}
											
	
							// The edited upper bitmap overwrites opath2, the same file it was
							// exported to.
							File nf= new File(opath2);
							
							 ImageIO.write(bmp1, "PNG", nf);
														
								bmp1=null;
								
							
								System.gc();

								// Placed centred on opic2 and selected, then opic2 is deleted, as
								// in picmix; the base stays on the slide.
								if(nf.exists()){
									
									Shape npic=sl.getShapes().addPicture(opath2);	
																		
									npic.setLeft((float) (opic2.getStartPoint().getX()+opic2.getWidth()/2.0-npic.getWidth()/2.0));
					                npic.setTop((float) (opic2.getStartPoint().getY()+opic2.getHeight()/2.0-npic.getHeight()/2.0));
								
					                npic.select(true);
					                
					                System.gc();
					                
									opic2.delete();
														
								}
		
				}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			
			}
		       
   		       	// Cleanup deletes both temp files after every shape is done.
   		       	bmp0=null;
													
				File of=new File(opath1);
													
					of.delete();
														
					of=new File(opath2);
													
					of.delete();
			
		}else {
			
			 mbox("请选中至少2个对象，底图请确保位于所选对象的底层");
	    }
		    

	
    }

  
   
    
   
/**
 * Blurs the image at opath with a 3x3 kernel and writes it back as PNG over the same path,
 * returning that File or null on a read failure. Each inner pixel becomes the weighted mean of its
 * 3x3 neighbourhood, alpha included, while the one-pixel border is never written and keeps its
 * values.
 */
public File gaussblur(String opath) {
		
		File nfile=null;
	
	    try {
			BufferedImage img = ImageIO.read(new File(opath));
			// The kernel reads the unblurred pixels of a second copy.
			BufferedImage src = ImageIO.read(new File(opath));
			
			int pw=img.getWidth();
			int ph=img.getHeight();
			
			// Weights sum to 16, so dividing by 16 gives a weighted mean: centre 4, edges 2,
			// corners 1. All neighbours 100 with a centre of 200 give (12*100+4*200)/16 = 125.
			int[] Gauss = { 1, 2, 1, 2, 4, 2, 1, 2, 1 };
			
			for (int x = 1; x < pw - 1; x++) {
				for (int y = 1; y < ph - 1; y++) {
					int r = 0, g = 0, b = 0,a=0;
					int Index = 0;
					// col is the y offset and row the x offset, so Index runs row by row from
					// top-left to bottom-right; the kernel is symmetric, so the order does not
					// change the sum.
					for (int col = -1; col <= 1; col++) {
						for (int row = -1; row <= 1; row++) {
							
							int rgb=src.getRGB(x+row, y+col);
							
							a+=(rgb >> 24 & 0xff)*Gauss[Index];
							 r += (rgb >> 16 & 0xff)*Gauss[Index];
							 g += (rgb >> 8 & 0xff)*Gauss[Index];
							 b += (rgb & 0xff)*Gauss[Index];
							 
							 Index++;
							}
						}
					// Integer division truncates: a weighted sum of 2007 gives 125.
					a/=16;
					r/=16;
					g/=16;
					b/=16;
					/*
					* 是正则处理过一次R、G、B乘以加权矩阵后值可能不在范围内
					*/
					r = r > 255 ? 255 : r;
					r = r < 0 ? 0 : r;
					
					g = g > 255 ? 255 : g;
					g = g < 0 ? 0 : g;
					
					b = b > 255 ? 255 : b;
					b = b < 0 ? 0 : b;
					
					a = a > 255 ? 255 : a;
					a = a < 0 ? 0 : a;
					
					int nrgb=a<<24|r<<16|g<<8|b;

					img.setRGB(x, y, nrgb);
				}
			}
			
			  nfile= new File(opath);
				
			 ImageIO.write(img, "PNG", nfile);
				
			 img=null;
					
			 System.gc();
				
			 return nfile;
			
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}


	   return nfile;
		
	}


/**
 * Pixelates the image at opath in place: each full size-by-size block is filled with the colour of
 * its top-left pixel and the result is written back as PNG over the same path. Only whole blocks
 * change; with width 10 and size 4 the blocks cover columns 0 to 7, and columns 8 and 9 keep their
 * pixels. Returns the File, or null on a read failure.
 */
public File mosaic(String opath,int size) {
	
	    File nfile=null;
	
	    try {
			BufferedImage img = ImageIO.read(new File(opath));
			
			int pw=img.getWidth();
			int ph=img.getHeight();

			
			for (int x = 0; x <pw/size; x++) {
				for (int y = 0; y <ph/size; y++) {
					
					// Although img is overwritten while being read, each block's corner is read
					// before that block is filled, and no earlier block covers it, so the original
					// colour is used.
					int rgb=img.getRGB(x*size, y*size);
					
					for (int m = 0; m <size; m++) {
						for (int n = 0; n <size; n++) {
							img.setRGB(x*size+m, y*size+n, rgb);
						}
					}
				}
			}
			
			  nfile= new File(opath);
				
			 ImageIO.write(img, "PNG", nfile);
				
			 img=null;
					
			 System.gc();
				
			 return nfile;
			
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}


	   return nfile;
		
}


/**
 * Wraps the image at opath into a disc and writes it back over opath as a PNG square of side 2*ph.
 * Each column becomes an angle and each row a radius, so row 0 collapses to the centre and the
 * last row forms the rim. Gaps left by this forward mapping are then filled in four passes, one
 * per quarter of the disc. Returns the File, or null on a read failure.
 */
public File polar(String opath) {
	
	File nfile=null;

    try {
		BufferedImage img = ImageIO.read(new File(opath));
		
		int pw=img.getWidth();
		int ph=img.getHeight();
		
		// Square canvas twice the source height, transparent until points are plotted; the source
		// width only sets the angle step.
		BufferedImage img2=new BufferedImage(ph*2, ph*2,BufferedImage.TYPE_INT_ARGB);
		
		// (ph*2-1)/2 is integer division done before widening to double, so for ph=100 the centre
		// is (99, 99).
		double mx=(ph*2-1)/2;
		double my=(ph*2-1)/2;
		
		double ppi=Math.PI/180;
		for (int i = 0; i <pw; i++) {
			for (int j = 0; j <ph; j++) {
				 
				int color=img.getRGB(i, j);
				
				// Column i maps to i/pw*360 degrees plus 90, so column 0 points straight up and
				// later columns go counter-clockwise on screen because y is subtracted below.
				// Example ph=100, i=0, j=10: a=90, x = 99+10*cos90, about 99, and y = 99-10 = 89.
				double a=(double) i/pw*360+90;
				
				double a2=a*ppi;
				
			    double x=0,y=0;
			    
				double nx=j*Math.cos(a2);
				
				double  ny=j*Math.sin(a2);
				
				x=mx+nx;
				y=my-ny;
				
				int ex,ey;
				
				ex=(int) x;
				ey=(int) y;
				
				// When x has a fraction, ex is rounded up and that pixel set; then if y has one,
				// ey is rounded up and the pixel at the possibly rounded-up ex set, so up to three
				// pixels around a point get its colour.
				if(ex<x){
					ex++;
					img2.setRGB(ex, ey, color);
				}

				if(ey<y){
					ey++;
					img2.setRGB(ex, ey, color);
				}
				
				img2.setRGB((int) x, (int) y, color);

			}
		}
		
	   // whn is ph-1 (for ph=100, 201/2-1 = 99) and hh is (2*ph)^2/4 = ph*ph, so the passes scan
	   // offsets 0..ph-2 from the centre and skip points beyond radius ph.
	   int whn=((ph*2+1)/2)-1;
       
       int hh=img2.getHeight()*img2.getHeight()/4;
       
       // Upper-left quarter, moving outward from the centre: a still-transparent pixel gets Pcut
       // of its upper-right and lower-left neighbours. Pixels filled here can feed later fills in
       // this and the following passes.
       for(int i=0;i<whn;i++){
    	   for (int j=0;j<whn;j++){
    		   
    		   if(i*i+j*j<=hh){
    			   int x=(int) mx-i;
    			   int y=(int) my-j;
    			   int color=img2.getRGB(x, y);
    			   int a=color>>24&0xff;	
    			   
    			   // Only fully transparent pixels are filled; plotted points are never
    			   // overwritten by the passes.
    			   if(a==0){
    			   
				   //插值法填充
				   int color2=img2.getRGB(x+1, y-1);
				   int color3=img2.getRGB(x-1, y+1);
				   
				   int ncolor=Pcut(color2,color3);
				   img2.setRGB( x, y,  ncolor);
    			   }
    			   }
    		   }
    	   }
       
       // Lower-left quarter (y grows), filling from the lower-right and upper-left neighbours.
       for(int i=0;i<whn;i++){
    	   for (int j=0;j<whn;j++){
    		   
    		   if(i*i+j*j<=hh){
    			   int x=(int) mx-i;
    			   int y=(int) my+j;
    			   int color=img2.getRGB(x, y);
    			   int a=color>>24&0xff;	
    			   
    			   if(a==0){
    			   
				   //插值法填充
				   int color2=img2.getRGB(x+1, y+1);
				   int color3=img2.getRGB(x-1, y-1);
				   
				   int ncolor=Pcut(color2,color3);
				   img2.setRGB( x, y,  ncolor);

    			   }
    			   }
    		   }
    	   }
       
       // Upper-right quarter, filling from the upper-left and lower-right neighbours.
       for(int i=0;i<whn;i++){
    	   for (int j=0;j<whn;j++){
    		   
    		   if(i*i+j*j<=hh){
    			   int x=(int) mx+i;
    			   int y=(int) my-j;
    			   int color=img2.getRGB(x, y);
    			   int a=color>>24&0xff;	
    			   
    			   if(a==0){
    			   
				   //插值法填充
				   int color2=img2.getRGB(x-1, y-1);
				   int color3=img2.getRGB(x+1, y+1);
				   
				   int ncolor=Pcut(color2,color3);
				   img2.setRGB( x, y,  ncolor);

    			   }
    			   }
    		   }
    	   }
       
       // Lower-right quarter, filling from the lower-left and upper-right neighbours.
       for(int i=0;i<whn;i++){
    	   for (int j=0;j<whn;j++){
    		   
    		   if(i*i+j*j<=hh){
    			   int x=(int) mx+i;
    			   int y=(int) my+j;
    			   int color=img2.getRGB(x, y);
    			   int a=color>>24&0xff;	
    			   
    			   if(a==0){
    			   
				   //插值法填充
				   int color2=img2.getRGB(x-1, y+1);
				   int color3=img2.getRGB(x+1, y-1);
				   
				   int ncolor=Pcut(color2,color3);
				   img2.setRGB( x, y,  ncolor);

    			   }
    			   }
    		   }
    	   }
		
		
		 img=null;
		
		 nfile= new File(opath);
			
		 ImageIO.write(img2, "PNG", nfile);
			
		 img2=null;
				
		 System.gc();
			
		 return nfile;
		
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	} catch (IOException e1) {
		e1.printStackTrace();
	}

   return nfile;
	
}

/**
 * Mixes two ARGB colours 90% first and 10% second on every channel, alpha included, truncating
 * each: 200 and 100 give 180+10 = 190. With a transparent first colour and an opaque second one
 * the alpha comes out as 25, so a fill beside an empty pixel stays nearly transparent.
 */
public int Pcut(int color2,int color3){
	   
	   int a=(int) ((color2>>24&0xff)*0.9f+(color3>>24&0xff)*0.1f);

	   int r=(int) ((color2>>16&0xff)*0.9f+(color3>>16&0xff)*0.1f);
	   int g=(int) ((color2>>8&0xff)*0.9f+(color3>>8&0xff)*0.1f);
	   int b=(int) ((color2&0xff)*0.9f+(color3&0xff)*0.1f);
	   
	   int ncolor=a<<24|r<<16|g<<8|b;
	   
	   return ncolor;
}


/**
 * Returns {alpha, red, green, blue} of one pixel of the image at opath after rescaling it to
 * oshp's width and height, so mw and mh are in the shape's units, not the file's pixels. On a read
 * error the array stays {0, 0, 0, 0}; a point outside the rescaled size makes getRGB throw, which
 * is not caught here.
 */
public int[] getPointColor(Shape oshp,String opath,int mw,int mh){
		
	int[] ncol=new int[4];
		
   try {
		BufferedImage img = ImageIO.read(new File(opath));
		
	
		img=imgResize(img,(int) oshp.getWidth(),(int) oshp.getHeight());
		
		int rgb=img.getRGB(mw, mh);
		
		ncol[0]=rgb >> 24 & 0xff;
		ncol[1]=rgb >> 16 & 0xff;
		ncol[2]=rgb >> 8 & 0xff;
		ncol[3]=rgb & 0xff;
		
		 img=null;
			
		 System.gc();
		
		return ncol;
		
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	} catch (IOException e1) {
		e1.printStackTrace();
	}


  return ncol;
	
	
}



/**
 * Crops n pixels off the left and top of the image at opath and writes the rest to npath as a
 * JPEG. The source area from (n, n) to the far corner is the same size as the new image, so it is
 * copied without scaling: a 100x80 image with n=10 becomes 90x70.
 */
public void cutpiclt(String opath,String npath,int n){
   
   try {
		BufferedImage img = ImageIO.read(new File(opath));
		
		// RGB without alpha matches the JPEG format written below; any transparency in the source
		// is dropped.
		BufferedImage nimg=new BufferedImage(img.getWidth()-n , img.getHeight()-n,BufferedImage.TYPE_INT_RGB); 
		
		Graphics2D g = nimg.createGraphics();
	    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		
		g.drawImage(img, 0, 0, nimg.getWidth(),nimg.getHeight(), n, n, img.getWidth(),img.getHeight(), null);
		g.dispose();
		
		File nf=new File(npath);
		
		ImageIO.write(nimg, "jpg", nf);
		
		img=null;
		nimg=null;
		
		System.gc();
		
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
   
   
}


/**
 * Draws the image at npath onto fullimg at x=0 and y = its height times index, stacking
 * equal-height tiles from the top: with 50-pixel tiles, index 2 lands at y=100. fullimg is drawn
 * on and returned as the same object, parts of a tile past its edges are clipped, and a read error
 * leaves it unchanged.
 */
public BufferedImage unionPic(BufferedImage fullimg,String npath,int index){
	   
	   try {
			BufferedImage img = ImageIO.read(new File(npath));
			
			Graphics2D g=fullimg.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);

			
		
			g.drawImage(img, 0, img.getHeight()*index, img.getWidth(),img.getHeight(), null);
			g.dispose();

			img=null;
			
			System.gc();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	   
	   return fullimg;
	   
	   
  }


/**
 * Sets every visible pixel of the image at opath to the given hue value: each colour goes through
 * colorConvert's Rgb2Hsl2, hue takes the place of element 0, and Hsl2Rgb2 converts back. Fully
 * transparent pixels stay transparent zeros in the new image, which is written back over opath as
 * PNG. Returns the File, or null on a read failure.
 */
public File picHue(String opath,int hue) {
	
	colorConvert cc=new colorConvert();
	    File nfile=null;
	    
   	    try {
   			
   		    BufferedImage oldImg = ImageIO.read(new File(opath)); 
   		    
   		
   		    int pw=oldImg.getWidth();
   			int ph=oldImg.getHeight(); 
   			
   			BufferedImage newImg = new BufferedImage(pw, ph, BufferedImage.TYPE_INT_ARGB);	
   			
   	
   			for(int m=0;m<pw;m++){

   					for(int n=0;n<ph;n++){
   						
   						int col=oldImg.getRGB(m, n);
   						int a=col>>24&0xff;
   						
   						if(a!=0){
   						
   						int[] hsl=cc.Rgb2Hsl2(col);
   				
   						int[] ncol=cc.Hsl2Rgb2(hue, hsl[1], hsl[2]);

   						 // Only the colour bytes come from the conversion; alpha is carried over
   						 // from the source pixel.
   						 col=a<<24|ncol[0]<<16|ncol[1]<<8|ncol[2];
   						newImg.setRGB(m, n, col);
   						}
   						
   					}
   			}
   			
	         oldImg=null;
				
			 nfile= new File(opath);
			
			 ImageIO.write(newImg, "PNG", nfile);
				
			 newImg=null;
			 cc=null;
				
			 System.gc();
				
			 return nfile;
   			
   		} catch (FileNotFoundException e) {
   			e.printStackTrace();
   		} catch (IOException e) {
   			e.printStackTrace();
   		}
   	    
      

        return nfile;
}


}
