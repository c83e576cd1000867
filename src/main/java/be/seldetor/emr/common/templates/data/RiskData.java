/*
 * Holds one risk entry: a title, the date of the related action, additional text and a reaction.
 * Each value is set and read independently.
 */
package be.seldetor.emr.common.templates.data;

import java.util.Date;

public class RiskData {

    private String title;
    /**
     * A java.util.Date, unlike the string dates in some sibling beans, so any formatting is left
     * to the reader.
     */
    private Date actionDate;
    private String additionalInformation;
    private String reaction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(Date actionDate) {
        this.actionDate = actionDate;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getReaction() {
        return reaction;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

}
