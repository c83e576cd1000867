/*
 * Base row for one result parameter: a two-column grid with a translated title on the left and a
 * value node built by a subclass on the right. The static factory picks the subclass from the
 * parameter's trimmed data type, and each subclass constructor checks that it received the type it
 * expects. Subclasses call buildContent to lay out the row. setModel attaches one shared
 * invalidation listener to the model's synced value property, so every value change is reported to
 * all registered listeners together with the current model.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.FXParameterRowListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

/**
 * @see ResultCode
 */
public abstract class FXParameterRow extends GridPane implements HasListeners<FXParameterRowListener> {

    /**
     * Language for the title text; while null, the title falls back to the user's language from
     * the context.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final Context context;
    private final ResultCode parameterCode;
    /**
     * A plain list allows duplicates, so a listener added twice is notified twice, in registration
     * order.
     */
    private List<FXParameterRowListener> listeners = new ArrayList<>();
    private FXResultValue model;
    /**
     * Held in a field so that unbindModel can remove the very instance that bindModel added. It
     * reports getModel() as read at notification time.
     */
    private final InvalidationListener dirtyListener = new InvalidationListener() {
        @Override
        public void invalidated(Observable observable) {
            getListeners().forEach(l -> l.onResultValueModified(getModel()));
        }
    };

    /**
     * Validation runs before the fields are assigned, so a wrong type aborts construction; a null
     * data type fails with a NullPointerException at trim.
     */
    protected FXParameterRow(Context context, final ResultCode parameterCode, final String expectedType) {
        validateExpectedEnumType(parameterCode.getDataType().trim(), expectedType);
        this.parameterCode = parameterCode;
        this.context = context;
    }

    /**
     * Creates an FXParameterRow based on the parameterType of the parameter.
     *
     * @throws IllegalArgumentException when no underlying view logic for the parameterType exists
     */
    public static FXParameterRow createNewParameterRow(final Context context, final ResultCode parameterCode) {
        // The code is trimmed before matching, so " e " also selects the enum row; any code other
        // than "e" or "d" throws.
        switch (parameterCode.getDataType().trim()) {
            case "e":
                return new FXEnumParameterRow(context, parameterCode);
            case "d":
                return new FXDateParameterRow(context, parameterCode);
            default:
                throw new IllegalArgumentException("View logic for parameterType " + parameterCode.getDataType().trim() + " currently not supported.");
        }
    }

    /**
     * Clears the display value of the parameter.
     */
    public abstract void clearDisplayValue();

    @Override
    public void addListener(FXParameterRowListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(FXParameterRowListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Builds the content of the parameter.
     */
    protected void buildContent() {
        // Vertical padding scales with the em size, while horizontal padding is a fixed PIXELS_10.
        this.setPadding(new Insets(
                FXTools.scaleEmsToScreen(0.333),
                FXConstants.PIXELS_10,
                FXTools.scaleEmsToScreen(0.333),
                FXConstants.PIXELS_10
        ));
        this.setHgap(FXTools.scaleEmsToScreen(3.0));
        this.setVgap(FXTools.scaleEmsToScreen(0.417));

        // The 40/60 split puts the right-aligned title directly beside the left-aligned value.
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(40);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(60);
        column2.setHalignment(HPos.LEFT);
        this.getColumnConstraints().add(column1);
        this.getColumnConstraints().add(column2);

        // A null record language falls back to the user language from the context, so the title
        // always has a language to describe itself in.
        Function<Language, String> textFunction = (lang) -> {
            if (lang == null) {
                return parameterCode.getDescription(getContext().getUserLanguage());
            }
            return parameterCode.getDescription(lang);
        };

        Label titleLabel = I18NControlDecorator.I18N(new Label(), textFunction, recordLanguageProperty());
        Tooltip titleTooltip = I18NControlDecorator.I18N(new Tooltip(), textFunction, recordLanguageProperty());
        titleLabel.getStyleClass().add("parameter-title");
        titleLabel.setAlignment(Pos.TOP_RIGHT);
        titleLabel.setTooltip(titleTooltip);
        // buildValueContent is called from here, so a subclass must have everything its value node
        // needs ready before it calls buildContent.
        this.addRow(0, titleLabel, buildValueContent());
    }

    /**
     * Builds the value part of the parameter.
     *
     * @return the node displaying the value
     */
    protected abstract Node buildValueContent();

    /**
     * Checks that the actual parameter type is the same as the expected type.
     *
     * @throws IllegalArgumentException when the given parameterType is not the same as the given expected type.
     */
    protected void validateExpectedEnumType(final String actualType, final String expectedType) {
        // An exact, case-sensitive match; callers pass the actual type already trimmed.
        if (!expectedType.equals(actualType)) {
            throw new IllegalArgumentException("Expected parametertype %s ,but was %s".formatted(expectedType, actualType));
        }
    }

    /**
     * Requires a non-null model; setModel only calls this and unbindModel when a model is set.
     */
    protected void bindModel() {
        final FXResultValue model = getModel();
        SyncProperties.sync(model.valueProperty()).addListener(this.dirtyListener);
    }

    protected void unbindModel() {
        final FXResultValue model = getModel();
        SyncProperties.sync(model.valueProperty()).removeListener(this.dirtyListener);
    }

    protected FXResultValue getModel() {
        return model;
    }

    /**
     * The old model's listener is detached first, so changes to a replaced model stop reaching the
     * listeners. Passing null only detaches.
     */
    public void setModel(FXResultValue resultValue) {
        if (model != null) {
            unbindModel();
        }
        this.model = resultValue;
        if (model != null) {
            bindModel();
        }
    }

    protected ResultCode getParameterCode() {
        return parameterCode;
    }

    protected Context getContext() {
        return context;
    }

    protected List<FXParameterRowListener> getListeners() {
        return listeners;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

}
