package com.example.component_suspensionindexbar.IndexBar.bean;

/**
 * A list item indexed by the first letter (pinyin initial for Chinese) of its target text. The
 * index bar fills the tag; the suspension decoration shows it as the group header.
 */
public abstract class BaseIndexPinyinBean {

    private String baseIndexTag;

    /** The text whose first letter files the item, e.g. a contact's name. */
    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
