/*
 * Keeps the running Application in a static field once it is created, so static helpers can reach
 * its resources and package name without being passed a Context.
 */
package org.cocos2dx.app;

import android.support.multidex.MultiDexApplication;

public class CocosApplication extends MultiDexApplication {
    private static CocosApplication app;

    public static CocosApplication getInstance() {
        return app;
    }

    /**
     * Resolves a resource id by name and type in this app's package, and returns 0 when nothing
     * matches.
     */
    public static int getResourceId(String name, String type) {
        if (app == null) getInstance();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }


    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
