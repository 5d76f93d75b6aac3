/*
 * Int codes 0 to 5 for form fields, from name to note. Source-retained @IntDef lets lint reject
 * other ints at annotated sites.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({FormItemType.NAME ,FormItemType.MRMS,FormItemType.PHONE,FormItemType.WX,FormItemType.ADDRESS ,FormItemType.NOTE })
@Retention(RetentionPolicy.SOURCE)
public @interface FormItemType {
    int NAME = 0;
    int MRMS = 1;
    int PHONE = 2;
    int WX = 3;
    int ADDRESS = 4;
    int NOTE = 5;

}
