/*
 * Screen for creating or editing a contact card: the user types a card name of at most 10
 * characters and picks up to three contact entries from a list. When the window first attaches, it
 * asks AddConnCardPresenter to load every contact entry. The presenter reports back through
 * AddConnCardView. The activity then preselects the entries carried in by an existing card, fills
 * AddUserConnAdapter and shows either the list or an empty-state view. Row taps go to the
 * presenter, which owns the ordered selection. The toolbar's right button commits only after
 * something has changed, and a successful commit returns the saved card to the caller.
 */
package com.dalratia.client.android.ui.publish.usercard;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.MlAppUitl;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.entities.videocard.UserConnDataBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.ui.home.edit.AddQrActivity;
import com.dalratia.client.android.ui.home.edit.AddQyWxActivity;
import com.dalratia.client.android.ui.home.edit.AddWxPrgActivity;
import com.dalratia.client.android.ui.home.my.modify.ModifyAddressDetailActivity;
import com.dalratia.client.android.ui.phone.EditBindPhoneActivity;
import com.dalratia.client.android.utils.MlDialogUtil;

import java.util.List;

public class AddConnCardActivity extends MvpBaseActivity<AddConnCardView, AddConnCardPresenter> implements AddConnCardView {

    private SimpleToolbar toolbar;
    private View rl_no_data;
    private AppCompatEditText tv_name;
    private TextView tv_progress;
    private RecyclerView qrRecycler;

    /**
     * Cap on the card name length, also used as the counter suffix, so a 7-character name shows
     * 7/10.
     */
    private final int contentMaxLength = 10;
    private AddUserConnAdapter qrEditAdapter;
    /**
     * Entries of the card being edited, taken from the intent; they are applied as preselection on
     * the first load and then set to null.
     */
    private List<UserConnData> userConnDataList;
    private DialogPlus dialogPlus;
    /**
     * Card passed in for editing; it is null when creating, and then commit sends a null id.
     */
    private VideoCardDataBaseBean dataBaseBean;

    @Override
    public AddConnCardPresenter createPresenter() {
        return new AddConnCardPresenter();
    }

