/*
 * Starts the add-in in two ways: okmain.main on an application with no open workbook, and
 * ExampleHost.run on a copied sample file. The run helper must return 0 for a known button and 2
 * for an unknown one.
 */
package com.zenvibex.ok;

import static org.junit.jupiter.api.Assertions.assertEquals;

import application.Application;
import application.workbooks.Workbook;
import application.workbooks.workbook.shapes.Shape;

import host.ExampleHost;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void okmainOpensABlankPresentation() throws Exception {
		// All open workbooks are closed first, so main has to create the blank presentation
		// itself.
		while (Application.getWorkbooks().getActiveWorkbook() != null) {
			Application.getWorkbooks().getActiveWorkbook().close();
		}
		okmain.main(new String[0]);
		Workbook wb = Application.getWorkbooks().getActiveWorkbook();
		assertEquals(1, wb.getPresentations().getActivePresentation().getSlides().getCount());
	}

	@Test
	void exampleHostClicksAButtonOnTheSampleAndSaves() throws Exception {
		Path doc = Files.createTempDirectory("ok").resolve("sample.pptx");
		// The sample is copied to a temporary folder, so the checked-in file is not modified.
		Files.copy(new File("examples/sample.pptx").toPath(), doc, StandardCopyOption.REPLACE_EXISTING);
		assertEquals(0, ExampleHost.run(doc.toString(), "一键转图"));
		Docs.wb = Application.getWorkbooks().openWorkbook(doc.toString());
		String types = "";
		for (Shape s : Docs.shapes()) {
			types += s.getObjectType() + "@" + s.getStartPoint().getX() + " ";
		}
		// Lists each shape's object type and left as saved after the conversion.
		assertEquals("36@80.0 1@520.0 0@80.0 0@320.0 0@760.0 ", types);
		assertEquals(2, ExampleHost.run(doc.toString(), "没有的按钮"));
	}
}
