/*
 * Renders the child rows of the expandable share-user tree. Types 31, 33 and 35 are user layouts
 * and types 32, 34 and 36 are rest placeholders; the presenter assigns these types through
 * setItemType. convert sends every non-user type to bindEmpty. User rows show the expand arrow and
 * report taps to OnBusinessOrderUserClickListener.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoShareUser;

import java.util.List;

public class BusinessShareOrderUserAdapter extends BaseMultiItemQuickAdapter<FassionVideoShareUser, BaseViewHolder> {

    private final OnBusinessOrderUserClickListener clickListener;
    /**
     * When true, the last entry is taken to be the rest placeholder. checkShowLine then treats
     * size-2 as the last user row; with 5 entries that is position 3.
     */
    private final boolean haveRest;

    public BusinessShareOrderUserAdapter(List<FassionVideoShareUser> data, OnBusinessOrderUserClickListener clickListener, boolean haveRest) {
        super(data);
        this.clickListener = clickListener;
        this.haveRest = haveRest;
        addItemType(31, R.layout.layout_business_share_user_item);
        addItemType(32, R.layout.layout_business_lb_share_empty);
        addItemType(33, R.layout.layout_business_share_user_item2);
        addItemType(34, R.layout.layout_business_lb_share_empty2);
        addItemType(35, R.layout.layout_business_share_user_item3);
        addItemType(36, R.layout.layout_business_lb_share_empty3);
    }

    @Override
    protected void convert(BaseViewHolder helper, FassionVideoShareUser item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == 31 || itemViewType == 33 || itemViewType == 35){
            bindManager(helper,item);
        }else {
            bindEmpty(helper,item);
        }
    }

    private void bindEmpty(BaseViewHolder helper, FassionVideoShareUser item) {
        TextView otherUser = helper.getView(R.id.tv_other_user);
        // Access holds the rest count copied in by the presenter's getShowList.
        otherUser.setText(String.format("%d位好友访问未留下姓名",item.getAccess()));
    }

    private void bindManager(BaseViewHolder helper, FassionVideoShareUser item) {
        ImageView expandState = helper.getView(R.id.expand_state);
        // The arrow's selected state mirrors isExpand. It is hidden when the user has no child
        // data, which also means loadData would do nothing for that user.
        expandState.setSelected(item.isExpand());
        expandState.setVisibility(item.hasChildData() ? View.VISIBLE : View.GONE);
        ImageView userLogo = helper.getView(R.id.user_logo);
        ImageLoaderManager.getInstance().loadImageCircle(mContext,userLogo,item.getAvatar());
        TextView userName = helper.getView(R.id.user_name);
        userName.setText(item.getUserName());
        TextView userShareTime = helper.getView(R.id.user_share_time);
        userShareTime.setText(item.getTime());
        TextView userShareCome = helper.getView(R.id.user_share_come);
        userShareCome.setText(item.getActionShowText());
        // The position is read at click time rather than at bind time, so it stays correct after
        // rows above are inserted or removed by an expansion.
        helper.itemView.setOnClickListener(v->{
            clickListener.onUserItemClick(item,helper.getLayoutPosition());
        });
    }

    private boolean checkShowLine(int layoutPosition) {
        return (haveRest?layoutPosition != (getData().size()-2):layoutPosition != (getData().size()-1));
    }

    public interface OnBusinessOrderUserClickListener{
        void onUserLogoItemClick(FassionVideoShareUser item, int position);
        void onUserItemClick(FassionVideoShareUser item, int position);
    }
}
