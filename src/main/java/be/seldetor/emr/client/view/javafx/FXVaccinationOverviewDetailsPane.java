/*
 * Shows one vaccination record as a read-only, scrolling list of labelled rows under a title, with
 * edit and delete buttons at the bottom whose actions callers attach through the getters. The
 * constructor builds the layout once. setModel then unbinds every label from the previous record
 * and binds it to the new one through bindProperties, where each label gets a StringBinding that
 * recomputes its text from the record's properties. Episodes, health approaches, care locations
 * and the record language are state that callers set before setModel: the linked health approach
 * boxes are built only at that moment, and the location and translated texts read that state
 * whenever a binding recomputes. A live binding on the vault configuration decides whether the
 * recorder row or the author row is shown and how the vaccinator is described.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CustomBeVaccineDescription;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAddressMr;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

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
import javafx.scene.Node;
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
 * A BorderPane whose top holds the title and confidentiality label, whose center holds the
 * scrolling property rows and whose bottom holds the action buttons.
 */
public class FXVaccinationOverviewDetailsPane extends BorderPane
{
    /**
     * Text shown instead of a name when the author is an external user, or when the performer is
     * external outside VaccinnetV2 mode.
     */
    private static final String AUTHOR_EXT = "Ext";
    /**
     * Language for every translated caption, value and tooltip. Bindings read it only when they
     * recompute, so it should be set before setModel.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
    private final Context context;
    private final Tooltip titleTooltip = new Tooltip();
    private final PermanentTooltipLabel titleLabel;
    private final Label confidentiality;
    private final Label startDateLabel = new Label();
    private final Label sideEffectLabel;
    private final Label validationLabel = new Label();
    private final Label lotLabel = new Label();
    private final Label locationLabel = new Label();
    private final Label reasonLabel = new Label();
    private final Label expirationDateLabel = new Label();
    private final Label statusLabel = new Label();
    private final Label indicationLabel = new Label();
    private final Label bodyPartLabel = new Label();
    private final Label bodySiteLabel = new Label();
    private final Label bodyLateralityLabel = new Label();
    private final Label registrationDateLabel = new Label();
    private final Label adminRouteLabel = new Label();
    private final Label quantityLabel = new Label();
    private final Label statusIconLabel = new Label();

    /**
     * One shared status dot; the status binding restyles it and sets it as the graphic of
     * statusIconLabel only when the record has a status.
     */
    private final Circle statusIcon = new Circle(FXConstants.PIXELS_6);
    private final Label ownerLabel = new Label();
    /**
     * These labels are built with a tooltip already attached because bindProperties binds each
     * tooltip's text and would otherwise find no tooltip to bind.
     */
    private final PermanentTooltipLabel vaccinatorLabel = buildPermanentTooltipLabel();
    private final PermanentTooltipLabel authorLabel = buildPermanentTooltipLabel();
    private final PermanentTooltipLabel recorderLabel = buildPermanentTooltipLabel();
    private final Label assistantLabel = new Label();
    /**
     * Holds one box per linked health approach; every setModel call empties it and fills it again.
     */
    private final VBox linkBox;
    /**
     * Looked up when setModel builds the linked health approach boxes, so it must be set before
     * setModel for those boxes to use it.
     */
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
    private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");
    /**
     * Concepts matched by code, ignoring case, against the record's location in the default branch
     * of the location binding. Callers fill this same list through getCareLocations.
     */
    private final List<Concept> careLocations = new ArrayList<>();
    /**
     * Reset to the top in setModel so a newly shown record starts at its first row.
     */
    private final ScrollPane scrollpane = FXUtils.buildNonBlurryScrollPane();
    /**
     * True only when a vault configuration exists and uses VaccinnetV2. It shows the recorder row,
     * hides the author row and switches the vaccinator texts to the performer display data.
     */
    private final BooleanBinding usesVaccinnetV2;


    /**
     * These three are created lazily by their getters, so the constructor, bindProperties and
     * outside callers all share one instance.
     */
    private DynamicTextArea additionalInfoTextArea;
    private FXVaccination model;
    private Button editButton;
    private Button deleteButton;

