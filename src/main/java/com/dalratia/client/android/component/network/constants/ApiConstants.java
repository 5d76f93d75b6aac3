/*
 * Collects the fixed request targets of the client's network layer as static constants, grouped
 * into nested classes by feature area such as cards, statistics, contacts, notices, sharing,
 * users, video, interactive likes and points. Nearly every endpoint joins a host constant with a
 * path, so each String field is a compile-time constant that javac copies into any class reading
 * it. The class holds no state and has no methods; callers only read fields. Besides URLs it
 * carries request key names in RequestParams and integer relationship codes in Nexus.Relation.
 */
package com.dalratia.client.android.component.network.constants;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance would
 * carry no data. HOST_MAIN, HOST_INTERACTIVE and HOST_USER currently hold the same string, yet the
 * User and Interactive groups each build on their own host constant, so one group can be moved to
 * another server by editing one host. Since every field is an inlined constant, a changed host or
 * path only reaches another class after that class is recompiled.
 */
public class ApiConstants {


    /**
     * Base for the H5 page constants, which append paths that begin with a slash such as
     * "/rule.html". This value must therefore not end with a slash, or every joined page address
     * would contain a doubled slash.
     */
    public static final String HOST_H5 = "https://static.service.example";

    /**
     * None of the endpoint constants in this class concatenate HOST_SHARE, so it is exposed only
     * as a standalone base value. It also differs in scheme from the other hosts, so it cannot be
     * derived from them by a path change.
     */
    public static final String HOST_SHARE = "http://m.service.example";

    /**
     * 主要接口 host
     */
    public static final String HOST_MAIN = "https://api.service.example";
    /**
     * 互动接口host
     */
    public static final String HOST_INTERACTIVE = "https://api.service.example";
    /**
     * user接口host
     */
    public static final String HOST_USER = "https://api.service.example";

    /**
     * 获取服务端配置信息
     */
    public static final String CONFIGURATION = HOST_MAIN + "/feeds/config/all";

    /***
     * 根据版本获取配置信息
     */
    public static final String CONFIGURATION_QR = HOST_MAIN + "/feeds/config/qr";
    /**
     * 版本升级查询
     */
    public static final String UPDATE_VERSION = HOST_MAIN + "/feeds/version/androidVersion";

    /**
     * 请求参数常量类
     */
    public static class RequestParams {
        /**
         * Unlike the endpoint groups, these values are bare key strings with no host prefix. Java
         * compares them exactly and case-sensitively, so a key built by hand with different casing
         * is a different key.
         */
        public static final String UID = "uid";
        /**
         * Differs from VIDEO_IDS only by one trailing character, so the singular and plural keys
         * are easy to swap by mistake.
         */
        public static final String VIDEO_ID = "videoId";
        /**
         * Plural form of the video key; only its spelling separates it from VIDEO_ID.
         */
        public static final String VIDEO_IDS = "videoIds";
    }

    /**
     * 视频卡片类
     */
    public static final class VideoCard {
        /**
         * 新接口供操作统一卡片类型集合
         */
        public static final String GET_ONE_TYPE_CARD_LIST = HOST_MAIN + "/feeds/card/list";

        /**
         * 获取我的 视频第一连接卡片
         */
        public static final String GET_CARD_LIST = HOST_MAIN + "/feeds/card/getConnCard";

        /**
         * 识别分享出来的链接，比如文字类型的分享链接
         */
        public static final String RECOGNIZE_LINK = HOST_MAIN + "/feeds/card/linkRecognize";

        /**
         * 添加链接类型的卡片
         */
        public static final String ADD_LINK_CARD = HOST_MAIN + "/feeds/card/addLink";
        /**
         * 添加表单类型的卡片
         */
        public static final String ADD_FORM_CARD = HOST_MAIN + "/feeds/card/addForm";
        /**
         * 添加小程序类型
         */
        public static final String ADD_MINI_APP_CARD = HOST_MAIN + "/feeds/card/addMiniProg";
        /**
         * 添加微密暗号类型
         */
        public static final String ADD_WORD_SECRET_CARD = HOST_MAIN + "/feeds/card/addCounterSign";
        /**
         * 添加米组件
         */
        public static final String ADD_MINI_GOODS = HOST_MAIN + "/feeds/card/addExtProduct";
        /**
         * 删除视频第一连接卡片
         */
        public static final String REMOVE_CONN_CARD = HOST_MAIN + "/feeds/card/remove";
        /**
         * 设置视频第一连接 ，同setAllCanSee接口，此处传一个ID
         */
        public static final String SET_CONN_CARD = HOST_MAIN + "/feeds/card/setConnCard";

