/*
 * Holds three column captions and the rows for a printed overview of prescription templates,
 * marshalled under the root element PrescriptionTemplateOverviewPrintData. Unlike the other
 * overview print classes here, it does not extend GeneralPrintData, so it carries no patient data.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "PrescriptionTemplateOverviewPrintData")
public class PrescriptionTemplateOverviewPrintData {
    private String titleLabel;
    private String sourceLabel;
    private String authorLabel;
    /**
     * Rows are stored by reference, and the getter returns that same list.
     */
    private List<PrescriptionTemplateOverviewData> values;

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public void setSourceLabel(String sourceLabel) {
        this.sourceLabel = sourceLabel;
    }

    public String getAuthorLabel() {
        return authorLabel;
    }

    public void setAuthorLabel(String authorLabel) {
        this.authorLabel = authorLabel;
    }

    public List<PrescriptionTemplateOverviewData> getValues() {
        return values;
    }

    public void setValues(List<PrescriptionTemplateOverviewData> values) {
        this.values = values;
    }
}
