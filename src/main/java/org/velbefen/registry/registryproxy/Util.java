/*
 * Static XML helpers used by the response wrappers. parse turns response bytes into a DOM,
 * getNodes evaluates an XPath against a node, and getElementText maps the matched nodes to their
 * text. The wrappers call parse once in their constructors and then query the resulting document
 * repeatedly.
 */
package org.velbefen.registry.registryproxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class Util {
	protected static final String ENCODING = "UTF-8";

	private Util() {
	}

	protected static Document parse(byte[] xml) throws IOException {
		DocumentBuilder parser;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// responses come from a remote registry; do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newDocumentBuilder();

			// DefaultHandler ignores warnings and recoverable errors instead of reporting them.
			// Fatal errors still throw SAXException.
			parser.setErrorHandler(new DefaultHandler());

			return parser.parse(new ByteArrayInputStream(xml));
		} catch (ParserConfigurationException e) {
			// Configuration and SAX failures are rethrown as IOException carrying only the
			// message, so callers handle a single exception type.
			throw new IOException(e.getMessage());
		} catch (SAXException e) {
			throw new IOException(e.getMessage());
		}
	}

	protected static List<Node> getNodes(String xPath, Node context) {
		List<Node> nodes = new ArrayList<Node>();

		try {
			XPath xpath = XPathFactory.newInstance().newXPath();

			NodeList nodeList = (NodeList) xpath.evaluate(xPath, context,
					XPathConstants.NODESET);

			for (int i = 0; i < nodeList.getLength(); i++) {
				nodes.add(nodeList.item(i));
			}
		} catch (XPathExpressionException e) {
		}

		return nodes;
	}

	protected static List<String> getElementText(String xPath, Node context) {
		List<String> resultList = new ArrayList<String>();

		List<Node> list = getNodes(xPath, context);
		for (Node n : list) {
			// getTextContent joins all descendant text, so "<a>1<b>2</b></a>" yields "12".
			resultList.add(n.getTextContent());
		}

		return resultList;
	}
}