        /**
         * 添加名片类型的卡片
         */
        public static final String ADD_CONN_CARD = HOST_MAIN + "/feeds/card/addConnCard";
    }

    /**
     * 统计接口
     */
    public static final class Stat {
        /**
         * 添加浏览一个微视地址主页信息
         */
        public static final String ADD_PAGE = HOST_MAIN + "/feeds/stat/addPage";
        /**
         * 获取获客动态的相关结果数据
         */
        public static final String GET_RANK_TODAY = HOST_MAIN + "/feeds/stat/getRankToday";
        /**
         * Same prefix as GET_RANK_TODAY with the period suffix changed; the Rank family here
         * covers Today, Yesterday, NDays and Month. The URL string carries no day count, so for
         * the NDays variant the number of days is not part of the path.
         */
        public static final String GET_RANK_YESTERDAY = HOST_MAIN + "/feeds/stat/getRankYesterday";
        /**
         * The path names an N-day window but holds no number; the length of the window is not
         * encoded in this constant.
         */
        public static final String GET_RANK_N_DAYS = HOST_MAIN + "/feeds/stat/getRankNDays";
        /**
         * Month variant of the Rank family, ending in getRankMonth.
         */
        public static final String GET_RANK_MONTH = HOST_MAIN + "/feeds/stat/getRankMonth";
        /**
         * The All family has only NDays and Month variants here, with no Today or Yesterday entry,
         * unlike the Rank and Conn families around it.
         */
        public static final String GET_ALL_N_DAYS = HOST_MAIN + "/feeds/stat/getAllNDays";
        /**
         * Month variant of the All family.
         */
        public static final String GET_ALL_MONTH = HOST_MAIN + "/feeds/stat/getAllMonth";
        /**
         * The Conn family has the full set of four period suffixes, in the same order as the Rank
         * family: Today, Yesterday, NDays, Month.
         */
        public static final String GET_CONN_TODAY = HOST_MAIN + "/feeds/stat/getConnToday";
        /**
         * Yesterday variant of the Conn family.
         */
        public static final String GET_CONN_YESTERDAY = HOST_MAIN + "/feeds/stat/getConnYesterday";
        /**
         * N-day variant of the Conn family; no day count sits in the path.
         */
        public static final String GET_CONN_N_DAYS = HOST_MAIN + "/feeds/stat/getConnNDays";
        /**
         * Month variant of the Conn family, closing its four entries.
         */
        public static final String GET_CONN_MONTH = HOST_MAIN + "/feeds/stat/getConnMonth";

        /**
         * 直接获取总返现值
         */
        public static final String GET_FISSION_TOTAL = HOST_MAIN + "/feeds/stat/getFissionTotal";
        /**
         * 直接获取单一用户返现值
         */
        public static final String GET_FISSION_USER = HOST_MAIN + "/feeds/stat/getFissionUser";
        /**
         * 直接获取下个分级用户返现值
         */
        public static final String GET_NEXT_FISSION = HOST_MAIN + "/feeds/stat/getNextFission";

        /**
         * 被转发统计排行
         */
        public static final String GET_FORWARD_RANK_TODAY = HOST_MAIN + "/feeds/stat/getForwardRankToday";
        /**
         * The forward rank family has Today, NDays and Month variants but no Yesterday entry,
         * unlike the forward share family below.
         */
        public static final String GET_FORWARD_RANK_N_DAYS = HOST_MAIN + "/feeds/stat/getForwardRankNDays";
        /**
         * Month variant of the forward rank family.
         */
        public static final String GET_FORWARD_RANK_MONTH = HOST_MAIN + "/feeds/stat/getForwardRankMonth";
        /**
         * 获取转发动态统计内容
         */
        public static final String GET_FORWARD_SHARE_TODAY = HOST_MAIN + "/feeds/stat/getForwardShareToday";
        /**
         * The forward share family has all four period suffixes, so a Yesterday request exists
         * here but not for forward rank.
         */
        public static final String GET_FORWARD_SHARE_YESTERDAY = HOST_MAIN + "/feeds/stat/getForwardShareYesterday";
        /**
         * N-day variant of the forward share family.
         */
        public static final String GET_FORWARD_SHARE_N_DAYS = HOST_MAIN + "/feeds/stat/getForwardShareNDays";
        /**
         * Month variant of the forward share family.
         */
        public static final String GET_FORWARD_SHARE_MONTH = HOST_MAIN + "/feeds/stat/getForwardShareMonth";
        /**
         * 添加分享详情
         * * @videoId
         */
        public static final String ADD_SHARE = HOST_MAIN + "/feeds/stat/addShare";

