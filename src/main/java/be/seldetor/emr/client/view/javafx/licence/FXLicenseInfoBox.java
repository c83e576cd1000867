/*
 * Shows three stacked text lines: permanent licences, users who need no licence, and temporary
 * licences. The wording comes from FXLicenseUtility; this box only places the lines and passes
 * along the context, licence numbers and user counts it receives. setLicenseNumbers fills the
 * first and last lines and setUserNumbers fills the middle one. Either can be called again to
 * replace its text.
 */
package be.seldetor.emr.client.view.javafx.licence;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXLicenseUtility;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.javafx.util.FXConstants;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Container for license number labels.
 */
public class FXLicenseInfoBox extends HBox {

    /**
     * Kept only to pass to FXLicenseUtility when building the permanent licence text.
     */
    private final LocalContext context;
    private Label temporaryLicensesLabel;
    private Label noLicenseNeededLabel;
    private Label permanentLicensesLabel;

    public FXLicenseInfoBox(final LocalContext context) {
        this.context = context;
        setMaxHeight(FXConstants.PIXELS_70);
        setPadding(new Insets(0.0d, 0.0d, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        // The getters run here, so all three labels exist from construction on, spaced 12 px
        // apart, and later getter calls return these same instances.
        final VBox box = new VBox(12.0d, getPermanentLicensesLabel(), getNoLicenseNeededLabel(), getTemporaryLicensesLabel());
        getChildren().add(box);
    }

    public void setLicenseNumbers(final FXLicenseNumbers licenseNumbers) {
        getPermanentLicensesLabel().setText(FXLicenseUtility.buildPermanentLicensesText(context, licenseNumbers));
        // licenseNumbers must not be null, because it is dereferenced directly here to get the
        // temporary total.
        getTemporaryLicensesLabel().setText(FXLicenseUtility.buildTemporaryLicenseText(licenseNumbers.getTotalNumberOfTemporaryLicenses()));
    }

    public void setUserNumbers(final long nbOfAssistants, final long nbOfMedicalAssistants, final long nbOfVolunteers) {
        // The three counts are passed through unchanged, and the utility builds the whole middle
        // line from them.
        getNoLicenseNeededLabel().setText(FXLicenseUtility.buildUserNumbersText(nbOfAssistants, nbOfMedicalAssistants, nbOfVolunteers));
    }

    private Label getPermanentLicensesLabel() {
        if (permanentLicensesLabel == null) {
            permanentLicensesLabel = new Label();
            permanentLicensesLabel.setAlignment(Pos.TOP_LEFT);
        }

        return permanentLicensesLabel;
    }

    private Label getNoLicenseNeededLabel() {
        if (noLicenseNeededLabel == null) {
            noLicenseNeededLabel = new Label();
            noLicenseNeededLabel.setAlignment(Pos.TOP_LEFT);
        }

        return noLicenseNeededLabel;
    }

    private Label getTemporaryLicensesLabel() {
        if (temporaryLicensesLabel == null) {
            temporaryLicensesLabel = new Label();
            temporaryLicensesLabel.setAlignment(Pos.TOP_LEFT);
        }

        return temporaryLicensesLabel;
    }
}
