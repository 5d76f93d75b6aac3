/*
 * Static wrappers that send user, auth, points, task, QR-code and life-circle requests through
 * OkGo to one fixed host, and return each outcome only through the CommonCallback the caller
 * passes in. Most methods follow the same path: they call the inherited isNetConnect(callback)
 * check, return without building a request when it yields false, then build the request. For most
 * endpoints they attach getBasicHeaders() and, where there is a body, serialise it with the shared
 * GsonHelper Gson before calling execute. The class keeps no state of its own, so calls may be
 * made in any order and do not depend on each other. A few methods also return early on null or
 * empty input before the network check, so in those cases nothing is sent and the callback is
 * never handed to OkGo.
 */
package com.dalratia.client.android.component.network.apis;

import android.net.Uri;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.querybody.AddOrUpdateTeminalRequest;
import com.dalratia.client.android.component.network.querybody.LoginRequest;
import com.dalratia.client.android.component.network.querybody.RecordRequest;
import com.dalratia.client.android.component.network.querybody.SmsRequest;
import com.dalratia.client.android.component.network.querybody.UpdateAddressDetailRequest;
import com.dalratia.client.android.component.network.querybody.UpdateAddressRequest;
import com.dalratia.client.android.component.network.querybody.UpdateBusinessShortNameRequest;
import com.dalratia.client.android.component.network.querybody.UpdateFixedPhoneRequest;
import com.dalratia.client.android.component.network.querybody.UpdateFixedPhoneTimeRangeRequest;
import com.dalratia.client.android.component.network.querybody.UpdateMemoRequest;
import com.dalratia.client.android.component.network.querybody.UpdateMobileRequest;
import com.dalratia.client.android.component.network.querybody.UpdateMobileTimeRangeRequest;
import com.dalratia.client.android.component.network.querybody.UpdateQrRequest;
import com.dalratia.client.android.component.network.querybody.UpdateUserInfoRequest;
import com.dalratia.client.android.component.network.querybody.UpdateWebsiteRequest;
import com.dalratia.client.android.component.network.querybody.UpdateWxNumRequest;
import com.dalratia.client.android.component.network.querybody.UpdateWxPubNumRequest;
import com.dalratia.client.android.component.network.querybody.UploadImageRequest;
import com.dalratia.client.android.component.network.querybody.UploadNickNameRequest;
import com.dalratia.client.android.component.network.querybody.UserAuthRegisterSecond;
import com.dalratia.client.android.component.network.querybody.WxBindRequest;
import com.dalratia.client.android.component.network.querybody.WxInRequest;
import com.dalratia.client.android.component.network.querybody.WxLoginRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddUserConnRequest;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.util.List;
import java.util.Map;

/**
 * @Description: 用户接口
 */
public class UserApi extends BaseApi {

