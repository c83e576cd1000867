/*
 * Edits an existing allergy, medical intolerance or other contra-indication, and can move a record
 * between the two stored forms when its risk type or substance no longer fits. onSave picks the
 * path from the chosen risk type and the model's concrete class. Each path updates the linked
 * health approaches and calls the services in the background, then re-enables the view, clears the
 * model and sends the saved record to listeners. setModel also starts a product package lookup for
 * medical intolerances with a CNK code, and refresh reloads the stored current version.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContraIndicationSubstancePopupController;
import be.seldetor.emr.client.controller.EditAllergyMedicalIntoleranceController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicalIntoleranceService;
import be.seldetor.emr.client.service.OtherContraIndicationService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditAllergyMedicalIntoleranceView;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EditAllergyMedicalIntoleranceControllerImpl
        extends AbstractCreateAllergyMedicalIntoleranceControllerImpl
        implements EditAllergyMedicalIntoleranceController {

    @Inject
    public EditAllergyMedicalIntoleranceControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final EditAllergyMedicalIntoleranceView editAllergyMedicalIntoleranceView,
            final ContraIndicationSubstancePopupController contraIndicationSubstancePopupController,
            final SubContactBehaviourHelper subContactBehaviourHelper
    ) {
        super(injector, context, dialogs, editAllergyMedicalIntoleranceView, contraIndicationSubstancePopupController, subContactBehaviourHelper);
    }

    private FXMedicalIntolerance productPackageLoadedFor;

    /*
        EditAllergyMedicalIntoleranceController
     */

    @Override
    public void refresh() {
        // Only the two known subtypes are refreshed; any other model is left as it is.
        FXContraIndication model = getModel();
        if (model instanceof FXMedicalIntolerance) {
            refreshAllergy((FXMedicalIntolerance) model);
        } else if (model instanceof FXOtherContraIndication) {
            refreshOtherContraIndication((FXOtherContraIndication) model);
        }
    }

    /*
        AbstractCreateAllergyMedicalIntoleranceControllerImpl
     */

    @Override
    public void onSave() {
        // Four cases: ALLERGY stored as another contra-indication becomes a new allergy; ALLERGY
        // stored as a medical intolerance is updated or converted by saveUpdateAllergy; any other
        // type on a medical intolerance is updated with its package codes; everything else is
        // updated as another contra-indication.
        FXContraIndication model = getModel();

        if (RiskType.ALLERGY.equals(model.getType())) {
            if (model instanceof FXOtherContraIndication) {
                createAllergy((FXOtherContraIndication) model);
            } else {
                saveUpdateAllergy((FXMedicalIntolerance) model);
            }
        } else {
            if (model instanceof FXMedicalIntolerance) {
                saveUpdateMedicalIntolerance((FXMedicalIntolerance) model);
            } else {
                saveOtherContraIndication((FXOtherContraIndication) model);
            }
        }
    }

    @Override
    public void setModel(final FXContraIndication model) {
        super.setModel(model);

        if (model instanceof FXMedicalIntolerance) {
            FXMedicalIntolerance medicalIntolerance = (FXMedicalIntolerance) model;

            String cnkCode = medicalIntolerance.getCnkCode();

            if (StringUtils.isNotBlank(cnkCode)) {
                Language recordLanguage = getRecordLanguage();

                // The CNK code is turned into the CNK-CTI key used both in the lookup set and to
                // pick the result out of the returned map.
                String cnkCti = CnkCtiUtils.toCnkCti(cnkCode, null);

                doAsync(
                        () -> injector.getInstance(ReferenceDataService.class).findProductPackageByCnkCti(Set.of(cnkCti), recordLanguage).get(cnkCti),
                        productPackage -> {
                            // Identity check: if the model was replaced or cleared while the
                            // lookup ran, the package is dropped rather than attached to a record
                            // that is no longer shown.
                            if (medicalIntolerance == getModel()) {
                                medicalIntolerance.setProductPackage(productPackage);
                                if (productPackage != null) {
                                    productPackageLoadedFor = medicalIntolerance;
                                }
                            }
                        });
            }
        }
    }

    private void saveOtherContraIndication(final FXOtherContraIndication otherContraIndication) {
        doAsync(() -> {
                    // Health approach links come from the view's current selection and are written
                    // before the record itself is updated.
                    subContactBehaviourHelper.updateLinkedHealthApproaches(otherContraIndication, createAllergyMedicalIntoleranceView.getSelectedHealthApproaches());
                    return injector.getInstance(OtherContraIndicationService.class).update(otherContraIndication);
                },
                updatedContraIndication -> {
                    setViewDisable(false);
                    // The model is cleared before listeners run, so a listener that opens another
                    // record does not have it overwritten afterwards.
                    setModel(null); // done before executing the listener logic
                    listeners.forEach(l -> l.onContraIndicationUpdated(updatedContraIndication));
                });
    }

    private void createAllergy(final FXOtherContraIndication contraIndication) {
        // The allergy is built from the contra-indication's fields in the record language;
        // certitude is always PROVEN, because the second setCertitude overrides the copied value.
        FXMedicalIntolerance allergy = new FXMedicalIntolerance();

        allergy.setType(RiskType.ALLERGY);
        allergy.setConfidentiality(contraIndication.getConfidentiality());
        allergy.setStatus(contraIndication.getStatus());
        allergy.setPatient(contraIndication.getPatient());
        allergy.setActionDateMask(contraIndication.getActionDateMask());
        allergy.setActionDate(contraIndication.getActionDate());
        allergy.setSeverity(contraIndication.getSeverity());
        allergy.setSource(contraIndication.getSource());
        allergy.setCertitude(contraIndication.getCertitude());
        allergy.setCertitude(ContraIndicationCertitudeType.PROVEN);
        allergy.setAdditionalInformation(contraIndication.getAdditionalInformation());
        allergy.setFreeTextContent(contraIndication.getFreeTextContent());
        allergy.setReaction(contraIndication.getReaction());
        allergy.setSubstance(contraIndication.getSubstance());
        allergy.setLanguage(getRecordLanguage());

        doAsync(() -> {
                    // Order matters: links are updated and the old contra-indication deleted
                    // before the new allergy is linked and created; the callback gets the created
                    // allergy, not the deleted record.
                    subContactBehaviourHelper.updateLinkedHealthApproaches(contraIndication, createAllergyMedicalIntoleranceView.getSelectedHealthApproaches());
                    injector.getInstance(OtherContraIndicationService.class).delete(contraIndication);
                    subContactBehaviourHelper.updateLinkedHealthApproaches(allergy, createAllergyMedicalIntoleranceView.getSelectedHealthApproaches());
                    return injector.getInstance(MedicalIntoleranceService.class).create(allergy);
                },
                createdFxRisk -> {
                    setViewDisable(false);
                    setModel(null); // done before executing the listener logic
                    listeners.forEach(l -> l.onContraIndicationUpdated(createdFxRisk));
                });
    }

    private void saveUpdateAllergy(final FXMedicalIntolerance allergy) {
        // The record language is read on the calling thread and captured for the background
        // conversion.
        Language language = getRecordLanguage();
        doAsync(() -> {
                    Substance substance = allergy.getSubstance();
                    // A substance with an id keeps the record as an allergy; a missing substance,
                    // or one without an id, turns it into another contra-indication.
                    if (substance != null && substance.getId() != null) {

                        // An allergy identified by substance carries neither CNK nor ATC code and
                        // is always marked PROVEN.
                        allergy.setCnkCode(null);
                        allergy.setAtc(null);
                        allergy.setCertitude(ContraIndicationCertitudeType.PROVEN);

                        subContactBehaviourHelper.updateLinkedHealthApproaches(allergy, createAllergyMedicalIntoleranceView.getSelectedHealthApproaches());
                        return injector.getInstance(MedicalIntoleranceService.class).update(allergy);
                    } else {
                        // Built by the base class from the allergy's fields; the allergy is then
                        // deleted and the new record created in its place.
                        FXOtherContraIndication otherContraIndication = createOtherContraIndication(allergy, language);
                        subContactBehaviourHelper.updateLinkedHealthApproaches(allergy, createAllergyMedicalIntoleranceView.getSelectedHealthApproaches());
                        injector.getInstance(MedicalIntoleranceService.class).delete(allergy);
                        subContactBehaviourHelper.updateLinkedHealthApproaches(otherContraIndication, createAllergyMedicalIntoleranceView.getSelectedHealthApproaches());
                        return injector.getInstance(OtherContraIndicationService.class).create(otherContraIndication);
                    }

                },
                updatedContraIndication -> {
                    setViewDisable(false);
                    setModel(null); // done before executing the listener logic
                    listeners.forEach(l -> l.onContraIndicationUpdated(updatedContraIndication));
                });
    }

    private void saveUpdateMedicalIntolerance(final FXMedicalIntolerance medicalIntolerance) {
        boolean productPackageWasLoaded = medicalIntolerance == productPackageLoadedFor;
        doAsync(() -> {
                    // CNK and ATC codes follow the selected product package; with no package both
                    // are cleared only when a package had been loaded, so removing it removes the codes.
                    ProductPackage productPackage = medicalIntolerance.getProductPackage();
                    if (productPackage != null) {
                        medicalIntolerance.setCnkCode(productPackage.getCnkCode());
                        medicalIntolerance.setAtc(productPackage.getAtcCode());
                    } else if (productPackageWasLoaded) {
                        medicalIntolerance.setCnkCode(null);
                        medicalIntolerance.setAtc(null);
                    }
                    subContactBehaviourHelper.updateLinkedHealthApproaches(medicalIntolerance, createAllergyMedicalIntoleranceView.getSelectedHealthApproaches());
                    return injector.getInstance(MedicalIntoleranceService.class).update(medicalIntolerance);
                },
                updatedContraIndication -> {
                    setViewDisable(false);
                    setModel(null); // done before executing the listener logic
                    listeners.forEach(l -> l.onContraIndicationUpdated(updatedContraIndication));
                });
    }

    /*
        Private
     */

    private void refreshAllergy(final FXMedicalIntolerance medicalIntolerance) {
        // Fetches the stored current version; a null answer keeps the model shown, otherwise
        // setModel replaces it and may start the package lookup again.
        doAsync(
                () -> injector.getInstance(MedicalIntoleranceService.class).findCurrent(medicalIntolerance.getPatient(), medicalIntolerance),
                value -> {
                    if (value != null) {
                        setModel(value);
                    }
                }
        );
    }

    private void refreshOtherContraIndication(final FXOtherContraIndication otherContraIndication) {
        // Same as refreshAllergy, using OtherContraIndicationService; a null result leaves the
        // model unchanged.
        doAsync(
                () -> injector.getInstance(OtherContraIndicationService.class).findCurrent(otherContraIndication.getPatient(), otherContraIndication),
                value -> {
                    if (value != null) {
                        setModel(value);
                    }
                }
        );
    }

}
