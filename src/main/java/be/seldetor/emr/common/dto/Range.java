/*
 * A range of values, such as dates, from one value to another; either end may be left open (null).
 */
package be.seldetor.emr.common.dto;

/**
 * Mutable holder; the no-argument constructor leaves both ends null, and nothing checks that from
 * comes before to.
 */
public class Range<T> {

    private T from;
    private T to;

    public Range() {
    }

    public Range(final T from, final T to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Through ValueAdapter, a LocalDate end is written as its ISO text (yyyy-MM-dd) and read back
     * as a LocalDate.
     */
    @jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter(ValueAdapter.class)
    public T getFrom() {
        return from;
    }

    public void setFrom(final T from) {
        this.from = from;
    }

    @jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter(ValueAdapter.class)
    public T getTo() {
        return to;
    }

    public void setTo(final T to) {
        this.to = to;
    }

    @Override
    public String toString() {
        return "Range [from=" + from + ", to=" + to + "]";
    }

    /**
     * On read, a string that parses as an ISO date becomes a LocalDate, and any other value is
     * returned as it was. On write, only a LocalDate is turned into text. So a text end that
     * happens to look like a date comes back as a LocalDate.
     */
    public static class ValueAdapter extends jakarta.xml.bind.annotation.adapters.XmlAdapter<Object, Object> {
        @Override
        public Object unmarshal(final Object value) {
            if (value instanceof String) {
                try {
                    return java.time.LocalDate.parse((String) value);
                } catch (final java.time.format.DateTimeParseException e) {
                    // A string that is not a date stays text rather than failing the read.
                    return value;
                }
            }
            return value;
        }

        @Override
        public Object marshal(final Object value) {
            return value instanceof java.time.LocalDate ? value.toString() : value;
        }
    }
}