    @Override
    protected void initIntentBundle(Intent intent, boolean isRestoreState) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("PARAMS_EXTRA_DATA")) {
            dataBaseBean = (VideoCardDataBaseBean) intent.getSerializableExtra("PARAMS_EXTRA_DATA");
            if (dataBaseBean != null && dataBaseBean.getContentModel() != null) {
                // The content model is cast to UserConnDataBean, so a caller must pass a card
                // whose content model is of that type.
                userConnDataList = ((UserConnDataBean) dataBaseBean.getContentModel()).getUserConnList();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        // Must come after the toolbar lookup because setViewEdit touches it; the commit button
        // starts disabled until the name or selection changes.
        setViewEdit(false);
        rl_no_data = findViewById(R.id.rl_no_data);
        tv_name = findViewById(R.id.tv_name);
        tv_progress = findViewById(R.id.tv_progress);
        qrRecycler = findViewById(R.id.qr_recycler);
        qrRecycler.setLayoutManager(new LinearLayoutManager(this));
        if (dataBaseBean != null && dataBaseBean.getContentModel() != null) {
            tv_name.setText(dataBaseBean.getContentModel().getTitle());
            // Shows the current length against the cap, for example a 4-character title gives
            // 4/10.
            tv_progress.setText(String.format("%d/" + contentMaxLength, dataBaseBean.getContentModel().getTitle().length()));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(view -> checkToFinishPage());
        toolbar.setRightTitleClickListener(view -> commitData());
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (null == tv_name.getText()) {
                    return;
                }
                String newText = charSequence.toString();
                // Over-long input, such as a 13-character paste, is cut to its first 10
                // characters; setText fires this listener again with 10 characters, which passes
                // this check, and the caret is then moved to the end.
                if (newText.length() > contentMaxLength) {
                    tv_name.setText(newText.substring(0, contentMaxLength));
                    tv_name.requestFocus();
                    tv_name.setSelection(tv_name.getText().length());
                }
                tv_progress.setText(String.format("%d/" + contentMaxLength, tv_name.getText().length()));
                // Any change to the name enables committing and makes back navigation ask for
                // confirmation.
                if (!isEdit) {
                    setViewEdit(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_conn_card;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads all contact entries whenever the window attaches; the result arrives in
        // onAllConnLoaded.
        mPresenter.loadAllConn();
    }

    @Override
    public AddConnCardView createViewer() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returning request code 509 with result code 1010 triggers a reload, which
        // also clears the current selection.
        if (509 == requestCode && 1010 == resultCode) {
            mPresenter.loadAllConn();
        }
    }

    @Override
    protected void checkToFinishPage() {
        // Both back navigation and the toolbar's left button come here, and unsaved changes need
        // confirmation.
        if (isEdit) {
            showExitDialog();
        } else {
            finish();
        }
    }


    /**
     * Validates and then submits: the name must be non-empty and at least one entry must be
     * selected; the existing card's id is sent when editing and null otherwise.
     */
    private void commitData() {
        String cardName = getEditText(tv_name);
        if (TextUtils.isEmpty(cardName)) {
            showWarnToast("请输入卡片名称！");
            return;
        }
        if (mPresenter.isSelectDataEmpty()) {
            showWarnToast("请选择联系方式！");
            return;
        }
        Integer id = null;
        if (dataBaseBean != null) {
            id = dataBaseBean.getId();
        }
        mPresenter.commitData(this, cardName, id);
    }

    /**
     * Stores the flag in the inherited isEdit field and mirrors it on the toolbar's right title,
     * setting both its enabled state and its selected style.
     */
    private void setViewEdit(boolean isEdit) {
        this.isEdit = isEdit;
        toolbar.getRightTitleText().setSelected(isEdit);
        toolbar.getRightTitleText().setEnabled(isEdit);
    }


    public void onAddConn(View view) {
        showAddConnDialog();
    }

    /**
     * Hides the keyboard, then shows a bottom sheet that is built once and reused on later calls.
     * Each option dismisses it and opens the matching editor. Both phone kinds share
     * EditBindPhoneActivity and are told apart by the type string.
     */
    private void showAddConnDialog() {
        MlAppUitl.hideInputKeyboard(this, tv_name);
        if (dialogPlus == null) {
            dialogPlus = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.dialog_add_conn_layout))
                    .setContentBackgroundResource(android.R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOverlayBackgroundResource(R.color.color_tran_60)
                    .setCancelable(true)
                    .setOnClickListener((plus, view) -> {
                        int id = view.getId();
                        if (id == R.id.rl_add_address) {
                            plus.dismiss();
                            ModifyAddressDetailActivity.startPage(this, null);
                        } else if (id == R.id.rl_add_qy_wx) {
                            plus.dismiss();
                            AddQyWxActivity.startPage(this, null);
                        } else if (id == R.id.rl_add_wx_prg) {
                            plus.dismiss();
                            AddWxPrgActivity.startPage(this, null);
                        } else if (id == R.id.rl_add_mobile) {
                            plus.dismiss();
                            EditBindPhoneActivity.startPage(this, "mobile", null);
                        } else if (id == R.id.rl_add_phone) {
                            plus.dismiss();
                            EditBindPhoneActivity.startPage(this, "fixed_phone", null);
                        } else if (id == R.id.rl_add_qr) {
                            plus.dismiss();
                            AddQrActivity.startPage(this, null, false);
                        }
                    })
                    .create();
        }
        dialogPlus.show();
    }


    /**
     * Hands the saved card back under the same extra key the page reads on entry, with result code
     * 1015.
     */
    public void finishActivity(VideoCardDataBaseBean resultData) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS_EXTRA_DATA", resultData);
        setResult(1015, intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        checkToFinishPage();
    }

    /**
     * Opens the page with request code 515; passing a null card opens it for a new card, and a
     * null context does nothing.
     */
    public static void startPageWithResult(Activity context, VideoCardDataBaseBean dataBaseBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AddConnCardActivity.class);
        if (dataBaseBean != null) {
            intent.putExtra("PARAMS_EXTRA_DATA", dataBaseBean);
        }
        context.startActivityForResult(intent, 515);
    }

    /**
     * Rebuilds the selection on every load. After clearing, the edited card's saved entries are
     * matched by id against the fresh list, but only on the first load, so later reloads start
     * with nothing selected. The adapter is created once and afterwards given the new list.
     */
    @Override
    public void onAllConnLoaded(List<UserConnData> connResultList) {
        mPresenter.clearSelectData();
        if (userConnDataList != null) {
            mPresenter.toAddSelectData(userConnDataList, connResultList);
            userConnDataList = null;
        }
        if (qrEditAdapter == null) {
            qrEditAdapter = new AddUserConnAdapter(connResultList, this::onItemClick);
            qrRecycler.setAdapter(qrEditAdapter);
        } else {
            qrEditAdapter.setNewData(connResultList);
        }
        checkToShowNoData();
    }

    /**
     * A tap toggles the entry. A selected entry is removed and the rest are renumbered; an
     * unselected one is added at the end unless three are already chosen. The whole list is
     * refreshed because a removal changes other rows' numbers.
     */
    private void onItemClick(UserConnData userConnData) {
        if (!isEdit) {
            setViewEdit(true);
        }
        if (userConnData.isItemSelect()) {
            mPresenter.deleteItem(userConnData);
            qrEditAdapter.notifyDataSetChanged();
        } else {
            if (mPresenter.isFull()) {
                showWarnToast(String.format("最多选择%d个联系方式！", mPresenter.DefaultSize));
            } else {
                mPresenter.addItem(userConnData);
                qrEditAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed load also updates the empty state, so a failure before the adapter exists shows the
     * no-data view.
     */
    @Override
    public void onDataLoadError(String show) {
        showToastInCenter(show);
        checkToShowNoData();
    }

    @Override
    public void onCommitDataSuccess(VideoCardDataBaseBean resultData) {
        finishActivity(resultData);
    }

    /**
     * Shows the no-data view when no adapter has been set or its list is empty, and the list
     * otherwise.
     */
    private void checkToShowNoData() {
        if (qrEditAdapter == null || qrEditAdapter.getData().isEmpty()) {
            qrRecycler.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
        } else {
            if (qrRecycler.getVisibility() != View.VISIBLE) {
                qrRecycler.setVisibility(View.VISIBLE);
            }
            rl_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before discarding edits: confirming closes the page without setting a result, and
     * cancelling keeps it open.
     */
    protected void showExitDialog() {
        MlDialogUtil.showEnsureDialog(this, "要放弃已添加的信息吗？", new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
