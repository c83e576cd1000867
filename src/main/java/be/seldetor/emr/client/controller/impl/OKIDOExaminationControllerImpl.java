/*
 * Controls the examination part of an OKIDO record. It binds the shared contact model and the
 * record language to the examination view, and turns view events into model changes or listener
 * notifications. activate wires the view, tracks the opening and loads the lifecycle lookup list,
 * which is cached in a field so later activations reuse it. deactivate undoes that wiring in
 * reverse order. addOKIDORules seeds a sub contact with palpation, balance and notes rules, plus
 * one examination parameter group that is created only when none exists. PDF creation runs through
 * doAsync, and the view stays disabled until it completes.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OKIDOExaminationController;
import be.seldetor.emr.client.controller.OKIDOExaminationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OKIDOExaminationView;
import be.seldetor.emr.client.view.OKIDOExaminationViewListener;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class OKIDOExaminationControllerImpl
        extends AbstractOKIDOControllerImpl<OKIDOExaminationControllerListener, OKIDOExaminationViewListener>
        implements OKIDOExaminationController, OKIDOExaminationViewListener {

    /**
     * Placeholder entry, built with Lifecycle's no-arg constructor, that is put at index 0 of the
     * loaded lifecycle list so the view offers it as the first choice.
     */
    protected static final Lifecycle DEFAULT_LIFECYCLE = new Lifecycle();

    private final OKIDOExaminationView okidoExaminationView;
    private final PDFCreationService pdfCreationService;
    private final HostServicesDelegate hostServicesDelegate;

    /**
     * Cached lifecycle lookup list. It is null until the first async load finishes, and is then
     * handed straight to the view on every later activation.
     */
    private List<Lifecycle> lifecycles;

    @Inject
    public OKIDOExaminationControllerImpl(final Injector injector, final LocalContext context,
                                          final Dialogs dialogs,
                                          final OKIDOExaminationView okidoExaminationView,
                                          final PDFCreationService pdfCreationService,
                                          final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, okidoExaminationView, OKIDOType.EXAMINATION);
        this.okidoExaminationView = okidoExaminationView;
        this.pdfCreationService = pdfCreationService;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    @Override
    public void activate() {
        super.activate();

        injector.getInstance(MatomoTrackingService.class)
                .trackOKIDOOpened(getOkidoType());

        // Re-applies the stored disable flag on activation, because deactivate calls this with
        // false before the view is detached.
        updateViewDisable(isViewDisable());

        okidoExaminationView.setRecordLanguage(getRecordLanguage());
        okidoExaminationView.setOkidoType(getOkidoType());
        okidoExaminationView.setModel(getModel());
        okidoExaminationView.addListener(this);
        okidoExaminationView.attach();

        // Get lifecycle data
        loadLookupData();
    }

    @Override
    public void deactivate() {
        // Teardown mirrors activate in reverse: the view is detached first, then the listener is
        // dropped and the model and lifecycles are cleared, so the view keeps no reference to this
        // contact.
        okidoExaminationView.detach();
        okidoExaminationView.removeListener(this);
        okidoExaminationView.setModel(null);
        okidoExaminationView.setLifeCycles(null);

        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void onBalanceValueChanged(final Lifecycle balanceValue) {
        // Find the balance OKIDO rule
        final FXOKIDORule balanceRule = OKIDORuleUtils.findOKIDORule(getModel().getCurrentSubContact(),
                OKIDOType.EXAMINATION, OKIDOSubType.BALANCE);
        // The current sub contact must already hold a balance rule, which addOKIDORules creates.
        // The code and the description in the record language are copied, so the rule's text
        // matches the option chosen.
        balanceRule.setCode(balanceValue.getCode());
        balanceRule.setFreeTextContent(balanceValue.getDescription(getRecordLanguage()));
        // Notify listeners that the sub contact item changed
        listeners.forEach(listener -> listener.onSubContactItemChanged(balanceRule));
    }

    @Override
    public void onShowLetter(final FXLetter letter) {
        final FXPatient patient = letter.getPatient();

        // The view is disabled before the task starts and re-enabled only in the completion
        // callback. One letter can yield several PDF files, and each is opened through the host
        // services in turn.
        setViewDisable(true);
        doAsync(() -> {
                    final List<File> pdfs = pdfCreationService.createDocument(letter, patient);
                    for (File pdf : pdfs) {
                        hostServicesDelegate.showDocument(pdf);
                    }
                    // Only the side effect of opening the files matters, so the callable returns
                    // null.
                    return null;
                },
                voidResponse -> setViewDisable(false));
    }

    @Override
    public void onTinettiPopup() {
        // Passes the current sub contact's examination parameter group, which is null when none
        // was added.
        final FXParameterGroup okidoParameterGroup = FXParametersUtility.findOKIDParameterGroup(getModel().getCurrentSubContact(), OKIDOType.EXAMINATION);
        listeners.forEach(listener -> listener.onOpenTinettiPopup(okidoParameterGroup));
    }

    @Override
    public void onParameterGroupCreate() {
        final FXParameterGroup okidoParameterGroup = FXParametersUtility.findOKIDParameterGroup(getModel().getCurrentSubContact(), OKIDOType.EXAMINATION);
        listeners.forEach(listener -> listener.onOpenParameterGroup(okidoParameterGroup));
    }

    @Override
    public void onAddDocument() {
        listeners.forEach(listener -> listener.onAddDocument(OKIDOType.EXAMINATION));
    }

    @Override
    public void onAddLetterToContact(final File file) {
        // The file becomes an outgoing attachment letter, linked both ways with the current sub
        // contact, and the contact is marked dirty so the change is saved.
        final FXContact model = getModel();
        final FXSubContact currentSubContact = model.getCurrentSubContact();

        final FXLetter attachmentLetter;
        try {
            // Create the letter item
            attachmentLetter = FXLetterUtility.createAttachmentLetter(file, model.getPatient(), getRecordLanguage(), LetterDirectionType.OUT);
            attachmentLetter.setOkidoType(OKIDOType.EXAMINATION);

            currentSubContact.getSubContactItems().add(attachmentLetter);
            attachmentLetter.getSubContacts().add(currentSubContact);
            model.setDirty(true);
        } catch (final IOException ioException) {
            // The IOException is rethrown unchecked, so neither the view refresh nor the listener
            // notification below runs for a file that fails.
            throw new RuntimeException("Cannot open file " + file.getName());
        }

        // The document lines are refreshed only while the view is attached. When inactive, the new
        // item still sits in the model for the next activation.
        if (isActive()) {
            okidoExaminationView.refreshDocumentLines();
        }

        listeners.forEach(listener -> listener.onAttachmentAdded(attachmentLetter));
    }

    @Override
    public void onOpenScanner() {
        listeners.forEach(listener -> listener.onOpenScanner(OKIDOType.EXAMINATION));
    }

    @Override
    protected void clear() {
        // Nothing to do here
    }

    @Override
    protected void addOKIDORules(final FXSubContact subContact) {
        // Create the linked rules
        final FXContact contact = subContact.getContact();
        createOKIDORule(subContact, OKIDOSubType.PALPATIONS);
        createOKIDORule(subContact, OKIDOSubType.BALANCE);
        createOKIDORule(subContact, OKIDOSubType.NOTES);
        addFunctionalRules(subContact);

        // Create parameter group
        FXParameterGroup okidoParameterGroup = FXParametersUtility
                .findOKIDParameterGroup(subContact, OKIDOType.EXAMINATION);

        // This null check keeps at most one examination parameter group per sub contact when rules
        // are added again.
        if (okidoParameterGroup == null) {
            final String parameterTitle = I18NUtility.getMessage(OKIDOType.EXAMINATION, getRecordLanguage());
            final FXParameterGroup parameterGroup =
                    FXParametersUtility.createParameterGroup(contact.getPatient(),
                            parameterTitle,
                            contact.getActionDate(),
                            contact.getConfidentiality());
            parameterGroup.setActionDateMask(contact.getActionDateMask());
            parameterGroup.setOkidoType(OKIDOType.EXAMINATION);
            // The group and the sub contact are linked in both directions, as the attachment
            // letters are.
            parameterGroup.subContactsProperty()
                    .add(subContact);
            subContact.subContactItemsProperty()
                    .add(parameterGroup);
        }
    }

    private void loadLookupData() {

        // Get the lifecycles
        final List<Lifecycle> lifecycles = getLifecycles();
        // A null or empty cache triggers an async load. The response is copied, sorted by
        // description in the record language, and only then given the placeholder at index 0, so
        // it stays first. For example, [B, A] becomes [placeholder, A, B].
        if (CollectionUtils.isEmpty(lifecycles)) {
            doAsync(() -> injector.getInstance(LookupService.class)
                            .getLifecycleList(),
                    response -> {
                        final ArrayList<Lifecycle> list = new ArrayList<>(response);
                        list.sort(LookupEntityUtils.getDescriptionLookupEntityComparator(getRecordLanguage()));
                        list.add(0, DEFAULT_LIFECYCLE);
                        setLifecycles(list);
                    });
        } else {
            okidoExaminationView.setLifeCycles(lifecycles);
        }
    }

    private List<Lifecycle> getLifecycles() {
        return lifecycles;
    }

    /**
     * The view is updated only while active. If the load finishes after deactivation, the cached
     * list reaches the view through loadLookupData on the next activation.
     */
    private void setLifecycles(final List<Lifecycle> lifecycles) {
        this.lifecycles = lifecycles;
        if (isActive()) {
            okidoExaminationView.setLifeCycles(lifecycles);
        }
    }
}
