/*
 * Root JAXB element for the period overview print, built on GeneralPrintData. It adds the legend
 * images and captions for the three period kinds, captions for the reason and date columns, and
 * the list of PeriodOverviewData rows filled by PeriodOverviewDataVisitor.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "PeriodOverviewPrintData")
public class PeriodOverviewPrintData extends GeneralPrintData {

    /**
     * Image references are Strings, just like the per-row periodType that
     * PeriodOverviewDataVisitor fills from FXTools.getResource. The caller sets these legend
     * images separately.
     */
    private String disabilityImage;

    private String instituteStayImage;

    private String otherImage;

    private String disabilityLabel;

    private String instituteStayLabel;

    private String otherLabel;

    private String reasonLabel;

    private String startDateLabel;

    private String endDateLabel;

    /**
     * Null until setValues is called. JAXB then writes each row as a repeated "values" element
     * with no wrapper.
     */
    private List<PeriodOverviewData> values;

    /**
     * Declaring the FXPatient constructor removes Java's implicit no-arg constructor, so this
     * empty one keeps a public no-arg constructor, which JAXB requires.
     */
    public PeriodOverviewPrintData() {

    }

    /**
     * The patient goes only to the GeneralPrintData constructor; this class keeps no reference to
     * it.
     */
    public PeriodOverviewPrintData(FXPatient patient) {
        
        super(patient);
    }

    public String getDisabilityImage() {

        return disabilityImage;
    }

    public void setDisabilityImage(String disabilityImage) {

        this.disabilityImage = disabilityImage;
    }

    public String getInstituteStayImage() {

        return instituteStayImage;
    }

    public void setInstituteStayImage(String instituteStayImage) {

        this.instituteStayImage = instituteStayImage;
    }

    public String getOtherImage() {

        return otherImage;
    }

    public void setOtherImage(String otherImage) {

        this.otherImage = otherImage;
    }

    public String getDisabilityLabel() {

        return disabilityLabel;
    }

    public void setDisabilityLabel(String disabilityLabel) {

        this.disabilityLabel = disabilityLabel;
    }

    public String getInstituteStayLabel() {

        return instituteStayLabel;
    }

    public void setInstituteStayLabel(String instituteStayLabel) {

        this.instituteStayLabel = instituteStayLabel;
    }

    public String getOtherLabel() {

        return otherLabel;
    }

    public void setOtherLabel(String otherLabel) {

        this.otherLabel = otherLabel;
    }

    public String getReasonLabel() {

        return reasonLabel;
    }

    public void setReasonLabel(String reasonLabel) {

        this.reasonLabel = reasonLabel;
    }

    public String getStartDateLabel() {

        return startDateLabel;
    }

    public void setStartDateLabel(String startDateLabel) {

        this.startDateLabel = startDateLabel;
    }

    public String getEndDateLabel() {

        return endDateLabel;
    }

    public void setEndDateLabel(String endDateLabel) {

        this.endDateLabel = endDateLabel;
    }

    public List<PeriodOverviewData> getValues() {

        return values;
    }

    public void setValues(List<PeriodOverviewData> values) {

        this.values = values;
    }
}
