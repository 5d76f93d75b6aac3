/*
 * Binds search-suggestion tips to list rows, showing the name and an address line built from
 * district and address, with the current keyword highlighted in that line when one is set.
 */
package com.dalratia.client.android.module.publish.location;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.component.common.utils.TextHignUtils;
import com.dalratia.client.android.module.publish.R;

import java.util.List;

public class PublishSearchAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

    /**
     * Shared by all rows and read at bind time, so a new keyword appears only after the adapter is
     * notified.
     */
    private String keyword;

    public PublishSearchAdapter(List<Tip> mapDataVOs) {
        super(R.layout.adapter_search_item_nearby, mapDataVOs);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.tv_poiname, item.getName());
        if (!TextUtils.isEmpty(item.getAddress())) {
            // With an address the line reads district, a hyphen, then address; without one it is
            // the district alone.
            String address = item.getDistrict() + "-" + item.getAddress();
            if (!TextUtils.isEmpty(keyword)) {
                // The keyword and black are passed to TextHignUtils.matcherSearchTitle, whose
                // SpannableString is shown instead of the plain text.
                SpannableString address1 = TextHignUtils.matcherSearchTitle(Color.BLACK, address, keyword);
                helper.setText(R.id.tv_address, address1);
            } else {
                helper.setText(R.id.tv_address, address);
            }
        } else {
            String address = item.getDistrict();
            if (!TextUtils.isEmpty(keyword)) {
                SpannableString address1 = TextHignUtils.matcherSearchTitle(Color.BLACK, address, keyword);
                helper.setText(R.id.tv_address, address1);
            } else {
                helper.setText(R.id.tv_address, address);
            }
        }

    }

    public void setKeyWord(String newtext) {
        this.keyword = newtext;
    }

}
