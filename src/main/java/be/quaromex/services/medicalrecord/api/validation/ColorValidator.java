/*
 * Validates a color string for the Color constraint. A null value counts as valid, so whether a
 * color is required is left to other constraints.
 */
package be.quaromex.services.medicalrecord.api.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Set;
import java.util.regex.Pattern;

/**
 * Accepts a known color name or a hex color code (#RGB or #RRGGBB).
 */
public class ColorValidator implements ConstraintValidator<Color, String> {

    /**
     * Name lookup is exact and case-sensitive, e.g. "Blue" is not in the set.
     */
    private static final Set<String> ALLOWED_COLOR_NAMES = Set.of("blue", "green", "black", "white", "yellow", "red", "purple", "petrol", "teal", "cyan", "pink", "orange", "indigo", "gray");
    /**
     * Anchored match of '#' followed by exactly three or six hex digits in either case, e.g.
     * "#0aF" and "#00AAFF" pass but "#0000" fails.
     */
    private static final Pattern COLOR_REGEX = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");

    @Override
    public boolean isValid(final String color, final ConstraintValidatorContext constraintValidatorContext) {
        return color == null || ALLOWED_COLOR_NAMES.contains(color) || COLOR_REGEX.matcher(color).matches();
    }
}
