/*
 * Shows the read-only details of one episode. The pane has a title row with an info label and a
 * confidentiality icon on top, three label grids inside a scroll pane in the centre, and edit and
 * delete buttons at the bottom. setModel swaps the episode shown: it unbinds the previous model
 * and binds each value label to synced properties of the new one, mostly through StringBindings
 * that format dates, users, severity and status. Captions and button tooltips are translated
 * through the shared record language property. Button presses are passed on to every registered
 * listener. Controls are created once through lazy getters and reused for every model.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.view.EpisodesOverviewDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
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
 * Listens to nothing itself; it only exposes edit and delete requests to listeners and mirrors
 * whatever FXEpisode is passed to setModel.
 */
public class FXEpisodesOverviewDetailsPane extends BorderPane implements HasListeners<EpisodesOverviewDetailsPaneListener> {

	/**
	 * A LinkedHashSet keeps listeners in registration order and ignores a listener added twice, so
	 * each one is notified once per button press.
	 */
	private final Collection<EpisodesOverviewDetailsPaneListener> listeners   = new LinkedHashSet<>();
	/**
	 * Drives every translated caption and tooltip, plus the severity and status text; it stays
	 * null until setRecordLanguage is called.
	 */
	private final ObjectProperty<Language>                          recordLanguageProperty = new SimpleObjectProperty<>();

	private final Label	iCPC2Label = new Label();
	private final Label	startDateLabel = new Label();
	private final Label	endDateLabel = new Label();
	private final Label	severityLabel = new Label();
	private final Label	lastContactLabel = new Label();
	private final Label	authorLabel = new Label();

	/**
	 * A single circle, sized in ems, is reused as the status label's graphic; its style class is
	 * changed to match each status rather than creating a new node.
	 */
	private final Circle	statusIcon = new Circle(FXTools.scaleEmsToScreen(0.458));
	private final Label	statusLabel = new Label();

	private final Label	ownerLabel = new Label();
	private final Label	assistantLabel = new Label();
	/**
	 * Kept as a field so setModel can hide it for every model and bindProperties can show it again
	 * only when the episode has an assistant.
	 */
	private final GridPane assistantPane;

	private Label infoLabel;
	private Label titleLabel;

	private DynamicTextArea	descriptionTextArea;
	private Tooltip							descriptionTooltip;
	private Label								confidentialityIcon;
	private Button											editButton;
	private Button											deleteButton;

	private FXEpisode model;

