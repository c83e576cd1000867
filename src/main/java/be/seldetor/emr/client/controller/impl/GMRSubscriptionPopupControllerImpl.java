/*
 * Drives a popup that subscribes to GMR registration per vi with IBAN and BIC payment details. The
 * view reports IBAN focus-out, subscribe and cancel. Focus-out validates the IBAN and then fetches
 * the BIC through chained async calls. Subscribe sends one registration request, and its per-vi
 * responses become either a single error text or the done state. Every async call routes failures
 * the same way: online non-connection errors go to onFailure, and anything else counts as offline
 * use, which notifies listeners and closes the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.GMRSubscriptionPopupController;
import be.seldetor.emr.client.controller.GMRSubscriptionPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.IbanBicService;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.GMRSubscriptionPopupView;
import be.seldetor.emr.client.view.GMRSubscriptionPopupViewListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEHealthError;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationInfo;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationRequest;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class GMRSubscriptionPopupControllerImpl extends ControllerWithListenersImpl<GMRSubscriptionPopupControllerListener> implements GMRSubscriptionPopupController,
        GMRSubscriptionPopupViewListener {

    protected static final Logger LOG = Logger.getLogger(GMRSubscriptionPopupControllerImpl.class.getName());

    private final GMRSubscriptionPopupView view;

    @Inject
    public GMRSubscriptionPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final GMRSubscriptionPopupView popupView) {
        super(injector, context, dialogs, popupView);
        this.view = popupView;
        // The listener is registered once here, not in activate, so the view keeps reporting to
        // this controller across activate and deactivate cycles.
        popupView.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Each activation returns the view to its editable state, undoing the disabling done after
        // a subscribe attempt.
        view.attach();
        view.showSubscribeButton();
        view.enableIBANByMutualityButton();
        view.enableIBANLabel();
        view.enableMutualityRows();
    }

    @Override
    public void deactivate() {
        view.detach();
        super.deactivate();
    }

    @Override
    public void onCancel(final boolean hideSubscriptionButton) {
        for (GMRSubscriptionPopupControllerListener listener : listeners) {
            listener.onCancel(hideSubscriptionButton);
        }
    }

    @Override
    public void onSubscribe(final boolean universalPaymentInfoMode, final List<FXGMRRegistrationInfo> registrationInfos) {
        // The mask stays up until the success callback hides it or a failure path calls done.
        view.showLoadingMask();
        doAsyncOnline(() -> {
            FXGMRRegistrationRequest request = new FXGMRRegistrationRequest();
            request.setSubscriptionDate(new Date());
            // Universal mode copies the IBAN and BIC of the first entry onto a fixed list of vi
            // codes. In that mode registrationInfos must hold at least one entry with a non-null
            // IBAN. Otherwise the view's entries are sent as given.
            if (universalPaymentInfoMode) {
                List<FXGMRRegistrationInfo> vis = new ArrayList<>();
                vis.add(buildVis(registrationInfos.get(0), "100"));
                vis.add(buildVis(registrationInfos.get(0), "200"));
                vis.add(buildVis(registrationInfos.get(0), "300"));
                vis.add(buildVis(registrationInfos.get(0), "400"));
                vis.add(buildVis(registrationInfos.get(0), "500"));
                vis.add(buildVis(registrationInfos.get(0), "600"));
                vis.add(buildVis(registrationInfos.get(0), "900"));
                request.setVis(vis);
            } else {
                request.setVis(registrationInfos);
            }
            return injector.getInstance(MyCareNetGMDService.class).registerMyCareNet(request);
        }, value -> {
            view.setModel(value);
            view.hideLoadingMask();
            // Inputs are locked after any answer, including partial failure. Listeners get
            // onSubscribed both when errors are shown and when the view is done.
            view.disableSubscribeButton();
            view.disableIBANByMutualityButton();
            view.disableIBANLabel();
            view.disableMutualityRows();
            StringBuilder errorMessage = new StringBuilder();
            boolean hasError = processErrorResponses(value, errorMessage);
            if (hasError) {
                view.showErrors(errorMessage.toString());
                view.setGMRRegistrationResponses(value);
            } else {
                view.done();
            }
            listeners.forEach(l -> l.onSubscribed());
        }, exception -> {
            if (context.isOnline() && !Context.isConnectionException(exception)) {
                // An EHealthCommunicationException goes to the listeners and closes the view
                // instead of reaching the generic failure handler.
                if (exception instanceof EHealthCommunicationException communicationException) {
                    listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                    view.done();
                } else {
                    onFailure.response(exception);
                }
            } else {
                onOperationPerformedInOfflineMode();
            }
        });
    }

    @Override
    public void onIBANFocusedOut(final String iban) {
        doAsyncOnline(() -> injector.getInstance(IbanBicService.class).validateIBAN(iban), value -> {
            // A null result changes nothing. A valid IBAN chains into getBIC, which hides the mask
            // once the BIC is set. An invalid one shows the error and hides the mask here.
            if (value != null && !value.getValid()) {
                view.showInvalidIBANError();
                view.hideLoadingMask();
            } else if (value != null && value.getValid()) {
                getBIC(iban);
            }
        }, exception -> {
            if (context.isOnline() && !Context.isConnectionException(exception)) {
                onFailure.response(exception);
            } else {
                onOperationPerformedInOfflineMode();
            }
        });
    }

    /**
     * Shared by every failure path that happens offline or on a connection error. Listeners are
     * told first, then the view closes.
     */
    public void onOperationPerformedInOfflineMode() {
        listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
        view.done();
    }

    protected void getBIC(final String iban) {
        doAsyncOnline(() -> injector.getInstance(IbanBicService.class).getBIC(iban), value -> {
            // The result is used directly, so it must not be null. Its BIC is written into the
            // view before the mask is hidden.
            view.setBic(value.getBic());
            view.hideLoadingMask();
        }, exception -> {
            if (context.isOnline() && !Context.isConnectionException(exception)) {
                onFailure.response(exception);
            } else {
                onOperationPerformedInOfflineMode();
            }
        });
    }

    private boolean processErrorResponses(final List<FXGMRRegistrationResponse> responses, final StringBuilder errorMessage) {
        // The generic prefix is always written, but callers show the text only when the return
        // value is true.
        errorMessage.append(I18NUtility.getMessage("Mycarenet.gmr.error")).append(" ");
        boolean hasError = false;
        for (FXGMRRegistrationResponse response : responses) {
            // The non-short-circuit |= keeps processing responses after the first failure, so
            // every failing vi is listed.
            hasError |= processErrorResponse(response, errorMessage);
        }
        return hasError;
    }

    private boolean processErrorResponse(final FXGMRRegistrationResponse response, final StringBuilder errorMessage) {
        boolean hasError = false;
        if (!response.getSucces()) {
            hasError = true;
            errorMessage.append(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.error.retry1"));
            errorMessage.append("\n");
            errorMessage.append(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.error.retry2"));
            errorMessage.append("\n");
            // Each failing vi gets two retry lines, then a label read from an Insurance.Company
            // message key built from the response's vi value.
            errorMessage.append(I18NUtility.getMessage("Insurance.Company." + response.getVi()) + ": ");
            errorMessage.append("\n");
            for (FXEHealthError fault : response.getErrors()) {
                // Each fault adds its code, then its URL, then a message. For example, code 123
                // with URL u gives a tab, then "123: u: " and the text of key
                // Mycarenet.gmr.error.123. A non-numeric code such as E1 uses the fault's own
                // message instead. An empty code leaves only the URL part and the newline.
                if (StringUtils.isNotEmpty(fault.getFaultCode())) {
                    errorMessage.append("\t");
                    errorMessage.append(fault.getFaultCode());
                }
                if (StringUtils.isNotEmpty(fault.getFaultUrl())) {
                    errorMessage.append(":").append(" ").append(fault.getFaultUrl());
                }
                if (StringUtils.isNotEmpty(fault.getFaultCode())) {
                    errorMessage.append(":").append(" ").append(StringUtils.isNumeric(fault.getFaultCode()) ?
                            I18NUtility.getMessage("Mycarenet.gmr.error." + fault.getFaultCode()) :
                            fault.getFaultMessage());
                }
                errorMessage.append("\n");
            }
        }
        return hasError;
    }

    /**
     * Build a VI instance with the registration information about the current one and the given vi
     * @param fxgmrRegistrationInfo current vi
     * @param vi Mutuality vi
     * @return a VI instance with the registration information about the current one and the given vi
     */
    private FXGMRRegistrationInfo buildVis(final FXGMRRegistrationInfo fxgmrRegistrationInfo, final String vi) {
        FXGMRRegistrationInfo viInfo = new FXGMRRegistrationInfo();
        // The IBAN has its dashes removed and is upper-cased, so ab-12 becomes AB12. The source
        // IBAN must not be null. The BIC is copied unchanged.
        viInfo.setIban(fxgmrRegistrationInfo.getIban().replaceAll("-", "").toUpperCase());
        viInfo.setBic(fxgmrRegistrationInfo.getBic());
        viInfo.setVi(vi);
        return viInfo;
    }

}
