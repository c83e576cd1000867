/*
 * Shows the details of one family history record in a bordered pane. The title and a
 * confidentiality icon sit on top, the edit and delete buttons at the bottom, and a scrollable
 * three-part property grid in the center. The constructor builds the layout once. setModel then
 * releases the previous record and binds each value label to the new record's properties through
 * SyncProperties, mostly via StringBindings that format the value in the record language. The
 * record language, episodes and health approaches are read when setModel runs, so they must be set
 * before the model for translations and linked items to reflect them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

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

public class FXFamilyHistoryOverviewDetailsPane extends BorderPane {

	/**
	 * Translated captions and button tooltips observe this property and follow it. The
	 * StringBindings in setModel only read it when they recompute, so a language change alone does
	 * not retranslate them.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
	/**
	 * Bound to the same text as the title, so a title cut off by the 36 pixel maximum height can
	 * still be read in full.
	 */
	private final Tooltip titleTooltip = new Tooltip();
	
	private final Label titleLabel;
	private final Label dateLabel = new Label();
	private final Label additionalInfoLabel;
	private final Label statusLabel = new Label();
	private final Label relationShipLabel = new Label();
	private final Label iCPC2Label = new Label();
	private final Label ageOnSetLabel = new Label();
	private final Label ageOnDeceaseLabel = new Label();
	private final Label remarkLabel;
	private final Label ownerLabel = new Label();
	private final Label authorLabel = new Label();
	private final Label statusIconlabel = new Label();
	private final Label assistantLabel = new Label();
	/**
	 * One circle is reused for every record; the status binding restyles it and hands it to
	 * statusIconlabel.
	 */
	private final Circle statusIcon = new Circle(FXConstants.PIXELS_6);
	
	/**
	 * Hidden at the start of every setModel call and shown only when the record has an assistant.
	 */
	private final GridPane assistantPane;
	
	/**
	 * May hold null after setEpisodes(null); it is passed as is to the linked health approach
	 * boxes.
	 */
	private final ListProperty<FXEpisode> episodes = new SimpleListProperty<FXEpisode>(this, "episodes");
	private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<FXHealthApproach>(this, "healthApproaches");

	private VBox linkBox;
		
	private Button editButton;
	private Button deleteButton;
	
	private Label confidentiality;
	
	/**
	 * The record currently bound. When it is non-null, setModel must first release its bindings
	 * and links.
	 */
	private FXFamilyHistory model;

	public FXFamilyHistoryOverviewDetailsPane() {
		titleLabel = new Label();
		titleLabel.getStyleClass().add("module-title");
		titleLabel.setTooltip(titleTooltip);
		titleLabel.setMaxHeight(36d);
		
		additionalInfoLabel = new Label();
		additionalInfoLabel.setWrapText(true);
		additionalInfoLabel.setTooltip(new AutoWidthTooltip(150d, true));
		
		remarkLabel = new Label();
		remarkLabel.setWrapText(true);
		remarkLabel.setTooltip(new AutoWidthTooltip(150d, true));
		
		this.getStyleClass().add("overview-details-contentspane");
		// BorderPane arguments are center, top, right, bottom, left, so the title fills the center
		// and the confidentiality label sits on the right.
		this.setTop(new BorderPane(titleLabel, null, getConfidentiality(), null, null));
		BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);
		HBox hBox = new HBox(FXConstants.PIXELS_10, getEditButton(), getDeleteButton());
		hBox.setAlignment(Pos.BOTTOM_RIGHT);
		this.setBottom(hBox);
		
		// Every grid row is caption, a thin separator, then the value label, following the column
		// split made in createGridPane.
		GridPane propertyPanePart1 = createGridPane();
		propertyPanePart1.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
		propertyPanePart1.addRow(0, buildOverviewPaneLabel("FamilyHistory.details.Relationship"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), relationShipLabel);
		propertyPanePart1.addRow(1, buildOverviewPaneLabel("Medical.episode.overview.ICPC"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), iCPC2Label);
		propertyPanePart1.addRow(2, buildOverviewPaneLabel("FamilyHistory.details.AgeOnSet"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), ageOnSetLabel);
		propertyPanePart1.addRow(3, buildOverviewPaneLabel("FamilyHistory.details.Died"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), ageOnDeceaseLabel);
		propertyPanePart1.addRow(4, buildOverviewPaneLabel("FamilyHistory.details.additionalinformation"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), remarkLabel);
	
		assistantPane = createGridPane();
		assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
		assistantPane.addRow(0, buildOverviewPaneLabel("overview.assistant"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), assistantLabel);

		GridPane propertyPanePart2 = createGridPane();
		propertyPanePart2.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
		propertyPanePart2.addRow(0, buildOverviewPaneLabel("Medical.author"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), authorLabel); 
		propertyPanePart2.addRow(1, buildOverviewPaneLabel("Medical.owner"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), ownerLabel);
		propertyPanePart2.addRow(2, buildOverviewPaneLabel("risks.overview.link"), FXApplicationUtility.buildHorizontalSeparator(1d, 18d), getLinkBox());	
	
		VBox propertyPane = new VBox(propertyPanePart1, new ClipContainer(assistantPane), propertyPanePart2);
	
		ScrollPane scrollPane = new ScrollPane(propertyPane);
		scrollPane.setFitToWidth(true);
		scrollPane.getStyleClass().add("scroll-pane-transparentbg");
		this.setCenter(scrollPane);
	}
	
	 /**
	  * Created lazily so that the constructor and callers share one instance. Callers attach the
	  * action; the tooltip text follows the record language.
	  */
	 public Button getEditButton(){
		if(editButton == null){
			Button button = new Button();
			button.getStyleClass().addAll("overview-action-button", "edit-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.overview.details.edit.mouseover", recordLanguageProperty()));
			editButton = button;
		}
		
		return editButton;
	}
	
	 /**
	  * Built like the edit button, plus a fixed id so this button can be looked up by id.
	  */
	 public Button getDeleteButton(){
		if(deleteButton == null){
			Button button = new Button();
			button.setId("DELETE_BUTTON");
			button.getStyleClass().addAll("overview-action-button", "delete-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.overview.details.delete.mouseover", recordLanguageProperty()));
			deleteButton = button;
		}
		
		return deleteButton;
	}

	/**
	 * Rebinds the whole pane to another record; passing null only releases the previous one.
	 */
	public void setModel(final FXFamilyHistory familyHistory) {
		// Hidden first so that a record without an assistant never shows the previous record's
		// assistant row.
		assistantPane.setVisible(false);
		// Without unbinding, labels would keep following the old record. Clearing the link box
		// stops links from piling up across records. The open and close style classes are removed
		// so that only the new record's confidentiality state remains.
		if (model != null) {
			titleLabel.textProperty().unbind();
			titleTooltip.textProperty().unbind();
			
			dateLabel.textProperty().unbind();
			additionalInfoLabel.textProperty().unbind();
			additionalInfoLabel.getTooltip().textProperty().unbind();
			remarkLabel.getTooltip().textProperty().unbind();
			statusLabel.textProperty().unbind();
			relationShipLabel.textProperty().unbind();
			iCPC2Label.textProperty().unbind();
			ageOnSetLabel.textProperty().unbind();
			ageOnDeceaseLabel.textProperty().unbind();
			remarkLabel.textProperty().unbind();
			
			ownerLabel.textProperty().unbind();
			authorLabel.textProperty().unbind();

			assistantLabel.textProperty().unbind();
			getLinkBox().getChildren().clear();
			
			getConfidentiality().getStyleClass().removeAll("confidentiality-button-open", "confidentiality-button-close");
		}
		// After a null model the labels are unbound but keep their last text, because unbinding
		// does not reset a property's value.
		model = familyHistory;

		if (familyHistory != null) {
			
			// Set once, not bound, so a later change to the record's confidentiality is not shown
			// until setModel runs again.
			FXApplicationUtility.updateConfidentialityIcon(getConfidentiality(), familyHistory.getConfidentiality(), getRecordLanguage());

			titleLabel.textProperty().bind(SyncProperties.sync(familyHistory.freeTextContentProperty()));
			titleTooltip.textProperty().bind(SyncProperties.sync(familyHistory.freeTextContentProperty()));
		
			// Recomputed when either the date or its mask changes; MaskedDate combines the two
			// into the displayed text.
			dateLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(familyHistory.actionDateProperty()));
                    bind(SyncProperties.sync(familyHistory.actionDateMaskProperty()));
                }

                @Override
                protected String computeValue() {
                return new MaskedDate(familyHistory.getActionDate(), familyHistory.getActionDateMask()).toString();
                }
            });
		
			additionalInfoLabel.textProperty().bind(SyncProperties.sync(familyHistory.freeTextContentProperty()));
			additionalInfoLabel.getTooltip().textProperty().bind(SyncProperties.sync(familyHistory.freeTextContentProperty()));
			
			// Besides the text, this binding sets statusIconlabel's graphic as a side effect. With
			// a null status the text is empty and the graphic is removed; otherwise the icon is
			// restyled for that status.
			statusLabel.textProperty().bind(new StringBinding(){
				{
					bind(SyncProperties.sync(familyHistory.statusProperty()));
				}
				@Override
				protected String computeValue() {
					String status = "";
					Node icon = null;
					if(familyHistory.getStatus() != null){
						status = I18NUtility.getMessageForLanguage(familyHistory.getStatus(), getRecordLanguage());
						FXApplicationUtility.updateStatusStyleClass(statusIcon, familyHistory.getStatus());
						icon = statusIcon;
					}
					statusIconlabel.setGraphic(icon);
					return status;
				}
			});
			
			// Only the current revisions of the subcontacts are used. Each one's health approach
			// is resolved against the list from setHealthApproaches and rendered as one box. The
			// box is built once, so later list changes do not refresh it.
			for(FXSubContact subContact : Revisions.current(familyHistory.getSubContacts())){
				for(FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())){
					getLinkBox().getChildren().add(FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getRecordLanguage()));
				}
			}
			
			// Shows the relation's description in the record language, or an empty string when no
			// relation is set.
			relationShipLabel.textProperty().bind(new StringBinding(){
				{
					bind(SyncProperties.sync(familyHistory.relationshipProperty()));
				}
				@Override
				protected String computeValue() {
					Relation relation = familyHistory.getRelationship();
					if(relation != null){
						return relation.getDescription(getRecordLanguage());
					}
					
					return "";
				}
			});
			
			iCPC2Label.textProperty().bind(SyncProperties.sync(familyHistory.icpc2CodeProperty()));

			// For an age on set of 45 the text is "45" plus a space and the translated year word;
			// null or negative ages give an empty string.
			ageOnSetLabel.textProperty().bind(new StringBinding(){
				{
					bind(SyncProperties.sync(familyHistory.ageOnSetProperty()));
				}
				@Override
				protected String computeValue() {
				return (familyHistory.getAgeOnSet() != null && (familyHistory.getAgeOnSet() >= 0)) ? familyHistory.getAgeOnSet() + " " +
				I18NUtility.getMessageForLanguage("Medical.FamilyHistory.yearindication", getRecordLanguage()) : "";
			}
				
			});
			
			// Same rule as the age on set: a non-negative age gets the year word, anything else
			// shows nothing.
			ageOnDeceaseLabel.textProperty().bind(new StringBinding(){
				{
					bind(SyncProperties.sync(familyHistory.ageOnDeceaseProperty()));
				}
				@Override
				protected String computeValue() {
					return (familyHistory.getAgeOnDecease() != null && (familyHistory.getAgeOnDecease() >= 0)) ? familyHistory.getAgeOnDecease() + " " +
					I18NUtility.getMessageForLanguage("Medical.FamilyHistory.yearindication", getRecordLanguage()) : "";
				}
			});
	
			remarkLabel.textProperty().bind(SyncProperties.sync(familyHistory.remarkProperty()));
			remarkLabel.getTooltip().textProperty().bind(SyncProperties.sync(familyHistory.remarkProperty()));
			
			// The owner, author and assistant are each turned into a display name by FXUserUtility
			// and refreshed when that property changes.
			ownerLabel.textProperty().bind(new StringBinding(){
				{
					bind(SyncProperties.sync(familyHistory.ownerProperty()));
				}
	
				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(familyHistory.getOwner());
				}
			});
		
			// Checked only when the model is set. If an assistant is added later, the pane stays
			// hidden and its label stays unbound until setModel runs again.
			if(familyHistory.getAssistant() != null){
				assistantPane.setVisible(true);
				assistantLabel.textProperty().bind(new StringBinding() {
					{
						bind(SyncProperties.sync(familyHistory.assistantProperty()));
					}

					@Override
					protected String computeValue() {
						return FXUserUtility.getUserNameString(familyHistory.getAssistant());
					}
				});
			}

			authorLabel.textProperty().bind(new StringBinding(){
				{
					bind(SyncProperties.sync(familyHistory.authorProperty()));
				}
	
				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(familyHistory.getAuthor());
				}
			});
		}
	}

	public List<FXEpisode> getEpisodes(){
		return episodes.get();
	}
	
	public void setEpisodes(final List<FXEpisode> episodes){
		// The given list is wrapped by FXCollections.observableList, which is backed by it; null
		// empties the property, and getEpisodes then returns null.
		this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
	}
	
	public ListProperty<FXEpisode> episodesProperty(){
		return episodes;
	}
	

	public List<FXHealthApproach> getHealthApproaches(){
		return healthApproaches.get();
	}

	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches){
		// Same wrapping as the episodes. These entries are the pool that subcontact health
		// approaches are resolved against in setModel.
		this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty(){
		return healthApproaches;
	}
	
	public Language getRecordLanguage(){
		return recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage){
		recordLanguageProperty.set(recordLanguage);
	}
	
	/**
	 * Subclasses and the I18N decorator use this property, so decorated texts follow language
	 * changes.
	 */
	protected ObjectProperty<Language> recordLanguageProperty(){
		return recordLanguageProperty;
	}
	
	/**
	 * Created on first use with an empty tooltip, so the constructor can place it before any
	 * record is known.
	 */
	protected Label getConfidentiality() {
		if(confidentiality == null){
			Label confidentiality = new Label();
			confidentiality.setTooltip(new Tooltip());
			this.confidentiality = confidentiality;
		}
		return confidentiality;
	}
	
	/**
	 * The columns split the width 30/5/65 percent. Captions are right-aligned, separators centered
	 * and values left-aligned, so all three grids line up.
	 */
	private GridPane createGridPane(){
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
	
	/**
	 * The argument is a translation key, not display text. The decorator resolves it against the
	 * record language and updates it when the language changes.
	 */
	private Label buildOverviewPaneLabel(final String labelText){
		Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
		label.getStyleClass().add("overview-details-label");
		return label;
	}
	
	/**
	 * Created lazily because the constructor places it and setModel fills and clears it; children
	 * are stacked top-left, 5 pixels apart.
	 */
	private VBox getLinkBox(){
		if(linkBox == null){
			VBox vBox = new VBox(FXConstants.PIXELS_5);
			vBox.setAlignment(Pos.TOP_LEFT);
			linkBox = vBox;
		}
		
		return linkBox;
	}
}
