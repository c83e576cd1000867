/*
 * Shows one non-closable tab per child of a pregnancy. Each tab holds the details of that child's
 * follow-up entry at the index given to setModel. Tabs are ordered by child sequence number, and
 * their titles follow the record language property. Edit and remove buttons are hidden according
 * to access rights and, when used, forward the entry to every listener. setSelectedChild must be
 * called before setModel, because the selection is applied only while tabs are rebuilt.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.PregnancyCurrentViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class FXProgressChildPane extends TabPane {
    /**
     * Access rules for the details buttons: update and delete rights in the pregnancy domain. The
     * buttons are hidden when these rights are missing.
     */
    private final AccessAttributes editAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.UPDATE).build();
    private final AccessAttributes deleteAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.DELETE).build();


    private final Collection<PregnancyCurrentViewListener> listeners;
    private final ViewManager viewManager;
    private final ObjectProperty<Language> recordLanguageProperty;
    private List<FXPregnancyChildInfo> followUpEntriesPerChild;
    private FXPregnancyChildInfo selectedChild;


    public FXProgressChildPane(Collection<PregnancyCurrentViewListener> listeners, ViewManager viewManager, ObjectProperty<Language> recordLanguageProperty) {
        this.listeners = listeners;
        getStyleClass().add("pregnancy-current-progress-child");
        this.viewManager = viewManager;
        this.recordLanguageProperty = recordLanguageProperty;

    }

    /**
     * The check compares identity, so passing the same list again does nothing even if its
     * contents or the index changed. For example, setModel(list, 0) followed by setModel(list, 1)
     * keeps the tabs for entry 0. Passing null clears the tabs without rebuilding.
     */
    public void setModel(List<FXPregnancyChildInfo> followUpEntriesPerChild, int index) {
        if (this.followUpEntriesPerChild == followUpEntriesPerChild) {
            return;
        }
        if (this.followUpEntriesPerChild != null) {
            clearTabPane();
        }
        this.followUpEntriesPerChild = followUpEntriesPerChild;
        //rebuild the panel only if the model is set
        if (followUpEntriesPerChild != null) {
            rebuildTabPane(index);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Each details pane gets a null model before it is detached from its tab, so it releases the
     * entry it showed.
     */
    private void clearTabPane() {
        for (Tab child : getTabs()) {
            Node followUpEntriesGridPane = child.getContent();
            if (followUpEntriesGridPane instanceof FXPregnancyFollowUpEntryDetailsPane) {
                ((FXPregnancyFollowUpEntryDetailsPane) followUpEntriesGridPane).setModel(null);
            }
            child.setContent(null);
        }
        getTabs().clear();
    }

    private void rebuildTabPane(int index) {
        // The comparator uses only the sequence number, so children with the same number count as
        // duplicates and only the first one added gets a tab.
        SortedSet<FXPregnancyChildInfo> sortedChilderen = new TreeSet<>((c1, c2) -> Integer.compare(c1.getChildSequenceNumber(), c2.getChildSequenceNumber()));
        sortedChilderen.addAll(followUpEntriesPerChild);
        sortedChilderen.forEach(child -> {
            // Children with too few entries get no tab. For example, with index 2, a child with
            // two entries is skipped.
            if (index < child.getFollowUpEntries().size()) {
                // A null record language falls back to the default locale's message for the tab
                // title.
                Function<Language, String> textFunction = language -> {
                    if (language == null) {
                        return " " + I18NUtility.getMessage("pregnancy.current.child") + " " + child.getChildSequenceNumber();
                    }
                    return " " + I18NUtility.getMessageForLanguage("pregnancy.current.child", language) + " " + child.getChildSequenceNumber();
                };
                Tab tab = I18NControlDecorator.I18N(new Tab(), textFunction, recordLanguageProperty());
                tab.setGraphic(FXTools.buildChildGraphic());
                tab.setContent(buildFollowUpEntriesPane(child.getFollowUpEntries().get(index)));
                tab.setClosable(false);

                getTabs().add(tab);
                // The selection is matched with equals against the remembered child. If no child
                // matches, the tab pane keeps its own default selection.
                if (child.equals(getSelectedChild())) {
                    getSelectionModel().select(tab);
                }
            }
        });


    }

    private Node buildFollowUpEntriesPane(final FXPregnancyFollowUpEntry currentEntry) {
        FXPregnancyFollowUpEntryDetailsPane pane = new FXPregnancyFollowUpEntryDetailsPane(recordLanguageProperty());
        pane.setModel(currentEntry);
        viewManager.applyAccessAttributes(pane.getEditButton(), editAttributes, ViewAccessAction.HIDE);
        pane.getEditButton().setOnAction(event -> {
            // Listeners are notified in the collection's iteration order, each receiving the entry
            // captured when the pane was built.
            listeners.forEach(l -> l.onFollowUpEntryEdit(currentEntry));
        });
        viewManager.applyAccessAttributes(pane.getRemoveButton(), deleteAttributes, ViewAccessAction.HIDE);
        pane.getRemoveButton().setOnAction(event -> {
            listeners.forEach(l -> l.onFollowUpEntryDelete(currentEntry));
        });
        pane.setPadding(new Insets(FXConstants.PIXELS_10));

        return pane;
    }

    private FXPregnancyChildInfo getSelectedChild() {
        return selectedChild;
    }

    /**
     * Only stored here; it takes effect at the next rebuild of the tabs.
     */
    public void setSelectedChild(FXPregnancyChildInfo selectedChild) {
        this.selectedChild = selectedChild;
    }
}