        /**
         * 添加播放完成
         * * @videoId
         */
        public static final String ADD_VIDEO_PLAY_END = HOST_MAIN + "/feeds/stat/addVideoPlayEnd";

        /**
         * 增加视频的卡片点击量
         * * @videoId
         */
        public static final String ADD_CARD = HOST_MAIN + "/feeds/stat/addCard";

        /**
         * 增加视频的连接点击量
         * * @videoId，@uid
         */
        public static final String ADD_CONN = HOST_MAIN + "/feeds/stat/addConn";
        /**
         * 获取获客动态的相关结果数据
         */
        public static final String GET_PLAY_RANK_TODAY = HOST_MAIN + "/feeds/stat/getPlayRankToday";
        /**
         * Play rank follows the three-period pattern of Today, NDays and Month, with no Yesterday
         * variant.
         */
        public static final String GET_PLAY_RANK_N_DAYS = HOST_MAIN + "/feeds/stat/getPlayRankNDays";
        /**
         * Month variant of the play rank family.
         */
        public static final String GET_PLAY_RANK_MONTH = HOST_MAIN + "/feeds/stat/getPlayRankMonth";
        // 效率、销售、分享排行
        public static final String GET_EFFECT_RANK_TODAY = HOST_MAIN+"/feeds/stat/getEffectRankToday";
        /**
         * The Effect, Sale and Share rank families each come in the same three periods, Today,
         * NDays and Month, giving nine constants. Each path is built as getXRankPeriod, for
         * example getEffectRankNDays, so a missing variant is easy to spot by that pattern.
         */
        public static final String GET_EFFECT_RANK_N_DAYS = HOST_MAIN+"/feeds/stat/getEffectRankNDays";
        /**
         * Month variant of the Effect rank family.
         */
        public static final String GET_EFFECT_RANK_MONTH = HOST_MAIN+"/feeds/stat/getEffectRankMonth";
        /**
         * Sale rank family begins here with its Today variant.
         */
        public static final String GET_SALE_RANK_TODAY = HOST_MAIN+"/feeds/stat/getSaleRankToday";
        /**
         * N-day variant of Sale rank.
         */
        public static final String GET_SALE_RANK_N_DAYS = HOST_MAIN+"/feeds/stat/getSaleRankNDays";
        /**
         * Month variant of Sale rank.
         */
        public static final String GET_SALE_RANK_MONTH = HOST_MAIN+"/feeds/stat/getSaleRankMonth";
        /**
         * Share rank family begins here. Its name is close to GET_FORWARD_SHARE_TODAY above, but
         * the path is getShareRankToday, a different endpoint.
         */
        public static final String GET_SHARE_RANK_TODAY = HOST_MAIN+"/feeds/stat/getShareRankToday";
        /**
         * N-day variant of Share rank.
         */
        public static final String GET_SHARE_RANK_N_DAYS = HOST_MAIN+"/feeds/stat/getShareRankNDays";
        /**
         * Month variant of Share rank, and the last constant in Stat.
         */
        public static final String GET_SHARE_RANK_MONTH = HOST_MAIN+"/feeds/stat/getShareRankMonth";


    }

    /**
     * 通信录接口
     */
    public static final class Contact {


        /**
         * 获取订单客户信息
         */
        public static final String FETCH_CONTACT_USERINFO = HOST_MAIN + "/feeds/contact/info";

        /**
         * 设置订单以及客户手机（联系人）set_info
         */
        public static final String FETCH_CONTACT_SET_USERINFO = HOST_MAIN + "/feeds/contact/set_info";


        /**
         * 获取创建的订单客户列表
         */
        public static final String FETCH_CONTACT_ORDER_LIST = HOST_MAIN + "/feeds/contact/business_list";

        /**
         * 获取米商家的订单列表
         */
        public static final String FETCH_CONTACT_MI_SHOP_ORDER_LIST = HOST_MAIN + "/feeds/contact/member_business_list";

        /**
         * 获取创建订单头部 未读订单
         */
        public static final String FETCH_CONTACT_ORDER_NOT_READ = HOST_MAIN + "/feeds/contact/not_processed_num";

