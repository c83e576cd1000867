/*
 * Tree node with a fixed title and hyr value, a mutable list of child nodes and an observable
 * highlighted text. There is no add method: children are added by mutating the list returned from
 * getChildren, which is always the same list. getTooltip always returns null here.
 */
package be.seldetor.emr.dto.java;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;

public class HierarchyItem {

    private final String title;
    private final String hyr;

    private final List<HierarchyItem> children = new ArrayList<>();
    /**
     * Starts as an empty string rather than null, so bound text stays empty until
     * setHighlightedText is called.
     */
    private final SimpleStringProperty highlightedTextProperty = new SimpleStringProperty("");

    public HierarchyItem(final String title, final String hyr) {
        super();
        this.title = title;
        this.hyr = hyr;
    }

    public String getTitle() {
        return title;
    }

    public String getTooltip() {
        return null;
    }

    public String getHyr() {
        return this.hyr;
    }

    public List<HierarchyItem> getChildren() {
        return this.children;
    }

    public String getHighlightedText() {
        return this.highlightedTextProperty.get();
    }

    public void setHighlightedText(final String highlightedText) {
        this.highlightedTextProperty.set(highlightedText);
    }

    public SimpleStringProperty highlightedTextProperty() {
        return this.highlightedTextProperty;
    }

}
