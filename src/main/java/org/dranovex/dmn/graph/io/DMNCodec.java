/*
 * Converts between an on-screen DMN diagram (a JGraphX graph model) and DMN XML in both
 * directions. encode attaches diagram-only data to the shared Definitions as extension elements:
 * page format, page settings, element bounds and image artifacts. It then serialises the
 * Definitions through DMNModelCodec and strips that data off again. decode validates and parses
 * the XML into the same Definitions and registers embedded images. It builds vertex cells for DRG
 * elements and text annotations, then edge cells for requirements and associations, all under the
 * root's first child. Edges find their end cells by id in the model, so the vertex pass must come
 * before the edge passes; page settings are restored last.
 */
package org.dranovex.dmn.graph.io;

import com.mxgraph.io.mxCodec;
import com.mxgraph.layout.mxIGraphLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxDomUtils;
import com.mxgraph.util.mxPoint;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.dranovex.asaf.ASAF;
import org.dranovex.asaf.ResourceMap;
import org.dranovex.dmn.graph.model.DMNGraphModel;
import org.dranovex.dmn.graph.view.DMNGraph;
import org.dranovex.graph.layout.TreeLayout;
import org.dranovex.graph.util.Constants;
import org.dranovex.graph.view.ArtifactMap;
import org.dranovex.model.XMLAttribute;
import org.dranovex.model.XMLElement;
import org.dranovex.model.XMLExtensionElement;
import org.dranovex.model.XMLParsingErrors;
import org.dranovex.model.dmn.DMNModelCodec;
import org.dranovex.model.dmn.DMNModelEntityResolver;
import org.dranovex.model.dmn.DMNModelUtils;
import org.dranovex.model.dmn.elements.Association;
import org.dranovex.model.dmn.elements.AuthorityRequirement;
import org.dranovex.model.dmn.elements.BusinessKnowledgeModel;
import org.dranovex.model.dmn.elements.DMNElement;
import org.dranovex.model.dmn.elements.DRGElement;
import org.dranovex.model.dmn.elements.Decision;
import org.dranovex.model.dmn.elements.Definitions;
import org.dranovex.model.dmn.elements.InformationRequirement;
import org.dranovex.model.dmn.elements.InputData;
import org.dranovex.model.dmn.elements.KnowledgeSource;
import org.dranovex.model.dmn.elements.TextAnnotation;
import org.dranovex.model.util.XMLModelUtils;

public class DMNCodec {

	/**
	 * Reads and writes the Definitions tree; the mxCodec below is only used to hook freshly built
	 * cells into the graph.
	 */
	protected DMNModelCodec dmnCodec = new DMNModelCodec();
	/**
	 * insertIntoGraph links each new cell into the parent and the source and target terminals
	 * already set on it.
	 */
	protected mxCodec codec = new mxCodec();
	protected DMNGraph graph;
	protected DMNGraphModel model;
	protected Definitions dmnModel;
	protected Map<String, String> namespaces;

	/**
	 * The model and Definitions are read from the graph once here, and every later encode or
	 * decode works on these same objects.
	 */
	public DMNCodec(DMNGraph graph) {
		this.graph = graph;
		this.model = (DMNGraphModel) graph.getModel();
		this.dmnModel = graph.getDmnModel();
		this.namespaces = dmnModel.getNamespaces();
	}

	/**
	 * The diagram extension elements are added only for the duration of the encode and then
	 * removed again. This keeps pageFormat, page, bounds and artifact entries out of the in-memory
	 * definitions between saves.
	 */
	public Document encode() {
		// The document is created empty and filled by DMNModelCodec from the Definitions as they
		// stand after the extensions below are added.
		Document doc = mxDomUtils.createDocument();

		// Artifact entries go in first, and the Set returned here is what lets the loop after
		// encoding remove exactly those entries again.
		Set<XMLExtensionElement> artElements = encodeCustomArtifacts();
		addDiagramInfo();
		dmnCodec.encode(doc, dmnModel);
		// Page and bounds entries must be removed after the document is written, or they would
		// stay in the Definitions and pile up across saves.
		removeDiagramInfo();
		for (XMLExtensionElement artifact : artElements)
			dmnModel.getExtensionElements().removeChildElement(artifact);

		return doc;
	}

