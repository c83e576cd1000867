/*
 * A singleton view for starting a Chapter IV ask request. A StackPane layers a loading mask over a
 * BorderPane whose top holds the ask-type row and whose centre hosts one sub-view placed at
 * CHAPTER_IV_CREATE_ASK. attach() builds the content, attaches at CHAPTER_IV_ASK_NEW and then
 * registers the sub-location; detach() undoes these steps in reverse order. Selection changes in
 * the type combo box reach listeners through onAskTypeChanged. The record language property drives
 * the text of the combo items and the labels.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CreateAskView;
import be.seldetor.emr.client.view.CreateAskViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXCreateAskView extends StackPane implements CreateAskView {

    protected final ViewManager viewManager;
    /**
     * Listeners are kept in registration order, and duplicates are ignored.
     */
    protected final Collection<CreateAskViewListener> listeners = new LinkedHashSet<>();
    /**
     * The top of this pane holds the ask-type row built by init(), and the centre holds whichever
     * sub-view is currently attached.
     */
    private final BorderPane content = new BorderPane();
    private final LoadingMask loadingMask = new LoadingMask();
    /**
     * The label decorators are bound to this property, and the combo converter reads it each time
     * it renders a type.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private ComboBox<ChapterIVAskRequestType> askTypeComboboxBox;
    private Label warningLabel;

    @Inject
    public FXCreateAskView(ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * The combo box is created once and reused. It has no items until setRecordLanguage fills it
     * with ChapterIVAskRequestType.VALUES.
     */
    public ComboBox<ChapterIVAskRequestType> getAskTypeCombobox() {
        if (askTypeComboboxBox == null) {
            ComboBox<ChapterIVAskRequestType> askTypeComboboxBox = new ComboBox<>();
            askTypeComboboxBox.setPrefWidth(FXConstants.PIXELS_200);
            askTypeComboboxBox.setMinHeight(FXConstants.PIXELS_25);
            askTypeComboboxBox.setMaxHeight(FXConstants.PIXELS_22);

            askTypeComboboxBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ChapterIVAskRequestType>() {
                @Override
                public String toString(ChapterIVAskRequestType type) {
                    // Each type is shown as its message in the current record language. This is
                    // why a language change needs the item refresh done in setRecordLanguage.
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ChapterIVAskRequestType fromString(String text) {
                    // valueOf expects a constant name and throws IllegalArgumentException for any
                    // other text.
                    return text != null ? ChapterIVAskRequestType.valueOf(text) : null;
                }
            }));

            // This listener fires for every selection change, including programmatic ones from
            // setModel, setSelectedAskType and the language refresh.
            askTypeComboboxBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> listeners.forEach(l -> l.onAskTypeChanged(newValue)));

            // Shift+Tab on the combo box asks listeners, through focusOnBottomButton, to move
            // focus to the bottom button.
            askTypeComboboxBox.setOnKeyPressed( key -> {
                if(KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    listeners.forEach(CreateAskViewListener::focusOnBottomButton);
                }
            } );

            this.askTypeComboboxBox = askTypeComboboxBox;
        }
        return askTypeComboboxBox;
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Everything will be attached in one location
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        switch (location) {
            case CHAPTER_IV_CREATE_ASK:
                content.setCenter((Node) subView);
                break;

            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(Object subView) {
        // The check uses identity, so detaching a sub-view that is no longer the current centre
        // leaves the current one in place.
        if (content.getCenter() == subView) {
            content.setCenter(null);
        }
    }

    @Override
    public void attach() {
        // The content is built before the view is attached. The sub-location is registered
        // afterwards so that sub-views can be placed into the centre slot.
        init();
        viewManager.attach(this, ViewLocation.CHAPTER_IV_ASK_NEW);
        viewManager.registerLocations(this, ViewLocation.CHAPTER_IV_CREATE_ASK);
    }


    @Override
    public void detach() {
        // The sub-location is unregistered before the view itself is detached, which mirrors the
        // order used in attach().
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.CHAPTER_IV_ASK_NEW);
    }

    @Override
    public void addListener(CreateAskViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(CreateAskViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void disable() {
        // The mask covers the content because init() adds it to the StackPane after the
        // BorderPane.
        setDisable(true);
        this.loadingMask.showMask();
    }

    @Override
    public void done() {
        this.loadingMask.hideMask();
        setDisable(false);
    }

    @Override
    public void setModel(final FXChapterIVAskRequest model) {
        // A null model is ignored, so the previous selection stays in place.
        if (model != null) {
            getAskTypeCombobox().getSelectionModel().select(model.getType());
        }
    }

    @Override
    public void setFocusOnAskTypeCombobox() {
        getAskTypeCombobox().requestFocus();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The language is stored before the refresh so that the converter picks up the new value
        // when the items are re-rendered.
        recordLanguageProperty.set(recordLanguage);

        // Force refresh
        final ComboBox<ChapterIVAskRequestType> askTypeCombobox = getAskTypeCombobox();
        // The current selection is saved, all items are replaced, and the saved item is selected
        // again. For example, switching the language keeps the chosen type but shows its label in
        // the new language. The first call also populates the list.
        ChapterIVAskRequestType selectedItem = askTypeCombobox.getSelectionModel().getSelectedItem();
        askTypeCombobox.getItems().setAll(ChapterIVAskRequestType.VALUES);
        askTypeCombobox.getSelectionModel().select(selectedItem);
    }

    @Override
    public void setSelectedAskType(ChapterIVAskRequestType type) {
        getAskTypeCombobox().getSelectionModel().select(type);
    }

    @Override
    public void setMutualityChangedWarning(boolean showWarning) {
        getWarningLabel().setVisible(showWarning);
    }

    /**
     * The layout is built only while there are no children, but focus is requested on every
     * attach().
     */
    protected void init() {
        if (CollectionUtils.isEmpty(getChildren())) {
            content.setTop(buildAskView());
            // The loading mask is added last so it sits on top of the content in the stack.
            getChildren().addAll(content, loadingMask);
        }
        focusOnAskType();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void focusOnAskType() {
        // The request is deferred with runLater so that it runs after the current event handling,
        // once the view has been attached.
        Platform.runLater(() -> getAskTypeCombobox().requestFocus());
    }

    private Node buildAskView() {

        final BorderPane borderPane = new BorderPane();
        final GridPane askTypeRow = new GridPane();
        askTypeRow.setHgap(FXConstants.PIXELS_30);
        // The padding is 30 px on top, 20 px on the right, 2.083 em (scaled) at the bottom and
        // nothing on the left.
        askTypeRow.setPadding(new Insets(FXConstants.PIXELS_30, FXConstants.PIXELS_20, FXTools.scaleEmsToScreen(2.083), 0));

        final ColumnConstraints column1 = new ColumnConstraints();
        // The 40/60 split, with the label aligned right and the combo box aligned left, puts the
        // label flush against the combo box.
        column1.setPercentWidth(40);
        column1.setHalignment(HPos.RIGHT);
        final ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(60);
        column2.setHalignment(HPos.LEFT);
        askTypeRow.getColumnConstraints().addAll(column1, column2);

        askTypeRow.addRow(0,
                I18NControlDecorator.I18N(new Label(), "administrative.chapterIV.ask.new.type", recordLanguageProperty()),
                getAskTypeCombobox()
        );
        borderPane.setCenter(askTypeRow);

        borderPane.setBottom(getWarningLabel());
        // The warning label is centred below the type row, with a 20 px bottom margin.
        BorderPane.setMargin(getWarningLabel(), new Insets(0, 0, FXConstants.PIXELS_20, 0));
        BorderPane.setAlignment(getWarningLabel(), Pos.CENTER);
        return borderPane;
    }

    private Label getWarningLabel() {
        if (this.warningLabel == null) {
            final Label warningLabel = new Label();
            // Binding managed to visible means a hidden warning takes no layout space. It starts
            // hidden until setMutualityChangedWarning(true) is called.
            warningLabel.managedProperty().bind(warningLabel.visibleProperty());
            warningLabel.setVisible(false);
            warningLabel.getStyleClass().add("warning-label-without-icon");
            I18NControlDecorator.I18N(warningLabel, "administrative.chapterIV.ask.extension.warning.mutuality.change", this.recordLanguageProperty());
            this.warningLabel = warningLabel;
        }
        return warningLabel;
    }
}