        /**
         * 获取米商家订单头部 未读订单
         */
        public static final String FETCH_CONTACT_MI_SHOP_ORDER_NOT_READ = HOST_MAIN + "/feeds/contact/member_not_processed_num";

        /**
         * Shares the /feeds/contact prefix with the rest of this group and ends in /one with no
         * trailing slash. Appending an identifier straight to it would join the two without a
         * separator.
         */
        public static final String FETCH_CONTACT_ONE_DETAIL = HOST_MAIN + "/feeds/contact/one";

        /**
         * 关闭即开启订单
         */
        public static final String FETCH_CONTACT_ONE_ORDER_READ = HOST_MAIN + "/feeds/contact/process";

        /**
         * Also has no trailing slash. The joined value is the main host followed by
         * /feeds/contact/add.
         */
        public static final String FETCH_CONTACT_ADD = HOST_MAIN + "/feeds/contact/add";

    }

    /**
     * 通知接口
     */
    public static final class Notice {

        /**
         * 根据uid , 获取通知标题， 分类图标
         */
        public static final String FETCH_NOTICE_CONFIG = HOST_MAIN + "/feeds/notice/config";

        /**
         * 展示uid下所有通知(通知类型≠9米商家时)
         */
        public static final String FETCH_NOTICE_SHOW_ALL = HOST_MAIN + "/feeds/notice/showAll";

        /**
         * 将所有通知标记为已读
         */
        public static final String FETCH_NOTICE_READ_ALL = HOST_MAIN + "/feeds/notice/readAll";

        /**
         * 单个通知已读
         */
        public static final String FETCH_NOTICE_READ_ONE = HOST_MAIN + "/feeds/notice/readOne";

        /**
         * 查询未读消息总数
         */
        public static final String FETCH_NOTICE_NOT_READ = HOST_MAIN + "/feeds/notice/notReadNum";

        /**
         * 米商家- 订单提醒 标记已读
         */
        public static final String NOTICE_MI_SHOP_READ = HOST_MAIN + "/feeds/notice/mishop/read";

        /**
         * 米商家- 订单数量
         */
        public static final String NOTICE_MI_SHOP_NOT_READ_NUM = HOST_MAIN + "/feeds/notice/mishop/notReadNum";

        /**
         * 删除一条通知
         */
        public static final String NOTICE_DELETE = HOST_MAIN + "/feeds/notice/delete";
    }

    /***
     * 所有需要分享的在此申明
     */
    public static final class ShareUrl {
        /**
         * 视频类型的分享
         */
        public static final String FETCH_SHARE = HOST_MAIN + "/feeds/wechat/share/qr";
        /**
         * Paired with FETCH_SHARE, but its path leaves out the /share segment: /feeds/wechat/aqr
         * against /feeds/wechat/share/qr. So one cannot be made from the other by changing only
         * the last segment.
         */
        public static final String FETCH_SHARE_SMALL = HOST_MAIN + "/feeds/wechat/aqr";

        /**
         * 用户分享自己
         */
        public static final String FETCH_SHARE_USER = HOST_MAIN + "/feeds/wechat/share/uqr";
        /**
         * Same pairing shape as the video share constants: /feeds/wechat/auqr against
         * /feeds/wechat/share/uqr, again without the /share segment.
         */
        public static final String FETCH_SHARE_USER_SMALL = HOST_MAIN + "/feeds/wechat/auqr";

        /**
         * 分享邀请有礼
         */
        public static final String FETCH_SHARE_INVITE_USER = HOST_MAIN + "/feeds/wechat/share/miShopInvite";
        /**
         * Unlike the two pairs above, this small variant keeps the /share segment and adds an
         * Avatar suffix to the last path segment of FETCH_SHARE_INVITE_USER.
         */
        public static final String FETCH_SHARE_INVITE_USER_SMALL = HOST_MAIN + "/feeds/wechat/share/miShopInviteAvatar";
    }


    /*
     * 商家业务
     */
    public static final class Business {

        /**
         * 广告界面商家数据展示
         */
        public static final String FETCH_BUSINESS_REC = HOST_MAIN + "/feeds/business/recommend";

        /**
         * 获取商家列表
         */
        public static final String FETCH_BUSINESS = HOST_MAIN + "/feeds/business/showAll";

        /**
         * 点击之后跳转的商家详情
         */
        public static final String FETCH_BUSINESS_ORDER = HOST_MAIN + "/feeds/business/showOne";
    }

