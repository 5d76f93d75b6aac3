/*
 * Fragment that inflates the share layout and looks up its share image view; the data type given
 * to the constructor is kept in a field and is 0 with the no-argument constructor.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.widget.ImageView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;

public class BusinessLieBShareFragment extends MvpBaseFragment {

    private ImageView shareImage;
    private int businessDataType;

    public BusinessLieBShareFragment() {
        this.businessDataType = 0;
    }

    public BusinessLieBShareFragment(int businessDataType) {
        this.businessDataType = businessDataType;
    }

    @Override
    protected void initView() {
        super.initView();
        shareImage = mContentView.findViewById(R.id.share_image);
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_business_lie_bian_share;
    }
}
