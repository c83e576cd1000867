/*
 * Prepares an imported patient record for display. visit walks each list on a search-import
 * response item and lets every element accept this visitor, so the matching visit method fills in
 * derived fields; it then sorts that list in place. The visit methods set risk types and
 * unstructured flags, flag medication entries without a code type as manually entered, and resolve
 * consent texts, relation labels and episode code descriptions through the LookupService. Every
 * visit method returns null, and visit ignores those results.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.dto.ICoMorbidity;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IFamilyHistory;
import be.seldetor.emr.dto.IMedicalIntolerance;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IOtherContraIndication;
import be.seldetor.emr.dto.IRiskInformation;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Comparator;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ImportExportVisualisationDataVisitor extends Visitor<Class<?>> {

    /**
     * Orders first by the natural order of status, then by action date in the reverse of
     * MaskedDateComparator's order; the date and its mask are wrapped together in a MaskedDate so
     * the comparator sees both.
     */
    protected static final Comparator<FXRecordItem> ITEM_RECORD_SORT_STATUS_DATE =
            Comparator.comparing(FXRecordItem::getStatus).thenComparing(
                    r -> new MaskedDate(r.getActionDate(), r.getActionDateMask()), new MaskedDateComparator().reversed()
            );

    /**
     * Same date tiebreak, but grouped by temporality first.
     */
    protected static final Comparator<FXMedicationEntry> MEDICATION_SORT_STATUS_DATE =
            Comparator.comparing(FXMedicationEntry::getTemporality).thenComparing(
                    r -> new MaskedDate(r.getActionDate(), r.getActionDateMask()), new MaskedDateComparator().reversed()
            );

    /**
     * Same date tiebreak, but grouped by consent value first.
     */
    protected static final Comparator<FXConsent> CONSENT_SORT_STATUS_DATE =
            Comparator.comparing(FXConsent::getValue).thenComparing(
                    r -> new MaskedDate(r.getActionDate(), r.getActionDateMask()), new MaskedDateComparator().reversed()
            );

    /**
     * Groups by type, which the visit methods set before sorting; Comparator.comparing throws
     * NullPointerException on a null key, so the visit must come before the sort.
     */
    protected static final Comparator<FXRisk> RISK_SORT_STATUS_DATE =
            Comparator.comparing(FXRisk::getType).thenComparing(
                    r -> new MaskedDate(r.getActionDate(), r.getActionDateMask()), new MaskedDateComparator().reversed()
            );

    private final LookupService lookUpService;
    private final Language language;


    /**
     * Both collaborators are kept for later visits; the language is used only for the episode code
     * descriptions.
     */
    public ImportExportVisualisationDataVisitor(final LookupService lookUpService, final Language language) {
        this.lookUpService = lookUpService;
        this.language = language;
    }

    /**
     * A list that is null or empty is left untouched, since isNotEmpty is false for both;
     * non-empty lists must allow sorting in place, because they are reordered on the model itself.
     */
    public void visit(final FXSearchImportPatientResponseItem model) {


        if (CollectionUtils.isNotEmpty(model.getNotes())) {
            model.getNotes().forEach(fxNote -> fxNote.accept(this));
            // The sort follows the visits so that derived fields already hold their values when
            // compared.
            model.getNotes().sort(ITEM_RECORD_SORT_STATUS_DATE);
        }

        if (CollectionUtils.isNotEmpty(model.getComorbidities())) {
            model.getComorbidities().forEach(fxCoMorbidity -> fxCoMorbidity.accept(this));
            // Every comorbidity gets type COMORBIDITY before this sort, so the type key always
            // ties and the order comes from the date alone.
            model.getComorbidities().sort(RISK_SORT_STATUS_DATE);
        }

        if (CollectionUtils.isNotEmpty(model.getOtherContraindications())) {
            model.getOtherContraindications().forEach(fxOtherContraIndication -> fxOtherContraIndication.accept(this));
            model.getOtherContraindications().sort(RISK_SORT_STATUS_DATE);
        }

        if (CollectionUtils.isNotEmpty(model.getMedicalIntolerances())) {
            model.getMedicalIntolerances().forEach(fxMedicalIntolerance -> fxMedicalIntolerance.accept(this));
            model.getMedicalIntolerances().sort(RISK_SORT_STATUS_DATE);
        }

        if (CollectionUtils.isNotEmpty(model.getRiskInformations())) {
            model.getRiskInformations().forEach(fxRiskInformation -> fxRiskInformation.accept(this));
            model.getRiskInformations().sort(RISK_SORT_STATUS_DATE);
        }

        if (CollectionUtils.isNotEmpty(model.getFamilyHistories())) {
            model.getFamilyHistories().forEach(fxFamilyHistory -> fxFamilyHistory.accept(this));
            model.getFamilyHistories().sort(RISK_SORT_STATUS_DATE);
        }

        if (CollectionUtils.isNotEmpty(model.getMedicationEntries())) {
            model.getMedicationEntries().forEach(fxMedicationEntry -> fxMedicationEntry.accept(this));
            model.getMedicationEntries().sort(MEDICATION_SORT_STATUS_DATE);
        }

        if (CollectionUtils.isNotEmpty(model.getConsents())) {
            model.getConsents().forEach(fxConsent -> fxConsent.accept(this));
            model.getConsents().sort(CONSENT_SORT_STATUS_DATE);
        }

        if (CollectionUtils.isNotEmpty(model.getEpisodes())) {
            model.getEpisodes().forEach(fxEpisode -> fxEpisode.accept(this));
            model.getEpisodes().sort(ITEM_RECORD_SORT_STATUS_DATE);
        }

        // Treatments are sorted without being visited, so none of their fields is derived here.
        if (CollectionUtils.isNotEmpty(model.getTreatments())) {
            model.getTreatments().sort(ITEM_RECORD_SORT_STATUS_DATE);
        }

        // vaccinations are only sorted, not visited
        if (CollectionUtils.isNotEmpty(model.getVaccinations())) {
            model.getVaccinations().sort(ITEM_RECORD_SORT_STATUS_DATE);
        }

        // Contact persons get their relation labels but keep their existing order.
        if (CollectionUtils.isNotEmpty(model.getContactPersons())) {
            model.getContactPersons().forEach(fxContactPerson -> fxContactPerson.accept(this));
        }

    }

    /**
     * Translate contact person relationship to label
     */
    @Override
    public Class<?> visitContactPerson(final IContactPerson contactPerson) {
        final FXContactPerson fxContactPerson = (FXContactPerson) contactPerson;
        // Looks up the relation label from the relationship code and overwrites any relation
        // already set.
        fxContactPerson.setRelation(lookUpService.findRelationByCode(fxContactPerson.getRelationshipCode()));
        return null;
    }

    @Override
    public Class<?> visitConsent(final IConsent consent) {
        final FXConsent fxConsent = (FXConsent) consent;
        // Both lookups run only when the coded content is non-blank; a consent with blank coded
        // content keeps its content and sub-type as they were.
        if (StringUtils.isNotBlank(consent.getCodedContent())) {
            fxConsent.setContent(lookUpService.getPatientWillDescription(consent.getCodedContent()));
            fxConsent.setCodedConsentSubType(lookUpService.getCodedConsentSubTypeByCode(consent.getSubType()));
        }
        return null;
    }

    /**
     * Set other contraindication type.
     */
    @Override
    public Class<?> visitOtherContraIndication(final IOtherContraIndication otherContraIndication) {
        final FXOtherContraIndication contraindication = (FXOtherContraIndication) otherContraIndication;
        contraindication.setType(RiskType.OTHER_CONTRAINDICATION);
        return null;
    }


    /**
     * Set comorbidity type and mark it as unstructured.
     */
    @Override
    public Class<?> visitCoMorbidity(final ICoMorbidity coMorbidity) {
        final FXCoMorbidity comorbidity = (FXCoMorbidity) coMorbidity;
        comorbidity.setType(RiskType.COMORBIDITY);
        // Unlike other contraindications and family histories, which only get a type, a
        // comorbidity is also flagged unstructured.
        comorbidity.setUnstructured(true);
        return null;
    }

    /**
     * Set medical intolerance type and mark it as unstructured.
     */
    @Override
    public Class<?> visitMedicalIntolerance(final IMedicalIntolerance medicalIntolerance) {
        final FXMedicalIntolerance intolerance = (FXMedicalIntolerance) medicalIntolerance;
        intolerance.setType(RiskType.MEDICAL_INTOLERANCE);
        intolerance.setUnstructured(true);

        return null;
    }

    /**
     * Set risk type to social information.
     */
    @Override
    public Class<?> visitRiskInformation(final IRiskInformation riskInformation) {
        final FXRiskInformation information = (FXRiskInformation) riskInformation;
        information.setType(RiskType.SOCIAL_INFORMATION);

        return null;
    }

    /**
     * Set family history risk type.
     */
    @Override
    public Class<?> visitFamilyHistory(final IFamilyHistory familyHistory) {
        final FXFamilyHistory famHistory = (FXFamilyHistory) familyHistory;
        famHistory.setType(RiskType.FAMILY_HISTORY);
        return null;
    }

    /**
     * Marks a medication entry as manually entered when its medication has no code type.
     */
    @Override
    public Class<?> visitMedicationEntry(final IMedicationEntry medicationEntry) {
        final FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) medicationEntry;
        // A medication whose getMedicationCodeType() returns null gives manuallyEntered true, and
        // any code type gives false, so an earlier flag is always overwritten.
        fxMedicationEntry.setManuallyEntered(medicationEntry.getMedication().getMedicationCodeType() == null);
        return null;
    }

    /**
     * Fills in the descriptions of the ICPC-2, ICD-10 and IBUI codes of an episode.
     */
    @Override
    public Class<?> visitEpisode(final IEpisode episode) {
        final FXEpisode fxEpisode = (FXEpisode) episode;
        // Each description is looked up from its own code in the visitor's language and replaces
        // the episode's stored description.
        fxEpisode.setIcpc2CodeDescription(lookUpService.findIcpc2CodeDescription(fxEpisode.getIcpc2Code(), this.language));
        fxEpisode.setIcd10CodeDescription(lookUpService.findIcd10CodeDescription(fxEpisode.getIcd10Code(), this.language));
        fxEpisode.setIbuiCodeDescription(lookUpService.findIbuiCodeDescription(fxEpisode.getIbuiCode(), this.language));
        return null;
    }

}