    /***
     * 活动接口申明
     */
    public static final class Active {
        /**
         * 获取最近活动
         */
        public static final String FETCH_ACTIVE_LIST = HOST_MAIN + "/feeds/activity/nearbyActivity";
        /**
         * 根据活动ID获取活动详情
         */
        public static final String FETCH_ACTIVE = HOST_MAIN + "/feeds/activity/activityList/";
        /**
         * 请求活动的详细信息
         */
        public static final String FETCH_ACTIVE_DETAIL = HOST_MAIN + "/feeds/activity/activityDetail/";
        /**
         * 获取我的活动积分
         */
        public static final String FETCH_ACTIVE_REWARD = HOST_MAIN + "/feeds/integral/fetchActivityScore";
        /**
         * 获取我的活动任务
         */
        public static final String FETCH_ACTIVE_TASK = HOST_MAIN + "/feeds/task/fetchActivityTask";
        /**
         * 获取视频活动参与的最新订单
         */
        public static final String FETCH_ORDER_LIST = HOST_MAIN + "/feeds/activity/video/activity/";
        /**
         * 获取推荐的视频
         */
        public static final String FETCH_REC_LIST = HOST_MAIN + "/feeds/activity/video/activity/rest/";
        /**
         * 获取当前用户已经添加的活动，并且未参与的
         */
        public static final String FETCH_MINE_LIST = HOST_MAIN + "/feeds/activity/my/video/activity/";


    }

    /******
     * 红包任务接口申明
     */
    public static final class Task {
        /**
         * 获取当前活动的红包任务列表
         */
        public static final String FETCH_TASK_LIST = HOST_MAIN + "/feeds/task/fetchTaskList";
        /**
         * 获取单个领取状态
         */
        public static final String FETCH_ONE = HOST_MAIN + "/feeds/task/fetchOne";
        /**
         * 根据视频卡片获取活动信息
         */
        public static final String ACTIVITY_DETAILS = HOST_MAIN + "/feeds/activity/activityDetailByAddress";
    }

    /**
     * 短信接口
     */
    public static final class SMS {
        /**
         * The only constant in the SMS group. The digit in sendSms2 is part of the endpoint name,
         * so it must stay in the path as written.
         */
        public static final String SEND_CODE = HOST_MAIN + "/feeds/sms/sendSms2";
    }

    /***
     * 兑吧相关接口
     */
    public static final class DuiBa {
        /**
         * 获取兑吧登录地址
         */
        public static final String FETCH_DUI_BA_LOGIN_URL = HOST_MAIN + "/feeds/duiba/loginUrl";
    }

    /**
     * 米商家相关接口
     */
    public static final class Shop {

        /**
         * 米商家网络数据加载
         */
        public static final String FETCH_SHOP_LIST = HOST_MAIN + "/feeds/shop/list";

        /**
         * 设置默认米商家
         */
        public static final String SET_SHOP_DEFAULT = HOST_MAIN + "/feeds/shop/setDefault";

        /**
         * 设置圈子的所有协作账号可见
         */
        public static final String SET_SHOP_ALL_CAN_SEE = HOST_MAIN + "/feeds/shop/setAllCanSee";

        /**
         * 转移圈子商家账号
         */
        public static final String SET_SHOP_CHANGE_ADMIN = HOST_MAIN + "/feeds/shop/changeAdmins";

        /**
         * 删除圈子的执行账号，非管理员使用
         */
        public static final String DELETE_SHOP_REMOVE_MEMBER = HOST_MAIN + "/feeds/shop/removeMember";

        /**
         * 删除带邀请联系人成员列表
         */
        public static final String DELETE_SHOP_REMOVE_INVITE = HOST_MAIN + "/feeds/shop/removeInvite";

        /**
         * 用于检查手机号添加协作账号时的相关信息推送
         */
        public static final String SET_SHOP_CHECK_MOBILE_STATUS = HOST_MAIN + "/feeds/shop/mobileStatus";

        /**
         * 通过手机号发起协作账号邀请--单人邀请
         */
        public static final String SHOP_MOBILE_INVITE = HOST_MAIN + "/feeds/shop/mobileInvite";

        /**
         * 通过手机号发起协作账号邀请--多人邀请
         */
        public static final String SHOP_MOBILE_INVITE_MULTI = HOST_MAIN + "/feeds/shop/mobileInviteMany";

        /**
         * 邀请记录回显
         */
        public static final String FETCH_SHOP_INVITES = HOST_MAIN + "/feeds/shop/invites";

        /**
         * 已经存在的执行账号回显
         */
        public static final String FETCH_SHOP_MEMBERS = HOST_MAIN + "/feeds/shop/members";

    }

