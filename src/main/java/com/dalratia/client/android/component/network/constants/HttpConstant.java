/*
 * Shared constants for the network layer: header names and values, response keys, HTTP status
 * codes and content types. AbsDealListener compares replies against the status codes and decodes
 * bodies with CLOUDAPI_ENCODING. AbsHttpService fills its header map from the JSON content type
 * and the version pair.
 */
package com.dalratia.client.android.component.network.constants;

import java.nio.charset.Charset;

/**
 * Http常量类
 */
public class HttpConstant {

    /**
     * Same UTF-8 charset as CLOUDAPI_ENCODING; every JVM must support UTF-8, so forName does not
     * throw here.
     */
    public static final Charset ENCODING = Charset.forName("UTF-8");

    public static final String M = "m";
    public static final String REQ_JSON = "reqJson";

    /**
     * header version
     */
    public static final String HEAD_VERSION = "api-version";

    /**
     * header version value
     */
    public static final String HEAD_VERSION_VALUE = "1.0.0";

    /**
     * header token
     */
    public static final String TOKEN = "token";


    /**
     * http result :value and defalt code success
     */
    public static final int RETURN_CODE_SUCCESS = 10;
    /**
     * data
     */
    public static final String KEY_DATA = "data";


    /**
     * result
     */
    public static final String KEY_RESULT = "result";

    /**
     * AbsDealListener checks 400 and 401 one by one and treats only 200 as success, so a reply of
     * 201 to 206 gets no callback there.
     */
    public static final int HTTP_CODE_200 = 200;
    public static final int HTTP_CODE_201 = 201;
    public static final int HTTP_CODE_202 = 202;
    public static final int HTTP_CODE_203 = 203;
    public static final int HTTP_CODE_204 = 204;
    public static final int HTTP_CODE_205 = 205;
    public static final int HTTP_CODE_206 = 206;

    public static final int HTTP_CODE_400 = 400;
    public static final int HTTP_CODE_401 = 401;
    public static final int HTTP_CODE_404 = 404;

    public static final String CLOUDAPI_HTTP_HEADER_HOST = "Host";
    public static final String CLOUDAPI_HTTP_HEADER_ACCEPT = "Accept";
    public static final String CLOUDAPI_HTTP_HEADER_CONTENT_MD5 = "Content-MD5";
    public static final String CLOUDAPI_HTTP_HEADER_CONTENT_TYPE = "Content-Type";
    public static final String CLOUDAPI_HTTP_HEADER_USER_AGENT = "User-Agent";

    public static final String CLOUDAPI_HTTP_HEADER_DATE = "Date";
    /**
     * Each content type carries its charset in the value. AbsHttpService puts the JSON one into
     * its header map on each call to getHttpHeadMap.
     */
    public static final String CLOUDAPI_CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String CLOUDAPI_CONTENT_TYPE_STREAM = "application/octet-stream; charset=UTF-8";
    public static final String CLOUDAPI_CONTENT_TYPE_JSON = "application/json; charset=UTF-8";
    public static final String CLOUDAPI_CONTENT_TYPE_XML = "application/xml; charset=UTF-8";
    public static final String CLOUDAPI_CONTENT_TYPE_TEXT = "application/text; charset=UTF-8";
    public static final String Content_Disposition = "Content-Disposition";
    public static final Charset CLOUDAPI_ENCODING = Charset.forName("UTF-8");
}
