/*
 * Screen with two tabs, invitation records and score records, each backed by its own self-loading
 * list view in the layout. A boolean intent extra picks which tab starts selected. changePager
 * restyles both tab labels and underlines and shows one list. Each switch, at start or on a tab
 * tap, also refreshes that list so it reloads from page 1.
 */
package com.dalratia.client.android.ui.integral;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;

public class RecordDetailsActivity extends MvpBaseActivity {
    private SimpleToolbar toolbar;
    private TextView tv_work_number;
    private View view_worknumber_line;
    private TextView tv_praise;
    private View view_praise_line;
    private InviteRecordView invite_record;
    private ScoreRecordView withdrawal_record;
    /**
     * Intent extra read in onCreate; true selects the score record tab, and false or absent
     * selects the invitation tab.
     */
    private boolean isShowPraise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowPraise = getIntent().getBooleanExtra("NOTICE_POINT_DATA",false);
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        tv_work_number = findViewById(R.id.tv_work_number);
        view_worknumber_line = findViewById(R.id.view_worknumber_line);
        tv_praise = findViewById(R.id.tv_praise);
        view_praise_line = findViewById(R.id.view_praise_line);
        invite_record = findViewById(R.id.invite_record);
        withdrawal_record = findViewById(R.id.withdrawal_record);
        // Both lists are hidden first so that only the one chosen by changePager becomes visible.
        invite_record.setVisibility(View.GONE);
        withdrawal_record.setVisibility(View.GONE);
        changePager(isShowPraise);
        // Only the selected list loads at start; the other waits until its tab is tapped.
        if (isShowPraise) {
            withdrawal_record.refresh();
        } else {
            invite_record.refresh();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(view -> finish());
        // Tapping a tab reloads its list even if that tab is already selected.
        tv_work_number.setOnClickListener(view -> {
            changePager(false);
            if (invite_record != null) {
                invite_record.refresh();
            }
        });
        tv_praise.setOnClickListener(view -> {
            changePager(true);
            if (withdrawal_record != null) {
                withdrawal_record.refresh();
            }
        });
    }

    /**
     * True selects the score tab: bold green label, visible underline and visible list, while the
     * invitation tab turns normal weight and dark with its underline and list hidden. False does
     * the opposite, so the two tabs always end in opposite states.
     */
    private void changePager(boolean data) {
        Typeface bold = Typeface.defaultFromStyle(Typeface.BOLD);
        Typeface normal = Typeface.defaultFromStyle(Typeface.NORMAL);
        tv_praise.setTypeface(data ? bold : normal);
        tv_praise.setTextColor(data ? Color.parseColor("#2DD574") : Color.parseColor("#06112F"));
        view_praise_line.setVisibility(data ? View.VISIBLE : View.GONE);
        withdrawal_record.setVisibility(data ? View.VISIBLE : View.GONE);
        tv_work_number.setTypeface(data ? normal : bold);
        tv_work_number.setTextColor(data ? Color.parseColor("#06112F") : Color.parseColor("#2DD574"));
        view_worknumber_line.setVisibility(data ? View.GONE : View.VISIBLE);
        invite_record.setVisibility(data ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_withdrawal_record;
    }
}
