/*
 * Builds a JavaFX tooltip with a patient summary: name, gender, birth date with age, address,
 * INSS, a phone number or email, and a photo. The labels and image view are created once in the
 * constructor and laid out by buildContent. setModel then binds them to the properties of one
 * patient and address, first unbinding whatever they showed before, so the tooltip follows later
 * edits of that data. Every source property is passed through sync before it becomes a binding
 * dependency. hide calls setModel(null, null), so no bindings stay attached while the tooltip is
 * closed.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * FXAgendaWaitingRoomTooltip is a specific tooltip for FXAgenda Waiting room.
 * It is used to have more flexibility than :
 * Tooltip patientTooltip = new Tooltip(patient.getName());
 * patientTooltip.setGraphic(label);
 */
public class FXAgendaWaitingRoomTooltip extends Tooltip {

    /**
     * These labels are reused for every patient; their text is bound, not set, so calling setText
     * on one while it is bound would throw.
     */
    private final Label patientNameLabel;
    private final Label patientGenderLabel;
    private final Label patientBirthDateLabel;
    private final Label patientAddressStreetLabel;
    private final Label patientAddressStreetNumLabel;
    private final Label patientInssLabel;
    private final Label patientAddressCityLabel;
    private final Label patientPhoneLabel;
    private final ImageView patientPhoto;

    /**
     * Read only when the age text is built, to pass the user's language.
     */
    private final Context lcontext;

    public FXAgendaWaitingRoomTooltip(final Context context) {

        lcontext = context;
        // Auto-fix keeps the popup on screen; since auto-hiding events are not consumed, the click
        // that closes the tooltip still reaches the node under it.
        setAutoFix(true);
        setAutoHide(true);
        setHideOnEscape(true);
        setConsumeAutoHidingEvents(false);

        // Style classes come from the stylesheet; the name label is capped at 200 px so a long
        // name does not widen the first row.
        patientNameLabel = buildLabel("patient-summary");
        patientNameLabel.setMaxWidth(FXConstants.PIXELS_200);
        patientGenderLabel = buildLabel("patient-summary-smallbold");
        // CLIP cuts a squeezed gender suffix instead of replacing its end with an ellipsis.
        patientGenderLabel.setTextOverrun(OverrunStyle.CLIP);

        patientBirthDateLabel = buildLabel("patient-summary-smalltext");
        patientAddressStreetLabel = buildLabel("patient-summary-smalltext");
        patientAddressStreetLabel.setMaxWidth(FXConstants.PIXELS_130);
        patientAddressStreetNumLabel = buildLabel("patient-summary-smalltext");
        patientAddressStreetNumLabel.setMinWidth(FXConstants.PIXELS_45);
        patientInssLabel = buildLabel("patient-summary-smalltext");
        patientAddressCityLabel = buildLabel("patient-summary-smalltext");
        patientPhoneLabel = buildLabel("patient-summary-smalltext");

        patientPhoto = new ImageView();
        // buildContent is protected and runs inside this constructor, so an override runs before
        // any subclass fields are set; it can rely only on the fields assigned above.
        setGraphic(buildContent());

    }

    /*
    * Clears the bindings to the displayed patient before hiding.
    */
    @Override
    public void hide() {
        // After unbinding, the labels keep the text they showed last until the next setModel binds
        // them again.
        setModel(null, null);
        super.hide();
    }

    /**
     * Unbinding first matters because the address labels are rebound only when an address is
     * given; without it they would keep following the previous address. The address is ignored
     * when patient is null, and a non-null patient must return a non-null person.
     */
    public void setModel(final FXPatient patient, final FXAddress address) {
        unbind();

        if (patient != null) {
            bindProperties(patient.getPerson());
            bindProperties(address);
        }
    }

