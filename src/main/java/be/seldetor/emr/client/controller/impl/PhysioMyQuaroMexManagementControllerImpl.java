/*
 * The physio variant of the MyQuaroMex management controller. It passes all its collaborators
 * unchanged to the abstract base, and its only own logic is choosing which sub-controller the
 * shared activeControllerHelper activates when an extra sub-module is requested.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddressBookController;
import be.seldetor.emr.client.controller.LetterTemplateController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MyQuaroMexManagementView;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PhysioMyQuaroMexManagementControllerImpl extends AbstractMyQuaroMexManagementControllerImpl {

    @Inject
    public PhysioMyQuaroMexManagementControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
                                                       MyQuaroMexManagementView myQuaroMexManagementView, LetterTemplateController letterTemplateController,
                                                       AddressBookController addressBookController){
        super(injector, context, dialogs, myQuaroMexManagementView, letterTemplateController, addressBookController);
    }

    @Override
    public void activateExtraSubModule(ExtraSubModule extraModule) {
        // Only ADDRESSBOOK selects the address book controller. Every other ExtraSubModule value
        // falls through to the letter template controller, and a null argument throws at the
        // switch.
        switch (extraModule) {
            case ADDRESSBOOK -> this.activeControllerHelper.activateController(this.addressBookController);
            default -> this.activeControllerHelper.activateController(this.letterTemplateController);
        }
    }
}
