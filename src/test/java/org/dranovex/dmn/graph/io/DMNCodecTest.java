/*
 * JUnit tests that decode the loan.dmn test resource into a DMNGraph through DMNCodec. They check
 * the resulting cells, page attributes, page format and artifact images. They then encode back to
 * a DOM and decode that again. JUnit creates a new instance per test, so graph and codec start
 * empty each time, and files go to a per-test temporary directory. Variants of the file are made
 * by string edits: stripping bounds and page entries, dropping an attribute, or passing plain
 * text.
 */
package org.dranovex.dmn.graph.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.PageFormat;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dranovex.dmn.graph.model.DMNGraphModel;
import org.dranovex.dmn.graph.view.DMNGraph;
import org.dranovex.graph.view.ArtifactMap;
import org.dranovex.model.XMLExtensionElement;
import org.dranovex.model.XMLParsingErrors;
import org.dranovex.model.dmn.elements.DRGElement;
import org.dranovex.model.dmn.elements.Definitions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;

class DMNCodecTest {

	/**
	 * Same URI that Definitions declares for the dranovex prefix.
	 */
	static final String DRANOVEX = "http://dranovex.org/schema/dmn";

	@TempDir
	Path dir;

	DMNGraph graph = new DMNGraph(new DMNGraphModel(), new Definitions());
	DMNCodec codec = new DMNCodec(graph);

	String loan() throws Exception {
		// Read as UTF-8 text so tests can edit it before writing a copy.
		return new String(Files.readAllBytes(Paths.get(getClass().getResource("/loan.dmn").toURI())), "UTF-8");
	}

	File file(String name, String text) throws Exception {
		// Files.write creates or truncates the file, so the name may be reused within a test.
		return Files.write(dir.resolve(name), text.getBytes("UTF-8")).toFile();
	}

	/** One line a cell of the default layer: id, style, then geometry or source->target. */
	static List<String> cells(DMNGraph graph) {
		List<String> cells = new ArrayList<String>();
		// getChildCells returns both vertices and edges of the default layer. The one-line format
		// lets assertions compare id, style and geometry at once.
		for (Object o : graph.getChildCells(graph.getDefaultParent())) {
			mxCell cell = (mxCell) o;
			mxGeometry g = cell.getGeometry();
			// Doubles print with a decimal point, so a vertex at 400,120 sized 100x60 gives
			// "400.0,120.0,100.0,60.0".
			cells.add(cell.getId() + " " + cell.getStyle() + " " + (cell.isEdge() ? cell.getSource().getId() + "->" + cell.getTarget().getId() : g.getX() + "," + g.getY() + "," + g.getWidth() + "," + g.getHeight()));
		}
		return cells;
	}

	Element page(DMNGraph graph) {
		// The default layer's value is the page element made in DMNGraphModel.createRoot; its
		// attributes hold page settings.
		return (Element) ((mxCell) graph.getDefaultParent()).getValue();
	}

	static Element first(Document doc, String name) {
		// First element of that local name in the dranovex namespace anywhere in the document, or
		// null when none exists.
		return (Element) doc.getElementsByTagNameNS(DRANOVEX, name).item(0);
	}

	@Test
	void decodeBuildsCellsPageAndArtifacts() throws Exception {
		List<XMLParsingErrors.ErrorMessage> errors = codec.decode(file("loan.dmn", loan()));

		// The message argument shows the collected errors if this fails.
		assertTrue(errors.isEmpty(), errors.toString());
		assertTrue(graph.isValid());
		List<String> cells = cells(graph);
		// The count covers vertices and edges together.
		assertEquals(15, cells.size());
		// Here x keeps the file's 200.456; the encode test shows it written as 200.46.
		assertTrue(cells.contains("d1 decision;fillColor=#ff0000 200.456,20.0,120.0,40.0"));
		assertTrue(cells.contains("k1 knowledgeSource 400.0,120.0,100.0,60.0"));
		assertTrue(cells.contains("t1 annotation 400.0,20.0,120.0,40.0"));
		assertTrue(cells.contains("t2 image;image=logo 560.0,20.0,64.0,64.0"));
		// Edge ids read requirer_require_required, and each edge runs from the required element to
		// the one that requires it.
		assertTrue(cells.contains("d1_require_d2 informationRequirement d2->d1"));
		assertTrue(cells.contains("d1_require_b1 knowledgeRequirement b1->d1"));
		assertTrue(cells.contains("d1_require_k1 authorityRequirement k1->d1"));
		assertTrue(cells.contains("b1_require_k1 authorityRequirement k1->b1"));
		// An authority requirement of k1 points at input data i1, so such edges are not limited to
		// knowledge sources.
		assertTrue(cells.contains("k1_require_i1 authorityRequirement i1->k1"));
		assertTrue(cells.contains("a1 association t1->d1"));
		assertEquals("#ffffff", page(graph).getAttribute("background"));
		assertEquals("2", page(graph).getAttribute("horizontalCount"));
		PageFormat format = ((DMNGraphModel) graph.getModel()).getPageFormat();
		assertEquals(PageFormat.LANDSCAPE, format.getOrientation());
		// Paper keeps its own unrotated size, so its width stays 595 under landscape; the encoded
		// pageFormat carries height 842.
		assertEquals(595.0, format.getPaper().getWidth());
		assertEquals(770.0, format.getPaper().getImageableHeight());
		// ArtifactMap is static, so this entry stays visible to every later test in the same JVM.
		assertEquals("iVBORw0KGgo=", ArtifactMap.getArtifact("logo"));
	}

