// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.beans;

import javax.swing.JRadioButton;

/** The host's control is a plain Swing JRadioButton here. */
public class ERadioButton extends JRadioButton {
}
