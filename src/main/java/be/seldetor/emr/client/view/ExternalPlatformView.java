/*
 * Hub form view carrying a record language and a flag that enables editing of hub documents. Its
 * listener handles search, new and edit clicks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

/**
 * The view to start a Hub form and view response
 */
public interface ExternalPlatformView extends View, HasListeners<ExternalPlatformViewListener> {

   void setEnableEditHubDocument(boolean enableEditHubDocument);

   void setRecordLanguage(Language recordLanguage);
}
