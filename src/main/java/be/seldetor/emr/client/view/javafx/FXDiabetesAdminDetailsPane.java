/*
 * Shows the administrative dates of a care approach in a three-row grid: a GMR start date and a
 * care-path start and end date. setModel binds each calendar both ways to a date property, the GMR
 * date from the contact person and the two care-path dates from the health approach, releasing any
 * earlier binding first. configureLabels sets the care-path row captions for a care approach type
 * and language, and hideCalendarPopups closes any open date pickers. Controls are created lazily
 * and cached, so rebinding never recreates them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class FXDiabetesAdminDetailsPane extends FXDiabetesPartLayout {

    private final Context context;
    private final GridPane layout;

    private FXContactPerson gmrContactPersonModel;
    private FXHealthApproach healthApproachModel;

    private Label gmrStartLabel;
    private FXCalendar gmrStartDate;

    private FXCalendar carePathDiabetesStartDate;
    private FXCalendar carePathDiabetesEndDate;
    
    private Label carePathStartLbl;
    private Label carePathEndLbl;

    public FXDiabetesAdminDetailsPane(final Context context) {
        this.context = context;
        // The grid must be set as content before configureLayout adds rows to it.
        this.layout = buildContentGrid();

        setContent(this.layout);

        configureLayout();
    }

    /**
     * Each model is swapped independently, and either may be null. A null model leaves its
     * calendars unbound, keeping whatever value they last showed.
     */
    public void setModel(final FXHealthApproach healthApproach, final FXContactPerson gmrContactPerson) {
        if (gmrContactPersonModel != null) getGMRStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(gmrContactPersonModel.actionDateProperty()));
        this.gmrContactPersonModel = gmrContactPerson;
        if (gmrContactPersonModel != null) getGMRStartDate().valueProperty().bindBidirectional(SyncProperties.sync(gmrContactPersonModel.actionDateProperty()));

        if (healthApproachModel != null) {
            getCarePathDiabetesStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(healthApproachModel.actionDateProperty()));
            getCarePathDiabetesEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(healthApproachModel.endDateProperty()));
        }
        this.healthApproachModel = healthApproach;
        if (healthApproachModel != null) {
            getCarePathDiabetesStartDate().valueProperty().bindBidirectional(SyncProperties.sync(healthApproachModel.actionDateProperty()));
            getCarePathDiabetesEndDate().valueProperty().bindBidirectional(SyncProperties.sync(healthApproachModel.endDateProperty()));
        }
    }

    public void hideCalendarPopups() {
        getGMRStartDate().hidePopup();
        getCarePathDiabetesEndDate().hidePopup();
        getCarePathDiabetesStartDate().hidePopup();
    }

    public void configureLabels(final CareApproachType type, final Language language) {
        // CAREPLAN_CKD gets its own captions; every other type falls back to the diabetes
        // captions.
        switch (type) {
        case CAREPLAN_CKD:
            getCarePathStartLbl().setText(I18NUtility.getMessageForLanguage("careapproach.carepathckd.administrativedetails.carepathstart", language));
            getCarePathEndLbl().setText(I18NUtility.getMessageForLanguage("careapproach.carepathckd.administrativedetails.carepathend", language));
            break;
        default:
            getCarePathStartLbl().setText(I18NUtility.getMessageForLanguage("careapproach.carepathdiabetes.administrativedetails.carepathstart", language));
            getCarePathEndLbl().setText(I18NUtility.getMessageForLanguage("careapproach.carepathdiabetes.administrativedetails.carepathend", language));
        }
    }

    private void configureLayout() {
        int row = 0;
        // Rows are filled top to bottom at indices 0, 1 and 2; only the two care-path calendars
        // are wrapped in a FormFieldContainer.
        layout.addRow(row++, getGMRStartLabel(), getGMRStartDate());

        layout.addRow(row++, getCarePathStartLbl(), new FormFieldContainer(getCarePathDiabetesStartDate()));
        layout.addRow(row++, getCarePathEndLbl(), new FormFieldContainer(getCarePathDiabetesEndDate()));
    }

    private Label getGMRStartLabel() {
        if (gmrStartLabel == null) {
            // Translated through the decorator using the record language property, unlike the
            // care-path labels, which stay blank until configureLabels sets them.
            gmrStartLabel = I18NControlDecorator.I18N(new Label(), "careapproach.carepathdiabetes.administrativedetails.gmrstart", recordLanguageProperty());
        }

        return gmrStartLabel;
    }

    private FXCalendar getGMRStartDate() {
        if (gmrStartDate == null) {
            gmrStartDate = buildDateField();
        }

        return gmrStartDate;
    }

    private FXCalendar getCarePathDiabetesStartDate() {
        if (carePathDiabetesStartDate == null) {
            carePathDiabetesStartDate = buildDateField();
        }

        return carePathDiabetesStartDate;
    }

    private FXCalendar getCarePathDiabetesEndDate() {
        if (carePathDiabetesEndDate == null) {
            carePathDiabetesEndDate = buildDateField();
        }

        return carePathDiabetesEndDate;
    }

    private FXCalendar buildDateField() {
        // Each call returns a new calendar; the getters cache the result so each date field is
        // built only once.
        FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(120.0D), context, recordLanguageProperty());
        date.setMinHeight(FXConstants.PIXELS_22);
        date.getStyleClass().add("diabetes-field");

        return date;
    }

    private Label getCarePathStartLbl() {
        if (carePathStartLbl == null) {
            carePathStartLbl = new Label();
        }

        return carePathStartLbl;
    }

    private Label getCarePathEndLbl() {
        if (carePathEndLbl == null) {
            carePathEndLbl = new Label();
        }

        return carePathEndLbl;
    }
}
