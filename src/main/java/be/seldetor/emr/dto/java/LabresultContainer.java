/*
 * Medidoc format container that adds a LabResult, null until setLabresult is called, to the shared
 * base fields.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.medidoclab.LabResult;

public class LabresultContainer extends MedidocFormatContainer {

    private LabResult labresult;

    public LabresultContainer() {
	super();
    }

    public LabResult getLabresult() {
	return labresult;
    }

    public void setLabresult(final LabResult labresult) {
	this.labresult = labresult;
    }
}
