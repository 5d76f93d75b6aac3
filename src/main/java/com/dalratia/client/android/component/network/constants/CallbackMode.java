/*
 * Declares a source-only int-constant annotation with two callback modes: MAIN (0) and ASYNC (1).
 */
package com.dalratia.client.android.component.network.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CallbackMode {
    int MAIN = 0;
    int ASYNC = 1;
}
