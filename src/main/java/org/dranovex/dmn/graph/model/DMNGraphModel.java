package org.dranovex.dmn.graph.model;

import java.awt.print.PageFormat;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.util.mxDomUtils;

/**
 * A graph model that also carries the page format kept with the diagram.
 */
public class DMNGraphModel extends mxGraphModel {

	protected PageFormat pageFormat = new PageFormat();

	/**
	 * The default layer, the root's first child, holds the page element whose background,
	 * horizontalCount and verticalCount attributes are saved with the diagram.
	 */
	@Override
	public Object createRoot() {
		mxCell root = new mxCell();
		// The page element is made in a fresh document of its own, not in any decoded file.
		root.insert(new mxCell(mxDomUtils.createDocument().createElement("page")));
		return root;
	}

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

}
