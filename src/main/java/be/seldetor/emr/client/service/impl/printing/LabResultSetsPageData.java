/*
 * Holds one page of a lab result sets printout: a header row and the data rows, both of the same
 * row type, plus the patient context inherited from GeneralPrintData. Instances are collected in
 * the pages list of LabResultSetsPrintData.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public class LabResultSetsPageData extends GeneralPrintData {
    /**
     * Both fields stay null until their setters are called.
     */
    private FXLabResultSetsRowData headers;
    private List<FXLabResultSetsRowData> rows;

    public LabResultSetsPageData() {
    }

    public LabResultSetsPageData(final FXPatient patient) {
        super(patient);
    }

    public FXLabResultSetsRowData getHeaders() {
        return headers;
    }

    public void setHeaders(final FXLabResultSetsRowData headers) {
        this.headers = headers;
    }

    public List<FXLabResultSetsRowData> getRows() {
        return rows;
    }

    public void setRows(final List<FXLabResultSetsRowData> rows) {
        this.rows = rows;
    }
}
