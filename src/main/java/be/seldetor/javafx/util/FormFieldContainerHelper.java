/*
 * Creates one FormFieldContainer per node on first request, keeps it in a map, and can reset the
 * error state of every container created so far.
 */
package be.seldetor.javafx.util;

import be.seldetor.javafx.controls.FormFieldContainer;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.Node;

public class FormFieldContainerHelper {

    /**
     * Keyed by the node itself, so repeated get calls for the same node return the same container.
     */
    protected final Map<Node, FormFieldContainer> formFieldContainers = new HashMap<>();

    public FormFieldContainer get(final Node node) {
        return formFieldContainers.computeIfAbsent(node, n -> new FormFieldContainer(n));
    }

    /**
     * Touches only containers already created through get; it sets the error flag to 0 and clears
     * the message.
     */
    public void hideAllValidationErrors() {
        formFieldContainers.values().forEach(container -> {
            container.setErrorExists(0);
            container.setErrorMessage(null);
        });
    }
}