	/**
	 * The artifact name is the annotation's dranovex:name when present, else its text. This must
	 * match the naming used for image annotations in decode.
	 */
	private Set<XMLExtensionElement> encodeCustomArtifacts() {
		// Collecting names in a Set means several annotations that show the same image produce a
		// single artifact entry.
		Set<String> artNames = new HashSet<String>();
		Set<XMLExtensionElement> artElements = new HashSet<XMLExtensionElement>();

		for (XMLElement e : dmnModel.getArtifacts().getXMLElements()) {
			if (e instanceof TextAnnotation) {
				if ("image/png".equals(((TextAnnotation) e).getTextFormat())) {
					String name = ((TextAnnotation) e).getText();
					XMLElement nameElement = ((TextAnnotation) e).get("dranovex:name");
					if (nameElement != null)
						name = nameElement.toValue();
					artNames.add(name);
				}
			}
		}
		if (!artNames.isEmpty()) {
			XMLExtensionElement extensionElement = dmnModel.getExtensionElements();
			for (String name : artNames) {
				// Only names the ArtifactMap can resolve get an entry, and the image attribute
				// holds whatever value the map returns for that name.
				if (ArtifactMap.getArtifact(name) != null) {
					XMLExtensionElement artifact = new XMLExtensionElement(extensionElement, "dranovex:artifact");
					artifact.addAttribute(new XMLAttribute(artifact, "name", name));
					artifact.addAttribute(new XMLAttribute(artifact, "image", ArtifactMap.getArtifact(name)));
					extensionElement.addChildElement(artifact);

					artElements.add(artifact);
				}
			}
		}
		return artElements;
	}

	/**
	 * Treats each child of the root that has children of its own as a diagram layer. Only the
	 * first root child contributes page format and page entries, but bounds are written for the
	 * vertices of every layer.
	 */
	private void addDiagramInfo() {
		for (Object o : mxGraphModel.getChildren(model, model.getRoot())) {
			if (model.getChildCount(o) > 0) {
				mxCell dmnDiagram = (mxCell) o;
				XMLExtensionElement extensionElement = null;
				// For layers other than the first, extensionElement stays null, so the page
				// element built below is never attached.
				if (dmnDiagram == model.getChildAt(model.getRoot(), 0)) {
					PageFormat pageFormat = model.getPageFormat();
					Paper paper = pageFormat.getPaper();

					extensionElement = dmnModel.getExtensionElements();
					XMLExtensionElement pageFormatElement = new XMLExtensionElement(extensionElement, "dranovex:pageFormat");
					pageFormatElement.addAttribute(new XMLAttribute(pageFormatElement, "orientation", String.valueOf(pageFormat.getOrientation())));
					pageFormatElement.addAttribute(new XMLAttribute(pageFormatElement, "width", String.valueOf(paper.getWidth())));
					pageFormatElement.addAttribute(new XMLAttribute(pageFormatElement, "height", String.valueOf(paper.getHeight())));
					pageFormatElement.addAttribute(new XMLAttribute(pageFormatElement, "imageableX", String.valueOf(paper.getImageableX())));
					pageFormatElement.addAttribute(new XMLAttribute(pageFormatElement, "imageableY", String.valueOf(paper.getImageableY())));
					pageFormatElement.addAttribute(new XMLAttribute(pageFormatElement, "imageableWidth", String.valueOf(paper.getImageableWidth())));
					pageFormatElement.addAttribute(new XMLAttribute(pageFormatElement, "imageableHeight", String.valueOf(paper.getImageableHeight())));
					extensionElement.addChildElement(pageFormatElement);
				}
				// The layer cell's value must be a DOM Element that carries the page attributes.
				Element pageElem = (Element) dmnDiagram.getValue();

				XMLExtensionElement pageElement = new XMLExtensionElement(extensionElement, "dranovex:page");
				pageElement.addAttribute(new XMLAttribute(pageElement, "background", pageElem.getAttribute("background")));
				pageElement.addAttribute(new XMLAttribute(pageElement, "horizontalCount", pageElem.getAttribute("horizontalCount")));
				pageElement.addAttribute(new XMLAttribute(pageElement, "verticalCount", pageElem.getAttribute("verticalCount")));
				if (extensionElement != null)
					extensionElement.addChildElement(pageElement);

				for (Object c : mxGraphModel.getChildVertices(model, dmnDiagram)) {
					addDMNElementBounds(c);
				}

			}
		}
	}

