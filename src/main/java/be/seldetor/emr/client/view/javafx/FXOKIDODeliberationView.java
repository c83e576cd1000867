/*
 * Builds and runs a deliberation form. The form has a physio approach selector, deliberation text
 * with attached documents, a conclusion, participant rows, a confidentiality choice and an action
 * date. Each control is bound two-way, through SyncProperties.sync, to the properties of the
 * current FXSubContact. bindSubContactProperties and unbindSubContactProperties must be called in
 * pairs: every bind, listener and rebuilt row made by the first is undone by the second. Typing in
 * a participant name dropup calls onContactPersonSearch on the listeners. The results come back
 * through loadSearchResults and setPersonSearchLoading, which write to whichever dropup started
 * the last search.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.ConfidentialityComboBox;
import be.seldetor.emr.client.controls.HealthApproachComboBox;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.LookupSpecialityComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.OKIDODeliberationView;
import be.seldetor.emr.client.view.OKIDODeliberationViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXOKIDODeliberationView extends FXAbstractOKIDOView<OKIDODeliberationViewListener> implements
        OKIDODeliberationView {

    /**
     * One combo box per rendered participant row. They are kept here so setSpecialities can
     * refresh them and clearParticipantLines can remove their bindings before the rows are
     * discarded.
     */
    private final List<LookupSpecialityComboBox> specialityComboBoxes = new ArrayList<LookupSpecialityComboBox>();
    /**
     * Maps each participant dropup's text property to the person name property it is bound to, so
     * clearParticipantLines can undo both the two-way binding and the formChangeListener. Each key
     * is a new dropup's property, so entries never overwrite each other.
     */
    private final Map<StringProperty, StringProperty> stringPropertiesToUnbind = new HashMap<StringProperty, StringProperty>();
    /**
     * Reports only non-null selections to listeners, so clearing the combo box, for example to
     * null, never triggers onHealthApproachSelected.
     */
    private final ChangeListener<FXHealthApproach> healthApproachChangeListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            listeners.forEach(l -> l.onHealthApproachSelected(newValue));
        }
    };
    private HealthApproachComboBox<FXPhysioApproach> physioApproachComboBox;
    private ConfidentialityComboBox confidentialityTypeComboBox;
    private HBox documentsBox;
    private VBox deliberationLines;
    private VBox conclusionLines;
    private VBox documentLines;
    private VBox participantLines;
    /**
     * The dropup that started the most recent search, set in doQuickSearch. loadSearchResults and
     * setPersonSearchLoading dereference it without a check, so they may only be called after a
     * search has started.
     */
    private ContactsDropup currentSearchDropup;
    private FXCalendar calendar;
    private List<LookupSpeciality> specialities;

    @Inject
    public FXOKIDODeliberationView(@Root final Stage root, final ViewManager viewManager,
                                   final Context context) {
        super(root, viewManager, context, ViewLocation.OKIDO_DELIBERATION);
    }


    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        // The approach listener is detached while the combo box items are replaced, so value
        // changes caused by the replacement are not reported as selections. The visibility binding
        // is then rebuilt for the same sub-contact.
        unbindHealthApproachProperties(getSubContact());
        getPhysioApproachComboBox().setEpisodes(episodes);
        bindHealthApproachProperties(getSubContact());
    }

    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        // Same detach, replace, reattach sequence as setEpisodes, here for the physio approach
        // list.
        unbindHealthApproachProperties(getSubContact());
        getPhysioApproachComboBox().setHealthApproaches(physioApproaches);
        bindHealthApproachProperties(getSubContact());
    }

    /**
     * Lazily returns an empty list when none has been set, including after setSpecialities(null).
     * Speciality combo boxes built before the lookup list arrives therefore get an empty list
     * rather than null.
     */
    public List<LookupSpeciality> getSpecialities() {
        if (specialities == null) {
            specialities = new ArrayList<>();
        }
        return specialities;
    }

    @Override
    public void setSpecialities(final List<LookupSpeciality> specialities) {
        this.specialities = specialities;
        // Combo boxes that already exist are updated here; rows built later read the stored list
        // through getSpecialities.
        specialityComboBoxes.forEach(c -> c.setSpecialities(specialities));

    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        getConfidentialityTypeComboBox().setConfidentialityTypes(confidentialities);
    }

    @Override
    public void loadSearchResults(final List<FXSearchPersonResponse> results, final boolean loading) {
        // The no-results message is shown only when the list is null or empty and the search has
        // finished. While loading is true, even an empty list goes to the else branch and replaces
        // the dropup data.
        if (CollectionUtils.isEmpty(results) && !loading) {
            currentSearchDropup.setNoResultsAvailable(true);
            currentSearchDropup.setNoResultsAvailableText(I18NUtility.getMessageForLanguage(
                    "letters.new.yellowpages.noresults", getRecordLanguage()));
        } else {
            currentSearchDropup.setNoResultsAvailable(false);
            currentSearchDropup.setData(FXCollections.observableArrayList(results), new boolean[] { true });
        }

    }

    @Override
    public void setPersonSearchLoading(final boolean loading) {
        currentSearchDropup.setLoading(loading);
    }

    @Override
    public void refreshContactPersons() {
        // Rebuilds every participant row from the current sub-contact's rules, for example after a
        // listener has added or removed a participant.
        renderContactPersonInfo(getSubContact());
    }

    @Override
    protected void bindSubContactProperties(final FXSubContact subContact) {
        bindHealthApproachProperties(subContact);

        // The deliberation and conclusion text areas are rebuilt on each bind, one per rule, and
        // added to VBoxes that unbindSubContactProperties empties. Without that unbind, a second
        // bind would stack a second text area under the first.
        FXOKIDORule deliberationDataRule = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.DELIBERATION,
                OKIDOSubType.DELIBERATION_DATA);
        DynamicTextArea deliberationTextArea = buildDynamicTextArea(deliberationDataRule);
        deliberationTextArea.setMinHeight(FXConstants.PIXELS_100);
        getDeliberationLines().getChildren().add(deliberationTextArea);

        FXOKIDORule conclusionRule = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.DELIBERATION,
                OKIDOSubType.CONCLUSION);
        DynamicTextArea conclusionTextArea = buildDynamicTextArea(conclusionRule);
        conclusionTextArea.setMinHeight(FXConstants.PIXELS_100);
        getConclusionLines().getChildren().add(conclusionTextArea);

        renderDocumentInfo(subContact, getDocumentLines());


        // The calendar is shown only when the sub-contact has no health approach. This is the same
        // condition that controls the approach combo box in bindHealthApproachProperties.
        getCalendar().visibleProperty().bind(subContact.healthApproachProperty().isNull());
        getCalendar().valueProperty().bindBidirectional(SyncProperties.sync(subContact.getContact().actionDateProperty()));
        getCalendar().dateFormatProperty().bindBidirectional(
                SyncProperties.sync(subContact.getContact().actionDateMaskProperty()),
                DateMaskStringConverter.getInstance());

        // bindBidirectional first copies the sub-contact's confidentiality into the combo box. The
        // formChangeListener is attached only afterwards, so that initial copy is not reported as
        // a form change.
        getConfidentialityTypeComboBox().valueProperty().bindBidirectional(
                SyncProperties.sync(subContact.confidentialityProperty()));
        getConfidentialityTypeComboBox().valueProperty().addListener(formChangeListener);
        renderContactPersonInfo(subContact);

    }

    @Override
    protected void unbindSubContactProperties(final FXSubContact subContact) {
        unbindHealthApproachProperties(subContact);
        // The approach listener is already detached at this point, so resetting the value to null
        // does not notify listeners.
        getPhysioApproachComboBox().setValue(null);
        getDeliberationLines().getChildren().clear();
        getConclusionLines().getChildren().clear();
        getDocumentLines().getChildren().clear();
        clearParticipantLines();

        // Each unbind repeats the exact SyncProperties.sync call used when binding the same
        // property.
        getCalendar().valueProperty().unbindBidirectional(
                SyncProperties.sync(subContact.getContact().actionDateProperty()));
        getCalendar().dateFormatProperty().unbindBidirectional(
                (Object) SyncProperties.sync(subContact.getContact().actionDateMaskProperty()));
        getCalendar().visibleProperty().unbind();

        getConfidentialityTypeComboBox().valueProperty().unbindBidirectional(
                SyncProperties.sync(subContact.confidentialityProperty()));
        getConfidentialityTypeComboBox().valueProperty().removeListener(formChangeListener);
    }

    @Override
    protected Node buildContent() {
        VBox vBox = new VBox(FXConstants.PIXELS_10);

        GridPane approachRow = buildGridPane();
        approachRow.addRow(0, buildFormFieldLabel("physio.contact.deliberation.physioapproach"),
                formFieldContainerHelper.get(getPhysioApproachComboBox()));
        // The approach row hides together with its combo box, which is hidden whenever the
        // sub-contact already carries a health approach.
        approachRow.visibleProperty().bind(getPhysioApproachComboBox().visibleProperty());
        approachRow.managedProperty().bind(approachRow.visibleProperty());
        vBox.getChildren().add(approachRow);

        GridPane deliberationDataRow = buildGridPane();
        // The deliberation data row holds the documents box. That box contains the document lines,
        // the deliberation text area and the add-document button, not just the text.
        deliberationDataRow.addRow(0,
                buildFormFieldLabel("physio.contact.deliberation.data", Pos.TOP_RIGHT), getDocumentsBox());
        vBox.getChildren().add(deliberationDataRow);

        GridPane conclusionRow = buildGridPane();
        conclusionRow.addRow(0, buildFormFieldLabel("physio.contact.deliberation.conclusion", Pos.TOP_RIGHT),
                getConclusionLines());
        vBox.getChildren().add(conclusionRow);

        GridPane participantsRow = buildGridPane();
        participantsRow.addRow(0,
                buildFormFieldLabel("physio.contact.deliberation.participants", Pos.TOP_RIGHT),
                buildParticipantsBox());
        vBox.getChildren().add(participantsRow);

        GridPane confidentialityRow = buildGridPane();
        confidentialityRow
                .addRow(0, buildFormFieldLabel("physio.contact.deliberation.confidentiality"),
                        getConfidentialityTypeComboBox());
        vBox.getChildren().add(confidentialityRow);

        GridPane calendarRow = buildGridPane();
        // Mirrors the calendar's visibility, which is bound to the sub-contact having no health
        // approach.
        calendarRow.visibleProperty().bind(getCalendar().visibleProperty());
        calendarRow.managedProperty().bind(calendarRow.visibleProperty());
        calendarRow.addRow(0, buildFormFieldLabel("physio.contact.deliberation.date"), getCalendar());
        vBox.getChildren().add(calendarRow);

        return vBox;
    }

    /**
     * Null-guarded because setEpisodes and setPhysioApproaches can run before any sub-contact is
     * bound.
     */
    private void bindHealthApproachProperties(final FXSubContact subContact) {
        if (subContact != null) {
            getPhysioApproachComboBox().visibleProperty().bind(subContact.healthApproachProperty().isNull());
            getPhysioApproachComboBox().valueProperty().addListener(healthApproachChangeListener);
        }
    }

    private void unbindHealthApproachProperties(final FXSubContact subContact) {
        if (subContact != null) {
            getPhysioApproachComboBox().valueProperty().removeListener(healthApproachChangeListener);
            getPhysioApproachComboBox().visibleProperty().unbind();
        }
    }

    /**
     * Must run before participant rows are rebuilt or discarded. Otherwise the old combo boxes and
     * dropups would stay bound to the participants' properties and keep firing formChangeListener.
     */
    private void clearParticipantLines() {
        specialityComboBoxes.forEach(c->{
            // The contact person stored as user data in buildSpecialityComboBox is the source of
            // the property to unbind here.
            FXContactPerson userData = (FXContactPerson)c.getUserData();
            c.valueProperty().unbindBidirectional(SyncProperties.sync(userData.specialityProperty()));
            c.valueProperty().removeListener(formChangeListener);
        });
        specialityComboBoxes.clear();

        stringPropertiesToUnbind.forEach((p1, p2) -> {
            p1.unbindBidirectional(SyncProperties.sync(p2));
            p1.removeListener(formChangeListener);
        });
        stringPropertiesToUnbind.clear();

        // Row nodes are removed last, after all their bindings are gone.
        getParticipantLines().getChildren().clear();
    }

    private HBox buildParticipantsBox() {
        return new HBox(FXConstants.PIXELS_5, getParticipantLines());
    }

    private VBox getConclusionLines() {
        if (conclusionLines == null) {
            conclusionLines = new VBox();
        }
        return conclusionLines;
    }

    /**
     * Clears the previous rows, then builds one row per DELIBERATION_PARTICIPANT rule that has a
     * contact person. Each row holds first-name and last-name search dropups, a speciality combo
     * box, and delete and add buttons.
     */
    private void renderContactPersonInfo(final FXSubContact subContact) {
        clearParticipantLines();
        List<FXOKIDORule> okidoRules = OKIDORuleUtils.findOKIDORules(subContact, OKIDOType.DELIBERATION,
                OKIDOSubType.DELIBERATION_PARTICIPANT);

        okidoRules.stream().filter(okidoRule -> okidoRule.getContactPerson() != null).forEach(okidoRule -> {
            // build HBOX
            ColumnConstraints column1 = new ColumnConstraints();
            // The three column percentages add up to 100 (34 + 33 + 33), giving the name and
            // speciality fields about a third of the row each.
            column1.setPercentWidth(34);
            ColumnConstraints column2 = new ColumnConstraints();
            column2.setPercentWidth(33);
            ColumnConstraints column3 = new ColumnConstraints();
            column3.setPercentWidth(33);

            GridPane gridPane = new GridPane();
            // Rows are capped at the width of the deliberation column, so participant fields line
            // up with the text areas above.
            gridPane.maxWidthProperty().bind(getDeliberationLines().widthProperty());
            gridPane.setHgap(FXConstants.PIXELS_5);
            gridPane.getColumnConstraints().addAll(column1, column2, column3);

            FXContactPerson contactPerson = okidoRule.getContactPerson();
            // Both name dropups share one DropupUserData, so a search from either field carries
            // the same code and the same participant rule.
            DropupUserData dropupUserData = new DropupUserData(okidoRule);

            FXPerson person = contactPerson.getPerson();

            Dropup<FXSearchPersonResponse> firstNameDropup = buildPersonSearchDropup(
                    "physio.contact.deliberation.firstname", contactPerson, dropupUserData,
                    person.firstNameProperty());
            Dropup<FXSearchPersonResponse> lastNameDropup = buildPersonSearchDropup(
                    "physio.contact.deliberation.lastname", contactPerson, dropupUserData,
                    person.lastNameProperty());

            gridPane.addRow(0, firstNameDropup, lastNameDropup, buildSpecialityComboBox(okidoRule));

            TransparentButton addButton = buildAddButton();
            // Only the row for the last rule in the list shows the add button. For example, with
            // three rules only index 2 equals size - 1.
            addButton.setVisible(okidoRules.indexOf(okidoRule) == okidoRules.size() - 1);
            addButton.setAlignment(Pos.CENTER);
            addButton.setOnAction(action ->
                    listeners.forEach(OKIDODeliberationViewListener::onAddContactPersonClicked));

            TransparentButton deleteButton = new TransparentButton();
            deleteButton.getStyleClass().add("delete-button");
            deleteButton.setOnAction(event -> listeners.forEach(l -> l.onParticipantDelete(okidoRule)));
            deleteButton.managedProperty().bind(deleteButton.visibleProperty());
            // Delete appears only for persisted (non-transient) persons. Managed is bound to
            // visible, so a hidden delete button takes no space and the add button shifts left.
            deleteButton.setVisible(!contactPerson.isTransient());

            HBox btnContainer = new HBox(deleteButton, addButton);
            btnContainer.setAlignment(Pos.CENTER_LEFT);
            btnContainer.setMaxWidth(FXConstants.PIXELS_50);

            getParticipantLines().getChildren().add(new HBox(FXConstants.PIXELS_5, gridPane, btnContainer));
        });
    }

    /**
     * Registers the box in specialityComboBoxes and stores the contact person as user data, both
     * needed later by clearParticipantLines.
     */
    private LookupSpecialityComboBox buildSpecialityComboBox(final FXOKIDORule participant) {

        LookupSpecialityComboBox specialityComboBox = new LookupSpecialityComboBox();
        specialityComboBox.setSpecialities(getSpecialities());
        specialityComboBox.valueProperty().addListener(formChangeListener);

        specialityComboBox.valueProperty().bindBidirectional(
                SyncProperties.sync(participant.getContactPerson().specialityProperty()));
        specialityComboBox.setUserData(participant.getContactPerson());
        // This invalidation listener reports every speciality change on the participant to
        // listeners through onParticipantUpdate.
        specialityComboBox.valueProperty().addListener(
                observable -> listeners.forEach(l -> l.onParticipantUpdate(participant)));
        // The box follows the record language, like the other lookup controls on the form.
        specialityComboBox.languageProperty().bind(recordLanguageProperty());
        specialityComboBoxes.add(specialityComboBox);
        return specialityComboBox;
    }

    /**
     * The search result shown in the dropup and the name property it edits stay linked through the
     * two-way text binding. That binding is recorded in stringPropertiesToUnbind so
     * clearParticipantLines can undo it.
     */
    private ContactsDropup buildPersonSearchDropup(final String promptTextKey,
                                                   final FXContactPerson contactPerson,
                                                   final DropupUserData userData,
                                                   final SimpleStringProperty valueProperty) {
        final ContactsDropup dropup = new ContactsDropup(root, false, true, false);
        dropup.setMoreResultsAvailableText(I18NUtility.getMessageForLanguage("quickSearch.moreresults",
                getRecordLanguage()));
        dropup.setLoadingText(I18NUtility.getMessage("physio.contact.prescribers.loading",
                getRecordLanguage()));
        dropup.setOrientation(DropupOrientation.BOTTOM);
        dropup.setLimit(10);
        dropup.setClearOnEscape(true);
        dropup.setSearchOnKeyRelease(true);
        dropup.setSearchOnSpace(true);
        dropup.setUserData(userData);
        dropup.setOnSelectedAction(selected -> {
            // The participant and code are read from the dropup's user data at selection time, so
            // listeners learn which row and search the chosen person belongs to.
            DropupUserData data = (DropupUserData) dropup.getUserData();
            listeners.forEach(l -> l.onPersonSelected(selected, data.getCode(), data.getParticipant()));
            return null;
        });
        dropup.setMinHeight(FXConstants.PIXELS_25);
        dropup.setMaxHeight(FXConstants.PIXELS_25);
        dropup.setStringConverter(getPersonConverter());
        dropup.getArrowDownButton().setVisible(false);
        dropup.getTextbox().promptTextProperty().bind(
                I18NControlDecorator.createStringBinding(promptTextKey, recordLanguageProperty()));
        // Only transient persons have editable name fields. Persisted participants show fixed
        // names and can only be deleted or have their speciality changed.
        dropup.setDisable(!contactPerson.isTransient());
        dropup.textProperty().bindBidirectional(SyncProperties.sync(valueProperty));
        // Every text change, including each keystroke, starts a new search, but only while the
        // dropup is visible.
        dropup.textProperty().addListener(observable -> {
            if (dropup.isVisible()) {
                doQuickSearch(dropup);
            }
        });
        // Losing focus commits the participant through onParticipantUpdate. Gaining focus starts a
        // search with whatever text is already in the field.
        dropup.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                DropupUserData data = (DropupUserData) dropup.getUserData();
                listeners.forEach(l -> l.onParticipantUpdate(data.getParticipant()));
            } else {
                doQuickSearch(dropup);
            }
        });
        dropup.textProperty().addListener(formChangeListener);
        stringPropertiesToUnbind.put(dropup.textProperty(), valueProperty);
        return dropup;
    }

    /**
     * The dropup is recorded as current before listeners are notified, so results delivered
     * through loadSearchResults land in the dropup that asked for them.
     */
    private void doQuickSearch(final ContactsDropup dropup) {
        final String searchKey = dropup.getText();
        final DropupUserData dropupUserData = (DropupUserData) dropup.getUserData();
        setCurrentSearchDropup(dropup);
        listeners.forEach(l -> l.onContactPersonSearch(searchKey, dropupUserData.getCode()));
    }

    /**
     * Formats a search result as last name, first name, an identifier in parentheses, then the
     * practice. For example, last name L, first name F, NIHII N and practice P give "L F (N) -P".
     */
    private StringConverter<FXSearchPersonResponse> getPersonConverter() {
        return new StringConverter<FXSearchPersonResponse>() {
            @Override
            public String toString(final FXSearchPersonResponse person) {
                final StringBuilder sb = new StringBuilder();
                if (person != null) {
                    // A space follows the last name only when one was written, so a person with
                    // only a first name F formats as "F".
                    sb.append(StringUtils.isEmpty(person.getLastName()) ? "" : person.getLastName());
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(StringUtils.isEmpty(person.getFirstName()) ? "" : person.getFirstName());
                    // The identifier bracket is added only when some name text exists and at least
                    // one of NIHII or INSS is non-empty.
                    if (sb.length() > 0 && (
                            StringUtils.isNotEmpty(person.getNihii()) || StringUtils
                                    .isNotEmpty(person.getInss()))) {
                        sb.append(" (");
                        sb.append(StringUtils.isEmpty(person.getNihii()) ? (StringUtils.isEmpty(person
                                .getInss()) ? "" : person.getInss()) : person.getNihii());
                        sb.append(")");
                    }
                    if (StringUtils.isNotEmpty(person.getPractice())) {
                        sb.append(" -").append(person.getPractice());
                    }
                }
                return sb.toString();

            }

            @Override
            public FXSearchPersonResponse fromString(final String arg0) {
                // Typed text is never parsed back into a person; selections arrive through the
                // dropup's selected action instead.
                return null;
            }
        };

    }


    /**
     * Lazily created once and reused across sub-contacts. Its maximum width tracks the
     * deliberation column and its labels follow the record language.
     */
    private HealthApproachComboBox<FXPhysioApproach> getPhysioApproachComboBox() {
        if (physioApproachComboBox == null) {
            HealthApproachComboBox<FXPhysioApproach> healthApproachComboBox =
                    new HealthApproachComboBox<FXPhysioApproach>();
            healthApproachComboBox.setPrefWidth(FXConstants.PIXELS_400);
            healthApproachComboBox.languageProperty().bind(recordLanguageProperty());
            healthApproachComboBox.maxWidthProperty().bind(getDeliberationLines().widthProperty());
            physioApproachComboBox = healthApproachComboBox;
        }
        return physioApproachComboBox;
    }

    private Node getDocumentsBox() {
        if (documentsBox == null) {
            Button addDocumentButton = new Button();
            // Binding managed to visible means a hidden add-document button also gives up its
            // layout space.
            addDocumentButton.managedProperty().bind(addDocumentButton.visibleProperty());
            addDocumentButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                    "physio.contact.deliberation.addDocument.tooltip", recordLanguageProperty()));
            addDocumentButton.getStyleClass().addAll("emr-button", "contact-details-create-letters-button");

            // Keeps the button out of the tab order, so keyboard focus moves from the text area
            // straight to the next field.
            addDocumentButton.setFocusTraversable(false);
            addDocumentButton.setOnAction(event ->listeners.forEach(OKIDODeliberationViewListener::onAddDocument));
            // Document lines sit above the deliberation text, with the add-document button to the
            // right of both.
            documentsBox = new HBox(FXConstants.PIXELS_10,
                    new VBox(getDocumentLines(), getDeliberationLines()), addDocumentButton);
        }
        return documentsBox;
    }

    private VBox getDeliberationLines() {
        if (deliberationLines == null) {
            deliberationLines = new VBox();

        }
        return deliberationLines;
    }

    private VBox getDocumentLines() {
        if (documentLines == null) {
            documentLines = new VBox();
        }
        return documentLines;
    }

    /**
     * The participant column is capped at 440 pixels, with 3 pixels between rows.
     */
    private VBox getParticipantLines() {
        if (participantLines == null) {
            participantLines = new VBox(FXConstants.PIXELS_3);
            participantLines.setMaxWidth(FXConstants.PIXELS_440);
        }
        return participantLines;
    }

    private ConfidentialityComboBox getConfidentialityTypeComboBox() {
        if (confidentialityTypeComboBox == null) {
            ConfidentialityComboBox confidentialityComboBox = new ConfidentialityComboBox();
            confidentialityComboBox.maxWidthProperty().bind(getDeliberationLines().widthProperty());
            confidentialityComboBox.languageProperty().bind(recordLanguageProperty());
            confidentialityTypeComboBox = confidentialityComboBox;
        }
        return confidentialityTypeComboBox;
    }

    /**
     * Built once with a 150-pixel field; the maximum width is held at the same 150 so the control
     * does not stretch in its grid cell.
     */
    private FXCalendar getCalendar() {
        if (calendar == null) {
            FXCalendar calendar =
                    I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(150), context,
                            recordLanguageProperty());
            calendar.setMaxWidth(150);
            this.calendar = calendar;

        }
        return calendar;
    }

    private ContactsDropup getCurrentSearchDropup() {
        return currentSearchDropup;
    }

    private void setCurrentSearchDropup(final ContactsDropup currentSearchDropup) {
        this.currentSearchDropup = currentSearchDropup;
    }

    /**
     * Links a participant's search dropups to that participant; the random code identifies the search origin.
     */
    private static class DropupUserData {
        private final FXOKIDORule participant;
        private final String code;

        public DropupUserData(final FXOKIDORule participant) {
            this.participant = participant;
            // A new code is drawn for every DropupUserData, so each re-render of the participant
            // rows gives every row a fresh search code.
            code = UUID.randomUUID().toString();
        }

        public FXOKIDORule getParticipant() {
            return participant;
        }

        public String getCode() {
            return code;
        }
    }

}
