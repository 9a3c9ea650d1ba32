// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.style.fill;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/** A picture: the file it is to be read from, then its pixels as a base64 PNG. */
public class PictureAttribute {

	public String path;
	public String data;
	private transient BufferedImage image;

	public void setPath(String p) {
		path = p;
	}

	/** Reads the picture file at once, since callers delete it. */
	public void load() {
		try {
			BufferedImage img = ImageIO.read(new File(path));
			if (img == null) {
				throw new IllegalArgumentException("not a picture: " + path);
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			data = Base64.getEncoder().encodeToString(png.toByteArray());
			path = null;
			image = null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The pixels; null for none. */
	public BufferedImage image() {
		if (image == null && data != null) {
			try {
				image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return image;
	}
}