	private void addDMNElementBounds(Object c) {
		mxGeometry geometry = model.getGeometry(c);
		Object o = model.getValue(c);

		if (o instanceof DMNElement) {
			XMLExtensionElement extensionElement = ((DMNElement) o).getExtensionElements();
			// An existing bounds entry is reused, so repeated saves overwrite the values instead
			// of adding duplicates.
			XMLExtensionElement boundsElement = extensionElement.getChildElement("dranovex:bounds");
			if (boundsElement == null) {
				boundsElement = new XMLExtensionElement(extensionElement, "dranovex:bounds");
				extensionElement.addChildElement(boundsElement);
			}
			// Rounds to two decimals: x = 123.456 gives Math.round(12345.6) = 12346, and 12346 /
			// 100.0 = 123.46.
			boundsElement.setAttribute("x", Double.toString(Math.round(geometry.getX() * 100) / 100.0));
			boundsElement.setAttribute("y", Double.toString(Math.round(geometry.getY() * 100) / 100.0));
			boundsElement.setAttribute("width", Double.toString(Math.round(geometry.getWidth() * 100) / 100.0));
			boundsElement.setAttribute("height", Double.toString(Math.round(geometry.getHeight() * 100) / 100.0));
		}
	}

	/**
	 * Mirrors addDiagramInfo: the same layers are visited and the same entries removed, so the
	 * Definitions end up as they were before encode.
	 */
	private void removeDiagramInfo() {
		for (Object o : mxGraphModel.getChildren(model, model.getRoot())) {
			if (model.getChildCount(o) > 0) {
				mxCell dmnDiagram = (mxCell) o;
				XMLExtensionElement extensionElement = null;
				if (dmnDiagram == model.getChildAt(model.getRoot(), 0)) {
					extensionElement = dmnModel.getExtensionElements();
					// Removes whichever pageFormat child is found first, which is the one
					// addDiagramInfo just added when no other exists.
					extensionElement.removeChildElement(extensionElement.getChildElement("dranovex:pageFormat"));
				}
				if (extensionElement != null)
					extensionElement.removeChildElement(extensionElement.getChildElement("dranovex:page"));
				for (Object c : mxGraphModel.getChildVertices(model, dmnDiagram)) {
					removeDMNElementBounds(c);
				}

			}
		}
	}

	private void removeDMNElementBounds(Object c) {
		Object o = model.getValue(c);

		if (o instanceof DMNElement) {
			XMLExtensionElement extensionElement = ((DMNElement) o).getExtensionElements();
			extensionElement.removeChildElement(extensionElement.getChildElement("dranovex:bounds"));
		}
	}

	/**
	 * Decodes without an offset or extra id.
	 */
	public List<XMLParsingErrors.ErrorMessage> decode(Object obj) {
		return decode(obj, null, null);
	}

