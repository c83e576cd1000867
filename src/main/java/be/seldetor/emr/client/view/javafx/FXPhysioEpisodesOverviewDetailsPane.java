/*
 * A detail pane for one episode. The top shows the episode title with a confidentiality icon on
 * the right and a fixed sub-title; the center is a scrollable list of physio approaches with start
 * and end dates and treatment counts; the bottom holds edit and delete buttons. Callers set the
 * episode through setModel, which binds the title, and pass the approach summaries separately to
 * setPhysioApproachSummaries, which rebuilds the center on every call. Button clicks and clicks on
 * approach titles are forwarded to listeners. The approach and treatment descriptions and the
 * confidentiality icon read the record language once when they are built, so set the language
 * before those calls.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.view.PhysioEpisodesOverviewDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXPhysioTreatmentInfo;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXPhysioEpisodesOverviewDetailsPane extends BorderPane implements HasListeners<PhysioEpisodesOverviewDetailsPaneListener> {
	
	/**
	 * Insertion-ordered, duplicate-free set; button and title clicks notify the listeners in this
	 * order.
	 */
	private final Collection<PhysioEpisodesOverviewDetailsPaneListener> listeners = new LinkedHashSet<PhysioEpisodesOverviewDetailsPaneListener>();
	
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
	
	/**
	 * The episode whose title is currently bound; null means nothing is bound.
	 */
	private FXEpisode model;
	
	private Label confidentialityIcon;
	private Label titleLabel;
	private Button editButton;
	private Button deleteButton;
	
	public FXPhysioEpisodesOverviewDetailsPane() {
		super();
		getStyleClass().add("overview-details-contentspane");
		
		HBox titleBox = new HBox(getTitleLabel());
		
		Label subTitleLabel = I18NControlDecorator.I18N(new Label(), "Medical.episode.overview.healthapproaches", recordLanguageProperty());
		subTitleLabel.getStyleClass().add("module-sub-title");
		HBox subTitleBox = new HBox(subTitleLabel);
		
		// BorderPane(center, top, right, bottom, left): the title sits in the center, the
		// confidentiality icon on the right and the sub-title below them.
		setTop(new BorderPane(titleBox, null, getConfidentialityIcon(), subTitleBox, null));
		
		HBox bottomPaneContents = new HBox(FXConstants.PIXELS_8);
		bottomPaneContents.getChildren().addAll(getEditButton(), getDeleteButton());
		BorderPane bottomPane = new BorderPane();
		bottomPane.setPadding(new Insets(8));
		bottomPane.setRight(bottomPaneContents);
		setBottom(bottomPane);
	}
	
	@Override
	public void addListener(PhysioEpisodesOverviewDetailsPaneListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(PhysioEpisodesOverviewDetailsPaneListener listener) {
		listeners.remove(listener);
	}
	
	public FXEpisode getModel() {
		return model;
	}
	
	public void setModel(FXEpisode model) {
		// The old title binding is dropped first so the previous episode no longer drives the
		// label. With a null model the label keeps its last text and the icon is left unchanged.
		if (this.model != null) {
			unbindProperties();
		}
		this.model = model;
		if (model != null) {
			bindProperties(model);
		}
	}
	
	public void setPhysioApproachSummaries(List<FXPhysioApproachSummary> physioApproachSummaries) {
		// clear content and build up pane
		VBox approachesBox = new VBox();
		
		// A null or empty list shows the "no care approaches" message instead. If every summary
		// lacks an approach, the box stays empty and no message is shown.
		if (CollectionUtils.isNotEmpty(physioApproachSummaries)) {
			for (final FXPhysioApproachSummary summary : physioApproachSummaries) {
				final FXPhysioApproach physioApproach = summary.getPhysioApproach();
				// Summaries without an approach are skipped silently.
				if (physioApproach != null) {
					// The pathology description is resolved once, in the current record language;
					// a later language change does not update it.
					Label approachTitleLabel = new Label("\u25cf " + physioApproach.getPhysioPathology().getDescription(recordLanguageProperty().get()));
					approachTitleLabel.getStyleClass().addAll("module-sub-title2", "clickable", "label-hover");
					approachTitleLabel.setPadding(new Insets(FXConstants.PIXELS_20, 0, 0, FXConstants.PIXELS_40));
					// Each click handler captures its own approach, so listeners receive the
					// approach that was clicked.
					approachTitleLabel.setOnMouseClicked(__ -> listeners.forEach(l -> l.onPhysioApproachClicked(physioApproach)));
					
					GridPane approachPane = createGridPane();
					approachPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
					approachPane.setVgap(FXConstants.PIXELS_12);
					
					// Rows are laid out as start date at row 0, end date at row 1 and treatments
					// at row 2. The last addRow uses rowIndex without increasing it, since no row
					// follows.
					int rowIndex = 0;
					// start date
					approachPane.addRow(rowIndex++, buildOverviewPaneLabel("Medical.episode.overview.startdate"),
							FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0),
							new Label(new MaskedDate(physioApproach.getActionDate(), physioApproach.getActionDateMask()).toDateString()));
					// end date
					approachPane.addRow(rowIndex++, buildOverviewPaneLabel("Medical.episode.overview.enddate"),
							FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0),
							new Label(new MaskedDate(physioApproach.getEndDate(), physioApproach.getEndDateMask()).toDateString()));
					// physio treatments
					approachPane.addRow(rowIndex,
							buildOverviewPaneLabel("Medical.episode.overview.treatments"),
							FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0),
							buildTreatmentsPane(summary.getPhysioTreatmentsInfo()));
					
					approachesBox.getChildren().add(approachTitleLabel);
					approachesBox.getChildren().add(approachPane);
				}
			}
		} else {
			// display that no approaches are available on this episode
			Label label = I18NControlDecorator.I18N(new Label(), "physio.episode.no.careapproaches", recordLanguageProperty());
			label.setPadding(new Insets(FXConstants.PIXELS_20, 0, 0, FXConstants.PIXELS_40));
			approachesBox.getChildren().add(label);
		}
		
		// A new ScrollPane replaces the center on each call, so the previous approach list is
		// thrown away as a whole.
		ScrollPane scrollPane = new ScrollPane(approachesBox);
		scrollPane.setFitToWidth(true);
		scrollPane.getStyleClass().add("scroll-pane-transparentbg");
		scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
		setCenter(scrollPane);
	}
	
	protected Button getEditButton() {
		if (this.editButton == null) {
			Button editButton = new Button();
			editButton.getStyleClass().addAll("overview-action-button", "edit-button");
			editButton.setPrefWidth(FXConstants.PIXELS_30);
			editButton.setPrefHeight(FXConstants.PIXELS_30);
			editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.episode.rightclick.edit", recordLanguageProperty()));
			// Edit and delete only notify the listeners; this pane changes no data itself.
			editButton.setOnAction(__ -> listeners.forEach(PhysioEpisodesOverviewDetailsPaneListener::onEdit));
			this.editButton = editButton;
		}
		return this.editButton;
	}
	
	protected Button getDeleteButton() {
		if (this.deleteButton == null) {
			Button deleteButton = new Button();
			deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
			deleteButton.setPrefWidth(FXConstants.PIXELS_30);
			deleteButton.setPrefHeight(FXConstants.PIXELS_30);
			deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.episode.rightclick.delete", recordLanguageProperty()));
			deleteButton.setOnAction((t) -> {
				listeners.forEach(PhysioEpisodesOverviewDetailsPaneListener::onDelete);
			});
			// A fixed id so this button can be found by id lookup or styled by id.
			deleteButton.setId("DELETE_BUTTON");
			this.deleteButton = deleteButton;
		}
		return this.deleteButton;
	}
	
	protected Label getConfidentialityIcon() {
		if (this.confidentialityIcon == null) {
			Label confidentialityIcon = new Label();
			confidentialityIcon.setTooltip(new Tooltip());
			this.confidentialityIcon = confidentialityIcon;
		}
		return confidentialityIcon;
	}
	
	private Label getTitleLabel() {
		if (titleLabel == null) {
			Label label = new Label();
			Tooltip tooltip = new Tooltip();
			tooltip.textProperty().bind(label.textProperty());
			label.setTooltip(tooltip);
			label.getStyleClass().add("module-title");
			titleLabel = label;
		}
		return titleLabel;
	}
	
	private Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}
	
	public void setRecordLanguage(Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}
	
	private ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}
	
	private void bindProperties(final FXEpisode model) {
		getTitleLabel().textProperty().bind(new StringBinding() {
			{
				// The binding recomputes whenever the episode's synced title property changes.
				bind(SyncProperties.sync(model.titleProperty()));
			}
			
			@Override
			protected String computeValue() {
				// A multi-line title shows only its first line followed by an ellipsis; for
				// example "Knee\nfollow-up" becomes "Knee...". The trim comes first, so "Knee\n"
				// has no inner line break and is returned as it is.
				if (model.getTitle().trim().contains("\n")) {
					// StringUtils.split drops empty tokens, so blank lines between parts never
					// become the first part.
					String[] titleParts = StringUtils.split(model.getTitle().trim(), "\n");
					if (titleParts.length > 0) {
						return titleParts[0] + "...";
					}
				}
				return model.getTitle();
			}
		});
		
		// The icon is set once at bind time with the current language; it does not track later
		// changes to confidentiality or language.
		FXApplicationUtility.updateConfidentialityIcon(getConfidentialityIcon(), model.getConfidentiality(), getRecordLanguage());
	}
	
	private void unbindProperties() {
		// After unbind the label keeps its current text until a new binding replaces it.
		getTitleLabel().textProperty().unbind();
	}
	
	private GridPane buildTreatmentsPane(final List<FXPhysioTreatmentInfo> treatmentInfoList) {
		GridPane treatmentsPane = new GridPane();
		treatmentsPane.setVgap(FXConstants.PIXELS_5);
		treatmentsPane.setHgap(FXConstants.PIXELS_10);
		// One row per treatment in list order, each showing the description and its count in
		// brackets, for example "(3)". The list must not be null.
		for (int i = 0; i < treatmentInfoList.size(); i++) {
			FXPhysioTreatmentInfo info = treatmentInfoList.get(i);
			Label description = new Label("\u25cf " + info.getCarePlanActivity().getDescription(getRecordLanguage()));
			Label count = new Label("(" + info.getCount() + ")");
			treatmentsPane.addRow(i, description, count);
		}
		return treatmentsPane;
	}
	
	private GridPane createGridPane() {
		// Label, separator and value columns take 30, 5 and 65 percent, which adds up to the full
		// width; labels align right toward the separator.
		final ColumnConstraints labelColumn = new ColumnConstraints();
		labelColumn.setPercentWidth(30);
		labelColumn.setHalignment(HPos.RIGHT);
		
		final ColumnConstraints separatorColumn = new ColumnConstraints();
		separatorColumn.setPercentWidth(5);
		separatorColumn.setHalignment(HPos.CENTER);
		
		final ColumnConstraints valueColumn = new ColumnConstraints();
		valueColumn.setPercentWidth(65);
		valueColumn.setHalignment(HPos.LEFT);
		
		GridPane gridPane = new GridPane();
		gridPane.getColumnConstraints().addAll(labelColumn, separatorColumn, valueColumn);
		return gridPane;
	}
	
	private Label buildOverviewPaneLabel(String labelText) {
		// labelText is an i18n key, not display text; the decorator translates it in the record
		// language.
		Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
		label.getStyleClass().add("overview-details-label");
		return label;
	}
}
