/*
 * Criteria for a custom medication template search: language, title and indication text. The
 * online service sends them as a SearchCustomMedicationTemplateRequest, the offline one queries the
 * local DAOs with them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.request.SearchCustomMedicationTemplateRequest;
import be.seldetor.emr.common.enums.Language;

public class FXSearchCustomMedicationTemplateData {

    private Language language;
    private String title;
    private String indication;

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

    public String getIndication() {
        return indication;
    }

    public void setIndication(final String indication) {
        this.indication = indication;
    }

    /**
     * Builds a new request on every call from the current values.
     */
    public SearchCustomMedicationTemplateRequest toRequest() {
        final SearchCustomMedicationTemplateRequest request = new SearchCustomMedicationTemplateRequest();
        request.setLanguage(language);
        request.setTitle(title);
        request.setIndication(indication);
        return request;
    }
}
