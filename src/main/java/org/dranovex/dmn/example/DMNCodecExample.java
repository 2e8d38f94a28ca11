/*
 * Runs a DMN file through DMNCodec and back. Decoding fills a fresh DMNGraph, meaning both its
 * cell model and its Definitions tree. The example prints the cells of the default layer from that
 * graph. Then codec.encode() builds a DOM from the same graph, and a JAXP Transformer writes it
 * out.
 */
package org.dranovex.dmn.example;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dranovex.dmn.graph.io.DMNCodec;
import org.dranovex.dmn.graph.model.DMNGraphModel;
import org.dranovex.dmn.graph.view.DMNGraph;
import org.dranovex.model.XMLParsingErrors;
import org.dranovex.model.dmn.elements.Definitions;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;

/**
 * Decodes a DMN file, prints its errors and cells, and encodes it again to a file or to standard
 * output. Arguments: the DMN file, and optionally the file to save to.
 */
public class DMNCodecExample {

	public static void main(String[] args) throws Exception {
		// The codec is bound to this graph, so decode fills this model and Definitions, and encode
		// later reads from them.
		DMNGraph graph = new DMNGraph(new DMNGraphModel(), new Definitions());
		DMNCodec codec = new DMNCodec(graph);

		// Schema errors are only printed here; decoding still goes on, so a file that breaks the
		// schema still prints its cells, with valid false.
		for (XMLParsingErrors.ErrorMessage error : codec.decode(new File(args[0]))) {
			System.out.println("error: " + error);
		}
		System.out.println("valid: " + graph.isValid());
		// Only direct children of the default layer are listed; cells placed on other layers are
		// not printed.
		mxICell layer = (mxICell) graph.getDefaultParent();
		for (int i = 0; i < layer.getChildCount(); i++) {
			mxICell cell = layer.getChildAt(i);
			mxGeometry g = cell.getGeometry();
			// An edge prints its source (terminal true) and target ids; a vertex prints x, y,
			// width and height from its geometry.
			if (cell.isEdge())
				System.out.println(cell.getId() + " " + cell.getStyle() + " " + cell.getTerminal(true).getId() + " -> " + cell.getTerminal(false).getId());
			else
				System.out.println(cell.getId() + " " + cell.getStyle() + " " + g.getX() + " " + g.getY() + " " + g.getWidth() + " " + g.getHeight());
		}

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Two-space indentation; this output key is honoured by the JDK's built-in transformer.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		StreamResult result = args.length > 1 ? new StreamResult(new File(args[1])) : new StreamResult(System.out);
		// encode returns a DOM Document built from the graph's current state, which is written
		// without further changes.
		transformer.transform(new DOMSource(codec.encode()), result);
	}

}
