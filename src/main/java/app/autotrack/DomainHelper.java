/*
 * Only an enabled domain with both hosts changes routing. Types 2, 3, 4 and 6 get the receiver
 * host, types 1 and 5 get the rule host, and the static customDomainInUse flag is set. A later
 * domain that is disabled or invalid leaves the earlier hosts and the flag as they were.
 */
package app.autotrack;

import android.text.TextUtils;

import app.domain.CustomDomain;

/**
 * Checks the custom domain the app may configure and, when it is valid, puts its hosts in place of
 * the default ones.
 */
public class DomainHelper {
    private static final DomainHelper INSTANCE = new DomainHelper();
    public volatile CustomDomain customDomain;

    public static DomainHelper getInstance() {
        return INSTANCE;
    }

    public void setCustomDomain(Object domain) {
        // Stored even when it fails the check, so customDomain can hold a domain that was never
        // applied.
        customDomain = domain instanceof CustomDomain ? (CustomDomain) domain : null;
        if (customDomain != null && customDomain.isEnabled() && isDomainValid(customDomain)) {
            DomainNameManager manager = DomainNameManager.getInstance();
            for (int type : new int[]{2, 3, 4, 6}) {
                manager.setHttpDomain(type, customDomain.receiverDomain);
            }
            manager.setHttpDomain(1, customDomain.ruleDomain);
            manager.setHttpDomain(5, customDomain.ruleDomain);
            DomainNameManager.customDomainInUse = true;
        }
    }

    /** No custom domain, or one that is off, is valid; an enabled one needs both hosts. */
    public boolean isDomainValid(Object domain) {
        if (!(domain instanceof CustomDomain) || !((CustomDomain) domain).isEnabled()) {
            return true;
        }
        CustomDomain custom = (CustomDomain) domain;
        // TextUtils.isEmpty treats null as empty, so an enabled domain that lacks either host
        // fails.
        return !TextUtils.isEmpty(custom.receiverDomain) && !TextUtils.isEmpty(custom.ruleDomain);
    }
}
