/*
 * View contract for a contact overview. The caller fills the filter lists (episodes, health
 * approaches, sub-contact data, prescriptions) and the main list of FXContactOverviewData, then
 * feeds detail panes for whichever record is selected. setModel replaces the list, while
 * needsMoreData and addMoreData let further rows be added to it. Selection is both read through
 * getSelectedRecord and driven through the select methods, and user actions go back through
 * ContactOverviewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSubContactData;

import java.util.Collection;
import java.util.List;

public interface ContactOverview extends View, HasListeners<ContactOverviewListener> {

    void setEpisodes(List<FXEpisode> episodes);

    void setHealthApproaches(List<FXHealthApproach> healthApproaches);

    void setSubContactDataList(List<FXSubContactData> subContactDataList);

    void setPrescriptions(List<FXPhysioPrescription> prescriptions);

    void clearHealthApproachSelection();

    void clearSubContactDataSelection();

    void setModel(List<FXContactOverviewData> model);

    /**
     * The result, its entries and the letter content arrive in one call, so all three must be
     * ready before it is made.
     */
    void setLabResultDetails(FXLabResult labResult, List<FXLabResultEntry> entries, FXLetterContent letterContent);

    void setParameterGroupEntries(Collection<FXParameterGroupEntry> items);

    /**
     * Three flags choose which letter detail features appear; the letter and its content are
     * passed separately.
     */
    void setLetterDetailPaneContent(final boolean showAttachments, final boolean showDownloadAll, final boolean showAsHelenaMessage,
                                    final FXLetter letter, final FXLetterContent letterContent);

    /**
     * Works with needsMoreData and ContactOverviewListener.onRequestMoreData to extend the list
     * without replacing what setModel set.
     */
    void addMoreData(List<FXContactOverviewData> moreData);

    void updateContactPersonDetailsPane(FXContactPerson contactPerson);

    void updatePeriodDetailsPane(FXPeriod period);

    /**
     * Returns a single record even though ContactOverviewListener.onSelectionChanged can report
     * several selected items.
     */
    FXContactOverviewData getSelectedRecord();

    void delete();

    boolean needsMoreData();

    void selectEpisode(FXEpisode episode);

    void selectHealthApproach(FXHealthApproach healthApproach);

    void selectSubContactData(FXSubContactData subContact);

    void selectPrescription(FXPhysioPrescription prescription);

    void setLetterLocations(final List<FXLetterReceiver> locations);

    void setRecordLanguage(Language language);

    void refreshSelectedItem();

    void setCodedConsentSubTypes(final List<CodedConsentSubType> codedConsentSubTypes);

    /**
     * Edit and delete are switched by separate calls, so a caller that wants both disabled must
     * call both.
     */
    void setEditDisabled(boolean isReadonly);

    void setDeleteDisabled(boolean isReadonly);
}