    /***
     * 鉴权相关接口
     */
    public static class User {
        /***
         * 注册
         */
        public static final String AUTH_REGISTERSECOND = HOST_USER + "/auth/registerSecond";

        /***
         * 登陆拿到token  第一个接口
         */
        public static final String AUTH_LOGIN = HOST_USER + "/auth/login";

        /***
         * 微信登陆
         */
        public static final String AUTH_WX_LOGIN = HOST_USER + "/auth/wx/login";

        /**
         * 微信登陆 如果需要绑定已有账户 则此接口绑定
         */
        public static final String AUTH_WX_BIND = HOST_USER + "/auth/wx/bind";

        /**
         * 新微信登陆接口，用户不再单独获取是否绑定手机号的数据
         * 是：返回 用户信息 和 token
         * 否：返回新用户信息，随后请求绑定手机号的接口
         */
        public static final String AUTH_WX_IN = HOST_USER + "/auth/wx/in";

        /**
         * 手机号登陆  该接口只用于判断是否绑定过
         */
        public static final String PHONE_BIND_CHECK = HOST_USER + "/auth/in";

        /***
         * 验证码登陆和绑定手机号 目前只做绑定手机号使用
         */
        public static final String PHONE_BIND = HOST_USER + "/auth/phone/bind2";

        /***
         * 登出
         */
        public static final String AUTH_LOGOUT = HOST_USER + "/auth/logout";

        /***
         * token过期 续约
         */
        public static final String AUTH_REFRESH_TOLEN = HOST_USER + "/auth/refresh";
        /***
         * 获取用户信息
         */
        public static final String GET_USER_INFO = HOST_MAIN + "/feeds/user";
        /***
         * 查询用户详细主页
         */
        public static final String GET_PERSONAL_DETAILS = HOST_MAIN + "/feeds/user/personalDetail";

        /***
         * 修改当前用户信息
         */
        public static final String UPDATE_USER = HOST_MAIN + "/feeds/user/modifyUser";

        /***
         * 设置视频联系人切换显示隐藏动画
         */
        public static final String UPDATE_USER_CONTACT_SHOW = HOST_MAIN + "/feeds/user/setUserConfig";

        /***
         * 视频联系人商户更新，更新商家联系电话
         */
        public static final String UPDATE_USER_BUSINESS_PHONE = HOST_MAIN + "/feeds/user/updateMobile";

        /***
         * 视频商家，更新商家联系电话有效时间范围
         */
        public static final String UPDATE_USER_BUSINESS_PHONE_TIME_RANGE = HOST_MAIN + "/feeds/user/updateMobileTimeRange";

        /***
         * 视频联系人商户改变联系电话是否可见
         */
        public static final String SET_USER_CONN_SHOW = HOST_MAIN + "/feeds/user/setUserConnShow";

        /***
         * 用户设置修改微信号
         */
        public static final String UPDATE_USER_WX = HOST_MAIN + "/feeds/user/updateWxNumber";
        /***
         * 用户设置修改微信公众号
         */
        public static final String UPDATE_USER_WX_PUB = HOST_MAIN + "/feeds/user/updateWxPubNo";

        /***
         *  用户设置修改昵称
         */
        public static final String UPDATE_USER_NICK_NAME = HOST_MAIN + "/feeds/user/updateNickname";
        /***
         *  用户设置修改头图
         */
        public static final String UPDATE_USER_HEADER_IMAGE = HOST_MAIN + "/feeds/user/updateHeadPicUrl";
        /***
         *  用户设置修改logo头像
         */
        public static final String UPDATE_USER_LOGO_IMAGE = HOST_MAIN + "/feeds/user/updateAvatar";
        /***
         *  用户设置修改性别
         */
        public static final String UPDATE_GENDER = HOST_MAIN + "/feeds/user/updateGender";
        /***
         *  用户设置修改转发备注
         */
        public static final String UPDATE_USER_MEMO = HOST_MAIN + "/feeds/user/updateMemo";
        /***
         *  用户设置修改地址
         */
        public static final String UPDATE_ADD_UPDATE_ADDRESS = HOST_MAIN + "/feeds/user/updateAddress";
        /***
         *  用户设置更新生日
         */
        public static final String UPDATE_BIRTHDAY = HOST_MAIN + "/feeds/user/updateBirthday";

        /***
         * 用户商家更新简称
         */
        public static final String UPDATE_BUSINESS_SHORT_NAME = HOST_MAIN + "/feeds/user/updateConName";

