/*
 * Carries the values a child vaccination scheme printout needs, on top of what GeneralPrintData
 * holds: column header texts, author and patient labels, a print date, the table's header and row
 * lists, a base column span and an optional second scheme. @XmlRootElement makes it a JAXB root,
 * and JAXB reads and writes it through its public getter and setter pairs. A caller fills it
 * through the setters, or starts from a patient with the second constructor, and then hands it to
 * the print step.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccinationSchemeHeaderData;
import be.seldetor.emr.dto.javafx.FXVaccinationSchemeRowData;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the XML root element name to match the class name, so the output does not depend on JAXB's
 * default naming rule.
 */
@XmlRootElement(name = "VaccinationSchemeChildPrintData")
public class VaccinationSchemeChildPrintData extends GeneralPrintData {

    /**
     * The three column header fields are plain display text, set by the caller. This class neither
     * formats nor derives them.
     */
    private String indicationColumnsHeader;
    private String ageInMonthsColumnsHeader;
    private String ageInYearsColumnsHeader;
    private String author;
    private String authorLbl;
    private String patientLbl;
    /**
     * Kept as a String, so the caller formats the date before setting it. This class does no date
     * handling.
     */
    private String printingDate;
    /**
     * Both lists start empty, so a fresh instance returns an empty list rather than null, unless a
     * setter later stores null.
     */
    private List<FXVaccinationSchemeRowData> rows = new ArrayList<>();
    private List<FXVaccinationSchemeHeaderData> headers = new ArrayList<>();
    /**
     * A boxed Long stays null until it is set. JAXB leaves a null property out of the XML rather
     * than writing a zero.
     */
    private Long baseColspan;

    /**
     * This is another print data object nested inside this one. It stays null, and so is left out
     * of the XML, unless the caller sets it.
     */
    private VaccinationOverviewPrintData extraVaccinationScheme;

    /**
     * JAXB needs this no-argument constructor to create instances when unmarshalling.
     */
    public VaccinationSchemeChildPrintData() {
        super();
    }

    /**
     * Lets the superclass take its patient-related values from the given FXPatient.
     */
    public VaccinationSchemeChildPrintData(FXPatient patient) {
        super(patient);
    }

    public String getIndicationColumnsHeader() {
        return indicationColumnsHeader;
    }

    public void setIndicationColumnsHeader(String indicationColumnsHeader) {
        this.indicationColumnsHeader = indicationColumnsHeader;
    }

    public String getAgeInMonthsColumnsHeader() {
        return ageInMonthsColumnsHeader;
    }

    public void setAgeInMonthsColumnsHeader(String ageInMonthsColumnsHeader) {
        this.ageInMonthsColumnsHeader = ageInMonthsColumnsHeader;
    }

    public String getAgeInYearsColumnsHeader() {
        return ageInYearsColumnsHeader;
    }

    public void setAgeInYearsColumnsHeader(String ageInYearsColumnsHeader) {
        this.ageInYearsColumnsHeader = ageInYearsColumnsHeader;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorLbl() {
        return authorLbl;
    }

    public void setAuthorLbl(String authorLbl) {
        this.authorLbl = authorLbl;
    }

    public String getPatientLbl() {
        return patientLbl;
    }

    public void setPatientLbl(String patientLbl) {
        this.patientLbl = patientLbl;
    }

    public String getPrintingDate() {
        return printingDate;
    }

    public void setPrintingDate(String printingDate) {
        this.printingDate = printingDate;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller can add rows to it directly.
     */
    public List<FXVaccinationSchemeRowData> getRows() {
        return rows;
    }

    /**
     * Stores the caller's list reference as is. Later changes to that list show up here, and
     * passing null removes the empty default.
     */
    public void setRows(List<FXVaccinationSchemeRowData> rows) {
        this.rows = rows;
    }

    /**
     * Like getRows, this returns the live list, so headers can be appended without calling the
     * setter.
     */
    public List<FXVaccinationSchemeHeaderData> getHeaders() {
        return headers;
    }

    public void setHeaders(List<FXVaccinationSchemeHeaderData> headers) {
        this.headers = headers;
    }

    public Long getBaseColspan() {
        return baseColspan;
    }

    public void setBaseColspan(Long baseColspan) {
        this.baseColspan = baseColspan;
    }

    public VaccinationOverviewPrintData getExtraVaccinationScheme() {
        return extraVaccinationScheme;
    }

    public void setExtraVaccinationScheme(final VaccinationOverviewPrintData extraVaccinationScheme) {
        this.extraVaccinationScheme = extraVaccinationScheme;
    }
}
