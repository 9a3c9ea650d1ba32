// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook;

/** The permissions of a PDF; this stand-in only records them. */
public class PDFAttribute {

	public boolean modifyEnable;
	public boolean copyEnable;

	public void setModifyEnable(boolean enable) {
		modifyEnable = enable;
	}

	public void setCopyEnable(boolean enable) {
		copyEnable = enable;
	}
}