        /***
         * 用户商家更新地址
         */
        public static final String UPDATE_BUSINESS_ADDRESS_DETAIL = HOST_MAIN + "/feeds/user/updateConAddress";

        /***
         * 获取当前用户所有添加码
         */
        public static final String GET_ALL_CONN = HOST_MAIN + "/feeds/user/getAllConn";


        /***
         * 添加或更新终端设备信息
         */
        public static final String ADD_OR_UPDATE_DEVICE_INFO = HOST_MAIN + "/feeds/user/terminal";

        /***
         * 添加一个用户个人或者商家联系方式
         */
        public static final String ADD_USER_CONN = HOST_MAIN + "/feeds/user/addUserConn";
        /**
         * 添加一个用户个人或者商家地址
         */
        public static final String ADD_USER_CONN_ADDRESS = HOST_MAIN + "/feeds/user/addUserConnAddress";

        /**
         * 删除一个联系方式 或者esl
         */
        public static final String DELETE_USER_CONN = HOST_MAIN + "/feeds/user/deleteConn";

        /**
         * 修改固话及时间范围
         */
        public static final String UPDATE_USER_FIXED_PHONE = HOST_MAIN + "/feeds/user/updateFixedPhone";

        /**
         * Companion to UPDATE_USER_FIXED_PHONE, mirroring the updateMobile and
         * updateMobileTimeRange pair above. The number and its time range are sent to two separate
         * endpoints.
         */
        public static final String UPDATE_USER_FIXED_PHONE_TIME_RANGE = HOST_MAIN + "/feeds/user/updateFixedTimeRange";

        /**
         * 更新用户官网地址
         */
        public static final String UPDATE_USER_WEBSITE = HOST_MAIN + "/feeds/user/updateWebSite";

        /**
         * 保存用户QRcode
         */
        public static final String UPDATE_USER_QR = HOST_MAIN + "/feeds/user/upsert_qr";

        /**
         * 交换用户QRcode顺序
         */
        public static final String UPDATE_USER_QR_SORT = HOST_MAIN + "/feeds/user/swap_qr";

        /**
         * 修改用户QRcode所有顺序
         */
        public static final String UPDATE_USER_QR_ALL_SORT = HOST_MAIN + "/feeds/user/sort_qr";

        /**
         * 修改联系方式顺序
         */
        public static final String UPDATE_USER_CONN_SORT = HOST_MAIN + "/feeds/user/sortConn";

        /**
         * 修改联系方式所有顺序
         */
        public static final String UPDATE_USER_CONN_ALL_SORT = HOST_MAIN + "/feeds/user/sortConn";

        /**
         * 删除用户QRcode
         */
        public static final String DELETE_USER_QR = HOST_MAIN + "/feeds/user/remove_qr";

        /**
         * 获取朋友圈朋友流流历史
         */
        public static final String GET_LIVECIRCLE_HISTORY = HOST_MAIN + "/feeds/user/lifeCircle/history";
        /**
         * 删除朋友圈朋友流流历史
         */
        public static final String DELETE_LIVECIRCLE_HISTORY = HOST_MAIN + "/feeds/user/lifeCircle/history";
    }

    /**
     * 关注，隧道互动
     */
    public static final class Nexus {

        //关注
        public static final String SUBSCRIBE = HOST_MAIN + "/feeds/nexus/subscribe";

        //好友列表
        public static final String STARS_LIST = HOST_MAIN + "/feeds/nexus/starsList";

        //粉丝列表
        public static final String FANS_LIST = HOST_MAIN + "/feeds/nexus/fansList";


        /**
         * Plain int codes 0 to 3 rather than an enum, so they work in switch statements and ==
         * checks, and any int outside 0..3 still compiles and must be handled by the code that
         * reads them. Being nested, they are reached as ApiConstants.Nexus.Relation.NONE and so
         * on. FORWARD and REVERSE are distinct values, 1 and 3, so matching must go by the number.
         */
        public static final class Relation {
            //无关系
            public static final int NONE = 0;
            //粉丝
            public static final int FORWARD = 1;
            //相互关注
            public static final int MUTUAL_CONCERN = 2;
            //关注
            public static final int REVERSE = 3;
        }
    }


    /**
     * 视频相关接口
     */
    public static class VIDEO {

