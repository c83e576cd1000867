/*
 * Shows one note as an editable card: a text area bound to the note's free text, and a title row
 * holding a confidentiality button whose icon, tooltip and pick menu follow the note's
 * confidentiality. setModel wires a note in and unwires the previous one, first flushing any
 * pending edit. Typing marks the note dirty. When the text area loses focus, a dirty note is
 * reported to the registered listeners as a save, or as a delete when its text was cleared.
 * Picking a confidentiality writes it to the note and reports a save if the note has text, and the
 * title row's right-click menu reports a request to create an episode from the note.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.NoteDetailsPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.DashboardPane;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.WeakEventHandler;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

public class FXNoteDetailsPane extends StackPane {

    // listeners
    private final Collection<NoteDetailsPaneListener> listeners = new LinkedHashSet<>();

    // dependencies
    private final AccessManager accessManager;
    private final ViewManager viewManager;
    private final ObjectProperty<Language> recordLanguageProperty;

    // controls
    private Button confidentialityButton;
    private HBox titleBox;
    private TextArea descriptionArea;

    // model
    private FXNote model;

    // listeners
    private final ChangeListener<ConfidentialityType> confidentialityChangeListener = (observable, oldValue, newValue) -> {

        // Runs when an item is picked in the confidentiality menu. A null pick or a missing model
        // does nothing, and a note with blank text gets the new value but is not reported for
        // saving.
        FXNote note = getModel();

        if(newValue != null && note != null) {

            note.setConfidentiality(newValue);

            if(StringUtils.isNotBlank(note.getFreeTextContent())) {

                listeners.forEach(listener -> listener.onNoteSave(note));
            }
        }
    };

    /**
     * Kept in a field because the menu item only gets a weak wrapper of it, so the handler lives
     * exactly as long as this pane.
     */
    private final EventHandler<ActionEvent> createEpisodeEventHandler = action -> {

        FXNote note = getModel();

        if(note != null) {

            listeners.forEach(listener -> listener.onCreateEpisodeFromNote(note));
        }
    };

    /**
     * Any text change marks the note dirty, including the one the bidirectional binding makes when
     * a note is set; setModel clears the flag afterwards for that reason.
     */
    private final InvalidationListener noteDetailsChangeListener = observable -> {

        FXNote note = getModel();

        if(note != null) {

            note.setDirty(true);
        }
    };


    /**
     * The text the current note had when it was set. It is put back before a delete is reported,
     * so listeners receive the note with its stored text rather than blank.
     */
    private String noteFreeTextContentBackup;
    private final ChangeListener<Boolean> noteFocusChangeListener = (observable, oldVal, newVal) -> {

        // Acts only on focus loss of a dirty note. Blank text on a note that is not transient is
        // reported as a delete; blank text on a transient note is dropped without any notice; any
        // other text is reported as a save. The flag is then cleared so the next focus loss does
        // not repeat the report.
        if(newVal == false && isDirty()) {

            FXNote note = getModel();

            if(StringUtils.isBlank(note.getFreeTextContent())) {

                if(!note.isTransient()) {

                    note.setFreeTextContent(noteFreeTextContentBackup);
                    listeners.forEach(listener -> listener.onNoteDelete(note));
                }
            } else {

                listeners.forEach(listener -> listener.onNoteSave(note));
            }

            resetDirty();
        }
    };

    // values
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /**
     * The controls are built here, so the lazy getters already hold their instances by the time
     * setModel is called.
     */
    @Inject
    public FXNoteDetailsPane(final AccessManager accessManager, final ViewManager viewManager, final ObjectProperty<Language> recordLanguageProperty) {

        this.accessManager = accessManager;
        this.viewManager = viewManager;
        this.recordLanguageProperty = recordLanguageProperty;

        buildContents();
    }

    public void addListener(final NoteDetailsPaneListener listener) {

        listeners.add(listener);
    }

    public void removeListener(final NoteDetailsPaneListener listener) {

        listeners.remove(listener);
    }

    public FXNote getModel() {

        return model;
    }

    public void setModel(final FXNote model) {

        FXNote oldModel = this.model;

        // Setting the same note again leaves its bindings and dirty state untouched.
        if(oldModel == model) {

            return; //Nothing to do.
        }

        if(oldModel != null) {

            getConfidentialityButton().graphicProperty().unbind();
            getConfidentialityButton().tooltipProperty().unbind();
            getConfidentialityButton().contextMenuProperty().unbind();

            // Fakes a focus loss while this.model still points at the old note, so its unsaved
            // edit is saved or deleted before it is unbound. Moving this below the assignment
            // would flush the new note instead.
            noteFocusChangeListener.changed(null, true, false);
            getDescriptionArea().focusedProperty().removeListener(noteFocusChangeListener);
            getDescriptionArea().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.freeTextContentProperty()));
        }

        noteFreeTextContentBackup = null;
        this.model = model;

        if(model != null) {

            // The backup is taken before the text binding, from the note's stored value.
            noteFreeTextContentBackup = model.getFreeTextContent();

            //Bind note to UI
            getConfidentialityButton().graphicProperty().bind(new ObjectBinding<Node>() {
                {
                    // Each binding depends on the note's confidentiality property, so the icon,
                    // tooltip and menu are recomputed whenever it changes.
                    bind(model.confidentialityProperty());
                }

                @Override
                protected Node computeValue() {
                    return FXApplicationUtility.getConfidentialityImage(model.getConfidentiality());
                }
            });

            getConfidentialityButton().tooltipProperty().bind(new ObjectBinding<Tooltip>() {
                // One tooltip is reused, and only its text is replaced on each recompute.
                final Tooltip toolTip = new Tooltip();

                {
                    bind(model.confidentialityProperty());
                }

                @Override
                protected Tooltip computeValue() {
                    toolTip.setText(I18NUtility.getMessageForLanguage(model.getConfidentiality(), getRecordLanguage()));
                    return toolTip;
                }
            });

            // Without update rights the context menu stays unbound and null, which the button's
            // action checks for.
            if(isUpdateConfidentialityAllowed()) {
                getConfidentialityButton().contextMenuProperty().bind(new ObjectBinding<ContextMenu>() {
                    {
                        bind(model.confidentialityProperty());
                    }

                    @Override
                    protected ContextMenu computeValue() {
                        // A fresh menu is built on every confidentiality change, with the current
                        // value preselected. The listener is attached through a weak wrapper so a
                        // discarded menu does not keep it reachable, while the field keeps it
                        // alive.
                        ChoiceMenu<ConfidentialityType> menu = buildConfidentialityMenu(model.getConfidentiality(), getRecordLanguage());
                        menu.selectedItemProperty().addListener(new WeakChangeListener<>(confidentialityChangeListener));

                        return menu;
                    }
                });
            }

            getDescriptionArea().focusedProperty().addListener(noteFocusChangeListener);
            getDescriptionArea().textProperty().bindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));

            // Clears the dirty flag raised when the binding copied the note's text into the area,
            // so only user edits count.
            resetDirty();
        }
    }

    public Language getRecordLanguage() {

        return recordLanguageProperty.get();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {

        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {

        return confidentialities;

    }
    /**
     * Read each time a confidentiality menu is built. An empty list gives a menu with no entries
     * and sets the note's confidentiality to null.
     */
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {

        this.confidentialities = confidentialities;
    }

    private HBox getTitleBox() {

        if (titleBox == null) {

            // Built once. The lambda below captures this local box and the menu made here, so the
            // same menu is reused for every right-click.
            HBox titleBox = new HBox(getConfidentialityButton());

            titleBox.setAlignment(Pos.BOTTOM_RIGHT);

            ContextMenu contextMenu = buildTitleContextMenu();

            titleBox.setOnMousePressed(mouseEvent -> {
                // The episode menu opens only on a secondary press while the text area is not
                // focused, leaving the text area's own right-click behaviour alone.
                if(mouseEvent.isSecondaryButtonDown() && !getDescriptionArea().isFocused()) {

                    contextMenu.show(titleBox, mouseEvent.getScreenX(), mouseEvent.getScreenY());
                }
            });

            this.titleBox = titleBox;
        }

        return titleBox;
    }

    private ContextMenu buildTitleContextMenu() {

        MenuItem createEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(), "rightclick.menu.createcareelement", recordLanguageProperty());
        createEpisodeMenuItem.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(new Image(FXTools.getResource("/images/care_element_smaller.fw.png")))));
        createEpisodeMenuItem.setOnAction(new WeakEventHandler<>(createEpisodeEventHandler));
        // Without create rights on medical episodes the item is shown disabled rather than hidden.
        viewManager.applyAccessAttributes(createEpisodeMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.DISABLE);

        ContextMenu actionMenu = new ContextMenu();
        actionMenu.getItems().add(createEpisodeMenuItem);

        return actionMenu;
    }

    private TextArea getDescriptionArea() {

        if (descriptionArea == null) {

            TextArea description = I18NControlDecorator.I18N(new TextArea(), null, "medical.notes.emptyfill", recordLanguageProperty());

            description.setId("note_textarea");
            description.getStyleClass().add("noborder-text-area");
            description.setWrapText(true);
            description.setMaxWidth(FXTools.scaleEmsToScreen(14.583333333333334 * 2));
            description.setMaxHeight(FXTools.scaleEmsToScreen(10d));
            // Weakly wrapped; the field keeps the listener alive as long as the pane.
            description.textProperty().addListener(new WeakInvalidationListener(noteDetailsChangeListener));
            descriptionArea = description;
        }

        return descriptionArea;
    }

    private Button getConfidentialityButton() {

        if (confidentialityButton == null) {

            TransparentButton confidentialityButton = new TransparentButton();

            confidentialityButton.setId("note_confidentiality");
            // Shows the bound menu offset from the click point by one and a half times the
            // button's size. For a 20 by 16 button it opens 30 pixels right of that point and 24
            // pixels below it.
            confidentialityButton.setOnAction(action -> {
                ContextMenu contextMenu = confidentialityButton.getContextMenu();
                // the menu is only bound when the user may update the confidentiality
                if (contextMenu == null) {
                    return;
                }
                Point2D point2D = FXUtils.getClickCoordinates(getScene(), confidentialityButton);
                contextMenu.show(confidentialityButton,
                        point2D.getX() + (confidentialityButton.getWidth() + confidentialityButton.getWidth() / 2d),
                        point2D.getY() + (confidentialityButton.getHeight() + confidentialityButton.getHeight() / 2d));
            });

            this.confidentialityButton = confidentialityButton;
        }

        return confidentialityButton;
    }

    private void buildContents() {

        DashboardPane pane = new DashboardPane();

        pane.setTitleContent(getTitleBox());
        pane.setMinWidth(FXTools.scaleEmsToScreen(12.5d));
        pane.setContent(getDescriptionArea());

        getChildren().add(pane);
    }

    private ChoiceMenu<ConfidentialityType> buildConfidentialityMenu(final ConfidentialityType initialType, final Language language) {

        Callback<ConfidentialityType, String> confidentialityLabelProvider;

        // Without a record language, the default label provider is used.
        if(language == null) {

            confidentialityLabelProvider = FXApplicationUtility.getConfidentialityLabelProvider();
        } else {

            confidentialityLabelProvider = FXApplicationUtility.getConfidentialityLabelProvider(language);
        }

        List<ConfidentialityType> confidentialities = getConfidentialities();

        ConfidentialityType[] confidentialityTypes = confidentialities.toArray(new ConfidentialityType[confidentialities.size()]);
        ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, confidentialityLabelProvider);

        // The note's current value is kept if it is in the allowed list. Otherwise the first type
        // in compareTo order is chosen, so a note whose value is missing from the list gets the
        // lowest-ordered allowed type.
        ConfidentialityType typeToSelect = (confidentialities.contains(initialType)) ? initialType : getMostRestrictiveType(confidentialities);

        // Writes the chosen value back, so a disallowed confidentiality is replaced as soon as the
        // menu is built.
        getModel().setConfidentiality(typeToSelect);

        return choiceMenu.buildMenu(typeToSelect);
    }

    private ConfidentialityType getMostRestrictiveType(final List<ConfidentialityType> confidentialities) {

        // Sorts a copy so the list held by the pane keeps its order; an empty list yields null.
        List<ConfidentialityType> confidentialityList = new ArrayList<>(confidentialities);

        Collections.sort(confidentialityList, (c1, c2) -> c1.compareTo(c2));

        return confidentialityList.stream().findFirst().orElse(null);
    }

    private boolean isUpdateConfidentialityAllowed() {

        // Checked once per setModel, so a change in rights applies from the next note set.
        return accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_NOTE).crudTypes(CRUDType.UPDATE).build());
    }

    private boolean isDirty() {

        FXNote note = getModel();

        // A missing model counts as not dirty, which also keeps the focus listener from touching a
        // null note.
        return note != null && note.getDirty();
    }

    private void resetDirty() {

        FXNote note = getModel();

        if(note != null) {

            note.setDirty(false);
        }
    }
}
