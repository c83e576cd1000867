/*
 * Handles the help menu. Each HelpModule either opens a URL through host services or activates a
 * popup controller through an ActiveControllerHelper. The helper is activated and deactivated
 * along with this controller. The controller listens to the about popup, and when that popup
 * closes it deactivates the helper's active controller and resets the helper.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AboutPopupController;
import be.seldetor.emr.client.controller.AboutPopupControllerListener;
import be.seldetor.emr.client.controller.ContactPopupController;
import be.seldetor.emr.client.controller.HelpController;
import be.seldetor.emr.client.controller.HelpControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractHelpControllerImpl extends MainControllerWithListenersImpl<HelpControllerListener> implements HelpController, AboutPopupControllerListener {

    protected static final Logger LOG = LogManager.getLogger(AbstractHelpControllerImpl.class);
    protected final ActiveControllerHelper activeControllerHelper;
    protected final ContactPopupController contactPopupController;
    protected final HostServicesDelegate hostServicesDelegate;
    private final AboutPopupController aboutPopupController;
    private final PagerDutyStatusPageService statusPageService;

    @Inject
    public AbstractHelpControllerImpl(Injector injector, Context context, Dialogs dialogs,
                                      ContactPopupController contactPopupController,
                                      AboutPopupController aboutPopupController,
                                      HostServicesDelegate hostServicesDelegate,
                                      PagerDutyStatusPageService statusPageService) {
        // No view is passed to the base.
        super(injector, context, dialogs, null);
        this.contactPopupController = contactPopupController;
        this.aboutPopupController = aboutPopupController;
        this.hostServicesDelegate = hostServicesDelegate;
        this.statusPageService = statusPageService;

        this.activeControllerHelper = new ActiveControllerHelper(this);
        // Registered in the constructor, so close events from the about popup arrive for as long
        // as this controller exists.
        this.aboutPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();

        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();

        super.deactivate();
    }

    @Override
    public void activateModule(final HelpModule menu) {
        // A null module is ignored. A value without a case throws IllegalArgumentException.
        if (menu != null) {
            LOG.debug("Help module - activate module = {}", menu.getText());
            switch (menu) {
                case HELP_CURRENT_PAGE:
                    // The help URL is the I18N message keyed by the active screen, so each screen
                    // can point to its own page.
                    hostServicesDelegate.showDocument(I18NUtility.getMessage(context.getActiveScreen()));
                    break;
                case CONTACT_GP: {
                    // The GP and physio entries share one contact popup controller. The flag is
                    // set before activation so it is in place when the popup activates.
                    contactPopupController.setPhysio(false);
                    activeControllerHelper.activateController(contactPopupController);
                    break;
                }
                case CONTACT_PHYSIO: {
                    contactPopupController.setPhysio(true);
                    activeControllerHelper.activateController(contactPopupController);
                    break;
                }
                case ABOUT: {
                    activeControllerHelper.activateController(aboutPopupController);
                    break;
                }
                case SPLASHTOP: {
                    // The URL is read from configuration on each selection.
                    hostServicesDelegate.showDocument(Configuration.getProperty("splashtop.download.url"));
                    break;
                }
                case CORILUS_TICKETING: {
                    hostServicesDelegate.showDocument(Configuration.getProperty("corilus.ticketing.default.endpoint"));
                    break;
                }
                case STATUS: {
                    hostServicesDelegate.showDocument(statusPageService.getUrl());
                    break;
                }
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public void onAboutPopupControllerClosed() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }
}
