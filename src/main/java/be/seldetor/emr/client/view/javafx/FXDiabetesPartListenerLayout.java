/*
 * Adds a listener registry to the diabetes part layout for subclasses to notify. The LinkedHashSet
 * keeps registration order and ignores a listener that is added twice.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.DiabetesPartPaneListener;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * The Class FXDiabetesPartListenerLayout.
 */
public abstract class FXDiabetesPartListenerLayout extends FXDiabetesPartLayout {

    /**
     * The listeners.
     */
    protected final Collection<DiabetesPartPaneListener> listeners = new LinkedHashSet<>();

    public void addListener(DiabetesPartPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DiabetesPartPaneListener listener) {
        listeners.remove(listener);
    }

}
