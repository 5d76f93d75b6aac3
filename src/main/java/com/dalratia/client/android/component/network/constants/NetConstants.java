/*
 * init installs the DoraemonKit debugging toolkit into the Application passed to it.
 */
package com.dalratia.client.android.component.network.constants;

import android.app.Application;

import com.didichuxing.doraemonkit.DoraemonKit;

public class NetConstants {


    public static void init(Application application) {
        DoraemonKit.install(application);
    }

}
