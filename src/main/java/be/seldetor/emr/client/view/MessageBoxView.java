/*
 * View contract for a message box list. setModel replaces the messages, addMoreData appends a page
 * while needsMoreData says whether more is wanted, and removeData drops messages. Separate loading
 * masks cover the list and the details.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;

import java.util.List;

public interface MessageBoxView extends View {
    void setMessageDetails(FXMessageDetailsData fxMessageDetailsData);
    void showLoadingMask();
    void setLoadingMaskProgress(double progess);
    void showDetailsLoadingMask();
    void hideDetailsLoadingMask();
    void setModel(List<FXMessage> fxMessages);
    void addMoreData(List<FXMessage> fxMessages);
    boolean needsMoreData();
    void removeData(List<FXMessage> fxMessages);
    void prescriptionProposalOpenedOffline(boolean openedOffline);

    /**
     * This interface only enables the delete button; it declares no call that disables it.
     */
    void enableDeleteButton();

    void selectMessage(FXMessage fxMessage);

    void setReceiverFilters(List<MessageReceiverFilter> receiverFilters);
}