	@SuppressWarnings("unchecked")
	public List<XMLParsingErrors.ErrorMessage> decode(Object obj, Point offset, Object id2) {
		List<XMLParsingErrors.ErrorMessage> errors = new ArrayList<XMLParsingErrors.ErrorMessage>();
		// A null input returns an empty error list and leaves the graph untouched.
		if (obj == null)
			return errors;

		// id2 not used yet
		mxCell rootCell = (mxCell) model.getRoot();
		// Validates against DMN.xsd while parsing. Schema problems are collected into errors, and
		// a null document signals input that could not be parsed at all.
		Document doc = XMLModelUtils.parseXML(obj, !(obj instanceof InputStream), new DMNModelEntityResolver(), new String[] { "DMN.xsd" }, errors);
		// Unparseable input leaves the model unchanged; only in a GUI environment is the user
		// warned.
		if (doc == null) {
			if (!GraphicsEnvironment.isHeadless()) {
				JOptionPane.showMessageDialog(null, ResourceMap.getString("WarningNotAValidDMNFile.text"), ResourceMap.getString("warning.Dialog.title"), JOptionPane.WARNING_MESSAGE);
			}
			return errors;
		}
		// A document that parsed but has validation errors is still loaded. The graph is only
		// marked invalid, and in a GUI the last-open file is cleared.
		if (errors.size() > 0) {
			graph.setValid(false);
			if (!GraphicsEnvironment.isHeadless()) {
				ASAF.setLastOpenFile("");
				JOptionPane.showMessageDialog(null, ResourceMap.getString("WarningNotAValidDMNFileHTML.text"), ResourceMap.getString("warning.Dialog.title"), JOptionPane.WARNING_MESSAGE);
			}
		}

		// Artifacts must be registered right after the Definitions are filled, before annotation
		// cells are built with image styles that refer to them.
		dmnCodec.decode(doc.getDocumentElement(), dmnModel);
		decodeCustomArtifacts();

		// Every vertex and edge built below goes under the root's first child.
		mxCell rootDefaultCell = (mxCell) model.getChildAt(rootCell, 0);
		String dmnElement;
		mxGeometry geometry = null;
		// The style starts with a type keyword followed by the element's stored style suffix; any
		// DRG element that is not one of the four listed types gets "drgElement".
		for (XMLElement dmnElem : dmnModel.getDRGElementList()) {
			dmnElement = "drgElement";
			if (dmnElem instanceof Decision) {
				dmnElement = "decision";
			} else if (dmnElem instanceof InputData) {
				dmnElement = "inputData";
			} else if (dmnElem instanceof BusinessKnowledgeModel) {
				dmnElement = "businessKnowledgeModel";
			} else if (dmnElem instanceof KnowledgeSource) {
				dmnElement = "knowledgeSource";
			}
			String style = dmnElement + DMNModelUtils.getDranovexStyle((DMNElement) dmnElem);
			// geometry keeps the geometry of the last DRG element after the loop, and the
			// auto-layout check further down relies on that.
			geometry = getDMNElementGeometry((DMNElement) dmnElem);
			mxCell cell = new mxCell(dmnElem, geometry, style);
			// The cell id equals the element id, which is what the edge passes use to look up
			// their source and target.
			cell.setId(((DRGElement) dmnElem).getId());
			cell.setVertex(true);
			cell.setParent(rootDefaultCell);
			codec.insertIntoGraph(cell);
			// Registering the cell in the cells map is what makes model.getCell(id) find it for
			// the edges below.
			model.getCells().put(cell.getId(), cell);

		}
		for (Decision decision : dmnModel.getDecisions()) {
			for (XMLElement infoRequirement : decision.getInformationRequirementList()) {
				// The href points at the required element: "#in1" becomes "in1". For decision "d1"
				// the edge id is then "d1_require_in1".
				String id = ((InformationRequirement) infoRequirement).getRequirement().getHref().substring(1);
				String style = "informationRequirement";
				String edgeId = decision.getId() + "_require_" + id;
				mxGeometry edgeGeometry = new mxGeometry();
				edgeGeometry.setRelative(true);
				mxCell cell = new mxCell(edgeId, edgeGeometry, style);
				cell.setId(edgeId);
				cell.setEdge(true);
				// Requirement edges run from the required element to the element that requires it.
				cell.setSource((mxICell) model.getCell(id));
				cell.setTarget((mxICell) model.getCell(decision.getId()));
				cell.setParent(rootDefaultCell);
				codec.insertIntoGraph(cell);
				model.getCells().put(cell.getId(), cell);
			}
			// Knowledge and authority requirements reference their targets as objects, so ids come
			// from those objects rather than from an href.
			for (BusinessKnowledgeModel reqModel : decision.getRequiredKnowledges()) {
				String style = "knowledgeRequirement";
				mxGeometry edgeGeometry = new mxGeometry();
				edgeGeometry.setRelative(true);
				String edgeId = decision.getId() + "_require_" + reqModel.getId();
				mxCell cell = new mxCell(edgeId, edgeGeometry, style);
				cell.setId(edgeId);
				cell.setEdge(true);
				cell.setSource((mxICell) model.getCell(reqModel.getId()));
				cell.setTarget((mxICell) model.getCell(decision.getId()));
				cell.setParent(rootDefaultCell);
				codec.insertIntoGraph(cell);
				model.getCells().put(cell.getId(), cell);
			}
			for (KnowledgeSource reqSource : decision.getRequiredKnowledgeSources()) {
				String style = "authorityRequirement";
				mxGeometry edgeGeometry = new mxGeometry();
				edgeGeometry.setRelative(true);
				String edgeId = decision.getId() + "_require_" + reqSource.getId();
				mxCell cell = new mxCell(edgeId, edgeGeometry, style);
				cell.setId(edgeId);
				cell.setEdge(true);
				cell.setSource((mxICell) model.getCell(reqSource.getId()));
				cell.setTarget((mxICell) model.getCell(decision.getId()));
				cell.setParent(rootDefaultCell);
				codec.insertIntoGraph(cell);
				model.getCells().put(cell.getId(), cell);
			}
		}
		// The loop variable named model hides the graph-model field, which is why the graph model
		// is reached through this.model in this block.
		for (BusinessKnowledgeModel model : dmnModel.getBusinessKnowledgeModels()) {
			for (BusinessKnowledgeModel reqModel : model.getRequiredKnowledges()) {
				String style = "knowledgeRequirement";
				mxGeometry edgeGeometry = new mxGeometry();
				edgeGeometry.setRelative(true);
				String edgeId = model.getId() + "_require_" + reqModel.getId();
				mxCell cell = new mxCell(edgeId, edgeGeometry, style);
				cell.setId(edgeId);
				cell.setEdge(true);
			
					cell.setSource((mxICell) this.model.getCell(reqModel.getId()));
				cell.setTarget((mxICell) this.model.getCell(model.getId()));
				cell.setParent(rootDefaultCell);
				codec.insertIntoGraph(cell);
				this.model.getCells().put(cell.getId(), cell);

			}
			for (KnowledgeSource reqSource : model.getRequiredKnowledgeSources()) {
				String style = "authorityRequirement";
				mxGeometry edgeGeometry = new mxGeometry();
				edgeGeometry.setRelative(true);
				String edgeId = model.getId() + "_require_" + reqSource.getId();
				mxCell cell = new mxCell(edgeId, edgeGeometry, style);
				cell.setId(edgeId);
				cell.setEdge(true);
		
					cell.setSource((mxICell) this.model.getCell(reqSource.getId()));
				cell.setTarget((mxICell) this.model.getCell(model.getId()));
				cell.setParent(rootDefaultCell);
				codec.insertIntoGraph(cell);
				this.model.getCells().put(cell.getId(), cell);

			}
		}
		// Authority requirements held by knowledge sources are resolved by href, the same way as a
		// decision's information requirements.
		for (KnowledgeSource reqSource : dmnModel.getKnowledgeSources()) {
			for (XMLElement authRequirement : reqSource.getAuthorityRequirementList()) {
				String id = ((AuthorityRequirement) authRequirement).getRequirement().getHref().substring(1);
				String style = "authorityRequirement";
				String edgeId = reqSource.getId() + "_require_" + id;
				mxGeometry edgeGeometry = new mxGeometry();
				edgeGeometry.setRelative(true);
				mxCell cell = new mxCell(edgeId, edgeGeometry, style);
				cell.setId(edgeId);
				cell.setEdge(true);
				
					cell.setSource((mxICell) model.getCell(id));
				cell.setTarget((mxICell) model.getCell(reqSource.getId()));
				cell.setParent(rootDefaultCell);
				codec.insertIntoGraph(cell);
				model.getCells().put(cell.getId(), cell);
			}
		}

		// Image annotations replace the whole style with "image;image=" plus the name, dropping
		// the stored style suffix. The name rule matches encodeCustomArtifacts, so the cell style
		// points at the image registered in decodeCustomArtifacts.
		for (TextAnnotation artifact : dmnModel.getTextAnnotations()) {
			String style = "annotation" + DMNModelUtils.getDranovexStyle(artifact);
			if ("image/png".equals(artifact.getTextFormat())) {
				String name = artifact.getText();
				XMLElement nameElement = artifact.get("dranovex:name");
				if (nameElement != null)
					name = nameElement.toValue();
				style = "image;image=" + name;
			}
			mxCell cell = new mxCell(artifact, getDMNElementGeometry(artifact), style);
			cell.setId(artifact.getId());
			cell.setVertex(true);
			cell.setParent(rootDefaultCell);
			codec.insertIntoGraph(cell);
			model.getCells().put(cell.getId(), cell);
		}

		for (Association association : dmnModel.getAssociations()) {
			mxGeometry edgeGeometry = new mxGeometry();
			edgeGeometry.setRelative(true);
			mxCell cell = new mxCell(association, edgeGeometry, "association");
			cell.setId(association.getId());
			cell.setEdge(true);
			// Association references may come with or without a leading '#', so the '#' is
			// stripped only when present.
			String s = association.getSourceRef();
			if (s.startsWith("#"))
				s = s.substring(1);
			String t = association.getTargetRef();
			if (t.startsWith("#"))
				t = t.substring(1);
			cell.setSource((mxICell) model.getCell(s));
			cell.setTarget((mxICell) model.getCell(t));
			cell.setParent(rootDefaultCell);
			codec.insertIntoGraph(cell);
			model.getCells().put(cell.getId(), cell);
		}

		// Setting the same root again passes it through the model's change handling, so the cells
		// inserted above are picked up by listeners and the view.
		model.setRoot(rootCell);

		// auto layout when the elements carry no stored bounds
		if (geometry != null && geometry.getX() == 480) {
			mxIGraphLayout layout = new TreeLayout(graph, false, true);
			// Wrapping the layout in one update batches all its moves into a single model change.
			model.beginUpdate();
			layout.execute(graph.getDefaultParent());
			model.endUpdate();
		}

		// The point stays at (0, 0), so any page counts computed from it in setPageSize come out
		// as 0 and are raised to 1.
		mxPoint point = new mxPoint();
		try {
			setPageSize(rootDefaultCell, point);
		} catch (Exception e) {
		}

		return errors;
	}

