/*
 * One column of a lab result table for a letter template: its cells from top to bottom, the first
 * being the column title.
 */
package be.seldetor.emr.common.templates.data;

import java.util.ArrayList;
import java.util.List;

public class LabResultData {

    private final List<String> elements;

    public LabResultData(final List<String> elements) {
        this.elements = elements == null ? new ArrayList<>() : elements;
    }

    public List<String> getElements() {
        return elements;
    }
}