    /**
     * Create the tooltip content.
     *
     * @return The parent node containing all tooltip content.
     */
    protected Node buildContent() {
        // The GMR label is hidden but still managed, so it keeps its cell and width in the INSS
        // row.
        Label gmrLabel = buildLabel("patient-summary-smalltext", "record-close-button");
        gmrLabel.setText(I18NUtility.getMessage("gmr.title"));
        gmrLabel.setAlignment(Pos.CENTER_RIGHT);

        gmrLabel.setVisible(false);

        GridPane patientGrid = new GridPane();
        patientGrid.setGridLinesVisible(false);
        patientGrid.setAlignment(Pos.CENTER);

        patientGrid.setHgap(FXConstants.PIXELS_10);

        ColumnConstraints patientGridColumnConstraints1 = new ColumnConstraints();
        // The two rows added below both span the two columns, so this 30/70 split does not place
        // them side by side.
        patientGridColumnConstraints1.setPercentWidth(30);
        ColumnConstraints patientGridColumnConstraints2 = new ColumnConstraints();
        patientGridColumnConstraints2.setPercentWidth(70);

        patientGrid.getColumnConstraints().addAll(patientGridColumnConstraints1, patientGridColumnConstraints2);

        HBox firstRow = new HBox(patientNameLabel, patientGenderLabel);
        firstRow.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));

        // Name and gender sit in one HBox spanning both columns, with 5 px below before the
        // details.
        patientGrid.add(firstRow, 0, 0, 2, 1);

        // grid holding the INSS number and the GMR label on one row.
        GridPane gridPane = new GridPane();
        gridPane.setGridLinesVisible(false);
        gridPane.setHgap(FXConstants.PIXELS_1);

        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setValignment(VPos.CENTER);
        gridPane.getRowConstraints().add(rowConstraints);

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHalignment(HPos.LEFT);
        // The INSS column is capped at 150 px; both columns grow, so the right-aligned GMR label
        // is pushed to the row's right edge.
        columnConstraints1.setMaxWidth(FXConstants.PIXELS_150);
        columnConstraints1.setHgrow(Priority.ALWAYS);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHalignment(HPos.RIGHT);
        columnConstraints2.setHgrow(Priority.ALWAYS);
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        gridPane.add(patientInssLabel, 0, 0);
        gridPane.add(gmrLabel, 1, 0);

        HBox hBox = new HBox(FXConstants.PIXELS_10, patientAddressStreetLabel, patientAddressStreetNumLabel);
        VBox details = new VBox(FXConstants.PIXELS_2,
                patientBirthDateLabel, hBox, patientAddressCityLabel, patientPhoneLabel, gridPane);
        details.setPrefWidth(FXConstants.PIXELS_220);
        details.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));

        StackPane patientImagePane = new StackPane(patientPhoto);
        patientImagePane.setAlignment(Pos.TOP_LEFT);

        HBox summaryDetails = new HBox(FXConstants.PIXELS_10, patientImagePane, details);

        // The photo and the details column share one row, spanned over both columns by the next
        // call.
        patientGrid.addRow(1, summaryDetails);
        GridPane.setColumnSpan(summaryDetails, 2);

        StackPane stackPane = new StackPane(patientGrid);
        stackPane.setMaxWidth(FXConstants.PIXELS_275);
        // The outer StackPane carries the tooltip style class and caps the whole content at 275
        // px.
        stackPane.getStyleClass().add("alert-tool-tip");
        return stackPane;
    }

    private Label buildLabel(final String... styleClasses) {
        Label label = new Label();
        label.getStyleClass().addAll(styleClasses);
        return label;
    }

    /**
     * Only a string of exactly ten characters is split as 4-2-2-2, e.g. "0470123456" becomes "0470
     * 12 34 56"; null and every other length come back unchanged.
     */
    private String formatPhoneNumber(final String phoneNo) {
        String formattedphoneNo = phoneNo;
        if ((phoneNo != null) && !phoneNo.isEmpty() && (phoneNo.length() == 10)) {
            formattedphoneNo = phoneNo.substring(0, 4) + " " + phoneNo.substring(4, 6) + " " + phoneNo.substring(6, 8) + " " + phoneNo.substring(8);
        }
        return formattedphoneNo;
    }

    /**
     * Unbinding a property that is not bound has no effect, so this is also correct on the first
     * call.
     */
    private void unbind() {
        patientNameLabel.textProperty().unbind();
        patientGenderLabel.textProperty().unbind();
        patientBirthDateLabel.textProperty().unbind();
        patientAddressStreetLabel.textProperty().unbind();
        patientAddressStreetNumLabel.textProperty().unbind();
        patientInssLabel.textProperty().unbind();
        patientAddressCityLabel.textProperty().unbind();
        patientPhoneLabel.textProperty().unbind();
        patientPhoto.imageProperty().unbind();
    }

    private void bindProperties(final FXPerson person) {
        // The name shows the last name first, then one space and the first name; it is recomputed
        // when either part changes.
        patientNameLabel.textProperty().bind(new StringBinding() {
            {
                bind(sync(person.firstNameProperty()));
                bind(sync(person.lastNameProperty()));
            }

            @Override
            protected String computeValue() {
                return person.getLastName() + " " + person.getFirstName();
            }
        });

        patientGenderLabel.textProperty().bind(new StringBinding() {
            {
                bind(sync(person.genderProperty()));
            }

            @Override
            protected String computeValue() {
                // A null gender is treated as UNKNOWN, and any value other than FEMALE or MALE
                // uses the unknown abbreviation; MALE gives " (" + the male abbreviation + ")".
                StringBuilder genderString = new StringBuilder(" (");
                Gender gender = person.getGender();
                if (gender == null) {
                    gender = Gender.UNKNOWN;
                }
                switch (gender) {
                    case FEMALE:
                        genderString.append(I18NUtility.getMessage("gender.abbrev.female"));
                        break;
                    case MALE:
                        genderString.append(I18NUtility.getMessage("gender.abbrev.male"));
                        break;
                    default:
                        genderString.append(I18NUtility.getMessage("gender.abbrev.unknown"));
                }
                return genderString.append(")").toString();
            }
        });

        patientBirthDateLabel.textProperty().bind(new StringBinding() {
            {
                bind(sync(person.birthDateProperty()));
                // The mask is a dependency so the date is reformatted when it changes; the death
                // date is only read at compute time and does not trigger a refresh.
                bind(sync(person.birthDateMaskProperty()));
            }

            @Override
            protected String computeValue() {
                LocalDate birthDate = person.getBirthDate();
                if (birthDate != null) {
                    String birthDateDate = DateTimeUtils.formatDate(birthDate, person.getBirthDateMask());
                    // The age text comes from the birth date, the death date and the user's
                    // language, and is joined to the date with " - ".
                    String birthDateAge = DateTimeUtils.getAgeFormat(birthDate, person.getDeathDate(), lcontext.getUserLanguage());
                    return birthDateDate + " - " + birthDateAge;
                } else {
                    // Without a birth date the label is empty, even if a mask is set.
                    return "";
                }
            }
        });

        patientInssLabel.textProperty().bind(sync(person.inssProperty()));

        patientPhoto.imageProperty().bind(new ObjectBinding<Image>() {
            {
                bind(sync(person.photoProperty()));
            }

            @Override
            protected Image computeValue() {
                Image image;
                // A null photo goes straight to the default picture below.
                byte[] photobytes = person.getPhoto();
                if (photobytes != null) {
                    ByteArrayInputStream bis = new ByteArrayInputStream(photobytes);
                    // Requested width 63 with height 0 and ratio preserved scales the photo to 63
                    // px wide with matching height; smoothing is on.
                    image = new Image(bis, FXConstants.PIXELS_63, 0, true, true);
                    // Bytes that cannot be decoded give an image of width 0, so they also fall
                    // through to the default picture.
                    if (image.getWidth() > 0) {

                        return image;
                    }
                }
                // no image is available
                image = new Image(FXTools.getResource("/images/person.png"), FXConstants.PIXELS_63, 0, true, true);
                // The default picture is built at the same 63 px width, so the layout does not
                // shift between patients with and without a photo.
                return image;
            }
        });
    }

    private void bindProperties(final FXAddress address) {
        if (address != null) {
            // The passed address is modified here: city and zip are copied from its zip-city into
            // municipality and zip before binding. getZipCity must not return null.
            address.setMunicipality(address.getZipCity().getCity());
            address.setZip(address.getZipCity().getZip());

            patientAddressStreetLabel.textProperty().bind(sync(address.streetProperty()));

            // Nulls become empty text, so number "12" and box "B" give "12 B", while "12" with no
            // box gives "12 " with a trailing space.
            patientAddressStreetNumLabel.textProperty().bind(new StringBinding() {
                {
                    bind(sync(address.numberProperty()));
                    bind(sync(address.boxProperty()));
                }

                @Override
                protected String computeValue() {
                    String box = (address.getBox() == null) ? "" : address.getBox();
                    String number = (address.getNumber() == null) ? "" : address.getNumber();
                    return number + " " + box;
                }
            });

            // Only the municipality triggers a refresh; the zip is read when the value is
            // computed, so a later change to the zip alone is not shown.
            patientAddressCityLabel.textProperty().bind(new StringBinding() {
                {
                    bind(sync(address.municipalityProperty()));
                }

                @Override
                protected String computeValue() {
                    String zip = (address.getZip() == null) ? "" : address.getZip();
                    String mun = (address.getMunicipality() == null) ? "" : address.getMunicipality();
                    return zip + " " + mun;
                }
            });

            patientPhoneLabel.textProperty().bind(new StringBinding() {
                {
                    bind(sync(address.cellPhoneNumberProperty()));
                    bind(sync(address.fixedNumberProperty()));
                    bind(sync(address.emailProperty()));
                }

                @Override
                protected String computeValue() {
                    String dataToDisplay = "";
                    // The cell number wins, then the fixed number, then the email. Both numbers
                    // must be non-null because isEmpty is called on them, and the email is shown
                    // as it is, unformatted.
                    if (!address.getCellPhoneNumber().isEmpty()) {
                        dataToDisplay = formatPhoneNumber(address.getCellPhoneNumber());
                    } else if (!address.getFixedNumber().isEmpty()) {
                        dataToDisplay = formatPhoneNumber(address.getFixedNumber());
                    } else {
                        dataToDisplay = address.getEmail();
                    }
                    return dataToDisplay;
                }
            });
        } else {
            patientAddressStreetLabel.setText("");
            patientAddressStreetNumLabel.setText("");
            patientAddressCityLabel.setText("");
            patientPhoneLabel.setText("");
        }
    }
}
