// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JColorChooser;

/** The host's dialogs: messages go to standard output, the open dialog reads standard input. */
public class Dialogs {

	public void showMessageDialog(String message) {
		System.out.println(message);
	}

	/** Prints the title, then takes file paths from standard input, one a line, up to an empty line. */
	public String[] showOpenDialog(Component parent, String title, String ext, String desc, boolean multi) {
		System.out.println(title);
		List<String> files = new ArrayList<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			for (String line = in.readLine(); line != null && !line.trim().isEmpty(); line = in.readLine()) {
				if (line.trim().endsWith("." + ext) && (multi || files.isEmpty())) {
					files.add(line.trim());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return files.toArray(new String[0]);
	}

	/** Swing's colour chooser; null when it is cancelled. */
	public Color showColorDialog(Component parent) {
		return JColorChooser.showDialog(parent, "颜色", Color.WHITE);
	}
}
