/*
 * SearchCustomMedicationTemplateRequest.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.Language;

/**
 * JAXB root element SearchCustomMedicationTemplateRequest. Its three criteria are independent and
 * each is null until its setter is called.
 */
@jakarta.xml.bind.annotation.XmlRootElement(name = "SearchCustomMedicationTemplateRequest")
public class SearchCustomMedicationTemplateRequest {

    private String indication;
    /**
     * An enum reference, so besides its constants the field can only hold null, which is its state
     * before setLanguage.
     */
    private Language language;
    private String title;

    public String getIndication() {
        return indication;
    }

    public void setIndication(final String indication) {
        this.indication = indication;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(final Language language) {
        this.language = language;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
