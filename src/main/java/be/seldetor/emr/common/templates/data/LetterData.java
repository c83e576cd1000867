/*
 * LetterData.
 */
package be.seldetor.emr.common.templates.data;

import java.util.Date;

/**
 * One letter for a template: its title, its summary, its action date and a single toFrom string.
 */
public class LetterData {

    /**
     * A Date, unlike the text dates of EpisodeData, so it is formatted later, not here.
     */
    private Date actionDate;
    private String summary;
    private String title;
    /**
     * toFrom is one string; nothing here records separately which side of the exchange it names.
     */
    private String toFrom;

    public Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(final Date actionDate) {
        this.actionDate = actionDate;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getToFrom() {
        return toFrom;
    }

    public void setToFrom(final String toFrom) {
        this.toFrom = toFrom;
    }
}
