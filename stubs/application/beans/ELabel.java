// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.beans;

import javax.swing.JLabel;

/** The host's control is a plain Swing JLabel here. */
public class ELabel extends JLabel {

	public ELabel(String text) {
		super(text);
	}
}