        /***
         * 获取视频服务门户
         */
        public static final String VIDEO_PORTAL = HOST_MAIN + "/feeds/video/portal";
        /***
         * 获取sts信息
         */
        public static final String VIDEO_STS = HOST_MAIN + "/feeds/video/sts";
        /***
         * 获取视频文件信息
         */
        public static final String VIDEO_PLAYVIDEO_INFO = HOST_MAIN + "/feeds/video/playVideoInfo";


        /***
         * 获取自定义视频列表
         */
        public static final String VIDEO_OPUS_LIST = HOST_MAIN + "/feeds/video/opusList";

        /***
         * 获取个人主页推荐
         */
        public static final String USER_COVER_LIST = HOST_MAIN + "/feeds/video/covers/";
        /**
         * 视频转发
         */
        public static final String USER_VIDEO_FORWARD = HOST_MAIN + "/feeds/video/forward";

        /**
         * 获取视频推荐 卡片数据
         */
        public static final String LIKE_OPUS_LIST = HOST_MAIN + "/feeds/video/likeOpusList";

        /***
         * 用户上传地址验证
         */
        public static final String UPLOAD_VIDEO_ADDRESS = HOST_MAIN + "/feeds/video/uploadVideoAddress";

        /***
         *  用户刷新上传地址验证
         */
        public static final String REFRESH_UPLOAD_VIDEO_ADDRESS = HOST_MAIN + "/feeds/video/refreshUploadVideoAddress";

        /***
         *  用户删除视频
         */
        public static final String DELETE_VIDEO = HOST_MAIN + "/feeds/video/deleteVideo";

        /***
         * 获取小视频文件播放地址
         */
        public static final String PLAY_VIDEO_AUTH = HOST_MAIN + "/feeds/video/playVideoAuth";

        /***
         * 获取图片上传地址和cdn信息
         */
        public static final String UPLOAD_IMAGE_ADDRESS = HOST_MAIN + "/feeds/video/uploadImageAddress";


        /**
         * 获取用户房东（房产中介定制视频） 发布的中介视频内容
         */
        public static final String VIDEO_LANDLORD = HOST_MAIN + "/feeds/video/addressVideoList";

        /**
         * 获取视频详情
         */
        public static final String USER_VIDEO_DETAIL = HOST_MAIN + "/feeds/video/detail";

    }

    /***
     * 网址
     */
    public static class H5 {
        /**
         * 认证规则
         */
        public static final String VERIFY_RULE = HOST_H5 + "/rule.html";
        /**
         * 数据说明
         */
        public static final String DATA_RULE = HOST_H5 + "/reportExp.html";
        /***
         * 用户协议
         */
        public static final String AGREEMENT_USER = HOST_H5 + "/userAgreement.html";
        /**
         * 隐私政策
         */
        public static final String AGREEMENT_PRIVACY = HOST_H5 + "/privacyAgreement.html";
    }


    /***
     * 地图相关接口
     */
    public static class Map {

        /***
         * 搜索
         */
        public static final String SEARCH_API = "https://restapi.amap.com/v3/place/text";

        /**
         * 反编码
         */
        public static final String GEOCODE_REGEO_API = "https://restapi.amap.com/v3/geocode/regeo";

    }

    /***
     * 互动接口地址
     */
    public static class Interactive {

        /***
         * 添加喜欢和浏览
         */
        public static final String LIKE_ADD = HOST_INTERACTIVE + "/interactive/likeOrView";

        /***
         * 添加浏览视频
         */
        public static final String LIKE_ANONYMOUS = HOST_INTERACTIVE + "/interactive/viewOnly";

        /***
         * 取消喜欢
         */
        public static final String LIKE_REMOVE = HOST_INTERACTIVE + "/interactive/like/";

    }


    /***
     * 积分相关接口
     */
    public static final class Integral{
        /***
         * 积分明细
         */
        public static final String INTEGRALDETAIL = HOST_MAIN + "/feeds/integral/integralDetail";
        /***
         * 邀请用户
         */
        public static final String INVITATIONUSER = HOST_MAIN + "/feeds/integral/InvitationUser";
        /**
         * 邀请记录
         */
        public static final String INVITE_RECORD = HOST_MAIN + "/feeds/integral/myInviteUseList";
        /***
         * 提现记录
         */
        public static final String WITHDRAWAL_RECORD = HOST_MAIN + "/feeds/integral/myWithdrawList";
        /***
         * 得分记录
         */
        public static final String SCORE_RECORD = HOST_MAIN + "/feeds/integral/myScoreLogList";
        /**
         * 提现
         */
        public static final String WITHDRAWAL = HOST_MAIN + "/feeds/integral/withdraw";
    }
}
