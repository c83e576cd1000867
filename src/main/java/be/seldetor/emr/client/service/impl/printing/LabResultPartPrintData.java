/*
 * One part of a lab result print: a title, a comment and its result values.
 */
package be.seldetor.emr.client.service.impl.printing;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike title and comment, which start null, resultValues starts as an empty ArrayList, so
 * callers can add to getResultValues without calling the setter first.
 */
public class LabResultPartPrintData {

    private String title;
    private String comment;
    private List<ResultValuePrintData> resultValues = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public List<ResultValuePrintData> getResultValues() {
        return resultValues;
    }

    /**
     * Replaces the list reference; passing null makes getResultValues return null.
     */
    public void setResultValues(final List<ResultValuePrintData> resultValues) {
        this.resultValues = resultValues;
    }
}
