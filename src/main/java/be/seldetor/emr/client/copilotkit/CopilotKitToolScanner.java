package be.seldetor.emr.client.copilotkit;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Reads the {@link CopilotKit} tool methods of bridge objects and builds the script that registers them on the page. */
public final class CopilotKitToolScanner {

    private CopilotKitToolScanner() {
    }

    /** The tools of all objects, in the order of the objects, each object's tools sorted by name. */
    public static List<ToolDefinition> scanAllTools(final List<?> bridgeObjects) {
        List<ToolDefinition> tools = new ArrayList<>();
        for (Object bridgeObject : bridgeObjects) {
            tools.addAll(scanTools(bridgeObject));
        }
        return tools;
    }

    public static List<ToolDefinition> scanTools(final Object bridgeObject) {
        return Arrays.stream(bridgeObject.getClass().getMethods())
                .filter(method -> method.isAnnotationPresent(CopilotKit.class))
                .sorted(Comparator.comparing(Method::getName))
                .map(CopilotKitToolScanner::toDefinition)
                .toList();
    }

    private static ToolDefinition toDefinition(final Method method) {
        CopilotKit tool = method.getAnnotation(CopilotKit.class);
        List<ToolParameterDefinition> parameters = new ArrayList<>();
        for (Parameter parameter : method.getParameters()) {
            CopilotKitParam param = parameter.getAnnotation(CopilotKitParam.class);
            if (param != null) {
                parameters.add(new ToolParameterDefinition(param.name(), "string", param.description(), param.required()));
            }
        }
        SearchFields searchFields = method.getAnnotation(SearchFields.class);
        List<SearchFieldDefinition> fields = searchFields == null ? List.of() : Arrays.stream(searchFields.value())
                .map(f -> new SearchFieldDefinition(f.name(), f.label(), f.placeholder(), f.bridgeMethod(), f.prefillParam()))
                .toList();
        return new ToolDefinition(tool.type(), method.getName(), tool.description(), method.getName(),
                emptyToNull(tool.render()), emptyToNull(tool.card()), emptyToNull(tool.placeholder()), tool.required(),
                parameters, fields);
    }

    private static String emptyToNull(final String value) {
        return value.isEmpty() ? null : value;
    }

    /** A script that hands the tool definitions to the page and tells it through a {@code copilotkit-tools} event. */
    public static String generateToolRegistrationJs(final List<ToolDefinition> tools) {
        String json = CopilotKitJson.toJson(tools);
        return "(function(tools){window.copilotKitTools=tools;"
                + "window.dispatchEvent(new CustomEvent('copilotkit-tools',{detail:tools}));})(" + json + ");";
    }
}
