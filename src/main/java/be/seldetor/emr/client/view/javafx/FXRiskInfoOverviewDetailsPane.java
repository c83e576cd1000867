/*
 * Shows the details of one risk-information record in a bordered pane: a title with a
 * confidentiality icon on top, edit and delete buttons at the bottom, and a scrollable centre of
 * three caption/value grids. The constructor builds the layout once. setModel then unbinds every
 * value label from the previous record and binds it to the new one, so the same pane is reused
 * across records. The record language, episodes and health approaches are held in properties set
 * from outside. The link list is built from the episodes and health approaches present when
 * setModel runs, so those should be set first.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

import javafx.beans.Observable;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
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

public class FXRiskInfoOverviewDetailsPane extends BorderPane {

	/**
	 * The field initializer runs before the constructor body, so the tooltips and captions built
	 * there can already bind to this property. It starts empty until setRecordLanguage is called.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

	// TOP
	private final Tooltip titleTooltip = new Tooltip();
	private final Label titleLabel;
	private Label confidentiality;

	// CENTER
	private final GridPane assistantPane;
	private final Label typeLabel = new Label();
	private final Label iCPC2Label = new Label();
	private final Label dateLabel = new Label();
	private final Label additionalInfoLabel;
	private final Label statusLabel = new Label();
	private final Label statusIconlabel = new Label();
	private final Label ownerLabel = new Label();
	private final Label authorLabel = new Label();
	private final Label assistantLabel = new Label();
	private final Circle statusIcon = new Circle(FXConstants.PIXELS_6);
	/**
	 * Created lazily by getLinkBox and refilled with one node per linked health approach on each
	 * setModel.
	 */
	private VBox linkBox;
	private HBox statusBox;

	// BOTTOM
	private Button editButton;
	private Button deleteButton;

	// MODEL
	private FXRiskInformation model;
	/**
	 * Lookup lists handed to the link builder. They are read once per setModel, so changing them
	 * afterwards does not rebuild the links already shown.
	 */
	private final ListProperty<FXEpisode> episodes = new SimpleListProperty<FXEpisode>(this, "episodes");
	private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<FXHealthApproach>(this,
			"healthApproaches");

	public FXRiskInfoOverviewDetailsPane() {
		titleLabel = new Label();
		titleLabel.getStyleClass().add("module-title");
		titleLabel.setTooltip(titleTooltip);
		// Caps the title at 36 pixels; the full free text stays readable through titleTooltip,
		// which is bound to the same property.
		titleLabel.setMaxHeight(36);
		additionalInfoLabel = new Label();
		additionalInfoLabel.setWrapText(true);
		additionalInfoLabel.setTooltip(new AutoWidthTooltip(150, true));

		getStyleClass().add("overview-details-contentspane");

		// The title sits on the left and the confidentiality icon on the right of a nested
		// BorderPane; this first call to getConfidentiality creates the label.
		setTop(new BorderPane(titleLabel, null, getConfidentiality(), null, null));
		BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);

		// BOTTOM
		HBox hBox = new HBox(FXConstants.PIXELS_10, getEditButton(), getDeleteButton());
		hBox.setAlignment(Pos.BOTTOM_RIGHT);
		setBottom(hBox);

		GridPane propertyPanePart1 = createGridPane();
		propertyPanePart1.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
		int row = 0;
		// row++ gives rows 0 to 2, and the last call uses row 3 without incrementing. Each row is
		// caption, separator and value, matching the three columns of createGridPane.
		propertyPanePart1.addRow(row++, buildOverviewPaneLabel("risks.overview.details.type"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), typeLabel);
		propertyPanePart1.addRow(row++, buildOverviewPaneLabel("Medical.episode.overview.ICPC"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), iCPC2Label);
		propertyPanePart1.addRow(row++, buildOverviewPaneLabel("risks.overview.details.date"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), dateLabel);
		propertyPanePart1.addRow(row, buildOverviewPaneLabel("risks.overview.details.additional"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), additionalInfoLabel);

		// Kept in a field, unlike the other two grids, because setModel toggles its visibility
		// depending on whether the record has an assistant.
		assistantPane = createGridPane();
		assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
		assistantPane.addRow(0, buildOverviewPaneLabel("overview.assistant"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), assistantLabel);

		GridPane propertyPanePart2 = createGridPane();
		propertyPanePart2.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
		// The counter is reset so the second grid again starts at row 0.
		row = 0;
		propertyPanePart2.addRow(row++, buildOverviewPaneLabel("Medical.author"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), authorLabel);
		propertyPanePart2.addRow(row++, buildOverviewPaneLabel("Medical.owner"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), ownerLabel);
		propertyPanePart2.addRow(row++, buildOverviewPaneLabel("risks.overview.status"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), getStatusBox());
		propertyPanePart2.addRow(row, buildOverviewPaneLabel("risks.overview.link"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), getLinkBox());

		// CENTER
		VBox propertyPane = new VBox(propertyPanePart1, new ClipContainer(assistantPane), propertyPanePart2);
		ScrollPane scrollPane = FXUtils.buildNonBlurryScrollPane();
		scrollPane.setContent(propertyPane);
		// Fitting to width makes the percent column widths follow the viewport width rather than
		// the content's preferred width.
		scrollPane.setFitToWidth(true);
		scrollPane.getStyleClass().add("scroll-pane-transparentbg");
		setCenter(scrollPane);
	}

	/**
	 * Created on first call and cached. The constructor calls this, so the bottom bar and outside
	 * callers get the same instance; the pane sets no action on it itself.
	 */
	public Button getEditButton() {
		if (editButton == null) {
			Button button = new Button();
			button.getStyleClass().addAll("overview-action-button", "edit-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.overview.details.edit.mouseover",
					recordLanguageProperty()));
			editButton = button;
		}
		return editButton;
	}

	/**
	 * Same lazy pattern as getEditButton. The fixed id DELETE_BUTTON lets the button be found by
	 * id lookup or styled by id.
	 */
	public Button getDeleteButton() {
		if (deleteButton == null) {
			Button button = new Button();
			button.setId("DELETE_BUTTON");
			button.getStyleClass().addAll("overview-action-button", "delete-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.overview.details.delete.mouseover",
					recordLanguageProperty()));
			deleteButton = button;
		}
		return deleteButton;
	}

	/**
	 * Passing null only unbinds. Unbinding keeps each label's last text, so the previous record's
	 * values stay on screen after null.
	 */
	public void setModel(final FXRiskInformation riskInformation) {
		// Hidden up front and shown again only if the new record has an assistant when setModel
		// runs. An invisible node stays managed, so it still takes its layout space.
		assistantPane.setVisible(false);
		// Nothing is bound before the first record, so this block is skipped then. assistantLabel
		// may be unbound here even if it was never bound, which JavaFX ignores.
		if (model != null) {
			titleLabel.textProperty().unbind();
			titleTooltip.textProperty().unbind();
			typeLabel.textProperty().unbind();
			iCPC2Label.textProperty().unbind();
			dateLabel.textProperty().unbind();
			additionalInfoLabel.textProperty().unbind();
			additionalInfoLabel.getTooltip().textProperty().unbind();
			statusLabel.textProperty().unbind();
			ownerLabel.textProperty().unbind();
			authorLabel.textProperty().unbind();
			assistantLabel.textProperty().unbind();
			// Link nodes are rebuilt from scratch for every record.
			getLinkBox().getChildren().clear();
			getConfidentiality().getStyleClass().removeAll("confidentiality-button-open",
					"confidentiality-button-close");

		}
		model = riskInformation;

		if (riskInformation != null) {
			// Applied once from the current value; the icon is not bound and will not follow later
			// confidentiality changes of the same record.
			FXApplicationUtility.updateConfidentialityIcon(getConfidentiality(), riskInformation.getConfidentiality(),
					getRecordLanguage());
			titleLabel.textProperty().bind(riskInformation.freeTextContentProperty());
			titleTooltip.textProperty().bind(riskInformation.freeTextContentProperty());
			// Each anonymous StringBinding registers its dependencies in an instance initializer
			// and recomputes when one of them is invalidated. The record language is read inside
			// computeValue but is not a dependency, so changing the language alone does not
			// refresh this text.
			typeLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(riskInformation.riskDataTypeProperty()));
				}

				@Override
				protected String computeValue() {
					return I18NUtility.getMessageForLanguage(riskInformation.getRiskDataType(), getRecordLanguage());
				}

			});
			iCPC2Label.textProperty().bind(riskInformation.icpc2CodeProperty());
			// Depends on both date and mask, so a change to either one reformats the date through
			// MaskedDate.
			dateLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(riskInformation.actionDateProperty()));
					bind(SyncProperties.sync(riskInformation.actionDateMaskProperty()));
				}

				@Override
				protected String computeValue() {
					return new MaskedDate(riskInformation.getActionDate(), riskInformation.getActionDateMask())
							.toString();
				}

			});
			additionalInfoLabel.textProperty().bind(riskInformation.additionalInformationProperty());
			additionalInfoLabel.getTooltip().textProperty().bind(riskInformation.additionalInformationProperty());
			// computeValue also sets the status icon as a side effect. A non-null status gives
			// translated text and the styled circle as graphic; a null status gives an empty
			// string and removes the graphic.
			statusLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(riskInformation.statusProperty()));
				}

				@Override
				protected String computeValue() {
					String status = "";
					Node icon = null;
					if (riskInformation.getStatus() != null) {
						status = I18NUtility.getMessageForLanguage(riskInformation.getStatus(), getRecordLanguage());
						FXApplicationUtility.updateStatusStyleClass(statusIcon, riskInformation.getStatus());
						icon = statusIcon;
					}
					statusIconlabel.setGraphic(icon);
					return status;
				}

			});
			// Adds one link node per health approach of each current sub-contact, resolved against
			// the pane's health-approach list. The episodes list is passed to the builder along
			// with it.
			for (FXSubContact subContact : Revisions.current(riskInformation.getSubContacts())) {
				for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach())
						.in(getHealthApproaches())) {
					getLinkBox().getChildren().add(FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach,
							getEpisodes(), getRecordLanguage()));
				}
			}
			if (riskInformation.getAssistant() != null) {
				assistantPane.setVisible(true);
				// Bound only when an assistant exists at this moment. If an assistant is added
				// later, the label stays unbound and the grid stays hidden until setModel is
				// called again.
				assistantLabel.textProperty().bind(new StringBinding() {
					{
						bind(SyncProperties.sync(riskInformation.assistantProperty()));
					}

					@Override
					protected String computeValue() {
						return FXUserUtility.getUserNameString(riskInformation.getAssistant());
					}
				});
			}
			// User names are formatted by FXUserUtility.getUserNameString and refresh whenever the
			// author property changes; the owner binding below works the same way.
			authorLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(riskInformation.authorProperty()));
				}

				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(riskInformation.getAuthor());
				}
			});
			ownerLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(riskInformation.ownerProperty()));
				}

				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(riskInformation.getOwner());
				}
			});
		}
	}

	public List<FXEpisode> getEpisodes() {
		return episodesProperty().get();
	}

	/**
	 * FXCollections.observableList wraps the caller's list instead of copying it; null clears the
	 * property.
	 */
	public void setEpisodes(final List<FXEpisode> episodes) {
		episodesProperty().set(episodes != null ? FXCollections.observableList(episodes) : null);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return this.episodes;
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return healthApproachesProperty().get();
	}

	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		healthApproachesProperty()
				.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return this.healthApproaches;
	}

	public Language getRecordLanguage() {
		return this.recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * Lazily created label with an initially empty tooltip. Its icon is updated by
	 * FXApplicationUtility.updateConfidentialityIcon in setModel.
	 */
	protected Label getConfidentiality() {
		if (confidentiality == null) {
			Label label = new Label();
			label.setTooltip(new Tooltip());
			confidentiality = label;
		}
		return confidentiality;
	}

	/**
	 * Builds three columns at 30, 5 and 65 percent, which together fill the width: right-aligned
	 * caption, centred separator and left-aligned value. Every grid gets its own constraint
	 * objects with the same percentages, so the three grids line up.
	 */
	private GridPane createGridPane() {
		ColumnConstraints cc0 = new ColumnConstraints();
		cc0.setPercentWidth(30);
		cc0.setHalignment(HPos.RIGHT);
		ColumnConstraints cc1 = new ColumnConstraints();
		cc1.setPercentWidth(5);
		cc1.setHalignment(HPos.CENTER);
		ColumnConstraints cc2 = new ColumnConstraints();
		cc2.setPercentWidth(65);
		cc2.setHalignment(HPos.LEFT);
		GridPane gridPane = new GridPane();
		gridPane.getStyleClass().add("overview-details-gridpane");
		gridPane.getColumnConstraints().addAll(cc0, cc1, cc2);
		return gridPane;
	}

	/**
	 * The caption text is looked up for labelText and follows the record language property.
	 */
	private Label buildOverviewPaneLabel(final String labelText) {
		Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
		label.getStyleClass().add("overview-details-label");
		return label;
	}

	private VBox getLinkBox() {
		if (linkBox == null) {
			VBox vBox = new VBox(FXConstants.PIXELS_5);
			vBox.setAlignment(Pos.TOP_LEFT);
			linkBox = vBox;
		}
		return linkBox;
	}

	/**
	 * Places the icon label before the text label; the status binding in setModel sets the icon
	 * label's graphic.
	 */
	private HBox getStatusBox() {
		if (statusBox == null) {
			HBox hBox = new HBox(FXConstants.PIXELS_5, statusIconlabel, statusLabel);
			statusBox = hBox;
		}
		return statusBox;
	}
}
