/*
 * Keeps the signed-in user's profile bean and auth token in static fields, backed by SharedHelper
 * preferences. The profile is stored as Gson JSON and parsed on first read. Nearly every accessor
 * goes through getUserInfoBean, so a profile saved in an earlier session is loaded on demand. When
 * no profile exists, accessors return empty strings, zero, null or false. The token follows the
 * same lazy-load-then-cache pattern on its own field.
 */
package com.dalratia.client.android.component.network.cache;

import android.text.TextUtils;

import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.util.List;

public class UserCache {

    /**
     * Null until a setter runs or a lazy load finds saved JSON; shared by all accessors.
     */
    private static UserInfoBean userInfoBean;

    private static String token;

    /**
     * When both saved strings are empty the field stays null, so every later call reads
     * preferences again until a profile is found.
     */
    public static UserInfoBean getUserInfoBean() {
        if (userInfoBean == null) {
            String sharedUserInfo = SharedHelper.getUserInfo();
            if (!TextUtils.isEmpty(sharedUserInfo)) {
                userInfoBean = GsonHelper.getGson().fromJson(sharedUserInfo, UserInfoBean.class);
            } else {
                // Fall back to the user info stored under the user id
                String userInfoWithUserId = SharedHelper.getUserInfoWithUserId();
                if (!TextUtils.isEmpty(userInfoWithUserId)) {
                    userInfoBean = GsonHelper.getGson().fromJson(userInfoWithUserId, UserInfoBean.class);
                }
            }
        }
        return userInfoBean;
    }

    /**
     * Writes memory and preferences together so a fresh lazy load after restart yields the same
     * bean; the uid is saved separately for isLogin.
     */
    public static void setUserInfoBean(UserInfoBean userInfoBean) {
        UserCache.userInfoBean = userInfoBean;
        if (userInfoBean != null) {
            SharedHelper.saveUserInfo(GsonHelper.getGson().toJson(userInfoBean));
            SharedHelper.saveUId(userInfoBean.getUid());

        } else {
            // Empty strings, not removal, so getUserInfoBean treats the primary entry as absent
            // and tries the user-id entry instead.
            SharedHelper.saveUserInfo("");
            SharedHelper.saveUId("");
        }
    }

    public static AddressBean getUserAddressBean() {
        if (getUserInfoBean() != null) {
            return getUserInfoBean().getAddress();
        }
        return null;
    }

    /**
     * Zero stands for no user or no address.
     */
    public static long getUserAddressId() {
        return getUserAddressBean() != null ? getUserAddressBean().getId() : 0;
    }

    public static String getId() {
        return getUserInfoBean() != null ? getUserInfoBean().getId() : "";
    }

    public static String getUserId() {
        return getUserInfoBean() != null ? getUserInfoBean().getUid() : "";
    }

    public static String getUnionId() {
        return getUserInfoBean() != null ? getUserInfoBean().getUnionId() : "";
    }

    /**
     * Reads the saved uid and the raw field without calling getUserInfoBean, so it can be true
     * before the profile JSON is parsed.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SharedHelper.getUId()) || userInfoBean != null;
    }

    public static boolean isHaveSetLiveCircle() {
        return getUserAddressBean() != null;
    }

    public static boolean isBusinessOrMiShopUser() {
        return isBusiness() || isMiShop();
    }

    public static boolean isBusiness() {
        return getUserInfoBean() != null && getUserInfoBean().isBusiness();
    }

    public static boolean isMiShop() {
        return getUserInfoBean() != null && getUserInfoBean().isMiShop();
    }

    public static String getBindPhone() {
        return getUserInfoBean() != null ? getUserInfoBean().getPhone() : null;
    }

    public static boolean isBindPhone() {
        return getUserInfoBean() != null && !TextUtils.isEmpty(getUserInfoBean().getPhone());
    }

    public static boolean isBindWx() {
        return getUserInfoBean() != null && !TextUtils.isEmpty(getUserInfoBean().getUnionId());
    }

    /**
     * The empty check matters: with no user getUserId returns "", and "".equalsIgnoreCase("")
     * would otherwise report ownership. Comparison ignores case.
     */
    public static boolean checkIsOwner(String ownerId) {
        if (TextUtils.isEmpty(ownerId)) {
            return false;
        }
        return ownerId.equalsIgnoreCase(getUserId());
    }

