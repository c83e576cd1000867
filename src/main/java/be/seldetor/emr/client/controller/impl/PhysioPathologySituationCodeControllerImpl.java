/*
 * Lets the user pick a physio pathology situation code from a tree shown level by level in the
 * view. Setting a pathology loads its top codes into level 1, and each selection at a level loads
 * that code's children into the next level. An already chosen code is shown by walking its parent
 * chain from the code up to the root. The view's listener is registered only between activate and
 * deactivate. Save and close are reported to this controller's own listeners, and a save is always
 * followed by a close notification.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PhysioPathologySituationCodeController;
import be.seldetor.emr.client.controller.PhysioPathologySituationCodeControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioPathologySituationCodeView;
import be.seldetor.emr.client.view.PhysioPathologySituationCodeViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhysioPathologySituationCodeControllerImpl extends ControllerWithListenersImpl<PhysioPathologySituationCodeControllerListener>  implements PhysioPathologySituationCodeController, PhysioPathologySituationCodeViewListener {

    private final PhysioPathologySituationCodeView view;
    private final LookupService lookupService;
    private PhysioPathology physioPathology;

    @Inject
    public PhysioPathologySituationCodeControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, PhysioPathologySituationCodeView view, LookupService lookupService){
        super(injector, context, dialogs, view);
        this.view = view;
        this.lookupService = lookupService;
    }

    @Override
    public void activate() {
        super.activate();
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();
        view.removeListener(this);
        super.deactivate();
    }

    @Override
    public void setPhysioPathology(PhysioPathology physioPathology) {
        this.physioPathology = physioPathology;
        loadSituationCodes();
    }

    @Override
    public void setPhysioPathologySituationCode(String code) {
        List<PhysioPathologySituationCode> situationCodes = new ArrayList<>();
        PhysioPathologySituationCode result = injector.getInstance(LookupService.class).findPhysioPathologySituationCodeForCode(code);
        situationCodes.add(result);
        Long id = result.getParentId();
        PhysioPathologySituationCode parent;
        // The loop ends only when a code has a null parent id, so the chain must end at a root.
        while (id != null) {
            parent = injector.getInstance(LookupService.class).findPhysioPathologySituationCodeById(id);
            situationCodes.add(parent);
            id = parent.getParentId();
        }
        Collections.reverse(situationCodes);
        view.setExistingPhysioPathologySituationCodes(situationCodes);
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        view.setRecordLanguage(recordLanguage);
    }

    @Override
    public void onDescriptionSituationCodeSelected(PhysioPathologySituationCode code, int descriptionLevel) {
        // A selection at level n fills level n + 1 with its children; for example, a pick at level
        // 1 fills level 2.
        view.setDescriptionSituationCode(lookupService.findAllPhysioPathologySituationChildCodes(code), descriptionLevel+1);
    }

    @Override
    public void onSave(String physioPathologyCode) {
        // Listeners receive the saved code before the close notification, so close always follows
        // save.
        listeners.forEach(l -> l.onSavePathologySituationCode(physioPathologyCode));
        close();
    }

    @Override
    public void onClose() {
        close();
    }

    private void close() {
        listeners.forEach(l -> l.onClosePathologySituationCode());
    }

    private void loadSituationCodes() {
        // Relies on physioPathology having been set; it is called only from setPhysioPathology.
        view.setDescriptionSituationCode(lookupService.findAllPhysioPathologySituationCodesForPathology(physioPathology), 1);
    }
}
