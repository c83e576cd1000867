/*
 * JAXB root object of the letter template overview print: column labels and rows.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * JAXB root element. Unlike the contact and parameter print roots, it does not extend
 * GeneralPrintData and has no patient constructor, so it carries only labels and rows.
 */
@XmlRootElement(name = "LetterTemplateOverviewPrintData")
public class LetterTemplateOverviewPrintData {

    /**
     * The three labels line up by name with the title, author and date fields of
     * LetterTemplateOverviewData.
     */
    private String titleLabel;
    private String authorLabel;
    private String dateLabel;
    /**
     * Starts null, and the setter keeps the caller's list reference instead of a copy.
     */
    private List<LetterTemplateOverviewData> values;

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(final String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public String getAuthorLabel() {
        return authorLabel;
    }

    public void setAuthorLabel(final String authorLabel) {
        this.authorLabel = authorLabel;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public void setDateLabel(final String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public List<LetterTemplateOverviewData> getValues() {
        return values;
    }

    public void setValues(final List<LetterTemplateOverviewData> values) {
        this.values = values;
    }
}
