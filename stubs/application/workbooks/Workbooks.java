// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The open documents; the last one activated is the active one. */
public class Workbooks {

	private final List<Workbook> open = new ArrayList<>();
	private Workbook active;

	public Workbook getActiveWorkbook() {
		return active;
	}

	/** Reads a document file and makes it active; throws on a missing or foreign file. */
	public Workbook openWorkbook(String path) {
		return add(Workbook.read(path));
	}

	public Workbook getWorkbook(String path) {
		for (Workbook wb : open) {
			if (new File(path).getAbsolutePath().equals(wb.getAbsolutePath())) {
				return wb;
			}
		}
		return null;
	}

	public Workbook add(Workbook wb) {
		wb.workbooks = this;
		open.add(wb);
		active = wb;
		return wb;
	}

	void activate(Workbook wb) {
		active = wb;
	}

	void close(Workbook wb) {
		open.remove(wb);
		if (active == wb) {
			active = open.isEmpty() ? null : open.get(open.size() - 1);
		}
	}
}
