package com.daltedex.smartdialer.startup;

import com.daltedex.business.utils.PrivacyPolicySetting;
import com.daltedex.smartdialer.TPApplication;

/**
 * Whether the user accepted the privacy policy, as PrivacyPolicySetting keeps it.
 */
public class UserPrivacyManager {
    private static final UserPrivacyManager INSTANCE = new UserPrivacyManager();

    public static UserPrivacyManager getInstance() {
        return INSTANCE;
    }

    public boolean isHasAccepted() {
        return PrivacyPolicySetting.INSTANCE.isPrivacyPolicyAccepted(TPApplication.getAppContext());
    }
}
