/*
 * Configuration callbacks: save, a yes-or-no check whether a folder may be used, blog post and
 * activation actions, and revoking a mailroom ACL by id and name.
 */
package be.seldetor.emr.client.view;

import java.io.File;
import java.util.UUID;

public interface ClientConfigurationViewListener {

    void onSave();

    boolean checkIfFolderIsAllowed(File folder);

    void onHelenaProBlogPostClicked();

    void onActivateHelenaPro();

    void onMailroomAclRevoked(UUID id, String name);
}
