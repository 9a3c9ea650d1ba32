// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application;

import application.workbooks.Workbook;
import application.workbooks.Workbooks;

/** The one application: its open documents and its dialogs. */
public class Application {

	private static final Application INSTANCE = new Application();
	private static final Workbooks WORKBOOKS = new Workbooks();
	private static final Dialogs DIALOGS = new Dialogs();

	public static Application getApplicationInstance() {
		return INSTANCE;
	}

	/** Product 2 is the presentation program; it opens a blank document when none is open. */
	public static void gotoProduct(int product) {
		if (product == 2 && WORKBOOKS.getActiveWorkbook() == null) {
			WORKBOOKS.add(Workbook.blank());
		}
	}

	public static Workbooks getWorkbooks() {
		return WORKBOOKS;
	}

	public static Dialogs getDialogs() {
		return DIALOGS;
	}
}
