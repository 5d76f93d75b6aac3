/*
 * Shows promotion statistics for one business, with an optional uid, as counter rows and relation
 * panels inside a pull-to-refresh layout, for the period selected by businessDataType.
 * setCurShopBean stores the business id and uid, and loadData then asks the presenter for today's
 * data or for 1-day, 7-day or monthly data. Today's data comes back through three separate
 * callbacks, and period data comes back as one combined bean. Either way, setOrderView,
 * setForwardView and setConnView copy the numbers into the widgets, and onLoadDataFinish stops the
 * refresh animation. The id, uid, period type and repeat flag survive recreation through the saved
 * instance state, and onResume reloads whenever an id is set.
 */
package com.dalratia.client.android.ui.business.data;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;
import com.dalratia.client.android.component.network.entities.shop.statistics.ConnDataBean;
import com.dalratia.client.android.component.network.entities.shop.statistics.ForwardDataBean;
import com.dalratia.client.android.component.network.entities.shop.statistics.RankDataBean;
import com.dalratia.client.android.component.network.entities.shop.statistics.StatisticDataBean;
import com.dalratia.client.android.component.network.entities.shop.statistics.UserBusinessOrderBean;
import com.dalratia.client.android.widget.BusinessRankDataView;
import com.dalratia.client.android.widget.BusinessRelationDataView;

/**
 * 展示小视频推广数据的 Fragment
 *
 */
public class BusinessDataFragment extends MvpBaseFragment<BusinessDataView, BusinessDataPresenter> implements BusinessDataView {
    /**
     * Hands the MVP base class the presenter that loadData and setConnView later call through
     * mPresenter.
     */
    @Override
    protected BusinessDataPresenter createPresenter() {
        return new BusinessDataPresenter();
    }


    /**
     * Single-counter rows, bound in initView and filled by the three set…View methods; each row
     * can show a count and a change rate.
     */
    private BusinessRankDataView video_play_order, share_order, forward_order, sale_order, page_page_visit, page_fans_add,
            page_home_bill_share, page_home_card_share, page_home_mini_card_share;
    /**
     * Panels holding two values each, or three for relation_form, every value with its own change
     * rate.
     */
    private BusinessRelationDataView relation_card, relation_link, relation_form, relation_wx, relation_secret, relation_shop;
    private View forward_order_line;
    /**
     * Period selector: 0 is today, 1 is one day, 2 is seven days and 3 is the month; loadData
     * treats any other value like 0.
     */
    private int businessDataType;
    /**
     * Decides whether the forward row and its separator are visible; checkToShowRepeatView applies
     * it on every load.
     */
    private boolean isNeedShowRepeat;
    private SmartRefreshLayout refreshLayout;
    /**
     * 0 means no business has been chosen yet: onResume skips loading, and the presenter finishes
     * at once without a request.
     */
    private long businessId;
    /**
     * Optional second key passed with businessId to every request; null and empty both make the
     * order rows show their image row in loadData.
     */
    private String uid;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment; the period
     * type then comes only from the saved instance state and is 0 until restored.
     */
    public BusinessDataFragment() {
    }

    /**
     * The period type is not put into an arguments bundle, so after recreation it survives only
     * through onSaveInstanceState.
     */
    BusinessDataFragment(int businessDataType) {
        this.businessDataType = businessDataType;
    }

