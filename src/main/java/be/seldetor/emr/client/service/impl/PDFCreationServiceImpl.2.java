/*
 * Turns lists of patient-record entries (risks, letters, treatments, medications, episodes, health
 * approaches, planned items, parameters, periods and contact items) into overview files for one
 * patient. Every public method follows the same path. It looks up the patient's record language
 * through the shared context and creates a print-data object for that patient. It fills that
 * object with status images and translated headings and labels, then converts each input entry
 * into one row object. Finally it passes the print data and an entry-specific stylesheet path to
 * buildAndReturnFile and returns that call's file. Most rows are filled by a visitor that the
 * entry accepts, while medications, parameters and contact items are mapped inline. The only state
 * the methods share is the injected context.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.impl.printing.ContactOverviewData;
import be.seldetor.emr.client.service.impl.printing.ContactOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.EpisodeOverviewData;
import be.seldetor.emr.client.service.impl.printing.EpisodeOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.EpisodeOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.HealthApproachOverviewData;
import be.seldetor.emr.client.service.impl.printing.HealthApproachOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.HealthApproachOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LetterOverviewData;
import be.seldetor.emr.client.service.impl.printing.LetterOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.LetterOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.MedicationOverviewData;
import be.seldetor.emr.client.service.impl.printing.MedicationOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ParameterOverviewData;
import be.seldetor.emr.client.service.impl.printing.ParameterOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.PeriodOverviewData;
import be.seldetor.emr.client.service.impl.printing.PeriodOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.PeriodOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.PlannedItemOverviewData;
import be.seldetor.emr.client.service.impl.printing.PlannedItemOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.PlannedItemOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.RiskOverviewData;
import be.seldetor.emr.client.service.impl.printing.RiskOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.RiskOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.TreatmentOverviewData;
import be.seldetor.emr.client.service.impl.printing.TreatmentOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.TreatmentOverviewPrintData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.util.FXTools;
import com.google.inject.Singleton;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Guice hands out one shared instance, so all per-call data is kept in locals; concurrent calls
 * share only the context field and never each other's print data or rows.
 */
@Singleton
public class PDFCreationServiceImpl implements PDFCreationService {

    /**
     * Supplies the per-patient context; every method reads the record language from it, and that
     * language decides all printed labels and, for parameters, which description text is used.
     */
    private final LocalContext context;

