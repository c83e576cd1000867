/*
 * Shows the details of one consent record: a title row with a confidentiality icon, a stack of
 * three-column property grids in the centre, and edit and delete buttons at the bottom. The
 * constructor builds the layout once, and setModel swaps the shown consent by unbinding the
 * previous label texts and binding them to the new consent's properties. The link rows are built
 * from the episodes and health approaches at the moment setModel runs, so those lists must be
 * supplied first. The record language and the coded sub-type list drive several bindings and are
 * re-read on every recomputation.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.FXVisualisationUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.utils.ConsentUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collections;
import java.util.List;

import javafx.beans.binding.Bindings;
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
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("restriction")
public class FXConsentOverviewDetailsPane extends BorderPane {

	protected final Label consentValueTypeLabel = new Label();

	/**
	 * Holds the coloured circle as its graphic; the value-type binding sets the graphic each time
	 * it recomputes.
	 */
	protected final Label consentValueTypeIconlabel = new Label();
	/**
	 * Its text is null when the consent has no sub-type, and that null hides the whole sub-type
	 * grid.
	 */
	protected final Label consentSubTypeLabel = new Label();

	private final Tooltip titleTooltip = new Tooltip();
	private final Label titleLabel;
	private final Label confidentiality;
	private final Label assistantLabel = new Label();
	private final Label authorLabel;
	private final Label dateLabel;
	private final Label additionalInfoLabel;
	private final Label ownerLabel = new Label();
	/**
	 * One circle instance, recoloured in place whenever the consent value changes.
	 */
	private final Circle consentValueIcon = new Circle(FXConstants.PIXELS_5);
	/**
	 * Kept as a field so setModel can hide or show the assistant row for each consent.
	 */
	private final GridPane assistantPane;

	/**
	 * Read once per setModel when the health-approach link boxes are built; may be null.
	 */
	private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
	private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * Starts with a null value until setCodedConsentSubTypes is called; that setter never stores
	 * null.
	 */
	private final ListProperty<CodedConsentSubType> codedConsentSubTypes = new SimpleListProperty<>(this, "codedConsentSubTypes");
	private VBox linkBox;

	private Button editButton;
	private Button deleteButton;

	private FXConsent model;

	public FXConsentOverviewDetailsPane() {
		super();

		titleLabel = new Label();
		titleLabel.getStyleClass().add("module-title");
		titleLabel.setTooltip(titleTooltip);
		titleLabel.setMaxHeight(36d);

		confidentiality = new Label();
		confidentiality.setTooltip(new Tooltip());

		authorLabel = new Label();
		authorLabel.setAlignment(Pos.CENTER_LEFT);

		dateLabel = new Label();
		dateLabel.setAlignment(Pos.CENTER_LEFT);

		additionalInfoLabel = new Label();
		additionalInfoLabel.setAlignment(Pos.CENTER_LEFT);

		getStyleClass().add("overview-details-contentspane");

		// BorderPane's constructor order is center, top, right, bottom, left, so the title fills
		// the centre and the confidentiality icon sits on the right.
		setTop(new BorderPane(titleLabel, null, confidentiality, null, null));

		BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);

		// The getters create the buttons lazily. recordLanguageProperty is already set up because
		// field initialisers run before this body, so the tooltip bindings work.
		final HBox hBox = new HBox(FXConstants.PIXELS_10, getEditButton(), getDeleteButton());
		hBox.setAlignment(Pos.BOTTOM_RIGHT);
		setBottom(hBox);

		final GridPane consentValueTypePane = createGridPane();
		consentValueTypePane.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_20));
		// An empty label fills the separator column so the value lines up with the other grids.
		consentValueTypePane.addRow(0, consentValueTypeIconlabel, new Label(StringUtils.EMPTY), consentValueTypeLabel);

		final GridPane consentSubTypePane = createGridPane();
		consentSubTypePane.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_20));
		consentSubTypePane.addRow(0, new Label(StringUtils.EMPTY), new Label(StringUtils.EMPTY), consentSubTypeLabel);
		// Bindings.isNotEmpty treats a null string as empty, so a consent without a sub-type hides
		// this row.
		consentSubTypePane.visibleProperty().bind(Bindings.isNotEmpty(consentSubTypeLabel.textProperty()));

		final GridPane dateAndAdditionalInfoPane = createGridPane();
		dateAndAdditionalInfoPane.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_20));
		dateAndAdditionalInfoPane.addRow(0, buildOverviewPaneLabel("social.assent.date"), FXApplicationUtility.buildHorizontalSeparator(1, 18), dateLabel);
		dateAndAdditionalInfoPane.addRow(1, buildOverviewPaneLabel("social.assent.additional"), FXApplicationUtility.buildHorizontalSeparator(1, 18), additionalInfoLabel);

		assistantPane = createGridPane();
		assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));
		assistantPane.addRow(0, buildOverviewPaneLabel("overview.assistant"), FXApplicationUtility.buildHorizontalSeparator(1, 18), assistantLabel);

		final GridPane remainingPropertiesPane = createGridPane();
		remainingPropertiesPane.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));
		remainingPropertiesPane.addRow(0, buildOverviewPaneLabel("Medical.author"), FXApplicationUtility.buildHorizontalSeparator(1, 18), authorLabel);
		remainingPropertiesPane.addRow(1, buildOverviewPaneLabel("Medical.owner"), FXApplicationUtility.buildHorizontalSeparator(1, 18), ownerLabel);

		// Wrapped in a top-aligned VBox so the caption stays level with the first link when the
		// link box grows to several rows.
		final VBox vBox = new VBox(buildOverviewPaneLabel("social.assent.link"));
		vBox.setAlignment(Pos.TOP_RIGHT);
		remainingPropertiesPane.addRow(2, vBox, FXApplicationUtility.buildHorizontalSeparator(1, 18), getLinkBox());

		// The panes are stacked in order: value type, sub-type, date and additional info,
		// assistant, then author, owner and links.
		final VBox propertyPane = new VBox(consentValueTypePane, new ClipContainer(consentSubTypePane), dateAndAdditionalInfoPane, new ClipContainer(assistantPane), remainingPropertiesPane);
		setCenter(propertyPane);
	}

	/**
	 * Created on first call and reused afterwards, so callers that attach handlers get the same
	 * instance that sits in the bottom bar.
	 */
	public Button getEditButton() {
		if (editButton == null) {
			final Button button = new Button();
			button.getStyleClass().addAll("overview-action-button", "edit-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(
					I18NControlDecorator.I18N(new Tooltip(), "social.assent.overview.details.edit.mouseover", recordLanguageProperty()));
			editButton = button;
		}
		return editButton;
	}

	/**
	 * Created lazily like the edit button. The fixed id lets the button be found through id lookup
	 * or CSS.
	 */
	public Button getDeleteButton() {
		if (deleteButton == null) {
			final Button button = new Button();
			button.setId("DELETE_BUTTON");
			button.getStyleClass().addAll("overview-action-button", "delete-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(
					I18NControlDecorator.I18N(new Tooltip(), "social.assent.overview.details.delete.mouseover", recordLanguageProperty()));
			deleteButton = button;
		}
		return deleteButton;
	}

	public void setModel(final FXConsent consent) {
		// Passing the same instance, including null twice, keeps the current bindings and link
		// boxes unchanged.
		if (model == consent) {
			return;
		}

		// Hidden up front and shown again below only when the new consent has an assistant.
		assistantPane.setVisible(false);

		// Unbind old model
		if (model != null) {
			// Unbinding releases the old consent's properties. If the new consent is null, the
			// labels keep their last text but no longer follow the old consent.
			titleLabel.textProperty().unbind();
			titleTooltip.textProperty().unbind();
			assistantLabel.textProperty().unbind();
			authorLabel.textProperty().unbind();
			dateLabel.textProperty().unbind();
			additionalInfoLabel.textProperty().unbind();
			consentValueTypeLabel.textProperty().unbind();
			consentSubTypeLabel.textProperty().unbind();
			consentSubTypeLabel.visibleProperty().unbind();
			ownerLabel.textProperty().unbind();
			// Cleared because links for the new consent are appended below, and would otherwise
			// pile up after the old ones.
			getLinkBox().getChildren().clear();
		}

		// Save new model
		model = consent;

		// Bind new model
		if (consent != null) {
			// Set once rather than bound, so a later change to the consent's confidentiality or to
			// the language does not update the icon until another consent is set.
			FXApplicationUtility.updateConfidentialityIcon(confidentiality, consent.getConfidentiality(), getRecordLanguage());

			// The title is the content, followed by " - " and the specification when that is not
			// blank. For example, content "X" with specification "Y" gives "X - Y", and a
			// specification of spaces gives just "X". A language change also triggers a recompute.
			titleLabel.textProperty().bind(new StringBinding() {
				{
					bind(sync(consent.contentProperty()));
					bind(sync(consent.specificationProperty()));
					bind(recordLanguageProperty);
				}

				@Override
				protected String computeValue() {
					return consent.getContent() + (StringUtils.isNotBlank(consent.getSpecification()) ? " - " + consent.getSpecification() : StringUtils.EMPTY);
				}
			});

			titleTooltip.textProperty().bind(consent.codedContentProperty());

			// Checked only at bind time, so an assistant added to this consent later does not
			// reveal the row.
			if (consent.getAssistant() != null) {
				assistantPane.setVisible(true);
				assistantLabel.textProperty().bind(new StringBinding() {
					{
						bind(sync(consent.assistantProperty()));
					}

					@Override
					protected String computeValue() {
						return FXUserUtility.getUserNameString(consent.getAssistant());
					}
				});
			}

			authorLabel.textProperty().bind(new StringBinding() {
				{
					bind(sync(consent.authorProperty()));
				}

				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(consent.getAuthor());
				}
			});

			ownerLabel.textProperty().bind(new StringBinding() {
				{
					bind(sync(consent.ownerProperty()));
				}

				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(consent.getOwner());
				}
			});

			// The date is rendered through MaskedDate using the consent's mask and recomputed when
			// either the date or the mask changes.
			dateLabel.textProperty().bind(new StringBinding() {
				{
					bind(sync(consent.actionDateProperty()));
					bind(sync(consent.actionDateMaskProperty()));
				}

				@Override
				protected String computeValue() {
					return new MaskedDate(consent.getActionDate(), consent.getActionDateMask()).toString();
				}
			});

			additionalInfoLabel.textProperty().bind(sync(consent.freeTextContentProperty()));

			// For each current sub-contact revision, the linked health approach is resolved
			// against the supplied list and gets one link box. This runs once, so later changes to
			// either list do not refresh the links.
			for (FXSubContact subContact : Revisions.current(consent.getSubContacts())) {
				for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
					getLinkBox().getChildren().add(FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getRecordLanguage()));
				}
			}

			// computeValue also recolours the shared circle and reattaches it as the icon label's
			// graphic. The icon therefore follows the value only when this binding recomputes.
			consentValueTypeLabel.textProperty().bind(new StringBinding() {
				{
					bind(sync(consent.valueProperty()));
					bind(recordLanguageProperty);
				}

				@Override
				protected String computeValue() {
					FXVisualisationUtility.updateColorAndStyle(consentValueIcon, consent.getValue());
					consentValueTypeIconlabel.setGraphic(consentValueIcon);
					return I18NUtility.getMessageForLanguage(consent.getValue(), getRecordLanguage());
				}
			});

			// A non-blank sub-type code is looked up in the coded list and shown by its
			// description in the record language; when no entry matches, the raw code is shown.
			// For example, code "A" missing from the list displays "A". A blank code yields null,
			// which hides the row.
			consentSubTypeLabel.textProperty().bind(new StringBinding() {
				{
					bind(sync(consent.subTypeProperty()));
					bind(recordLanguageProperty());
					bind(codedConsentSubTypes);
				}

				@Override
				protected String computeValue() {
					if (StringUtils.isNotBlank(consent.getSubType())) {
						return ConsentUtils.getCodedConsentSubType(consent.getSubType(), codedConsentSubTypes)
								.map(subType -> subType.getDescription(getRecordLanguage()))
								.orElse(consent.getSubType());
					}
					return null;
				}
			});
		}
	}

	public List<FXEpisode> getEpisodes() {
		return episodes.get();
	}

	public void setEpisodes(final List<FXEpisode> episodes) {
		// FXCollections.observableList wraps the given list without copying it; null clears the
		// property.
		this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return episodes;
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return healthApproaches.get();
	}

	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		// Wraps rather than copies, like setEpisodes. The new list is used only the next time
		// setModel builds links.
		this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return healthApproaches;
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	public void setCodedConsentSubTypes(final List<CodedConsentSubType> codedConsentSubTypes) {
		// Null is turned into an empty list so the sub-type lookup always receives a list.
		this.codedConsentSubTypes.set(FXCollections.observableList(codedConsentSubTypes != null ? codedConsentSubTypes : Collections.emptyList()));
	}

	/**
	 * Shared by the buttons, the caption labels and the bindings so that every translated text
	 * follows one language value.
	 */
	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	// Private methods

	private GridPane createGridPane() {
		// Every grid uses the same three columns: a 30% right-aligned caption, a 5% centred
		// separator and a 65% left-aligned value, so rows in different grids line up.
		final ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPercentWidth(30);
		columnConstraints1.setHalignment(HPos.RIGHT);

		final ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(5);
		columnConstraints2.setHalignment(HPos.CENTER);

		final ColumnConstraints columnConstraints3 = new ColumnConstraints();
		columnConstraints3.setPercentWidth(65);
		columnConstraints3.setHalignment(HPos.LEFT);

		GridPane gridPane = new GridPane();
		gridPane.getStyleClass().add("overview-details-gridpane");
		gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
		return gridPane;
	}

	private Label buildOverviewPaneLabel(final String labelText) {
		// The caption is the translation of the key in the record language and updates when that
		// language changes.
		Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
		label.getStyleClass().add("overview-details-label");
		return label;
	}

	private VBox getLinkBox() {
		// Created lazily so that the constructor and setModel share one instance, whichever runs
		// first.
		if (linkBox == null) {
			VBox vBox = new VBox(FXConstants.PIXELS_5);
			vBox.setAlignment(Pos.TOP_LEFT);
			this.linkBox = vBox;
		}
		return linkBox;
	}
}
