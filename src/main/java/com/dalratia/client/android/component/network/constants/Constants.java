/*
 * Integer view-type codes for list adapters, grouped by screen into nested classes that hold only
 * public static final int constants and no behaviour. Values differ inside each group, but some
 * numbers recur across groups: 23, 24 and 28 each appear twice. A code therefore identifies a row
 * type only together with the group it was taken from.
 */
package com.dalratia.client.android.component.network.constants;

public class Constants {

    /**
     * Notice list rows: 1 is the default type, and the others run from 17 to 24 in order.
     */
    public static class NoticeViewItemType {
        public static final int ITEM_TYPE_NOTICE_DEFAULT = 1;
        public static final int ITEM_TYPE_NOTICE = 17;
        public static final int ITEM_TYPE_NOTICE_POINT = 18;
        public static final int ITEM_TYPE_NOTICE_ACTIVE = 19;
        public static final int ITEM_TYPE_NOTICE_LIKE_VIDEO = 20;
        public static final int ITEM_TYPE_NOTICE_FOCUS = 21;
        public static final int ITEM_TYPE_NOTICE_FOCUS_PUBLISH = 22;
        public static final int ITEM_TYPE_NOTICE_ORDER = 23;
        public static final int ITEM_TYPE_NOTICE_GROUP = 24;
    }

    public static class ShareBillItemType {
        public static final int ITEM_TYPE_IMAGE = 24;
        public static final int ITEM_TYPE_NO_IMAGE = 23;
    }

    public static class QRItemType {
        public static final int ITEM_TYPE_QR = 25;

    }

    public static class ContactItemType {
        public static final int ITEM_TYPE_CONTACT = 26;

    }

    public static class ShopItemType {
        public static final int ITEM_TYPE_SHOP_MANAGER = 27;
        public static final int ITEM_TYPE_SHOP_MEMBER = 28;
    }

    public static class ShopOrderItemType {
        public static final int ITEM_TYPE_SHOP_ORDER = 28;
    }

    public static class ShopUserInviteItemType {
        public static final int ITEM_TYPE_SHOP_CONTACT_INVITE = 29;
    }

    /**
     * Seven consecutive codes, 30 to 36, for the shared-order rows and their image and empty-image
     * variants.
     */
    public static class ShopShareOrderItemType {
        public static final int ITEM_TYPE_SHOP_SHARE_ORDER = 30;
        public static final int ITEM_TYPE_SHOP_SHARE_ORDER_IMAGE = 31;
        public static final int ITEM_TYPE_SHOP_SHARE_ORDER_IMAGE_EMPTY = 32;
        public static final int ITEM_TYPE_SHOP_SHARE_ORDER_IMAGE2 = 33;
        public static final int ITEM_TYPE_SHOP_SHARE_ORDER_IMAGE_EMPTY2 = 34;
        public static final int ITEM_TYPE_SHOP_SHARE_ORDER_IMAGE3 = 35;
        public static final int ITEM_TYPE_SHOP_SHARE_ORDER_IMAGE_EMPTY3 = 36;
    }

    public static class BusinessViewItemType {
        public static final int ITEM_TYPE_BUSINESS = 14;
        public static final int ITEM_TYPE_BUSINESS_VIDEO = 15;
        public static final int ITEM_TYPE_BUSINESS_REC_VIDEO = 16;
    }

    /**
     * Codes 10 to 13 sit just below the business codes 14 to 16, so these two groups do not
     * overlap.
     */
    public static class DDZViewItemType {
        public static final int ITEM_TYPE_TOP = 10;
        public static final int ITEM_TYPE_TITLE = 11;
        public static final int ITEM_TYPE_VIDEO = 12;
        public static final int ITEM_TYPE_RECOMMEND_VIDEO = 13;
    }
}
