/*
 * Runs one of four document tasks, chosen by the action command of the triggering event. The first
 * copies the active presentation to a new file next to it, removes every slide that was not
 * selected, reopens the original and opens the output folder. The next two convert user-chosen
 * .pptx or .ppt files to PDF and report how many succeeded. The last shows the fill scheme index
 * of the first selected shape. The field wb is reassigned to the active workbook by the
 * slide-extraction and shape tasks each time they run.
 */
package com.zenvibex.ok;

import application.Application;
import application.workbooks.Workbook;
import application.workbooks.workbook.PDFAttribute;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.presentations.presentation.SlideRange;
import application.workbooks.workbook.presentations.presentation.Slides;
import application.workbooks.workbook.shapes.Shape;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * @comments:文档处理
 */
public class docBat extends AbstractAction {

	/**
	 * The active workbook, fetched again by pickUpSlides and test2; after saveAs in pickUpSlides
	 * it is the workbook that saves the trimmed copy.
	 */
	Workbook wb;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// An action command that matches none of the four strings does nothing.
		String btname = e.getActionCommand();
		
		if (btname.equals("截取页面")) {
			
			pickUpSlides();
						
		} else if (btname.equals("PPTX转PDF")) {
			
			pptx2Pdf();
						
		} else if (btname.equals("PPT转PDF")) {
			
			ppt2Pdf();
						
		} else if (btname.equals("测试")) {
			
			test2();
						
		}
		
	}
	
	private void mbox(String message) {
		Application.getDialogs().showMessageDialog(message);
	}
	
	/*
	 * 截取当前PPT页面至新文档保存
	 */
	void pickUpSlides(){
		
		wb = Application.getWorkbooks().getActiveWorkbook();
		
		// The task continues only when the workbook reports itself saved; otherwise only the
		// message in the else branch is shown.
		if (wb.isSaved()) { //防范意外，增加提示
			
			int n = JOptionPane.showConfirmDialog(null, 
					"请确认当前文档已保存，否则会丢失未保存的数据！点“是”继续执行，点“否”不做处理。",
							"截取页面", JOptionPane.YES_NO_OPTION);
			
	        // Answering no or closing the dialog leaves both documents untouched.
	        if (n == JOptionPane.YES_OPTION) {
	        	
		        //取当前选中页面
				SlideRange sr = wb.getPresentations().getActivePresentation().getSelectedRange();
				
				// An empty selection ends the task silently.
				if (sr.getAllSlides().length > 0) {
					
					String opath = wb.getAbsolutePath();
					
					// For example, deck.pptx gives deck_1.pptx, and deck.ppt also gives
					// deck_1.pptx.
					String path = opath.replace(".pptx", "").replace(".ppt", "") + "_1.pptx";
					
					Slide[] sls = sr.getAllSlides();
					
					// The selected slide numbers are stored as plain ints before saveAs, so they
					// can be matched against the slides of the saved copy.
					int[] ins = new int[sls.length];
					
					for (int i=0; i<sls.length; i++) {
						ins[i] = sls[i].getSlideIndex();
					}
					
					wb.saveAs(path); //另存
					
					Slides ss = wb.getPresentations().getActivePresentation().getSlides();
					
					Slide[] asl = ss.getAllSlides(); //全部页面
					
					// The walk runs from the last slide to the first, so removing a slide never
					// shifts the indices of slides not yet checked; with five slides and {2,4}
					// selected, it removes 5, 3 and 1.
					for (int i=asl.length-1; i>=0; i--) {
						
						int dif = 0;
						
						// dif counts the selected indices that differ from this slide's index, so
						// it reaches ins.length only when the slide was not selected.
						for (int j=ins.length-1; j>=0; j--) {
							if (ins[j] != asl[i].getSlideIndex()) {
								dif++; //每个不相等计一次
							}
						}
						
						if (dif == ins.length) { //不相等数等于目标数则移除该页
							wb.getPresentations().getActivePresentation().removeSlide(asl[i].getSlideIndex());
						}
					}
					
					// Writes the trimmed slide set to the _1 file.
					wb.save();	
					
					//重新打开原文档，并激活新文档
					Application.getWorkbooks().openWorkbook(opath);
					// The original is reopened on the line above; the extracted copy is then
					// brought to the front.
					Application.getWorkbooks().getWorkbook(path).activate();
					
					//回看产出文档
					try {
						// Opens the folder that holds the new file in the system file browser; a
						// failure is only printed.
						Desktop.getDesktop().open(new File(new File(path).getParent()));
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
	        }
			
		} else {
			mbox("请先保存当前文档");
		}
		
	}
	
	/*
	 * 文档格式由PPTX批量转PDF
	 */
	void pptx2Pdf(){
		
		// Nothing happens if the dialog returns no paths.
		String[] result = Application.getDialogs().showOpenDialog(null, "请选中要转换的文稿", 
				"pptx", "演示文稿", true);
		
		if (result.length > 0) { //有效返回
			// n counts only files whose PDF save and close both finished without throwing.
			int n=0; //成功数
			
			for (int i=0; i<result.length; i++) {
				
				Workbook nb = null;
				try {
					
					nb = Application.getWorkbooks().openWorkbook(result[i]);
										
					//保存PDF
					PDFAttribute attr = nb.getPDFAttribute();
					attr.setModifyEnable(true);
					attr.setCopyEnable(true);
					
					// For example, deck.pptx is saved as deck.pdf in the same folder.
					nb.saveAsPDF(result[i].replace(".pptx", "") + ".pdf", attr);
					
					nb.close(); //关闭释放资源
					
					n++; //计数成功
					
				} catch (Throwable e) {
					// A workbook that opened is closed even when its conversion failed.
					if (nb != null) {
						nb.close();
					}
				}
				
			}
			
			mbox("已转换 " + n + " 个演示文稿为PDF，新文件与原文件在同一文件夹中，请自行前往查看");
		}
			
	}
	
	/*
	 * 文档格式由PPT批量转PDF
	 */
	void ppt2Pdf(){
		
		String[] result = Application.getDialogs().showOpenDialog(null, "请选中要转换的文稿", 
				"ppt", "演示文稿", true);
		
		if (result.length > 0) { //有效返回
			int n=0; //成功数
			
			for (int i=0; i<result.length; i++) {
				
				Workbook nb = null;
				try {
					
					nb = Application.getWorkbooks().openWorkbook(result[i]);
										
					//保存PDF
					PDFAttribute attr = nb.getPDFAttribute();
					attr.setModifyEnable(true);
					attr.setCopyEnable(true);
					
					// For example, deck.ppt is saved as deck.pdf.
					nb.saveAsPDF(result[i].replace(".ppt", "") + ".pdf", attr);
					
					nb.close(); //关闭释放资源
					
					n++; //计数成功
					
				} catch (Throwable e) {
					// A workbook that opened is closed even when its conversion failed.
					if (nb != null) {
						nb.close();
					}
				}
				
			}
			
			mbox("已转换 " + n + " 个演示文稿为PDF，新文件与原文件在同一文件夹中，请自行前往查看");
		}
			
	}

		
	/**
	 * Shows the fill scheme index of the first selected shape, or asks for a selection when none
	 * exists.
	 */
	void test2(){
		
		wb = Application.getWorkbooks().getActiveWorkbook();
		
		//选中的对象
		Shape[] shps = wb.getActiveShapes().getSelectedShape();
		if (shps.length == 0) {
			mbox("请选中对象");
			return;
		}
		
		Shape s1 = shps[0];
		
		mbox(String.valueOf(s1.getFillAttribute().getSchemeIndex()));
	}

}
