/*
 * Root JAXB object, under the element LibraryDocumentOverviewPrintData, for printing the library
 * document overview. It holds three localized column labels and the rows as
 * LibraryDocumentOverviewData. Unlike the other print data classes here, it does not extend
 * GeneralPrintData, so it carries no patient context.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "LibraryDocumentOverviewPrintData")
public class LibraryDocumentOverviewPrintData {

    private String titleLabel;
    private String sourceLabel;
    private String authorLabel;

    /**
     * Stays null until setValues is called; JAXB uses the implicit no-argument constructor.
     */
    private List<LibraryDocumentOverviewData> values;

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

    public List<LibraryDocumentOverviewData> getValues() {
        return values;
    }

    public void setValues(List<LibraryDocumentOverviewData> values) {
        this.values = values;
    }
}
