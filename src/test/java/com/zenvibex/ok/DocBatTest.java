/*
 * Checks the document-level buttons: saving the selected slides as a copy, converting presentation
 * files named on standard input to PDF, and a diagnostic button that prints a fill scheme index.
 * PDF page counts are read with PDFBox.
 */
package com.zenvibex.ok;

import static com.zenvibex.ok.Docs.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import application.Application;
import application.workbooks.Workbook;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;

class DocBatTest {

	int slides(String path) {
		// Opens the file at path as a workbook and counts the slides of its active presentation.
		return Application.getWorkbooks().openWorkbook(path).getPresentations().getActivePresentation().getSlides()
				.getCount();
	}

	@Test
	void selectedSlidesAreSavedAsACopy() throws Exception {
		// Slides 1 and 2 of three are selected, counting from 0. The notes on slide 1 show which
		// slide comes first in the copy.
		Docs.open(3).selectedSlides = Arrays.asList(1, 2);
		Docs.slide(1).notes.get(1).getShapeText().insertText("第二页");
		Workbook wb = Docs.wb;
		String deck = wb.getAbsolutePath();
		Docs.answer("截取页面", JOptionPane.NO_OPTION);
		click("截取页面");
		assertFalse(new File(deck.replace("deck", "deck_1")).exists());
		Docs.answer("截取页面", JOptionPane.YES_OPTION);
		click("截取页面");
		Workbook copy = Application.getWorkbooks().getActiveWorkbook();
		assertEquals(deck.replace("deck", "deck_1"), copy.getAbsolutePath());
		// After Yes, the active workbook is expected to be the same Workbook object as before, now
		// at the deck_1.pptx path.
		assertEquals(wb, copy);
		assertEquals("第二页", copy.getPresentations().getActivePresentation().slides.get(0).getNotesPageText());
		assertEquals(2, slides(copy.getAbsolutePath()));
		assertEquals(3, slides(deck));
		// A blank, never-saved workbook triggers the save-first prompt.
		Application.getWorkbooks().add(Workbook.blank());
		assertEquals("请先保存当前文档", click("截取页面"));
	}

	String convert(String label, String... files) throws Exception {
		InputStream in = System.in;
		// The paths are fed in as standard input, one per line. The real input is restored in
		// finally so later tests are unaffected.
		System.setIn(new ByteArrayInputStream(String.join("\n", files).getBytes(StandardCharsets.UTF_8)));
		try {
			return click(label);
		} finally {
			System.setIn(in);
		}
	}

	int pages(String pdf) throws Exception {
		try (PDDocument doc = Loader.loadPDF(new File(pdf))) {
			return doc.getNumberOfPages();
		}
	}

	@Test
	void presentationsBecomePdfs() throws Exception {
		Docs.open(2);
		String a = Docs.wb.getAbsolutePath();
		Docs.open(1);
		String b = Docs.wb.getAbsolutePath();
		String ppt = b.replace(".pptx", ".ppt");
		Docs.wb.saveAs(ppt);
		// Of the six entries only a and b are counted. The missing file, the .ppt, the empty line
		// and the repeat are not converted.
		String out = convert("PPTX转PDF", a, b, b.replace("deck", "missing"), ppt, "", a);
		assertEquals("请选中要转换的文稿\n已转换 2 个演示文稿为PDF，新文件与原文件在同一文件夹中，请自行前往查看", out);
		assertEquals(2, pages(a.replace(".pptx", ".pdf")));
		new File(b.replace(".pptx", ".pdf")).delete();
		out = convert("PPT转PDF", a, ppt);
		assertEquals(1, pages(ppt.replace(".ppt", ".pdf")));
		assertEquals("请选中要转换的文稿\n已转换 1 个演示文稿为PDF，新文件与原文件在同一文件夹中，请自行前往查看", out);
		assertEquals("请选中要转换的文稿", convert("PPTX转PDF"));
	}

	@Test
	void testShowsTheFillSchemeIndex() throws Exception {
		Docs.open(1);
		Docs.rect(0, 0, 10, 10, null);
		Docs.rect(0, 0, 10, 10, Color.RED);
		// The first selected shape has a scheme colour and prints "4". When only the red rectangle
		// is left selected, the button prints "-1".
		assertEquals("4", click("测试"));
		Docs.shapes()[0].unSelect();
		assertEquals("-1", click("测试"));
	}
}