	private void decodeCustomArtifacts() {
		// Entries are gathered first and removed after the loop, so the child list is not changed
		// while it is being iterated.
		Set<XMLExtensionElement> artElements = new HashSet<XMLExtensionElement>();
		XMLExtensionElement rootElem = dmnModel.getExtensionElements();
		for (XMLExtensionElement artifactElement : rootElem.getChildElements("dranovex:artifact")) {
			artElements.add(artifactElement);
			// Each artifact entry needs a name attribute. Names the ArtifactMap already knows keep
			// their current image, and the stored one is ignored.
			String artifactName = artifactElement.getAttribute("name").toValue();
			if (ArtifactMap.getArtifact(artifactName) == null) {
				if (artifactElement.getAttribute("image") != null) {
					ArtifactMap.addArtifact(artifactName, artifactElement.getAttribute("image").toValue());
					ArtifactMap.addNewArtifact(artifactName, artifactElement.getAttribute("image").toValue());
				}
			}
		}
		// Removing the entries keeps them out of the in-memory Definitions; encode adds them back
		// on the next save.
		if (!artElements.isEmpty()) {
			for (XMLExtensionElement artifactElement : artElements) {
				rootElem.removeChildElement(artifactElement);
			}
		}

	}

	private mxGeometry getDMNElementGeometry(DMNElement dmnElement) {
		// Elements without stored bounds get x 480, y 100 and 120 by 40, and knowledge sources get
		// 100 by 60 instead. The x value of 480 is what decode uses to detect missing bounds.
		mxGeometry geometry = new mxGeometry(480, 100, 120, 40);
		XMLExtensionElement extensionElement = dmnElement.getExtensionElements();

		XMLExtensionElement boundsElement = extensionElement.getChildElement("dranovex:bounds");
		// When a bounds entry exists, all four attributes must be present and parse as doubles.
		if (boundsElement != null) {
			String x = boundsElement.getAttribute("x").toValue();
			String y = boundsElement.getAttribute("y").toValue();
			String width = boundsElement.getAttribute("width").toValue();
			String height = boundsElement.getAttribute("height").toValue();
			geometry.setX(Double.valueOf(x));
			geometry.setY(Double.valueOf(y));
			geometry.setWidth(Double.valueOf(width));
			geometry.setHeight(Double.valueOf(height));
		} else if (dmnElement instanceof KnowledgeSource) {
			geometry.setWidth(100);
			geometry.setHeight(60);
		}
		return geometry;
	}

