/*
 * Handles help menu choices for physio users. Three entries open links, read from localized
 * messages, through the host services. Contact opens the contact popup in physio mode, and the
 * client database entry activates its own popup. Every other module is handled by the parent
 * controller. A null menu is ignored.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AboutPopupController;
import be.seldetor.emr.client.controller.ComplaintController;
import be.seldetor.emr.client.controller.ContactPopupController;
import be.seldetor.emr.client.controller.OpenClientDatabasePopupController;
import be.seldetor.emr.client.controller.ReportLogsPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.I18NUtility;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PhysioHelpControllerImpl extends AbstractLoggedInHelpControllerImpl {

    private final OpenClientDatabasePopupController openClientDatabasePopupController;

    @Inject
    public PhysioHelpControllerImpl(final Injector injector, final LocalContext context,
        final Dialogs dialogs, final ReportLogsPopupController reportLogsPopupController,
        final ContactPopupController contactPopupController, final AboutPopupController aboutPopupController,
        final ComplaintController complaintController, final HostServicesDelegate hostServicesDelegate,
        final OpenClientDatabasePopupController openClientDatabasePopupController, final PagerDutyStatusPageService statusPageService) {
        super(injector, context, dialogs, reportLogsPopupController,
            contactPopupController, aboutPopupController, complaintController, hostServicesDelegate, statusPageService);
        this.openClientDatabasePopupController = openClientDatabasePopupController;
    }

    @Override
    public void activateModule(HelpModule menu) {
        if (menu != null) {
            // A null menu does nothing at all, not even logging.
            LOG.fine("Help module - activate module = " + menu.getText());

            switch (menu) {
                case HELP_PHYSIO:
                    // The link comes from a message key, so each UI language can point to its own
                    // document.
                    hostServicesDelegate.showDocument(I18NUtility.getMessage("user.help.physio.link"));
                    break;
                case NEW_IN_QUAROMEX:
                    hostServicesDelegate.showDocument(I18NUtility.getMessage("user.help.newincareconnectlink.physio.link"));
                    break;
                case CORILUS_TICKETING:
                    hostServicesDelegate.showDocument(I18NUtility.getMessage("user.help.helpdesk.physio.link"));
                    break;
                case CONTACT:
                    // The physio flag is set before activation so the popup opens already in
                    // physio mode.
                    contactPopupController.setPhysio(true);
                    activeControllerHelper.activateController(contactPopupController);
                    break;
                case OPEN_CLIENT_DATABASE:
                    activeControllerHelper.activateController(openClientDatabasePopupController);
                    break;
                default:
                    // Options such as status, logs, about and remote support fall through to the
                    // shared handling in the parent.
                    super.activateModule(menu);
                    break;
            }

        }
    }
}
