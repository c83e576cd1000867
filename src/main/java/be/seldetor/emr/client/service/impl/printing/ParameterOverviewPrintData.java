/*
 * JAXB root object of the parameter overview print: column labels and rows.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * JAXB root element for the parameter overview. It extends GeneralPrintData, so it carries that
 * class's patient data along with three header labels and the row list.
 */
@XmlRootElement(name = "ParameterOverviewPrintData")
public class ParameterOverviewPrintData extends GeneralPrintData {

    /**
     * dateLabel and authorLabel match ParameterOverviewData's date and author fields by name;
     * parameterLabel is the remaining header.
     */
    private String parameterLabel;
    private String dateLabel;
    private String authorLabel;
    /**
     * Starts null, and the setter stores the caller's list reference without copying it.
     */
    private List<ParameterOverviewData> values;

    /**
     * No-argument constructor that JAXB needs in order to instantiate the root.
     */
    public ParameterOverviewPrintData() {
        super();
    }

    /**
     * Passes the patient to GeneralPrintData; labels and rows are set afterwards.
     */
    public ParameterOverviewPrintData(final FXPatient patient) {
        super(patient);
    }

    public String getParameterLabel() {
        return parameterLabel;
    }

    public void setParameterLabel(final String parameterLabel) {
        this.parameterLabel = parameterLabel;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public void setDateLabel(final String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public String getAuthorLabel() {
        return authorLabel;
    }

    public void setAuthorLabel(final String authorLabel) {
        this.authorLabel = authorLabel;
    }

    public List<ParameterOverviewData> getValues() {
        return values;
    }

    public void setValues(final List<ParameterOverviewData> values) {
        this.values = values;
    }
}
