/*
 * Loads the device's contacts once into memory, drops duplicate phone numbers and indexes the rest
 * by phone in two maps. getContacts must run before resetMobileStatus, which otherwise does
 * nothing. The status it sets lands on the same contact objects that getContacts returns, so the
 * change shows in that list too.
 */
package com.dalratia.client.android.component.network.manager;

import android.content.Context;

import com.dalratia.client.android.component.network.entities.ContactBean;
import com.dalratia.client.android.component.network.entities.ContactInfoBean;
import com.dalratia.client.android.component.network.utils.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactManager {
    private static ContactManager instance;
    private List<ContactBean> contacts = new ArrayList<>();
    private Map<String, ContactInfoBean> contactInfoBeanMap = new HashMap<>();
    private Map<String, ContactBean> contactMap = new HashMap<>();

    private ContactManager() {
    }

    public static ContactManager getInstance() {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager();
                }
            }
        }
        return instance;
    }

    private void formatData(){
        contactInfoBeanMap.clear();
        contactMap.clear();
        if(contacts.isEmpty()) return;
        Iterator<ContactBean> iterator = contacts.iterator();
        while (iterator.hasNext()){
            ContactBean contactBean = iterator.next();
            // The first contact with a given phone number wins. Later duplicates are removed
            // through the iterator, which avoids a ConcurrentModificationException while looping.
            if(contactMap.containsKey(contactBean.getPhone())){
                iterator.remove();
            } else {
                // Keeps only the name for each phone number, for callers of getContactInfoBeanMap.
                ContactInfoBean contactInfoBean = new ContactInfoBean();
                contactInfoBean.setName(contactBean.getName());
                contactInfoBeanMap.put(contactBean.getPhone(),contactInfoBean);
                contactMap.put(contactBean.getPhone(),contactBean);
            }
        }
    }

    public boolean checkIsDataEmpty() {
        return contacts.isEmpty();
    }

    public List<ContactBean> getContacts(Context context) {
        // Loads only while the list is empty, so on a device with no contacts every call queries
        // them again.
        if (contacts.isEmpty()) {
            contacts = ContactUtils.getAllContacts(context);
            formatData();
        }
        return contacts;
    }

    public Map<String, ContactInfoBean> getContactInfoBeanMap() {
        return contactInfoBeanMap;
    }

    public void resetMobileStatus(HashMap<String, Integer> data){
        // Keys are phone numbers. Numbers not in contactMap and null statuses are skipped.
        if(data == null || data.isEmpty()) return;
        if(contactMap.isEmpty()) return;
        Set<String> keys = data.keySet();
        for(String key : keys){
            ContactBean contactBean = contactMap.get(key);
            Integer status = data.get(key);
            if(contactBean != null && status != null){
                contactBean.setMobileStatus(status);
            }
        }
    }
}
