// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.shapes;

import application.util.Utilities;
import application.workbooks.Workbook;
import application.workbooks.workbook.presentations.presentation.Slide;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShape;
import application.workbooks.workbook.presentations.presentation.slide.pgshapes.PgShapes;
import application.workbooks.workbook.style.fill.FillAttribute;
import application.workbooks.workbook.style.fill.GradientAttribute;
import application.workbooks.workbook.style.font.FontAttribute;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A shape of a document, geometry in pixels. Object types: 0 picture, 1 autoshape (type 1
 * rectangle, 9 oval, 20 line), 5/6 media, 7 text box, 13 chart, 21 organisation chart, 22 group,
 * 36 placeholder.
 */
public class Shape {

	public int objectType = 1;
	public int type = 1;
	/** The placeholder type of object type 36; 0 is the title. */
	public int placeholder = -1;
	public String name = "";
	public String hyperlink;
	public double left;
	public double top;
	public double width;
	public double height;
	public double angle;
	public boolean lockRatio;
	public boolean flipped;
	public boolean selected;
	/** A line that runs from the bottom left to the top right of its box. */
	public boolean rising;
	public FillAttribute fill = new FillAttribute();
	public LineFormat line = new LineFormat();
	public ShadowFormat shadow = new ShadowFormat();
	public TextFrame frame = new TextFrame();
	public ShapeText text = new ShapeText();
	/** The picture of object type 0. */
	public PictureFormat picture;
	/** The shapes of object type 22, placed on the slide. */
	public List<PgShape> children;
	private transient Slide slide;
	private transient List<PgShape> owner;

	/** Ties the shape to its slide and to the list that holds it. */
	public void link(Slide sl, List<PgShape> list) {
		slide = sl;
		owner = list;
		text.normalize();
		if (picture != null) {
			picture.shape = this;
		}
		if (children != null) {
			for (PgShape c : children) {
				c.link(sl, children);
			}
		}
	}

	public Point2D getStartPoint() {
		return new Point2D.Double(left, top);
	}

