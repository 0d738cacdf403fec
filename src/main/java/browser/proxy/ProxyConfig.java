package browser.proxy;

import java.util.List;

/**
 * Network proxy configuration: the proxy rules plus the bypass rules for requests that should
 * not go through the proxy. Used with {@code ProxyOverrideController}.
 */
public final class ProxyConfig {
    /**
     * Public and mutable, and read when the override is applied. CompatProxyController wraps these
     * lists in read-only views without copying them.
     */
    public List<ProxyRule> rules;
    public List<String> bypassRules;

    /**
     * A single proxy rule: a scheme and the proxy url to use for it. The one-argument form uses
     * the "*" scheme.
     */
    public static final class ProxyRule {
        public String scheme;
        public String url;

        public ProxyRule(String scheme, String url) {
            this.scheme = scheme;
            this.url = url;
        }

        public ProxyRule(String url) {
            // "*" applies the rule to every URL scheme.
            this.scheme = "*";
            this.url = url;
        }
    }

    /**
     * @param rules List of rules that expressing the proxy configuration for a {@code
     *     ProxyOverrideController}
     * @param bypassRules List of origin patterns that should bypass the proxy
     */
    public ProxyConfig(List<ProxyRule> rules, List<String> bypassRules) {
        // Both lists are stored as given and must be non-null when the config is applied.
        this.rules = rules;
        this.bypassRules = bypassRules;
    }
}
