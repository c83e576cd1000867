/*
 * Extends MultiStringBinding so the produced string is also recomputed when the language property
 * changes, in addition to the given observables.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.enums.Language;

import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ObservableObjectValue;

import org.glassfish.jersey.internal.util.Producer;

public class MultiLingualStringBinding extends MultiStringBinding {
    public MultiLingualStringBinding(final ObjectProperty<Language> languageProperty, final Producer<String> valueProducer, final ObservableObjectValue... stringProperties) {
        super(valueProducer, stringProperties);
        bind(languageProperty);
    }
}
