/*
 * Shows the read-only details of one FXHealthApproach: a title bar with a confidentiality icon, a
 * scrollable stack of label, separator and value grids, a care-team list and a bottom row of
 * contact, edit and delete buttons. The constructor builds the layout once, and setModel then
 * swaps the displayed approach by unbinding the previous one and binding the labels to the new
 * model's properties, so the values follow later changes to the model. Care teams, enrollments and
 * episodes come from separate setters. A model change clears the care-team rows and the promoter
 * text, so those setters should be called after setModel. Translated texts are looked up in the
 * language held by recordLanguageProperty.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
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
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXHealthApproachOverviewDetailsPane extends BorderPane {

	/**
	 * Property specifying the current language of item's text values to displayed in.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	/**
	 * Built by a helper in the field initializer, so it already exists when the constructor puts
	 * it in the title bar.
	 */
	private final Label titleLabel = buildTitleLabel();
	private final Label promoterLabel = new Label();
	private final Label startDateLabel = new Label();
	private final Label endDateLabel = new Label();
	private final Label exportDateLabel = new Label();
	/**
	 * The status circle is reused on every status recompute: its style class is updated and it is
	 * set as the status label's graphic.
	 */
	private final Circle statusIcon = new Circle(FXTools.scaleEmsToScreen(0.458));
	private final Label statusLabel = new Label();
	/**
	 * A separate circle with the same radius, used only as the graphic of the linked care element
	 * label.
	 */
	private final Circle linkedCareElementIcon = new Circle(FXTools.scaleEmsToScreen(0.458));
	private final Label linkedCareElementLabel = buildLinkedCareElementLabel();
	/**
	 * Filled row by row in setCareTeams and emptied in unbindProperties; the care-team header is
	 * visible only while this grid has children.
	 */
	private final GridPane careTeamDetailsPane;
	/**
	 * setModel hides this grid on every model change, and nothing in this class shows it again;
	 * callers reach it through getExportDatePane.
	 */
	private final GridPane exportDatePane;
	private final Label assistantLabel = new Label();
	private final Label authorLabel = new Label();
	private final Label ownerLabel = new Label();
	private final Label eVaxLabel = new Label();
	/**
	 * Hidden on every model change and shown again by bindProperties only when the new model has
	 * an assistant.
	 */
	private final GridPane assistantPane;
	/**
	 * Read only in the eVax visibility binding, where its vault configuration decides whether
	 * pane3 is shown when the model has no eVax flag.
	 */
	private final Context context;
	private final GridPane pane3;

	/**
	 * Carries the owner bean and the name "episodes". The linked care element binding depends on
	 * it, so replacing the list recomputes that label.
	 */
	private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
	private Label confidentialityIcon;
	private DynamicTextArea descriptionTextArea;
	private Tooltip descriptionTooltip;

	private Button contactScreenButton;
	private Button editButton;
	private Button deleteButton;

	// Current data model.
	private FXHealthApproach model;

	/**
	 * Builds the whole layout eagerly, so the lazily created buttons, description area and
	 * confidentiality icon all exist before the first setModel call.
	 */
	public FXHealthApproachOverviewDetailsPane(final Context context) {
		this.context = context;
		getStyleClass().add("overview-details-contentspane");
		// Title pane
		HBox titleHBox = new HBox(FXConstants.PIXELS_10, titleLabel);
		// The confidentiality icon sits in the right slot of a nested BorderPane, so it stays at
		// the right edge while the title takes the left.
		setTop(new BorderPane(titleHBox, null, getConfidentialityIcon(), null, null));
		BorderPane.setAlignment(titleHBox, Pos.CENTER_LEFT);

		// Overview Pane 1
		GridPane pane1 = buildGrid();
		pane1.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_20));
		// Row counter reused for each grid. addRow with i++ puts each label, separator and value
		// triple on the next row, starting from zero in every grid.
		int i = 0;
		pane1.addRow(i++, buildOverviewPaneLabel("careapproach.overview.Promotor"), FXApplicationUtility.buildHorizontalSeparator(1, 18), promoterLabel);
		pane1.addRow(i++, buildOverviewPaneLabel("careapproach.overview.startdate"), FXApplicationUtility.buildHorizontalSeparator(1, 18), startDateLabel);
		pane1.addRow(i++, buildOverviewPaneLabel("careapproach.overview.enddate"), FXApplicationUtility.buildHorizontalSeparator(1, 18), endDateLabel);

		// Export Date
		exportDatePane = buildGrid();
		exportDatePane.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));
		i = 0;
		exportDatePane.addRow(i++, buildOverviewPaneLabel("careapproach.overview.Exportdate"), FXApplicationUtility.buildHorizontalSeparator(1, 18), exportDateLabel);

		// Assistant
		assistantPane = buildGrid();
		assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));
		i = 0;
		assistantPane.addRow(i++, buildOverviewPaneLabel("overview.assistant"), FXApplicationUtility.buildHorizontalSeparator(1, 18), assistantLabel);

		// Overview Pane 2
		GridPane pane2 = buildGrid();
		pane2.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));
		i = 0;

		pane2.addRow(i++, buildOverviewPaneLabel("Medical.author"), FXApplicationUtility.buildHorizontalSeparator(1, 18), authorLabel);
		pane2.addRow(i++, buildOverviewPaneLabel("Medical.owner"), FXApplicationUtility.buildHorizontalSeparator(1, 18), ownerLabel);
		pane2.addRow(i++, buildOverviewPaneLabel("careapproach.overview.Status"), FXApplicationUtility.buildHorizontalSeparator(1, 18), statusLabel);
		pane2.addRow(i++, buildOverviewPaneLabel("careapproach.overview.Link"), FXApplicationUtility.buildHorizontalSeparator(1, 18), linkedCareElementLabel);
		// The description cell is the lazily built read-only text area, which hides itself while
		// its text is empty.
		pane2.addRow(i++, buildOverviewPaneLabel("careapproach.overview.description"), FXApplicationUtility.buildHorizontalSeparator(1, 18), getDescriptionTextArea());

		// Overview Pane 3
		pane3 = buildGrid();
		pane3.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));

		Label evaxOverviewLabel = buildOverviewPaneLabel("careapproach.overview.eVax");
		// The eVax caption and separator follow the visibility of eVaxLabel, which setEnrollments
		// controls, and their managed flag follows their own visibility, so hidden cells take no
		// layout space.
		evaxOverviewLabel.visibleProperty().bind(eVaxLabel.visibleProperty());
		evaxOverviewLabel.managedProperty().bind(evaxOverviewLabel.visibleProperty());
		Region horizontalSeparatorEvax = FXApplicationUtility.buildHorizontalSeparator(1, 18);
		horizontalSeparatorEvax.visibleProperty().bind(eVaxLabel.visibleProperty());
		horizontalSeparatorEvax.managedProperty().bind(horizontalSeparatorEvax.visibleProperty());
		pane3.addRow(0, evaxOverviewLabel, horizontalSeparatorEvax, eVaxLabel);

		// Care team pane
		ColumnConstraints nameColumn = new ColumnConstraints();
		// The two percentages add up to 100, so names take the right-aligned 38 percent and
		// specialities the remaining 62 percent of the care-team grid.
		nameColumn.setPercentWidth(38d);
		nameColumn.setHalignment(HPos.RIGHT);
		nameColumn.setHgrow(Priority.ALWAYS);

		ColumnConstraints specialityColumn = new ColumnConstraints();
		specialityColumn.setPercentWidth(62d);

		careTeamDetailsPane = new GridPane();
		careTeamDetailsPane.setHgap(FXConstants.PIXELS_40);
		careTeamDetailsPane.setVgap(FXConstants.PIXELS_10);
		careTeamDetailsPane.setPadding(new Insets(12d, FXConstants.PIXELS_10, 0d, FXConstants.PIXELS_10));
		careTeamDetailsPane.getColumnConstraints().addAll(nameColumn, specialityColumn);
		// Details label
		Label overviewDetailsLabel = I18NControlDecorator.I18N(new Label(), "careapproach.overview.Careteam", recordLanguageProperty());
		overviewDetailsLabel.getStyleClass().add("overview-details-label");
		HBox blueBottomBox = new HBox(overviewDetailsLabel);
		blueBottomBox.getStyleClass().add("gridBottomBlueBorder");
		// The care-team header box shows only while setCareTeams has added rows. Once the grid is
		// cleared, the header disappears with it.
		blueBottomBox.visibleProperty().bind(Bindings.isEmpty(careTeamDetailsPane.getChildren()).not());
		// Add the overview details panes to main pane
		VBox vbox = new VBox(pane1, new ClipContainer(exportDatePane), new ClipContainer(assistantPane), pane2, pane3, blueBottomBox, careTeamDetailsPane);
		ScrollPane scrollPane = FXUtils.buildNonBlurryScrollPane();
		scrollPane.setContent(vbox);
		scrollPane.setFitToWidth(true);
		scrollPane.getStyleClass().add("scroll-pane-transparentbg");
		scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
		setCenter(scrollPane);

		// Bottom layout
		BorderPane bottomPane = new BorderPane();
		bottomPane.setPadding(new Insets(FXTools.scaleEmsToScreen(0.667)));
		// The three buttons are laid out right-aligned with a gap of 0.667 ems. The contact button
		// starts hidden until showContactScreenButton makes it visible.
		bottomPane.setRight(new HBox(FXTools.scaleEmsToScreen(0.667), new ClipContainer(getContactScreenButton()), new ClipContainer(getEditButton()),
				new ClipContainer(getDeleteButton())));
		setBottom(bottomPane);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	/**
	 * Created lazily and cached, so the description area and the binding in bindProperties share
	 * one tooltip instance. Its preferred width of 30 ems, with wrapping turned on, keeps long
	 * descriptions readable.
	 */
	public Tooltip getDescriptionTooltip() {
		if (descriptionTooltip == null) {
			Tooltip tooltip = new Tooltip();
			tooltip.setPrefWidth(FXTools.scaleEmsToScreen(30d));
			tooltip.setWrapText(true);
			descriptionTooltip = tooltip;
		}
		return descriptionTooltip;
	}

	public FXHealthApproach getModel() {
		return model;
	}

	/**
	 * Passing the same instance again returns at once without touching bindings or the hidden
	 * panes. Otherwise the old bindings are dropped first, the export date and assistant grids are
	 * hidden, and a non-null model is bound. A null model leaves the labels unbound, with the
	 * values they last showed.
	 */
	public void setModel(final FXHealthApproach healthApproach) {
		FXHealthApproach oldModel = this.model;
		if (oldModel == healthApproach) {
			return;
		}

		if (oldModel != null) {
			unbindProperties();
		}

		exportDatePane.setVisible(false);
		assistantPane.setVisible(false);

		this.model = healthApproach;
		if (healthApproach != null) {
			bindProperties(healthApproach);
		}
	}

	/**
	 * Controls the visibility of the contact screen button.
	 *
	 * @param visible
	 *            - the visibility of the button
	 */
	public void showContactScreenButton(final boolean visible, String buttonTitle, CareApproachType type) {
		Button contactScreenButton = getContactScreenButton();
		contactScreenButton.setVisible(visible);

		if (buttonTitle != null) {
			contactScreenButton.setText(buttonTitle);
		}
		List<String> styleClass = contactScreenButton.getStyleClass();
		styleClass.clear();
		styleClass.add("emr-button");
		if (CareApproachType.GMR_PLUS == type) {
			styleClass.add("gmrplus-button");
		} else {
			styleClass.add("parameters-button");
		}
	}

	public GridPane getExportDatePane() {
		return exportDatePane;
	}

	/**
	 * Sets CareTeams
	 */
	public void setCareTeams(final List<FXContactPerson> careTeams) {
		careTeamDetailsPane.getChildren().clear();
		if (CollectionUtils.isNotEmpty(careTeams)) {
			int rowCount = 0;
			for (FXContactPerson careTeam : careTeams) {
				FXPerson person = careTeam.getPerson();
				Label personLabel = new Label(person.getFirstName() + " " + person.getLastName());
				LookupSpeciality speciality = careTeam.getSpeciality();
				Label specialityLabel = new Label(speciality != null ? (speciality.getDescription(getRecordLanguage())) : "");
				specialityLabel.setWrapText(true);
				personLabel.setWrapText(true);
				careTeamDetailsPane.addRow(rowCount++, personLabel, specialityLabel);
			}
		}
	}

	public List<FXEpisode> getEpisodes() {
		return episodes.get();
	}

	/**
	 * A null list is stored as null. Any other list is wrapped with FXCollections.observableList
	 * before being set, which recomputes the linked care element label.
	 */
	public void setEpisodes(final List<FXEpisode> episodes) {
		this.episodes.set((episodes != null ? FXCollections.<FXEpisode> observableList(episodes) : null));
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return episodes;
	}

	/**
	 * For a non-empty list, eVaxLabel is visible only if some enrollment has the type code
	 * colorectalcancerscreening. The promoter is the holder of the first enrollment that has one,
	 * for example "F L" for first name F and last name L, or null when no enrollment has a holder.
	 * A null or empty list makes eVaxLabel visible and leaves the promoter text as it was.
	 */
	public void setEnrollments(final List<FXEnrollment> enrollments) {
		if (CollectionUtils.isNotEmpty(enrollments)) {
			FXEnrollment collorectalScreeningEnrollment = enrollments.stream()
					.filter(l -> (StringUtils.isNotBlank(l.getTypeCode()) && l.getTypeCode().equals("colorectalcancerscreening"))).findFirst().orElse(null);
			if (collorectalScreeningEnrollment == null) {
				eVaxLabel.setVisible(false);
			} else {
				eVaxLabel.setVisible(true);
			}

			String promotor = enrollments.stream().filter(enrollment -> enrollment.getHolder() != null).map(enrollment -> {
				FXPerson holder = enrollment.getHolder();
				return holder.getFirstName() + " " + holder.getLastName();
			}).findFirst().orElse(null);
			promoterLabel.setText(promotor);
		} else {
			eVaxLabel.setVisible(true);
		}
	}

	/**
	 * Property providing the current <code>Language</code> of the text values to be displayed in.
	 *
	 */
	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * Created on first call and cached, with square 30-pixel sizing and a translated delete
	 * tooltip. Every later call returns the same button.
	 */
	protected Button getDeleteButton() {
		if (deleteButton == null) {
			Button deleteButton = new Button();
			deleteButton.getStyleClass().addAll("overview-action-button", "delete-button", "emr-button");
			deleteButton.setPrefWidth(FXConstants.PIXELS_30);
			deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "careapproach.overview.rightclickmenu.delete", recordLanguageProperty()));
			deleteButton.setPrefHeight(FXConstants.PIXELS_30);
			this.deleteButton = deleteButton;
		}

		return deleteButton;
	}

	/**
	 * Same lazy pattern as the delete button, with a translated edit tooltip.
	 */
	protected Button getEditButton() {
		if (editButton == null) {
			Button editButton = new Button();
			editButton.getStyleClass().addAll("overview-action-button", "edit-button", "emr-button");
			editButton.setPrefWidth(FXConstants.PIXELS_30);
			editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "careapproach.overview.rightclickmenu.edit", recordLanguageProperty()));
			editButton.setPrefHeight(FXConstants.PIXELS_30);
			this.editButton = editButton;
		}
		return editButton;
	}

	/**
	 * Starts hidden, with a fixed id and a maximum height of 30 pixels. showContactScreenButton
	 * later overwrites its visibility, text and style classes.
	 */
	protected Button getContactScreenButton() {
		if (contactScreenButton == null) {
			Button contactScreenButton = new Button();
			contactScreenButton.getStyleClass().add("emr-button");
			contactScreenButton.setPrefHeight(FXConstants.PIXELS_30);
			contactScreenButton.setMaxHeight(FXConstants.PIXELS_30);
			contactScreenButton.setVisible(false);
			contactScreenButton.setId("CREATE_CARE_APPROACH_BUTTON");
			this.contactScreenButton = contactScreenButton;
		}
		return contactScreenButton;
	}

	/**
	 * Created with an empty tooltip. bindProperties fills the icon and tooltip for each model
	 * through FXApplicationUtility.updateConfidentialityIcon.
	 */
	protected Label getConfidentialityIcon() {
		if (confidentialityIcon == null) {
			Label confidentialityIcon = new Label();
			confidentialityIcon.setTooltip(new Tooltip());
			this.confidentialityIcon = confidentialityIcon;
		}
		return confidentialityIcon;
	}

	/**
	 * The three columns take 30, 5 and 65 percent, which add up to 100. Captions align right, the
	 * separator is centred in the narrow middle column and values align left.
	 */
	private GridPane buildGrid() {
		ColumnConstraints firstColumn = new ColumnConstraints();
		firstColumn.setPercentWidth(30);
		firstColumn.setHalignment(HPos.RIGHT);
		ColumnConstraints secondColumn = new ColumnConstraints();
		secondColumn.setPercentWidth(5);
		secondColumn.setHalignment(HPos.CENTER);
		ColumnConstraints thirdColumn = new ColumnConstraints();
		thirdColumn.setPercentWidth(65);
		thirdColumn.setHalignment(HPos.LEFT);
		GridPane gridPane = new GridPane();
		gridPane.getStyleClass().add("overview-details-gridpane");
		gridPane.getColumnConstraints().addAll(firstColumn, secondColumn, thirdColumn);
		return gridPane;
	}

	private Label buildTitleLabel() {
		Label label = new Label();
		label.setTooltip(new Tooltip());
		label.getStyleClass().add("module-title");
		return label;
	}

	private Label buildLinkedCareElementLabel() {
		Label label = new Label();
		label.setWrapText(true);
		return label;
	}

	/**
	 * Read-only and cached. Its visibility is bound to whether its text is non-empty, so a model
	 * with no description hides the field and leaves an empty row.
	 */
	private DynamicTextArea getDescriptionTextArea() {
		if (descriptionTextArea == null) {
			DynamicTextArea descriptionTextArea = new DynamicTextArea();
			descriptionTextArea.setEditable(false);
			descriptionTextArea.getStyleClass().addAll("scroll-pane-transparentbg", "min-height-2p5");
			descriptionTextArea.setTooltip(getDescriptionTooltip());
			descriptionTextArea.visibleProperty().bind(descriptionTextArea.textProperty().isNotEmpty());
			this.descriptionTextArea = descriptionTextArea;
		}
		return descriptionTextArea;
	}

	private Label buildOverviewPaneLabel(final String labelText) {
		Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
		label.getStyleClass().add("overview-details-label");
		return label;
	}

	private void bindProperties(final FXHealthApproach model) {

		// Text follows the model title, and the tooltip binding below reuses one Tooltip object,
		// only updating its text when the title changes.
		titleLabel.textProperty().bind(SyncProperties.sync(model.titleProperty()));
		titleLabel.tooltipProperty().bind(new ObjectBinding<Tooltip>() {
			final Tooltip toolTip = new Tooltip();
			{
				super.bind(model.titleProperty());
			}

			@Override
			protected Tooltip computeValue() {
				toolTip.setText(model.getTitle());
				return toolTip;
			}
		});

		MaskedDateBinding startDateBinding = new MaskedDateBinding(SyncProperties.sync(model.actionDateProperty()), SyncProperties.sync(model.actionDateMaskProperty()));
		// Shows an empty string when the masked start date holds no date, otherwise the date
		// formatted by the masked date's toDateString.
		startDateLabel.textProperty().bind(new StringBinding() {

			{
				super.bind(startDateBinding);
			}

			@Override
			protected String computeValue() {
				if (startDateBinding.getDate().getValue() == null) {
					return "";
				}
				return startDateBinding.getValue().toDateString();
			}

		});

		MaskedDateBinding endDateBinding = new MaskedDateBinding(SyncProperties.sync(model.endDateProperty()), SyncProperties.sync(model.endDateMaskProperty()));
		// Recomputed whenever the end date or its mask changes. An empty date gives an empty
		// label.
		endDateLabel.textProperty().bind(new StringBinding() {

			{
				super.bind(endDateBinding);
			}

			@Override
			protected String computeValue() {
				if (endDateBinding.getValue().getDate() == null) {
					return "";
				}
				return endDateBinding.getValue().toDateString();
			}
		});

		MaskedDateBinding exportDateBinding = new MaskedDateBinding(SyncProperties.sync(model.exportDateProperty()), SyncProperties.sync(model.exportDateMaskProperty()));
		// Same pattern for the export date, which is shown only if a caller makes the export date
		// grid visible.
		exportDateLabel.textProperty().bind(new StringBinding() {

			{
				super.bind(exportDateBinding);
			}

			@Override
			protected String computeValue() {
				if (exportDateBinding.getValue().getDate() == null) {
					return "";
				}
				return exportDateBinding.getValue().toDateString();
			}
		});

		// Besides producing the text, computeValue sets the label's graphic as a side effect. A
		// null status clears the icon and gives an empty string. Otherwise the shared status
		// circle gets the style for the status, and the text is the status message in the record
		// language at the time of the recompute. Only a status change triggers the recompute.
		statusLabel.textProperty().bind(new StringBinding() {

			{
				super.bind(SyncProperties.sync(model.statusProperty()));
			}

			@Override
			protected String computeValue() {
				StatusType status = model.getStatus();
				if (status == null) {
					statusLabel.setGraphic(null);
					return "";
				}
				Node icon = null;
				if (status != null) {
					FXApplicationUtility.updateStatusStyleClass(statusIcon, status);
					icon = statusIcon;
				}
				statusLabel.setGraphic(icon);

				return I18NUtility.getMessageForLanguage(status, getRecordLanguage());
			}
		});

		// Depends on both the model's episode and the episodes list, so it recomputes when either
		// changes. Only the first entry of the list Revisions returns for the model's episode
		// within getEpisodes is used: its title becomes the text and its status decides the icon.
		// A null status clears the icon and gives an empty text.
		linkedCareElementLabel.textProperty().bind(new StringBinding() {

			{
				super.bind(SyncProperties.sync(model.episodeProperty()));
				super.bind(episodesProperty());
			}

			@Override
			protected String computeValue() {
				List<FXEpisode> currentEpisodes = Revisions.of(model.getEpisode()).in(getEpisodes());
				if (!currentEpisodes.isEmpty()) {
					StatusType status = currentEpisodes.get(0).getStatus();
					if (status == null) {
						FXHealthApproachOverviewDetailsPane.this.linkedCareElementLabel.setGraphic(null);
						return "";
					}
					Node icon = null;
					if (status != null) {
						FXApplicationUtility.updateStatusStyleClass(linkedCareElementIcon, status);
						icon = linkedCareElementIcon;
					}
					linkedCareElementLabel.setGraphic(icon);
					return currentEpisodes.get(0).getTitle();
				}
				return "";
			}
		});

		// The assistant binding is created only when the model has an assistant at bind time.
		// Without one, the grid stays hidden from setModel.
		if (model.getAssistant() != null) {
			assistantPane.setVisible(true);
			assistantLabel.textProperty().bind(new StringBinding() {

				{
					super.bind(SyncProperties.sync(model.assistantProperty()));
				}

				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(model.getAssistant());
				}
			});
		}

		authorLabel.textProperty().bind(new StringBinding() {

			{
				super.bind(SyncProperties.sync(model.authorProperty()));
			}

			@Override
			protected String computeValue() {
				return FXUserUtility.getUserNameString(model.getAuthor());
			}
		});
		ownerLabel.textProperty().bind(new StringBinding() {

			{
				super.bind(SyncProperties.sync(model.ownerProperty()));
			}

			@Override
			protected String computeValue() {
				return FXUserUtility.getUserNameString(model.getOwner());
			}
		});

		// Flag values map to message keys: 0 to sentToUser, 1 to sentToPatient and 5 to dontsend,
		// each in the record language. A null flag gives an empty string, and any other value
		// makes computeValue throw IllegalArgumentException.
		eVaxLabel.textProperty().bind(new StringBinding() {

			{
				super.bind(SyncProperties.sync(model.eVaxFlagSentProperty()));
			}

			@Override
			protected String computeValue() {
				String eVax = "";
				if (model.getEVaxFlagSent() != null) {
					switch (model.getEVaxFlagSent()) {
					case 0:
						eVax = I18NUtility.getMessageForLanguage("careapproach.overview.eVax.sentToUser", getRecordLanguage());
						break;
					case 1:
						eVax = I18NUtility.getMessageForLanguage("careapproach.overview.eVax.sentToPatient", getRecordLanguage());
						break;
					case 5:
						eVax = I18NUtility.getMessageForLanguage("careapproach.overview.eVax.dontsend", getRecordLanguage());
						break;
					default:
						throw new IllegalArgumentException("Invalid eVax Flag : " + model.getEVaxFlagSent());
					}
				}

				return eVax;
			}
		});
		// Managed follows visible, so a hidden pane3 takes no space. It is visible when the vault
		// configuration enables eVax or when the model has an eVax flag, for example shown with
		// flag 1 even if the configuration returns false.
		pane3.managedProperty().bind(pane3.visibleProperty());
		pane3.visibleProperty().bind(new BooleanBinding() {

			{
				super.bind(SyncProperties.sync(model.eVaxFlagSentProperty()));
			}

			@Override
			protected boolean computeValue() {
				return context.getVaultConfiguration().getUseEVaxPCC() || model.getEVaxFlagSent() != null;
			}
		});
		// The tooltip text is bound to the area's text, not to the model, so it follows whatever
		// the area displays.
		getDescriptionTextArea().textProperty().bind(SyncProperties.sync(model.descriptionProperty()));
		getDescriptionTooltip().textProperty().bind(getDescriptionTextArea().textProperty());

		// Confidentiality icon
		FXApplicationUtility.updateConfidentialityIcon(getConfidentialityIcon(), model.getConfidentiality(), getRecordLanguage());
	}

	/**
	 * Called from setModel only when an earlier model exists. Besides unbinding, it clears the
	 * promoter text, both status icons and the care-team rows. Callers therefore have to supply
	 * enrollments and care teams again after each model change.
	 */
	private void unbindProperties() {
		promoterLabel.setText(null);
		titleLabel.textProperty().unbind();
		titleLabel.tooltipProperty().unbind();
		startDateLabel.textProperty().unbind();
		endDateLabel.textProperty().unbind();
		exportDateLabel.textProperty().unbind();
		linkedCareElementLabel.textProperty().unbind();
		linkedCareElementLabel.setGraphic(null);
		statusLabel.textProperty().unbind();
		statusLabel.setGraphic(null);
		careTeamDetailsPane.getChildren().clear();
		authorLabel.textProperty().unbind();
		ownerLabel.textProperty().unbind();
		getDescriptionTextArea().textProperty().unbind();
		getDescriptionTooltip().textProperty().unbind();
		eVaxLabel.textProperty().unbind();

	}

}