    /**
     * The keys here must match the ones read back in onViewCreated; all four fields are saved so a
     * recreated fragment reloads the same business, uid and period.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("PARAMS_EXTRA_DATA", businessId);
        outState.putString("PARAMS_EXTRA_STRING_DATA", uid);
        outState.putInt("PARAMS_EXTRA_INT_DATA", businessDataType);
        outState.putBoolean("PARAMS_EXTRA_BOOLEAN_DATA", isNeedShowRepeat);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restored before delegating to the base class, so anything the base runs from
        // onViewCreated already sees the restored period type and id.
        if (savedInstanceState != null) {
            businessId = savedInstanceState.getLong("PARAMS_EXTRA_DATA", 0);
            uid = savedInstanceState.getString("PARAMS_EXTRA_STRING_DATA", null);
            businessDataType = savedInstanceState.getInt("PARAMS_EXTRA_INT_DATA", 0);
            isNeedShowRepeat = savedInstanceState.getBoolean("PARAMS_EXTRA_BOOLEAN_DATA", false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_business_data;
    }

    @Override
    protected void initView() {
        // A non-null refreshLayout means the widgets are already bound, so a repeated call does
        // not attach a second header, footer and listener.
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        // One green colour shared by the refresh header and the load-more footer.
        int primaryColor = Color.parseColor("#FF2DD574");
        MaterialHeader materialHeader = new MaterialHeader(getContext());
        materialHeader.setColorSchemeColors(primaryColor);
        refreshLayout.setRefreshHeader(materialHeader);

        BallPulseFooter ballPulseFooter = new BallPulseFooter(getContext());
        ballPulseFooter.setNormalColor(primaryColor);
        ballPulseFooter.setAnimatingColor(primaryColor);
        ballPulseFooter.setIndicatorColor(primaryColor);
        refreshLayout.setRefreshFooter(ballPulseFooter);

        // Only pull-to-refresh is active; load-more stays disabled, which is why the listener's
        // onLoadMore is empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);


        video_play_order = mContentView.findViewById(R.id.video_play_order);
        video_play_order.setTitle(getString(R.string.data_video_play));
        // Change rates appear only for non-today periods, so businessDataType must be set before
        // initView runs.
        video_play_order.setChangeVisible(isNotToday());
        share_order = mContentView.findViewById(R.id.share_order);
        share_order.setTitle(getString(R.string.data_video_share));
        share_order.setTvDesVisible(true);
        share_order.setChangeVisible(isNotToday());
        forward_order_line = mContentView.findViewById(R.id.forward_order_line);
        forward_order = mContentView.findViewById(R.id.forward_order);
        forward_order.setTitle(getString(R.string.data_video_repeat));
        forward_order.setChangeVisible(isNotToday());
        sale_order = mContentView.findViewById(R.id.sale_order);
        sale_order.setTitle(getString(R.string.data_video_effect));
        sale_order.setChangeVisible(isNotToday());
        page_page_visit = mContentView.findViewById(R.id.page_page_visit);
        page_page_visit.setTitle("主页访问");
        page_page_visit.setChangeVisible(isNotToday());
        page_fans_add = mContentView.findViewById(R.id.page_fans_add);
        page_fans_add.setTitle("新增粉丝");
        page_fans_add.setChangeVisible(isNotToday());
        page_home_bill_share = mContentView.findViewById(R.id.page_home_bill_share);
        page_home_bill_share.setTitle("主页朋友圈分享次数");
        page_home_bill_share.setChangeVisible(isNotToday());
        page_home_card_share = mContentView.findViewById(R.id.page_home_card_share);
        page_home_card_share.setTitle("主页名片分享次数");
        page_home_card_share.setChangeVisible(isNotToday());
        page_home_mini_card_share = mContentView.findViewById(R.id.page_home_mini_card_share);
        page_home_mini_card_share.setTitle("主页小程序卡片分享次数");
        page_home_mini_card_share.setChangeVisible(isNotToday());

        relation_card = mContentView.findViewById(R.id.relation_card);
        relation_card.setTitle1("联系卡片展示次数");
        relation_card.setTitle2("联系卡片点击次数");
        relation_card.setChangeVisible(isNotToday());
        relation_link = mContentView.findViewById(R.id.relation_link);
        relation_link.setTitle1("推广链接展示次数");
        relation_link.setTitle2("推广链接点击次数");
        relation_link.setChangeVisible(isNotToday());
        // Marks this panel as selected; the same call is made on relation_wx and relation_shop.
        relation_link.setViewSelected(true);
        relation_form = mContentView.findViewById(R.id.relation_form);
        // The third value of this panel is filled from the rank data's sale figures in
        // setOrderView, not from the conn data.
        relation_form.setRank_view3Visible(true);
        relation_form.setTitle1("表单登记展示次数");
        relation_form.setTitle2("表单登记点击次数");
        relation_form.setTitle3("表单提交次数");
        relation_form.setChangeVisible(isNotToday());
        relation_wx = mContentView.findViewById(R.id.relation_wx);
        relation_wx.setTitle1("小程序推广展示次数");
        relation_wx.setTitle2("小程序推广点击次数");
        relation_wx.setChangeVisible(isNotToday());
        relation_wx.setViewSelected(true);
        relation_secret = mContentView.findViewById(R.id.relation_secret);
        relation_secret.setTitle1("口令推广展示次数");
        relation_secret.setTitle2("口令推广点击次数");
        relation_secret.setChangeVisible(isNotToday());
        relation_shop = mContentView.findViewById(R.id.relation_shop);
        relation_shop.setTitle1("商品推广展示次数");
        relation_shop.setTitle2("商品推广点击次数");
        relation_shop.setChangeVisible(isNotToday());
        relation_shop.setViewSelected(true);
    }

    /**
     * Each of the four clickable rows opens BusinessOrderDataActivity with the current business
     * id, the period type and a fixed row index: 0 for play, 1 for share, 3 for forward and 4 for
     * sale.
     */
    @Override
    protected void initListener() {
        super.initListener();
        share_order.setOnClickListener(v -> {
            BusinessOrderDataActivity.startPage(getContext(), businessId, 1, businessDataType);
        });
        video_play_order.setOnClickListener(v -> {
            BusinessOrderDataActivity.startPage(getContext(), businessId, 0, businessDataType);
        });
        forward_order.setOnClickListener(v -> {
            BusinessOrderDataActivity.startPage(getContext(), businessId, 3, businessDataType);
        });
        sale_order.setOnClickListener(v -> {
            BusinessOrderDataActivity.startPage(getContext(), businessId, 4, businessDataType);
        });
    }

