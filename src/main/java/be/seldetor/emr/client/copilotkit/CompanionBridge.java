/*
 * Exposes Java methods to the companion page. advertised lists the browser object first, then each
 * toolset whose flag is on, in list order. compose puts every public non-static JsAccessible
 * method of those objects onto the given JS object as a function of the same name. Each of those
 * functions fits its JS arguments to the parameter types and calls the method reflectively.
 */
package be.seldetor.emr.client.copilotkit;

import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsFunctionCallback;
import com.teamdev.jxbrowser.js.JsObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Joins the companion's browser object and the toolsets whose feature flag is on into one bridge: every public
 * {@link JsAccessible} method becomes a function of the bridge's JS object.
 */
public final class CompanionBridge {

    private CompanionBridge() {
    }

    /** The browser object followed by the toolsets whose feature flag is enabled. */
    public static List<Object> advertised(final Object browserObject, final List<? extends AiCompanionToolset> toolsets,
            final Predicate<String> featureFlagEnabled) {
        List<Object> objects = new ArrayList<>();
        objects.add(browserObject);
        for (AiCompanionToolset toolset : toolsets) {
            if (featureFlagEnabled.test(toolset.featureFlag())) {
                objects.add(toolset);
            }
        }
        return objects;
    }

    public static JsObject compose(final JsObject javaBridge, final Object browserObject,
            final List<? extends AiCompanionToolset> toolsets, final Predicate<String> featureFlagEnabled) {
        for (Object target : advertised(browserObject, toolsets, featureFlagEnabled)) {
            for (Method method : target.getClass().getMethods()) {
                // Properties are keyed by method name only, so an overload or a same-named method
                // on a later object replaces the earlier function.
                if (method.isAnnotationPresent(JsAccessible.class) && !Modifier.isStatic(method.getModifiers())) {
                    javaBridge.putProperty(method.getName(), (JsFunctionCallback) args -> invoke(target, method, args));
                }
            }
        }
        return javaBridge;
    }

    private static Object invoke(final Object target, final Method method, final Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // A missing argument or a null args array gives null. For a String parameter any other
            // non-null value is turned into text, e.g. 42 becomes "42".
            Object arg = args != null && i < args.length ? args[i] : null;
            values[i] = types[i] == String.class && arg != null && !(arg instanceof String) ? String.valueOf(arg) : arg;
            // A primitive boolean never receives null: non-Boolean values are parsed from text, so
            // null or "yes" both give false.
            if (types[i] == boolean.class) {
                values[i] = arg instanceof Boolean b ? b : Boolean.parseBoolean(String.valueOf(arg));
            }
        }
        try {
            return method.invoke(target, values);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The tool method's own exception becomes the cause, not the reflection wrapper.
            throw new IllegalStateException(e.getCause());
        }
    }
}