    /**
     * Builds the risk overview, pairing each of the four risk categories (allergy, medical
     * intolerance, social/profession, family history) with a dot image and a translated label.
     */
    @Override
    public File createRisks(final List<FXRisk> risks, final FXPatient patient) throws Exception {
        // Resolved before anything else because every label below is looked up in this language;
        // if the lookup throws, the exception leaves the method before any print data is filled.
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        final RiskOverviewPrintData printData = new RiskOverviewPrintData(patient);

        printData.setAllergyImage(FXTools.getResource("/images/reddot.fw.png"));
        printData.setMedicalIntoleranceImage(FXTools.getResource("/images/pinkdot.fw.png"));
        printData.setSocialProfessionImage(FXTools.getResource("/images/yellowdot.fw.png"));
        printData.setFamilyHistoryImage(FXTools.getResource("/images/purpledot.png"));

        printData.setAllergyLabel(I18NUtility.getMessageForLanguage("risks.overview.allergy", recordLanguage));
        printData.setMedicalIntoleranceLabel(I18NUtility.getMessageForLanguage("risks.overviewmedicationintolerance", recordLanguage));
        printData.setSocialProfessionLabel(I18NUtility.getMessageForLanguage("risks.overview.socialprofession", recordLanguage));
        printData.setFamilyHistoryLabel(I18NUtility.getMessageForLanguage("risks.overview.familyhistory", recordLanguage));

        printData.setTitleLabel(I18NUtility.getMessageForLanguage("risks.overview.title", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("risks.overview.date", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("risks.overview.author", recordLanguage));

        // A fresh row object is created for each risk and filled by a visitor the risk accepts, so
        // no row is shared between risks. Rows keep the input order, and an empty list still
        // reaches buildAndReturnFile, with no rows.
        final List<RiskOverviewData> riskDatas = new ArrayList<>();
        RiskOverviewData riskData = null;
        for (FXRisk risk : risks) {
            riskData = new RiskOverviewData();
            risk.accept(new RiskOverviewDataVisitor(riskData));
            riskDatas.add(riskData);
        }

        // Rows are attached only after all images and labels are set. The print data then goes
        // with the risk stylesheet path to buildAndReturnFile, and its exceptions propagate
        // through the throws clause.
        printData.setValues(riskDatas);
        return buildAndReturnFile(printData, "/xsl/riskoverview.xsl");
    }

    /**
     * Builds the letter overview; incoming, outgoing and draft letters each get their own dot
     * image and label, and the draft label is read from the "letters.saved" key.
     */
    @Override
    public File createLetters(final List<FXDocumentOverviewData> documentOverviewDatas, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        final LetterOverviewPrintData printData = new LetterOverviewPrintData(patient);
        printData.setIncomingImage(FXTools.getResource("/images/orangedot.png"));
        printData.setOutgoingImage(FXTools.getResource("/images/greendot.png"));
        printData.setDraftImage(FXTools.getResource("/images/purpledot.png"));

        printData.setIncomingLabel(I18NUtility.getMessageForLanguage("letters.incoming", recordLanguage));
        printData.setOutgoingLabel(I18NUtility.getMessageForLanguage("letters.outgoing", recordLanguage));
        printData.setDraftLabel(I18NUtility.getMessageForLanguage("letters.saved", recordLanguage));

        // Column headings for subject, the combined to/from party and date, all in the record
        // language.
        printData.setSubjectLabel(I18NUtility.getMessageForLanguage("letters.overview.subject", recordLanguage));
        printData.setToFromLabel(I18NUtility.getMessageForLanguage("letters.overview.tofrom", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("letters.overview.date", recordLanguage));

        // Each document fills its own new row through the letter visitor, and rows are appended in
        // input order.
        final List<LetterOverviewData> letterDatas = new ArrayList<>();
        LetterOverviewData letterData = null;
        for (FXDocumentOverviewData document : documentOverviewDatas) {
            letterData = new LetterOverviewData();
            document.accept(new LetterOverviewDataVisitor(letterData));
            letterDatas.add(letterData);
        }

        // Same final step as the other overviews, here with the letter stylesheet path.
        printData.setValues(letterDatas);
        return buildAndReturnFile(printData, "/xsl/letteroverview.xsl");
    }

    /**
     * Builds the treatment overview with only title, date and author headings and no status
     * images. The print data is created before the language is resolved, which is harmless because
     * neither step depends on the other.
     */
    @Override
    public File createTreatments(final List<FXTreatment> treatments, final FXPatient patient) throws Exception {
        final TreatmentOverviewPrintData printData = new TreatmentOverviewPrintData(patient);

        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        printData.setTitleLabel(I18NUtility.getMessageForLanguage("treatments.overview.title", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("treatments.overview.date", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("treatments.overview.author", recordLanguage));

        // A new row per treatment is filled by the treatment visitor and appended in input order;
        // an empty list gives a print data object with no rows.
        final List<TreatmentOverviewData> treatmentDatas = new ArrayList<>();
        TreatmentOverviewData treatmentData = null;
        for (FXTreatment treatment : treatments) {
            treatmentData = new TreatmentOverviewData();
            treatment.accept(new TreatmentOverviewDataVisitor(treatmentData));
            treatmentDatas.add(treatmentData);
        }

        printData.setValues(treatmentDatas);
        return buildAndReturnFile(printData, "/xsl/treatmentoverview.xsl");
    }

    /**
     * Builds the medication overview inline, without a visitor. Unlike the other methods it
     * accepts any Collection, so row order is whatever that collection's iterator yields.
     */
    @Override
    public File createMedications(final Collection<FXMedicationEntry> medications, final FXPatient patient) throws Exception {
        final MedicationOverviewPrintData printData = new MedicationOverviewPrintData(patient);

        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        // These images must be set before the loop, because each row copies the active or stopped
        // image straight from the print data; setting them later would leave the rows with
        // whatever the getters returned at that point.
        printData.setActiveImage(FXTools.getResource("/images/orangedot.png"));
        printData.setStoppedImage(FXTools.getResource("/images/blackdot.fw.png"));

        // The two legend labels are looked up by enum constant instead of by a message key string.
        printData.setActiveLabel(I18NUtility.getMessageForLanguage(MedicationStatusType.ACTIVE, recordLanguage));
        printData.setStoppedLabel(I18NUtility.getMessageForLanguage(MedicationStatusType.STOPPED, recordLanguage));

        printData.setDateLabel(I18NUtility.getMessageForLanguage("Medication.overview.date", recordLanguage));
        printData.setPosologyLabel(I18NUtility.getMessageForLanguage("Medication.overview.posology", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("Medication.overview.Author", recordLanguage));

        final List<MedicationOverviewData> medicationDatas = new ArrayList<>();
        for (final FXMedicationEntry medication : medications) {
            final MedicationOverviewData medicationData = new MedicationOverviewData();
            // Only an ACTIVE status gives the active image; every other status, including a null
            // status, falls through to the stopped image. An entry with status PASSIVE, for
            // example, prints with the stopped image.
            if (medication.getStatus() == StatusType.ACTIVE) {
                medicationData.setStatus(printData.getActiveImage());
            } else {
                medicationData.setStatus(printData.getStoppedImage());
            }

            // Both dates are read from the entry's medication treatment without a null check, so
            // every entry needs a medication treatment or the loop throws.
            medicationData.setLastActiveStartDate(DateTimeUtils.toEuropeanDate(medication.getMedicationTreatment().getStartDate(), null));
            medicationData.setLastActiveEndDate(DateTimeUtils.toEuropeanDate(medication.getMedicationTreatment().getEndDate(), null));
            // The row title is the entry's free text content as stored, not a translated or
            // composed name.
            medicationData.setTitle(medication.getFreeTextContent());
            medicationDatas.add(medicationData);
        }

        printData.setValues(medicationDatas);
        return buildAndReturnFile(printData, "/xsl/medicationoverview.xsl");
    }

    /**
     * Builds the episode overview with four statuses (active, passive, not relevant, not present),
     * each given an image and a label translated from the matching StatusType constant.
     */
    @Override
    public File createEpisodes(final List<FXEpisode> episodes, final FXPatient patient) throws Exception {
        final EpisodeOverviewPrintData printData = new EpisodeOverviewPrintData(patient);
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        printData.setActiveImage(FXTools.getResource("/images/episodes_active.png"));
        printData.setPassiveImage(FXTools.getResource("/images/episodes_passiverelevant.png"));
        printData.setNotRelevantImage(FXTools.getResource("/images/episodes_passivenotrelevant.png"));
        printData.setNotPresentImage(FXTools.getResource("/images/episodes_notpresent.png"));

        printData.setActiveLabel(I18NUtility.getMessageForLanguage(StatusType.ACTIVE, recordLanguage));
        printData.setPassiveLabel(I18NUtility.getMessageForLanguage(StatusType.PASSIVE, recordLanguage));
        printData.setNotRelevantLabel(I18NUtility.getMessageForLanguage(StatusType.NOT_RELEVANT, recordLanguage));
        printData.setNotPresentLabel(I18NUtility.getMessageForLanguage(StatusType.NOT_PRESENT, recordLanguage));

        // Headings for title, ICPC code and start date.
        printData.setTitleLabel(I18NUtility.getMessageForLanguage("Medical.episode.overview.title", recordLanguage));
        printData.setIcpcLabel(I18NUtility.getMessageForLanguage("Medical.episode.overview.ICPC", recordLanguage));
        printData.setStartDateLabel(I18NUtility.getMessageForLanguage("Medical.episode.overview.startdate", recordLanguage));

        final List<EpisodeOverviewData> episodeDatas = new ArrayList<>();
        EpisodeOverviewData episodeData = null;
        // Each episode fills its own new row through the episode visitor, in input order.
        for (FXEpisode episode : episodes) {
            episodeData = new EpisodeOverviewData();
            episode.accept(new EpisodeOverviewDataVisitor(episodeData));
            episodeDatas.add(episodeData);
        }
        printData.setValues(episodeDatas);
        // Same final step, with the episode stylesheet path.
        return buildAndReturnFile(printData, "/xsl/episodeoverview.xsl");
    }

    /**
     * Builds the health-approach overview. It reuses the first three episode status images and
     * StatusType labels, but has no not-present status.
     */
    @Override
    public File createHealthApproaches(final List<FXHealthApproach> healthApproaches, final FXPatient patient) throws Exception {
        final HealthApproachOverviewPrintData printData = new HealthApproachOverviewPrintData(patient);
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        printData.setActiveImage(FXTools.getResource("/images/episodes_active.png"));
        printData.setPassiveImage(FXTools.getResource("/images/episodes_passiverelevant.png"));
        printData.setNotRelevantImage(FXTools.getResource("/images/episodes_passivenotrelevant.png"));

        printData.setActiveLabel(I18NUtility.getMessageForLanguage(StatusType.ACTIVE, recordLanguage));
        printData.setPassiveLabel(I18NUtility.getMessageForLanguage(StatusType.PASSIVE, recordLanguage));
        printData.setNotRelevantLabel(I18NUtility.getMessageForLanguage(StatusType.NOT_RELEVANT, recordLanguage));

        printData.setTitleLabel(I18NUtility.getMessageForLanguage("careapproach.overview.title", recordLanguage));
        printData.setStartDateLabel(I18NUtility.getMessageForLanguage("careapproach.overview.startdate", recordLanguage));
        printData.setEndDateLabel(I18NUtility.getMessageForLanguage("careapproach.overview.enddate", recordLanguage));
        // The translated promoter heading is stored through setPromoter, next to the start and end
        // date headings.
        printData.setPromoter(I18NUtility.getMessageForLanguage("careapproach.overview.Promotor", recordLanguage));

        final List<HealthApproachOverviewData> healthApproachDatas = new ArrayList<>();
        HealthApproachOverviewData healthApproachData = null;
        // One row per health approach, filled by its visitor and kept in input order.
        for (FXHealthApproach healthApproach : healthApproaches) {
            healthApproachData = new HealthApproachOverviewData();
            healthApproach.accept(new HealthApproachOverviewDataVisitor(healthApproachData));
            healthApproachDatas.add(healthApproachData);
        }
        printData.setValues(healthApproachDatas);
        return buildAndReturnFile(printData, "/xsl/healthapproachoverview.xsl");
    }

    /**
     * Builds the planned-item overview with seven lifecycle states, each paired with a dot image
     * and a label produced by getStatusLifecycleText for the matching StatusLifecycleType.
     */
    @Override
    public File createPlannedItems(final List<FXPlannedItem> plannedItems, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        final PlannedItemOverviewPrintData printData = new PlannedItemOverviewPrintData(patient);
        printData.setPrescribedImage(FXTools.getResource("/images/darkbluedot.fw.png"));
        printData.setRefusedImage(FXTools.getResource("/images/reddot.fw.png"));
        printData.setCancelledImage(FXTools.getResource("/images/greydot.fw.png"));
        printData.setCompletedImage(FXTools.getResource("/images/bluedot.fw.png"));
        printData.setPostponedImage(FXTools.getResource("/images/purpledot.png"));
        printData.setPlannedImage(FXTools.getResource("/images/orangedot.png"));
        printData.setInProgressImage(FXTools.getResource("/images/yellowdot.fw.png"));

        // Each legend label is built from its lifecycle constant and the record language rather
        // than from a fixed message key.
        printData.setPrescribedLabel(getStatusLifecycleText(StatusLifecycleType.PRESCRIBED, recordLanguage));
        printData.setRefusedLabel(getStatusLifecycleText(StatusLifecycleType.REFUSED, recordLanguage));
        printData.setCancelledLabel(getStatusLifecycleText(StatusLifecycleType.CANCELLED, recordLanguage));
        printData.setCompletedLabel(getStatusLifecycleText(StatusLifecycleType.COMPLETED, recordLanguage));
        printData.setPostponedLabel(getStatusLifecycleText(StatusLifecycleType.POSTPONED, recordLanguage));
        printData.setPlannedLabel(getStatusLifecycleText(StatusLifecycleType.PLANNED, recordLanguage));
        // The in-progress legend entry takes its text from the PENDING lifecycle value, so the
        // printed label is whatever PENDING yields.
        printData.setInProgressLabel(getStatusLifecycleText(StatusLifecycleType.PENDING, recordLanguage));

        // Headings for title, item type and planned date.
        printData.setTitleLabel(I18NUtility.getMessageForLanguage("planning.overview.title", recordLanguage));
        printData.setTypeLabel(I18NUtility.getMessageForLanguage("planning.overview.type", recordLanguage));
        printData.setPlannedDateLabel(I18NUtility.getMessageForLanguage("planning.overview.planneddate", recordLanguage));

        // Rows are filled by the planned-item visitor, one per item, in input order.
        final List<PlannedItemOverviewData> plannedItemDataList = new ArrayList<>();
        PlannedItemOverviewData plannedItemData = null;
        for (FXPlannedItem plannedItem : plannedItems) {
            plannedItemData = new PlannedItemOverviewData();
            plannedItem.accept(new PlannedItemOverviewDataVisitor(plannedItemData));
            plannedItemDataList.add(plannedItemData);
        }

        printData.setValues(plannedItemDataList);
        return buildAndReturnFile(printData, "/xsl/planneditemoverview.xsl");
    }

    /**
     * Builds the parameter overview inline, with parameter, date and author headings and no status
     * images.
     */
    @Override
    public File createParameters(final List<FXParametersDetailData> parameters, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        final ParameterOverviewPrintData printData = new ParameterOverviewPrintData(patient);
        printData.setParameterLabel(I18NUtility.getMessageForLanguage("parameters.overview.parameter", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("parameters.overview.date", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("parameters.overview.author", recordLanguage));

        final List<ParameterOverviewData> plannedItemDataList = new ArrayList<>();
        ParameterOverviewData parameterData = null;
        // Each detail entry is mapped by hand into a new row; rows keep the input order.
        for (FXParametersDetailData detailData: parameters) {
            parameterData = new ParameterOverviewData();
            // The author text comes from getAuthor applied to the entry's author, a different
            // helper from the buildAuthorString used for contact items.
            parameterData.setAuthor(getAuthor(detailData.getAuthor()));
            // The date is formatted with the entry's own mask, so rows in one overview can print
            // their dates in different formats.
            parameterData.setDate(DateTimeUtils.getFormattedDate(detailData.getDate(), detailData.getDateMask()));
            // Only French records get the French description; every other record language, Dutch
            // included, prints the Dutch description.
            parameterData.setTitle(recordLanguage == Language.FR ? detailData.getDescriptionFR() : detailData.getDescriptionNL());
            plannedItemDataList.add(parameterData);
        }

        printData.setValues(plannedItemDataList);
        // Same final step, with the parameter stylesheet path.
        return buildAndReturnFile(printData, "/xsl/parameteroverview.xsl");
    }

    /**
     * Builds the period overview with three categories (disability, institute stay, other), each
     * with a dot image and a label, plus reason, start date and end date headings.
     */
    @Override
    public File createPeriods(final List<FXPeriod> periods, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        final PeriodOverviewPrintData printData = new PeriodOverviewPrintData(patient);
        printData.setDisabilityImage(FXTools.getResource("/images/darkgreendot.fw.png"));
        printData.setInstituteStayImage(FXTools.getResource("/images/yellowdot.fw.png"));
        printData.setOtherImage(FXTools.getResource("/images/purpledot.png"));

        printData.setDisabilityLabel(I18NUtility.getMessageForLanguage("periods.overview.disability", recordLanguage));
        printData.setInstituteStayLabel(I18NUtility.getMessageForLanguage("periods.overview.institutestay.stay", recordLanguage));
        printData.setOtherLabel(I18NUtility.getMessageForLanguage("periods.overview.other", recordLanguage));
        printData.setReasonLabel(I18NUtility.getMessageForLanguage("periods.overview.reason", recordLanguage));
        printData.setStartDateLabel(I18NUtility.getMessageForLanguage("periods.overview.startdate", recordLanguage));
        printData.setEndDateLabel(I18NUtility.getMessageForLanguage("periods.overview.enddate", recordLanguage));

        final List<PeriodOverviewData> periodDataList = new ArrayList<>();
        PeriodOverviewData periodData = null;
        // Each period fills its own new row through the period visitor, in input order.
        for (FXPeriod period : periods) {
            periodData = new PeriodOverviewData();
            period.accept(new PeriodOverviewDataVisitor(periodData));
            periodDataList.add(periodData);
        }

        printData.setValues(periodDataList);
        // Same final step, with the period stylesheet path.
        return buildAndReturnFile(printData, "/xsl/periodoverview.xsl");
    }

    /**
     * Builds the contact overview inline, with type, value, date and author headings and no status
     * images.
     */
    @Override
    public File createContactOverviewItems(final List<FXContactOverviewData> items, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        final ContactOverviewPrintData printData = new ContactOverviewPrintData(patient);
        printData.setTypeLabel(I18NUtility.getMessageForLanguage("contact.overview.type", recordLanguage));
        printData.setValueLabel(I18NUtility.getMessageForLanguage("contact.overview.value", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("contact.overview.date", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("contact.overview.author", recordLanguage));

        final List<ContactOverviewData> contactDatas = new ArrayList<>();
        ContactOverviewData contactData = null;
        for (FXContactOverviewData item: items) {
            contactData = new ContactOverviewData();
            // The item's type is itself passed through the message lookup, so the printed type
            // follows the patient's record language instead of the stored value.
            contactData.setType(I18NUtility.getMessageForLanguage(item.getType(), recordLanguage));
            // The value column is the item's title, copied untranslated.
            contactData.setValue(item.getTitle());
            // The date is formatted with the item's own action-date mask, as for parameters.
            contactData.setDate(DateTimeUtils.getFormattedDate(item.getActionDate(), item.getActionDateMask()));
            // The author cell comes from buildAuthorString applied to the item's author.
            contactData.setAuthor(buildAuthorString(item.getAuthor()));
            contactDatas.add(contactData);
        }

        printData.setValues(contactDatas);
        // Same final step as every other overview: the contact stylesheet path and the filled
        // print data go to buildAndReturnFile, and its file is returned.
        return buildAndReturnFile(printData, "/xsl/contactoverview.xsl");
    }

}
