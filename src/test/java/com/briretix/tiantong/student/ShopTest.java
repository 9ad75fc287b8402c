/*
 * Checks the shop tab against the server's seeded goods. It covers the first page of physical
 * goods, a card's details and the exchange record, the coupon and course-bag lists, and loading
 * more until the server's total is shown. It also checks the sold-out and stage labels and the
 * state after the activity is recreated. The shop is a fragment tagged FRAGMENT_SHOPPING whose
 * child fragments each hold one goods list; shown finds the visible child, grid returns its
 * RecyclerView, and the tests wait with settle until a list has the expected count.
 */
package com.briretix.tiantong.student;

import static com.briretix.tiantong.student.TodayClassesTest.row;
import static com.briretix.tiantong.student.TodayClassesTest.settle;
import static com.briretix.tiantong.student.Backend.tap;
import static com.briretix.tiantong.student.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.activity.WebActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/** Job 10: the shop — goods of each type with paging, goods details, exchange record. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.signIn();
        // Same start as the other tab tests: reset server, signed-in store, then openClickGuard.
        TodayClassesTest.openClickGuard();
    }

    @Test
    public void goodsOfEachTypeOpenTheirDetailsAndTheExchangeRecord() {
        MainActivity main = shop();
        View first = row(grid(main), 0);
        assertEquals("卡通笔记本", text(first, R.id.content));
        assertEquals("120", text(first, R.id.collection));
        tap(first);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertTrue(details.getStringExtra(WebActivity.EXTRA_URL).endsWith("/h5/#/student/shopdetails"));
        // The expected JSON fixes the field order and values of the first seeded item, passed in
        // the shopping_info extra.
        assertEquals("{\"id\":101,\"type\":1,\"goodsName\":\"卡通笔记本\",\"price\":120,\"stock\":20,\"description\":\"A5大小，80页\"}",
                details.getStringExtra("shopping_info"));

        // Keeps the current list so the wait can tell when the coupon list, a different
        // RecyclerView, has replaced it.
        RecyclerView goods = grid(main);
        tap(main.findViewById(R.id.tvCoupon));
        settle(() -> grid(main) != goods && grid(main).getAdapter().getItemCount() == 2);
        assertEquals("课程满100减20券", text(row(grid(main), 0), R.id.content));
        tap(main.findViewById(R.id.tvCourseBag));
        settle(() -> grid(main).getAdapter().getItemCount() == 2 && text(row(grid(main), 0), R.id.content).equals("奥数精品课包"));

        tap(main.findViewById(R.id.dui_huan_ji_lu));
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL).endsWith("/h5/#/student/forrecord"));
    }

    @Test
    public void loadMoreAddsGoodsUntilTheServersTotalIsShown() {
        MainActivity main = shop();
        // The first page holds 10 goods and the server's total is 12, so one load-more adds 2 and
        // a second must send no request.
        assertEquals(10, grid(main).getAdapter().getItemCount());
        SmartRefreshLayout srl = shown(main).getView().findViewById(R.id.swipe);
        srl.autoLoadMore();
        // Waiting for RefreshState.None as well makes sure the footer has finished before the next
        // load is asked for.
        settle(() -> grid(main).getAdapter().getItemCount() == 12 && srl.getState() == RefreshState.None);
        int calls = Backend.SERVER.calls().size();
        srl.autoLoadMore();
        settle(() -> srl.getState() == RefreshState.None);
        // No new request reaches the server once all 12 goods are shown.
        assertEquals(calls, Backend.SERVER.calls().size());
        assertEquals("双肩书包", text(row(grid(main), 4), R.id.content));
    }

    @Test
    public void cardsTellSoldOutGoodsAndShowAStageOnlyWhenGiven() {
        RecyclerView grid = grid(shop());
        assertEquals("已兑换35件", text(row(grid, 0), R.id.exchange_count));
        // Row 4 is sold out, so its count text becomes 已售罄; row 1 has no stage, so its stage card
        // is hidden.
        assertEquals("已售罄", text(row(grid, 4), R.id.exchange_count));
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.cardView).getVisibility());
        assertEquals("热卖", text(row(grid, 0), R.id.stageName));
        assertEquals(View.GONE, row(grid, 1).findViewById(R.id.cardView).getVisibility());
    }

    @Test
    public void aShopRecreatedOnTheCouponListStartsHomeWithOneListThenSwitchesTabsCleanly() {
        // The controller is kept so the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get().findViewById(R.id.lc_shop));
        tap(controller.get().findViewById(R.id.tvCoupon));
        settle(() -> grid(controller.get()) != null && grid(controller.get()).getAdapter().getItemCount() == 2);
        // After recreation on the coupon list the app must show the learning tab, and the shop's
        // only visible child must be the physical goods list of 10.
        MainActivity main = controller.recreate().get();
        settle(() -> grid(main) != null && grid(main).getAdapter().getItemCount() == 10);
        assertEquals(List.of("FRAGMENT_LEARNING"), visible(main.getSupportFragmentManager()));
        Fragment mall = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SHOPPING");
        assertEquals(List.of("materialobject"), visible(mall.getChildFragmentManager()));
        // One tap on the classroom tab must then leave exactly one visible top-level fragment.
        tap(main.findViewById(R.id.classroom));
        assertEquals(List.of("FRAGMENT_REALTIME"), visible(main.getSupportFragmentManager()));
    }

    /** Tags of the app's fragments in manager that are shown. */
    private static List<String> visible(FragmentManager manager) {
        // Keeps only visible fragments whose class is in the app's package, which leaves out
        // library fragments; tags follow the manager's order.
        return manager.getFragments().stream().filter(f -> !f.isHidden() && f.getClass().getName().startsWith("com.briretix"))
                .map(Fragment::getTag).collect(Collectors.toList());
    }

    /** MainActivity on the shop tab with the first page of physical goods shown. */
    static MainActivity shop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.shop));
        settle(() -> grid(main) != null && grid(main).getAdapter().getItemCount() > 0);
        return main;
    }

    /** The goods list the shop shows now. */
    static Fragment shown(MainActivity main) {
        Fragment mall = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SHOPPING");
        // Null before the shop tab has been opened, and also when no child list is visible with a
        // view, so callers must check.
        if (mall == null) return null;
        for (Fragment f : mall.getChildFragmentManager().getFragments()) {
            // The first child that is not hidden and has a view is the list on screen.
            if (!f.isHidden() && f.getView() != null) return f;
        }
        return null;
    }

    static RecyclerView grid(MainActivity main) {
        Fragment f = shown(main);
        // Null while no list is shown, which is why the waits check grid(main) != null first.
        return f == null ? null : f.getView().findViewById(R.id.recyclerView);
    }
}
