/*
 * An mxGraph over a DMNGraphModel that also carries the DMN Definitions tree the diagram belongs
 * to. It also holds a validity flag that starts true and is changed only through setValid.
 */
package org.dranovex.dmn.graph.view;

import org.dranovex.dmn.graph.model.DMNGraphModel;
import org.dranovex.model.dmn.elements.Definitions;

import com.mxgraph.view.mxGraph;

public class DMNGraph extends mxGraph {

	/**
	 * The same Definitions instance passed in; the tests read the decoded elements back through
	 * getDmnModel.
	 */
	protected Definitions dmnModel;
	protected boolean valid = true;

	public DMNGraph(DMNGraphModel model, Definitions dmnModel) {
		super(model);
		this.dmnModel = dmnModel;
	}

	public Definitions getDmnModel() {
		return dmnModel;
	}

	/**
	 * Whether the last decoded file passed the DMN schema.
	 */
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

}
