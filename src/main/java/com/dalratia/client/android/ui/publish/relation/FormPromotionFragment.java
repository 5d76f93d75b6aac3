/*
 * Shows and edits the form-promotion choice for a relation item. It reads a RelationSelectItemBean
 * from the fragment arguments, fills the description box and the live card preview from the item's
 * card data, and lets the user toggle whether a form is attached. The presenter holds the list of
 * child form fields shown in the RecyclerView, loads card data on resume while none is held, and
 * submits the text; its results come back through the FormView callbacks. checkToSendData is the
 * package-visible submit entry. A successful save stores the returned card on the item bean and
 * finishes the RelationInfoActivity host.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.relation.RelationSelectItemBean;
import com.dalratia.client.android.component.network.entities.videocard.FormItemBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.utils.AppUtils;

import java.util.List;

public class FormPromotionFragment extends MvpBaseFragment<FormView, FormPresenter> implements FormView {
    /**
     * Card data behind the form; null until it comes from the arguments or from onFormLoadSuccess,
     * and onResume keeps requesting a load while it stays null.
     */
    private VideoCardDataBaseBean curCardData;
    /**
     * The fragment writes the formSelected flag and the saved card back onto this object.
     */
    private RelationSelectItemBean curItemBean;
    private RelationInfoType infoType;
    private ImageView user_logo;
    private RecyclerView recyclerView;
    private AddFormSelectAdapter adapter;
    private AppCompatEditText tv_name;
    private TextView user_come;
    private TextView tv_progress;
    private ImageView img_check;
    private View rl_form1;
    private TextView tv_card_des;
    private TextView business_user_name;
    private TextView tv_des_1;
    private TextView tv_des_2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing arguments bundle or a null entry under this key leaves all three fields
            // null.
            curItemBean = (RelationSelectItemBean) getArguments().getSerializable("PARAMS_EXTRA_DATA");
            if (curItemBean != null) {
                curCardData = curItemBean.getDataBaseBean();
                infoType = curItemBean.getInfoType();
            }
        }
    }

    @Override
    protected FormPresenter createPresenter() {
        return new FormPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // initView can run more than once on the same content view; this check skips the view
        // lookups and binding after the first pass.
        if (user_logo != null) {
            return;
        }
        user_logo = mContentView.findViewById(R.id.user_logo);
        recyclerView = mContentView.findViewById(R.id.rv_form);
        user_come = mContentView.findViewById(R.id.user_come);
        tv_name = mContentView.findViewById(R.id.tv_name);
        tv_progress = mContentView.findViewById(R.id.tv_progress);
        img_check = mContentView.findViewById(R.id.img_check);
        rl_form1 = mContentView.findViewById(R.id.rl_form1);
        business_user_name = mContentView.findViewById(R.id.business_user_name);
        tv_card_des = mContentView.findViewById(R.id.tv_card_des);
        tv_des_1 = mContentView.findViewById(R.id.tv_des_1);
        tv_des_2 = mContentView.findViewById(R.id.tv_des_2);
        // The checkbox starts selected, and setCurItemBeanData(true) below marks the item to
        // match, so a form is attached by default until the user taps the row.
        img_check.setSelected(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only when the incoming item already had a form selected are its description and chosen
        // fields restored into the views and the presenter before the adapter is built.
        if (curItemBean != null) {
            if (curItemBean.checkFormSelected()) {
                setFormTextView(curItemBean.getDataBaseBean());
                mPresenter.resetFormItemData(curItemBean.getDataBaseBean());
            }
        }
        setCurItemBeanData(true);
        bindFormFormChildView(mPresenter.getChildFormList());
    }

    /**
     * Builds the adapter only on the first call; later calls are ignored, so the adapter keeps the
     * list from the first initView and changes appear only through refreshAdapter.
     */
    private void bindFormFormChildView(List<FormItemBean> beanList) {
        if (adapter == null) {
            adapter = new AddFormSelectAdapter(beanList, (bean, id) -> {
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Copies the card description into both the editable box and the preview, then updates the
     * counter; does nothing when the card or its content model is null.
     */
    private void setFormTextView(VideoCardDataBaseBean cardDataBaseBean) {
        if (cardDataBaseBean == null) {
            return;
        }
        VideoCardBaseModel cardModel = cardDataBaseBean.getContentModel();
        if (cardModel == null) {
            return;
        }
        // Setting tv_name fires the TextWatcher below, which trims a description longer than 20
        // characters and rewrites the preview.
        tv_name.setText(cardModel.getDescription());
        tv_card_des.setText(cardModel.getDescription());
        setTvProgressText(cardModel.getDescription().length());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Tapping the row flips the checkbox and pushes the new state onto the item; unchecking
        // also clears the presenter's field selection and redraws the list.
        rl_form1.setOnClickListener(v -> {
            img_check.setSelected(!img_check.isSelected());
            setCurItemBeanData(img_check.isSelected());
        });
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (tv_name.getText() == null) {
                    return;
                }
                String text = charSequence.toString();
                // Input is capped at 20 characters. For a 23-character text, the first 20 are set
                // back into the box, which fires this watcher again with 20 characters that take
                // the else branch; back here, the cursor is then moved to the end.
                if (text.length() > 20) {
                    String newText = text.substring(0, 20);
                    tv_name.setText(newText);
                    tv_card_des.setText(newText);
                    tv_name.requestFocus();
                    tv_name.setSelection(tv_name.getText().length());
                } else if (TextUtils.isEmpty(text)) {
                    // An empty box shows the default promotion text in the preview, and
                    // checkToSendData submits that same default in this case.
                    tv_card_des.setText(R.string.form_promotion_default);
                } else {
                    tv_card_des.setText(text);
                }
                // The counter reads the box after any trimming, e.g. 20/20 after a 23-character
                // paste.
                setTvProgressText(tv_name.getText().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setTvProgressText(int count) {
        // Formats the count against the fixed cap, e.g. 7 gives 7/20.
        tv_progress.setText(String.format("%d/20", count));
    }

    @Override
    protected void initData() {
        super.initData();
        tv_des_1.setText(R.string.form_promotion_des1);
        tv_des_2.setText(R.string.form_promotion_des2);
        setUserInfoView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests card data only while none is held; once onFormLoadSuccess stores it, later
        // resumes skip the request.
        if (curCardData == null) {
            mPresenter.loadData(getContext(), infoType, false);
        }
    }

    /**
     * The header shows the current user's avatar, formatted view count and shop name, all read
     * from UserCache.
     */
    private void setUserInfoView() {
        ImageLoaderManager.getInstance().loadImageCircle(getContext(), user_logo, UserCache.getAvatar());
        user_come.setText(AppUtils.formatPeopleCome(UserCache.getUserTotalView()));
        business_user_name.setText(UserCache.getShopName());
    }

    private void setCurItemBeanData(boolean formSelected) {
        if (curItemBean != null) {
            curItemBean.setFormSelected(formSelected);
        }
        // Unchecking clears the presenter's selected fields and redraws the list; checking leaves
        // the field choices as they are.
        if (!formSelected) {
            mPresenter.clearSelect();
            refreshAdapter();
        }
    }

    /**
     * Returns false when no form is attached. Otherwise it returns true, both when it only warns
     * that no contact field is chosen and when it starts the save request.
     */
    boolean checkToSendData() {
        if (!curItemBean.isFormSelected()) {
            return false;
        }
        if (!mPresenter.haveFormChildSelect()) {
            showWarnToast("请选择需要用户\n提交的联系信息");
            return true;
        }
        // Falls back to the default promotion text when the box is null or empty.
        String text = getString(R.string.form_promotion_default);
        Editable des = tv_name.getText();
        if (des != null) {
            String localText = des.toString();
            if (!TextUtils.isEmpty(localText)) {
                text = localText;
            }
        }
        mPresenter.addFormText(getContext(), text, getVideoCardId());
        return true;
    }

    private Integer getVideoCardId() {
        // 0 is sent as the card id when no card data is held.
        if (curCardData == null) {
            return 0;
        }
        return curCardData.getId();
    }

    private void onSetSuccess() {
        FragmentActivity activity = getActivity();
        // The cast expects the host activity to be a RelationInfoActivity.
        if (activity != null) {
            ((RelationInfoActivity) activity).finishActivity();
        }
    }

    @Override
    public void onFormLoadSuccess(VideoCardDataBaseBean cardDataBaseBean) {
        // Keeping the loaded card stops onResume from reloading, and getVideoCardId then sends its
        // id.
        curCardData = cardDataBaseBean;
        setFormTextView(cardDataBaseBean);
        refreshAdapter();
    }

    @Override
    public void onAddFormTextSuccess(VideoCardDataBaseBean dataBaseBean) {
        // Stores the saved card on the item before the host activity is finished.
        curItemBean.setDataBaseBean(dataBaseBean);
        onSetSuccess();
    }

    @Override
    public void onAddFormTextFailed(String message) {
        showErrorToastCenter(message);
    }

    private void refreshAdapter() {
        // Does nothing until bindFormFormChildView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public FormView createViewer() {
        return this;
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_form_promotion;
    }
}
