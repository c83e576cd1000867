/*
 * Keeps one Application per thread in a ThreadLocal, so code on the same thread reads back what
 * was set earlier; set it, read it, then clear it.
 */
package be.seldetor.commons.core.context;

import org.apache.commons.lang3.Validate;

public final class ApplicationContextHolder {

    private static final ThreadLocal<Application> holder = new ThreadLocal<>();

    private ApplicationContextHolder() {
    }

    public static void clearApplication() {
        holder.remove();
    }

    public static Application getApplication() {
        return holder.get();
    }

    public static void setApplication(final Application application) {
        // Null is rejected, so clearApplication is the only way to empty the slot.
        Validate.notNull(application);
        holder.set(application);
    }

}
