/*
 * Root object for printing lab result sets, marshalled by JAXB under the element name
 * LabResultSetsPrintData. It carries the author and printing date as ready-formatted strings, the
 * list of page objects and an expanded flag used for the layout.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "LabResultSetsPrintData")
public class LabResultSetsPrintData extends GeneralPrintData {

    private String author;
    private String printingDate;
    private List<LabResultSetsPageData> pages;
    /**
     * Defaults to false until setExpanded is called.
     */
    private boolean expanded;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public String getPrintingDate() {
        return printingDate;
    }

    public void setPrintingDate(final String printingDate) {
        this.printingDate = printingDate;
    }

    public List<LabResultSetsPageData> getPages() {
        return pages;
    }

    public void setPages(final List<LabResultSetsPageData> pages) {
        this.pages = pages;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

}
