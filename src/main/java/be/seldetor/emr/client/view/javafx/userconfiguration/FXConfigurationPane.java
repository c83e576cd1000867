/*
 * Base vertical pane for one section of the user configuration form, holding a model of type T
 * that subclasses bind to their controls. setModel replaces the model by first unbinding the old
 * one and removing its dirty listeners, then binding the new one and adding listeners, so a null
 * model just leaves the pane unbound. Subclasses mark the model dirty through formChangeListener,
 * and the text builders size their text in proportion to the pane width.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration;

import be.seldetor.emr.client.view.UserConfigurationViewListener;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public abstract class FXConfigurationPane<T> extends VBox {
    /**
     * Passed to info hyperlinks so clicks reach every registered view listener; the set keeps
     * insertion order and ignores duplicates.
     */
    private final Collection<UserConfigurationViewListener> listeners = new LinkedHashSet<>();
    /**
     * One shared instance, so the same listener can be added to each observed control and later
     * removed from it again.
     */
    protected final InvalidationListener formChangeListener = observable -> setDirty();
    protected static final Double PREF_WIDTH_COMBOBOX = FXConstants.PIXELS_300;
    protected T model;

    public FXConfigurationPane() {
        super(FXConstants.PIXELS_15);
    }

    public void addListener(UserConfigurationViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UserConfigurationViewListener listener) {
        listeners.remove(listener);
    }

    public void setModel(T fxConfiguration) {
        final T oldModel = model;
        // The old model is released before the new one is bound, so no control stays bound to two
        // models and no listener fires for a stale model.
        if (oldModel != null) {
            unbindProperties(oldModel);
            removeDirtyListeners();
        }
        model = fxConfiguration;
        if (fxConfiguration != null) {
            bindProperties(fxConfiguration);
            addDirtyListeners();
        }
    }

    protected T getModel() {
        return model;
    }

    protected TextFlow buildHtmlInfoText(String key) {
        // Widths are bindings rather than fixed values, so they follow resizing: in a pane 600 px
        // wide, info text gets 300 px and labels get 180 px.
        return FxComponentFactory.USER_CONFIG.buildHtmlInfoTextWithBoundWith(key, widthProperty().multiply(0.5));
    }

    protected Text buildLabelText(String key) {
        return FxComponentFactory.USER_CONFIG.buildLabelTextWithBoundWidth(key, widthProperty().multiply(0.3));
    }

    protected Text buildInfoHyperlink(String key) {
        return FxComponentFactory.USER_CONFIG.buildInfoHyperlinkWithBoundWidth(key, widthProperty().multiply(0.5), listeners);
    }

    protected Text buildInfoText(String key) {
        return FxComponentFactory.USER_CONFIG.buildInfoTextWithBoundWidth(key, widthProperty().multiply(0.5));
    }

    protected abstract Node getFirstField();

    protected abstract void bindProperties(final T fxConfiguration);

    protected abstract void unbindProperties(final T fxConfiguration);

    protected abstract void addDirtyListeners();

    protected abstract void removeDirtyListeners();

    protected abstract void setDirty();
}
