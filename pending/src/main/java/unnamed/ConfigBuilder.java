/*
 * Fluent builder contract. Every setter, clear and reset method returns a ConfigBuilder so calls
 * can be chained, and build produces the final PropertyDescriptor.
 */
package unnamed;

import java.util.List;

public interface ConfigBuilder {
    /**
     * Adds a whole list of requirements in one chained call.
     */
    ConfigBuilder addAll(List requirements);

    PropertyDescriptor build();

    ConfigBuilder clear();

    ConfigBuilder clearAll();

    ConfigBuilder clearCache();

    ConfigBuilder clearFields();

    ConfigBuilder clearOptions();

    ConfigBuilder reset();

    ConfigBuilder setCallback(kc callback);

    ConfigBuilder setExtras(Name extras);

    ConfigBuilder setFlags(int flags);

    ConfigBuilder setFormat(FormatSpec format);

    ConfigBuilder setListener(AnnotationHolder listener);

    ConfigBuilder setLocale(TransformResult locale);

    ConfigBuilder setPolicy(ClassDescriptor policy);

    ConfigBuilder setStyle(MatchCandidate style);

    ConfigBuilder setTheme(ThemeSpec theme);
}
