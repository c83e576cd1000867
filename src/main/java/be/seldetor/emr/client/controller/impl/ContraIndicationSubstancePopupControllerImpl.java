/*
 * Drives a popup where the user picks a substance, either directly or by choosing a product
 * package whose ingredients' substances then replace the substance list. Product packages load
 * asynchronously only when none are cached; they are sorted by description in the record language,
 * packages without ingredients are dropped, and the view is disabled while loading. Setters cache
 * their value and push it to the view only while the controller is active, and activate pushes the
 * cached values. Choosing a substance or cancelling re-enables the view and notifies listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContraIndicationSubstancePopupController;
import be.seldetor.emr.client.controller.ContraIndicationSubstancePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.view.ContraIndicationSubstancePopupView;
import be.seldetor.emr.client.view.ContraIndicationSubstancePopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Ingredient;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class ContraIndicationSubstancePopupControllerImpl extends ControllerWithListenersImpl<ContraIndicationSubstancePopupControllerListener> implements ContraIndicationSubstancePopupController, ContraIndicationSubstancePopupViewListener {
    protected final ContraIndicationSubstancePopupView contraIndicationSubstancePopupView;
    private List<ProductPackage> productPackages;
    private Language recordLanguage;
    private FXPatient patient;
    /**
     * Holds the substances shown in the popup; it is replaced whenever a brand is selected and set
     * to null by clear.
     */
    private ArrayList<Substance> substances;

    @Inject
    public ContraIndicationSubstancePopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ContraIndicationSubstancePopupView contraIndicationSubstancePopupView) {
        super(injector, context, dialogs, contraIndicationSubstancePopupView);
        this.contraIndicationSubstancePopupView = contraIndicationSubstancePopupView;
    }

    @Override
    public void activate() {
        super.activate();

        // Loads or reuses packages before the view is attached; with an empty cache the view
        // receives them later, from the async callback.
        initLookupDataAndViewDisable();

        contraIndicationSubstancePopupView.setSubstances(getSubstances());
        contraIndicationSubstancePopupView.setRecordLanguage(getRecordLanguage());
        // The view listener exists only between activate and deactivate, so view events reach this
        // controller only while it is active.
        contraIndicationSubstancePopupView.addListener(this);
        contraIndicationSubstancePopupView.attach();
    }

    @Override
    public void deactivate() {
        contraIndicationSubstancePopupView.detach();
        contraIndicationSubstancePopupView.removeListener(this);
        // Only the view is emptied; the controller keeps its cached packages, so the next
        // activation reuses them without another lookup.
        contraIndicationSubstancePopupView.setProductPackages(null);
        contraIndicationSubstancePopupView.setSubstances(null);

        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // Re-enables the view on every outcome of the popup: cancel, brand choice and substance
        // choice.
        setViewDisable(false);
        listeners.forEach(ContraIndicationSubstancePopupControllerListener::onSubstanceSelectionCancel);
    }

    @Override
    public void onBrandSelected(final ProductPackage productPackage) {
        setViewDisable(false);
        // Collecting into a set merges substances that appear in several ingredients; the
        // resulting list order is not defined.
        final Set<Substance> substances = productPackage.getIngredients().stream().map(Ingredient::getSubstance).collect(Collectors.toSet());
        setSubstances(new ArrayList<>(substances));
    }

    @Override
    public void onSubstanceSelected(final Substance substance) {
        setViewDisable(false);
        listeners.forEach(l -> l.onSubstanceSelected(substance));
    }

    @Override
    public void clear() {
        // Dropping the cached packages makes the next activation fetch them again.
        setProductPackages(null);
        setSubstances(null);
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // A null patient leaves the previous record language in place.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    public ArrayList<Substance> getSubstances() {
        return substances;
    }

    public void setSubstances(final ArrayList<Substance> substances) {
        this.substances = substances;
        if (isActive()) {
            contraIndicationSubstancePopupView.setSubstances(substances);
        }
    }

    protected void initLookupDataAndViewDisable() {
        final List<ProductPackage> productPackages = getProductPackages();
        if (CollectionUtils.isNotEmpty(productPackages)) {
            // With cached packages the disable state is reapplied from the controller's own flag
            // and the list goes straight to the view.
            updateViewDisable(isViewDisable());
            contraIndicationSubstancePopupView.setProductPackages(productPackages);
        } else {
            final Language language = getRecordLanguage(); // this one should not be obtained in the background thread
            // Disables the view for the duration of the lookup; the callback reapplies the
            // controller's own flag afterwards.
            updateViewDisable(true);
            doAsync(
                    () -> {
                        // Runs with the language captured before the async call, so the lookup,
                        // sort and labels all use one language.
                        final List<ProductPackage> allProductPackages = injector.getInstance(MedicationLookupService.class).findAllProductPackages(language);
                        // Sorts the returned list in place, so the lookup result must be mutable;
                        // the filter below keeps this order.
                        allProductPackages.sort(Comparator.comparing(p -> p.getDescription(language)));
                        // Packages without ingredients are removed, because selecting one could
                        // yield no substances.
                        return allProductPackages.stream().filter(p -> CollectionUtils.isNotEmpty(p.getIngredients())).collect(Collectors.toList());
                    },
                    allProductPackages -> {
                        // Pushes to the view only if the popup is still active when the lookup
                        // finishes.
                        setProductPackages(allProductPackages);
                        updateViewDisable(isViewDisable());
                    }
            );
        }
    }

    protected List<ProductPackage> getProductPackages() {
        return productPackages;
    }

    protected void setProductPackages(final List<ProductPackage> productPackages) {
        this.productPackages = productPackages;
        if (isActive()) {
            contraIndicationSubstancePopupView.setProductPackages(productPackages);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            contraIndicationSubstancePopupView.setRecordLanguage(recordLanguage);
        }
    }
}
