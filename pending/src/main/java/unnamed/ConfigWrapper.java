/*
 * Wraps a delegate by keeping its target, cast to WrappedConfig, as config.
 */
package unnamed;

public final class ConfigWrapper {
    public final WrappedConfig config;

    public ConfigWrapper(TaggedDelegate delegate) {
        this.config = (WrappedConfig)delegate.target;
    }
}
