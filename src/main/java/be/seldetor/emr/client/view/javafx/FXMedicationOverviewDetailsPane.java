/*
 * Shows one medication entry as a read-only form: a title with a confidentiality marker on top, a
 * scrollable three-column grid of labelled rows in the middle, and edit and delete buttons at the
 * bottom. setModel is the only entry point that fills the form. It clears the grid, drops the
 * label bindings held for the previous entry, and then adds rows one by one through the shared row
 * counter, so the order of the update calls sets the order of rows on screen. The status,
 * packages, assistant, author and owner labels are reused for every entry and are bound to the
 * current entry's properties. The health approach and episode lists and the record language must
 * be set before setModel, because they are read while the rows are built.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.TemporalityStatus;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;
import java.util.function.Function;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

import org.apache.commons.lang3.StringUtils;

/**
 * Create the medication details pane
 */
public class FXMedicationOverviewDetailsPane extends BorderPane {

    /**
     * Record language used to build every localized text in the pane; the button tooltips and row
     * captions get this property itself, while the status text and stop texts read its value only
     * at build time.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private final Tooltip titleTooltip = new Tooltip();

    private final Label titleLabel = new Label();

    private final Label confidentiality = new Label();

    private final Label medicationTypeLabel = new Label();

    /**
     * Coloured dot beside the status text; its look comes only from the style class that
     * updateMedicationType sets.
     */
    private final Circle medicationType = new Circle();

    /**
     * The packages, owner, author and assistant labels are kept across entries, so setModel must
     * unbind them before binding them to a new entry.
     */
    private final Label packagesLabel = new Label();

    private final Label ownerLabel = new Label();

    private final Label authorLabel = new Label();

    private final Label assistantLabel = new Label();

    /**
     * Holds one box per linked health approach; it sits in the grid's last row and is emptied
     * whenever the entry changes.
     */
    private final VBox linkVBox = new VBox();

    private final ViewManager viewManager;

    /**
     * Built once in the constructor and asks for UPDATE rights on the medication module;
     * applyAccessRights uses it to decide whether the edit button is shown.
     */
    private final AccessAttributes updateAccessAttributes;

    /**
     * Grid row index for the next row; every add uses ++row, so the first row of an entry goes to
     * index 1 and index 0 stays empty.
     */
    protected int row = 0;

    private FXMedicationEntry model;
    private List<FXHealthApproach> healthApproaches;
    private List<FXEpisode> episodes;

    /**
     * Created lazily by getPropertyPane so that the constructor and the update methods all share
     * one grid.
     */
    private GridPane propertyPane = null;

    private Button editButton;
    private Button deleteButton;

    public FXMedicationOverviewDetailsPane(final ViewManager viewManager) {
        // The buttons and the grid are created here through their lazy getters, so later calls to
        // those getters return the same nodes that are placed in the layout.
        super();
        this.viewManager = viewManager;
        this.updateAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.UPDATE).build();

        // title
        titleLabel.getStyleClass().add("module-title");
        titleLabel.setTooltip(titleTooltip);
        // The 36 pixel cap keeps a long free-text title from making the header taller; the tooltip
        // repeats the full title.
        titleLabel.setMaxHeight(36.0);

        // confidentiality
        confidentiality.setTooltip(new Tooltip());

        // status type
        medicationType.setRadius(FXConstants.PIXELS_6);
        medicationType.setStrokeWidth(1.0);

        linkVBox.setSpacing(FXConstants.PIXELS_5);

        // Only the two buttons are placed here; this class attaches no handlers, so callers wire
        // their actions through getEditButton and getDeleteButton.
        HBox bottom = new HBox(getEditButton(), getDeleteButton());
        bottom.setSpacing(FXConstants.PIXELS_10);
        bottom.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
        bottom.setAlignment(Pos.BOTTOM_RIGHT); // Align bottom right

