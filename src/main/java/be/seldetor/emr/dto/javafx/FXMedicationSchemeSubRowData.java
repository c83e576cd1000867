/*
 * Holds one sub-row of a medication scheme. It stores string posology fields for the fixed intake
 * moments of a day (sober, around each meal, the 10h/16h/20h periods, before sleep), along with
 * dates, frequency, unit and stop data. Dosages per free-form real time live in realTimesMap,
 * keyed by time. computeRealTimesList turns that map into the ordered values list of
 * realTimesValuesElement, which is serialized under the realTimesValues XML element. Callers must
 * rerun computeRealTimesList whenever the map or the list of times changes, because the values
 * list is never updated on its own. clone builds a fresh instance with its own map and values
 * list.
 */
package be.seldetor.emr.dto.javafx;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FXMedicationSchemeSubRowData {

    /**
     * Mutable map from real time to dosage. The getter hands out this same instance, so callers
     * fill it in place. Because the field is final, the map is never null and is never replaced.
     */
    private final Map<String, String> realTimesMap = new HashMap<>();

    /**
     * Ordered dosage values written out by XML binding. Their contents line up with a list of
     * times only after computeRealTimesList has rebuilt them.
     */
    @XmlElement(name = "realTimesValues")
    private final FXMedicationSchemeRealTimesValues realTimesValuesElement = new FXMedicationSchemeRealTimesValues();

    private FXMedicationStop medicationStop;
    private String frequency;
    private String startDate;
    private String endDate;
    private String adminUnit;
    private String sober;
    private String beforeBreakfast;
    private String duringBreakfast;
    private String afterBreakfast;
    private String period10h;
    private String beforeLunch;
    private String duringLunch;
    private String afterLunch;
    private String period16h;
    private String beforeDinner;
    private String duringDinner;
    private String afterDinner;
    private String period20h;
    private String beforeSleep;
    private String content;
    private String stopReason;
    /**
     * Starts as an empty string rather than null, so getRealTimesText returns a usable value
     * before any setter runs.
     */
    private String realTimesText = "";
    private boolean emptyPosology = false;

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAdminUnit() {
        return adminUnit;
    }

    public void setAdminUnit(String adminUnit) {
        this.adminUnit = adminUnit;
    }

    public String getSober() {
        return sober;
    }

    public void setSober(String sober) {
        this.sober = sober;
    }

    public String getBeforeBreakfast() {
        return beforeBreakfast;
    }

    public void setBeforeBreakfast(String beforeBreakfast) {
        this.beforeBreakfast = beforeBreakfast;
    }

    public String getDuringBreakfast() {
        return duringBreakfast;
    }

    public void setDuringBreakfast(String duringBreakfast) {
        this.duringBreakfast = duringBreakfast;
    }

    public String getAfterBreakfast() {
        return afterBreakfast;
    }

    public void setAfterBreakfast(String afterBreakfast) {
        this.afterBreakfast = afterBreakfast;
    }

    public String getPeriod10h() {
        return period10h;
    }

    public void setPeriod10h(String period10h) {
        this.period10h = period10h;
    }

    public String getBeforeLunch() {
        return beforeLunch;
    }

    public void setBeforeLunch(String beforeLunch) {
        this.beforeLunch = beforeLunch;
    }

    public String getDuringLunch() {
        return duringLunch;
    }

    public void setDuringLunch(String duringLunch) {
        this.duringLunch = duringLunch;
    }

    public String getAfterLunch() {
        return afterLunch;
    }

    public void setAfterLunch(String afterLunch) {
        this.afterLunch = afterLunch;
    }

    public String getPeriod16h() {
        return period16h;
    }

    public void setPeriod16h(String period16h) {
        this.period16h = period16h;
    }

    public String getBeforeDinner() {
        return beforeDinner;
    }

    public void setBeforeDinner(String beforeDinner) {
        this.beforeDinner = beforeDinner;
    }

    public String getDuringDinner() {
        return duringDinner;
    }

    public void setDuringDinner(String duringDinner) {
        this.duringDinner = duringDinner;
    }

    public String getAfterDinner() {
        return afterDinner;
    }

    public void setAfterDinner(String afterDinner) {
        this.afterDinner = afterDinner;
    }

    public String getPeriod20h() {
        return period20h;
    }

    public void setPeriod20h(String period20h) {
        this.period20h = period20h;
    }

    public String getBeforeSleep() {
        return beforeSleep;
    }

    public void setBeforeSleep(String beforeSleep) {
        this.beforeSleep = beforeSleep;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStopReason() {
        return stopReason;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }

    public Map<String, String> getRealTimesMap() {
        return realTimesMap;
    }

    public boolean isEmptyPosology() {
        return emptyPosology;
    }

    public void setEmptyPosology(boolean emptyPosology) {
        this.emptyPosology = emptyPosology;
    }

    public FXMedicationSchemeRealTimesValues getRealTimesValuesElement() {
        return realTimesValuesElement;
    }

    /**
     * Rebuilds the values list with one entry per element of realTimesSet, in that order, so its
     * size always equals the input size. A time with no map entry yields an empty string. Example:
     * map {"08:00"="1"} with input ["08:00", "12:00"] gives ["1", ""], and a time listed twice
     * fills two slots.
     */
    public void computeRealTimesList(List<String> realTimesSet) {
        // Clearing first keeps values from an earlier call from surviving ahead of the new ones.
        // Because this runs before the loop, a null input list leaves the values empty and then
        // throws NullPointerException.
        getRealTimesValuesElement().getRealTimesValues().clear();
        for (String realTime : realTimesSet) {
            String dosage = getRealTimesMap().get(realTime);
            getRealTimesValuesElement().getRealTimesValues().add((dosage == null) ? "" : dosage);
        }
    }

    public String getRealTimesText() {
        return realTimesText;
    }

    public void setRealTimesText(final String realTimesText) {
        this.realTimesText = realTimesText;
    }

    public FXMedicationStop getMedicationStop() {
        return medicationStop;
    }

    public void setMedicationStop(final FXMedicationStop medicationStop) {
        this.medicationStop = medicationStop;
    }

    @Override
    public FXMedicationSchemeSubRowData clone() {
        // Copies every field through the setters into a new instance. The clone refers to the same
        // FXMedicationStop object as the source rather than a copy of it.
        FXMedicationSchemeSubRowData clone = new FXMedicationSchemeSubRowData();
        clone.setMedicationStop(getMedicationStop());
        clone.setFrequency(getFrequency());
        clone.setStartDate(getStartDate());
        clone.setEndDate(getEndDate());
        clone.setAdminUnit(getAdminUnit());
        clone.setSober(getSober());
        clone.setBeforeBreakfast(getBeforeBreakfast());
        clone.setDuringBreakfast(getDuringBreakfast());
        clone.setAfterBreakfast(getAfterBreakfast());
        clone.setPeriod10h(getPeriod10h());
        clone.setBeforeLunch(getBeforeLunch());
        clone.setDuringLunch(getDuringLunch());
        clone.setAfterLunch(getAfterLunch());
        clone.setPeriod16h(getPeriod16h());
        clone.setBeforeDinner(getBeforeDinner());
        clone.setDuringDinner(getDuringDinner());
        clone.setAfterDinner(getAfterDinner());
        clone.setPeriod20h(getPeriod20h());
        clone.setBeforeSleep(getBeforeSleep());
        clone.setContent(getContent());
        clone.setStopReason(getStopReason());
        clone.setRealTimesText(getRealTimesText());
        clone.setEmptyPosology(isEmptyPosology());
        // The clone's own HashMap receives the source entries, so later puts on either row's map
        // do not show in the other. Its values list gets the source values in the same order, so
        // the clone needs no computeRealTimesList call to match.
        clone.getRealTimesMap().putAll(getRealTimesMap());
        clone.getRealTimesValuesElement().getRealTimesValues().addAll(getRealTimesValuesElement().getRealTimesValues());
        return clone;
    }
}
