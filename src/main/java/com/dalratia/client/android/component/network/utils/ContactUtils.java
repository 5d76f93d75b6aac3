package com.dalratia.client.android.component.network.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dalratia.client.android.component.network.entities.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's phone contacts.
 */
public class ContactUtils {

    /**
     * Every phone number of the contacts with its contact's name, spaces and dashes taken out, in
     * name order. The list can be changed by the caller. Empty when the contacts can't be read.
     */
    public static List<ContactBean> getAllContacts(Context context) {
        List<ContactBean> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                phone = phone.replace(" ", "").replace("-", "");
                contacts.add(new ContactBean(name, phone));
            }
        } catch (SecurityException e) {
            Log.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
