/*
 * Shared JAXB adapter that maps enums implementing HasLiteral to and from their Integer literals.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public abstract class EnumLiteralAdapter<T extends Enum<T> & HasLiteral> extends XmlAdapter<Integer,T> {

    /**
     * Each subclass supplies its enum's values() array.
     */
    private final T[] values;

    public EnumLiteralAdapter(final T[] values) {
        this.values = values;
    }

    @Override
    public T unmarshal(Integer v) throws Exception {
        for (T value : values) {
            if (value.getLiteral().equals(v)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public Integer marshal(T v) throws Exception {
        return v.getLiteral();
    }
}
