/*
 * Holds one form entry: an id, a title, a description and a selection flag. The constructor sets
 * the first three, while selection starts on and changes only through setFormSelect.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import java.io.Serializable;

public class FormItemBean implements Serializable {
    private Integer id;
    private String formTitle;
    /**
     * Starts as true, so every newly built item counts as selected until it is cleared.
     */
    private boolean isFormSelect = true;
    private String formDes;

    /**
     * Takes a boxed Integer, so the id may be null.
     */
    public FormItemBean(Integer id, String formTitle, String formDes) {
        this.id = id;
        this.formTitle = formTitle;
        this.formDes = formDes;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public boolean isFormSelect() {
        return isFormSelect;
    }

    public void setFormSelect(boolean formSelect) {
        isFormSelect = formSelect;
    }

    public String getFormDes() {
        return formDes;
    }

    public void setFormDes(String formDes) {
        this.formDes = formDes;
    }
}