	public FXEpisodesOverviewDetailsPane() {

		getStyleClass().add("overview-details-contentspane");

		HBox titleBox = new HBox(getTitlelabel(), getInfoLabel());
		setTop(new BorderPane(titleBox, null, this.getConfidentialityIcon(), null, null));

		GridPane centerPanePart1 = this.createGridPane();
		centerPanePart1.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_20));
		// The row counter is reset to 0 before each grid, so every grid starts at its own row 0.
		int i = 0;
		// Each row holds a translated caption, a separator and the value label, placed in the 30%,
		// 5% and 65% columns set up by createGridPane.
		centerPanePart1.addRow(i++, this.buildOverviewPaneLabel("Medical.episode.overview.ICPC"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.iCPC2Label);
		centerPanePart1.addRow(i++, this.buildOverviewPaneLabel("Medical.episode.overview.startdate"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.startDateLabel);
		centerPanePart1.addRow(i++, this.buildOverviewPaneLabel("Medical.episode.overview.enddate"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.endDateLabel);
		centerPanePart1.addRow(i++, this.buildOverviewPaneLabel("medical.episode.overview.severity"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.severityLabel);
		centerPanePart1.addRow(i++, this.buildOverviewPaneLabel("Medical.episode.overview.lastcontact"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.lastContactLabel);

		this.assistantPane = this.createGridPane();
		assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));
		i = 0;
		assistantPane.addRow(i++, this.buildOverviewPaneLabel("overview.assistant"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.assistantLabel);

		GridPane centerPanePart2 = this.createGridPane();
		centerPanePart2.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));
		i = 0;
		centerPanePart2.addRow(i++, this.buildOverviewPaneLabel("Medical.author"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.authorLabel);
		centerPanePart2.addRow(i++, this.buildOverviewPaneLabel("Medical.owner"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.ownerLabel);
		centerPanePart2.addRow(i++, this.buildOverviewPaneLabel("Medical.episode.newepisode.description"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.getDescriptionTextArea());
		centerPanePart2.addRow(i++, this.buildOverviewPaneLabel("Medical.episode.rightclick.status"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), this.statusLabel);

		// The assistant grid sits between the two other grids, so when it is hidden the author and
		// owner rows follow the date rows directly.
		VBox centerPane = new VBox(centerPanePart1, new ClipContainer(this.assistantPane), centerPanePart2);
		ScrollPane scrollPane = FXUtils.buildNonBlurryScrollPane();
		scrollPane.setContent(centerPane);
		// Fitting to width makes the grids follow the viewport width, so their percentage columns
		// resize with the pane.
		scrollPane.setFitToWidth(true);
		scrollPane.getStyleClass().add("scroll-pane-transparentbg");
		scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);

		setCenter(scrollPane);

		HBox bottompaneContents = new HBox();
		bottompaneContents.setSpacing(FXConstants.PIXELS_8);
		// Calling the lazy getters here is what creates both buttons and their
		// listener-dispatching handlers.
		bottompaneContents.getChildren().addAll(new ClipContainer(this.getEditButton()), new ClipContainer(this.getDeleteButton()));

		BorderPane bottomPane = new BorderPane();
		bottomPane.setPadding(new Insets(8));
		bottomPane.setRight(bottompaneContents);
		setBottom(bottomPane);
	}

	/**
	 * Created lazily and shared with the description area; bindProperties binds its text to the
	 * area's text, and it wraps at a width of 30 ems.
	 */
	public Tooltip getDescriptionTooltip() {
		if (descriptionTooltip == null) {
			Tooltip tooltip = new Tooltip();
			tooltip.setPrefWidth(FXTools.scaleEmsToScreen(30d));
			tooltip.setWrapText(true);
			this.descriptionTooltip = tooltip;
		}
		return descriptionTooltip;
	}

	/**
	 * Passing the same instance returns at once, so nothing is rebound. Otherwise the assistant
	 * grid is hidden first and the old bindings are removed before the new model is bound. With a
	 * null model the labels are left unbound, keeping their last text.
	 */
	public void setModel(final FXEpisode model) {
		if (this.model == model) return;
		this.assistantPane.setVisible(false);
		if (this.model != null) this.unbindProperties();
		this.model = model;
		if (model != null) {
			this.bindProperties(model);
			// Checked once when the model is set. For example, an ICPC2 code of "" hides the info
			// label, and a code entered later does not show it again.
			this.getInfoLabel().setVisible(StringUtils.isNotEmpty(model.getIcpc2Code()));
		}
	}

	public Language getRecordLanguage() {
		return this.recordLanguageProperty.get();
	}

	/**
	 * Changing the language re-translates the decorated captions. Severity and status texts depend
	 * only on their model properties, so they use the new language only after those properties
	 * change.
	 */
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	@Override
	public void addListener(final EpisodesOverviewDetailsPaneListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final EpisodesOverviewDetailsPaneListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Public and lazily created; its visibility is managed by setModel, but its text is never set
	 * here.
	 */
	public Label getInfoLabel() {
		if (infoLabel == null) {
			Label label = new Label();
			label.setAlignment(Pos.CENTER);
		this.	infoLabel = label;
		}
		return infoLabel;
	}

	/**
	 * Pressing the button calls onDelete on every listener in registration order; the fixed id
	 * lets the button be found with a lookup.
	 */
	protected Button getDeleteButton() {
		if (this.deleteButton == null) {
			Button deleteButton = new Button();
			deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
			deleteButton.setPrefWidth(FXConstants.PIXELS_30);
			deleteButton.setPrefHeight(FXConstants.PIXELS_30);
			deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.episode.rightclick.delete", this.recordLanguageProperty()));
			deleteButton.setOnAction(event -> this.listeners.forEach(EpisodesOverviewDetailsPaneListener::onDelete));
			deleteButton.setId("DELETE_BUTTON");
		this.	deleteButton = deleteButton;
		}

		return this.deleteButton;
	}

	/**
	 * Built the same way as the delete button, except that it calls onEdit and has no id.
	 */
	protected Button getEditButton() {
		if (this.editButton == null) {
			Button editButton = new Button();
			editButton.getStyleClass().addAll("overview-action-button", "edit-button");
			editButton.setPrefWidth(FXConstants.PIXELS_30);
			editButton.setPrefHeight(FXConstants.PIXELS_30);
			editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.episode.rightclick.edit", this.recordLanguageProperty()));
			editButton.setOnAction(event -> this.listeners.forEach(EpisodesOverviewDetailsPaneListener::onEdit));
		this.	editButton = editButton;
		}
		return this.editButton;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {

		return this.recordLanguageProperty;
	}

	/**
	 * Starts with an empty tooltip; updateConfidentialityIcon fills the icon for the current model
	 * in bindProperties.
	 */
	protected Label getConfidentialityIcon() {

		if (this.confidentialityIcon == null) {
			final Label confidentialityIcon = new Label();
			confidentialityIcon.setTooltip(new Tooltip());
			this.confidentialityIcon = confidentialityIcon;
		}

		return this.confidentialityIcon;
	}

	/**
	 * Each call builds new constraints for a new grid. The widths 30, 5 and 65 add up to 100
	 * percent, so the three grids line up column for column.
	 */
	private GridPane createGridPane() {
		ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPercentWidth(30);
		columnConstraints1.setHalignment(HPos.RIGHT);
		ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(5);
		columnConstraints2.setHalignment(HPos.CENTER);
		ColumnConstraints columnConstraints3 = new ColumnConstraints();
		columnConstraints3.setPercentWidth(65);
		columnConstraints3.setHalignment(HPos.LEFT);
		GridPane gridPane = new GridPane();
		gridPane.getStyleClass().add("overview-details-gridpane");
		gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
		return gridPane;
	}

	private DynamicTextArea getDescriptionTextArea() {
		if (descriptionTextArea == null) {
			DynamicTextArea descriptionTextArea = new DynamicTextArea();
			descriptionTextArea.setEditable(false);
			descriptionTextArea.getStyleClass().addAll("scroll-pane-transparentbg", "min-height-2p5");
			descriptionTextArea.setTooltip(this.getDescriptionTooltip());
		this.	descriptionTextArea = descriptionTextArea;
		}

		return this.descriptionTextArea;
	}

	/**
	 * labelText is a translation key, not display text; the label's text follows the record
	 * language property.
	 */
	private Label buildOverviewPaneLabel(final String labelText) {

		final Label label = I18NControlDecorator.I18N(new Label(), labelText, this.recordLanguageProperty());
		label.getStyleClass().add("overview-details-label");
		return label;
	}

	/**
	 * Every value label is bound to a SyncProperties.sync wrapper of a model property. Formatted
	 * values use anonymous StringBindings whose initializer registers that single dependency.
	 */
	private void bindProperties(final FXEpisode model) {
		this.iCPC2Label.textProperty().bind(SyncProperties.sync(model.icpc2CodeProperty()));

		this.getTitlelabel().textProperty().bind(new StringBinding() {
			{
				this.bind(SyncProperties.sync(model.titleProperty()));
			}

			@Override
			protected String computeValue() {
				// Multi-line titles only show their first line
				if (model.getTitle().trim().contains("\n")) {
					String[] titleParts = StringUtils.split(model.getTitle().trim(), "\n");
					if (titleParts.length > 0) return titleParts[0] + "...";
				}
				return model.getTitle();
			}
		});

		// Combines the action date with its mask, so toDateString can format a partly known date;
		// the label shows an empty string when there is no date.
		final MaskedDateBinding startDateBinding = new MaskedDateBinding(SyncProperties.sync(model.actionDateProperty()), SyncProperties.sync(model.actionDateMaskProperty()));
		this.startDateLabel.textProperty().bind(new StringBinding() {
			{
				this.bind(startDateBinding);
			}

			@Override
			protected String computeValue() {
				return startDateBinding.getDate().getValue() == null ? "" : startDateBinding.getValue().toDateString();
			}
		});

		final MaskedDateBinding endDateBinding = new MaskedDateBinding(SyncProperties.sync(model.endDateProperty()), SyncProperties.sync(model.endDateMaskProperty()));
		this.endDateLabel.textProperty().bind(new StringBinding() {
			{
				this.bind(endDateBinding);
			}

			@Override
			protected String computeValue() {
				return endDateBinding.getValue().getDate() == null ? "" : endDateBinding.getValue().toDateString();
			}
		});

		this.severityLabel.textProperty().bind(new StringBinding() {
			{
				this.bind(SyncProperties.sync(model.severityProperty()));
			}

			@Override
			protected String computeValue() {
				// Null severity shows as empty; otherwise the value is translated with the record
				// language that applies when the binding recomputes.
				return model.getSeverity() == null ? "" : I18NUtility.getMessageForLanguage(model.getSeverity(), FXEpisodesOverviewDetailsPane.this.getRecordLanguage());
			}
		});

		this.lastContactLabel.textProperty().bind(new StringBinding() {
			{
				this.bind(SyncProperties.sync(model.lastDateProperty()));
			}

			@Override
			protected String computeValue() {
				// The last contact date is shown in European date format; a null date gives an
				// empty string.
				return model.getLastDate() == null ? "" : DateTimeUtils.toEuropeanDate(model.getLastDate(), null);
			}
		});

		// The assistant binding is only created when the episode already has an assistant at bind
		// time; otherwise the grid stays hidden from setModel.
		if (model.getAssistant() != null) {
			assistantPane.setVisible(true);
			this.assistantLabel.textProperty().bind(new StringBinding() {
				{
					this.bind(SyncProperties.sync(model.assistantProperty()));
				}

				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(model.getAssistant());
				}
			});
		}

		this.authorLabel.textProperty().bind(new StringBinding() {
			{
				this.bind(SyncProperties.sync(model.authorProperty()));
			}

			@Override
			protected String computeValue() {
				return FXUserUtility.getUserNameString(model.getAuthor());
			}
		});

		// The tooltip is bound to the text area rather than the model, so the two are chained and
		// the tooltip always shows the full description text.
		this.getDescriptionTextArea().textProperty().bind(SyncProperties.sync(model.descriptionProperty()));
		this.getDescriptionTooltip().textProperty().bind(this.getDescriptionTextArea().textProperty());

		this.statusLabel.textProperty().bind(new StringBinding() {
			{
				this.bind(SyncProperties.sync(model.statusProperty()));
			}

			@Override
			protected String computeValue() {
				// Besides returning text, this recompute sets the label's graphic: null status
				// clears the icon, and any other status restyles the shared circle and shows it
				// beside the translated status.
				StatusType status = model.getStatus();
				if (status == null) {
					FXEpisodesOverviewDetailsPane.this.statusLabel.setGraphic(null);
					return "";
				}

				Node icon = null;

				if (status != null) {
					FXApplicationUtility.updateStatusStyleClass(FXEpisodesOverviewDetailsPane.this.statusIcon, status);
					icon = FXEpisodesOverviewDetailsPane.this.statusIcon;
				}
				FXEpisodesOverviewDetailsPane.this.statusLabel.setGraphic(icon);

				return I18NUtility.getMessage(status, FXEpisodesOverviewDetailsPane.this.getRecordLanguage());
			}

		});

		this.ownerLabel.textProperty().bind(new StringBinding() {
			{
				this.bind(SyncProperties.sync(model.ownerProperty()));
			}

			@Override
			protected String computeValue() {
				return FXUserUtility.getUserNameString(model.getOwner());
			}
		});

		// Applied once when binding, not bound, so a later confidentiality change on the same
		// model is not reflected until the model is set again.
		FXApplicationUtility.updateConfidentialityIcon(this.getConfidentialityIcon(), model.getConfidentiality(), this.getRecordLanguage());
	}

	private void unbindProperties() {
		this.iCPC2Label.textProperty().unbind();
		this.getTitlelabel().textProperty().unbind();
		this.startDateLabel.textProperty().unbind();
		this.endDateLabel.textProperty().unbind();
		this.severityLabel.textProperty().unbind();
		this.lastContactLabel.textProperty().unbind();
		this.authorLabel.textProperty().unbind();
		this.ownerLabel.textProperty().unbind();
		this.getDescriptionTextArea().textProperty().unbind();
		this.getDescriptionTooltip().textProperty().unbind();
		this.statusLabel.textProperty().unbind();
		// Clearing the graphic stops the previous episode's status circle from staying visible;
		// unbound labels otherwise keep their last text.
		this.statusLabel.setGraphic(null);
	}

	/**
	 * Created lazily with the module title style; its text is bound in bindProperties to the first
	 * line of the episode title.
	 */
	private Label getTitlelabel() {
		if (titleLabel == null) {
			Label label = new Label();
			label.getStyleClass().add("module-title");
			this.titleLabel = label;
		}
		return titleLabel;
	}
}
