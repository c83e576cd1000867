/*
 * A JavaFX string binding whose value comes from a producer callback and goes invalid whenever any
 * of the given observables changes.
 */
package be.seldetor.emr.client.view.javafx;

import java.util.Arrays;

import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableObjectValue;

import org.glassfish.jersey.internal.util.Producer;

/**
 * This class essentially assists {@link MultiLingualStringBinding} in creating an observable string
 * that can observe multiple properties coupled with language and value producer
 * @see MultiLingualStringBinding
 */
public class MultiStringBinding extends StringBinding {

    private final Producer<String> valueProducer;

    public MultiStringBinding(final Producer<String> valueProducer, final ObservableObjectValue... properties) {
        this.valueProducer = valueProducer;
        // Every observable is registered as a dependency, so any change marks the value invalid.
        Arrays.stream(properties).forEach(p -> bind(p));
    }

    @Override
    protected String computeValue() {
        // Runs the producer on the first read after an invalidation.
        return valueProducer.call();
    }
}
