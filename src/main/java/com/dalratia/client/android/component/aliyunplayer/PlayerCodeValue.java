/*
 * Maps a player SDK ErrorCode to a short Chinese message for display. A single static method tests
 * the code against a fixed chain of constants with == and returns the text of the first match.
 * Anything not listed, null included, gets a generic fallback message. The class keeps no state,
 * so each call depends only on its argument.
 */
package com.dalratia.client.android.component.aliyunplayer;

import com.aliyun.player.bean.ErrorCode;

/**
 * Holder for a static method only; it declares no fields, and nothing shown creates an instance of
 * it.
 */
public class PlayerCodeValue {

    /**
     * Walks the chain from top to bottom and returns on the first identity match. Each branch
     * tests a different constant, so reordering the branches changes no result, only how many
     * comparisons a code needs. A null argument equals none of the constants and drops through to
     * the final else. Example: ERROR_NETWORK_HTTP_404 fails every check above its own branch and
     * returns the 404 text; the later 4XX branch is never tested for it.
     */
    public static String getMsg(ErrorCode errorCode) {
        // Server-response codes come first: an empty reply, a reply that is not JSON, no matching
        // quality, an unparsable PlayAuth and a failed request.
        if (errorCode == ErrorCode.ERROR_SERVER_NO_RESPONSE) {
            return "服务器返回数据为空";
        } else if (errorCode == ErrorCode.ERROR_SERVER_WRONG_JSON) {
            return "服务器返回数据不为json格式";
        } else if (errorCode == ErrorCode.ERROR_NO_MATCH_QUALITY) {
            return "没有找到匹配的清晰度";
        } else if (errorCode == ErrorCode.ERROR_PLAYAUTH_WRONG) {
            return "PlayAuth解析错误";
        } else if (errorCode == ErrorCode.ERROR_REQUEST_FAIL) {
            return "播放器请求失败";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_UNKNOWN) {
            return "POP未知错误";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_MISSING_PARAMETER) {
            return "缺少参数";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_INVALID_PARAMETER) {
            return "参数无效";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_OPERATION_DENIED) {
            return "账号未开通视频点播服务";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_OPERATION_SUSPENED) {
            return "账号已欠费，请充值";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_FORBIDDEN) {
            return "无权限执行该操作";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_INTERNAL_ERROR) {
            return "后台发生未知错误";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_SERVICE_UNAVALIABLE) {
            return "服务不可用";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_SIGNATUREANONCE_USED) {
            return "签名已经被使用";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_SECURITYTOKEN_MAILFORMED) {
            return "安全token错误";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_SECURITYTOKEN_MISMATCH_ACCESSKEY) {
            return "安全token与Accesskey不匹配";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_SIGNATURE_NOT_MATCH) {
            return "签名校验不对";
        } else if (errorCode == ErrorCode.ERROR_SERVER_POP_ACCESSKEYID_NOT_FOUND) {
            return "没有找到AccessKeyId";
        } else if (errorCode == ErrorCode.ERROR_SERVER_VOD_UNKNOWN) {
            return "VOD未知错误";
        } else if (errorCode == ErrorCode.ERROR_SERVER_VOD_FORBIDDEN_ILLEGALSTATUS) {
            return "视频状态无效";
        } else if (errorCode == ErrorCode.ERROR_SERVER_VOD_INVALIDVIDEO_NOTFOUND) {
            return "视频不存在";
        } else if (errorCode == ErrorCode.ERROR_SERVER_VOD_INVALIDVIDEO_NOSTREAM) {
            return "根据您的筛选条件找不到可以播放的转码输出流";
        } else if (errorCode == ErrorCode.ERROR_SERVER_VOD_FORBIDDEN_ALIYUNVODENCRYPTION) {
            return "当前仅存在阿里云视频加密的转码输出流，必须使用阿里云播放器进行播放或者设置请求参数ResultType值为Multiple";
        } else if (errorCode == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTH_MEDIAID) {
            return "AuthInfo与vid不一致";
        } else if (errorCode == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME) {
            return "AuthInfo过期";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_UNKNOWN) {
            return "MPS未知错误";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_MEDIAID) {
            return "MediaId无效";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_AUTHTIMEOUT) {
            return "AuthTimeout无效";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_FORMATS) {
            return "Formats无效";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_AUTHINFO) {
            return "AuthInfo 无效";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_SIGNATURE_CHECK_FAILED) {
            return "签名校验失败";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_MEDIAID_NOT_EXIST) {
            return "MediaId不存在";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_MEDIA_RESOURCE_NOT_EXIST) {
            return "媒体资源不存在";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_MEDIA_NOT_PUBLISHED) {
            return "媒体没有发布";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_MEDIA_NOT_ENCRYPTED) {
            return "媒体没有加密";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_CIPHERTEXTBLOB) {
            return "ciphertextblob无效";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_CIPHERBLOB_NOT_EXIST) {
            return "CipherTextBlob不存在";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INTERNAL_ERROR) {
            return "服务器内部错误";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_IDENTITY_NOT_ORDER_VIDEO_SERVICE) {
            return "请求标识不允许操作";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_UPDATE_CDN_DOMAIN_CONFIGS_FAIL) {
            return "更新主机配置失败";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_AUTH_KEY_EXIST) {
            return "auth密钥已经存在";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_AUTH_KEY_NOT_EXIST) {
            return "auth密钥不存在";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_PARAMETER_OUT_OF_BOUND) {
            return "参数超出范围";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_PARAMETER) {
            return "参数无效";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_PARAMETER_NULL_VALUE) {
            return "参数不能为null";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_PARAMETER_EMPTY_VALUE) {
            return "参数不能为空";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_MEDIA_RESOURCE_NOT_MATCH) {
            return "媒体资源不匹配";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_MEDIA_NOT_FOUND_CIPHERTEXT) {
            return "没有找到MediaId的密文资源";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_PARAMETER_RAND) {
            return "指定的参数Rand无效";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_REDIS_POOL_IS_EMPTY) {
            return "缓存连接池为空";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_SIGNATURE_CHECK_MEDIA_FAILED) {
            return "媒体id不匹配";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_SIGNATURE_CHECK_EXPIREDTIME_FAILED) {
            return "指定的到期时间值已过期";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_SESSION_TIME) {
            return "指定的参数SessionTime应该是> 0";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_END_USER_ID) {
            return "EndUserId长度不对";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_INVALID_URL) {
            return "指定的参数LicenseUrl格式不正确";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_HTTP_REQUEST_FAILED) {
            return "请求失败";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_XML_FORMAT_ERROR) {
            return "xml格式出错";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_SESSION_NOT_EXIST) {
            return "Session不存在";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_REGION_NOT_SUPPORTED_API) {
            return "API不支持";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_DRM_NOT_ACTIVATED) {
            return "此区域未激活DRM，请联系我们";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_DRM_AUTH_ERROR) {
            return "DRM验证错误，请为此媒体添加授权";
        } else if (errorCode == ErrorCode.ERROR_SERVER_MPS_CDN_CONFIG_NOT_EXIST) {
            return "oss域不存在cdn域配置";
        } else if (errorCode == ErrorCode.ERROR_TBDRM_DEMUXER_UNIMPLEMENTED) {
            return "私有加密解封装未实现";
        } else if (errorCode == ErrorCode.ERROR_UNKNOWN_ERROR) {
            return "播放未知错误 - unkonwn error";
        } else if (errorCode == ErrorCode.ERROR_DEMUXER_OPENURL) {
            return "打开URL播放地址失败";
        } else if (errorCode == ErrorCode.ERROR_DEMUXER_NO_VALID_STREAM) {
            return "无效的流";
        } else if (errorCode == ErrorCode.ERROR_DEMUXER_OPENSTREAM) {
            return "打开流失败";
        } else if (errorCode == ErrorCode.ERROR_LOADING_TIMEOUT) {
            return "你的网络不太给力呀";
        } else if (errorCode == ErrorCode.ERROR_DATASOURCE_EMPTYURL) {
            return "数据源URL为空";
        } else if (errorCode == ErrorCode.ERROR_DECODE_VIDEO) {
            return "视频解码失败";
        } else if (errorCode == ErrorCode.ERROR_DECODE_AUDIO) {
            return "音频解码失败";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_UNKNOWN) {
            return "未知的网络错误";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_UNSUPPORTED) {
            return "协议不支持";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_RESOLVE) {
            return "不能解析域名";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_CONNECT_TIMEOUT) {
            return "你的网络不太给力呀";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_COULD_NOT_CONNECT) {
            return "无法连接到服务器";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_HTTP_403) {
            return "403错误";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_HTTP_404) {
            return "404错误";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_HTTP_4XX) {
            return "4XX错误";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_HTTP_5XX) {
            return "5XX服务器错误";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_HTTP_RANGE) {
            return "不支持range请求";
        } else if (errorCode == ErrorCode.ERROR_NETWORK_HTTP_400) {
            return "400错误";
        } else if (errorCode == ErrorCode.ERROR_CODEC_UNKNOWN) {
            return "未知的解码错误";
        } else if (errorCode == ErrorCode.ERROR_CODEC_VIDEO_NOT_SUPPORT) {
            return "视频编码格式不支持";
        } else if (errorCode == ErrorCode.ERROR_CODEC_AUDIO_NOT_SUPPORT) {
            return "音频编码格式不支持";
        } else if (errorCode == ErrorCode.ERROR_GENERAL_UNKNOWN) {
            return "gennral未知错误";
        } else if (errorCode == ErrorCode.ERROR_GENERAL_EPERM) {
            return "标准错误-1";
        } else if (errorCode == ErrorCode.ERROR_GENERAL_ENOENT) {
            return "标准错误-2";
        } else if (errorCode == ErrorCode.ERROR_GENERAL_EIO) {
            return "标准错误-5";
        } else if (errorCode == ErrorCode.ERROR_UNKNOWN) {
            return "播放未知错误 - unknown ";
        } else {
            return "未知错误 -1";
        }
    }
}
