/*
 * Lets the user pick an ICPC-2 code or a clinical label by browsing chapters, then codes, then
 * thesaurus terms, with a text filter over the terms. The chosen CodeLookupType limits which
 * chapters are loaded and which code query is used, and gender is passed to the chapter and term
 * lookups. Lookups run through doAsync and their results reach the view only if the controller is
 * still active. Selections and cancel are passed on to the listeners; the full and the filtered
 * term lists are held in fields so the view can be refilled on reactivation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ICPCLookupController;
import be.seldetor.emr.client.controller.ICPCLookupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ICPCLookupView;
import be.seldetor.emr.client.view.ICPCLookupViewListener;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Chapter;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ICPCLookupControllerImpl extends ControllerWithCebamLinkImpl<ICPCLookupControllerListener> implements ICPCLookupController, ICPCLookupViewListener {

    protected final ICPCLookupView icpcLookupView;
    protected final ParameterCodeLookupService parameterCodeLookupService;

    /**
     * Full term list for the last clicked code; starts empty and is replaced, not merged, by each
     * lookup.
     */
    private List<ClinicalLabel> clinicalLabels = new ArrayList<>();
    /**
     * Stays null until the first non-blank filter; holds the matches of the latest filter.
     */
    private List<ClinicalLabel> filteredClinicalLabels;
    /**
     * Set by the caller before activation; it is read inside the async chapter and code lookups.
     */
    private CodeLookupType parameterCodeLookupType;

    private FXPatient patient;
    private Gender gender;
    private Language language;

    @Inject
    public ICPCLookupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                    final ICPCLookupView icpcLookupView, final ParameterCodeLookupService parameterCodeLookupService,
                                    final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, icpcLookupView, hostServicesDelegate);
        this.icpcLookupView = icpcLookupView;
        this.parameterCodeLookupService = parameterCodeLookupService;
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        icpcLookupView.setLanguage(getLanguage());
        // Chapters are fetched with the gender known now, so setGender has no effect until the
        // next activation.
        setICPC2Chapters(gender);
        final List<ClinicalLabel> filteredClinicalLabels = getFilteredClinicalLabels();
        // A filter with no matches leaves an empty list, so on reactivation the full list is shown
        // rather than an empty one.
        if (CollectionUtils.isNotEmpty(filteredClinicalLabels)) {
            icpcLookupView.setThesaurusList(filteredClinicalLabels);
        } else {
            icpcLookupView.setThesaurusList(getClinicalLabels());
        }
        icpcLookupView.addListener(this);
        icpcLookupView.attach();
    }

    @Override
    public void deactivate() {
        icpcLookupView.detach();
        icpcLookupView.removeListener(this);
        // Filter text, chapters, terms and codes are wiped from the view, but the term lists in
        // the fields remain for the next activate().
        icpcLookupView.clearFilterTextField();
        icpcLookupView.setICPC2Chapters(null);
        icpcLookupView.setThesaurusList(null);
        icpcLookupView.setICPC2Codes(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // A null patient leaves the language as it was; otherwise the patient's record language
        // replaces it.
        if (patient != null) {
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void setGender(final Gender gender) {
        this.gender = gender;
    }

    @Override
    public void onClickICPC2Chapter(final ICPC2Chapter icpc2Chapter) {
        loadIcpc2Codes(icpc2Chapter.getId());
    }

    @Override
    public void onClickICPC2Code(final ICPC2Code icpc2Code) {
        // The gender read here is the field at click time; the result replaces the full term list
        // but leaves the filtered list as it was.
        doAsync(() -> parameterCodeLookupService.findThesaurusTerms(icpc2Code.getIcpc2Code(), gender),
                clinicalLabels -> {
                    setClinicalLabels(clinicalLabels);
                    if (isActive()) {
                        icpcLookupView.setThesaurusList(clinicalLabels);
                    }
                });
    }

    @Override
    public void onFilterThesaurus(String filter) {
        // The filter must not be null; surrounding spaces are ignored, so "  " counts as empty and
        // shows the full list again.
        filter = filter.trim();
        if (filter.length() != 0) {
            // A fresh list is built on each call, so a narrower filter is always applied to the
            // full list, not to the previous matches.
            setFilteredClinicalLabels(new ArrayList<>());
            for (final ClinicalLabel clinicalLabel : getClinicalLabels()) {
                // Matching is a case-sensitive substring test; NL and EN users search the Dutch
                // label, FR users the French one, and any other user language matches nothing.
                if (context.getUserLanguage().equals(Language.NL) || context.getUserLanguage().equals(Language.EN)) {
                    if (clinicalLabel.getClinicalLabelNL().contains(filter)) {
                        getFilteredClinicalLabels().add(clinicalLabel);
                    }
                } else {
                    if (context.getUserLanguage().equals(Language.FR)) {
                        if (clinicalLabel.getClinicalLabelFR().contains(filter)) {
                            getFilteredClinicalLabels().add(clinicalLabel);
                        }
                    }
                }
            }
            if (isActive()) {
                icpcLookupView.setThesaurusList(getFilteredClinicalLabels());
            }
        } else {
            if (getFilteredClinicalLabels() != null) {
                // The list is emptied in place rather than set to null, which activate() also
                // treats as "no filter".
                getFilteredClinicalLabels().clear();
            }
            if (isActive()) {
                icpcLookupView.setThesaurusList(getClinicalLabels());
            }
        }
    }

    @Override
    public void onICPCCodeSelect(final ICPC2Code icpc2Code) {
        // The view is disabled only while listeners run synchronously, blocking further clicks
        // during their handling.
        setViewDisable(true);
        listeners.forEach(listener -> listener.onICPCCodeSelect(icpc2Code));
        setViewDisable(false);
    }

    @Override
    public void onICPCClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
        setViewDisable(true);
        listeners.forEach(listener -> listener.onICPCClinicalLabelSelect(clinicalLabel));
        setViewDisable(false);
    }

    @Override
    public void onICPCLookupCancel() {
        setViewDisable(true);
        listeners.forEach(ICPCLookupControllerListener::onICPCLookupCancel);
        setViewDisable(false);
    }

    @Override
    public void setCodeLookupType(final CodeLookupType parameterCodeLookupType) {
        this.parameterCodeLookupType = parameterCodeLookupType;
    }

    protected List<ClinicalLabel> getClinicalLabels() {
        return clinicalLabels;
    }

    protected void setClinicalLabels(final List<ClinicalLabel> clinicalLabels) {
        this.clinicalLabels = clinicalLabels;
    }

    protected List<ClinicalLabel> getFilteredClinicalLabels() {
        return filteredClinicalLabels;
    }

    protected void setFilteredClinicalLabels(final List<ClinicalLabel> filteredClinicalLabels) {
        this.filteredClinicalLabels = filteredClinicalLabels;
    }

    protected Language getLanguage() {
        // Falls back lazily to the user language when no patient or caller has set one, and keeps
        // that value from then on.
        if (language == null) {
            language = context.getUserLanguage();
        }
        return language;
    }

    @Override
    public void setLanguage(final Language language) {
        this.language = language;
        if (isActive()) {
            icpcLookupView.setLanguage(language);
        }
    }

    private void setICPC2Chapters(final Gender gender) {
        doAsync(() -> {
            final List<ICPC2Chapter> chapters = new ArrayList<>();
            // Z_CHAPTER and L_CHAPTER each load a single fixed chapter; any other type, or null,
            // loads every chapter for the gender.
            if (parameterCodeLookupType == CodeLookupType.Z_CHAPTER) {
                chapters.add(parameterCodeLookupService.findICPC2Chapter(gender, ParameterCodeUtils.Z_CHAPTER_ID));
            } else if (parameterCodeLookupType == CodeLookupType.L_CHAPTER) {
                chapters.add(parameterCodeLookupService.findICPC2Chapter(gender, ParameterCodeUtils.L_CHAPTER_ID));
            } else {
                chapters.addAll(parameterCodeLookupService.findICPC2Chapter(gender));
            }
            return chapters;
        }, value -> {
            if (isActive()) {
                icpcLookupView.setICPC2Chapters(value);
            }
        });
    }

    private void loadIcpc2Codes(final Long chapterId) {
        doAsync(() -> {
            // RESTRICTED_30 uses the reasons query for the chapter; every other type uses the
            // plain chapter query.
            if (parameterCodeLookupType == CodeLookupType.RESTRICTED_30) {
                return parameterCodeLookupService.findIcpc2CodesByChapterForReasons(chapterId);
            } else {
                return parameterCodeLookupService.findIcpc2CodesByChapter(chapterId);
            }
        }, value -> {
            if (isActive()) {
                icpcLookupView.setICPC2Codes(value);
            }
        });
    }
}
