/*
 * Turns requests from the video publishing screen into network calls and reports each result to
 * VideoPublishView, skipping the report when getRealView() returns null. Cover image upload takes
 * two steps: startUploadImage fetches an upload address and credentials, then uploadImage sends
 * the local file through UploadManager. The loading indicator shown by startUploadImage is hidden
 * on either failure there. A successful image upload leaves it shown until uploadVideoAddress
 * completes, so those calls run in that order. copyVideoCard rebuilds a card of one of five types
 * as a new add request, and all five share one callback.
 */
package com.dalratia.client.android.ui.publish;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.network.apis.VideoApi;
import com.dalratia.client.android.component.network.apis.VideoCardApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.ImageAddressVO;
import com.dalratia.client.android.component.network.entities.VideoAddressVO;
import com.dalratia.client.android.component.network.entities.VideoFowardResultInfo;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.entities.videocard.AddVideoCardResult;
import com.dalratia.client.android.component.network.entities.videocard.FormHintBean;
import com.dalratia.client.android.component.network.entities.videocard.GoodsDataBean;
import com.dalratia.client.android.component.network.entities.videocard.MiniProgDataBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;
import com.dalratia.client.android.component.network.querybody.ImageAddressRequest;
import com.dalratia.client.android.component.network.querybody.VideoAddressRequest;
import com.dalratia.client.android.component.network.querybody.VideoForwardRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddCounterSignRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddFormTextRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddGoodsRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddLinkCardRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddMiniCardRequest;
import com.dalratia.client.android.component.upload.UploadManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPublishPresenter extends MvpBasePresenter<VideoPublishView> {

    /**
     * Forwards a video. The response's data goes to onRepeatVideoSuccess, and a failure reaches
     * the view as onDataError.
     */
    public void requestForward(Context context, VideoForwardRequest request) {
        VideoApi.requestForward(request, new CommonCallback<VideoFowardResultInfo>(true, context) {
            @Override
            public void onDataSuccess(VideoFowardResultInfo bean) {
                super.onDataSuccess(bean);
                if (getRealView() != null) {
                    getRealView().onRepeatVideoSuccess(bean.getData());
                }
            }


            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                onDataLoadError(message);
            }
        });
    }


    public void startUploadImage(ImageAddressRequest imageAddressRequest, final String imageFilePath) {
        showLoading();
        VideoApi.getUploadImageAddress(imageAddressRequest, new CommonCallback<ImageAddressVO>(){
            @Override
            public void onDataSuccess(ImageAddressVO bean) {
                super.onDataSuccess(bean);
                // The address response carries the upload auth and address that uploadImage needs,
                // plus the final image URL and id reported after the upload.
                uploadImage(bean.getData(), imageAddressRequest, imageFilePath);
            }

            @Override
            public void onDataError(int code, String message) {
                onDataLoadError(message);
                hideLoading();
            }
        });
    }

    /**
     * Both loading helpers do nothing once the view is detached, so callbacks that arrive after
     * detach are dropped.
     */
    private void hideLoading() {
        if (getRealView() != null) {
            getRealView().hideLoading();
        }
    }

    private void showLoading() {
        if (getRealView() != null) {
            getRealView().showLoading();
        }
    }

    /**
     * @param data           upload address data
     * @param requestBody    request data
     * @param imageFilePath  local path of the image file
     */
    private void uploadImage(ImageAddressVO.Data data, ImageAddressRequest requestBody, String imageFilePath) {
        // 新建上传控制器
        UploadManager uploadManager = new UploadManager();
        // Registers the local file under the file name and size taken from the request that
        // obtained the upload address.
        uploadManager.addFile(imageFilePath, requestBody.getFileName(), requestBody.getFileName(), requestBody.getFileSize());
        // Credentials and target come from the address response; the upload begins only when
        // start() is called below.
        uploadManager.setCallback(data.getUploadAuth(), data.getUploadAddress(), new ResumableVODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                super.onUploadSucceed(info);
                if (getRealView() != null) {
                    // Reports the URL and id issued with the upload address rather than anything
                    // read from the upload info. Loading stays visible at this point.
                    getRealView().onImageLoadSuccess(data.getImageURL(), data.getImageId());
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // On failure the view gets the upload message and the indicator is hidden, which
                // ends the sequence.
                super.onUploadFailed(info, code, message);
                onDataLoadError(message);
                hideLoading();
            }
        });
        // 开始上传
        uploadManager.start();
    }

    public void uploadVideoAddress(VideoAddressRequest videoFileName, final String imageUrl) {
        VideoApi.getUploadVideoAddress(videoFileName, new CommonCallback<VideoAddressVO>(){
            @Override
            public void onDataSuccess(VideoAddressVO bean) {
                super.onDataSuccess(bean);
                // Hides the indicator left on after a successful image upload, then hands the
                // video upload data and the earlier image URL to the view.
                hideLoading();
                if (getRealView() != null) {
                    getRealView().onVideoAddressLoadSuccess(bean.getData(), imageUrl);
                }
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                hideLoading();
                onDataLoadError(message);
            }
        });
    }


    public void getShopList(long businessId) {
        // Delegates to ShopDataHelper. Its callback's index list is dropped, and only the shop
        // list and the start shop reach the view.
        ShopDataHelper.getInstance().requestShopList(businessId,
                (shopList, indexList, shopBean) -> onShopListLoadSuccess(shopList, shopBean));

    }



    private void onShopListLoadSuccess(List<ShopBean> list, ShopBean mStartBusinessBean) {
        if (getRealView() != null) {
            getRealView().onShopListLoadSuccess(list, mStartBusinessBean);
        }
    }


    private void onDataLoadError(String message) {
        if (getRealView() != null) {
            getRealView().onDataError(message);
        }
    }


    public void copyVideoCard(Context context, VideoCardDataBaseBean videoCardDataBaseBean){
        // A missing card or content model returns without any request or callback to the view.
        if(videoCardDataBaseBean==null){
            return;
        }
        if(videoCardDataBaseBean.getContentModel()==null){
            return;
        }

        // One callback serves every card type. Success passes the newly created card to
        // onCopySuccess; failure returns the original card with the message to onCopyFailed.
        CommonCallback<AddVideoCardResult> callback = new CommonCallback<AddVideoCardResult>(true, context){

            @Override
            public void onDataSuccess(AddVideoCardResult bean) {
                super.onDataSuccess(bean);
                if(getRealView()!=null){
                    getRealView().onCopySuccess(bean.getData());
                }
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                if(getRealView()!=null){
                    getRealView().onCopyFailed(videoCardDataBaseBean,message);
                }
            }
        };

       // Type values are compared with RelationInfoType codes. A type matching none of these five
       // branches sends nothing, and the view hears nothing.
       if(videoCardDataBaseBean.getType()==RelationInfoType.LINK.getType()){
           copyLink(videoCardDataBaseBean,callback);
       }else if(videoCardDataBaseBean.getType()==RelationInfoType.WX_APP.getType()){
           copyWxProg(videoCardDataBaseBean,callback);
       }else if(videoCardDataBaseBean.getType()==RelationInfoType.FORM.getType()){
           copyForm(videoCardDataBaseBean,callback);
       }else if(videoCardDataBaseBean.getType()==RelationInfoType.GOODS_EXT.getType()){
           copyGoods(videoCardDataBaseBean,callback);
       }else if(videoCardDataBaseBean.getType()==RelationInfoType.SECRET_WORD.getType()){
           copySecretWord(videoCardDataBaseBean,callback);
       }

    }

    private void copyForm(VideoCardDataBaseBean videoCardDataBaseBean, CommonCallback<AddVideoCardResult> callback) {
        // Unlike the other copy helpers, this one checks the content model's class and silently
        // skips a mismatch.
        if(videoCardDataBaseBean.getContentModel()==null
            || !(videoCardDataBaseBean.getContentModel() instanceof FormHintBean)){
            return;
        }
        FormHintBean dataContent  = (FormHintBean) videoCardDataBaseBean.getContentModel();
        // The form text is the content model's description; the six visibility flags are copied
        // one by one below.
        AddFormTextRequest formTextRequest = new AddFormTextRequest(videoCardDataBaseBean.getContentModel().getDescription());
        formTextRequest.setShowAddress(dataContent.isShowAddress());
        formTextRequest.setShowMobile(dataContent.isShowMobile());
        formTextRequest.setShowMrMs(dataContent.isShowMrMs());
        formTextRequest.setShowName(dataContent.isShowName());
        formTextRequest.setShowRemark(dataContent.isShowRemark());
        formTextRequest.setShowWechatNo(dataContent.isShowWechatNo());
        // Every add call in these helpers passes 0 as its second argument, alongside the shared
        // callback.
        VideoCardApi.addFormText(formTextRequest,0,callback);
    }

    private void copyLink(VideoCardDataBaseBean videoCardDataBaseBean,
                          CommonCallback<AddVideoCardResult> callback){
        AddLinkCardRequest addLinkCardRequest = new AddLinkCardRequest();
        // For a link card, the link comes from the model's promotion content.
        addLinkCardRequest.setLink(videoCardDataBaseBean.getContentModel().getPromotionContent());
        addLinkCardRequest.setTitle(videoCardDataBaseBean.getContentModel().getTitle());
        addLinkCardRequest.setDescription(videoCardDataBaseBean.getContentModel().getDescription());
        addLinkCardRequest.setSource(videoCardDataBaseBean.getContentModel().getSource());
        addLinkCardRequest.setSourceIcon(videoCardDataBaseBean.getContentModel().getSourceIcon());
        addLinkCardRequest.setImage(videoCardDataBaseBean.getContentModel().getImage());
        VideoCardApi.addLinkCard(addLinkCardRequest,0,callback);
    }

    private void copyWxProg(VideoCardDataBaseBean videoCardDataBaseBean, CommonCallback<AddVideoCardResult> callback){
        // Casts the content model straight to MiniProgDataBean, with no instanceof check as in
        // copyForm.
        MiniProgDataBean miniProgDataBean  = (MiniProgDataBean) videoCardDataBaseBean.getContentModel();
        AddMiniCardRequest addMiniCardRequest = new AddMiniCardRequest();
        addMiniCardRequest.setPath(miniProgDataBean.getPath());
        // The extra data arrives as a JSON string and is sent as the flat string map built by
        // getParamsData.
        addMiniCardRequest.setExtraData(getParamsData(miniProgDataBean.getExtraDataString()));
        addMiniCardRequest.setAppId(miniProgDataBean.getAppId());
        addMiniCardRequest.setTitle(miniProgDataBean.getTitle());
        addMiniCardRequest.setDescription(miniProgDataBean.getDescription());
        addMiniCardRequest.setName(miniProgDataBean.getName());
        addMiniCardRequest.setImage(miniProgDataBean.getImage());
        VideoCardApi.addMiniProgCard(addMiniCardRequest,0,callback);
    }

    private void copyGoods(VideoCardDataBaseBean videoCardDataBaseBean, CommonCallback<AddVideoCardResult> callback){
        // Same direct cast as copyWxProg, here to GoodsDataBean.
        GoodsDataBean goodsDataBean  = (GoodsDataBean) videoCardDataBaseBean.getContentModel();
        AddGoodsRequest addGoodsRequest = new AddGoodsRequest();
        addGoodsRequest.setProductId(goodsDataBean.getProductId());
        addGoodsRequest.setAppId(goodsDataBean.getAppId());
        addGoodsRequest.setTitle(goodsDataBean.getTitle());
        addGoodsRequest.setDescription(goodsDataBean.getDescription());
        addGoodsRequest.setSource(goodsDataBean.getSource());
        addGoodsRequest.setSourceIcon(goodsDataBean.getSourceIcon());
        addGoodsRequest.setImage(goodsDataBean.getImage());
        VideoCardApi.addMiniGoods(addGoodsRequest,0,callback);
    }

    /**
     * Flattens a JSON object string into a key-to-string map: for example, {"a":"1","b":"x"} gives
     * a=1 and b=x. Null input gives null instead of an empty map.
     */
    private Map<String,String> getParamsData(String extraData){
        if(extraData==null){
            return null;
        }
        Map<String,String> paramsMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(extraData);
            Iterator iterator = jsonObject.keys();
            while(iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = jsonObject.getString(key);
                paramsMap.put(key,value);
            }
        }catch (JSONException e){
            // A parse failure is only printed. The map is still returned, holding whatever pairs
            // were read before the failure, or none if the string did not parse at all.
            e.printStackTrace();
        }

        return paramsMap;

    }

    private void copySecretWord(VideoCardDataBaseBean videoCardDataBaseBean,
                                CommonCallback<AddVideoCardResult> callback){
        AddCounterSignRequest addCounterSignRequest = new AddCounterSignRequest();
        // For a secret-word card, the promotion content becomes the counter sign; the remaining
        // fields mirror copyLink.
        addCounterSignRequest.setCounterSign(videoCardDataBaseBean.getContentModel().getPromotionContent());
        addCounterSignRequest.setTitle(videoCardDataBaseBean.getContentModel().getTitle());
        addCounterSignRequest.setDescription(videoCardDataBaseBean.getContentModel().getDescription());
        addCounterSignRequest.setSource(videoCardDataBaseBean.getContentModel().getSource());
        addCounterSignRequest.setSourceIcon(videoCardDataBaseBean.getContentModel().getSourceIcon());
        addCounterSignRequest.setImage(videoCardDataBaseBean.getContentModel().getImage());
        VideoCardApi.addCounterSign(addCounterSignRequest,0,callback);
    }
}
