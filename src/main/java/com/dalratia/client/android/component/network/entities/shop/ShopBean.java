/*
 * Models one shop space: its owner, its admin list and its visibility flags, shown as a list item
 * of type 27. Getters derived from the owner delegate to miShopOwner and return an empty string or
 * zero when it is null. The two admin model lists are built lazily from adminList on their first
 * non-empty call. Each build marks every admin with setShopAdmin(true) and caches the result, so
 * once a cache is non-empty, later changes to adminList are not reflected.
 */
package com.dalratia.client.android.component.network.entities.shop;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopBean implements Serializable, MultiItemEntity {
    private long businessId;

    private ShopOwnerBean miShopOwner;
    private List<ShopOwnerBean> adminList;

    /**
     * 是否是默认创建的空间
     */
    private boolean isDefault;

    /**
     * 本人是否为空间管理员
     */
    private boolean isAdmin;

    private boolean allCanSee;

    /**
     * Lazily filled caches where empty means not built yet, so a null or empty adminList is
     * checked again on every call.
     */
    private List<ShopMangerBaseModel> adminModelList = new ArrayList<>();
    private List<ShopMangerBaseModel> adminAllModelList = new ArrayList<>();

    @Override
    public int getItemType() {
        return 27;
    }

    public long getBusinessId() {
        return businessId;
    }

    /**
     * Takes an int although the field is long; the value widens on assignment.
     */
    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public ShopOwnerBean getMiShopOwner() {
        return miShopOwner;
    }

    public void setMiShopOwner(ShopOwnerBean miShopOwner) {
        this.miShopOwner = miShopOwner;
    }

    public List<ShopOwnerBean> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<ShopOwnerBean> adminList) {
        this.adminList = adminList;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isAllCanSee() {
        return allCanSee;
    }

    public void setAllCanSee(boolean allCanSee) {
        this.allCanSee = allCanSee;
    }

    /**
     * Linear scan comparing uid with each admin's uid; returns false for a null uid or a null or
     * empty list.
     */
    public boolean checkIsAdmin(String uid) {
        if (uid == null) {
            return false;
        }
        if (adminList == null || adminList.size() == 0) {
            return false;
        }
        for (ShopOwnerBean admin : adminList) {
            if (uid.equals(admin.getUid())) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public List<ShopMangerBaseModel> getAdminModelList() {
        // Builds only while the cache is empty and leaves out the owner: admins A, B and the owner
        // give [A, B]. With no owner, uid is an empty string, so only admins whose uid is empty
        // are skipped.
        if (adminList != null && adminList.size() > 0 && adminModelList.size() == 0) {
            formatData(adminList);
            String uid = getUid();
            for (ShopOwnerBean model : adminList) {
                if (!uid.equals(model.getUid())) {
                    adminModelList.add(model);
                }
            }
        }
        return adminModelList;
    }

    public List<ShopMangerBaseModel> getAdminAllModelList() {
        if (adminList != null && adminList.size() > 0 && adminAllModelList.size() == 0) {
            // Unlike getAdminModelList this keeps the owner; both methods flag the same
            // ShopOwnerBean objects as admins.
            formatData(adminList);
            adminAllModelList.addAll(adminList);
        }
        return adminAllModelList;
    }

    public boolean isOwnerShop() {
        if (miShopOwner == null) {
            return false;
        }
        // Owner check goes through ShopOwnerBean.isMine, which compares the owner's uid via
        // UserCache.
        return miShopOwner.isMine();
    }

    /**
     * Mutates the beans themselves, so the flag shows through adminList and both cached lists.
     */
    private void formatData(List<ShopOwnerBean> shopOwnerBeans) {
        for (ShopOwnerBean shopOwnerBean : shopOwnerBeans) {
            shopOwnerBean.setShopAdmin(true);
        }
    }

    public String getAvatar() {
        return miShopOwner != null ? miShopOwner.getAvatar() : "";
    }

    public String getUid() {
        return miShopOwner != null ? miShopOwner.getUid() : "";
    }

    public String getConName() {
        return miShopOwner != null ? miShopOwner.getConName() : "";
    }

    public int getRelationCode() {
        return miShopOwner != null ? miShopOwner.getRelationCode() : 0;
    }

    public long getTotalView() {
        return miShopOwner != null ? miShopOwner.getTotalView() : 0;
    }

    public void setRelationCode(int relationCode) {
        if (miShopOwner != null) {
            miShopOwner.setRelationCode(relationCode);
        }
    }

    /**
     * An admin uid returns true whatever allCanSee says; any other uid gets the allCanSee flag.
     * For example, a non-admin uid with allCanSee false returns false.
     */
    public boolean checkIsAllCanSee(String shopOwnerUid) {
        if (shopOwnerUid == null) {
            return false;
        }
        if (checkIsAdmin(shopOwnerUid)) {
            return true;
        }
        return isAllCanSee();
    }

}
