/*
 * Root JAXB element for printing the history of one parameter. It holds the header values
 * (patient, print moment, author, parameter name), four column captions and the history rows. The
 * caller fills the header fields through the setters and adds ParameterHistoryData rows through
 * the list getter. JAXB then marshals all of it, with the rows nested under a wrapper element.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "ParameterHistoryPrintData")
public class ParameterHistoryPrintData {

    private String patientName;
    private String printingDate; // The moment of printing
    private String authorName;
    private String parameterName;
    private String dateLabel;
    private String valueLabel;
    private String unitLabel;
    private String refValueLabel;
    private List<ParameterHistoryData> parameterHistoryDataList;

    public String getPatientName() {

        return patientName;
    }

    public void setPatientName(String patientName) {

        this.patientName = patientName;
    }

    public String getPrintingDate() {

        return printingDate;
    }

    public void setPrintingDate(String printingDate) {

        this.printingDate = printingDate;
    }

    public String getAuthorName() {

        return authorName;
    }

    public void setAuthorName(String authorName) {

        this.authorName = authorName;
    }

    public String getParameterName() {

        return parameterName;
    }

    public void setParameterName(String parameterName) {

        this.parameterName = parameterName;
    }

    public String getDateLabel() {

        return dateLabel;
    }

    public void setDateLabel(String dateLabel) {

        this.dateLabel = dateLabel;
    }

    public String getValueLabel() {

        return valueLabel;
    }

    public void setValueLabel(String valueLabel) {

        this.valueLabel = valueLabel;
    }

    public String getUnitLabel() {

        return unitLabel;
    }

    public void setUnitLabel(String unitLabel) {

        this.unitLabel = unitLabel;
    }

    public String getRefValueLabel() {

        return refValueLabel;
    }

    public void setRefValueLabel(String refValueLabel) {

        this.refValueLabel = refValueLabel;
    }

    /**
     * Rows are written as
     * <parameterHistoryDataList><parameterHistoryData>…</parameterHistoryData>…</parameterHistoryDataList>,
     * not as a flat repeated element.
     */
    @XmlElementWrapper(name = "parameterHistoryDataList")
    @XmlElement(name = "parameterHistoryData")
    public List<ParameterHistoryData> getParameterHistoryDataList() {

        // The list is created lazily, so this getter never returns null. Callers can add rows
        // straight through it, and JAXB can fill it the same way when unmarshalling.
        if (parameterHistoryDataList == null) {
            parameterHistoryDataList = new ArrayList<>();
        }
        return parameterHistoryDataList;
    }

    /**
     * The caller's list is stored as it is and shared, not copied. If null is passed, the next
     * getter call replaces it with a new empty list.
     */
    public void setParameterHistoryDataList(List<ParameterHistoryData> parameterHistoryDataList) {

        this.parameterHistoryDataList = parameterHistoryDataList;
    }
}
