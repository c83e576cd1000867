/*
 * JAXB root object of the contact overview print: column labels and rows.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * Unlike the row classes, this is the JAXB root element. It extends GeneralPrintData and inherits
 * whatever that class holds for the patient.
 */
@XmlRootElement(name = "ContactOverviewPrintData")
public class ContactOverviewPrintData extends GeneralPrintData {

    /**
     * The four labels line up by name with the type, value, date and author fields of
     * ContactOverviewData.
     */
    private String typeLabel;
    private String valueLabel;
    private String dateLabel;
    private String authorLabel;
    /**
     * Starts null, not empty. The setter stores the caller's list reference as it is, so later
     * changes to that list show here.
     */
    private List<ContactOverviewData> values;

    /**
     * JAXB needs a no-argument constructor to create the object when unmarshalling.
     */
    public ContactOverviewPrintData() {
        super();
    }

    /**
     * Hands the patient to GeneralPrintData; the labels and rows still have to be set separately.
     */
    public ContactOverviewPrintData(final FXPatient patient) {
        super(patient);
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(final String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public String getValueLabel() {
        return valueLabel;
    }

    public void setValueLabel(final String valueLabel) {
        this.valueLabel = valueLabel;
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

    public List<ContactOverviewData> getValues() {
        return values;
    }

    public void setValues(final List<ContactOverviewData> values) {
        this.values = values;
    }
}
