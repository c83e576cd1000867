/*
 * Synced service for comment modules, adding lookup by server id and parsing of a KOM file's bytes
 * into a module.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXCommentModule;

public interface CommentModuleService extends SyncedService<FXCommentModule> {

    FXCommentModule findById(Long commentModuleServerId);

    FXCommentModule processKomFile(byte[] fileContent);
}
