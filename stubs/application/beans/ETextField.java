// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.beans;

import javax.swing.JTextField;

/** The host's control is a plain Swing JTextField here. */
public class ETextField extends JTextField {
}
