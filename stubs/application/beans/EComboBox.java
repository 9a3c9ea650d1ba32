// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.beans;

import javax.swing.JComboBox;

/** A plain Swing combo box of the given items. */
public class EComboBox extends JComboBox<String> {

	public EComboBox(String[] items) {
		super(items);
	}

	/** The selected item itself, the same String object that was put in. */
	public String getSelectedText() {
		return (String) getSelectedItem();
	}
}
