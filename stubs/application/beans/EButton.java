// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.beans;

import javax.swing.JButton;

/** The host's control is a plain Swing JButton here. */
public class EButton extends JButton {

	public EButton(String text) {
		super(text);
	}
}
