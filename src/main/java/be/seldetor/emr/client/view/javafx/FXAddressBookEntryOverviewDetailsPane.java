/*
 * Shows one address book entry read-only: the full name on top, a three-column grid of localized
 * captions and values inside a scroll pane in the centre, and edit and delete buttons at the
 * bottom right. Callers set the language, then pass an entry to setModel, which unbinds the
 * previous entry's labels and binds each value label to the new one. Callers reach the buttons
 * through their getters to attach actions. Phone, cellphone, email and additional information
 * follow the entry's properties live, while name, speciality, practice and address text come from
 * bindings that declare no dependencies, so they are computed once per setModel call.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.FXAddressBookUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;

import org.apache.commons.lang3.StringUtils;

public class FXAddressBookEntryOverviewDetailsPane extends BorderPane {

	/**
	 * Read by setModel only, to localize the country description, so it must be set before the
	 * entry is passed in; changing it later does not re-render the country line.
	 */
	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<Language>();
	
	private final Label fullNameLabel = new Label();
	
	private final Label specialityLabel = new Label();
	private final Label practiceLabel = new Label();
	
	private final Label streetLabel = new Label();
	private final Label municipalityLabel = new Label();
	private final Label countryLabel = new Label();
	
	private final Label phoneLabel = new Label();
	private final Label cellphoneLabel = new Label();
	private final Label emailLabel = new Label();
	private final Label additionalInformationLabel = new Label();
	
	/**
	 * The entry currently bound; null until setModel is first called with an entry.
	 */
	private FXAddressBookEntry model;
	
	private Button editButton;
	private Button deleteButton;
	/**
	 * A single shared instance, created lazily and handed to every row added through addRow, so
	 * all those rows top-align their content.
	 */
	private RowConstraints rowConstraint;
	
	public FXAddressBookEntryOverviewDetailsPane(){
		
		this.getStyleClass().add("overview-details-contentspane");
		
		//TOP
		this.fullNameLabel.getStyleClass().add("module-title");
		this.setTop(this.fullNameLabel);
		
		//BOTTOM
		HBox buttonBox = new HBox(this.getEditButton(), new ClipContainer(this.getDeleteButton()));
		buttonBox.setSpacing(FXConstants.PIXELS_10);
		buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
		this.setBottom(buttonBox);
		
		//CENTER
		GridPane addressBookEntryPropertiesPane = this.buildGridPane();
		// Rows end up as speciality 0, practice 1, street 2, municipality 3, country 4, phone 5,
		// cellphone 6, email 7 and additional info 8; the two address continuation lines have no
		// caption.
		int rowIndex = 0;
		
		this.addRow(addressBookEntryPropertiesPane, rowIndex++, this.buildKeywordLabel("addressbook.overview.details.speciality"), this.specialityLabel);
		this.addRow(addressBookEntryPropertiesPane, rowIndex++, this.buildKeywordLabel("addressbook.overview.details.practice"), this.practiceLabel);
		
		this.addRow(addressBookEntryPropertiesPane, rowIndex++, this.buildKeywordLabel("addressbook.overview.details.address"), this.streetLabel);
		// Placed straight into the value column, without addRow, so this line and the country line
		// carry no caption; the next addRow gives their rows plain row constraints.
		addressBookEntryPropertiesPane.add(this.municipalityLabel, 2, rowIndex++);
		addressBookEntryPropertiesPane.add(this.countryLabel, 2, rowIndex++);
		
		this.addRow(addressBookEntryPropertiesPane, rowIndex++, this.buildKeywordLabel("addressbook.overview.details.phone"), this.phoneLabel);
		this.addRow(addressBookEntryPropertiesPane, rowIndex++, this.buildKeywordLabel("addressbook.overview.details.cellphone"), this.cellphoneLabel);
		this.addRow(addressBookEntryPropertiesPane, rowIndex++, this.buildKeywordLabel("addressbook.overview.details.email"), this.emailLabel);
		this.addRow(addressBookEntryPropertiesPane, rowIndex++, this.buildKeywordLabel("addressbook.overview.details.additional_info"), this.additionalInformationLabel);
		
		ScrollPane scrollPane = new ScrollPane(addressBookEntryPropertiesPane);
		scrollPane.getStyleClass().add("scroll-pane-transparentbg");
		scrollPane.setFitToWidth(true);
		this.setCenter(scrollPane);
	}
	
	/**
	 * Lazily created and cached. The constructor calls it, so the instance exists from
	 * construction and every caller gets that same button to attach handlers to.
	 */
	public Button getEditButton() {
		if (this.editButton == null) {
			Button editButton = new Button();
			editButton.getStyleClass().addAll("overview-action-button","edit-button");
			editButton.setPrefWidth(FXConstants.PIXELS_30);
			editButton.setPrefHeight(FXConstants.PIXELS_30);
			editButton.setTooltip(new Tooltip(I18NUtility.getMessage("addressbook.overview.button.edit.mouseover")));
			this.editButton = editButton;
		}
		return this.editButton;
	}
	
	/**
	 * Same lazy caching as the edit button; the constructor wraps this instance in a ClipContainer
	 * before adding it to the bottom bar.
	 */
	public Button getDeleteButton() {
		if (this.deleteButton == null) {
			Button deleteButton = new Button();
			deleteButton.getStyleClass().addAll("overview-action-button","delete-button");
			deleteButton.setPrefWidth(FXConstants.PIXELS_30);
			deleteButton.setPrefHeight(FXConstants.PIXELS_30);
			deleteButton.setTooltip(new Tooltip(I18NUtility.getMessage("addressbook.overview.button.delete.mouseover")));
			this.deleteButton = deleteButton;
		}
		return this.deleteButton;
	}

	/**
	 * Passing the same entry again returns early and keeps the existing bindings. Passing null
	 * unbinds and leaves every label showing its last text, because unbinding keeps the current
	 * value.
	 */
	public void setModel(final FXAddressBookEntry addressBookEntry) {
		if (this.model == addressBookEntry) {
			return;
		} else if (this.model != null) {
			this.unbindProperties();
		}

		this.model = addressBookEntry;
		
		if (this.model != null) {
			// Plain string concatenation, so a missing first or last name shows as the text
			// "null", e.g. "null Smith".
			this.fullNameLabel.textProperty().bind(new StringBinding(){
				protected String computeValue() {
					return model.getFirstName() + " " + model.getLastName();
				};
			});
			
			// A resolved speciality wins when it is not null, empty or whitespace; otherwise the
			// free-text speciality is shown, which may itself be null.
			this.specialityLabel.textProperty().bind(new StringBinding(){
				protected String computeValue() {				
					String resolvedSpeciality = model.getResolvedSpeciality();
					if (StringUtils.isNotBlank(resolvedSpeciality)){
						return resolvedSpeciality;
					}
					return model.getFreeTextSpeciality();
				};
			});
			
			this.practiceLabel.textProperty().bind(new StringBinding(){
				protected String computeValue() {				
					return FXAddressBookUtility.displayPracticeInformation(model);
				};
			});;
			
			// The country description is fetched in the language set at this moment; with no
			// localized country the empty string is passed on.
			final String localizedCountry = this.model.getLocalizedCountry() != null ? this.model.getLocalizedCountry().getDescription(this.getLanguage()) : "";
			final List<String> formattedAddress = AdvancedStringUtils.formatAddress(this.model.getStreet(),this.model.getStreetNumber(),this.model.getBox(), this.model.getZip(), this.model.getMunicipality(), localizedCountry);
			
			this.streetLabel.textProperty().bind(new StringBinding() {
				protected String computeValue() {
					return formattedAddress.get(0);
				}});
			
			this.municipalityLabel.textProperty().bind(new StringBinding() {
				protected String computeValue() {
					return formattedAddress.get(1);
				}});
			
			this.countryLabel.textProperty().bind(new StringBinding() {
				protected String computeValue() {
					return formattedAddress.get(2);
				}});
			
			// Bound directly to the entry's properties, so edits to these fields show up without
			// calling setModel again.
			this.phoneLabel.textProperty().bind(this.model.fixedPhoneProperty());
			this.cellphoneLabel.textProperty().bind(this.model.cellphoneProperty());
			this.emailLabel.textProperty().bind(this.model.emailProperty());
			this.additionalInformationLabel.textProperty().bind(this.model.additionalInformationProperty());
		}
	}
	
	public Language getLanguage() {
		return this.languageProperty.get();
	}

	public void setLanguage(final Language language) {
		this.languageProperty.set(language);
	}
	
	/**
	 * Column 0 holds the caption and column 2 the value; column 1 stays empty as a spacer.
	 */
	private void addRow(final GridPane pane, final int row, final Node title, final Node content){
		while (pane.getRowConstraints().size() < row){
			pane.getRowConstraints().add(new RowConstraints());
		}
		pane.getRowConstraints().add(this.getRowconstraint());
		pane.add(title, 0, row);
		pane.add(content, 2, row);
	}
	
	private RowConstraints getRowconstraint(){
		if (this.rowConstraint == null){
			this.rowConstraint = new RowConstraints();
			this.rowConstraint.setValignment(VPos.TOP);
		}
		return this.rowConstraint;
	}
	
	private  Label buildKeywordLabel(final String labelText){
		Label label = new Label(I18NUtility.getMessage(labelText));
		label.getStyleClass().add("overview-details-label");
		return label;
	}
	
	private GridPane buildGridPane(){
		GridPane pane = new GridPane();
		// Padding of 10 on top and 20 on the left, with none on the right or bottom.
		pane.setPadding(new Insets(FXConstants.PIXELS_10,0,0,FXConstants.PIXELS_20));
		pane.getStyleClass().add("overview-details-gridpane");
		
		// The percent widths 30, 5 and 65 add up to the full width: right-aligned captions, an
		// empty gap, then left-aligned values.
		ColumnConstraints col0 = new ColumnConstraints();
		col0.setPercentWidth(30);
		col0.setHalignment(HPos.RIGHT);
		
		ColumnConstraints col1 = new ColumnConstraints();
		col1.setPercentWidth(5);
		col1.setHalignment(HPos.CENTER);
		
		ColumnConstraints col2 = new ColumnConstraints();
		col2.setPercentWidth(65);
		col2.setHalignment(HPos.LEFT);
		
		pane.getColumnConstraints().addAll(col0,col1,col2);
		
		return pane;
	}
	
	/**
	 * Must cover every label that setModel binds; a label left bound could not be rebound to the
	 * next entry, since binding an already bound property replaces the old binding only through
	 * bind itself.
	 */
	private void unbindProperties(){
		this.fullNameLabel.textProperty().unbind();
		
		this.specialityLabel.textProperty().unbind();
		this.practiceLabel.textProperty().unbind();
		
		this.streetLabel.textProperty().unbind();
		this.municipalityLabel.textProperty().unbind();
		this.countryLabel.textProperty().unbind();
		
		this.phoneLabel.textProperty().unbind();
		this.cellphoneLabel.textProperty().unbind();
		this.emailLabel.textProperty().unbind();
		this.additionalInformationLabel.textProperty().unbind();
	}
}
