/*
 * Shows the stored user's balance under two tabs: tab 0 shows normal gold as 薯片, tab 1 shows give
 * gold as 书券 plus an optional expiry line. onCreate wires each tab's click to selectTab with its
 * array index, then selects the tab named by the intent extra. selectTab recolours the tabs and
 * rewrites the single balance view each time.
 */
package com.melronia.fsn.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.mvp.model.entity.User;

/**
 * 账户明细: the balances of the stored user, one tab for 薯片 (index 0) and one for 书券 (index 1).
 * Extra "default_index" picks the tab shown first.
 */
public class AccountDetailActivity extends AppCompatActivity {
    private TextView[] tabs;
    private TextView tvBalance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tabs = new TextView[]{findViewById(R.id.tv_tab_gold), findViewById(R.id.tv_tab_coupon)};
        tvBalance = findViewById(R.id.tv_balance);
        for (int i = 0; i < tabs.length; i++) {
            // The click lambda needs an effectively final copy of the loop index.
            int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        // When the extra is absent, tab 0 is selected.
        selectTab(getIntent().getIntExtra("default_index", 0));
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.parseColor("#E64545") : Color.parseColor("#999999"));
        }
        User user = AppConfig.getInstance().getUser();
        // With no stored user the balance is 0. Any index other than 0, even one past both tabs,
        // reads give gold: default_index 5 highlights no tab and shows give gold with 书券.
        int balance = user == null ? 0 : (index == 0 ? user.getNormalGold() : user.getGiveGold());
        String text = balance + (index == 0 ? "薯片" : "书券");
        if (index == 1 && user != null && user.getExpireText() != null) {
            text += "\n" + user.getExpireText();
        }
        tvBalance.setText(text);
    }
}
