/*
 * Runs picture commands on the active presentation's selected shapes or slides, chosen by the text
 * of a Swing action command. actionPerformed matches that text and calls one method. Several
 * methods share one path: save each selected shape as an image file beside the workbook, transform
 * that file through the shared pm helper, insert the result as a new picture placed relative to
 * the original, then delete the temp file and the originals. Other methods export shapes or slides
 * into a folder beside the workbook and open it, or stitch the selected slides into one tall JPG.
 * The workbook field is shared state and is reassigned before each command so that work targets
 * whichever workbook is active.
 */
package com.zenvibex.ok;

import application.Application;
import application.util.Utilities;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.presentations.presentation.SlideRange;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.shapes.Shape;
import application.workbooks.workbook.style.fill.FillAttribute;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;

public class picBat extends AbstractAction {
	/**
	 * The active workbook, fetched again on every command before it runs.
	 */
	Workbook workbook=Application.getWorkbooks().getActiveWorkbook();
	/**
	 * One helper instance shared by every command; the blend and replace commands pass it only a
	 * mode number, with no selection or paths from this class.
	 */
	picBlend pm=new picBlend();
	@Override
	public void actionPerformed(ActionEvent e) {
		String btname=e.getActionCommand();
		// Refreshed here because the field was set when this action was built, and the active
		// workbook may have changed since. Command text is matched by exact string equality, and
		// text that matches nothing does nothing.
		workbook=Application.getWorkbooks().getActiveWorkbook();
		if(btname.equals("一键转图")){
			ToPic();
		}else if(btname.equals("图填充到形状")){
			picFillshp();
		}else if(btname.equals("图片反相")){
			reverse();
		}else if(btname.equals("三通道分离")){
			splitChannels();
		}else if(btname.equals("三通道合并")){
			unionChannels();
		}else if(btname.equals("色调置换")){
			hReplace();
		}else if(btname.equals("饱和度置换")){
			sReplace();
		}else if(btname.equals("亮度置换")){
			lReplace();
		}else if(btname.equals("红通道置换")){
			rReplace();
		}else if(btname.equals("绿通道置换")){
			gReplace();
		}else if(btname.equals("蓝通道置换")){
			bReplace();
		}else if(btname.equals("变暗")){
			daker();
		}else if(btname.equals("正片叠底")){
			multiply();
		}else if(btname.equals("颜色加深")){
			colorBurn();
		}else if(btname.equals("线性加深")){
			linearBurn();
		}else if(btname.equals("变亮")){
			lighten();
		}else if(btname.equals("滤色")){
			screen();
		}else if(btname.equals("颜色减淡")){
			colorFade();
		}else if(btname.equals("线性减淡")){
			linearFade();
		}else if(btname.equals("叠加")){
			overlide();
		}else if(btname.equals("柔光")){
			softLight();
		}else if(btname.equals("强光")){
			stronglight();
		}else if(btname.equals("亮光")){
			brightlight();
		}else if(btname.equals("图片虚化")){
			picBlur();
		}else if(btname.equals("形状裁图")){
			shpCutPic();
		}else if(btname.equals("图片马赛克")){
			picMosaic();
		}else if(btname.equals("图片极坐标")){
			picPolar();
		}else if(btname.equals("形状取像素")){
			shpGetPixel();
		}else if(btname.equals("页面导图")){
			Slide2Pic();
		}else if(btname.equals("快捷拼图")){
			JigsawFast();
		}
		// These checks run after the else-if chain and are independent of it; 原位转PNG reaches the
		// same ToPic as 一键转图.
		if(btname.equals("原位转PNG")) {
			ToPic();
		}
		if(btname.equals("原位转JPG")) {
			ToJPG();
		}
		if(btname.equals("批量导PNG")) {
			exportPNG();
		}
		if(btname.equals("批量导JPG")) {
			exportJPG();
		}
	}
	/**
	 * Every "select something first" warning in this class goes through this one dialog call.
	 */
	private void mbox(String message) {
		Application.getDialogs().showMessageDialog(message);}
	void ToPic(){
		workbook=Application.getWorkbooks().getActiveWorkbook();
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		// An empty selection only shows a warning. Otherwise each shape is rendered to one shared
		// temp PNG, which is overwritten on each pass and re-inserted as a picture before the next
		// shape is saved.
		if(shps.length>0){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			String path=workbook.getAbsolutePath()+"_temp"+".png";
			sl.getShapes().unSelect();
			for(int i=0;i<shps.length;i++){
				shps[i].saveAs(path);
				Shape pic=sl.getShapes().addPicture(path);
				// Centres the picture on the original; for a shape at x=100 with width 200 and a
				// 180-wide picture, left = 100 + 100 - 90 = 110.
				pic.setLeft((float)(shps[i].getStartPoint().getX()+shps[i].getWidth()/2-pic.getWidth()/2));
				pic.setTop((float)(shps[i].getStartPoint().getY()+shps[i].getHeight()/2-pic.getHeight()/2));
				pic.select(false);
			}
			// Requested just before the temp file is deleted, so unreachable objects still holding
			// it can be released first; the result of delete is not checked, so a file still in
			// use simply stays.
			System.gc();
			File temp=new File(path);temp.delete();
			// Originals are removed only after every copy is placed, so each shape's position can
			// still be read inside the loop.
			for(int i=shps.length-1;i>=0;i--){shps[i].delete();}
		}else{mbox("请选中对象");}
	}
	void picFillshp(){
		//图填充到形状
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		if(shps.length>0){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			// Unlike ToPic, this path is never deleted here, and every new shape is given the same
			// path, which is rewritten on each pass.
			String path=workbook.getAbsolutePath()+"_图填充到形状(可删除)"+".png";
			Shape pic=null;
			sl.getShapes().unSelect();
			for(int i=0;i<shps.length;i++){
				shps[i].saveAs(path);
				// The new shape spans the original's start and end points, so its bounds match the
				// original before the original is removed.
				pic=sl.getShapes().addShape(1, shps[i].getStartPoint().getX(), shps[i].getStartPoint().getY(),shps[i].getEndPoint().getX(), shps[i].getEndPoint().getY());
				pic.getLineFormat().getPatternFormat().setNoColor();
				FillAttribute fill=pic.getFillAttribute();
				fill.setFillType(3);
				fill.getPictureAttribute().setPath(path);
				pic.setFillAttribute(fill);
				pic.select(false);
			}
			for(int i=shps.length-1;i>=0;i--){shps[i].delete();}
		}else{mbox("请选中对象");}
	}
	void reverse(){
		//图片反相
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		if(shps.length>0){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			sl.getShapes().unSelect();
			String opath=workbook.getAbsolutePath()+"_temp"+".png";
			String npath=workbook.getAbsolutePath()+"_ntemp"+".png";
			for(int i=0;i<shps.length;i++){
			shps[i].saveAs(opath);
			// A null result from the helper marks this shape as failed; on success the new file
			// npath is inserted, centred like ToPic, and then deleted.
			File nf=pm.reverse(opath,npath);
			if(nf!=null){
				Shape pic=sl.getShapes().addPicture(npath);
				pic.setLeft((float)(shps[i].getStartPoint().getX()+shps[i].getWidth()/2-pic.getWidth()/2));
				pic.setTop((float)(shps[i].getStartPoint().getY()+shps[i].getHeight()/2-pic.getHeight()/2));
				pic.select(false);
				System.gc();
				nf.delete();
			}else{
				// A shape that could not be inverted stays.
				shps[i]=null;
			}
			File of=new File(opath);
			of.delete();
			}
			for(int i=shps.length-1;i>=0;i--){if(shps[i]!=null){shps[i].delete();}}
		}else{mbox("请选中对象");}
	}
	/**
	 * This and the eleven methods below differ only in the mode number handed to picmix.
	 */
	void daker(){
		pm.picmix(1);
	}
	void multiply(){
		pm.picmix(2);
	}
	void colorBurn(){
		pm.picmix(3);
	}
	void linearBurn(){
		pm.picmix(4);
	}
	void lighten(){
		pm.picmix(5);
	}
	void screen(){
		pm.picmix(6);
	}
	void colorFade(){
		pm.picmix(7);
	}
	void linearFade(){
		pm.picmix(8);
	}
	void overlide(){
		pm.picmix(9);
	}
	void softLight(){
		pm.picmix(10);
	}
	void stronglight(){
		pm.picmix(11);
	}
	void brightlight(){
		pm.picmix(12);
	}
	void splitChannels(){
		//三通道分离
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		if(shps.length>0){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			sl.getShapes().unSelect();
			String opath=workbook.getAbsolutePath()+"_temp"+".png";
			String npath=workbook.getAbsolutePath()+"_ntemp"+".png";
			for(int i=0;i<shps.length;i++){
			// The saved image is reused three times, once per channel letter, and each result goes
			// through npath, which is deleted after it is inserted.
			shps[i].saveAs(opath);//每个形状分离出3个通道
				String[] chn={"r","g","b"};
				for(int j=0;j<3;j++){
					File nf=pm.splitechannel(opath,npath,chn[j]);
					if(nf!=null){
						Shape pic=sl.getShapes().addPicture(npath);
						// Channel pictures sit to the right of the original in a column; for a
						// shape with top 50 and height 100, channels r, g and b land at tops 50,
						// 150 and 250. The originals are not deleted.
						pic.setLeft((float)shps[i].getEndPoint().getX());
						pic.setTop((float)(shps[i].getStartPoint().getY()+shps[i].getHeight()*j));
						pic.unSelect();
						System.gc();
						nf.delete();
					}
				}
			File of=new File(opath);
			of.delete();
			}			
		}else{mbox("请选中对象");}
	}
	void unionChannels(){
		//三通道合并
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		// Exactly three selected shapes are required; any other count only shows a warning.
		if(shps.length==3){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			// Sizes are compared with exact equality, so a difference of a fraction of a pixel
			// rejects the set.
			if(shps[0].getWidth()==shps[1].getWidth()&&shps[0].getWidth()==shps[2].getWidth()&&shps[0].getHeight()==shps[1].getHeight()&&shps[0].getHeight()==shps[2].getHeight()){
				String opath=workbook.getAbsolutePath()+"_temp"+".png";
				String npath=workbook.getAbsolutePath()+"_ntemp"+".png";
				// The first selected shape becomes the base image in npath; shapes 1 and 2 are
				// saved to opath in turn and merged into it as channels g and b, so selection
				// order decides which image fills which channel.
				shps[0].saveAs(npath);
				String[] chn={"g","b"};
				for(int i=1;i<3;i++){
					shps[i].saveAs(opath);
					pm.unionchannel(opath,npath,chn[i-1]);
				}
				// The merged picture goes to the right of the first shape, level with its top; the
				// three sources are kept.
				Shape pic=sl.getShapes().addPicture(npath);
				pic.setLeft((float)shps[0].getEndPoint().getX());
				pic.setTop((float)shps[0].getStartPoint().getY());
				pic.select(true);
				System.gc();
				File nf=new File(npath);nf.delete();
				File of=new File(opath);of.delete();
			}else{mbox("三张图片尺寸应该相同");}
		}else{mbox("请选中3张三通道图片");}
	}
	/**
	 * This and the next five methods differ only in the number handed to mixReplace.
	 */
	void rReplace(){
		//红通道置换
		pm.mixReplace(1);
	}
	void gReplace(){
		//绿通道置换
		pm.mixReplace(2);
	}
	void bReplace(){
		//蓝通道置换
		pm.mixReplace(3);
	}
	void hReplace(){
		//色调置换
		pm.mixReplace(4);
	}
	void sReplace(){
		//饱和度置换
		pm.mixReplace(5);
	}
	void lReplace(){
		//亮度置换
		pm.mixReplace(6);
	}
	void picBlur(){
		//图片虚化
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		if(shps.length>0){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			sl.getShapes().unSelect();
			String opath=workbook.getAbsolutePath()+"_blur_temp"+".png";
			for(int i=0;i<shps.length;i++){
				// The height-to-width ratio and the centre (lm, tm) are taken before resizing so
				// the shape can be shrunk and the picture re-grown around the same centre with the
				// same proportions.
				double sc=shps[i].getHeight()/shps[i].getWidth();
				double lm=shps[i].getStartPoint().getX()+shps[i].getWidth()/2;
				double tm=shps[i].getStartPoint().getY()+shps[i].getHeight()/2;
				//缩小导图再拉伸
				shps[i].setWidth(shps[i].getWidth()/2);
				shps[i].setHeight(shps[i].getWidth()*sc);				
				shps[i].setLeft((float)(lm-shps[i].getWidth()/2));
				shps[i].setTop((float)(tm-shps[i].getHeight()/2));
				shps[i].saveAs(opath);
				// The helper works on opath and the picture is loaded from opath, so the blurred
				// image replaces the exported one in place.
				File nf=pm.gaussblur(opath);
					if(nf!=null){
						Shape pic=sl.getShapes().addPicture(opath);
						pic.setWidth(shps[i].getWidth());
						pic.setHeight(shps[i].getHeight());pic.setLeft((float)shps[i].getStartPoint().getX());pic.setTop((float)shps[i].getStartPoint().getY());
						// Doubling restores the original size; with the example above the picture
						// ends 200x100 at left 0, top 0. Only the original, now at half size, is
						// then deleted.
						pic.setWidth(pic.getWidth()*2);
						pic.setHeight(pic.getWidth()*sc);pic.setLeft((float)(lm-pic.getWidth()/2));pic.setTop((float)(tm-pic.getHeight()/2));
						pic.select(false);
						System.gc();
						nf.delete();
					}else{
						// A shape that could not be blurred gets its size back and stays.
						shps[i].setWidth(shps[i].getWidth()*2);
						shps[i].setHeight(shps[i].getWidth()*sc);
						shps[i].setLeft((float)(lm-shps[i].getWidth()/2));
						shps[i].setTop((float)(tm-shps[i].getHeight()/2));
						shps[i]=null;
					}
			}
			for(int j=shps.length-1;j>=0;j--){if(shps[j]!=null){shps[j].delete();}}
			// Deleted once after the loop because every shape reuses the same temp path.
			File of=new File(opath);of.delete();
		}else{mbox("请选中对象");}
	}
    void picMosaic() {
		Shape[] shps = workbook.getActiveShapes().getSelectedShape();
		if (shps.length > 0) {
			Slide sl = workbook.getPresentations().getActivePresentation().getActiveSlide();
			sl.getShapes().unSelect();
			String opath = workbook.getAbsolutePath() + "_mosaic_temp" + ".png";
			for (int i = 0; i < shps.length; i++) {
				shps[i].saveAs(opath);
				// The mosaic result is read back from opath, and the picture takes the original's
				// exact size and position.
				File nf = pm.mosaic(opath, 10);
				if (nf != null) {
					Shape pic = sl.getShapes().addPicture(opath);
					pic.setWidth(shps[i].getWidth());
					pic.setHeight(shps[i].getHeight());
					pic.setLeft((float) shps[i].getStartPoint().getX());
					pic.setTop((float) shps[i].getStartPoint().getY());
					pic.select(false);
					System.gc();
					nf.delete();
				} else {
					// A shape that could not be pixelated stays.
					shps[i] = null;
				}
			}
			for (int j = shps.length - 1; j >= 0; j--) {
				if (shps[j] != null) {
					shps[j].delete();
				}
			}
			File of = new File(opath);
			of.delete();
		} else {
			mbox("请选中对象");
		}
	}
	void picPolar(){
		//图片极坐标
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		if(shps.length>0){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			sl.getShapes().unSelect();
			String opath=workbook.getAbsolutePath()+"_polar_temp"+".png";
			for(int i=0;i<shps.length;i++){
				shps[i].saveAs(opath);
				File nf=pm.polar(opath);
					if(nf!=null){
						Shape pic=sl.getShapes().addPicture(opath);
						// The result is made square with side equal to the original's height,
						// centred across it and top-aligned; a 300x100 shape at x=0 gives a
						// 100x100 picture at left 0 + 150 - 50 = 100.
						pic.setWidth(shps[i].getHeight());
						pic.setHeight(shps[i].getHeight());pic.setLeft((float)(shps[i].getStartPoint().getX()+shps[i].getWidth()/2-pic.getWidth()/2));pic.setTop((float)(shps[i].getStartPoint().getY()));
						pic.select(false);
						System.gc();
						nf.delete();
					}else{
						// A shape that could not be turned stays.
						shps[i]=null;
					}
			}
			for(int j=shps.length-1;j>=0;j--){if(shps[j]!=null){shps[j].delete();}}
			File of=new File(opath);of.delete();
		}else{mbox("请选中对象");}
	}
	void shpCutPic(){
		//形状裁图
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		// At least two shapes are needed; the first selected shape is treated as the base image
		// and each of the others receives the part of it lying under its bounds.
		if(shps.length>1){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			sl.getShapes().unSelect();
			String opath=workbook.getAbsolutePath()+"_shpcutpic_temp"+".png";
			String npath=workbook.getAbsolutePath()+"_shpcutpic_ntemp"+".png";
			Shape oshp=shps[0];
			oshp.saveAs(opath);
			for(int i=1;i<shps.length;i++){
					// Each target starts from a fresh copy of the base image laid exactly over the
					// base, so crops for one target do not affect the next.
					Shape opic=sl.getShapes().addPicture(opath);
					opic.setWidth(oshp.getWidth());opic.setHeight(oshp.getHeight());
					opic.setLeft((float)oshp.getStartPoint().getX());
					opic.setTop((float)oshp.getStartPoint().getY());
					// Crop amounts are offsets in pixels converted to points; a target starting 50
					// pixels right of the copy's left edge crops pixelToPoint(50) from the left.
					float cl=Utilities.pixelToPoint((float)(shps[i].getStartPoint().getX()-opic.getStartPoint().getX()));
					opic.getPictureFormat().setCropLeft(cl);
					// The left edge after the left crop is kept so the copy can be put back there
					// after the width change and the flip below move it.
					double nleft=opic.getStartPoint().getX();
					float cr=Utilities.pixelToPoint((float)(opic.getEndPoint().getX()-shps[i].getEndPoint().getX()));
					double nwidth=opic.getWidth();
					opic.getPictureFormat().setCropRight(cr);
					// The width is reduced by the right crop converted back to pixels, so the
					// copy's right edge meets the target's right edge.
					opic.setWidth(nwidth-Utilities.pointToPixel(cr));
					//翻转
					opic.flipHorizontal();
					opic.setLeft((float)nleft);
					// Top and bottom crops are measured from the copy's current position, after
					// the horizontal work is done.
					float ct=Utilities.pixelToPoint((float)(shps[i].getStartPoint().getY()-opic.getStartPoint().getY()));
					opic.getPictureFormat().setCropTop(ct);
					float cb=Utilities.pixelToPoint((float)(opic.getEndPoint().getY()-shps[i].getEndPoint().getY()));
					opic.getPictureFormat().setCropBottom(cb);
					//截取完毕,保存为新文件,填充到形状上
					opic.saveAs(npath);
					opic.delete();
					FillAttribute fill=shps[i].getFillAttribute();
					fill.setFillType(3);
					fill.getPictureAttribute().setPath(npath);
					shps[i].setFillAttribute(fill);
					shps[i].select(false);
					// The workbook is saved on each pass, before npath is overwritten by the next
					// target's crop.
					workbook.save();opic=null;
			}
			oshp=null;System.gc();
			File of=new File(opath);of.delete();
			of=new File(npath);of.delete();
		}else{mbox("请选中至少2个对象，底图位于所选对象的底层");}
	}
	void shpGetPixel(){
		//形状取像素
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		if(shps.length>1){
			Shape oshp=shps[0];
			// Only an unrotated base is read, since the pixel offsets below assume the base's
			// edges are axis-aligned.
			if(oshp.getRotateAngle()==0){//倾斜取不准
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			sl.getShapes().unSelect();
			String opath=workbook.getAbsolutePath()+"_shpGetPixel_temp"+".png";
			oshp.saveAs(opath);
			for(int i=1;i<shps.length;i++){//从形状中心取像素
				Shape nshp=shps[i];
				// The sample point is the target's centre relative to the base's top-left, cut to
				// int; a 40x20 target at (200,100) over a base at (100,50) gives mw=120, mh=60.
				int mw=(int)(nshp.getStartPoint().getX()+nshp.getWidth()/2-oshp.getStartPoint().getX());
				int mh=(int)(nshp.getStartPoint().getY()+nshp.getHeight()/2-oshp.getStartPoint().getY());
				// A centre outside the base marks the target with -1 and leaves it unchanged.
				if(mw<0||mw>=oshp.getWidth()||mh<0||mh>=oshp.getHeight()){mw=-1;mh=-1;}
				if(mw!=-1&&mh!=-1){
					int[] ncol=pm.getPointColor(oshp, opath, mw, mh);
					FillAttribute fa=new FillAttribute();
					fa.setFillType(-1);
					// The first returned value is used as a 0-255 level and the next three as RGB
					// for Color, which throws if any is outside 0-255; a level of 0 sets no
					// colour.
					if(ncol[0]!=0){fa.setTexture(new Color(ncol[1],ncol[2],ncol[3]));}
					// The level maps to transparency as 100 - level*100/255 in integer maths: 255
					// gives 0, 128 gives 50, 0 gives 100.
					fa.setTransValue(100-ncol[0]*100/255);
					shps[i].setFillAttribute(fa);
				}
			}
			File of=new File(opath);of.delete();
			}else{mbox("背景图请勿旋转");}
		}else{mbox("请选中至少2个对象，底图位于所选对象的底层");}
	}
	void Slide2Pic(){
		/*
		 * 页面到图片
		 */
		workbook=Application.getWorkbooks().getActiveWorkbook();
		SlideRange sls=workbook.getPresentations().getActivePresentation().getSelectedRange();
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		// Slides must be selected with no shape selected; a selected shape blocks export even when
		// slides are selected.
		if(sls.getAllSlides().length>0&&shps.length==0){
			double pw=Utilities.pointToPixel((float)workbook.getPresentations().getActivePresentation().getPageSetup().getPageWidth());
			double ph=Utilities.pointToPixel((float)workbook.getPresentations().getActivePresentation().getPageSetup().getPageHeight());
			// ".pptx" is removed before ".ppt"; the other order would leave a stray "x". Both
			// replace every match in the name, not only the extension.
			String opath=workbook.getPresentations().getActivePresentation().getName().replace(".pptx", "").replace(".ppt", "");
			String fpath=workbook.getAbsolutePath().replace(".pptx", "").replace(".ppt", "")+" 的幻灯片"+System.getProperty("file.separator");
			File file=new File(fpath);
			// mkdir creates only the last folder level, which is enough because the parent is the
			// workbook's own folder.
			if(!file.exists()){	file.mkdir();}
			    String os=System.getProperty("os.name");
				// On Windows each slide is exported directly at page size in pixels and named by
				// its slide index.
				if(os.indexOf("Windows")!=-1){//使用JPG导图
					for(int i=0;i<sls.getAllSlides().length;i++){
						Slide sl=sls.getAllSlides()[i];
						String np=fpath+opath+" 第"+sl.getSlideIndex()+"页"+".jpg";
						sl.export(np, "jpg", (int)pw, (int)ph);
					}
				}else if(os.endsWith("Linux")){
					for(int i=0;i<sls.getAllSlides().length;i++){
						Slide sl=sls.getAllSlides()[i];
						String op=fpath+opath+" 第"+sl.getSlideIndex()+"页_tmp"+".jpg";
						String np=fpath+opath+" 第"+sl.getSlideIndex()+"页"+".jpg";
						sl.export(op, "jpg", (int)pw, (int)ph);
						//裁去4像素
						pm.cutpiclt(op,np,4);
						file=new File(op);file.delete();
					}
				}
				// The output folder is opened for the user; failure to open it is only printed.
				try {
					Desktop.getDesktop().open(new File(fpath));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}else{mbox("请选中要导出的幻灯片");}
	}
	void JigsawFast(){
		/*
		 * 快捷拼图
		 */
		workbook=Application.getWorkbooks().getActiveWorkbook();
		SlideRange sls=workbook.getPresentations().getActivePresentation().getSelectedRange();
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		if(sls.getAllSlides().length>0&&shps.length==0){
			double pw=Utilities.pointToPixel((float)workbook.getPresentations().getActivePresentation().getPageSetup().getPageWidth());
			double ph=Utilities.pointToPixel((float)workbook.getPresentations().getActivePresentation().getPageSetup().getPageHeight());
			String opath=workbook.getPresentations().getActivePresentation().getName().replace(".pptx", "").replace(".ppt", "");
			String fpath=workbook.getAbsolutePath().replace(".pptx", "").replace(".ppt", "")+" 的幻灯片"+System.getProperty("file.separator");
			File file=new File(fpath);
			if(!file.exists()){	file.mkdir();}
			    String os=System.getProperty("os.name");
			    // The combined file is named by the first and last selected slide indices, for
			    // example pages 2-5.
			    File nfile=new File(fpath+opath+" 第"+sls.getAllSlides()[0].getSlideIndex()+"-"+sls.getAllSlides()[sls.getAllSlides().length-1].getSlideIndex()+"页"+".jpg");
			    File of=null;
				if(os.indexOf("Windows")!=-1){//使用JPG导图
					// The canvas is one page wide and one page high per slide, with no alpha
					// channel, so ImageIO can write it as JPG; 3 slides of 1280x720 give
					// 1280x2160.
					BufferedImage fullimg = new BufferedImage((int)pw,(int)ph*sls.getAllSlides().length,BufferedImage.TYPE_INT_RGB);
					for(int i=0;i<sls.getAllSlides().length;i++){
						Slide sl=sls.getAllSlides()[i];
						sl.export(fpath+opath+" 第"+sl.getSlideIndex()+"页"+".jpg", "jpg", (int)pw, (int)ph);
						// Each slide is exported, merged into the canvas at position i, and the
						// whole canvas is rewritten to the combined file on every pass; the
						// single-slide file is then deleted.
						fullimg=pm.unionPic(fullimg,fpath+opath+" 第"+sl.getSlideIndex()+"页"+".jpg",i);
						try {
							ImageIO.write(fullimg, "jpg", nfile);
							of=new File(fpath+opath+" 第"+sl.getSlideIndex()+"页"+".jpg");of.delete();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					fullimg.flush();
				}else if(os.endsWith("Linux")){
					// The Linux canvas is 4 pixels smaller each way per page to match the cut
					// below; 3 slides of 1280x720 give 1276x2148.
					BufferedImage fullimg = new BufferedImage((int)pw-4,(int)(ph-4)*sls.getAllSlides().length,BufferedImage.TYPE_INT_RGB);
					for(int i=0;i<sls.getAllSlides().length;i++){
						Slide sl=sls.getAllSlides()[i];
						String op=fpath+opath+" 第"+sl.getSlideIndex()+"页_tmp"+".jpg";
						String np=fpath+opath+" 第"+sl.getSlideIndex()+"页"+".jpg";
						sl.export(op, "jpg", (int)pw, (int)ph);
						//裁去4像素
						pm.cutpiclt(op,np,4);
						file=new File(op);file.delete();
						fullimg=pm.unionPic(fullimg,np,i);
						try {
							ImageIO.write(fullimg, "jpg", nfile);
							of=new File(fpath+opath+" 第"+sl.getSlideIndex()+"页"+".jpg");of.delete();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					fullimg.flush();
				}
				try {
					Desktop.getDesktop().open(new File(fpath));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}else{mbox("请选中要导出的幻灯片");}
	}
	/**
	 * Same steps as ToPic except the temp file uses a .jpg path.
	 */
	void ToJPG(){
		workbook=Application.getWorkbooks().getActiveWorkbook();
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		if(shps.length>0){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			String path=workbook.getAbsolutePath()+"_temp"+".jpg";
			sl.getShapes().unSelect();
			for(int i=0;i<shps.length;i++){
				shps[i].saveAs(path);
				Shape pic=sl.getShapes().addPicture(path);
				pic.setLeft((float)(shps[i].getStartPoint().getX()+shps[i].getWidth()/2-pic.getWidth()/2));
				pic.setTop((float)(shps[i].getStartPoint().getY()+shps[i].getHeight()/2-pic.getHeight()/2));
				pic.select(false);
			}
			System.gc();
			File temp=new File(path);temp.delete();
			for(int i=shps.length-1;i>=0;i--){shps[i].delete();}
		}else{mbox("请选中对象");}
	}
	void exportPNG(){
		workbook=Application.getWorkbooks().getActiveWorkbook();
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		SlideRange sls=workbook.getPresentations().getActivePresentation().getSelectedRange();
		// Selected shapes take priority: each is saved into the export folder as
		// name_slideIndex_shapeName_n.png, where the 1-based n keeps shapes that share a name
		// apart.
		if(shps.length>0){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			String opath=workbook.getPresentations().getActivePresentation().getName().replace(".pptx", "").replace(".ppt", "");
			String fpath=workbook.getAbsolutePath().replace(".pptx", "").replace(".ppt", "")+" 导出的图片"+System.getProperty("file.separator");
			File file=new File(fpath);
			if(!file.exists()){	file.mkdir();}
			for(int i=0;i<shps.length;i++){
				String path=fpath+opath+"_"+sl.getSlideIndex()+"_"+shps[i].getName()+"_"+(i+1)+".png";
				shps[i].saveAs(path);
			}
			try {
				Desktop.getDesktop().open(new File(fpath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}else if(sls.getAllSlides().length>1){
			String opath=workbook.getPresentations().getActivePresentation().getName().replace(".pptx", "").replace(".ppt", "");
			String fpath=workbook.getAbsolutePath().replace(".pptx", "").replace(".ppt", "")+" 导出的图片"+System.getProperty("file.separator");
			File file=new File(fpath);
			if(!file.exists()){	file.mkdir();}
			int cnt=0;
			for(int i=0;i<sls.getAllSlides().length;i++){
				Slide sl=sls.getAllSlides()[i];
				// Every shape on each slide is tried; one that throws is skipped silently, and cnt
				// counts only successful saves.
				PgShape[] ashps=sls.getAllSlides()[i].getShapes().getAllShapes();
				for(int j=0;j<ashps.length;j++){
					try{
						String path=fpath+opath+"_"+sl.getSlideIndex()+"_"+ashps[j].getName()+"_"+(j+1)+".png";
						ashps[j].saveAs(path);cnt++;
					}catch(Throwable e){}
				}
			}
			// The count dialog and folder open happen only if at least one shape was saved.
			if(cnt>0){
				mbox("已导出 "+cnt+" 个对象为PNG图片");
				try {
					Desktop.getDesktop().open(new File(fpath));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}else{mbox("请选中对象或多张幻灯片");}
	}
	/**
	 * Mirrors exportPNG with .jpg file names and the JPG count message.
	 */
	void exportJPG(){
		workbook=Application.getWorkbooks().getActiveWorkbook();
		Shape[] shps=workbook.getActiveShapes().getSelectedShape();
		SlideRange sls=workbook.getPresentations().getActivePresentation().getSelectedRange();
		if(shps.length>0){
			Slide sl=workbook.getPresentations().getActivePresentation().getActiveSlide();
			String opath=workbook.getPresentations().getActivePresentation().getName().replace(".pptx", "").replace(".ppt", "");
			String fpath=workbook.getAbsolutePath().replace(".pptx", "").replace(".ppt", "")+" 导出的图片"+System.getProperty("file.separator");
			File file=new File(fpath);
			if(!file.exists()){	file.mkdir();}
			for(int i=0;i<shps.length;i++){
				String path=fpath+opath+"_"+sl.getSlideIndex()+"_"+shps[i].getName()+"_"+(i+1)+".jpg";
				shps[i].saveAs(path);
			}
			try {
				Desktop.getDesktop().open(new File(fpath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}else if(sls.getAllSlides().length>1){
			String opath=workbook.getPresentations().getActivePresentation().getName().replace(".pptx", "").replace(".ppt", "");
			String fpath=workbook.getAbsolutePath().replace(".pptx", "").replace(".ppt", "")+" 导出的图片"+System.getProperty("file.separator");
			File file=new File(fpath);
			if(!file.exists()){	file.mkdir();}
			int cnt=0;
			for(int i=0;i<sls.getAllSlides().length;i++){
				Slide sl=sls.getAllSlides()[i];
				PgShape[] ashps=sls.getAllSlides()[i].getShapes().getAllShapes();
				for(int j=0;j<ashps.length;j++){
					try{
						String path=fpath+opath+"_"+sl.getSlideIndex()+"_"+ashps[j].getName()+"_"+(j+1)+".jpg";
						ashps[j].saveAs(path);cnt++;
					}catch(Throwable e){}
				}
			}
			if(cnt>0){
				mbox("已导出 "+cnt+" 个对象为JPG图片");
				try {
					Desktop.getDesktop().open(new File(fpath));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}else{mbox("请选中对象或多张幻灯片");}
	}
}