	public Point2D getEndPoint() {
		return new Point2D.Double(left + width, top + height);
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/** With the aspect ratio locked, the height follows in proportion. */
	public void setWidth(double w) {
		if (lockRatio && width != 0) {
			height = height * w / width;
		}
		width = w;
	}

	public void setHeight(double h) {
		if (lockRatio && height != 0) {
			width = width * h / height;
		}
		height = h;
	}

	public void setLeft(float x) {
		move(x - left, 0);
	}

	public void setTop(float y) {
		move(0, y - top);
	}

	private void move(double dx, double dy) {
		left += dx;
		top += dy;
		if (children != null) {
			for (PgShape c : children) {
				((Shape) c).move(dx, dy);
			}
		}
	}

	public double getRotateAngle() {
		return angle;
	}

	public void setRotateAngle(double deg) {
		angle = deg;
	}

	/** Turns the shape by deg more. */
	public void setRotateAngleByDegree(double deg) {
		angle += deg;
	}

	public boolean isLockRatio() {
		return lockRatio;
	}

	public void setLockRatio(boolean lock) {
		lockRatio = lock;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	public int getType() {
		return type;
	}

	public int getObjectType() {
		return objectType;
	}

	public int getZOrderPosition() {
		return owner.indexOf(this);
	}

	/** A full copy, not selected, with its top-left at (x, y), on top of the others. */
	public void duplicate(double x, double y) {
		PgShape copy = Workbook.copy((PgShape) this);
		copy.link(slide, owner);
		copy.selected = false;
		((Shape) copy).move(x - left, y - top);
		owner.add(copy);
	}

	public void delete() {
		owner.remove(this);
	}

	/** Only recorded. */
	public void flipHorizontal() {
		flipped = !flipped;
	}

	public void removeHyperlink() {
		hyperlink = null;
	}

	/** With true this shape alone is selected, with false it is added to the selection. */
	public void select(boolean alone) {
		if (alone) {
			for (PgShape s : owner) {
				s.selected = false;
			}
		}
		selected = true;
	}

	public void unSelect() {
		selected = false;
	}

	public boolean isSelected() {
		return selected;
	}

	/** A copy; setFillAttribute applies it. */
	public FillAttribute getFillAttribute() {
		return Workbook.copy(fill);
	}

	/** A picture fill given a file reads it at once. */
	public void setFillAttribute(FillAttribute fa) {
		fill = Workbook.copy(fa);
		if (fill.getFillType() == 3 && fill.getPictureAttribute().path != null) {
			fill.getPictureAttribute().load();
		}
	}

	public FillAttribute getFillFormat() {
		return fill;
	}

	public LineFormat getLineFormat() {
		return line;
	}

	public ShadowFormat getShadowFormat() {
		return shadow;
	}

	public PictureFormat getPictureFormat() {
		return picture;
	}

	public boolean hasTextFrame() {
		return objectType == 1 || objectType == 7 || objectType == 36;
	}

	public TextFrame getTextFrame() {
		return frame;
	}

	public ShapeText getShapeText() {
		return text;
	}

	public PgShapes getGroupShapes() {
		return new PgShapes(slide, children);
	}

	/** Writes the rendering, PNG or, by the extension .jpg or .jpeg, JPEG on white. */
	public void saveAs(String path) {
		BufferedImage img = render();
		String format = "png";
		if (path.toLowerCase().matches(".*\\.jpe?g")) {
			format = "jpg";
			BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.drawImage(img, 0, 0, Color.WHITE, null);
			g.dispose();
			img = rgb;
		}
		try {
			ImageIO.write(img, format, new File(path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The plain rendering at the box size: the children of a group, the visible part of a
	 * picture, the fill, a line, then the text.
	 */
	public BufferedImage render() {
		int w = Math.max(1, (int) Math.round(width));
		int h = Math.max(1, (int) Math.round(height));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		if (children != null) {
			for (PgShape c : children) {
				g.drawImage(c.render(), (int) Math.round(c.left - left), (int) Math.round(c.top - top), null);
			}
		}
		if (picture != null) {
			BufferedImage src = picture.source.image();
			double fw = width + px(picture.cropLeft) + px(picture.cropRight);
			double fh = height + px(picture.cropTop) + px(picture.cropBottom);
			g.drawImage(src, 0, 0, w, h, (int) Math.round(src.getWidth() * px(picture.cropLeft) / fw),
					(int) Math.round(src.getHeight() * px(picture.cropTop) / fh),
					(int) Math.round(src.getWidth() * (1 - px(picture.cropRight) / fw)),
					(int) Math.round(src.getHeight() * (1 - px(picture.cropBottom) / fh)), null);
		}
		if (fill.isVisible()) {
			java.awt.Shape outline = type == 9 ? new Ellipse2D.Double(0, 0, w, h) : new Rectangle(w, h);
			g.setComposite(AlphaComposite.SrcOver.derive(1 - fill.getTransValue() / 100f));
			g.setClip(outline);
			GradientAttribute ga = fill.getGradientAttribute();
			if (fill.getFillType() == 3) {
				g.drawImage(fill.getPictureAttribute().image(), 0, 0, w, h, null);
			} else if (fill.getFillType() == 2 && ga.color1 != null) {
				g.setPaint(new GradientPaint(0, 0, ga.color1, 0, h, ga.color2));
				g.fill(outline);
			} else if (fill.getTexture() != null) {
				g.setPaint(fill.getTexture());
				g.fill(outline);
			}
			g.setClip(null);
			g.setComposite(AlphaComposite.SrcOver);
		}
		if (type == 20 && line.getPatternFormat().getLineType() == -1) {
			g.setColor(line.getPatternFormat().getColor());
			g.drawLine(0, rising ? h - 1 : 0, w - 1, rising ? 0 : h - 1);
		}
		if (text.getLength() > 1) {
			FontAttribute fa = text.getFontAttribute(0);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setFont(new Font(fa.fontFamily, Font.PLAIN, Math.round(px(fa.fontSize.floatValue()))));
			g.setColor(fa.getFontForegroundColor());
			int y = Math.round(px(frame.getMarginTop()));
			for (String para : text.getText().split("\n")) {
				y += g.getFontMetrics().getHeight();
				g.drawString(para, Math.round(px(frame.getMarginLeft())), y - g.getFontMetrics().getDescent());
			}
		}
		g.dispose();
		return img;
	}

	private static float px(float pt) {
		return Utilities.pointToPixel(pt);
	}
}
