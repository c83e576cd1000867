/*
 * Guice module of the physio injector, which always works online only: GPOnlineOnlyModule with
 * the physio implementations of the controllers that both products have.
 */
package be.seldetor.emr.client.di.modules.product.physio.general;

import be.seldetor.emr.client.controller.CreateDocumentController;
import be.seldetor.emr.client.controller.CreateLetterController;
import be.seldetor.emr.client.controller.DocumentController;
import be.seldetor.emr.client.controller.DocumentOverviewController;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.EditEpisodeController;
import be.seldetor.emr.client.controller.EditLetterController;
import be.seldetor.emr.client.controller.EpisodeController;
import be.seldetor.emr.client.controller.EpisodesOverviewController;
import be.seldetor.emr.client.controller.HelpController;
import be.seldetor.emr.client.controller.HelpOptionsController;
import be.seldetor.emr.client.controller.InterfacesConfigurationController;
import be.seldetor.emr.client.controller.MyQuaroMexManagementController;
import be.seldetor.emr.client.controller.PatientRecordController;
import be.seldetor.emr.client.controller.PrivacyManagementController;
import be.seldetor.emr.client.controller.ReimbursementOverviewController;
import be.seldetor.emr.client.controller.TelematicsContributionController;
import be.seldetor.emr.client.controller.UserConfigurationController;
import be.seldetor.emr.client.controller.impl.CreatePhysioDocumentControllerImpl;
import be.seldetor.emr.client.controller.impl.CreatePhysioLetterControllerImpl;
import be.seldetor.emr.client.controller.impl.EditPhysioLetterControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioDocumentControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioDocumentOverviewControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioDocumentPopupControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioEditEpisodeControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioEpisodeControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioEpisodesOverviewControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioHelpControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioHelpOptionsControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioInterfacesConfigurationControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioMyQuaroMexManagementControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioPatientRecordControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioPrivacyManagementControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioReimbursementOverviewControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioTelematicsContributionControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioUserConfigurationControllerImpl;
import be.seldetor.emr.client.di.modules.product.gp.general.onlineonly.GPOnlineOnlyModule;

/**
 * Inherits every binding GPOnlineOnlyModule makes; only configureProduct is overridden here.
 */
public class PhysioModule extends GPOnlineOnlyModule {

    /**
     * super is not called, so nothing the parent's configureProduct binds is kept. Each controller
     * the parent version bound must be bound again below or it is lost.
     */
    @Override
    protected void configureProduct() {
        // Each line links a controller interface to its physio implementation, so anything
        // injecting the interface through this injector gets the physio variant.
        bind(CreateDocumentController.class).to(CreatePhysioDocumentControllerImpl.class);
        bind(CreateLetterController.class).to(CreatePhysioLetterControllerImpl.class);
        bind(DocumentController.class).to(PhysioDocumentControllerImpl.class);
        bind(DocumentOverviewController.class).to(PhysioDocumentOverviewControllerImpl.class);
        bind(DocumentPopupController.class).to(PhysioDocumentPopupControllerImpl.class);
        bind(EditEpisodeController.class).to(PhysioEditEpisodeControllerImpl.class);
        bind(EditLetterController.class).to(EditPhysioLetterControllerImpl.class);
        bind(EpisodeController.class).to(PhysioEpisodeControllerImpl.class);
        bind(EpisodesOverviewController.class).to(PhysioEpisodesOverviewControllerImpl.class);
        // LoginModule binds these two help interfaces to the generic implementations. Injection
        // through the login injector gets those classes, not the physio ones bound here.
        bind(HelpController.class).to(PhysioHelpControllerImpl.class);
        bind(HelpOptionsController.class).to(PhysioHelpOptionsControllerImpl.class);
        bind(InterfacesConfigurationController.class).to(PhysioInterfacesConfigurationControllerImpl.class);
        bind(MyQuaroMexManagementController.class).to(PhysioMyQuaroMexManagementControllerImpl.class);
        bind(PatientRecordController.class).to(PhysioPatientRecordControllerImpl.class);
        bind(PrivacyManagementController.class).to(PhysioPrivacyManagementControllerImpl.class);
        bind(ReimbursementOverviewController.class).to(PhysioReimbursementOverviewControllerImpl.class);
        bind(TelematicsContributionController.class).to(PhysioTelematicsContributionControllerImpl.class);
        // Binding one of these interfaces again in this injector, or a key already bound in a
        // parent injector, makes Guice fail when it creates the injector.
        bind(UserConfigurationController.class).to(PhysioUserConfigurationControllerImpl.class);
    }

}
