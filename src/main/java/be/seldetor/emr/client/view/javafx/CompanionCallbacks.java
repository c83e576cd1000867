/*
 * Carries the current patient and a set of hooks that the AI companion side calls back into the
 * host application. These cover actions, navigation, medication and letter-template lookups,
 * letter recipients, e-form discovery and filling, contact context, guideline attachments,
 * companion plans and ordering. Every hook is a plain field with Lombok getter and setter, and any
 * hook not set stays null. patient is volatile, so a patient written on one thread is seen by a
 * reader on another thread, such as CompanionPage.patient().
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controller.impl.SearchResult;
import be.seldetor.emr.client.copilotkit.context.PostConsultationAttachments;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.common.dto.ai.AiCompanionPlanVO;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.Getter;
import lombok.Setter;

final class CompanionCallbacks {
    @Getter @Setter
    volatile FXPatient patient;
    @Getter @Setter
    BiConsumer<AiCompanionAction, AiCompanionPayload> onAction;
    @Getter @Setter
    Consumer<NavigationAction> onNavigation;
    @Getter @Setter
    Function<String, String> onMedicationSearch;
    @Getter @Setter
    Supplier<String> onListAdministrationUnits;
    @Getter @Setter
    Supplier<String> onListPeriodicities;
    @Getter @Setter
    Supplier<Boolean> onCheckContactOpen;
    @Getter @Setter
    Function<String, List<SearchResult>> onSearchAddressBookReceivers;
    @Getter @Setter
    Function<String, String> onSearchLetterRecipients;
    @Getter @Setter
    Function<String, List<SearchResult>> onListLetterTemplates;
    @Getter @Setter
    Function<String, String> onGetLetterTemplateContent;
    @Getter @Setter
    Supplier<String> onEFormDiscover;
    @Getter @Setter
    Function<String, String> onEFormFill;
    @Getter @Setter
    Supplier<String> onGetContactContext;
    @Getter @Setter
    Function<String, String> onReadLetter;
    @Getter @Setter
    Supplier<PostConsultationAttachments> onGuidelineAttachments;
    /**
     * Supplies the plans shown by the companion. onGetCompanionOrderUrl maps a string to the URL
     * string used for ordering.
     */
    @Getter @Setter
    Supplier<List<AiCompanionPlanVO>> onGetCompanionPlans;
    @Getter @Setter
    Function<String, String> onGetCompanionOrderUrl;
    /**
     * Receives the failure raised while ordering through the companion.
     */
    @Getter @Setter
    Consumer<Throwable> onCompanionOrderFailed;
}
