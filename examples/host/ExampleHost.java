// Example host: does the host program's part for one button click, and no more.
package host;

import application.Application;
import application.workbooks.Workbook;

import com.zenvibex.ok.okmain;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Usage: ExampleHost DOCUMENT LABEL. Starts the plug-in, opens the document, clicks the button of
 * that label, waits until the windows it opened are closed and saves the document.
 */
public class ExampleHost {

	public static void main(String[] args) throws Exception {
		System.exit(run(args[0], args[1]));
	}

	public static int run(String document, String label) throws Exception {
		okmain.main(new String[0]);
		Workbook wb = Application.getWorkbooks().openWorkbook(document);
		List<Window> before = Arrays.asList(Window.getWindows());
		if (!click(label)) {
			System.out.println("没有这个按钮：" + label);
			return 2;
		}
		for (boolean open = true; open; Thread.sleep(200)) {
			open = false;
			for (Window w : Window.getWindows()) {
				open |= w.isShowing() && !before.contains(w);
			}
		}
		wb.save();
		return 0;
	}

	/** Creates the action of the label's button and fires it with the label on the event thread. */
	public static boolean click(String label) throws Exception {
		BufferedReader list = new BufferedReader(new InputStreamReader(
				ExampleHost.class.getResourceAsStream("/ok-buttons.txt"), StandardCharsets.UTF_8));
		for (String line = list.readLine(); line != null; line = list.readLine()) {
			String[] button = line.split("\t");
			if (button[0].equals(label)) {
				AbstractAction action = (AbstractAction) Class.forName(button[1]).getDeclaredConstructor().newInstance();
				SwingUtilities.invokeAndWait(() -> action.actionPerformed(
						new ActionEvent(action, ActionEvent.ACTION_PERFORMED, label)));
				return true;
			}
		}
		return false;
	}
}
