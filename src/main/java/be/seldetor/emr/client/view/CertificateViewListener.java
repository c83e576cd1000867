/*
 * Actions from the certificate view: saving the user or tenant configuration, the mandate steps of
 * add, edit, save, update, cancel and delete, and deleting the personal or tenant certificate.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.data.certificate.MandateCreateData;
import be.seldetor.emr.client.view.data.certificate.MandateEditData;
import be.seldetor.emr.common.dto.mandate.MandateEntry;

public interface CertificateViewListener {

    void onSaveUserConfiguration();

    void onSaveTenantConfiguration();

    void onAddMandate();

    void onEditMandate();

    void onDeleteMandate(MandateEntry mandateEntry);

    void onCancelMandate();

    /**
     * New mandates arrive as MandateCreateData, while edits come through onUpdateMandate as
     * MandateEditData.
     */
    void onSaveMandate(MandateCreateData mandateData);

    void onUpdateMandate(MandateEditData mandateData);

    void onDeletePersonalCertificate();

    void onDeleteTenantCertificate();
}
