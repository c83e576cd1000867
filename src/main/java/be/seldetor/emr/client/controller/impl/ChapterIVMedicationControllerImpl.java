/*
 * Runs the Chapter IV medication request screen: it wraps a view and passes request outcomes on to
 * its listeners. The title and the last failed response live in fields, so they outlast periods
 * when the controller is inactive. `activate` pushes both into the view, so a failure received
 * while inactive is shown on the next activation. A successful response goes straight to
 * listeners. A failed one is stored and shown in a dialog, and dismissing that dialog forgets it
 * and tells listeners that data is loaded.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractChapterIVControllerListener;
import be.seldetor.emr.client.controller.AskChapterIVAttachmentPopupController;
import be.seldetor.emr.client.controller.ChapterIVMedicationController;
import be.seldetor.emr.client.controller.ChapterIVMedicationControllerListener;
import be.seldetor.emr.client.controller.SearchParagraphPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ChapterIVMedicationView;
import be.seldetor.emr.client.view.ChapterIVMedicationViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ChapterIVMedicationControllerImpl extends AbstractChapterIVControllerImpl<ChapterIVMedicationControllerListener>
        implements ChapterIVMedicationController, ChapterIVMedicationViewListener {

    private final ChapterIVMedicationView chapterIVMedicationView;
    private FXChapterIVAskResponseWrapper failedResponse;
    private String title;

    @Inject
    public ChapterIVMedicationControllerImpl(final Injector injector,
                                             final LocalContext context,
                                             final Dialogs dialogs,
                                             final ChapterIVMedicationView newRequestView,
                                             final AskChapterIVAttachmentPopupController askChapterIVAttachmentPopupController,
                                             final SearchParagraphPopupController searchParagraphPopupController,
                                             final HostServicesDelegate hostServicesDelegate,
                                             final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, newRequestView, askChapterIVAttachmentPopupController, searchParagraphPopupController, hostServicesDelegate, subContactBehaviourHelper);
        // Kept under its own type so the title and listener calls below can be made on it
        // directly.
        this.chapterIVMedicationView = newRequestView;
    }

    @Override
    public void activate() {
        super.activate();
        // Registration makes view events such as `onAskCancel` reach this controller; `deactivate`
        // undoes it before calling the base class, the reverse of this order.
        chapterIVMedicationView.addListener(this);

        this.chapterIVMedicationView.setTitle(getTitle());
        // `showResponseError` ignores null, so only a failure that was stored and not yet
        // dismissed is shown again here.
        this.showResponseError(getFailedResponse());

    }

    @Override
    public void deactivate() {
        // Only the view's title is cleared; the `title` field is kept, so the next `activate`
        // restores it.
        chapterIVMedicationView.setTitle(null);
        chapterIVMedicationView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void onAskCancel() {
        // With unsaved changes the user must confirm, and only an `OK` result forwards the cancel;
        // any other result leaves the screen open.
        if (isDirty()) {
            dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"),
                    I18NUtility.getMessage("application.popup.close.confirm.title"),
                    true,
                    value -> {
                        switch (value) {
                            case OK: {
                                listeners.forEach(l -> l.onAskCancel());
                                break;
                            }
                        }
                    });
        } else {
            listeners.forEach(l -> l.onAskCancel());
        }
    }

    @Override
    public void reset() {
        this.setModel(null);
        this.setFailedResponse(null);
        this.setTitle(null);
    }

    @Override
    protected void delegateResponseToView(final FXChapterIVAskResponseWrapper response) {
        if (response.getSucces()) {
            listeners.forEach(l -> l.onChapterIVRequestSent(response));
        } else {
            // Stored before it is shown, so if the controller is inactive now the error is not
            // lost and appears at the next `activate`.
            setFailedResponse(response);
            showResponseError(response);
        }
    }

    private void showResponseError(final FXChapterIVAskResponseWrapper response) {
        // When inactive nothing is shown; the stored response waits for `activate`.
        if ((response != null) && isActive()) {
            VISupport contactInformation = getContactInformation();
            // The message is built in the user's language; its email link reuses the same contact
            // information and response, and the final `true` is passed to the builder as given.
            dialogs.message(FXMedicationUtility.buildChapterIVMessage(response, context.getUserLanguage(), contactInformation, () -> this.onEmailClicked(contactInformation.getEmail(context.getUserLanguage()), response), true),
                    I18NUtility.getMessage("administrative.chapterIV.consult.results.popup.errortitle"),
                    false,
                    value ->  {
                        //we forget the failed response
                        setFailedResponse(null);
                        // The stored failure is cleared first, so a later activation does not show
                        // the same error twice.
                        listeners.forEach(AbstractChapterIVControllerListener::onDataLoaded);
                    });
        }
    }

    private String getTitle() {
        return title;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
        // When inactive only the field changes; `activate` copies it into the view later.
        if (isActive()) {
            this.chapterIVMedicationView.setTitle(title);
        }
    }

    private FXChapterIVAskResponseWrapper getFailedResponse() {
        return failedResponse;
    }

    protected void setFailedResponse(final FXChapterIVAskResponseWrapper failedResponse) {
        this.failedResponse = failedResponse;
    }
}