        // Fit-to-width makes the grid follow the viewport width, so the 30/5/65 percent columns
        // resize with the pane and do not scroll sideways.
        ScrollPane center = FXUtils.buildNonBlurryScrollPane();
        center.setContent(getPropertyPane());
        center.setFitToWidth(true); // fit content to the width
        center.getStyleClass().add("scroll-pane-transparentbg");

        getStyleClass().add("overview-details-contentspane");
        // Title on the left and confidentiality icon on the right of a nested BorderPane.
        setTop(new BorderPane(titleLabel, null, confidentiality, null, null));
        BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);
        setBottom(bottom);
        setCenter(center);
    }

    /**
     * Created on first call and cached; setModel may hide it through access rights or through the
     * renewable check, and this class never makes it visible again.
     */
    public Button getEditButton() {
        if (editButton == null) {
            Button button = new Button();
            button.getStyleClass().addAll("overview-action-button", "edit-button");
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medication.details.edit", this.recordLanguageProperty()));
            button.setPrefHeight(FXConstants.PIXELS_30);
            editButton = button;
        }
        return editButton;
    }

    public Button getDeleteButton() {
        if (deleteButton == null) {
            Button button = new Button();
            // The fixed id lets stylesheets or lookups find the delete button; no code in this
            // class uses it.
            button.setId("DELETE_BUTTON");
            button.getStyleClass().addAll("overview-action-button", "delete-button");
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medication.details.delete", this.recordLanguageProperty()));
            button.setPrefHeight(FXConstants.PIXELS_30);
            deleteButton = button;
        }
        return deleteButton;
    }

    public FXMedicationEntry getModel() {
        return model;
    }

    /**
     * Shows the details of the given medication entry
     *
     * @param medication
     */
    public void setModel(final FXMedicationEntry medication) {
        // Uses reference identity, so passing the same entry object again rebuilds nothing;
        // changes inside it reach the screen only through the bound labels.
        if (model == medication) {
            return;
        }

        // The grid is fetched before the reset so that clearing and rebuilding work on the same
        // instance.
        final GridPane propertyPane = getPropertyPane();

        // Clear the previous DTO model if present;
        if (model != null) {
            // The reset runs only when an entry was shown before; on the first call the grid is
            // already empty and row is still 0.
            row = 0;
            propertyPane.getChildren().clear();

            // Unbind the bindings of the previous model
            medicationTypeLabel.textProperty().unbind();
            // Unbinding matters most for the assistant label, which is bound only when the new
            // entry has an assistant; without this it would keep showing the previous entry's
            // assistant.
            assistantLabel.textProperty().unbind();
            authorLabel.textProperty().unbind();
            ownerLabel.textProperty().unbind();
            packagesLabel.textProperty().unbind();

            // The link box is also emptied later when the new entry is filled, so setModel(null)
            // still leaves it empty.
            getLinkBox().getChildren().clear();
        }

        // Assign the new Model
        model = medication;

        if (medication != null) {
            // This runs after model is assigned, because getTemporalityStatus reads getModel() and
            // the status rows built below depend on it.
            applyAccessRights();

            // The status row is added first, so it is always row 1 of a new entry.
            updateStatusType();

            FXApplicationUtility.updateConfidentialityIcon(confidentiality, medication.getConfidentiality(), getRecordLanguage());

            // Sets only the dot's style once; unlike the status text, the dot is not refreshed if
            // the status changes later.
            updateMedicationType(medication.getStatus());

            titleLabel.setText(medication.getFreeTextContent());
            // The tooltip is copied once, so it shows the title as it was when the entry was
            // selected.
            titleTooltip.setText(titleLabel.getText());

            // Only magistral and free-text medications get a content row; any other type shows no
            // content row.
            if (medication.getMedication().getType() == MedicationType.MAGISTRAL) {
                updateMagistralContent(medication.getMedication());
            } else if (medication.getMedication().getType() == MedicationType.FREETEXT) {
                updateFreeTextContent(medication.getMedication());
            }
            // Stop rows come before posology and packages; reordering these calls reorders the
            // rows.
            updateStopInfo(medication.getMedicationStops());
            updatePosology(medication);

            // Bound so the count follows edits to the entry; the binding tracks what
            // SyncProperties.sync returns for nbrPackagesProperty.
            packagesLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(medication.nbrPackagesProperty()));
                }

                @Override
                protected String computeValue() {
                    // For example 3 packages shows "3", while null, 0 or a negative count shows an
                    // empty value.
                    return medication.getNbrPackages() != null && medication.getNbrPackages() > 0 ? String.valueOf(medication.getNbrPackages()) : "";
                }
            });

            // The packages row is always added, even when its value is empty.
            propertyPane.addRow(
                    ++row,
                    buildOverviewPaneLabel("medication.new.simple.packages"),
                    FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                    packagesLabel);
            // The start date is always shown and formatted with its mask; the end date row below
            // appears only when an end date exists.
            propertyPane.addRow(
                    ++row,
                    buildOverviewPaneLabel("medication.posology.more.startdate"),
                    FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                    new Label(DateTimeUtils.toEuropeanDate(medication.getActionDate(), medication.getActionDateMask())));
            if (medication.getEndDate() != null) {
                propertyPane.addRow(
                        ++row,
                        buildOverviewPaneLabel("medication.posology.more.enddate"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        new Label(DateTimeUtils.toEuropeanDate(medication.getEndDate(), medication.getEndDateMask())));
            }

            // Each optional text row is skipped when its text is null or empty, so rows after it
            // move up by one.
            if (StringUtils.isNotEmpty(medication.getInstructionsPatient())) {
                propertyPane.addRow(
                        ++row,
                        buildOverviewPaneLabel("Medication.details.AdditionalInstructions"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        new Label(medication.getInstructionsPatient()));
            }

            if (medication.getAdministrationRoute() != null) {
                // The route text is produced from a language, so the decorated label can render
                // the route in the record language.
                Function<Language, String> textFunction = (Language language) -> medication.getAdministrationRoute().getDescription(language);

                propertyPane.addRow(
                        ++row,
                        buildOverviewPaneLabel("Medication.details.AdministrationRoute"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        I18NControlDecorator.I18N(new Label(), textFunction, this.recordLanguageProperty()));
            }

            if (StringUtils.isNotEmpty(medication.getMedicationUse())) {
                propertyPane.addRow(
                        ++row,
                        buildOverviewPaneLabel("medication.posology.more.indication"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        new Label(medication.getMedicationUse()));
            }

            if (StringUtils.isNotEmpty(medication.getBeginCondition())) {
                propertyPane.addRow(
                        ++row,
                        buildOverviewPaneLabel("Medication.details.StartCondition"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        new Label(medication.getBeginCondition()));
            }

            if (StringUtils.isNotEmpty(medication.getEndCondition())) {
                propertyPane.addRow(
                        ++row,
                        buildOverviewPaneLabel("Medication.details.EndCondition"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        new Label(medication.getEndCondition()));
            }

            // The status text is recomputed only when statusProperty changes; the record language
            // and temporality are read at that moment.
            medicationTypeLabel.textProperty().bind(new StringBinding() {
                {
                    bind(medication.statusProperty());
                }

                @Override
                protected String computeValue() {
                    return buildTypeLabel(medication.getStatus());
                }
            });

            // The assistant row exists only if an assistant was present when the entry was
            // selected; setting an assistant later does not add the row.
            if (medication.getAssistant() != null) {
                assistantLabel.textProperty().bind(new StringBinding() {
                    {
                        bind(SyncProperties.sync(medication.assistantProperty()));
                    }

                    @Override
                    protected String computeValue() {
                        return FXUserUtility.getUserNameString(medication.getAssistant());
                    }
                });

                propertyPane.addRow(
                        ++row,
                        buildOverviewPaneLabel("overview.assistant"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        assistantLabel);
            }

            // Author and owner are always bound and always given rows, unlike the assistant.
            authorLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(medication.authorProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(medication.getAuthor());
                }
            });

            ownerLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(medication.ownerProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(medication.getOwner());
                }
            });

            // Only current sub-contacts are followed; each one can add several boxes, one per
            // health approach revision that Revisions finds in getHealthApproaches().
            getLinkBox().getChildren().clear();
            for (final FXSubContact subContact : Revisions.current(medication.getSubContacts())) {
                // Relies on setHealthApproaches and setEpisodes having been called beforehand,
                // since both lists are read here and not observed afterwards.
                for (final FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
                    getLinkBox().getChildren().add(FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach,
                            getEpisodes(), getRecordLanguage()));
                }
            }

            // add author
            propertyPane.addRow(
                    ++row,
                    buildOverviewPaneLabel("Medical.author"),
                    FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                    authorLabel);

            // add owner
            propertyPane.addRow(
                    ++row,
                    buildOverviewPaneLabel("Medical.owner"),
                    FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                    ownerLabel);

            // add link to healthapproach - treatment
            propertyPane.addRow(
                    ++row,
                    buildOverviewPaneLabel("risks.overview.link"),
                    FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                    getLinkBox());
        }

        // Runs even when medication is null, so clearing the pane also applies the renewable and
        // valid-code check to the edit button.
        if (!FXMedicationUtility.isRenewableAndHasValidCode(medication)) {
            this.getEditButton().setVisible(false);
        }
    }

    /**
     * The health approach list is kept as given; it is read only when setModel builds the link
     * box.
     */
    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches;
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.healthApproaches = healthApproaches;
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    /**
     * Episodes are passed on to each linked health approach box at build time.
     */
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    /**
     * Changing the language after setModel does not rebuild the rows; texts built by value, such
     * as stop and posology texts, keep their old language.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Handed to I18NControlDecorator so that captions and tooltips are built against this pane's
     * record language.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    /*
     * GETTERS - Nodes
     */
    private GridPane getPropertyPane() {
        // Single shared instance; every update method adds rows to it through this getter.
        if (this.propertyPane == null) {
            this.propertyPane = buildGridPane();
        }
        return this.propertyPane;
    }

    /**
     * The three columns hold caption, separator and value at 30, 5 and 65 percent of the width;
     * every addRow in this class passes its nodes in that order.
     */
    private GridPane buildGridPane() {
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setPercentWidth(30);
        col1.setHalignment(HPos.RIGHT);

        ColumnConstraints col2 = new ColumnConstraints();
        col2.setPercentWidth(5);
        col2.setHalignment(HPos.CENTER);

        ColumnConstraints col3 = new ColumnConstraints();
        col3.setPercentWidth(65);
        col3.setHalignment(HPos.LEFT);

        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
        gridPane.getStyleClass().add("overview-details-gridpane");
        gridPane.getColumnConstraints().addAll(col1, col2, col3);
        return gridPane;
    }

    /**
     * Each caption is a new label per row, so clearing the grid discards the old captions.
     */
    private Label buildOverviewPaneLabel(final String labelText) {
        final Label overviewPaneLabel = I18NControlDecorator.I18N(new Label(), labelText, this.recordLanguageProperty());
        overviewPaneLabel.getStyleClass().add("overview-details-label");
        return overviewPaneLabel;
    }

    /**
     * HIDE means a user without UPDATE rights on medications does not see the edit button at all,
     * instead of seeing a disabled one.
     */
    private void applyAccessRights() {
        this.viewManager.applyAccessAttributes(getEditButton(), this.updateAccessAttributes, ViewAccessAction.HIDE);
    }

    private void updateStatusType() {
        // The shared dot and status label are put into a new HBox for every entry; clearing the
        // grid removes the old box, so the nodes are free to be placed again.
        final HBox statusBox = new HBox(FXConstants.PIXELS_5, medicationType, medicationTypeLabel);
        getPropertyPane().addRow(
                ++row,
                buildOverviewPaneLabel("treatments.overview.status"),
                FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                statusBox);
    }

    /**
     * Get the i18 string of the {@link StatusType}
     *
     * @return a localized String label
     */
    private String buildTypeLabel(final StatusType statusType) {
        // Maps status to text in two steps: getMedicationGroupStatus reduces the entry status to a
        // TemporalityStatus, then the switch picks a message key.
        final TemporalityStatus status = getMedicationGroupStatus(statusType);
        final Language recordLanguage = getRecordLanguage();
        // an active medication without temporality has no status
        if (status == null) {
            // For example an ACTIVE entry with no temporality maps to null here and shows an empty
            // status text.
            return "";
        }
        switch (status) {
        case CHRONIC:
            return I18NUtility.getMessageForLanguage("medication.chronic", recordLanguage);
        case ACUTE:
            return I18NUtility.getMessageForLanguage("medication.acute", recordLanguage);
        case ONESHOT:
            return I18NUtility.getMessageForLanguage("medication.ifnecessary", recordLanguage);
        case PASSIVE:
            return I18NUtility.getMessageForLanguage("Medical.status.passiverelevant", recordLanguage);
        case NOT_RELEVANT:
            return I18NUtility.getMessageForLanguage("Medical.status.passivenotrelevant", recordLanguage);
        default:
            throw new IllegalArgumentException("Unsupported status type: " + statusType);
        }
    }

    /**
     * ACTIVE and a null status both fall back to the entry's temporality, while NOT_RELEVANT and
     * PASSIVE map directly; for example ACTIVE with CHRONIC temporality gives CHRONIC, which
     * buildTypeLabel shows as the medication.chronic message.
     */
    private TemporalityStatus getMedicationGroupStatus(final StatusType statusType) {
        final TemporalityStatus status;
        if (statusType != null) {
            switch (statusType) {
            case ACTIVE:
                status = getTemporalityStatus();
                break;
            case NOT_RELEVANT:
                status = TemporalityStatus.NOT_RELEVANT;
                break;
            case PASSIVE:
                status = TemporalityStatus.PASSIVE;
                break;
            default:
                // Any other status value throws, and the exception would surface from the status
                // binding or from updateMedicationType.
                throw new IllegalArgumentException("Unsupported status type: " + statusType);
            }
        } else {
            status = getTemporalityStatus();
        }
        return status;
    }

    /**
     * Reads the temporality from the current model rather than from a parameter, so it gives a
     * value only after setModel has assigned the entry.
     */
    private TemporalityStatus getTemporalityStatus() {
        FXMedicationEntry model = getModel();
        // With no model the temporality is treated as missing, so the result is null.
        final TemporalityType temporality = model == null ? null : model.getTemporality();
        if (temporality != null) {
            switch (temporality) {
            case ACUTE:
                return TemporalityStatus.ACUTE;
            case CHRONIC:
                return TemporalityStatus.CHRONIC;
            case ONESHOT:
                return TemporalityStatus.ONESHOT;
            default:
                throw new IllegalArgumentException("Unsupported temporality type: " + temporality);
            }
        }
        // the temporality may be missing, so no exception is thrown here
        return null;
    }

    /**
     * The row caption depends on the posology kind, and the value is the full posology text from
     * FXMedicationUtility in the record language.
     */
    private void updatePosology(final FXMedicationEntry medicationEntry) {

        FXPosology posology = medicationEntry.getPosology();
        // An entry without posology gets no posology row.
        if (posology == null) {
            return;
        }
        final Label posologyLabel = new Label();
        posologyLabel.getStyleClass().add("overview-details-label");

        // A posology that is neither free text nor coded keeps an empty caption but still gets its
        // value row.
        if (posology instanceof FXFreeTextPosology) {
            posologyLabel.setText(I18NUtility.getMessageForLanguage("medication.details.freeTextposology", getRecordLanguage()));
        } else if (posology instanceof FXCodedPosology) {
            posologyLabel.setText(I18NUtility.getMessageForLanguage("Medication.details.CodedPosology", getRecordLanguage()));
        }
        // Built once as plain text, so later posology changes are not shown until another entry is
        // selected.
        final Label posologyTextLabel = new Label(FXMedicationUtility.buildCompletePosologyText(posology, getRecordLanguage()));
        posologyLabel.setWrapText(true);

        getPropertyPane().addRow(
                ++row,
                posologyLabel,
                FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                posologyTextLabel);

    }

    /**
     * Adds one row per stop in list order; an empty list adds nothing.
     */
    private void updateStopInfo(final List<FXMedicationStop> medicationStops) {
        for (final FXMedicationStop medicationStop : medicationStops) {
            StringBuilder stopInfo = new StringBuilder();

            // The text starts with the stop kind; TEMPORARY and DEFINITIVE each have their own
            // message key.
            if (medicationStop.getType() == MedicationStopType.TEMPORARY) {
                stopInfo.append(I18NUtility.getMessageForLanguage("Medication.details.medicationstop.temporary", getRecordLanguage()));

            } else if (medicationStop.getType() == MedicationStopType.DEFINITIVE) {
                stopInfo.append(I18NUtility.getMessageForLanguage("Medication.details.medicationstop.definitive", getRecordLanguage()));
            }

            // For example a temporary stop with a restart date and the reason "rash" reads as the
            // temporary message, the start date, the restart message, the restart date and then
            // "rash", separated by single spaces.
            stopInfo.append(" ").append(DateTimeUtils.toEuropeanDate(medicationStop.getStartDate(), medicationStop.getStartDateMask()));
            // The restart part appears only when a restart date is set.
            if (medicationStop.getRestartDate() != null) {
                stopInfo.append(" ").
                        append(
                                I18NUtility.getMessageForLanguage("Medication.details.medicationstop.restart", getRecordLanguage())).
                        append(" ").append(DateTimeUtils.toEuropeanDate(medicationStop.getRestartDate(), medicationStop.getRestartDateMask()));
            }
            // A null or empty reason adds nothing, so no trailing space is left.
            if (medicationStop.getReason() != null && !medicationStop.getReason().isEmpty()) {
                stopInfo.append(" ").append(medicationStop.getReason());
            }

            final Label stopTextLabel = new Label(stopInfo.toString());
            stopTextLabel.setWrapText(true);

            // Each stop gets its own row with the same caption, with wrapping on so long texts
            // stay inside the value column.
            getPropertyPane().addRow(
                    ++row,
                    buildOverviewPaneLabel("Medication.details.medicationstop.stop"),
                    FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                    stopTextLabel);
        }
    }

    /**
     * Magistral content is laid out as multi-line text by FXMedicationUtility rather than in a
     * single label.
     */
    private void updateMagistralContent(final FXMedication magistralMedication) {
        getPropertyPane().addRow(
                ++row,
                buildOverviewPaneLabel("medication.details.magistralcontent"),
                FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                FXMedicationUtility.buildLayoutForMultiLineText(magistralMedication.getContent()));
    }

    /**
     * Same layout as magistral content, under the free-text caption.
     */
    private void updateFreeTextContent(final FXMedication freeTextMedication) {
        getPropertyPane().addRow(
                ++row,
                buildOverviewPaneLabel("medication.details.freetextcontent"),
                FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                FXMedicationUtility.buildLayoutForMultiLineText(freeTextMedication.getContent()));
    }

    /**
     * Clearing first removes the previous entry's class, so only one medication-type class is ever
     * on the dot.
     */
    private void updateMedicationType(final StatusType status) {
        medicationType.getStyleClass().clear();
        // The class name adds the mapped status's string form to the prefix, so stylesheets choose
        // the dot's look by status.
        medicationType.getStyleClass().add("medication-type-" + getMedicationGroupStatus(status));
    }

    /**
     * Always the same box, so the link row of each new entry reuses the node that was detached
     * when the grid was cleared.
     */
    private VBox getLinkBox() {
        return linkVBox;
    }
}
