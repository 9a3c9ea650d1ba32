// Stand-in for the host presentation program's plug-in API; not the host's own code.
package application.workbooks.workbook.shapes;

import application.workbooks.Workbook;
import application.workbooks.workbook.style.font.FontAttribute;
import application.workbooks.workbook.style.paragraph.ParagraphAttribute;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A shape's text. Paragraphs end with "\n", and the text always ends with one final mark that
 * no deletion removes, so the lengths count it and empty text has length 1.
 */
public class ShapeText {

	public String text = "\n";
	/** The font of each character, with its hyperlink. */
	public List<FontAttribute> fonts = new ArrayList<>();
	/** The attributes of each paragraph. */
	public List<ParagraphAttribute> paragraphs = new ArrayList<>();

	/** Completes a text read from a file: the final mark, a font per character, a paragraph's attributes. */
	void normalize() {
		if (!text.endsWith("\n")) {
			text += "\n";
		}
		while (fonts.size() < text.length()) {
			FontAttribute f = new FontAttribute();
			f.fontFamily = "宋体";
			f.asianFontFamily = "宋体";
			f.fontSize = 18.0;
			f.color = Color.BLACK;
			fonts.add(fonts.isEmpty() ? f : Workbook.copy(fonts.get(fonts.size() - 1)));
		}
		while (paragraphs.size() < getParagraphCount()) {
			ParagraphAttribute p = new ParagraphAttribute();
			p.alignment = 0;
			p.lineSpacingType = 0;
			p.lineSpacing = 1f;
			paragraphs.add(p);
		}
	}

	public long getLength() {
		return text.length();
	}

	public long getTextLength() {
		return text.length();
	}

	public String getText() {
		return text;
	}

	/** The characters from start up to end, exclusive. */
	public String getText(long start, long end) {
		return text.substring((int) start, (int) end);
	}

	/** Inserts before the final mark. */
	public void insertText(String s) {
		insertText(text.length() - 1, s);
	}

	/** New characters take the font of the one they are put before, without its link. */
	public void insertText(long pos, String s) {
		int at = (int) pos;
		int para = paragraphIndex(at);
		for (int i = 0; i < s.length(); i++) {
			FontAttribute f = Workbook.copy(fonts.get(at));
			f.hyperlink = null;
			fonts.add(at + i, f);
			if (s.charAt(i) == '\n') {
				paragraphs.add(para, Workbook.copy(paragraphs.get(para)));
			}
		}
		text = text.substring(0, at) + s + text.substring(at);
	}

	public void clearAll() {
		deleteText(0, text.length());
	}

	/** Deletes from start up to end, exclusive; the final mark stays. */
	public void deleteText(long start, long end) {
		int s = (int) start;
		int e = (int) Math.min(end, text.length() - 1);
		if (s >= e) {
			return;
		}
		int para = paragraphIndex(s);
		for (char c : text.substring(s, e).toCharArray()) {
			if (c == '\n') {
				paragraphs.remove(para);
			}
		}
		fonts.subList(s, e).clear();
		text = text.substring(0, s) + text.substring(e);
	}

	public void delete(long pos, long count) {
		deleteText(pos, pos + count);
	}

	public FontAttribute getFontAttribute(int i) {
		return Workbook.copy(fonts.get(i));
	}

	/** Only the fields set on fa change. */
	public void applyFont(FontAttribute fa, int start, int count) {
		for (FontAttribute f : fonts.subList(start, start + count)) {
			if (fa.fontFamily != null) {
				f.fontFamily = fa.fontFamily;
			}
			if (fa.asianFontFamily != null) {
				f.asianFontFamily = fa.asianFontFamily;
			}
			if (fa.fontSize != null) {
				f.fontSize = fa.fontSize;
			}
			if (fa.color != null) {
				f.color = fa.color;
			}
		}
	}

	/** Applies fa to the whole text. */
	public void setFontAttribute(FontAttribute fa, boolean b) {
		applyFont(fa, 0, text.length());
	}

	public void deleteHyperlink(int i) {
		fonts.get(i).hyperlink = null;
	}

	public int getParagraphCount() {
		return paragraphIndex(text.length());
	}

	public Paragraphs getParagraphs() {
		return new Paragraphs(this);
	}

	/** The number of paragraph marks before pos. */
	int paragraphIndex(int pos) {
		int n = 0;
		for (int i = 0; i < pos; i++) {
			if (text.charAt(i) == '\n') {
				n++;
			}
		}
		return n;
	}

	/** Where paragraph p starts; the text's length for the paragraph count. */
	int offset(int p) {
		int at = 0;
		for (int i = 0; i < p; i++) {
			at = text.indexOf('\n', at) + 1;
		}
		return at;
	}
}
