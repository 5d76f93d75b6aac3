/*
 * Lets the user manage a list of contact entries: they are loaded through the presenter into a
 * swipe/drag list, rows are reordered by long-press drag, deleted from a right swipe menu after a
 * confirmation, and added or edited by opening other screens. The presenter answers through the
 * EditView callbacks on this activity. qrOrderList holds the order last loaded or last sent, and
 * it is compared with the adapter's data when a drag ends. pendingDeleteConns keeps each entry
 * sent for deletion until the server confirms it. Leaving by back or by the toolbar always sets
 * result 1011.
 */
package com.dalratia.client.android.ui.home.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.conponent_stickyheaderrecyclerview.OnItemMenuClickListener;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuCreator;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuItem;
import com.example.conponent_stickyheaderrecyclerview.SwipeRecyclerView;
import com.example.conponent_stickyheaderrecyclerview.touch.OnItemMoveListener;
import com.example.conponent_stickyheaderrecyclerview.touch.OnItemStateChangedListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.ui.home.my.modify.ModifyAddressDetailActivity;
import com.dalratia.client.android.ui.phone.EditBindPhoneActivity;
import com.dalratia.client.android.utils.MlDialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EditActivity extends MvpBaseActivity<EditView, EditPresenter> implements EditView {

    private SimpleToolbar toolbar;
    private TextView tv_bind_name, tv_wx_bind;
    private SwipeRecyclerView qrRecycler;
    private UserConnAdapter qrEditAdapter;
    /**
     * A separate list from the adapter's data, so swaps made while dragging do not touch it; the
     * presenter overwrites it in place when it sends a new order.
     */
    private final List<UserConnData> qrOrderList = new ArrayList<>();
    /**
     * Entries sent for deletion, keyed by the position passed with the request.
     */
    private final SparseArray<UserConnData> pendingDeleteConns = new SparseArray<>();
    /**
     * Built on first use in showAddConnDialog and reused after that.
     */
    private DialogPlus dialogPlus;

    @Override
    public EditPresenter createPresenter() {
        return new EditPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        tv_bind_name = findViewById(R.id.tv_bind_name);
        tv_wx_bind = findViewById(R.id.tv_wx_bind);
        qrRecycler = findViewById(R.id.qr_recycler);
        qrRecycler.setLayoutManager(new LinearLayoutManager(this));
        qrRecycler.setOnItemMenuClickListener(mItemMenuClickListener);
        qrRecycler.setSwipeMenuCreator(mSwipeMenuCreator);
        qrRecycler.setOnItemMoveListener(getItemMoveListener());
        qrRecycler.setOnItemStateChangedListener(mOnItemStateChangedListener);
        // Long-press drag is on and swipe-to-dismiss is off, so rows are deleted only through the
        // swipe menu and its confirmation.
        qrRecycler.setLongPressDragEnabled(true);
        qrRecycler.setItemViewSwipeEnabled(false);

        // Set on every open of this screen, whether or not anything is changed.
        ConstantCache.isNeedRefreshMine = true;

        // When no binding is cached, the label keeps its layout text.
        if (UserCache.isBindWx()) {
            setBindView();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(v -> finishActivityWithResult());
        tv_wx_bind.setOnClickListener(v -> {
            mPresenter.wxBind(this);
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on each attach to the window, so the list is fetched again every time this happens.
        mPresenter.loadAllConn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 509 paired with result code 1010 reloads the list; other returning
        // screens leave it as it is.
        if (509 == requestCode && 1010 == resultCode) {
            mPresenter.loadAllConn();
        }
    }

    public void onOpenEditUserInfo(View v) {
        EditUserInfoActivity.startPageWithResult(this);
    }

    public void onAddConn(View v) {
        // 添加联系方式
        showAddConnDialog();
    }

    private void toDeleteItem(int position) {
        UserConnData userConnData = qrEditAdapter.getItem(position);
        // The entry is stored under the position sent with the request, so onDeleteConnSuccess can
        // find it by id even if rows are dragged before the reply arrives.
        pendingDeleteConns.put(position, userConnData);
        mPresenter.toDeleteUserConn(userConnData, position, this);
    }

    /**
     * 条目移动的监听器。
     */
    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 不同的ViewType不能拖拽换位置。
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
                    return false;
                // 得到两个ViewHolder的position。
                int fromPosition = srcHolder.getAdapterPosition() - qrRecycler.getHeaderCount();
                int toPosition = targetHolder.getAdapterPosition() - qrRecycler.getHeaderCount();

                // Swaps inside the adapter's own list; qrOrderList stays unchanged until the drag
                // ends and the order is checked.
                Collections.swap(qrEditAdapter.getData(), fromPosition, toPosition);
                qrEditAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不能换位置。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // 此方法在Item被滑动删除掉的时候被调用。
                // 数据删除掉。
                int adapterPosition = srcHolder.getAdapterPosition();
                // Converted to a data index the same way as in onItemMove.
                int position = adapterPosition - qrRecycler.getHeaderCount();
                if (qrRecycler.getHeaderCount() > 0 && adapterPosition == 0) {
                    qrRecycler.removeHeaderView(qrRecycler);
                } else {
                    qrEditAdapter.remove(position);
                    qrEditAdapter.notifyItemRemoved(position);
                }
            }
        };
    }

    /**
     * Item的状态改变监听。
     */
    private final OnItemStateChangedListener mOnItemStateChangedListener = (viewHolder, actionState) -> {
        // State 2 shows the pressed background on the row; state 1 does nothing.
        if (actionState == 2) {
            viewHolder.itemView.findViewById(R.id.qr_item_view).setBackgroundColor(ContextCompat.getColor(EditActivity.this, R.color.white_pressed));
        } else if (actionState == 1) {

        } else if (actionState == 0) {
            viewHolder.itemView.findViewById(R.id.qr_item_view).setBackgroundColor(ContextCompat.getColor(EditActivity.this, R.color.white));
            // The presenter compares ids position by position and, if the order differs, copies
            // the new order into qrOrderList and sends it to the server.
            mPresenter.checkToUpdateQrSort(EditActivity.this, qrOrderList, qrEditAdapter.getData());
        }
    };
    /**
     * Item的Menu创建器。
     */
    private final SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Every row gets the same single right-hand delete item, whatever its viewType.
        int width = getResources().getDimensionPixelSize(R.dimen.item_delete_width);

            SwipeMenuItem deleteMenu = new SwipeMenuItem(EditActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(deleteMenu);// 在Item右侧添加一个菜单。
    };

    /**
     * Item的Menu点击监听。
     */
    private final OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
        // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
        menuBridge.closeMenu();

        // 左侧还是右侧菜单：
        int direction = menuBridge.getDirection();

        // Only direction -1 opens the delete confirmation; the adapter position is passed on
        // without subtracting headers.
        if (direction == -1) {
            showDeleteDialog(adapterPosition);
        }
    };

    // 显示添加联系方式对话框
    private void showAddConnDialog() {
        // Each matched id dismisses the dialog before it starts the add screen with null data,
        // which means a new entry; a tap on any other view leaves the dialog open.
        if (dialogPlus == null) {
            dialogPlus = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.dialog_add_conn_layout))
                    .setContentBackgroundResource(android.R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOverlayBackgroundResource(R.color.color_tran_60)
                    .setCancelable(true)
                    .setOnClickListener((dialog, view) -> {
                        int i = view.getId();
                        if (i == R.id.rl_add_address) {
                            dialog.dismiss();
                            ModifyAddressDetailActivity.startPage(EditActivity.this, null);
                        } else if (i == R.id.rl_add_qy_wx) {//企业微信
                            dialog.dismiss();
                            AddQyWxActivity.startPage(EditActivity.this, null);
                        } else if (i == R.id.rl_add_wx_prg) {//微信小程序
                            dialog.dismiss();
                            AddWxPrgActivity.startPage(EditActivity.this, null);
                        } else if (i == R.id.rl_add_mobile) {//电话
                            dialog.dismiss();
                            // The same screen handles both phone kinds; the "mobile" or
                            // "fixed_phone" mode string selects which one.
                            EditBindPhoneActivity.startPage(EditActivity.this, "mobile", null);
                        } else if (i == R.id.rl_add_phone) {
                            dialog.dismiss();
                            EditBindPhoneActivity.startPage(EditActivity.this, "fixed_phone", null);
                        } else if (i == R.id.rl_add_qr) {
                            dialog.dismiss();
                            AddQrActivity.startPage(EditActivity.this, null, false);
                        }
                    })
                    .create();
        }
        dialogPlus.show();
    }

    private void finishActivityWithResult() {
        // Result 1011 is set whether or not anything was changed here.
        setResult(1011);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same exit path, so the result code is always set.
        finishActivityWithResult();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_edit;
    }

    @Override
    public void onAllConnLoaded(List<UserConnData> userConnDataList) {
        // Rebuilt on every load; a null or empty result leaves it empty.
        qrOrderList.clear();
        if (userConnDataList != null && !userConnDataList.isEmpty()) {
            qrOrderList.addAll(userConnDataList);
        }
        if (qrEditAdapter == null) {
            // The adapter is created once, on the first load; later loads only replace its data.
            qrEditAdapter = new UserConnAdapter(userConnDataList, this::showEditDialog);
            qrRecycler.setAdapter(qrEditAdapter);
        } else {
            qrEditAdapter.setNewData(userConnDataList);
        }

    }

    @Override
    public void onDataLoadError(String message) {
        showToast(message);
    }

    @Override
    public void onDeleteConnSuccess(int position) {
        // Taken out of the pending map in either case, so each confirmation is used only once.
        UserConnData deleted = pendingDeleteConns.get(position);
        pendingDeleteConns.remove(position);
        if (deleted != null) {
            // Rows may have been dragged since the request, so the entry is located by id.
            position = -1;
            List<UserConnData> data = qrEditAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(deleted.getId())) {
                    position = i;
                    break;
                }
            }
            if (position < 0) {
                return;
            }
        }
        // Without a pending entry, the raw position from the reply is used. The entry is also
        // removed from qrOrderList so that both lists keep the same size; checkToUpdateQrSort
        // skips lists whose sizes differ.
        deleteQrOrderList(qrEditAdapter.getItem(position));
        qrEditAdapter.remove(position);
        qrEditAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onWxBindSuccess() {
        showSuccessToastCenter("绑定成功");
        setBindView();
    }

    @Override
    public void onWxBindFailed(String message) {
        MlDialogUtil.showBindFailedPopup(this);
    }

    @Override
    public void onHaveBindPhoneError() {
        MlDialogUtil.showHaveBindFailedPopup(this);
    }

    private void setBindView() {
        // The label is chosen from the cached binding state, not from the result of the call.
        tv_wx_bind.setText(UserCache.isBindWx() ? "重新绑定" : "立即绑定");
    }

    /**
     * 删除排序数据
     */
    private void deleteQrOrderList(UserConnData userConnData) {
        if (userConnData == null || qrOrderList == null || qrOrderList.isEmpty()) {
            return;
        }
        // Stops at the first entry whose id matches, so only one copy is removed.
        Iterator<UserConnData> iterator = qrOrderList.iterator();
        while (iterator.hasNext()) {
            UserConnData next = iterator.next();
            if (next.getId().equals(userConnData.getId())) {
                iterator.remove();
                return;
            }
        }
    }


    private void onEditClick(UserConnData data) {
        // Types 0 to 5 each open their own editing screen with the entry; any other type does
        // nothing.
        switch (data.getType()) {
            case 0:
                EditBindPhoneActivity.startPage(this, "mobile", data);
                break;
            case 1:
                EditBindPhoneActivity.startPage(this, "fixed_phone", data);
                break;
            case 2:
                ModifyAddressDetailActivity.startPage(this, data);
                break;
            case 3:
                //二维码
                AddQrActivity.startPage(this, data, getString(R.string.user_add_wx).equals(data.getTitle()));
                break;
            case 4:
                AddWxPrgActivity.startPage(this, data);
                break;
            case 5:
                AddQyWxActivity.startPage(this, data);
                break;
        }
    }

    /**
     * 显示删除联系方式弹框
     */
    protected void showDeleteDialog(int position) {
        // Only onSure starts the deletion; cancelling changes nothing.
        MlDialogUtil.showEnsureDialog(this, "删除联系方式", "删除后，将影响到已发布视频中关联的联系方式", new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onSure() {
                toDeleteItem(position);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 显示修改联系方式弹框
     */
    protected void showEditDialog(UserConnData data) {
        MlDialogUtil.showEnsureDialog(this, "修改联系方式", "修改的联系方式，将会同步到已发布视频的联系卡片中", new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onSure() {
                onEditClick(data);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 开启 EditActivity
     */
    public static void startPage(Context context) {
        // A null context is ignored and nothing is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, EditActivity.class);
        context.startActivity(intent);
    }

    public static void startPageWithResult(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EditActivity.class);
        // Started with request code 510.
        activity.startActivityForResult(intent, 510);
    }

    /**
     * The activity acts as its own view for the presenter.
     */
    @Override
    public EditView createViewer() {
        return this;
    }
}
