// Stand-in for the uni-app SDK, which no registry serves: only what this plug-in calls.
package io.dcloud.feature.uniapp.bridge;

/**
 * The page's JavaScript callback; invoke hands it one result.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
