/*
 * Defines the custom permission name strings as constants, grouped in a nested permission class so
 * code can refer to them by field.
 */
package com.dalratia.client.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalratia.client.android.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.dalratia.client.android.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dalratia.client.android.permission.MIPUSH_RECEIVE";
    }
}
