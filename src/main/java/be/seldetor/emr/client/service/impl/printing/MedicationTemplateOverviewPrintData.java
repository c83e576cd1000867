/*
 * Top-level JAXB element for the medication template overview print. It carries three column
 * captions and the list of rows that MedicationTemplateOverviewDataVisitor fills.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "MedicationTemplateOverviewPrintData")
public class MedicationTemplateOverviewPrintData {

    private String titleLabel;
    private String typeLabel;
    private String authorLabel;

    /**
     * Left null until setValues is called. With no wrapper annotation, JAXB writes each row as its
     * own repeated "values" element directly under the root.
     */
    private List<MedicationTemplateOverviewData> values;

    public String getTitleLabel() {

        return titleLabel;
    }

    public void setTitleLabel(String titleLabel) {

        this.titleLabel = titleLabel;
    }

    public String getTypeLabel() {

        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {

        this.typeLabel = typeLabel;
    }

    public String getAuthorLabel() {
        
        return authorLabel;
    }

    public void setAuthorLabel(String authorLabel) {
        
        this.authorLabel = authorLabel;
    }

    public List<MedicationTemplateOverviewData> getValues() {

        return values;
    }

    public void setValues(List<MedicationTemplateOverviewData> values) {

        this.values = values;
    }
}
