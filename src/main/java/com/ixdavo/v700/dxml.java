/*
 * A path lookup starts at the root element and, for each segment, takes the first child with that
 * tag, optionally creating what is missing. Reading never throws: bad text leaves an empty
 * document, so getText yields null and getInt the caller's default. toString writes only elements
 * and escaped text, with children in the order setText first created them.
 */
package com.ixdavo.v700;

import java.io.StringReader;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An XML document whose elements are addressed by absolute slash paths, for example
 * /params/resultCode. The station's messages and the requests sent to it are such documents.
 */
public class dxml {
	private static Logger log = Logger.getLogger("dxml");
	private Document doc;

	public dxml() {
		doc = newDocument(null);
	}

	/**
	 * Replaces the document with the given text. Null, empty or unreadable text gives an empty
	 * document.
	 */
	public void parse(String text) {
		doc = newDocument(text);
	}

	public String getText(String path) {
		Element e = find(path, false);
		// getTextContent joins all descendant text, so for <a><b>1</b><c>2</c></a> the path /a
		// gives 12.
		return e == null ? null : e.getTextContent();
	}

	/**
	 * Returns def when the element is absent or its text is not a number.
	 */
	public int getInt(String path, int def) {
		String text = getText(path);
		if (text == null) return def;
		try {
			// trim accepts text padded with spaces or newlines; a value beyond int range also
			// throws and falls back to def.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Creates the elements on the path that are missing, then sets the last one's text.
	 */
	public void setText(String path, String value) {
		find(path, true).setTextContent(value);
	}

	public void setInt(String path, int value) {
		setText(path, Integer.toString(value));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (doc.getDocumentElement() != null) write(doc.getDocumentElement(), sb);
		return sb.toString();
	}

	private static Document newDocument(String text) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			if (text != null && text.length() > 0) {
				try {
					return builder.parse(new InputSource(new StringReader(text)));
				} catch (Exception e) {
					log.warning("unreadable xml: " + text);
				}
			}
			// An empty document has no root, so the first setText creates it from the path's first
			// name.
			return builder.newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Element find(String path, boolean create) {
		// substring(1) drops the leading slash: /params/resultCode splits into params and
		// resultCode.
		String[] names = path.substring(1).split("/");
		Element e = doc.getDocumentElement();
		if (e == null) {
			if (!create) return null;
			e = doc.createElement(names[0]);
			doc.appendChild(e);
		} else if (!e.getTagName().equals(names[0])) {
			return null;
		}
		for (int i = 1; i < names.length; i++) {
			Element child = null;
			// Only the first matching child is taken, so later siblings with the same tag are
			// never reached.
			for (Node n = e.getFirstChild(); n != null && child == null; n = n.getNextSibling()) {
				if (n instanceof Element && ((Element) n).getTagName().equals(names[i])) {
					child = (Element) n;
				}
			}
			if (child == null) {
				if (!create) return null;
				child = doc.createElement(names[i]);
				e.appendChild(child);
			}
			e = child;
		}
		return e;
	}

	private static void write(Node node, StringBuilder sb) {
		if (node instanceof Element) {
			String name = ((Element) node).getTagName();
			// Attributes are not written.
			sb.append('<').append(name).append('>');
			for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
				write(n, sb);
			}
			sb.append("</").append(name).append('>');
		} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
			String text = node.getNodeValue();
			// & is replaced first, so the & in the entities added next is not escaped again.
			sb.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
	}
}
