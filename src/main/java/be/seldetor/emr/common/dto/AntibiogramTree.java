/*
 * Groups antibiogram leaves under an optional title and renders them as one block of text, one
 * leaf subtree after another. Leaves are stored in a map keyed by a string, but only the values
 * are rendered.
 */
package be.seldetor.emr.common.dto;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("WeakerAccess") // Part of Public API
public class AntibiogramTree {

    private static final String NEW_LINE = "\n";
    private String title;
    private Map<String, AntiBiogramLeaf> leafs;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public Map<String, AntiBiogramLeaf> getLeafs() {
        // The default LinkedHashMap keeps insertion order, which becomes rendering order; a map
        // given to setLeafs renders in its own iteration order.
        if (leafs == null) {
            leafs = new LinkedHashMap<>();
        }
        return leafs;
    }

    public void setLeafs(final Map<String, AntiBiogramLeaf> leafs) {
        this.leafs = leafs;
    }

    @Override
    public String toString() {
        return toString(I18NUtility.getLanguage());
    }

    public String toString(final Language language) {
        StringBuilder sb = new StringBuilder();
        // A null or empty title writes no title line. Otherwise the title and every leaf are each
        // followed by a newline, so non-empty output ends with one.
        if (StringUtils.isNotEmpty(getTitle())) {
            sb.append(getTitle()).append(NEW_LINE);
        }
        for (Map.Entry<String, AntiBiogramLeaf> leafEntry: getLeafs().entrySet()) {
            sb.append(leafEntry.getValue().toString(language)).append(NEW_LINE);
        }
        return sb.toString();
    }
}
