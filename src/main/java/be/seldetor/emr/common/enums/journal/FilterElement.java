/*
 * Ties each journal filter field to a value kind, and that kind's operator list decides which
 * comparisons the field accepts; for example, VALUE_DATE gets the five date operators.
 */
package be.seldetor.emr.common.enums.journal;

public enum FilterElement {
    DOMAIN(FilterElementType.ENUM),
    STATE(FilterElementType.ENUM),
    AUTHOR(FilterElementType.ENUM),
    OWNER(FilterElementType.ENUM),
    VALUE_DATE(FilterElementType.DATE),
    REGISTRATION_DATE(FilterElementType.DATE);

    private FilterElementType elementType;

    FilterElement(final FilterElementType elementType) {
        this.elementType = elementType;
    }

    public FilterElementType getElementType() {
        return elementType;
    }
}
