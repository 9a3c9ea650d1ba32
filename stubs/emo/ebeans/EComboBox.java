// Stand-in for the host presentation program's plug-in API; not the host's own code.
package emo.ebeans;

import javax.swing.JComboBox;

/** A plain Swing combo box whose model the caller sets. */
public class EComboBox extends JComboBox<String> {

	/** The selected item itself, the same String object that was put in. */
	public String getSelectedText() {
		return (String) getSelectedItem();
	}
}
