/*
 * Holds one treatment as free text, together with its action date and additional text. All three
 * are strings, stored as given and null until set.
 */
package be.seldetor.emr.common.templates.data;

public class TreatmentData {

    private String freeTextContent;
    /**
     * A string rather than a Date, so no date handling happens here.
     */
    private String actionDate;
    private String additional;

    public String getFreeTextContent() {
        return freeTextContent;
    }

    public void setFreeTextContent(String freeTextContent) {
        this.freeTextContent = freeTextContent;
    }

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

}
