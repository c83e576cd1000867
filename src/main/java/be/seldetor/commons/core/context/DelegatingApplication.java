/*
 * Application that holds no data of its own. It reads the name and version from
 * ApplicationContextHolder on every call, so each result follows whatever application is set on
 * the calling thread at that moment.
 */
package be.seldetor.commons.core.context;

public class DelegatingApplication implements Application {

    @Override
    public String getName() {
        Application application = ApplicationContextHolder.getApplication();
        // Throws NullPointerException when no application has been set on this thread.
        return application.getName();
    }

    @Override
    public String getVersion() {
        Application application = ApplicationContextHolder.getApplication();
        return application.getVersion();
    }
}
