/*
 * Shows a read-only detail view of one sick-leave absence certificate (FXSickLeave) and offers
 * edit, delete and print/export actions for it. The constructor builds a fixed node tree once
 * through lazy getters, then setModel swaps the displayed certificate by unbinding the old model's
 * bindings, clearing the top grid and binding every label and Text node to the new model. The
 * certificate body is rendered in the model's own language, while the surrounding field captions
 * and buttons follow the separate record language property. Print-control choices are turned into
 * calls on the registered listeners, which are notified in registration order. Health-approach and
 * episode lists must be set before setModel, because linked boxes are built only when a model is
 * set.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.validation.MultEmediattValidator;
import be.seldetor.emr.client.validation.MultEmediattValidatorImpl;
import be.seldetor.emr.client.view.AbsenceCertificateOverviewDetailsPaneListener;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.utils.FXAddressUtility.getLatestDomicileAddress;
import static be.seldetor.emr.client.utils.FXAddressUtility.getLatestWorkAddress;
import static be.seldetor.emr.client.utils.SickLeaveAbsenceUtil.getSickLeaveReasonTypesWithDates;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.buildHorizontalSeparator;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.buildLinkedHealthApproachBox;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.updateConfidentialityIcon;
import static be.seldetor.emr.common.enums.medical.SickLeaveReasonType.CONSULT;
import static be.seldetor.emr.common.enums.medical.SickLeaveReasonType.OTHER;
import static be.seldetor.emr.common.enums.medical.SickLeaveReasonType.PREGNANCY;
import static be.seldetor.emr.dto.javafx.Revisions.current;
import static be.seldetor.emr.dto.javafx.Revisions.of;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_36;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_6;
import static javafx.geometry.HPos.CENTER;
import static javafx.geometry.HPos.LEFT;
import static javafx.geometry.HPos.RIGHT;
import static org.apache.commons.collections4.CollectionUtils.isNotEmpty;
import static org.apache.commons.lang.StringUtils.isNotBlank;

/**
 * BorderPane whose top holds the title and confidentiality icon, whose centre is a scrollable
 * certificate layout and whose bottom holds the action buttons; all parts exist from construction
 * onwards, and only their bound content changes per model.
 */
public class FXAbsenceCertificateOverviewDetailsPane extends BorderPane {
    /**
     * Column percentages for every top grid built by buildTopGridPane; 25 + 5 + 70 = 100, so the
     * caption, separator and value columns fill the grid's width exactly.
     */
    public static final int PERCENT_WIDTH_LEFT_COLUMN = 25;
    public static final int PERCENT_WIDTH_MIDDLE_COLUMN = 5;
    public static final int PERCENT_WIDTH_RIGHT_COLUMN = 70;

    /**
     * Language of the surrounding record. It drives the I18N captions, tooltips, the print control
     * and the Helena and status texts, as opposed to model.getLanguage(), which drives the
     * certificate text itself.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Receivers of the print, PDF and Helena export requests; handlePrintControlAction notifies
     * every entry in list order, and a listener added twice is notified twice.
     */
    private final List<AbsenceCertificateOverviewDetailsPaneListener> listeners = new ArrayList<>();

    /**
     * Only ever hidden, by done(); the shown code never places it in the node tree.
     */
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * Consulted only by the reason binding, to decide whether a pregnancy reason also shows its
     * date.
     */
    private final MultEmediattValidator multEmediattValidator = new MultEmediattValidatorImpl();
    private final Context context;

    /**
     * Tooltip for the title label whose text is bound to the title's text, so hovering shows the
     * whole title even when the label cuts it off.
     */
    private final AutoWidthTooltip titleTooltip = new AutoWidthTooltip(200);
    private final Label birthdayAndInss = buildCustomLabel();
    private final Label address1Patient = buildCustomLabel();
    private final Label address2Patient = buildCustomLabel();
    private final Label date = buildCustomLabel();
    private final Label nihii = buildCustomLabel();
    private final Label address1 = buildCustomLabel();
    private final Label address2 = buildCustomLabel();
    private final Label assistantLabel = new Label();
    private final Label helenaPublishLabel = buildHelenaPublishLabel();
    private final Label authorLabel = new Label();
    private final Label ownerLabel = new Label();
    private final Label directionValueLabel = new Label();
    private final Label directionIconlabel = new Label();
    private final Circle directionIcon = new Circle(PIXELS_6);
    /**
     * Never placed in the layout itself; getUndersignedLabel mirrors its text into a Label, so the
     * language binding on this Text reaches the screen only through that label.
     */
    private final Text undersigned = buildText();

    /**
     * Fragments of the certificate sentence, placed in a fixed order by the TextFlow in
     * getContentPane; each is bound in bindProperties and unbound in unbindProperties.
     */
    private final Text dueTo = buildText();
    private final Text period = buildText();
    private final Text reason = buildText();
    private final Text inhibition = buildText();
    private final Text duration = buildText();
    private final Text thePatient = buildText();
    private final Text mayOrNot = buildText();
    private final Text leaveHome = buildText();
    private final Text inabilityPercentage = buildText();
    private final Label extraInfo = buildCustomLabel();
    /**
     * Both lists start with a null value until their setters run; setModel reads them to resolve
     * and render the linked health approaches.
     */
    private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");

    /**
     * Lazily created nodes; each getter creates its node on first call and returns the same
     * instance afterwards, so the layout and the bind/unbind code always touch the same objects.
     */
    private Label digitallySigned;
    private Label confidentiality;
    private Label undersignedLabel;
    private Label extraInfoLabel;

    private Label helenaDateLabel;
    private Label patientName;
    private Label caregiverName;
    private Label helenaConclusionLabel;
    private Label helenaConclusionText;
    private GridPane topGridPane;
    private VBox helenaConclusionBox;
    private HBox extraButtonBox;
    private HBox buttonBox;
    private Button editButton;
    private Button deleteButton;
    private PrintControl<PrintPreferenceType> printControl;
    private ScrollPane contentPane;
    private Label title;
    private Label dateLabel;
    private Label signatureLabel;
    private VBox linkVBox;
    private Label directionLabel;
    private GridPane assistantPane;


    /**
     * Certificate currently displayed; null means nothing is bound and the top grid and link box
     * are empty.
     */
    private FXSickLeave model;

    /**
     * Builds the whole node tree up front. getContentPane must run here, because it creates
     * assistantPane, which setModel dereferences straight away.
     */
    public FXAbsenceCertificateOverviewDetailsPane(final Context context) {
        this.context = context;
        getStyleClass().add("overview-details-contentspane");
        // The top bar is an inner BorderPane with the title on the left and the confidentiality
        // label on the right.
        this.setTop(new BorderPane(getTitle(), null, getConfidentiality(), null, null));
        BorderPane.setAlignment(getTitle(), Pos.CENTER_LEFT);
        this.setCenter(getContentPane());
        this.setBottom(getButtonBox());
    }

