/*
 * Base for JavaFX converters that only turn values into text; subclasses implement toString.
 */
package be.seldetor.emr.client.utils;

import javafx.util.StringConverter;

/**
 * The Class ToStringConverter is a base class for string converters that only
 * allow the {@link StringConverter#toString(Object)} method.
 *
 * @param <T>
 *            the converted type
 */
public abstract class ToStringConverter<T> extends StringConverter<T> {

    /**
     * Not implemented.
     *
     * @param string
     *            the string value whose string converted value is to be returned
     * @return nothing. {@inheritDoc}
     * @throws UnsupportedOperationException
     *             {@inheritDoc}
     */
    @Override
    public final T fromString(final String string) {
        // Reading a value back from text is never supported, and fromString is final so subclasses
        // cannot change this.
        throw new UnsupportedOperationException();
    }

}
