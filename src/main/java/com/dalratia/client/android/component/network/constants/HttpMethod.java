/*
 * Verb codes 0 to 4 for setHttpMethod, declared inside an annotation that is kept only in source.
 */
package com.dalratia.client.android.component.network.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HttpMethod {
    int GET = 0;
    int POST = 1;
    int PUT = 2;
    int PATCH = 3;
    int DELETE = 4;
}
