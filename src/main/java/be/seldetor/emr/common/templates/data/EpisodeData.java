/*
 * EpisodeData.
 */
package be.seldetor.emr.common.templates.data;

/**
 * One episode for a letter template: title, code, description and an action date already rendered
 * as text.
 */
public class EpisodeData {

    /**
     * Text rather than Date, so the format is decided where this object is filled.
     */
    private String actionDate;
    private String code;
    private String description;
    private String title;

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(final String actionDate) {
        this.actionDate = actionDate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * The description is passed through unaltered; whether it holds HTML is not checked here.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
