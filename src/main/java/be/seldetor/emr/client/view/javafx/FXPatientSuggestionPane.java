/*
 * Shows a compact patient card: a top row with last name, first name and a bracketed gender
 * abbreviation, then a photo beside a column with birth date and age, street and number, zip and
 * city, a phone-or-email line and the INSS value. Callers hand it a person through setPerson,
 * which first clears what the previous person put into the labels and then fills them from the new
 * one. Most labels get text copied once when the person is set, while the INSS label and the photo
 * stay bound to the person's properties until the next setPerson call unbinds them. The labels and
 * the image view are created once with the pane and reused for every person.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;

import javafx.beans.binding.ObjectBinding;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class FXPatientSuggestionPane extends HBox {

	/**
	 * Only the name label gets a width cap, so a long name cannot take the whole first row from
	 * the gender abbreviation beside it.
	 */
	private final Label					patientNameLabel					= buildLabel(FXConstants.PIXELS_200, "patient-suggestion");
	private final Label					patientGenderLabel					= buildGenderLabel();
	private final Label					patientBirthDateLabel				= buildLabel(null, "patient-suggestion-smalltext");

	private final Label					patientAddressStreetLabel			= buildLabel(null, "patient-suggestion-smalltext");
	private final Label					patientAddressNumLabel				= buildLabel(null, "patient-suggestion-smalltext");
	private final Label					patientAddressCityLabel				= buildLabel(null, "patient-suggestion-smalltext");
	private final Label					patientPhoneLabel					= buildLabel(null, "patient-suggestion-smalltext");
	private final Label					patientInssLabel					= buildLabel(null, "patient-suggestion-smalltext");

	private final ImageView				patientPhoto						= new ImageView();

	/**
	 * Used only for the user language when the age text is formatted.
	 */
	private final Context				context;
	
	/**
	 * Person currently shown, or null when the pane has been cleared; setPerson keeps it in step
	 * with the bindings.
	 */
	private FXPerson		person;

	public FXPatientSuggestionPane(Context context) {
		super();
		
		this.context = context;
		
		// Sizes are given in ems and scaled to the screen, so the card keeps its proportions
		// across display densities.
		setMinWidth(FXTools.scaleEmsToScreen(11.667));
		setMaxWidth(FXTools.scaleEmsToScreen(21.0));
		setMaxHeight(FXTools.scaleEmsToScreen(10.33));

		getStyleClass().add("patient-suggestion-pane");

		getChildren().add(buildContents());

		setVisible(true);
		// Not focus traversable, so keyboard traversal moves past the card.
		setFocusTraversable(false);
		
	}
	
	public FXPerson getPerson() {
		return person;
	}
	
	/**
	 * Unbinding must happen before the field is replaced, because unbindProperties clears the
	 * labels and releases the INSS and photo bindings of the old person. Passing null leaves the
	 * pane cleared; passing the same person again clears and refills it.
	 */
	public void setPerson(FXPerson person) {
		
		if (this.person != null) {
			unbindProperties();
		}
		
		this.person = person;

		if (person != null) {
			bindProperties(person);
		}
	}

	/**
	 * Outer grid with a 30/70 column split: row 0 holds name and gender across both columns, row 1
	 * holds the photo and the detail column across both columns.
	 */
	private Node buildContents() {
		GridPane patientGrid = new GridPane();
		patientGrid.setAlignment(Pos.CENTER);

		ColumnConstraints column1 = new ColumnConstraints();
		column1.setPercentWidth(30.0);

		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(70.0);

		patientGrid.getColumnConstraints().addAll(column1, column2);
		patientGrid.setHgap(FXTools.scaleEmsToScreen(0.417));

		HBox firstRow = new HBox(patientNameLabel, patientGenderLabel);
		patientGrid.add(firstRow, 0, 0, 2, 1);

		GridPane gridPane = new GridPane();
		RowConstraints row = new RowConstraints();
		row.setValignment(VPos.CENTER);
		gridPane.getRowConstraints().add(row);

		ColumnConstraints gridColumn1 = new ColumnConstraints();
		gridColumn1.setHalignment(HPos.LEFT);
		gridColumn1.setMaxWidth(FXTools.scaleEmsToScreen(12.5));
		gridColumn1.setHgrow(Priority.ALWAYS);

		ColumnConstraints gridColumn2 = new ColumnConstraints();
		gridColumn2.setHalignment(HPos.RIGHT);
		gridColumn2.setHgrow(Priority.ALWAYS);

		gridPane.getColumnConstraints().addAll(gridColumn1, gridColumn2);
		gridPane.setHgap(FXTools.scaleEmsToScreen(0.083));
		gridPane.setGridLinesVisible(false);

		// The street and house number share one horizontal row; the other details each take their
		// own line, 0.167 em apart.
		VBox details = new VBox(FXTools.scaleEmsToScreen(0.167),
				patientBirthDateLabel,
				new HBox(FXConstants.PIXELS_10, patientAddressStreetLabel, patientAddressNumLabel),
				patientAddressCityLabel,
				patientPhoneLabel,
				patientInssLabel
		);
		details.setPadding(new Insets(FXTools.scaleEmsToScreen(0.417), 0, 0, 0));

		BorderPane photoPane = new BorderPane();
		photoPane.setCenter(patientPhoto);
		photoPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));

		StackPane patientImagePane = new StackPane(photoPane);
		// Top-left alignment keeps the photo level with the first detail line even when the detail
		// column is taller.
		patientImagePane.setAlignment(Pos.TOP_LEFT);
		
		HBox summaryDetails = new HBox(FXConstants.PIXELS_10, patientImagePane, details);
		patientGrid.addRow(1, summaryDetails);
		GridPane.setColumnSpan(summaryDetails, 2);
		
		return patientGrid;
	}

	/**
	 * CLIP cuts the abbreviation without adding an ellipsis when space runs out.
	 */
	private Label buildGenderLabel() {
		Label label = buildLabel(null, "patient-suggestion");
		label.setTextOverrun(OverrunStyle.CLIP);
		return label;
	}

	/**
	 * A null maxWidth leaves the label's default maximum width untouched.
	 */
	private Label buildLabel(final Double maxWidth, final String styleClass) {
		Label label = new Label();
		if (maxWidth != null) {
			label.setMaxWidth(maxWidth);
		}
		label.getStyleClass().add(styleClass);
		return label;
	}

	/**
	 * Name, gender, birth date and address are copied as plain text, so later edits to those
	 * person fields show only after setPerson is called again.
	 */
	private void bindProperties(FXPerson person) {
		
		patientNameLabel.setText(person.getLastName() + " " + person.getFirstName());

		Gender gender = person.getGender();
		// Any value other than MALE or FEMALE, null included, falls through to the unknown
		// abbreviation.
		if (gender == Gender.MALE) {
			patientGenderLabel.setText(" ("+ I18NUtility.getMessage("gender.abbrev.male") +")");
		}
		else if (gender == Gender.FEMALE) {
			patientGenderLabel.setText(" ("+ I18NUtility.getMessage("gender.abbrev.female") +")");
		}
		else {
			patientGenderLabel.setText(" ("+ I18NUtility.getMessage("gender.abbrev.unknown") +")");
		}
		

		LocalDate birthDate = person.getBirthDate();
		// Without a birth date the label keeps the empty text that unbindProperties left; the age
		// text also takes the death date into account.
		if (birthDate != null) {
	        patientBirthDateLabel.setText(DateTimeUtils.formatDate(birthDate, person.getBirthDateMask()) + " - " + DateTimeUtils.getAgeFormat(birthDate, person.getDeathDate(), context.getUserLanguage()));
		}

		patientInssLabel.textProperty().bind(SyncProperties.sync(person.inssProperty()));

		// The binding recomputes the image whenever the person's photo property changes. The
		// requested width is 5.25 em, and a height of 0 with preserveRatio lets the height follow
		// the photo's aspect ratio.
		patientPhoto.imageProperty().bind(new ObjectBinding<Image>() {
			{
				bind(SyncProperties.sync(person.photoProperty()));
			}
			
			@Override
			protected Image computeValue() {
				byte[] photoBytes = person.getPhoto();
				if (photoBytes != null) {
					ByteArrayInputStream bis = new ByteArrayInputStream(photoBytes);
					Image image = new Image(bis, FXTools.scaleEmsToScreen(5.25), 0, true, true);
					// an image that failed to load has no width; fall back to the placeholder
					if (image.getWidth() > 0) {
						return image;
					}
				}
				// Missing bytes and undecodable bytes both end here with the bundled placeholder,
				// scaled the same way as a real photo.
				return new Image(FXTools.getResource("/images/person.png"), FXTools.scaleEmsToScreen(5.25), 0, true, true);
			}
		});

		// Only the single address returned by getLatestDomicileAddress is shown; a null result
		// hides the address and phone lines.
		bindAddressProperties(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
		
	}
	
	private void bindAddressProperties(final FXAddress address) {
		
		// When zipCity is set, its city and zip overwrite municipality and zip on the FXAddress
		// object itself before the labels read them.
		if (address != null) {
			if (address.getZipCity() != null) {
				address.setMunicipality(address.getZipCity().getCity());
				address.setZip(address.getZipCity().getZip());
			}

			patientAddressStreetLabel.setText(address.getStreet());
			patientAddressStreetLabel.setVisible(true);
			patientAddressNumLabel.setText(address.getNumber() + " " + address.getBox());
			patientAddressNumLabel.setVisible(true);
			patientAddressCityLabel.setText(address.getZip() + " " + address.getMunicipality());
			patientAddressCityLabel.setVisible(true);

			// Priority is cell phone, then fixed number, then email; the line is hidden when all
			// three are empty.
			if (StringUtils.isNotEmpty(address.getCellPhoneNumber())) {
				patientPhoneLabel.setText(formatPhoneNumber(address.getCellPhoneNumber()));
			} else if (StringUtils.isNotEmpty(address.getFixedNumber())) {
				patientPhoneLabel.setText(formatPhoneNumber(address.getFixedNumber()));
			} else {
				patientPhoneLabel.setText(address.getEmail());
			}
			
			patientPhoneLabel.setVisible(StringUtils.isNotEmpty(patientPhoneLabel.getText()));
		} else {
			patientAddressStreetLabel.setVisible(false);
			patientAddressNumLabel.setVisible(false);
			patientAddressCityLabel.setVisible(false);
			patientPhoneLabel.setVisible(false);
		}
		
	}
	
	/**
	 * Only input of exactly 10 characters is regrouped, e.g. "0471234567" becomes "0471 23 45 67";
	 * null and other lengths are returned unchanged.
	 */
	private String formatPhoneNumber(final String phoneNo) {
		String formattedPhoneNo = phoneNo;

		if (phoneNo != null
				&& !phoneNo.isEmpty()
				&& phoneNo.length() == 10) {
			// xxxx xx xx xx
			formattedPhoneNo = phoneNo.substring(0, 4) + " " + phoneNo.substring(4, 6) + " " + phoneNo.substring(6, 8) + " " + phoneNo.substring(8);
		}

		return formattedPhoneNo;
	}

	/**
	 * Visibility is not reset here, because bindAddressProperties sets it again on every bind.
	 */
	private void unbindProperties() {
		patientNameLabel.setText("");
		patientGenderLabel.setText("");
		patientBirthDateLabel.setText("");

		patientAddressStreetLabel.setText("");
		patientAddressNumLabel.setText("");
		patientAddressCityLabel.setText("");
		patientPhoneLabel.setText("");

		patientInssLabel.textProperty().unbind();
		patientInssLabel.setText("");
		
		patientPhoto.imageProperty().unbind();
		patientPhoto.setImage(null);
	}

}
