/*
 * Robolectric tests for shared list and page parts: CommonAdapter and FeedbackAdapter binding rows
 * and reporting clicks, ErrorFragment running its retry callback, NoDataFragment showing text from
 * its arguments or its layout's default, and the local agreement and privacy links pointing at
 * bundled assets. Each list is measured and laid out by hand at a fixed size, so its rows exist as
 * children before the test reads them.
 */
package com.daltedex.matrixbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.matrixbase.view.recyclerview.CommonAdapter;
import com.daltedex.matrixbase.view.recyclerview.CommonViewHolder;
import com.daltedex.smartdialer.personal.feedback.FeedbackAdapter;
import com.game.baseutil.pages.fragments.ErrorFragment;
import com.game.baseutil.pages.fragments.NoDataFragment;
import com.game.matrix_luckygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The list adapters and page fragments the app's screens build on. */
@RunWith(RobolectricTestRunner.class)
public class ListPartsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // An explicit measure and layout at 480 by 800 creates the rows at once; without it,
        // getChildAt would find no children before a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void theAdaptersBindTheirItemsAndReportClicks() {
        // The items go in a resizable ArrayList rather than the fixed-size view that Arrays.asList
        // returns.
        CommonAdapter<String> common = new CommonAdapter<String>(screen, new ArrayList<>(Arrays.asList("象棋", "斗地主")), android.R.layout.simple_list_item_1) {
            @Override
            protected void bindData(CommonViewHolder holder, String item, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item);
            }
        };
        AtomicReference<String> clicked = new AtomicReference<>();
        // The listener receives the item and its position, so a click on the second row should
        // give "1:斗地主".
        common.setOnItemClickListener((item, position) -> clicked.set(position + ":" + item));
        RecyclerView commonList = list(common);
        View second = commonList.getChildAt(1);
        assertEquals("斗地主", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        second.performClick();
        assertEquals("1:斗地主", clicked.get());

        FeedbackAdapter feedback = new FeedbackAdapter();
        feedback.setNewData(new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")));
        AtomicReference<String> removed = new AtomicReference<>();
        // Stores the clicked row's URL only when the clicked view is the image button, and null
        // for any other child view.
        feedback.setOnItemChildClickListener((adapter, view, position) -> removed.set(view.getId() == R.id.imageButton ? (String) adapter.getData().get(position) : null));
        RecyclerView pictures = list(feedback);
        assertNotNull(pictures.getChildAt(0).findViewById(com.daltedex.business.R.id.imageView));
        // Clicking the second row's button should report that row's URL.
        pictures.getChildAt(1).findViewById(R.id.imageButton).performClick();
        assertEquals("http://127.0.0.1/b.png", removed.get());
    }

    @Test
    public void theErrorAndNoDataPagesShowTheirLayouts() {
        ErrorFragment error = new ErrorFragment();
        AtomicInteger retries = new AtomicInteger();
        // The method reference serves as the RetryCallback, counting each retry.
        error.setRetryCallback(retries::incrementAndGet);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, error, "error").commitNow();
        // One click on the root should run the callback exactly once.
        error.requireView().findViewById(com.daltedex.dialer.base.baseutil.R.id.root).performClick();
        assertEquals(1, retries.get());

        NoDataFragment noData = new NoDataFragment();
        Bundle args = new Bundle();
        // The text to show is passed under the extra_text argument key.
        args.putString("extra_text", "还没有玩过游戏");
        noData.setArguments(args);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, noData).commitNow();
        // The looper is drained before the text is read, so any work the page posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还没有玩过游戏", ((TextView) noData.requireView().findViewById(com.daltedex.dialer.base.baseutil.R.id.frag_no_data_text)).getText().toString());

        // Without arguments the page keeps its layout's text.
        NoDataFragment plain = new NoDataFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, plain).commitNow();
        // The expected text is the no_data string resource.
        assertEquals(screen.getString(com.daltedex.dialer.base.baseutil.R.string.no_data), ((TextView) plain.requireView().findViewById(com.daltedex.dialer.base.baseutil.R.id.frag_no_data_text)).getText().toString());
    }

    @Test
    public void theOfflineAgreementAndPrivacyLinksAreAssetsOfTheApp() throws IOException {
        // Both link strings must point into the app's assets, and the path after the prefix must
        // open as an asset.
        for (int link : new int[]{R.string.separate_policy_local_link, R.string.separate_privacy_local_link}) {
            String url = screen.getString(link);
            assertTrue(url, url.startsWith("file:///android_asset/"));
            try (InputStream page = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
                // read returns -1 for an empty file, so this requires a non-empty page whose first
                // byte is not zero.
                assertTrue(page.read() > 0);
            }
        }
    }
}
