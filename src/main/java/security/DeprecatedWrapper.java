/*
 * Deprecated BaseWrapper subclass whose constructors only forward to BaseWrapper, passing the
 * WrapperConfig when one is given.
 */
package security;

import config.WrapperConfig;

@Deprecated
public class DeprecatedWrapper extends BaseWrapper {

    public DeprecatedWrapper() {
    }

    public DeprecatedWrapper(WrapperConfig config) {
        super(config);
    }
}
