package com.daltedex.smartdialer.v6;

import com.daltedex.smartdialer.home.HomeActivity;
import com.game.matrix_luckygame.R;

/**
 * The main screen: the home pages in one frame.
 */
public class TPDTabActivity extends HomeActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tpd_tab;
    }
}
