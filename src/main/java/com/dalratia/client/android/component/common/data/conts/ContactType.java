/*
 * String keys for six contact kinds: mobile, fixed phone, wx_no, wx_pub_no, website and map.
 * @StringDef limits annotated strings to these values at lint time only.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({ContactType.MOBILE ,ContactType.FIXED_PHONE ,ContactType.WX_NO ,ContactType.WX_PUB_NO ,ContactType.WEBSITE,ContactType.MAP
})
@Retention(RetentionPolicy.SOURCE)
public @interface ContactType {
    String MOBILE = "mobile";
    String FIXED_PHONE = "fixed_phone";
    String WX_NO = "wx_no";
    String WX_PUB_NO = "wx_pub_no";
    String WEBSITE = "website";
    String MAP = "open_map";
}