    /**
     * Reloads on every resume as long as an id is set, so returning to the screen refreshes the
     * numbers.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (businessId == 0) {
            return;
        }
        loadData(businessId, uid);
    }


    /**
     * For today, each of the three presenter requests lands in its own callback and fills only its
     * own group of widgets.
     */
    @Override
    public void onConnTodayLoaded(ConnDataBean data) {
        setConnView(data);
    }

    @Override
    public void onRankTodayLoaded(RankDataBean data) {
        setOrderView(data);
    }

    @Override
    public void onForwardTodayLoaded(ForwardDataBean data) {
        setForwardView(data);
    }

    /**
     * Period loads return all three groups in one bean, and each setter below also skips a null
     * group on its own.
     */
    @Override
    public void onAllDataLoaded(StatisticDataBean data) {
        if (data == null) {
            return;
        }
        setOrderView(data.getRankVo());
        setForwardView(data.getForwardShareVo());
        setConnView(data.getConnVo());
    }

    /**
     * The presenter calls this once per finished request, so for today the animation is stopped by
     * whichever of the three requests ends first.
     */
    @Override
    public void onLoadDataFinish() {
        hideRefreshAnimation();
    }

    /**
     * Play counts go to the video row, and sale counts go to the form panel's third value;
     * sale_order itself is filled from the conn data.
     */
    private void setOrderView(RankDataBean rankDataBean) {
        if (rankDataBean == null) {
            return;
        }
        video_play_order.setNum(rankDataBean.getPlay());
        video_play_order.setChange(rankDataBean.getPlayChangeRate());

        relation_form.setValue3(rankDataBean.getSale());
        relation_form.setChange3(rankDataBean.getSaleChangeRate());
    }

