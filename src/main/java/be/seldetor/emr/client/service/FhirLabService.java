/*
 * Client contract for lab data: one call integrates a lab file described by its metadata, and the
 * other downloads the report for a resource type and id into a File, which may fail with
 * IOException.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.common.dto.LabResourceType;

import java.io.File;
import java.io.IOException;

public interface FhirLabService {
    void integrateFhirLabo(final FileMetadata fileMetadata);

    File downloadLabReport(final LabResourceType labResourceType, final Long resourceId) throws IOException;
}