    /**
     * Builds the whole layout once; no record is bound until setModel is called.
     */
    public FXVaccinationOverviewDetailsPane(final Context context)
    {
        this.context = context;
        this.titleLabel = new PermanentTooltipLabel();
        this.titleLabel.getStyleClass().add("module-title");
        this.titleLabel.setTooltip(titleTooltip);
        // Caps the title height so a long vaccine name cannot push the rows down; the tooltip
        // carries the full name.
        this.titleLabel.setMaxHeight(36);
        this.confidentiality = new Label();
        // The confidentiality label gets its tooltip here, before setModel passes the label to
        // updateConfidentialityIcon.
        this.confidentiality.setTooltip(new Tooltip());
        this.sideEffectLabel = new Label();
        this.sideEffectLabel.setWrapText(true);
        this.linkBox = new VBox(FXConstants.PIXELS_5);
        this.linkBox.setAlignment(Pos.TOP_LEFT);
        // Must exist before buildRecorderGridPane and the author row below bind their visibility
        // to it.
        this.usesVaccinnetV2 = vaccinnetV2Enabled(context);
        this.getStyleClass().add("overview-details-contentspane");
        // Title on the left and confidentiality label on the right of a nested BorderPane.
        this.setTop(new BorderPane(titleLabel, null, confidentiality, null, null));
        BorderPane.setAlignment(this.titleLabel, Pos.CENTER_LEFT);

        // Percent widths of 30, 5 and 65 add up to the full row: right-aligned caption, centered
        // separator, left-aligned value. buildPropertyRow makes the same split for every row in
        // the first part, so both parts line up.
        ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setPercentWidth(30);
        columnConstraint1.setHalignment(HPos.RIGHT);
        ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setPercentWidth(5);
        columnConstraint2.setHalignment(HPos.CENTER);
        ColumnConstraints columnConstraint3 = new ColumnConstraints();
        columnConstraint3.setPercentWidth(65);
        columnConstraint3.setHalignment(HPos.LEFT);

        // Calling the getters here creates both buttons, so later getter calls return these same
        // instances.
        HBox hBox = new HBox(FXConstants.PIXELS_10, new Node[] { this.getEditButton(), this.getDeleteButton() });
        hBox.setAlignment(Pos.CENTER_RIGHT);
        hBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        this.setBottom(hBox);

        // Each row is its own GridPane from buildPropertyRow, stacked 20 pixels apart. Rows passed
        // true disappear and give back their space whenever their value text is empty.
        VBox propertyPanePart1 = new VBox();
        propertyPanePart1.setPadding(new Insets(FXConstants.PIXELS_10, 0.0d, 0.0d, FXConstants.PIXELS_20));
        propertyPanePart1.setSpacing(FXConstants.PIXELS_20);
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccinations.details.table.validation", validationLabel));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccinations.overview.indication", indicationLabel));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccinations.details.table.date", this.startDateLabel));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.detail.sideeffect", sideEffectLabel));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.new.additionalinformation", this.getAdditionalInfoTextArea()));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.detail.lot", lotLabel));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.new.expirationdate", expirationDateLabel));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccinations.details.table.location", locationLabel));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.scheme.quantity", quantityLabel));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.scheme.adminroute", adminRouteLabel));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.scheme.bodypart", bodyPartLabel, true));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.new.bodysite", bodySiteLabel, true));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.new.bodylaterality", bodyLateralityLabel, true));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.new.reason", reasonLabel, true));
        propertyPanePart1.getChildren().add(this.buildPropertyRow("vaccination.new.vaccinator", vaccinatorLabel, true));
        propertyPanePart1.getChildren().add(buildRecorderGridPane());
        propertyPanePart1.getChildren().add(this.buildPropertyRow("overview.assistant", assistantLabel, true));

        // Visible only outside VaccinnetV2 mode. Because buildPropertyRow ties managed to visible,
        // the hidden row takes no space.
        GridPane authorPane = this.buildPropertyRow("Medical.author", authorLabel);
        authorPane.visibleProperty().bind(this.usesVaccinnetV2.not());
        propertyPanePart1.getChildren().add(authorPane);

        propertyPanePart1.getChildren().add(this.buildPropertyRow("Medical.owner", ownerLabel, true));

        // Incremented after each addRow, so the link row is row 0 and the registration date is row
        // 1.
        int rowIndex = 0;
        GridPane propertyPanePart2 = this.buildGridpane(columnConstraint1, columnConstraint2, columnConstraint3);
        // The caption sits in a top-aligned VBox because linkBox may grow to several lines and the
        // caption should stay level with its first line.
        VBox vBox = new VBox(new Node[] { this.buildOverviewPaneLabel("social.assent.link") });
        vBox.setAlignment(Pos.TOP_RIGHT);
        propertyPanePart2.addRow(rowIndex++, new Node[] { vBox, FXApplicationUtility.buildHorizontalSeparator(1.0d, 18.0d),
                linkBox });
        propertyPanePart2.addRow(rowIndex++, new Node[] {
                this.buildOverviewPaneLabel("vaccinations.overview.registrationdate"),
                FXApplicationUtility.buildHorizontalSeparator(1.0d, 18.0d), registrationDateLabel });

        VBox propertyPane = new VBox(new Node[] { propertyPanePart1, propertyPanePart2 });
        // propertyPane stacks both parts so they scroll together.
        scrollpane.setContent(propertyPane);
        scrollpane.setFitToWidth(true);
        scrollpane.getStyleClass().add("scroll-pane-transparentbg");
        // Fitting to width and never showing a horizontal bar makes long values wrap instead of
        // scroll sideways.
        scrollpane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        this.setCenter(scrollpane);
    }

    /**
     * The recorder row is shown only in VaccinnetV2 mode and, with managed tied to visible, takes
     * no space otherwise.
     */
    private GridPane buildRecorderGridPane()
    {
        GridPane recorderGrid = buildPropertyRow("vaccination.new.recorder", recorderLabel);
        recorderGrid.managedProperty().bind(recorderGrid.visibleProperty());
        recorderGrid.visibleProperty().bind(usesVaccinnetV2);

        return recorderGrid;
    }

    /**
     * Recomputes whenever the context's vault configuration property changes. It is false when no
     * configuration is loaded.
     */
    private BooleanBinding vaccinnetV2Enabled(final Context context)
    {
        return new BooleanBinding()
        {
            {
                this.bind(sync(context.vaultConfigurationProperty()));
            }

            @Override
            protected boolean computeValue()
            {
                // Reads the configuration from the main local context rather than from the
                // property it listens to; the property only signals that a recompute is due.
                FXVaultUserConfiguration vaultConfiguration = context.getMainLocalContext().getVaultConfiguration();
                return vaultConfiguration != null && vaultConfiguration.usesVaccinnetV2();
            }
        };
    }

    /**
     * Created on first call with a language-aware tooltip; the same button is returned afterwards.
     */
    public Button getEditButton()
    {
        if(this.editButton == null)
        {
            Button editButton = new Button();
            editButton.getStyleClass().addAll(new String[] { "overview-action-button", "edit-button" });
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            editButton.setPrefHeight(FXConstants.PIXELS_30);
            editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                    "Vaccination.image.Edit.mouseover", recordLanguageProperty()));
            this.editButton = editButton;
        }
        return this.editButton;
    }

    /**
     * Same lazy pattern as getEditButton, with the delete tooltip key.
     */
    public Button getDeleteButton()
    {
        if(this.deleteButton == null)
        {
            Button deleteButton = new Button();
            deleteButton.getStyleClass().addAll(new String[] { "overview-action-button", "delete-button" });
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                    "Vaccination.image.Delete.mouseover", recordLanguageProperty()));
            this.deleteButton = deleteButton;
        }

        return this.deleteButton;
    }


    /**
     * Switches the pane to a new record, or to none when given null. The order matters: the old
     * bindings must be released before new ones are added, because a bound property cannot be
     * bound twice. With null, labels keep the text they held when unbound, while the link box is
     * emptied.
     */
    public void setModel(final FXVaccination vaccination)
    {
        FXVaccination oldModel = model;

        // Cleared before the null check, so links from the previous record vanish even when
        // vaccination is null.
        linkBox.getChildren().clear();

        // Skipped on the first call, when nothing has been bound yet.
        if (oldModel != null)
        {
            unbindProperties();
        }

        model = vaccination;

        if (vaccination != null)
        {
            bindProperties(vaccination);
            // Confidentiality is set once per record rather than bound, so it does not follow
            // later changes to the record.
            FXApplicationUtility.updateConfidentialityIcon(confidentiality,
                    vaccination.getConfidentiality(), this.getRecordLanguage());

            // For each current sub-contact revision, the matching health approach revisions are
            // looked up in getHealthApproaches and each one gets a link box. Health approaches and
            // episodes set after this call are not reflected until setModel runs again.
            for (FXSubContact subContact : Revisions.current(vaccination.getSubContacts()))
            {
                for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach())
                        .in(getHealthApproaches()))
                {
                    linkBox.getChildren().add(FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach,
                            getEpisodes(), this.getRecordLanguage()));
                }
            }
        }

        // Scrolls back to the top for the new record.
        scrollpane.setVvalue(0.0d);
    }

    public List<FXEpisode> getEpisodes()
    {
        return episodes.get();
    }

    /**
     * Wraps the caller's list as an observable list backed by it; null clears the property.
     */
    public void setEpisodes(final List<FXEpisode> episodes)
    {
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
    }

    public ListProperty<FXEpisode> episodesProperty()
    {
        return this.episodes;
    }

    public List<FXHealthApproach> getHealthApproaches()
    {
        return this.healthApproaches.get();
    }

    /**
     * Same wrapping as setEpisodes; the list is read by the link-building loop in setModel.
     */
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches)
    {
        this.healthApproaches.set(healthApproaches != null ?
                FXCollections.observableList(healthApproaches) : null);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty()
    {
        return this.healthApproaches;
    }

    /**
     * Read by every binding when it recomputes, and by setModel for the confidentiality icon and
     * link boxes.
     */
    public Language getRecordLanguage()
    {
        return this.recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage)
    {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty()
    {
        return this.recordLanguageProperty;
    }

    /**
     * Caption label whose text comes from the translation key and follows recordLanguageProperty.
     */
    private Label buildOverviewPaneLabel(final String labelText)
    {
        Label label = I18NControlDecorator.I18N(new Label(), labelText, this.recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER);
        return label;
    }

    /**
     * With hideWhenEmpty true, the row is visible only while the value label's text is non-empty,
     * and so also unmanaged while empty. For example, a record with no body site gets "" from the
     * body site binding and the whole row collapses.
     */
    private GridPane buildPropertyRow(final String labelKey, final Label valueNode, final boolean hideWhenEmpty)
    {
        GridPane rowGrid = this.buildPropertyRow(labelKey, valueNode);

        if(hideWhenEmpty)
            rowGrid.visibleProperty().bind(sync(valueNode.textProperty().isNotEmpty()));

        return rowGrid;
    }

    /**
     * Builds one caption, separator and value row in a 30/5/65 grid. Rows built without
     * hideWhenEmpty stay visible unless the caller binds their visibility, as the author and
     * recorder rows do.
     */
    private GridPane buildPropertyRow(final String labelKey, final Node valueNode)
    {
        GridPane rowGrid = new GridPane();
        rowGrid.getStyleClass().add("overview-details-gridpane");

        ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setPercentWidth(30);
        columnConstraint1.setHalignment(HPos.RIGHT);
        ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setPercentWidth(5);
        columnConstraint2.setHalignment(HPos.CENTER);
        ColumnConstraints columnConstraint3 = new ColumnConstraints();
        columnConstraint3.setPercentWidth(65);
        columnConstraint3.setHalignment(HPos.LEFT);

        rowGrid.getColumnConstraints().addAll(columnConstraint1, columnConstraint2, columnConstraint3);

        Label descLabel = this.buildOverviewPaneLabel(labelKey);
        Node separator = FXApplicationUtility.buildHorizontalSeparator(1.0d, 18.0d);
        rowGrid.addRow(0, descLabel, separator, valueNode);

        // Tying managed to visible lets a hidden row release its vertical space in the VBox
        // instead of leaving a gap.
        rowGrid.managedProperty().bind(rowGrid.visibleProperty());

        return rowGrid;
    }

    /**
     * Binds every value label and tooltip to the given record. Each anonymous StringBinding lists
     * its dependencies in its initializer and rebuilds its text in computeValue. Each binding
     * created here must have a matching unbind in unbindProperties.
     */
    private void bindProperties(final FXVaccination vaccination)
    {
        this.titleLabel.textProperty().bind(sync(vaccination.nameProperty()));
        // Tooltip shows the name, CNK code and CTI-extended code on three lines. StringBuilder
        // writes "null" for a missing code.
        this.titleTooltip.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.nameProperty()));
                this.bind(sync(vaccination.ctiExtendedProperty()));
                this.bind(sync(vaccination.cnkCodeProperty()));
            }

            @Override
            protected String computeValue()
            {
                StringBuilder titleBuilder = new StringBuilder();
                titleBuilder.append(vaccination.getName());
                titleBuilder.append("\nCNK: ").append(vaccination.getCnkCode());
                titleBuilder.append("\nCTI-extended: ").append(vaccination.getCtiExtended());

                return titleBuilder.toString();
            }
        });

        // Picks the validated or unvalidated message in the record language; it recomputes only
        // when validation changes.
        this.validationLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.validatedProperty()));
            }

            @Override
            protected String computeValue()
            {
                return vaccination.getValidated()
                        ? I18NUtility.getMessageForLanguage("vaccinations.details.table.validation.validated",
                        getRecordLanguage())
                        : I18NUtility.getMessageForLanguage("vaccinations.details.table.validation.unvalidated",
                        getRecordLanguage());
            }
        });

        // Recomputes only when the indication descriptions change. The vault configuration and
        // language are read at compute time.
        this.indicationLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.indicationDescriptionsProperty()));
            }

            @Override
            protected String computeValue()
            {
                context.getMainLocalContext().getFeatureFlags();
                // In VaccinnetV2 mode, a SNOMED vaccine code with a custom description shows that
                // description with the SNOMED line under it. Otherwise it falls through to the
                // plain indication text.
                if (StringUtils.isNotBlank(vaccination.getVaccineCodeSnomed()) &&
                        context.getVaultConfiguration() != null &&
                        context.getVaultConfiguration().usesVaccinnetV2())
                {
                    String customDescription =
                            CustomBeVaccineDescription.getCustomVaccineCodeDescription(
                                    vaccination.getVaccineCodeSnomed(),
                                    getRecordLanguage());
                    if(StringUtils.isNotBlank(customDescription))
                        return customDescription+"\n"+generateSnomedMessage()+" - "+ getVaccineSnomedCode(vaccination);
                }

                return getVaccinationIndication(vaccination);
            }
        });

        this.indicationLabel.setWrapText(true);

        // Builds a one-line location from the record's location code. The bound dependencies are
        // registered only for the performer and institution present when bindProperties runs;
        // setModel runs it again for each new record.
        this.locationLabel.textProperty().bind(new StringBinding()
        {
            {
                Optional.ofNullable(vaccination.getPerformer())
                        .map(FXUser::getPerson)
                        .ifPresent(person -> this.bind(sync(person.addressesProperty())));
                Optional.ofNullable(vaccination.getInstitution())
                        .ifPresent(institution -> this.bind(sync(institution.nameProperty())));
                // The country property is bound directly, without the sync wrapper used elsewhere.
                this.bind(vaccination.countryProperty());
            }

            @Override
            protected String computeValue()
            {
                StringBuilder addressBuilder = new StringBuilder();
                // A blank location code skips the switch and shows the record's location address,
                // if any.
                if(StringUtils.isNotBlank(vaccination.getLocation()))
                {
                    switch(vaccination.getLocation())
                    {
                        // Shows the institution name followed by the translated "Belgium" address
                        // text. Nothing is shown when the institution or its name is missing.
                        case "hospital":
                            Optional<String> institutionName = Optional.ofNullable(vaccination.getInstitution())
                                    .map(FXInstitution::getName);
                            institutionName.ifPresent(instName ->
                            {
                                addressBuilder.append(instName);
                                addressBuilder.append(", ");
                                addressBuilder.append(I18NUtility.getMessageForLanguage
                                        ("consultRN.createbis.contactaddress.belgium", getRecordLanguage()));
                            });
                            break;
                        // Always shows the translated workplace text, then ": " and the formatted
                        // address when one exists.
                        case "workplace":
                            FXAddressMr workAddress = vaccination.getLocationAddress();
                            addressBuilder.append(I18NUtility.getMessageForLanguage
                                    ("vaccinations.location.workplace", getRecordLanguage()));
                            if(workAddress!=null)
                            {
                                addressBuilder.append(": ");
                                addressBuilder.append(FXAddressUtility.toString(workAddress));
                            }
                            break;
                        // Shows only the country description.
                        case "abroad":
                            addressBuilder.append(vaccination.getCountry().getDescription());
                            break;
                        // Any other code is looked up among careLocations. For example, a code
                        // "GP" matches a concept with code "gp" and shows its description followed
                        // by the translated Belgium text. Without a match the label stays empty
                        // and the row hides.
                        default:
                            Optional<Concept> oConcept = getCareLocations().stream()
                                    .filter(concept -> concept.getCode().equalsIgnoreCase(vaccination.getLocation()))
                                    .findAny();
                            oConcept.ifPresent(concept ->
                            {
                                addressBuilder.append(concept.getDescription());
                                addressBuilder.append(", ");
                                addressBuilder.append(I18NUtility.getMessageForLanguage
                                        ("consultRN.createbis.contactaddress.belgium", getRecordLanguage()));
                            });
                    }
                }
                else
                {
                    FXAddressMr workAddress = vaccination.getLocationAddress();
                    if(workAddress!=null)
                    {
                        addressBuilder.append(FXAddressUtility.toString(workAddress));
                    }
                }
                return addressBuilder.toString();
            }
        });

        // Shows the SNOMED reason description, recomputed when the reason code changes.
        this.reasonLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.getReasonCodeSnomed().codeProperty()));
            }

            @Override
            protected String computeValue()
            {
                return vaccination.getReasonCodeSnomed().getDescription();
            }
        });

        // Shows the coded route description and falls back to the free-text route when the
        // description is blank.
        this.adminRouteLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.getAdminRoute().codeProperty()));
            }

            @Override
            protected String computeValue()
            {
                String description = vaccination.getAdminRoute().getDescription();
                return StringUtils.isNotBlank(description) ? description : vaccination.getAdminRouteText();
            }
        });

        // Formats the expiration date with its own mask in European order; an empty result hides
        // nothing, since this row is always visible.
        this.expirationDateLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.expirationDateProperty()));
            }

            @Override
            protected String computeValue()
            {
                if (model.getExpirationDate() != null)
                {
                    return DateTimeUtils.toEuropeanDate(model.getExpirationDate(),
                            model.getExpirationDateMask());
                }
                else
                {
                    return "";
                }
            }
        });
        // Combines the action date with its mask so the start date displays only the precision
        // that was recorded.
        MaskedDateBinding startDateBinding = new MaskedDateBinding(
                vaccination.actionDateProperty(),
                vaccination.actionDateMaskProperty());

        this.startDateLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(startDateBinding));
            }

            @Override
            protected String computeValue()
            {
                // Returns "" when there is no action date, before the formatter is asked for a
                // string.
                if(startDateBinding.getDate().getValue() == null)
                    return "";
                return startDateBinding.getValue().toDateStringWithoutTime();
            }
        });

        // These plain properties are bound through sync without any transformation.
        this.sideEffectLabel.textProperty().bind(sync(vaccination.descriptionProperty()));
        this.getAdditionalInfoTextArea().textProperty().bind(sync(vaccination.additionalInfoProperty()));

        this.lotLabel.textProperty().bind(sync(vaccination.lotProperty()));
        this.bodyPartLabel.textProperty().bind(sync(vaccination.bodyPartAdministeredProperty()));
        // The body site may be absent. Then no dependency is registered and the text is "", which
        // hides the row.
        this.bodySiteLabel.textProperty().bind(new StringBinding()
        {
            {
                if(vaccination.getBodySite()!=null)
                    this.bind(sync(vaccination.getBodySite().codeProperty()));
            }

            @Override
            protected String computeValue()
            {
                return vaccination.getBodySite() != null ? vaccination.getBodySite().getDescription() : "";
            }
        });
        // Same handling as body site: no laterality means no dependency and an empty, hidden row.
        this.bodyLateralityLabel.textProperty().bind(new StringBinding()
        {
            {
                if(vaccination.getBodyLaterality()!=null)
                    this.bind(sync(vaccination.getBodyLaterality().codeProperty()));
            }

            @Override
            protected String computeValue()
            {
                return vaccination.getBodyLaterality() != null ? vaccination.getBodyLaterality().getDescription() : "";
            }
        });


        // Returns the translated status and, as a side effect of computing, restyles the status
        // dot and sets or clears statusIconLabel's graphic.
        this.statusLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.statusProperty()));
            }

            @Override
            protected String computeValue()
            {
                String status = "";
                Node icon = null;
                if (vaccination.getStatus() != null)
                {
                    status = I18NUtility.getMessageForLanguage(vaccination.getStatus(),
                            getRecordLanguage());
                    FXApplicationUtility.updateStatusStyleClass(statusIcon,
                            vaccination.getStatus());

                    icon = statusIcon;
                }
                // With no status, icon stays null, so any dot left from a previous record is
                // removed.
                statusIconLabel.setGraphic(icon);

                return status;
            }
        });

        // Shows "quantity unit" only when both are present; for example 0.5 and "ml" give "0.5
        // ml". If either is missing the text is empty and the row hides.
        this.quantityLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.quantityAdministeredProperty()));
                this.bind(sync(vaccination.unitProperty()));
            }

            @Override
            protected String computeValue()
            {
                if (vaccination.quantityAdministeredProperty().getValue() != null &&
                        vaccination.unitProperty().getValue() != null)
                {
                    return vaccination.quantityAdministeredProperty().getValue() + " " +
                            vaccination.unitProperty().getValue();
                }
                return "";
            }
        });

        // Name of the assistant; the row hides when this yields empty text.
        this.assistantLabel.textProperty().bind(new StringBinding()
        {

            {
                this.bind(sync(vaccination.assistantProperty()));
            }

            @Override
            protected String computeValue()
            {
                return FXUserUtility.getUserNameString(vaccination.getAssistant());
            }
        });

        // External authors show as "Ext"; anyone else shows by name.
        authorLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.authorProperty()));
            }

            @Override
            protected String computeValue()
            {
                if(vaccination.getAuthor().getType() == UserType.EXTERNAL)
                {
                    return AUTHOR_EXT;
                }
                else
                {
                    return FXUserUtility.getUserNameString(vaccination.getAuthor());
                }
            }
        });
        // Recomputes when the author or the record language changes.
        authorLabel.getTooltip().textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.authorProperty()));
                this.bind(recordLanguageProperty);
            }

            @Override
            protected String computeValue()
            {
                return FXUserUtility.getUserInformation(vaccination.getAuthor(), getRecordLanguage());
            }
        });

        // Recomputes when the recorder or its display data change, but always formats the display
        // data in the record language.
        recorderLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.recorderProperty()));
                this.bind(sync(vaccination.recorderDisplayProperty()));
            }

            @Override
            protected String computeValue()
            {
                return FXUserUtility.getUserDisplayInformation(vaccination.getRecorderDisplay(), getRecordLanguage());
            }
        });
        // Full recorder display information, one item per line.
        recorderLabel.getTooltip().textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.recorderProperty()));
                this.bind(sync(vaccination.recorderDisplayProperty()));
            }

            @Override
            protected String computeValue()
            {
                return FXUserUtility.getUserFullDisplayInformation(vaccination.getRecorderDisplay(),
                        getRecordLanguage()).stream().collect(Collectors.joining("\n"));
            }
        });

        // In VaccinnetV2 mode, the performer display data is shown. Otherwise an external
        // performer shows as "Ext", and anyone else, including a missing performer, goes to
        // getUserNameString. The vault configuration is read at compute time but is not a
        // dependency.
        vaccinatorLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.performerProperty()));
                this.bind(sync(vaccination.performerDisplayProperty()));
            }

            @Override
            protected String computeValue()
            {
                FXVaultUserConfiguration vaultConfiguration = context.getMainLocalContext().getVaultConfiguration();
                if (vaultConfiguration != null && vaultConfiguration.usesVaccinnetV2())
                {
                    return FXUserUtility.getUserDisplayInformation(vaccination.getPerformerDisplay(),
                            getRecordLanguage());
                }

                if(vaccination.getPerformer() != null
                        && vaccination.getPerformer().getType() == UserType.EXTERNAL)
                {
                    return AUTHOR_EXT;
                }
                else
                {
                    return FXUserUtility.getUserNameString(vaccination.getPerformer());
                }
            }
        });
        // Mirrors the label: in VaccinnetV2 mode it joins the full display lines with newlines;
        // otherwise it shows the performer's user information.
        vaccinatorLabel.getTooltip().textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.performerProperty()));
                this.bind(sync(vaccination.performerDisplayProperty()));
            }
            @Override
            protected String computeValue()
            {
                FXVaultUserConfiguration vaultConfiguration = context.getMainLocalContext().getVaultConfiguration();
                if (vaultConfiguration != null && vaultConfiguration.usesVaccinnetV2())
                {
                    return FXUserUtility.getUserFullDisplayInformation(vaccination.getPerformerDisplay(),
                            getRecordLanguage()).stream().collect(Collectors.joining("\n"));
                }
                return FXUserUtility.getUserInformation(vaccination.getPerformer(), getRecordLanguage());
            }
        });

        // Owner name; the owner row hides when this is empty.
        this.ownerLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.ownerProperty()));
            }
            @Override
            protected String computeValue()
            {
                return FXUserUtility.getUserNameString(vaccination.getOwner());
            }
        });

        // Always formats the recorded date as day, month and year, whatever mask the date had; a
        // missing date gives "".
        this.registrationDateLabel.textProperty().bind(new StringBinding()
        {
            {
                this.bind(sync(vaccination.recordedDateProperty()));
            }
            @Override
            protected String computeValue()
            {
                if(vaccination.getRecordedDate()!=null)
                    return DateTimeUtils.toEuropeanDate(vaccination.getRecordedDate(),
                            DateMaskEnum.DDMMYYYY);
                else
                    return "";
            }
        });
    }

    /**
     * Joins the indication list with a SNOMED line. For example, indications "Influenza" and
     * "Tetanus" with code "123" give "Influenza, Tetanus\n<snomed> - 123". With no indications but
     * a code, the text starts with a newline. With neither, it is empty.
     */
    private String getVaccinationIndication(final FXVaccination vaccination)
    {
        String indicationString = getIndicationString(vaccination);
        String snomedMessage = generateSnomedMessage();
        if (!indicationString.isEmpty())
        {
            return indicationString + "\n" + snomedMessage + " - " +
                    getVaccineSnomedCode(vaccination);
        }
        else if (StringUtils.isNotEmpty(vaccination.getVaccineCodeSnomed()))
        {
            return "\n" + snomedMessage + " - " + getVaccineSnomedCode(vaccination);
        }
        else
        {
            return "";
        }
    }

    /**
     * Appends ", " after each description and then drops the final two characters. For example,
     * ["A","B"] builds "A, B, " and returns "A, B". An empty list returns "".
     */
    private String getIndicationString(final FXVaccination vaccination)
    {
        StringBuilder indication = new StringBuilder();
        for (String description : vaccination.getIndicationDescriptions())
        {
            indication.append(description).append(", ");
        }
        return !indication.isEmpty() ? indication.substring(0, indication.length() - 2) : "";
    }

    /**
     * Translated caption placed before the SNOMED code in the indication text.
     */
    private String generateSnomedMessage()
    {
        return I18NUtility.getMessageForLanguage("vaccination.new.snomed", getRecordLanguage());
    }

    /**
     * Returns "" instead of null so the concatenations above never print "null".
     */
    private String getVaccineSnomedCode(final FXVaccination vaccination)
    {
        return Optional.ofNullable(vaccination.getVaccineCodeSnomed()).orElse("");
    }

    /**
     * Grid for the second part of the property pane, padded 26 pixels on top and 20 on the left,
     * using the caller's column constraints.
     */
    private GridPane buildGridpane(final ColumnConstraints columnConstraint1,
                                   final ColumnConstraints columnConstraint2,
                                   final ColumnConstraints columnConstraint3)
    {
        GridPane assistantPane = new GridPane();
        assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0.0d, 0.0d, FXConstants.PIXELS_20));
        assistantPane.getStyleClass().add("overview-details-gridpane");
        assistantPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2, columnConstraint3);
        return assistantPane;
    }

    /**
     * Used by the field initializers, before the constructor body runs.
     */
    private PermanentTooltipLabel buildPermanentTooltipLabel()
    {
        PermanentTooltipLabel label = new PermanentTooltipLabel();
        label.setTooltip(new Tooltip());
        return label;
    }

    /**
     * Releases every binding that bindProperties created, so the previous record's changes stop
     * rewriting these labels. A label added to bindProperties needs a matching unbind here, or
     * binding it again for the next record fails.
     */
    private void unbindProperties()
    {
        titleLabel.textProperty().unbind();
        validationLabel.textProperty().unbind();
        titleTooltip.textProperty().unbind();
        indicationLabel.textProperty().unbind();
        startDateLabel.textProperty().unbind();
        sideEffectLabel.textProperty().unbind();
        getAdditionalInfoTextArea().textProperty().unbind();
        lotLabel.textProperty().unbind();
        bodyPartLabel.textProperty().unbind();
        bodySiteLabel.textProperty().unbind();
        bodyLateralityLabel.textProperty().unbind();
        adminRouteLabel.textProperty().unbind();
        statusLabel.textProperty().unbind();
        quantityLabel.textProperty().unbind();
        assistantLabel.textProperty().unbind();
        authorLabel.textProperty().unbind();
        authorLabel.getTooltip().textProperty().unbind();
        ownerLabel.textProperty().unbind();
        locationLabel.textProperty().unbind();
        expirationDateLabel.textProperty().unbind();
        reasonLabel.textProperty().unbind();
        vaccinatorLabel.textProperty().unbind();
        recorderLabel.textProperty().unbind();
        vaccinatorLabel.getTooltip().textProperty().unbind();
        recorderLabel.getTooltip().textProperty().unbind();
        registrationDateLabel.textProperty().unbind();
    }

    /**
     * Read-only text area with a 500-pixel minimum height, created on first use by the constructor
     * and reused by both binding methods.
     */
    private DynamicTextArea getAdditionalInfoTextArea()
    {
        if(this.additionalInfoTextArea == null)
        {
            DynamicTextArea additionalInfoTextArea = new DynamicTextArea();
            additionalInfoTextArea.setMinHeight(FXConstants.PIXELS_500);
            additionalInfoTextArea.setEditable(false);
            additionalInfoTextArea.getStyleClass().addAll(new String[]{"scroll-pane-transparentbg", "min-height-2p5"});
            this.additionalInfoTextArea = additionalInfoTextArea;
        }

        return this.additionalInfoTextArea;
    }

    /**
     * Returns the live list rather than a copy, so callers populate it in place for the location
     * binding to search.
     */
    public List<Concept> getCareLocations()
    {
        return careLocations;
    }
}