    /**
     * Fills five rows from the forward group: video share, forward, poster share, name card share
     * and page app share.
     */
    private void setForwardView(ForwardDataBean forwardDataBean) {
        if (forwardDataBean == null) {
            return;
        }
        share_order.setNum(forwardDataBean.getVideoShare());
        share_order.setChange(forwardDataBean.getVideoShareChangeRate());

        forward_order.setNum(forwardDataBean.getForward());
        forward_order.setChange(forwardDataBean.getForwardChangeRate());

        page_home_bill_share.setNum(forwardDataBean.getPosterShare());
        page_home_bill_share.setChange(forwardDataBean.getPosterShareChangeRate());

        page_home_card_share.setNum(forwardDataBean.getNameCardShare());
        page_home_card_share.setChange(forwardDataBean.getNameCardShareChangeRate());

        page_home_mini_card_share.setNum(forwardDataBean.getPageAppShare());
        page_home_mini_card_share.setChange(forwardDataBean.getPageAppShareChangeRate());
    }

    /**
     * Fills three rows and the six relation panels from the conn group. relation_card also
     * receives a per-channel breakdown built by getConnClickData.
     */
    private void setConnView(ConnDataBean connDataBean) {
        if (connDataBean == null) {
            return;
        }
        sale_order.setNum(connDataBean.getEffect());
        sale_order.setChange(connDataBean.getEffectChangeRate());

        page_page_visit.setNum(connDataBean.getPage());
        page_page_visit.setChange(connDataBean.getPageChangeRate());

        page_fans_add.setNum(connDataBean.getFan());
        page_fans_add.setChange(connDataBean.getFanChangeRate());

        relation_card.setValue1(connDataBean.getConnCardOpen());
        relation_card.setChange1(connDataBean.getConnCardOpenChangRate());
        relation_card.setValue2(connDataBean.getConn());
        relation_card.setChange2(connDataBean.getConnChangeRate());
        // The list contains only channels with a nonzero count, so it may be empty.
        relation_card.setData(mPresenter.getConnClickData(connDataBean));

        relation_link.setValue1(connDataBean.getLinkCardOpen());
        relation_link.setChange1(connDataBean.getLinkCardOpenChangRate());
        relation_link.setValue2(connDataBean.getLinkCardClick());
        relation_link.setChange2(connDataBean.getLinkCardClickChangeRate());

        relation_form.setValue1(connDataBean.getFormCardOpen());
        relation_form.setChange1(connDataBean.getFormCardOpenChangRate());
        relation_form.setValue2(connDataBean.getFormCardClick());
        relation_form.setChange2(connDataBean.getFormCardClickChangeRate());

        relation_wx.setValue1(connDataBean.getMpCardOpen());
        relation_wx.setChange1(connDataBean.getMpCardOpenChangRate());
        relation_wx.setValue2(connDataBean.getMpCardClick());
        relation_wx.setChange2(connDataBean.getMpCardClickChangeRate());


        relation_secret.setValue1(connDataBean.getCsCardOpen());
        relation_secret.setChange1(connDataBean.getCsCardOpenChangRate());
        relation_secret.setValue2(connDataBean.getCsCardClick());
        relation_secret.setChange2(connDataBean.getCsCardClickChangeRate());

        relation_shop.setValue1(connDataBean.getProdCardOpen());
        relation_shop.setChange1(connDataBean.getProdCardOpenChangRate());
        relation_shop.setValue2(connDataBean.getProdCardClick());
        relation_shop.setChange2(connDataBean.getProdCardClickChangeRate());
    }


    /**
     * Ignores a null bean and an unchanged id/uid pair, and otherwise always turns the forward row
     * on. The values are stored even before init, so a later onResume can load them; loading
     * starts now only if init has finished.
     */
    void setCurShopBean(long curBusinessId, UserBusinessOrderBean userBusinessOrderBean) {
        if (userBusinessOrderBean == null) {
            return;
        }
        if (!checkIsDataChange(curBusinessId, userBusinessOrderBean.getUid())) {
            return;
        }
        isNeedShowRepeat = true;
        businessId = curBusinessId;
        uid = userBusinessOrderBean.getUid();
        if (!isInitFinish()) {
            return;
        }
        loadData(curBusinessId, uid);
    }