    /**
     * 微信快速登录
     */
    public static void wxIn(WxInRequest request, CommonCallback callback) {
        // The connectivity check runs before anything is built. When it yields false the method
        // ends, so any notice to the caller for that case can only come from isNetConnect itself.
        if (!isNetConnect(callback)) {
            return;
        }
        // The body is the Gson JSON of the request object. No getBasicHeaders() call is chained
        // here, so this call carries none of the headers the authenticated endpoints get. The same
        // holds for wxLogin, wxBind, login and userTerminal.
        PostRequest postRequest = OkGo.post("https://api.service.example/auth/wx/in").upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    /**
     * 微信登录
     */
    public static void wxLogin(WxLoginRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Same shape as wxIn: an unauthenticated POST whose JSON body is the serialised
        // WxLoginRequest.
        PostRequest postRequest = OkGo.post("https://api.service.example/auth/wx/login").upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    /**
     * 微信绑定登录
     */
    public static void wxBind(WxBindRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Bind is posted without basic headers, like the other WeChat auth calls above.
        PostRequest postRequest = OkGo.post("https://api.service.example/auth/wx/bind").upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    /**
     * 刷新token
     */
    public static void refreshToken(CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Token refresh sends no body at all. What the server sees comes only from the headers
        // built by getBasicHeaders().
        PostRequest postRequest = OkGo.post("https://api.service.example/auth/refresh").headers(getBasicHeaders());
        postRequest.execute(callback);
    }

    /**
     * 退出登录
     */
    public static void authLogout(CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Logout is also a body-less POST that depends only on the basic headers.
        PostRequest postRequest = OkGo.post("https://api.service.example/auth/logout").headers(getBasicHeaders());
        postRequest.execute(callback);
    }

    /**
     * Unlike login, this second registration step sends both the basic headers and a JSON body
     * serialised from the UserAuthRegisterSecond object.
     */
    public static void authRegisterSecond(UserAuthRegisterSecond data, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/auth/registerSecond").headers(getBasicHeaders()).upJson(GsonHelper.getGson().toJson(data));
        postRequest.execute(callback);
    }

    /**
     * Plain login posts the LoginRequest JSON with no basic headers. bindPhone reuses the same
     * request type but adds headers.
     */
    public static void login(LoginRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/auth/login").upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    /**
     * userId is appended to the path exactly as given. A null id becomes the literal text null in
     * the URL through Java string concatenation.
     */
    public static void userInfo(String userId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        GetRequest getRequest = OkGo.get("https://api.service.example/feeds/user/personalDetail/" + userId).headers(getBasicHeaders());
        getRequest.execute(callback);
    }

    /**
     * This hits the bare user path, not the personalDetail path used by userInfo, so the two calls
     * ask the server for different data for the same id.
     */
    public static void userAllInfo(String userId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        GetRequest getRequest = OkGo.get("https://api.service.example/feeds/user/" + userId).headers(getBasicHeaders());
        getRequest.execute(callback);
    }

    /**
     * Marked deprecated, so callers get compiler warnings. The method still posts the full
     * UpdateUserInfoRequest JSON to modifyUser.
     */
    @Deprecated
    public static void updateUser(UpdateUserInfoRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/modifyUser").headers(getBasicHeaders()).upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    /**
     * The memo change is sent as a JSON body, while gender and birthday further down are sent as
     * path segments of a GET.
     */
    public static void updateMemo(UpdateMemoRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateMemo").headers(getBasicHeaders()).upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    /**
     * The int is concatenated into the path, for example gender 1 gives .../updateGender/1. A GET
     * is used even though it changes data on the server.
     */
    public static void updateGender(int gender, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        GetRequest getRequest = OkGo.get("https://api.service.example/feeds/user/updateGender/" + gender).headers(getBasicHeaders());
        getRequest.execute(callback);
    }

    /**
     * The date string goes into the path as is, so its format must already match whatever the
     * server parses.
     */
    public static void updateBirthday(String date, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        GetRequest getRequest = OkGo.get("https://api.service.example/feeds/user/updateBirthday/" + date).headers(getBasicHeaders());
        getRequest.execute(callback);
    }

    /**
     * The address is serialised from UpdateAddressRequest into the JSON body.
     */
    public static void updateAddress(UpdateAddressRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateAddress").headers(getBasicHeaders()).upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void getLiveCircleHistory(CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // A body-less GET that relies on the basic headers to identify whose history is returned.
        GetRequest request = OkGo.get("https://api.service.example/feeds/user/lifeCircle/history").headers(getBasicHeaders());
        request.execute(callback);
    }

    public static void deleteLiveCircleHistory(String addressId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The same addressId is sent twice: once as the last path segment and once as an addressId
        // request parameter.
        DeleteRequest request = OkGo.delete("https://api.service.example/feeds/user/lifeCircle/history/" + addressId)
                .headers(getBasicHeaders())
                .params("addressId", addressId);
        request.execute(callback);
    }

    public static void sendSms(SmsRequest smsRequest, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // SMS sending attaches the basic headers and posts the SmsRequest JSON to the sendSms2
        // endpoint.
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/sms/sendSms2").headers(getBasicHeaders()).upJson(GsonHelper.getGson().toJson(smsRequest));
        postRequest.execute(callback);
    }

    public static void withDraw(long uid, int integral, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Both values form the path of a body-less PUT, for example uid 42 and integral 100 give
        // .../withdraw/42/100.
        PutRequest putRequest = OkGo.put("https://api.service.example/feeds/integral/withdraw/" + uid + "/" + integral).headers(getBasicHeaders());
        putRequest.execute(callback);
    }

    public static void integralDetail(String uid, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Here uid travels as a query parameter rather than in the path as it does in withDraw.
        GetRequest get = OkGo.get("https://api.service.example/feeds/integral/integralDetail")
                .headers(getBasicHeaders())
                .params("uid", uid);
        get.execute(callback);
    }

    public static void invitationUser(String uid, String to, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Both ids are path segments of a PUT, for example uid 7 and to 9 give
        // .../InvitationUser/7/9.
        PutRequest putRequest = OkGo.put("https://api.service.example/feeds/integral/InvitationUser/" + uid + "/" + to).headers(getBasicHeaders());
        putRequest.execute(callback);
    }

    public static void checkPhoneBind(String phone, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The phone number is the last path segment under auth/in and is not encoded before
        // concatenation.
        GetRequest get = OkGo.get("https://api.service.example/auth/in/" + phone).headers(getBasicHeaders());
        get.execute(callback);
    }

    public static void bindPhone(LoginRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The LoginRequest type is reused as the body for phone binding, this time with basic
        // headers attached.
        PostRequest postRequest = OkGo.post("https://api.service.example/auth/phone/bind2").headers(getBasicHeaders()).upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void getInviteRecordData(RecordRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // intValue() unboxes the page fields, so a null page number or size throws
        // NullPointerException before any request is built. This list sends the id under the
        // parameter name id, while the two record lists below name it uid.
        GetRequest get = OkGo.get("https://api.service.example/feeds/integral/myInviteUseList").headers(getBasicHeaders())
                .params("pageNumber", request.getPageNumber().intValue())
                .params("pageSize", request.getPageSize().intValue())
                .params("id", request.getId());
        get.execute(callback);
    }

    public static void getWithdrawalRecordData(RecordRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Same paging pattern as the invite list. Here request.getId() is sent as uid.
        GetRequest get = OkGo.get("https://api.service.example/feeds/integral/myWithdrawList").headers(getBasicHeaders())
                .params("pageNumber", request.getPageNumber().intValue())
                .params("pageSize", request.getPageSize().intValue())
                .params("uid", request.getId());
        get.execute(callback);
    }

    public static void getScoreRecordData(RecordRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Same paging pattern, and the id is again sent under the name uid.
        GetRequest get = OkGo.get("https://api.service.example/feeds/integral/myScoreLogList").headers(getBasicHeaders())
                .params("pageNumber", request.getPageNumber().intValue())
                .params("pageSize", request.getPageSize().intValue())
                .params("uid", request.getId());
        get.execute(callback);
    }

    public static void fetchTaskList(String city, String province, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The city and province are logged before the request, after the connectivity check has
        // passed.
        Logger.i("fetchTaskList：city=" + city + "，province=" + province);
        // Both values are sent as query parameters with the basic headers.
        GetRequest get = OkGo.get("https://api.service.example/feeds/task/fetchTaskList").headers(getBasicHeaders())
                .params("city", city)
                .params("province", province);
        get.execute(callback);
    }

    public static void fetchTaskOne(String taskId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // A single task is looked up by taskId passed as a query parameter.
        GetRequest get = OkGo.get("https://api.service.example/feeds/task/fetchOne").headers(getBasicHeaders())
                .params("taskId", taskId);
        get.execute(callback);
    }

    public static void activityDetails(AddressBean data, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The whole AddressBean is serialised as the JSON body to look up activity details for
        // that address.
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/activity/activityDetailByAddress").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(data));
        postRequest.execute(callback);
    }

    public static void userTerminal(AddOrUpdateTeminalRequest request) {
        // The method builds its own empty anonymous callback, so the caller gets no result. This
        // callback is also what isNetConnect receives.
        CommonCallback<StringDataVo> callback = new CommonCallback<StringDataVo>(){};
        if (!isNetConnect(callback)) {
            return;
        }
        // The terminal report is posted without basic headers.
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/terminal").upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }


    public static void updateUserHeaderImage(String filePath, CommonCallback callback) {
        // The request object is built before the connectivity check, so it is created even when
        // nothing is sent. The body is the Gson JSON of this wrapper around filePath; no multipart
        // file part is attached by this code.
        UploadImageRequest request = new UploadImageRequest(filePath);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateHeadPicUrl").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserLogoImage(String filePath, CommonCallback callback) {
        UploadImageRequest request = new UploadImageRequest(filePath);
        if (!isNetConnect(callback)) {
            return;
        }
        // Same shape as updateUserHeaderImage, but posted to the updateAvatar endpoint, so the two
        // images are stored separately by the server.
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateAvatar").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserNickName(String nickName, CommonCallback callback) {
        // The nickname is wrapped in its own request type and sent as JSON.
        UploadNickNameRequest request = new UploadNickNameRequest(nickName);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateNickname").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserFixedPhone(String phone, CommonCallback callback) {
        // Each single-field contact update from here on wraps one string in a dedicated request
        // type and posts its JSON with the basic headers.
        UpdateFixedPhoneRequest request = new UpdateFixedPhoneRequest(phone);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateFixedPhone").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserFixedPhoneTimeRange(String time, CommonCallback callback) {
        // The time range string is passed through unchanged, so its format is set by the caller.
        UpdateFixedPhoneTimeRangeRequest request = new UpdateFixedPhoneTimeRangeRequest(time);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateFixedTimeRange").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserMobile(String phone, String code, CommonCallback callback) {
        // Unlike the single-field updates, a mobile change carries two fields: the new phone
        // number and the verification code, both set on the request before sending.
        UpdateMobileRequest request = new UpdateMobileRequest();
        request.setPhoneNumber(phone);
        request.setVerification(code);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateMobile").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserMobileTimeRange(String time, CommonCallback callback) {
        // The mobile time range mirrors the fixed-phone time range but goes to its own endpoint.
        UpdateMobileTimeRangeRequest request = new UpdateMobileTimeRangeRequest(time);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateMobileTimeRange").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserWxNum(String wxNum, CommonCallback callback) {
        // The WeChat number goes to updateWxNumber, while updateUserWxPub below posts to
        // updateWxPubNo.
        UpdateWxNumRequest request = new UpdateWxNumRequest(wxNum);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateWxNumber").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserWxPub(String wxPub, CommonCallback callback) {
        // The WeChat public account value is wrapped and posted to updateWxPubNo.
        UpdateWxPubNumRequest request = new UpdateWxPubNumRequest(wxPub);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateWxPubNo").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserWebsite(String website, CommonCallback callback) {
        // The website string is wrapped as sent, with no validation here.
        UpdateWebsiteRequest request = new UpdateWebsiteRequest(website);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/updateWebSite").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserContactShow(boolean on, String type, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The on flag and the type name are both sent as GET query parameters. type chooses which
        // contact setting the flag applies to.
        GetRequest get = OkGo.get("https://api.service.example/feeds/user/setUserConfig").headers(getBasicHeaders()).params("on", on)
                .params("type", type);
        get.execute(callback);
    }

    public static void updateUserQr(UpdateQrRequest request, CommonCallback callback) {
        // A null request returns before the connectivity check, so the callback is never used and
        // the caller gets no signal.
        if (null == request) {
            return;
        }
        if (!isNetConnect(callback)) {
            return;
        }
        // The same endpoint handles both insert and update, depending on what the UpdateQrRequest
        // carries.
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/upsert_qr").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        postRequest.execute(callback);
    }

    public static void updateUserQrSort(int qr1, int qr2, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The two QR ids are sent as qr1Id and qr2Id to swap the positions of exactly those two
        // codes.
        GetRequest get = OkGo.get("https://api.service.example/feeds/user/swap_qr").headers(getBasicHeaders()).params("qr1Id", qr1)
                .params("qr2Id", qr2);
        get.execute(callback);
    }

    public static void updateUserQrAllSort(List<Integer> qrList, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The list is serialised as a JSON array in list order, for example [3, 1, 2], so the
        // caller's ordering is what the server receives.
        PostRequest postRequest = OkGo.post("https://api.service.example/feeds/user/sort_qr").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(qrList));
        postRequest.execute(callback);
    }

    public static void deleteUserQr(int id, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The id is written into the query string by hand instead of through params(), for example
        // id 5 gives ?qrId=5.
        DeleteRequest delete = OkGo.delete("https://api.service.example/feeds/user/remove_qr?qrId=" + id).headers(getBasicHeaders());
        delete.execute(callback);
    }

    public static void updateBusinessShortName(String shortName, CommonCallback callback) {
        // TextUtils.isEmpty is true for both null and "". In either case the method returns before
        // the network check and the callback is not called.
        if (TextUtils.isEmpty(shortName)) {
            return;
        }
        UpdateBusinessShortNameRequest request = new UpdateBusinessShortNameRequest(shortName);
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest post = OkGo.post("https://api.service.example/feeds/user/updateConName").headers(getBasicHeaders()).upJson(GsonHelper.getGson().toJson(request));
        post.execute(callback);
    }

    public static void getAllConn(CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        GetRequest get = OkGo.get("https://api.service.example/feeds/user/getAllConn").headers(getBasicHeaders());
        get.execute(callback);
    }

    public static void addUserConn(AddUserConnRequest request, CommonCallback callback) {
        // Passing null as verifyCode makes the overload below use the URL without a verifyCode
        // parameter.
        addUserConn(request, null, callback);
    }

    /**
     * 添加生活圈
     *
     * @param request      参数
     * @param verifyCode   验证码
     * @param callback     请求回调
     */
    public static void addUserConn(AddUserConnRequest request, String verifyCode, CommonCallback callback) {
        // A null request ends the call silently, before the URL or the connectivity check.
        if (null == request) {
            return;
        }
        String url = "https://api.service.example/feeds/user/addUserConn";
        // Only a non-empty code is appended, without encoding, for example "1234" gives
        // .../addUserConn?verifyCode=1234.
        if (!TextUtils.isEmpty(verifyCode)) {
            url = "https://api.service.example/feeds/user/addUserConn?verifyCode=" + verifyCode;
        }
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest post = OkGo.post(url).headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        post.execute(callback);
    }

    /**
     * 添加某个生活圈下的地址
     * @param data address
     * @param userConnId 生活圈id
     * @param title 标题
     * @param callback 回调
     */
    public static void addUserConnAddress(AddressBean data, Integer userConnId, String title, CommonCallback callback) {
        if (null == data) {
            return;
        }
        UpdateAddressDetailRequest request = new UpdateAddressDetailRequest();
        request.setAddress(data);
        // Uri.encode percent-encodes the title, for example "my home" gives title=my%20home. For a
        // null title Uri.encode returns null, so the query becomes title=null.
        String url = "https://api.service.example/feeds/user/addUserConnAddress?title=" + Uri.encode(title);
        // The null test must come first, because comparing with 0 unboxes the Integer. Zero and
        // null both leave the parameter off, while 5 gives &userConnId=5.
        if (userConnId != null && userConnId != 0) {
            url += ("&userConnId=" + userConnId);
        }
        if (!isNetConnect(callback)) {
            return;
        }
        PostRequest post = OkGo.post(url).headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request));
        post.execute(callback);
    }

    public static void deleteUserConn(int userConnetId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The circle id is put into the query string directly. The parameter name is id, not the
        // method's argument name.
        DeleteRequest delete = OkGo.delete("https://api.service.example/feeds/user/deleteConn?id=" + userConnetId).headers(getBasicHeaders());
        delete.execute(callback);
    }

    public static void setUserConnShow(int id, boolean on, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The circle id and the visibility flag go as GET query parameters.
        GetRequest get = OkGo.get("https://api.service.example/feeds/user/setUserConnShow").headers(getBasicHeaders()).params("id",id)
                .params("on", on);
        get.execute(callback);
    }

    public static void updateUserConnAllSort(Map<Integer, Integer> sortMap, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Gson writes a Map with Integer keys as a JSON object whose keys are strings, for example
        // {3=0, 7=1} becomes {"3":0,"7":1}.
        PostRequest post = OkGo.post("https://api.service.example/feeds/user/sortConn").headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(sortMap));
        post.execute(callback);
    }
}
