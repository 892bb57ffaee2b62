package com.daltedex.smartdialer.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.smartdialer.gamecenter.model.CPGameDetailBean;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamelogic.GameStart;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.matrix_luckygame.R;

import rx.Subscription;

/**
 * The detail page of a game that comes as its own app (type 4): its details from cp_game_info,
 * and a button that loads and starts it.
 */
public class GameDetailActivity extends BaseActivity {
    private static final String EXTRA_CELL = "cell";
    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_WHERE = "where";
    private Subscription subscription;

    public static void start(Context context, GameBodyCell cell, String page, String where) {
        Intent intent = new Intent(context, GameDetailActivity.class)
                .putExtra(EXTRA_CELL, cell)
                .putExtra(EXTRA_PAGE, page)
                .putExtra(EXTRA_WHERE, where);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameBodyCell cell = (GameBodyCell) getIntent().getSerializableExtra(EXTRA_CELL);
        if (cell == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_game_detail);
        ((TextView) findViewById(R.id.tvGameName)).setText(cell.apkTitle);
        findViewById(R.id.startGame).setOnClickListener(v -> GameStart.start(this, cell, "0",
                getIntent().getStringExtra(EXTRA_PAGE), getIntent().getStringExtra(EXTRA_WHERE)));
        subscription = NetApiManager.getInstance().cpGameInfo(cell.code, new NetApiManager.ObserverCallBack<BaseResponse<CPGameDetailBean>>() {
            @Override
            public void onNext(BaseResponse<CPGameDetailBean> response) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    show(response.result);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void show(CPGameDetailBean detail) {
        ((TextView) findViewById(R.id.tvGameName)).setText(detail.appLabel);
        ((TextView) findViewById(R.id.tvDescription)).setText(detail.description);
        if (detail.tagsHighlight != null) {
            ((TextView) findViewById(R.id.tvTags)).setText(TextUtils.join(" · ", detail.tagsHighlight));
        }
        ImageView icon = findViewById(R.id.ivGameIcon);
        if (!TextUtils.isEmpty(detail.appIcon)) {
            Glide.with(this).load(detail.appIcon).into(icon);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