    /**
     * A different id always counts as a change. With the same id, only the uid decides: stored
     * null with new "a" gives true, stored "a" with new null gives true because "a".equals(null)
     * is false, and null with null gives false.
     */
    private boolean checkIsDataChange(long curBusinessId, String curUid) {
        if (this.businessId == curBusinessId) {
            return (this.uid == null && curUid != null) || (this.uid != null && !this.uid.equals(curUid));
        }
        return true;
    }

    /**
     * If the id/uid pair has not changed, the function returns early and the passed
     * isNeedShowRepeat is not applied.
     */
    void setCurShopBean(long curBusinessId, String curUid, boolean isNeedShowRepeat) {
        if (!checkIsDataChange(curBusinessId, curUid)) {
            return;
        }
        businessId = curBusinessId;
        uid = curUid;
        this.isNeedShowRepeat = isNeedShowRepeat;
        if (!isInitFinish()) {
            return;
        }
        loadData(curBusinessId, uid);
    }

    /**
     * Does nothing unless isViewOnResumed() is true; onResume calls it again later.
     */
    private void loadData(long businessId, String uid) {
        if (!isViewOnResumed()) {
            return;
        }
        // The image row is shown only for a real business id with no uid, for example id 5 with
        // uid "" or null, and hidden as soon as a uid is given.
        setOrderViewClickable(TextUtils.isEmpty(uid) && businessId != 0);
        checkToShowRepeatView();
        // Type 0 and unknown types fire the three today requests, types 1 and 2 ask for a 1- or
        // 7-day window, and type 3 asks for the month.
        switch (businessDataType) {
            case 0:
            default:
                mPresenter.loadTodayData(businessId, uid);
                break;
            case 1:
                mPresenter.loadDayData(businessId, 1, uid);
                break;
            case 2:
                mPresenter.loadDayData(businessId, 7, uid);
                break;
            case 3:
                mPresenter.loadMonthData(businessId, uid);
                break;
        }
    }


    /**
     * 检测是展示转发按钮
     */
    private void checkToShowRepeatView() {
        //是否展示转发UI
        if (forward_order == null) {
            // forward_order is null until initView has run, so nothing is toggled before then.
            return;
        }
        // The row and its separator are switched together, and only when the current visibility
        // differs from the flag.
        if (isNeedShowRepeat && forward_order.getVisibility() != View.VISIBLE) {
            forward_order.setVisibility(View.VISIBLE);
            forward_order_line.setVisibility(View.VISIBLE);
        } else if (!isNeedShowRepeat && forward_order.getVisibility() == View.VISIBLE) {
            forward_order.setVisibility(View.GONE);
            forward_order_line.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the visibility of each row's image row; the click listeners from initListener
     * stay attached either way.
     */
    private void setOrderViewClickable(boolean clickable) {
        share_order.setImageRowVisible(clickable);
        video_play_order.setImageRowVisible(clickable);
        sale_order.setImageRowVisible(clickable);
        forward_order.setImageRowVisible(clickable);
    }

    /**
     * True for types 1, 2, 3 and any unknown value.
     */
    private boolean isNotToday() {
        return businessDataType != 0;
    }
    /**
     * Ends both the load-more and refresh states; refreshLayout is null before initView.
     */
    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Pull-to-refresh reloads the currently stored id and uid once init has finished.
     */
    private final OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            if (!isInitFinish()) {
                return;
            }
            loadData(businessId, uid);
        }
    };

    /**
     * The fragment itself implements BusinessDataView, so the presenter's callbacks come back
     * here.
     */
    @Override
    public BusinessDataView createViewer() {
        return this;
    }
}
