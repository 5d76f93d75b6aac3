/*
 * Sets up logging, stores the application as the shared context the base screens' toast helpers
 * read, and initializes the utility library at process start.
 */
package com.dalratia.client.android.component.common.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.Logger;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.init(false);
        BaseContext.initContext(this);
        Utils.init(this);
    }
}
