// Stand-in for the uni-app SDK, which no registry serves: only what this plug-in calls.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

/**
 * A module that a page loads; the host hands it the page through mWXSDKInstance.
 */
public abstract class UniModule {
    public Instance mWXSDKInstance;

    /**
     * The page that calls the module; its context is the page's Activity.
     */
    public static class Instance {
        private final Context context;

        public Instance(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
