// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.beans;

import javax.swing.JCheckBox;

/** The host's control is a plain Swing JCheckBox here. */
public class ECheckBox extends JCheckBox {
}