	@Test
	void encodeWritesDiagramEntriesThatDecodeBack() throws Exception {
		codec.decode(file("loan.dmn", loan()));
		Document doc = codec.encode();

		// Written bounds lose precision: 200.456 comes out as 200.46, so the round trip below
		// compares against that value.
		assertEquals("200.46", first(doc, "bounds").getAttribute("x"));
		assertEquals("842.0", first(doc, "pageFormat").getAttribute("height"));
		assertEquals("2", first(doc, "page").getAttribute("horizontalCount"));
		assertEquals("iVBORw0KGgo=", first(doc, "artifact").getAttribute("image"));
		Definitions definitions = graph.getDmnModel();
		// These checks show that encoding leaves no pageFormat, page or bounds entries in the
		// Definitions tree.
		assertNull(definitions.getExtensionElements().getChildElement("dranovex:pageFormat"));
		assertNull(definitions.getExtensionElements().getChildElement("dranovex:page"));
		for (DRGElement e : definitions.getDRGElementList()) {
			// getExtensionElements adds an empty extensionElements child to any element that
			// lacked one, so this loop changes the model.
			assertNull(e.getExtensionElements().getChildElement("dranovex:bounds"));
		}

		File saved = dir.resolve("saved.dmn").toFile();
		// The default transformer writes without indentation; the copy is then decoded into a
		// fresh graph and Definitions.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(saved));
		DMNGraph copy = new DMNGraph(new DMNGraphModel(), new Definitions());
		List<XMLParsingErrors.ErrorMessage> errors = new DMNCodec(copy).decode(saved);
		assertTrue(errors.isEmpty(), errors.toString());
		// The only expected difference after the round trip is the rounded x of d1.
		assertEquals(cells(graph).toString().replace("200.456", "200.46"), cells(copy).toString());
		assertEquals("2", page(copy).getAttribute("horizontalCount"));

		// A vertex on a second layer keeps its bounds; only the default layer writes a page.
		Object root = graph.getModel().getRoot();
		// The new layer goes at index 1 of the root, after the default layer, with a cloned page
		// element as its value.
		mxCell layer = (mxCell) graph.getModel().add(root, new mxCell(page(graph).cloneNode(true)), 1);
		// Adding i1 to the new layer takes it off the default layer.
		graph.getModel().add(layer, ((DMNGraphModel) graph.getModel()).getCell("i1"), 0);
		doc = codec.encode();
		// Still one page entry: the second layer's page element is not written.
		assertEquals(1, doc.getElementsByTagNameNS(DRANOVEX, "page").getLength());
		Element i1 = (Element) doc.getElementsByTagNameNS(Definitions.DMN_NAMESPACE, "inputData").item(0);
		// The test takes the first inputData element as i1 and expects its bounds entry to carry y
		// 220.0.
		assertEquals("220.0", ((Element) i1.getElementsByTagNameNS(DRANOVEX, "bounds").item(0)).getAttribute("y"));
	}

	@Test
	void withoutBoundsOrPageTheTreeIsLaidOutOnOnePage() throws Exception {
		// The regex drops extensionElements blocks holding only a bounds entry and each
		// dranovex:page start tag (whole when self-closing). The trailing space keeps
		// dranovex:pageFormat.
		codec.decode(file("plain.dmn", loan().replaceAll("<extensionElements><dranovex:bounds[^>]*></extensionElements>|<dranovex:page [^>]*>", "")));

		for (String id : new String[] { "d1", "d2", "i1", "b1", "k1" }) {
			mxGeometry g = graph.getModel().getGeometry(((DMNGraphModel) graph.getModel()).getCell(id));
			// Each of the five vertices must be away from 480,100; the id is the failure message.
			assertFalse(g.getX() == 480 && g.getY() == 100, id);
		}
		// With no stored page, both page counts come out as 1.
		assertEquals("1", page(graph).getAttribute("horizontalCount"));
		assertEquals("1", page(graph).getAttribute("verticalCount"));
	}

	@Test
	void aFileThatBreaksTheSchemaIsDecodedButInvalid() throws Exception {
		// Removing the name attribute keeps the XML well-formed but breaks the schema. Errors are
		// reported, yet all 15 cells are still built.
		List<XMLParsingErrors.ErrorMessage> errors = codec.decode(file("invalid.dmn", loan().replace(" name=\"Risk\"", "")));

		assertFalse(errors.isEmpty());
		assertFalse(graph.isValid());
		assertEquals(15, cells(graph).size());
	}

	@Test
	void inputThatIsNotXmlAddsNoCell() throws Exception {
		// Plain text fails to parse, so errors are returned and the default layer stays empty.
		List<XMLParsingErrors.ErrorMessage> errors = codec.decode(file("notes.txt", "not a DMN file"));

		assertFalse(errors.isEmpty());
		assertEquals(0, cells(graph).size());
	}

	@Test
	void eachEncodeWritesOneArtifactEntryPerImage() throws Exception {
		codec.decode(file("loan.dmn", loan()));
		// The first result is discarded; only the second is checked, so repeated encodes must not
		// add up artifact entries.
		codec.encode();
		Document second = codec.encode();

		assertEquals(1, second.getElementsByTagNameNS(DRANOVEX, "artifact").getLength());
		// After encoding, no dranovex:artifact entries remain in the definitions' extension
		// elements.
		List<XMLExtensionElement> left = graph.getDmnModel().getExtensionElements().getChildElements("dranovex:artifact");
		assertTrue(left.isEmpty());
	}

}