    /**
     * Swaps the displayed certificate. The old model is always detached (unbind, then clear the
     * top grid) before the new one is bound, so no binding of the old model keeps driving the
     * shared nodes. Passing null leaves the pane with everything unbound and an empty top grid.
     * Calling it again with the same model rebuilds everything from scratch.
     */
    public void setModel(FXSickLeave model) {
        // Hidden on every swap; bindProperties makes it visible again only when the new model has
        // an assistant.
        assistantPane.setVisible(false);
        // Nothing to detach on the first call, since the top grid and bindings are still empty
        // then.
        if (this.model != null) {
            unbindProperties();
            clearTopPane();
        }
        // Assigned before bindProperties and buildTopPane, which take the model as a parameter
        // rather than reading this field.
        this.model = model;
        if (this.model != null) {
            bindProperties(model);

            buildTopPane(model);

            // Runs once per model with the record language in force at that moment; the icon is
            // not refreshed if the record language changes later.
            updateConfidentialityIcon(getConfidentiality(), model.getConfidentiality(), getRecordLanguage());

            // Link boxes are built only here, from the current sub-contacts and the health
            // approaches and episodes set on the pane at this moment; later changes to those lists
            // do not rebuild them. unbindProperties clears the box again on the next swap.
            for (FXSubContact subContact : current(model.getSubContacts())) {
                for (FXHealthApproach healthApproach : of(subContact.getHealthApproach()).in(getHealthApproaches())) {
                    getLinkVBox().getChildren().add(buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getRecordLanguage()));
                }
            }
        }
    }

    /**
     * Caption above the Helena conclusion text, translated in the record language and styled as an
     * underlined detail label; created once and reused.
     */
    public Label getHelenaConclusionLabel() {
        if (helenaConclusionLabel == null) {
            Label helenaConclusionLabel = I18N(new Label(), "letters.new.conclusion.helena", recordLanguageProperty());
            helenaConclusionLabel.getStyleClass().addAll("overview-details-label", "underline-label");
            this.helenaConclusionLabel = helenaConclusionLabel;
        }

        return helenaConclusionLabel;
    }

    /**
     * Wrapping label for the model's Helena conclusion, padded on all sides except the right; its
     * text is bound and reset to empty on each model swap.
     */
    public Label getHelenaConclusionText() {
        if (helenaConclusionText == null) {
            Label helenaConclusionText = new Label();
            helenaConclusionText.setPadding(new Insets(PIXELS_10, 0, PIXELS_10, PIXELS_10));
            helenaConclusionText.setWrapText(true);
            this.helenaConclusionText = helenaConclusionText;
        }

        return helenaConclusionText;
    }

    /**
     * 30x30 action button with a translated tooltip; the shown code attaches no action to it, so
     * callers must add their own handler through this getter.
     */
    public Button getEditButton() {
        if (editButton == null) {
            Button editButton = new Button();
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setPrefWidth(PIXELS_30);
            editButton.setPrefHeight(PIXELS_30);
            editButton.setTooltip(I18N(new Tooltip(), "letters.details.edit.mouseover", recordLanguageProperty()));
            this.editButton = editButton;
        }
        return editButton;
    }

    /**
     * Same shape as the edit button, with a fixed id "DELETE_BUTTON" in addition to its style
     * classes; callers attach the action.
     */
    public Button getDeleteButton() {
        if (deleteButton == null) {
            Button deleteButton = new Button();
            deleteButton.setId("DELETE_BUTTON");
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setPrefWidth(PIXELS_30);
            deleteButton.setPrefHeight(PIXELS_30);
            deleteButton.setTooltip(I18N(new Tooltip(), "letters.details.delete.mouseover", recordLanguageProperty()));
            this.deleteButton = deleteButton;
        }
        return deleteButton;
    }

    /**
     * Print/export chooser offering every PrintPreferenceType value. Pressing it routes the
     * selected value to handlePrintControlAction, which turns it into a listener call.
     */
    public PrintControl<PrintPreferenceType> getPrintControl() {
        if (printControl == null) {
            PrintControl<PrintPreferenceType> printControl = new PrintControl<>("document-print-button-pop-up", false);
            // The lambda reads this.printControl, which is assigned just below and before any
            // action can fire, so the field always refers to the same control here.
            printControl.setOnAction(event -> {
                PrintPreferenceType preference = this.printControl.getSelectedValue();
                handlePrintControlAction(preference);
            });
            // The control's language follows the record language, not the certificate's language.
            printControl.languageProperty().bind(recordLanguageProperty);
            printControl.setItems(Arrays.asList(PrintPreferenceType.values()));

            this.printControl = printControl;
        }

        return printControl;
    }

    /**
     * Listeners are kept in insertion order and are not checked for duplicates.
     */
    public void addListener(AbsenceCertificateOverviewDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AbsenceCertificateOverviewDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Re-enables the pane and hides the progress indicator; the shown code never disables it, so
     * this only undoes a busy state set elsewhere.
     */
    public void done() {
        setDisable(false);
        progressIndicator.setVisible(false);
    }

    public Label getDirectionLabel() {
        if (directionLabel == null) {
            directionLabel = buildOverviewPaneLabel("letters.details.status");
        }

        return directionLabel;
    }

    /**
     * Returns null until setHealthApproaches has been called, because the SimpleListProperty
     * starts without a list.
     */
    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches.get();
    }

    /**
     * A null argument becomes an empty observable list, so after any call the getter never returns
     * null. A non-null list is wrapped by FXCollections.observableList, which backs onto the
     * caller's list instead of copying it.
     */
    public void setHealthApproaches(List<FXHealthApproach> healthApproaches) {
        this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : FXCollections.observableArrayList());
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return healthApproaches;
    }

    public List<FXEpisode> getEpisodes() {
        return episodes.get();
    }

    public void setEpisodes(List<FXEpisode> episodes) {
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : FXCollections.observableArrayList());
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return episodes;
    }

    /**
     * Record language shared by all I18N captions; changing it updates bound captions at once, but
     * not texts resolved a single time, such as the digital-signature label.
     */
    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(Language language) {
        recordLanguageProperty.set(language);
    }

    /**
     * Protected so code extending this pane can bind to the record language as well.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Detaches every binding that bindProperties created, so the old model no longer drives the
     * shared nodes. A JavaFX unbind keeps the last computed value, so labels not cleared here keep
     * showing old text until the next bindProperties call replaces it.
     */
    private void unbindProperties() {
        getTitle().textProperty().unbind();
        titleTooltip.textProperty().unbind();
        patientName.textProperty().unbind();
        birthdayAndInss.textProperty().unbind();
        address1Patient.textProperty().unbind();
        address2Patient.textProperty().unbind();
        address1Patient.setText("");
        address2Patient.setText("");
        inabilityPercentage.textProperty().unbind();
        inhibition.textProperty().unbind();
        removeTextLanguageBinding(dueTo);
        reason.textProperty().unbind();
        period.textProperty().unbind();
        period.visibleProperty().unbind();
        duration.textProperty().unbind();
        removeTextLanguageBinding(undersigned);
        removeTextLanguageBinding(thePatient);
        removeTextLanguageBinding(leaveHome);
        mayOrNot.textProperty().unbind();
        removeStringLanguageBinding(getDateLabel());
        removeStringLanguageBinding(getSignatureLabel());
        date.textProperty().unbind();
        removeStringLanguageBinding(getExtraInfoLabel());
        extraInfo.textProperty().unbind();
        getCaregiverName().textProperty().unbind();
        nihii.textProperty().unbind();
        address1.textProperty().unbind();
        address2.textProperty().unbind();
        getCaregiverName().setText("");
        nihii.setText("");
        address1.setText("");
        address2.setText("");
        assistantLabel.textProperty().unbind();
        getHelenaDateLabel().textProperty().unbind();
        getHelenaConclusionText().textProperty().unbind();
        // Cleared explicitly because unbind would otherwise leave the old conclusion on screen.
        getHelenaConclusionText().setText("");
        // The same four targets that bindProperties links to the patient are passed null here, so
        // the Helena visibility and print state stop following the old patient.
        context.bindHelenaPropertyFor(getHelenaDateLabel().visibleProperty(), null);
        context.bindHelenaPropertyFor(helenaPublishLabel.visibleProperty(), null);
        context.bindHelenaPropertyFor(getHelenaConclusionBox().visibleProperty(), null);
        context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), null);
        authorLabel.textProperty().unbind();
        ownerLabel.textProperty().unbind();
        directionValueLabel.textProperty().unbind();
        getDigitallySigned().visibleProperty().unbind();
        // Removes the linked health-approach boxes that setModel added for the old model.
        getLinkVBox().getChildren().clear();
    }

    /**
     * Binds each display node to the model. Most bindings are anonymous StringBindings whose
     * initializer lists the model properties they depend on, each wrapped in sync, and whose
     * computeValue assembles the text. A binding recomputes only when one of those listed
     * dependencies changes, so any value read in computeValue but not listed does not trigger a
     * refresh by itself. Choices made with plain if statements here, such as gender, address,
     * author or assistant, are fixed until the next setModel.
     */
    private void bindProperties(final FXSickLeave model) {
        // Title text is the certificate's free-text content; the tooltip follows the title text.
        getTitle().textProperty().bind(sync(model.freeTextContentProperty()));
        titleTooltip.textProperty().bind(getTitle().textProperty());
        final FXPerson person = model.getPatient().getPerson();
        // Full name as "lastName firstName"; recomputed when either name changes.
        getPatientName().textProperty().bind(new StringBinding() {
            {
                bind(sync(person.lastNameProperty()));
                bind(sync(person.firstNameProperty()));
            }

            @Override
            protected String computeValue() {
                final StringBuilder fullName = new StringBuilder();
                fullName.append(person.getLastName());
                fullName.append(" ");
                fullName.append(person.getFirstName());

                return fullName.toString();
            }
        });
        final LocalMaskedDateBinding birthdayBinding = new LocalMaskedDateBinding(person.birthDateProperty(), person.birthDateMaskProperty());
        // Two forms, depending on whether a birth date is known: with a birth date, for example,
        // "<birth word> 01/02/1980 85012312345"; without one, only the INSS number. It reads
        // model.getLanguage() for the birth word but is recomputed only when the birth date or
        // INSS changes.
        birthdayAndInss.textProperty().bind(new StringBinding() {
            {
                bind(sync(birthdayBinding));
                bind(sync(person.inssProperty()));
            }

            @Override
            protected String computeValue() {
                final StringBuilder birthdayAndInsz = new StringBuilder();
                // The birth date value is tested through the binding's date, because the masked
                // birth date string is used only when a date exists.
                if (birthdayBinding.getDate().getValue() == null) {
                    return birthdayAndInsz.append(person.getInss()).toString();
                } else {
                    birthdayAndInsz.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.birth", model.getLanguage()));
                    birthdayAndInsz.append(" ");
                    birthdayAndInsz.append(birthdayBinding.getValue().toDateString());
                    birthdayAndInsz.append(" ");
                    birthdayAndInsz.append(person.getInss());
                    return birthdayAndInsz.toString();
                }
            }
        });
        // Patient address lines are bound only when the person has addresses and one of them is
        // returned as the latest domicile address; otherwise both labels are left unbound.
        Set<FXAddress> patientAddresses = person.getAddresses();
        if (isNotEmpty(patientAddresses)) {
            final FXAddress patientAddress = getLatestDomicileAddress(patientAddresses);
            if (patientAddress != null) {
                // First address line "street number", plus " <box word> box" only when the box is
                // not blank; for example street "Main", number "5", box "B" gives "Main 5 <box
                // word> B". The street is used as stored, unlike the author's work address.
                address1Patient.textProperty().bind(new StringBinding() {
                    {
                        bind(sync(patientAddress.streetProperty()));
                        bind(sync(patientAddress.numberProperty()));
                        bind(sync(model.languageProperty()));
                    }

                    @Override
                    protected String computeValue() {
                        final StringBuilder line1 = new StringBuilder();
                        line1.append(patientAddress.getStreet());
                        line1.append(" ");
                        line1.append(patientAddress.getNumber());
                        if (isNotBlank(patientAddress.getBox())) {
                            line1.append(" ");
                            line1.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.box", model.getLanguage()));
                            line1.append(" ");
                            line1.append(patientAddress.getBox());
                        }
                        return line1.toString();
                    }
                });

                // Second address line "zip municipality", for example "1000 Brussels"; it does not
                // depend on the language.
                address2Patient.textProperty().bind(new StringBinding() {
                    {
                        bind(sync(patientAddress.zipProperty()));
                        bind(sync(patientAddress.municipalityProperty()));
                    }

                    @Override
                    protected String computeValue() {
                        return patientAddress.getZip() + " " + patientAddress.getMunicipality();

                    }
                });
            }
        }
        // Inability sentence built from a message template with two arguments: the gender-specific
        // word (male, female, or unknown for any other gender) and the percentage as text. Only a
        // change in the percentage triggers a recompute; gender and language are read when it
        // runs.
        inabilityPercentage.textProperty().bind(new StringBinding() {
            {
                bind(sync(model.inabilityPercentageProperty()));
            }

            @Override
            protected String computeValue() {
                String inabilityKey;
                // Gender is compared by identity, so a null gender falls through to the unknown
                // key.
                if (person.getGender() == Gender.MALE) {
                    inabilityKey = "documents.absencecertificate.inability.him";
                } else if (person.getGender() == Gender.FEMALE) {
                    inabilityKey = "documents.absencecertificate.inability.her";
                } else {
                    inabilityKey = "documents.absencecertificate.inability.unknown";
                }
                return I18NUtility.getMessageForLanguage(
                        "documents.absencecertificate.inability.text",
                        new String[]{I18NUtility.getMessageForLanguage(inabilityKey, model.getLanguage()),
                                String.valueOf(model.getInabilityPercentage())},
                        model.getLanguage());
            }
        });

        // Comma-separated list of inhibitions. An entry with no type, or of type OTHER, shows its
        // free-text value; any other type is translated into the model's language. For example,
        // entries (translated A, OTHER with value "x") give "A, x".
        inhibition.textProperty().bind(new StringBinding() {
            {
                bind(sync(model.sickLeaveInhibitionEntriesProperty()));
                bind(sync(model.languageProperty()));
            }

            @Override
            protected String computeValue() {
                List<FXSickLeaveInhibitionEntry> inhibitionEntries = model.getSickLeaveInhibitionEntries();
                StringBuilder inhibitionTxt = new StringBuilder();
                Language modelLanguage = model.getLanguage();
                // Entries are appended in list order; an empty list gives an empty string.
                for (FXSickLeaveInhibitionEntry inhibitionEntry : inhibitionEntries) {
                    if (inhibitionEntry.getInhibition() == null || inhibitionEntry.getInhibition() == SickLeaveInhibitionType.OTHER) {
                        inhibitionTxt.append(inhibitionEntry.getInhibitionValue());
                    } else {
                        inhibitionTxt.append(I18NUtility.getMessageForLanguage(inhibitionEntry.getInhibition(), modelLanguage));
                    }
                    // A separator follows every entry except the one at the last index, so no
                    // trailing comma is written.
                    if (inhibitionEntries.indexOf(inhibitionEntry) < inhibitionEntries.size() - 1) {
                        inhibitionTxt.append(", ");
                    }
                }
                return inhibitionTxt.toString();
            }
        });

        addTextLanguageBinding(dueTo, "documents.absencecertificate.dueto", model);

        // Reason text, plus optional date or consultation details and a closing inability
        // addition. When no reason type is set, the free reason value is returned as it stands,
        // possibly null, with no addition.
        reason.textProperty().bind(new StringBinding() {
            {
                bind(sync(model.reasonProperty()));
                bind(sync(model.reasonValueProperty()));
                bind(sync(model.languageProperty()));
            }

            @Override
            protected String computeValue() {
                // With a reason type set, the result always ends with a space and the percentage
                // addition, whatever branches run before it.
                if (model.getReason() != null) {
                    StringBuilder reason;
                    // OTHER shows the free-text reason value, or nothing when that value is null;
                    // any other type is translated into the model's language.
                    if (model.getReason().equals(OTHER)) {
                        reason = new StringBuilder(model.getReasonValue() != null ? model.getReasonValue() : "");
                    } else {
                        reason = new StringBuilder(I18NUtility.getMessageForLanguage(model.getReason(), model.getLanguage()));
                    }
                    if (model.getReason() != null) {
                        // A pregnancy reason shows its date in parentheses only when a reason date
                        // exists and the multEmediatt validator accepts both the context and the
                        // model.
                        if (PREGNANCY == model.getReason() && model.getReasonDate() != null
                                && multEmediattValidator.isMultEmediattConditionsMet(context, model)) {
                            reason.append(" ").append("(").append(new MaskedDate(model.getReasonDate(), null)).append(")");
                        }
                    }
                    if (model.getReason() != null) {
                        // Reason types in the helper's list of types that carry dates get the
                        // reason date appended in parentheses, as "(date)", when one is set.
                        if (getSickLeaveReasonTypesWithDates().contains(model.getReason()) && model.getReasonDate() != null) {
                            reason.append(" ").append("(").append(new MaskedDate(model.getReasonDate(), null)).append(")");
                        }
                    }
                    // A consultation reason with a consultation moment appends " <consulton word>
                    // <moment>", where the moment is written through its own string conversion.
                    if (model.getReason().equals(CONSULT) && model.getConsultationAt() != null) {
                        reason.append(" ").append(I18NUtility.getMessageForLanguage("documents.absencecertificate.reason.consulton", model.getLanguage())).append(" ").append(model.getConsultationAt());
                    }
                    // Example: reason OTHER with value "Flu" and percentage 100 gives "Flu
                    // <addition text with 100>".
                    reason.append(" ");
                    reason.append(I18NUtility.getMessageForLanguage(
                            "documents.absencecertificate.inability.text.addition",
                            new String[]{String.valueOf(model.getInabilityPercentage())},
                            model.getLanguage())
                    );
                    return reason.toString();
                }
                // Reached only when the reason type is null.
                return model.getReasonValue();
            }
        });

        // Period type in parentheses, translated into the model's language, for example
        // "(<translated period type>)".
        period.textProperty().bind(new StringBinding() {
            {
                bind(sync(model.periodTypeProperty()));
                bind(sync(model.languageProperty()));
            }


            @Override
            protected String computeValue() {
                return "(" + I18NUtility.getMessageForLanguage(model.getPeriodType(), model.getLanguage()) + ")";
            }
        });
        // The period fragment is hidden for the FIRST period type and shown for every other type,
        // null included.
        period.visibleProperty().bind(new BooleanBinding() {
            {
                bind(sync(model.periodTypeProperty()));
            }

            @Override
            protected boolean computeValue() {
                return (model.getPeriodType() != SickLeavePeriodType.FIRST);
            }
        });

        // Masked date bindings turn the from and to dates plus their masks into displayable
        // values; the duration binding depends on both.
        final MaskedDateBinding fromDateBinding = new MaskedDateBinding(model.dateFromProperty(), model.dateFromMaskProperty());
        final MaskedDateBinding toDateBinding = new MaskedDateBinding(model.dateToProperty(), model.dateToMaskProperty());

        // Without a day part, shows "<from word> d1 <to-and-including word> d2" only when both
        // dates are set, otherwise an empty string. With a day part set, shows "<on word> d1
        // <during word> <translated day part>" using the from date only; the to date is ignored in
        // that case.
        duration.textProperty().bind(new StringBinding() {
            {
                bind(sync(fromDateBinding));
                bind(sync(toDateBinding));
                bind(sync(model.dayPartProperty()));
                bind(sync(model.languageProperty()));
            }

            @Override
            protected String computeValue() {
                final StringBuilder duration = new StringBuilder();
                // A null day part means the leave is a full date range rather than part of a
                // single day.
                if (model.getDayPart() == null) {
                    if (fromDateBinding.getDate().getValue() != null && toDateBinding.getDate().getValue() != null) {
                        duration.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.from", model.getLanguage()));
                        duration.append(" ");
                        duration.append(fromDateBinding.getValue().toDateString());
                        duration.append(" ");
                        duration.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.toandincluding", model.getLanguage()));
                        duration.append(" ");
                        duration.append(toDateBinding.getValue().toDateString());
                        return duration.toString();
                    }
                } else {
                    duration.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.ondate", model.getLanguage()));
                    duration.append(" ");
                    duration.append(fromDateBinding.getValue().toDateString());
                    duration.append(" ");
                    duration.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.during", model.getLanguage()));
                    duration.append(" ");
                    duration.append(I18NUtility.getMessageForLanguage(model.getDayPart(), model.getLanguage()));
                    return duration.toString();
                }
                return "";
            }
        });

        // Bound here but displayed through undersignedLabel, which mirrors this Text's text.
        addTextLanguageBinding(undersigned, "documents.absencecertificate.undersigned2", model);
        // The female form is used only for FEMALE; male, unknown and null genders all share the
        // default key. The choice is made once per setModel.
        if (person.getGender() == Gender.MALE) {
            addTextLanguageBinding(thePatient, "documents.absencecertificate.thepatient", model);
        } else if (person.getGender() == Gender.FEMALE) {
            addTextLanguageBinding(thePatient, "documents.absencecertificate.thepatient.female", model);
        } else {
            addTextLanguageBinding(thePatient, "documents.absencecertificate.thepatient", model);
        }
        addTextLanguageBinding(leaveHome, "documents.absencecertificate.leavehome", model);

        // Chooses the "may" or "may not" message from the home-leave flag, in the model's
        // language; the result is followed by the "leave home" fragment in the TextFlow.
        mayOrNot.textProperty().bind(new StringBinding() {
            {
                bind(sync(model.homeLeaveProperty()));
                bind(sync(model.languageProperty()));
            }

            @Override
            protected String computeValue() {
                return model.getHomeLeave() ? I18NUtility.getMessageForLanguage("documents.absencecertificate.may", model.getLanguage()) : I18NUtility.getMessageForLanguage("documents.absencecertificate.maynot", model.getLanguage());
            }
        });

        // Captions inside the certificate follow the model's language, unlike the top-grid
        // captions, which follow the record language.
        addStringLanguageBinding(getDateLabel(), "documents.absencecertificate.date", model);
        addStringLanguageBinding(getSignatureLabel(), "documents.absencecertificate.signatureLabel", model);
        addStringLanguageBinding(getExtraInfoLabel(), "documents.absencecertificate.extra", model);

        // Extra information is shown exactly as stored, without any translation or formatting.
        extraInfo.textProperty().bind(model.extraInformationProperty());

        // Action date of the certificate; shown as the masked date string, or empty when no date
        // is set.
        final MaskedDateBinding dateBinding = new MaskedDateBinding(model.actionDateProperty(), model.actionDateMaskProperty());
        date.textProperty().bind(new StringBinding() {
            {
                bind(sync(dateBinding));
            }

            @Override
            protected String computeValue() {
                if (dateBinding.getDate().getValue() == null) {
                    return "";
                }
                else {
                    return dateBinding.getValue().toDateString();
                }
            }
        });

        // Caregiver block (name, NIHII number, work address) is bound only when the certificate
        // has an author; without one those labels are not rebound.
        FXUser user = model.getAuthor();
        if (user != null) {
            FXPerson userPerson = user.getPerson();
            getCaregiverName().textProperty().bind(sync(userPerson.displayNameProperty()));
            nihii.textProperty().bind(sync(userPerson.nihiiProperty()));

            Set<FXAddress> userWorkAddresses = userPerson.getAddresses();
            if (isNotEmpty(userWorkAddresses)) {
                // Uses the author's latest work address. Unlike the patient's address, street and
                // municipality go through FXAddressUtility's translated getters in the model's
                // language.
                final FXAddress userWorkAddress = getLatestWorkAddress(userWorkAddresses);
                if (userWorkAddress != null) {
                    address1.textProperty().bind(new StringBinding() {
                        {
                            bind(sync(userWorkAddress.streetProperty()));
                            bind(sync(userWorkAddress.numberProperty()));
                            bind(sync(model.languageProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            final StringBuilder line1 = new StringBuilder();
                            // The street is resolved in the model's language, and the binding
                            // lists languageProperty among its dependencies, so a language change
                            // refreshes this line.
                            line1.append(FXAddressUtility.getTranslatedStreet(userWorkAddress, model.getLanguage()));
                            line1.append(" ");
                            line1.append(userWorkAddress.getNumber());
                            if (isNotBlank(userWorkAddress.getBox())) {
                                line1.append(" ");
                                line1.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.box", model.getLanguage()));
                                line1.append(" ");
                                line1.append(userWorkAddress.getBox());
                            }
                            return line1.toString();
                        }
                    });

                    address2.textProperty().bind(new StringBinding() {
                        {
                            bind(sync(userWorkAddress.zipProperty()));
                            bind(sync(userWorkAddress.municipalityProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return userWorkAddress.getZip() + " " + FXAddressUtility.getTranslatedMunicipality(userWorkAddress, model.getLanguage());
                        }
                    });
                }
            }
        }

        // The assistant row becomes visible only when an assistant is set at bind time; setModel
        // has hidden it beforehand, so models without an assistant keep it hidden.
        if (model.getAssistant() != null) {
            assistantPane.setVisible(true);
            assistantLabel.textProperty().bind(new StringBinding() {
                {
                    bind(sync(model.assistantProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(model.getAssistant());
                }
            });
        }

        // Helena date in European date format, or a "no date" message in the record language when
        // no Helena date is set.
        getHelenaDateLabel().textProperty().bind(new StringBinding() {
            {
                bind(sync(model.helenaDateProperty()));
            }

            @Override
            protected String computeValue() {
                Date helenaDate = model.getHelenaDate();
                if (helenaDate != null) {
                    return DateTimeUtils.toEuropeanDate(helenaDate, null);
                } else {
                    // Uses the record language, not the model's language, because this label
                    // belongs to the surrounding detail grid.
                    return I18NUtility.getMessageForLanguage("Medical.privacyMgt.helena.prescription.noDate", getRecordLanguage());
                }
            }
        });

        // Bound directly, without sync, and cleared explicitly in unbindProperties.
        getHelenaConclusionText().textProperty().bind(model.helenaConclusionProperty());

        // Helena-related visibility and the print control's Helena state are handed to the context
        // together with the patient; unbindProperties passes null for the same four targets.
        context.bindHelenaPropertyFor(getHelenaDateLabel().visibleProperty(), model.getPatient());
        context.bindHelenaPropertyFor(helenaPublishLabel.visibleProperty(), model.getPatient());
        context.bindHelenaPropertyFor(getHelenaConclusionBox().visibleProperty(), model.getPatient());
        context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), model.getPatient());

        // Author and owner names are rendered by FXUserUtility and recomputed when the model's
        // author or owner property changes.
        authorLabel.textProperty().bind(new StringBinding() {
            {
                bind(sync(model.authorProperty()));
            }

            @Override
            protected String computeValue() {
                return FXUserUtility.getUserNameString(model.getAuthor());
            }
        });

        ownerLabel.textProperty().bind(new StringBinding() {
            {
                bind(sync(model.ownerProperty()));
            }

            @Override
            protected String computeValue() {
                return FXUserUtility.getUserNameString(model.getOwner());
            }
        });

        // Also updates the status icon label as a side effect
        directionValueLabel.textProperty().bind(new StringBinding() {
            {
                bind(sync(model.reviewStateProperty()));
            }

            @Override
            protected String computeValue() {
                // Maps the review state to a display status: the draft states, TO_VALIDATE and
                // IN_PROGRESS give SAVED, FINAL gives FINAL, and null or any other state gives
                // OUTGOING.
                DocumentStatus docStatus = DocumentStatus.OUTGOING;
                if (model.getReviewState() != null) {
                    // The switch is reached only for a non-null state, which the null check above
                    // ensures.
                    switch (model.getReviewState()) {
                        case DRAFT_CAREGIVER:
                        case DRAFT_SECRETARY:
                        case TO_VALIDATE:
                        case IN_PROGRESS:
                            docStatus = DocumentStatus.SAVED;
                            break;
                        case FINAL:
                            docStatus = DocumentStatus.FINAL;
                            break;
                        default:
                            docStatus = DocumentStatus.OUTGOING;
                            break;
                    }
                }
                // The status text uses the record language and is written both to
                // directionIconlabel, the node placed in the layout, and to this binding's own
                // label; the circle's fill and style class come from the same status.
                String direction = I18NUtility.getMessageForLanguage(docStatus.getTextKey(), getRecordLanguage());
                directionIconlabel.setText(direction);
                directionIcon.getStyleClass().clear();
                directionIcon.getStyleClass().add(docStatus.getSelectedStyleClass());
                directionIcon.setFill(docStatus.getColor());
                directionIconlabel.setGraphic(directionIcon);
                return direction;
            }
        });

        // Italic "digitally signed" label appears only while the model uses a digital signature;
        // its managed flag follows visibility, so it takes no space when hidden.
        getDigitallySigned().visibleProperty().bind(model.useDigitalSignatureProperty());
    }

    /**
     * Fills the shared top grid with caption, separator and value rows: an optional Helena publish
     * row, then author, owner and linked health approaches. clearTopPane must run before it is
     * called again, or rows would pile up in the same grid.
     */
    private void buildTopPane(final FXSickLeave sickLeave) {
        GridPane topGridPane = getTopGridPane();

        int row = 0;
        // The Helena row is added only when the context reports Helena as available for this
        // patient, so the following rows shift up by one otherwise; for example author lands on
        // row 0 instead of row 1.
        if (context.isHelenaAvailableFor(sickLeave.getPatient())) {
            topGridPane.addRow(row++,
                    helenaPublishLabel,
                    buildHorizontalSeparator(1, 18),
                    getHelenaDateLabel());
        }

        topGridPane.addRow(row++,
                buildOverviewPaneLabel("Medical.author"),
                buildHorizontalSeparator(1, 18),
                authorLabel);

        topGridPane.addRow(row++,
                buildOverviewPaneLabel("Medical.owner"),
                buildHorizontalSeparator(1, 18),
                ownerLabel);

        // Last row; row is not incremented because nothing follows it.
        topGridPane.addRow(row,
                buildOverviewPaneLabel("risks.overview.link"),
                buildHorizontalSeparator(1, 18),
                getLinkVBox());
    }

    /**
     * Removes all rows that buildTopPane added, including the link box node, which stays cached
     * and is added again by the next buildTopPane.
     */
    private void clearTopPane() {
        getTopGridPane().getChildren().clear();
    }

    /**
     * Builds the scrollable certificate body once, as a single-column grid of eight stacked rows:
     * properties, separator, undersigned line, patient block, attestation text, extra info,
     * date/signature row and caregiver/signature block.
     */
    private ScrollPane getContentPane() {
        if (contentPane == null) {
            // General scrollpane settings
            ScrollPane scrollPane = new ScrollPane();
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);
            scrollPane.getStyleClass().add("scrollpane-box");

            // One column taking 100% of the width, so each row spans the whole width.
            final GridPane pane = new GridPane();
            pane.setVgap(PIXELS_5);
            pane.setPadding(new Insets(0, 0, 0, PIXELS_20));
            pane.getColumnConstraints().addAll(buildColumnConstraints(100, LEFT));

            // Top rows
            GridPane topGridPanePart1 = buildTopGridPane();
            topGridPanePart1.addRow(0,
                    getDirectionLabel(),
                    buildHorizontalSeparator(1, 18),
                    directionIconlabel
            );

            // Assistant row kept in its own grid so setModel can show or hide it as a whole; it is
            // wrapped in a ClipContainer in the property box.
            assistantPane = buildTopGridPane();
            assistantPane.addRow(0,
                    buildOverviewPaneLabel("overview.assistant"),
                    buildHorizontalSeparator(1, 18),
                    assistantLabel
            );

            // This is the same cached grid that buildTopPane fills and clearTopPane empties for
            // each model.
            GridPane topGridPanePart2 = getTopGridPane();
            VBox propertyPane = new VBox(
                    topGridPanePart1,
                    new ClipContainer(assistantPane),
                    topGridPanePart2,
                    getHelenaConclusionBox()
            );
            pane.addRow(0, propertyPane);

            // Horizontal line separator under first rows
            pane.addRow(1, buildHorizontalSeparator(pane.getPrefWidth(), 2));

            // undersigned row
            pane.addRow(2, getUndersignedLabel());

            // Patient name, inss, address
            VBox patientSignatureBox = new VBox(PIXELS_5);
            // Patient block, stacked top to bottom: name, birth date with INSS, then the two
            // domicile address lines.
            patientSignatureBox.getChildren().addAll(getPatientName(), birthdayAndInss, address1Patient, address2Patient);
            pane.addRow(3, patientSignatureBox);

            // The attestation is one flowing paragraph made of bound Text fragments and fresh
            // separator Texts. The fragment order here fixes the sentence order: inability,
            // inhibitions, "due to", reason with period, duration, then the patient's home-leave
            // sentence.
            TextFlow absenceAttestionTextFlow = new TextFlow(
                    inabilityPercentage,
                    newLineText(),
                    inhibition,
                    newLineText(),
                    dueTo,
                    newLineText(),
                    reason,
                    spaceText(),
                    period,
                    newLineText(),
                    duration,
                    newLineText(),
                    thePatient,
                    spaceText(),
                    mayOrNot,
                    spaceText(),
                    leaveHome);

            // Extra spacing between the wrapped attestation lines.
            absenceAttestionTextFlow.setLineSpacing(5);
            pane.addRow(4, absenceAttestionTextFlow);

            // Extra information field
            VBox extraInformationBox = new VBox(PIXELS_5);
            extraInformationBox.getChildren().addAll(getExtraInfoLabel(), extraInfo);
            pane.addRow(5, extraInformationBox);

            // Date and signature
            HBox dateHBox = new HBox(PIXELS_5);
            dateHBox.getChildren().addAll(getDateLabel(), date);

            // Date on the left and signature caption on the right.
            GridPane innerPane2 = new GridPane();
            innerPane2.setPadding(new Insets(PIXELS_10, 0, 0, 0));
            innerPane2.getColumnConstraints().addAll(buildColumnConstraints(40, LEFT), buildColumnConstraints(70, LEFT));
            innerPane2.addRow(0, dateHBox, getSignatureLabel());

            pane.addRow(6, innerPane2);

            // Name, address, nihii
            VBox adressSignatureBox = new VBox(PIXELS_5);
            adressSignatureBox.setAlignment(Pos.TOP_LEFT);
            adressSignatureBox.setPadding(new Insets(PIXELS_10, 0, 0, 0));
            adressSignatureBox.getChildren().addAll(getCaregiverName(), nihii, address1, address2);

            VBox digitalSignedBox = new VBox(PIXELS_5);
            digitalSignedBox.setPadding(new Insets(PIXELS_10, 0, 0, 0));
            digitalSignedBox.setAlignment(Pos.TOP_LEFT);
            digitalSignedBox.getChildren().addAll(getDigitallySigned());

            // Caregiver identity on the left and the digital-signature note on the right, using
            // the same column split as the date row above.
            GridPane innerPane3 = new GridPane();
            innerPane3.setPadding(new Insets(PIXELS_10, 0, 0, 0));
            innerPane3.getColumnConstraints().addAll(buildColumnConstraints(40, LEFT), buildColumnConstraints(70, LEFT));
            innerPane3.addRow(0, adressSignatureBox, digitalSignedBox);

            pane.addRow(7, innerPane3);

            scrollPane.setContent(pane);

            this.contentPane = scrollPane;
        }

        return contentPane;
    }

    /**
     * Lazily built italic label. Its text is resolved once, on first access, with the record
     * language in force then, and is not rebound when the language changes; its visibility is
     * bound per model.
     */
    private Label getDigitallySigned() {
        if (digitallySigned == null) {
            digitallySigned = buildCustomLabel("italic-text");
            digitallySigned.setText(I18NUtility.getMessageForLanguage("documents.absencecertificate.digitalsignature.signed", getRecordLanguage()));
            // Binding managed to visible makes the hidden label collapse instead of leaving an
            // empty gap.
            digitallySigned.managedProperty().bind(digitallySigned.visibleProperty());
        }
        return digitallySigned;
    }

    /**
     * Percentage-width column aligned horizontally as given; used by every grid in this pane.
     */
    private ColumnConstraints buildColumnConstraints(int percentageWidth, HPos position) {
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(percentageWidth);
        columnConstraints.setHalignment(position);
        return columnConstraints;
    }

    /**
     * Returns the single shared top grid, creating it on first use; the content pane and
     * buildTopPane must work on this same instance.
     */
    private GridPane getTopGridPane() {
        if (topGridPane == null) {
            topGridPane = buildTopGridPane();
        }

        return topGridPane;
    }

    /**
     * Creates a new three-column grid (caption right-aligned, separator centered, value
     * left-aligned) with 10px row gaps and right and bottom padding; used for the status,
     * assistant and shared top grids.
     */
    private GridPane buildTopGridPane() {
        GridPane topGridPane = new GridPane();
        topGridPane.setVgap(PIXELS_10);
        topGridPane.setPadding(new Insets(0, PIXELS_10, PIXELS_10, 0));

        // Initialise columns
        ColumnConstraints columnConstraintsLeft = buildColumnConstraints(PERCENT_WIDTH_LEFT_COLUMN, RIGHT);
        ColumnConstraints columnConstraintsMiddle = buildColumnConstraints(PERCENT_WIDTH_MIDDLE_COLUMN, CENTER);
        ColumnConstraints columnConstraintsRight = buildColumnConstraints(PERCENT_WIDTH_RIGHT_COLUMN, LEFT);

        topGridPane.getColumnConstraints().addAll(columnConstraintsLeft, columnConstraintsMiddle, columnConstraintsRight);

        return topGridPane;
    }

    private Label getPatientName() {
        if (patientName == null) {
            patientName = buildCustomLabel("bold-text");
        }
        return patientName;
    }

    private Label getCaregiverName() {
        if (caregiverName == null) {
            caregiverName = buildCustomLabel();
        }
        return caregiverName;
    }

    /**
     * Helena date value label; its managed flag follows visibility so it collapses when the
     * context hides it.
     */
    private Label getHelenaDateLabel() {
        if (helenaDateLabel == null) {
            Label helenaDateLabel = new Label();
            helenaDateLabel.managedProperty().bind(helenaDateLabel.visibleProperty());
            this.helenaDateLabel = helenaDateLabel;
        }

        return helenaDateLabel;
    }

    /**
     * Helena conclusion caption and text in one box that collapses when hidden; its visibility is
     * driven per patient through the context.
     */
    private VBox getHelenaConclusionBox() {
        if (helenaConclusionBox == null) {
            VBox helenaConclusionBox = new VBox(PIXELS_5);
            helenaConclusionBox.managedProperty().bind(helenaConclusionBox.visibleProperty());
            helenaConclusionBox.getChildren().addAll(getHelenaConclusionLabel(), getHelenaConclusionText());
            this.helenaConclusionBox = helenaConclusionBox;
        }

        return helenaConclusionBox;
    }

    /**
     * Holds the linked health-approach boxes for the current model; filled in setModel and emptied
     * in unbindProperties.
     */
    private VBox getLinkVBox() {
        if (linkVBox == null) {
            linkVBox = new VBox(PIXELS_5);
        }

        return linkVBox;
    }

    /**
     * Bottom bar: the extra button box grows to take the free width, which pushes the edit and
     * delete buttons to the right edge.
     */
    private HBox getButtonBox() {
        if (buttonBox == null) {
            HBox extraButtonBox = getExtraButtonBox();
            // Hgrow ALWAYS lets the print control's box absorb the extra horizontal space.
            HBox.setHgrow(extraButtonBox, Priority.ALWAYS);

            HBox buttonBox = new HBox(
                    extraButtonBox,
                    new ClipContainer(getEditButton()),
                    new ClipContainer(getDeleteButton())
            );
            buttonBox.setSpacing(PIXELS_10);
            buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
            this.buttonBox = buttonBox;
        }
        return buttonBox;
    }

    /**
     * Left part of the bottom bar; it currently holds only the print control.
     */
    private HBox getExtraButtonBox() {
        if (extraButtonBox == null) {
            HBox extraButtonBox = new HBox(getPrintControl());
            extraButtonBox.setSpacing(PIXELS_10);
            extraButtonBox.setAlignment(Pos.BOTTOM_LEFT);
            this.extraButtonBox = extraButtonBox;
        }
        return extraButtonBox;
    }

    /**
     * Turns the chosen print preference into a call on every registered listener: HELENA gives an
     * export request, PRINT a print request and PDF a PDF request. A null preference throws a
     * NullPointerException, and any other enum value throws an IllegalStateException.
     */
    private void handlePrintControlAction(PrintPreferenceType preference) {
        if (preference == null)
            throw new NullPointerException("Shouldn't be able to press the button without selecting a preference");
        switch (preference) {
            case HELENA:
                listeners.forEach(AbsenceCertificateOverviewDetailsPaneListener::onHelenaExportRequest);
                break;
            case PRINT:
                listeners.forEach(AbsenceCertificateOverviewDetailsPaneListener::onDocumentPrint);
                break;
            case PDF:
                listeners.forEach(AbsenceCertificateOverviewDetailsPaneListener::onGeneratePDF);
                break;
            default:
                throw new IllegalStateException("Unsupported preference selected : " + preference);
        }
    }

    /**
     * Caption label for the top grids, translated through I18N in the record language and
     * right-aligned toward the separator column.
     */
    private Label buildOverviewPaneLabel(final String labelText) {
        Label label = I18N(new Label(), labelText, recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER_RIGHT);
        label.setTextAlignment(TextAlignment.RIGHT);
        return label;
    }

    /**
     * Caption for the Helena publish row; it wraps, has a minimum height of 36px and collapses
     * when hidden. Its visibility is driven per patient through the context.
     */
    private Label buildHelenaPublishLabel() {
        Label helenaDateLabel = buildOverviewPaneLabel("letters.details.helenadate");
        helenaDateLabel.setWrapText(true);
        helenaDateLabel.setMinHeight(PIXELS_36);
        helenaDateLabel.setTextAlignment(TextAlignment.RIGHT);
        helenaDateLabel.managedProperty().bind(helenaDateLabel.visibleProperty());
        return helenaDateLabel;
    }


    /**
     * Plain label with the given style classes; with none passed, no class is added.
     */
    private Label buildCustomLabel(String... styleClasses) {
        final Label label = new Label();
        if (styleClasses.length > 0) {
            label.getStyleClass().addAll(styleClasses);
        }
        return label;
    }

    /**
     * Each call returns a new Text, because a JavaFX node can have only one parent and the
     * TextFlow uses several spaces and line breaks.
     */
    private Text spaceText() {
        return buildCustomText(" ", "label");
    }

    private Text newLineText() {
        return buildCustomText("\n", "label");
    }

    /**
     * Empty Text with the "label" style class; its content comes from a binding set in
     * bindProperties.
     */
    private Text buildText() {
        return buildCustomText(null, "label");
    }

    /**
     * Text with the given content (null allowed) and style classes; with no classes passed, none
     * are added.
     */
    private Text buildCustomText(String string, String... styleClasses) {
        final Text text = new Text(string);
        if (styleClasses.length > 0) {
            text.getStyleClass().addAll(styleClasses);
        }
        return text;
    }

    /**
     * Confidentiality label in the top bar, created with its own Tooltip; its icon is set per
     * model through updateConfidentialityIcon.
     */
    private Label getConfidentiality() {
        if (confidentiality == null) {
            Label confidentiality = new Label();
            confidentiality.setTooltip(new Tooltip());
            this.confidentiality = confidentiality;
        }

        return confidentiality;
    }

    /**
     * Module title, limited to 36px in height, with the shared tooltip that mirrors its full text.
     */
    private Label getTitle() {
        if (title == null) {
            Label title = buildCustomLabel("module-title");
            title.setTooltip(titleTooltip);
            title.setMaxHeight(36);
            this.title = title;
        }

        return title;
    }

    private Label getDateLabel() {
        if (dateLabel == null) {
            dateLabel = new Label();
        }
        return dateLabel;
    }

    private Label getSignatureLabel() {
        if (signatureLabel == null) {
            signatureLabel = new Label();
        }
        return signatureLabel;
    }

    /**
     * Mirrors the text of the undersigned Text node, which is the one actually bound to the
     * model's language; the label binding is created once and never unbound.
     */
    private Label getUndersignedLabel() {
        if (undersignedLabel == null) {
            undersignedLabel = new Label();
            undersignedLabel.textProperty().bind(undersigned.textProperty());
        }
        return undersignedLabel;
    }

    private Label getExtraInfoLabel() {
        if (extraInfoLabel == null) {
            extraInfoLabel = new Label();
        }
        return extraInfoLabel;
    }

    /**
     * Binds a Labeled's text to the message for a key, in the sick leave's language, recomputed
     * when that language changes. Binding again replaces any earlier binding on the same property.
     */
    private void addStringLanguageBinding(final Labeled labeledNode, final String propertyKey, final FXSickLeave sickLeave) {
        labeledNode.textProperty().bind(new StringBinding() {
            {
                bind(sync(sickLeave.languageProperty()));
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage(propertyKey, sickLeave.getLanguage());
            }
        });
    }

    /**
     * Only unbinds, so the label keeps its last translated text until it is rebound.
     */
    private void removeStringLanguageBinding(final Labeled labeledNode) {
        labeledNode.textProperty().unbind();
    }

    /**
     * Same as addStringLanguageBinding, but for Text nodes, which do not share the Labeled text
     * property.
     */
    private void addTextLanguageBinding(final Text textNode, final String propertyKey, final FXSickLeave sickLeave) {
        textNode.textProperty().bind(new StringBinding() {
            {
                bind(sync(sickLeave.languageProperty()));
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage(propertyKey, sickLeave.getLanguage());
            }
        });
    }

    /**
     * Only unbinds, so the Text keeps its last value until the next setModel binds it again.
     */
    private void removeTextLanguageBinding(final Text textNode) {
        textNode.textProperty().unbind();
    }
}
