/*
 * A compact tree layout that only forwards the graph and its horizontal and invert flags to
 * mxCompactTreeLayout.
 */
package org.dranovex.graph.layout;

import com.mxgraph.layout.mxCompactTreeLayout;
import com.mxgraph.view.mxGraph;

public class TreeLayout extends mxCompactTreeLayout {

	public TreeLayout(mxGraph graph, boolean horizontal, boolean invert) {
		super(graph, horizontal, invert);
	}

}
