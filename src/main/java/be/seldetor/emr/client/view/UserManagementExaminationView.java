/*
 * View for exam student tenants that loads page by page. setModel replaces the list, addMoreData
 * appends a page, and needsMoreData tells the caller whether another page is wanted.
 * setStudentTenantDataAvailable passes in the response about student tenant data.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXExamStudentTenant;
import be.seldetor.emr.dto.javafx.FXExamStudentTenantDataResponse;

import java.util.List;

public interface UserManagementExaminationView extends View, HasListeners<UserManagementExaminationViewListener> {

    void showLoadingMask();

    void setModel(List<FXExamStudentTenant> data);

    void addMoreData(List<FXExamStudentTenant> moreData);

    boolean needsMoreData();

    void setStudentTenantDataAvailable(FXExamStudentTenantDataResponse data);
}
