/*
 * Handles help-menu choices for the general practitioner screen. Document entries open a URL read
 * from a message key. Contact and client database entries activate their popups through the
 * active-controller helper, and the trace entries start or stop client database tracing through
 * SupportUtils. Any other choice is passed to the superclass. The client database popup reports
 * its closing through the listener registered in the constructor, which deactivates the active
 * controller and resets the helper.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AboutPopupController;
import be.seldetor.emr.client.controller.ComplaintController;
import be.seldetor.emr.client.controller.ContactPopupController;
import be.seldetor.emr.client.controller.OpenClientDatabasePopupController;
import be.seldetor.emr.client.controller.OpenClientDatabasePopupControllerListener;
import be.seldetor.emr.client.controller.ReportLogsPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.utils.SupportUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.I18NUtility;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class GPHelpControllerImpl extends AbstractLoggedInHelpControllerImpl implements OpenClientDatabasePopupControllerListener {

    private final OpenClientDatabasePopupController openClientDatabasePopupController;
    private final SupportUtils supportUtils;

    @Inject
    public GPHelpControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ReportLogsPopupController reportLogsPopupController,
            final ContactPopupController contactPopupController, final AboutPopupController aboutPopupController,
            final OpenClientDatabasePopupController openClientDatabasePopupController, final SupportUtils supportUtils,
            final ComplaintController complaintController, final HostServicesDelegate hostServicesDelegate, final PagerDutyStatusPageService statusPageService) {
        super(injector, context, dialogs, reportLogsPopupController, contactPopupController, aboutPopupController,
                complaintController, hostServicesDelegate, statusPageService);
        this.supportUtils = supportUtils;
        this.openClientDatabasePopupController = openClientDatabasePopupController;
        openClientDatabasePopupController.addListener(this);
    }

    @Override
    public void activateModule(final HelpModule menu) {
        // A null choice is ignored and nothing is logged.
        if (menu != null) {
            LOG.fine("Help module - activate module = " + menu.getText());
            switch (menu) {
                case RELEASE_NOTES:
                    // The URL is looked up from a message key, so it follows the current message
                    // bundle.
                    hostServicesDelegate.showDocument(I18NUtility.getMessage("user.help.releasenotes.link"));
                    break;
                case NEW_IN_QUAROMEX:
                    hostServicesDelegate.showDocument(I18NUtility.getMessage("user.help.newincareconnectlink.link"));
                    break;
                case CONTACT:
                    // Notify the contact popup that we want the gp contact detail view
                    contactPopupController.setPhysio(false);
                    activeControllerHelper.activateController(contactPopupController);
                    break;
                case OPEN_CLIENT_DATABASE:
                    activeControllerHelper.activateController(openClientDatabasePopupController);
                    break;
                case START_CLIENT_DATABASE_TRACE:
                    supportUtils.startClientDatabaseTrace();
                    break;
                case STOP_CLIENT_DATABASE_TRACE:
                    supportUtils.stopClientDatabaseTrace();
                    break;
                default:
                    // Every other module is passed unchanged to the superclass.
                    super.activateModule(menu);
                    break;
            }

        }
    }

    @Override
    public void onOpenClientDatabasePopupClose() {
        // The popup is deactivated before the helper is reset, so teardown runs while the helper
        // still tracks it.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

}