	private void setPageSize(mxCell rootDefaultCell, mxPoint point) throws Exception {

		// Uses the default-locale format, matching String.format below, so a default such as
		// "29.7" or "29,7" parses back to the same number.
		NumberFormat defaultFormat = NumberFormat.getInstance();

		XMLExtensionElement rootElem = dmnModel.getExtensionElements();
		XMLExtensionElement extensionElement = rootElem.getChildElement("dranovex:pageFormat");
		if (extensionElement != null) {
			PageFormat format = null;
			Paper paper = null;
			// A page format is built only when orientation, width and height are all present; the
			// imageable area inside it is optional.
			if (extensionElement.getAttribute("orientation") != null && extensionElement.getAttribute("width") != null && extensionElement.getAttribute("height") != null) {
				int orientation = Integer.parseInt(extensionElement.getAttribute("orientation").toValue());
				double width = Double.parseDouble(extensionElement.getAttribute("width").toValue());
				double height = Double.parseDouble(extensionElement.getAttribute("height").toValue());
				format = new PageFormat();
				paper = new Paper();
				format.setOrientation(orientation);
				paper.setSize(width, height);

				if (extensionElement.getAttribute("imageableX") != null && extensionElement.getAttribute("imageableY") != null && extensionElement.getAttribute("imageableWidth") != null && extensionElement.getAttribute("imageableHeight") != null) {
					double imageableX = Double.parseDouble(extensionElement.getAttribute("imageableX").toValue());
					double imageableY = Double.parseDouble(extensionElement.getAttribute("imageableY").toValue());
					double imageableWidth = Double.parseDouble(extensionElement.getAttribute("imageableWidth").toValue());
					double imageableHeight = Double.parseDouble(extensionElement.getAttribute("imageableHeight").toValue());
					paper.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);
				}
			}
			if (format != null && paper != null) {
				format.setPaper(paper);
				model.setPageFormat(format);
			}
			// The entry is removed even when it was incomplete, so it does not linger in the
			// Definitions after loading.
			rootElem.removeChildElement(extensionElement);
		}
		XMLExtensionElement pageElement = rootElem.getChildElement("dranovex:page");
		if (pageElement != null) {
			// Page attributes are copied onto the layer's DOM value only when all three are
			// present; the entry is removed either way.
			if (pageElement.getAttribute("background") != null && pageElement.getAttribute("horizontalCount") != null && pageElement.getAttribute("verticalCount") != null) {
				Element pageElem = (Element) rootDefaultCell.getValue();
				pageElem.setAttribute("background", pageElement.getAttribute("background").toValue());
				pageElem.setAttribute("horizontalCount", pageElement.getAttribute("horizontalCount").toValue());
				pageElem.setAttribute("verticalCount", pageElement.getAttribute("verticalCount").toValue());
			}
			rootElem.removeChildElement(pageElement);
		} else if (rootDefaultCell.getValue() instanceof Element) {
			// Page sizes are in centimetres and default to 29.718 by 21.082, formatted to one
			// decimal such as 29.7 before parsing.
			double pageWidth = defaultFormat.parse(Constants.SETTINGS.getProperty("pageWidth", String.format("%.1f", 29.718))).doubleValue();
			double pageHeight = defaultFormat.parse(Constants.SETTINGS.getProperty("pageHeight", String.format("%.1f", 21.082))).doubleValue();
			// Converts points at 72 per inch to centimetres and divides by the page width. For x =
			// 1684: 1684 × 2.54 / 72 ≈ 59.41 cm, and 59.41 / 29.7 ≈ 2.0, which rounds to 2 pages.
			int horizontalCount = (int) Math.round(point.getX() * 2.54 / 72.0 / pageWidth);
			int verticalCount = (int) Math.round(point.getY() * 2.54 / 72.0 / pageHeight);

			Element pageElem = (Element) rootDefaultCell.getValue();
			// At least one page is kept in each direction, even when the computed count is 0.
			pageElem.setAttribute("horizontalCount", String.valueOf(Math.max(horizontalCount, 1)));
			pageElem.setAttribute("verticalCount", String.valueOf(Math.max(verticalCount, 1)));
		}
	}

}