    /**
     * Joins the ids with commas and no trailing separator, e.g. ["3","7"] gives "3,7"; a single id
     * gives just that id.
     */
    public static String getBusinessIds() {
        if (getUserInfoBean() == null) {
            return null;
        }

        List<String> businessIds = getUserInfoBean().getStatBusinessIdList();
        // Null, not an empty string, for a missing or empty list.
        if (businessIds ==null ||businessIds.size() ==0 ) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < businessIds.size(); i++) {
            if (i == businessIds.size() - 1) {
                sb.append(businessIds.get(i));
            } else {
                sb.append(businessIds.get(i));
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static String getShopName() {
        return getUserInfoBean() != null ? getUserInfoBean().getShopName() : "";
    }

    public static String getAvatar() {
        return getUserInfoBean() != null ? getUserInfoBean().getAvatar() : "";
    }

    public static String getConAddressPoiName() {
        return getUserInfoBean() != null ? getUserInfoBean().getConAddressPoiName() : "";
    }

    public static String getConAddressDetail() {
        return getUserInfoBean() != null ? getUserInfoBean().getConAddressDetail() : "";
    }

    public static long getBusinessId() {
        // Business id is read only when the profile is flagged as business; otherwise zero.
        return getUserInfoBean() != null && getUserInfoBean().isBusiness() ? getUserInfoBean().getBusinessInfo().getBusinessId() : 0;
    }

    public static long getUserTotalView() {
        return getUserInfoBean() != null ? getUserInfoBean().getTotalView() : 0;
    }

    /**
     * Address id as text, e.g. 42 becomes "42", or "" when no address is set.
     */
    public static String getUserLiveCircleId() {
        AddressBean addressBean = getUserAddressBean();
        return addressBean != null ? String.valueOf(addressBean.getId()) : "";
    }

    public static String getCity() {
        AddressBean addressBean = getUserAddressBean();
        if (addressBean != null) {
            return addressBean.getCity();
        }
        return null;
    }

    public static String getProvince() {
        AddressBean addressBean = getUserAddressBean();
        if (addressBean != null) {
            return addressBean.getProvince();
        }
        return null;
    }

    /**
     * The token is stored as given; setting null also saves null through SharedHelper.
     */
    public static void setToken(String token) {
        UserCache.token = token;
        SharedHelper.saveToken(token);
    }

    /**
     * Only a null field triggers a reload, so any non-null value, even an empty one, is returned
     * from memory on later calls.
     */
    public static String getToken() {
        if (token == null) {
            token = SharedHelper.getToken();
            if (TextUtils.isEmpty(token)) {
                // Fall back to the token stored under the user id and save it under the plain key
                token = SharedHelper.getTokenWithUserId();
                if (!TextUtils.isEmpty(token)) {
                    // Copying it under the plain key lets the next cold start find it on the first
                    // lookup.
                    SharedHelper.saveToken(token);
                }
            }
        }
        return token;
    }


    public static AddressBean getFirstContactAddress() {
        // Loads the bean lazily, so this is null only when no user info is cached or saved.
        if (getUserInfoBean() == null) {
            return null;
        }
        return getUserInfoBean().getFirstContactAddress();
    }


    /**
     * Reads straight from preferences each time with no in-memory cache, unlike the profile and
     * token.
     */
    public static boolean hasShowFollowNotice() {
        return SharedHelper.getHasReadNoticeFollow();
    }

    public static void setHasReadNoticeFollow(boolean read) {
        SharedHelper.setHasReadNoticeFollow(read);
    }
}
