/*
 * Two tests of FXAbsenceCertificateDetailsPane, each built on a new stage and context with Dutch
 * as the user language. Each loads an FXSickLeave in Dutch for a patient who has a person. The
 * first loads a half-day leave and reads back its day part after setModel. The second loads an
 * empty leave and gives the pane an institution period and a foreign period. It then ticks the
 * other-stay check box, found by its Dutch label, and counts what getSelectedPeriods returns.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveDayPart;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.javafx.controls.FxTestSupport;

import java.util.Date;

import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** A stored half-day certificate opened in the absence certificate form keeps its day part. */
class FXAbsenceCertificateDetailsPaneTest {

    @Test
    void storedDayPartIsKept() throws Exception {
        assertEquals(SickLeaveDayPart.AFTERNOON, FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            // The user language and the leave's language are both NL, so messages looked up for NL
            // match the labels on the form.
            context.setUserLanguage(Language.NL);
            final FXSickLeave sickLeave = new FXSickLeave();
            sickLeave.setLanguage(Language.NL);
            final FXPatient patient = new FXPatient();
            patient.setPerson(new FXPerson());
            sickLeave.setPatient(patient);
            // One Date object is used for both start and end, so the leave covers a single day, as
            // a half-day certificate does.
            final Date day = new Date();
            sickLeave.setDateFrom(day);
            sickLeave.setDateTo(day);
            sickLeave.setDayPart(SickLeaveDayPart.AFTERNOON);
            new FXAbsenceCertificateDetailsPane(stage, context).setModel(sickLeave);
            // The day part is read from the model after setModel, so a pane that overwrote it
            // would fail the assertion.
            return sickLeave.getDayPart();
        }));
    }

    /** A certificate with both an institution stay and a foreign stay sends both periods. */
    @Test
    void institutionAndForeignStayAreBothSent() throws Exception {
        assertEquals(2, FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            context.setUserLanguage(Language.NL);
            final FXSickLeave sickLeave = new FXSickLeave();
            sickLeave.setLanguage(Language.NL);
            final FXPatient patient = new FXPatient();
            patient.setPerson(new FXPerson());
            sickLeave.setPatient(patient);
            final FXAbsenceCertificateDetailsPane pane = new FXAbsenceCertificateDetailsPane(stage, context);
            // The model is set before the periods, the same order as in the first test's setup.
            pane.setModel(sickLeave);
            final FXPeriod institution = new FXPeriod();
            // The institution period has type STAY, address type INSTITUTE, an institution and an
            // action date.
            institution.setType(PeriodType.STAY);
            institution.setAddressType(AddressType.INSTITUTE);
            institution.setInstitution(new FXInstitution());
            institution.setActionDate(new Date());
            pane.setInstitutionPeriod(institution);
            final FXPeriod foreign = new FXPeriod();
            foreign.setType(PeriodType.OTHER);
            // The reason text is looked up for NL, the same language as the leave.
            foreign.setReasonValue(I18NUtility.getMessageForLanguage("periods.new.foreign.reason", Language.NL));
            foreign.setActionDate(new Date());
            foreign.setDateTo(new Date());
            pane.setForeignPeriod(foreign);
            // The check box is matched by its localized text; if no box has this text, none is
            // ticked and the count comes out lower than 2.
            final String otherStay = I18NUtility.getMessageForLanguage("documents.absencecertificate.periodstay.otherstay", Language.NL);
            pane.getContent().lookupAll(".check-box").stream().map(CheckBox.class::cast)
                    .filter(box -> otherStay.equals(box.getText())).forEach(box -> box.setSelected(true));
            // The expected count of 2 is the institution period plus the foreign period.
            return pane.getSelectedPeriods().size();
        }));
    }
}
