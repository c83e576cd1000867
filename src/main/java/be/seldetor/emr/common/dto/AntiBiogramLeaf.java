/*
 * One node of an antibiogram tree: a type, a display value, an optional resistance and child
 * leaves. A node renders itself and its subtree as text. Rendering is depth-first, writing this
 * node's text and then each child on a new line, with the resistance label localized through
 * I18NUtility.
 */
package be.seldetor.emr.common.dto;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.AntibiogramResistanceType;
import be.seldetor.emr.common.utils.I18NUtility;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess") // Part of Public API
public class AntiBiogramLeaf {

    private static final String NEW_LINE = "\n";

    private String code;
    private AntibiogramLeafType type;
    private String value;
    private AntibiogramResistanceType resistance;
    private List<AntiBiogramLeaf> children;

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public AntibiogramLeafType getType() {
        return type;
    }

    public void setType(final AntibiogramLeafType type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public AntibiogramResistanceType getResistance() {
        return resistance;
    }

    public void setResistance(final AntibiogramResistanceType resistance) {
        this.resistance = resistance;
    }

    /**
     * Parses an enum constant name; text that matches no constant is swallowed and leaves the
     * previous resistance unchanged.
     */
    public void setResistance(final String string) {
        try {
            resistance = AntibiogramResistanceType.valueOf(string);
        } catch (IllegalArgumentException e) {
            // NOSONAR Do nothing
        }
    }

    /**
     * Created lazily so callers can add children straight to the returned list and rendering never
     * meets a null list; a list passed to setChildren is used as it is.
     */
    public List<AntiBiogramLeaf> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(final List<AntiBiogramLeaf> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return toString(I18NUtility.getLanguage());
    }

    public String toString(final Language language) {

        StringBuilder sb = new StringBuilder();
        // The default branch writes nothing for this node, but its children are still rendered
        // below.
        switch (getType()) {
            case HEADER:
                sb.append(getValue());
                break;
            case TITLE:
                // Every TITLE gets exactly one tab: children render through this same method, so
                // indentation does not grow with depth.
                sb.append("\t").append(getValue());
                if (getResistance() != null) {
                    // Resistance shows twice, first as the localized message in upper case, then
                    // as the constant's own toString in parentheses after it.
                    sb.append(": ").append(I18NUtility.getMessageForLanguage(getResistance(), language).toUpperCase()).append(" (")
                            .append(getResistance().toString()).append(")");
                }
                break;
            default:
                // do not output anything.
        }
        // Each child starts on its own line, directly after this node's text, with no separator
        // after the last child.
        for (AntiBiogramLeaf child: getChildren()) {
            sb.append(NEW_LINE).append(child.toString(language));
        }
        return sb.toString();
    }

    public enum AntibiogramLeafType {
        HEADER,
        TITLE // for a group of 1 or more antibiotics, resistance is optional.
    }
}
