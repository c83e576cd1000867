/*
 * Gathers what was recorded in one sub-contact: date, title, SOEP rules, parameters, vaccinations,
 * treatment texts, medications, an episode, letters and an OKIDO treatment-consult rule. All SOEP
 * rules sit in one list. The per-type getters filter that list on every call and return a fresh
 * list, so edits to a result never reach the stored rules.
 */
package be.seldetor.emr.common.templates.data;

import be.seldetor.emr.common.enums.medical.SOEPRuleType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.collections.TransformerUtils;

public class SubContactData {

    private Date date;
    private String title;
    /**
     * Starts as an empty list, so the getters and the type filter work without a null check until
     * a setter replaces it.
     */
    private List<SOEPRuleData> soepRules = new ArrayList<>();
    private List<ParameterData> parameters = new ArrayList<>();
    private List<VaccinationIndicationData> vaccinations = new ArrayList<>();
    private List<String> treatmentDescriptions = new ArrayList<>();
    private List<MedicationData> medications = new ArrayList<>();
    /**
     * Explicitly null: unlike the lists, there is no episode by default.
     */
    private EpisodeData episode = null;
    private List<LetterData> letters = new ArrayList<>();
    private OKIDORuleData okidoTreatmentconsult;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SOEPRuleData> getSoepRules() {
        return soepRules;
    }

    /**
     * Replaces the whole list. The filtered getters below read whichever list is stored at the
     * moment they are called.
     */
    public void setSoepRules(List<SOEPRuleData> soepRules) {
        this.soepRules = soepRules;
    }

    /**
     * Each of these six getters delegates to getSOEPRulesOfType with one SOEPRuleType constant.
     * For example, rules of type REASON, OBJECTIVE, REASON give two entries here, in their
     * original order.
     */
    public List<SOEPRuleData> getReasonRules() {
        return getSOEPRulesOfType(SOEPRuleType.REASON);
    }

    public List<SOEPRuleData> getSubjectiveRules() {
        return getSOEPRulesOfType(SOEPRuleType.SUBJECTIVE);
    }

    public List<SOEPRuleData> getObjectiveRules() {
        return getSOEPRulesOfType(SOEPRuleType.OBJECTIVE);
    }

    public List<SOEPRuleData> getEvaluationRules() {
        return getSOEPRulesOfType(SOEPRuleType.EVALUATION);
    }

    public List<SOEPRuleData> getTreatmentRules() {
        return getSOEPRulesOfType(SOEPRuleType.TREATMENT);
    }

    public List<SOEPRuleData> getPlanningRules() {
        return getSOEPRulesOfType(SOEPRuleType.PLANNING);
    }

    public List<ParameterData> getParameters() {
        return parameters;
    }

    public void setParameters(List<ParameterData> parameters) {
        this.parameters = parameters;
    }

    public List<VaccinationIndicationData> getVaccinations() {
        return vaccinations;
    }

    public void setVaccinations(List<VaccinationIndicationData> vaccinations) {
        this.vaccinations = vaccinations;
    }

    public List<String> getTreatmentDescriptions() {
        return treatmentDescriptions;
    }

    public void setTreatmentDescriptions(List<String> treatmentDescriptions) {
        this.treatmentDescriptions = treatmentDescriptions;
    }

    public List<MedicationData> getMedications() {
        return medications;
    }

    public void setMedications(List<MedicationData> medications) {
        this.medications = medications;
    }

    public EpisodeData getEpisode() {
        return episode;
    }

    public void setEpisode(EpisodeData episode) {
        this.episode = episode;
    }

    public List<LetterData> getLetters() {
        return letters;
    }

    public void setLetters(List<LetterData> letters) {
        this.letters = letters;
    }

    public OKIDORuleData getOkidoTreatmentConsult() {
        return okidoTreatmentconsult;
    }

    public void setOkidoTreatmentConsult(OKIDORuleData okidoTreatmentconsult) {
        this.okidoTreatmentconsult = okidoTreatmentconsult;
    }

    /**
     * Keeps the rules whose getSoepRuleType() result equals type. invokerTransformer calls that
     * method by reflection on each element, and equalPredicate compares the result with equals.
     * The order of the source list is kept.
     */
    private List<SOEPRuleData> getSOEPRulesOfType(final SOEPRuleType type) {
        final Collection<SOEPRuleData> result =
                CollectionUtils.select(soepRules, PredicateUtils.transformedPredicate(
                        TransformerUtils.invokerTransformer("getSoepRuleType"),
                        PredicateUtils.equalPredicate(type)));

        // Copies the selection into a new ArrayList, so callers get a List detached from
        // soepRules.
        return new ArrayList<>(result);
    }
}
