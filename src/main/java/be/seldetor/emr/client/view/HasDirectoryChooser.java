/*
 * Mix-in for views that let the user pick a directory, returned as a Path.
 */
package be.seldetor.emr.client.view;

import java.nio.file.Path;

public interface HasDirectoryChooser {

    Path selectDirectory();

}
