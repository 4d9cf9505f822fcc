/*
 * Drives the group-buy screens from a bare host activity made by GroupSteps.host. It covers the
 * group home and a category opened by links, and unknown category and deal ids, which are answered
 * by a toast and an empty view. It also covers one deal's page with its description, rules,
 * single-buy and open-group actions, and the leader's red packet after a group is opened and paid.
 * The class has no @Before. Only the red-packet test calls TestSupport.servers itself, and only
 * that test and viewAGroupDeal log in.
 */
package com.vellanor.group;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.group.OpenGroupResult;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.group.GroupCategoryActivity;
import com.vellanor.ui.group.GroupDetailActivity;
import com.vellanor.ui.group.GroupMainActivity;
import com.vellanor.ui.group.GroupOrderEnsureActivity;
import com.vellanor.ui.group.GuideCustomerHomeActivity;
import com.vellanor.ui.group.RedPacketDetailActivity;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.other.WebViewActivity;
import com.vellanor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing group deals, a deal's page and the group red packet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GroupBrowseTest {

    @Test
    public void browseGroupDeals() {
        Activity host = GroupSteps.host();
        // The group home is reached by its link through Util.gotoNextActivityByUrl.
        Util.gotoNextActivityByUrl(host, "groupHome");
        GroupMainActivity group = TestSupport.startNext(host, GroupMainActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(group, "智利车厘子 3人团"));
        assertTrue(TestSupport.shows(group, "土猪五花肉 2人团"));
        assertTrue(TestSupport.shows(group, "￥39.90"));
        assertTrue(TestSupport.shows(group, "￥49.90"));
        // The discount is the group price against the regular one: 39.90 of 49.90, 18.80 of 22.80.
        assertTrue(TestSupport.shows(group, "8折"));
        // Worked numbers: 39.90 / 49.90 * 10 ≈ 7.996 shows as "8折", and 18.80 / 22.80 * 10 ≈ 8.246
        // shows as "8.2折".
        assertTrue(TestSupport.shows(group, "8.2折"));
        assertTrue(TestSupport.shows(group, "我的拼团"));

        GroupSteps.clickText(group, "水果团");
        GroupCategoryActivity category = TestSupport.startNext(group, GroupCategoryActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(category, "智利车厘子 3人团"));
        assertTrue(TestSupport.shows(category, "水果团"));
        // The category screen lists only its own category's deals.
        assertFalse(TestSupport.shows(category, "土猪五花肉"));
        assertTrue(TestSupport.shows(category, "8折"));

        ListView list = group.findViewById(R.id.listView);
        shadowOf(list).performItemClick(2);
        // getNextStartedActivity takes the intent off Robolectric's queue, so later checks see
        // only newer starts.
        Intent detail = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("group_id", 0));
    }

    @Test
    public void unknownCategoryShowsEmptyAndTellsWhy() {
        Activity host = GroupSteps.host();
        GroupMainActivity.startGroupMainActivity(host);
        GroupMainActivity group = TestSupport.startNext(host, GroupMainActivity.class);
        Util.gotoNextActivityByUrl(group, "groupCategory:9");
        GroupCategoryActivity category = TestSupport.startNext(group, GroupCategoryActivity.class);
        // An unknown category id still opens the screen. The server's message comes as a toast,
        // and the list shows the empty-data text.
        GroupSteps.waitForToast("分类不存在");
        TestSupport.waitUntil(() -> TestSupport.shows(category, category.getString(R.string.empty_data)));
        assertTrue(TestSupport.shows(category, "团小宝分类"));

        // An unknown deal id behaves the same way on the detail screen.
        GroupDetailActivity.startGroupDetailActivity(group, 99);
        GroupDetailActivity detail = TestSupport.startNext(group, GroupDetailActivity.class);
        GroupSteps.waitForToast("拼团商品不存在");
        TestSupport.waitUntil(() -> TestSupport.shows(detail, detail.getString(R.string.empty_data)));
    }

    @Test
    public void viewAGroupDeal() throws Exception {
        Activity host = GroupSteps.host();
        GroupDetailActivity.startGroupDetailActivity(host, 1);
        GroupDetailActivity detail = TestSupport.startNext(host, GroupDetailActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(detail, "智利车厘子 3人团"));
        // Both price lines use the same format string, with price and spec, once with the group
        // price and once with the regular price.
        assertTrue(TestSupport.shows(detail, detail.getString(R.string.group_price_line, "39.90", "500g")));
        assertTrue(TestSupport.shows(detail, detail.getString(R.string.group_price_line, "49.90", "500g")));
        assertTrue(TestSupport.shows(detail, detail.getString(R.string.group_user_num, "2")));
        assertTrue(TestSupport.shows(detail, detail.getString(R.string.group_reward, "5.00", "2.00")));
        WebView desc = detail.findViewById(R.id.webView);
        // The description page is built from deal 1004, the same id the single-buy action carries
        // below.
        assertEquals("https://api.app.example/o2o_weixin/h5/deal/1004.html", shadowOf(desc).getLastLoadedUrl());

        GroupSteps.click(detail.findViewById(R.id.tv_pin_details));
        WebViewActivity rules = TestSupport.startNext(detail, WebViewActivity.class);
        assertTrue(TestSupport.shows(rules, "拼团玩法"));
        assertEquals(Constant.URL_GROUP_PLAY_METHOD, shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());

        GroupSteps.click(detail.findViewById(R.id.ll_sale_person));
        Intent single = shadowOf(detail).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(1004, single.getIntExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, 0));

        // While logged out, opening a group starts LoginActivity. startNext takes that start off
        // the queue before the login.
        GroupSteps.click(detail.findViewById(R.id.ll_sale_tuan));
        TestSupport.startNext(detail, LoginActivity.class);
        TestSupport.login("13900060101");
        // After login the same tap starts the order form, with the group deal id as a string
        // extra.
        GroupSteps.click(detail.findViewById(R.id.ll_sale_tuan));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupOrderEnsureActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra(GroupOrderEnsureActivity.TAG_GROUP_DEAL_ID));
    }

    @Test
    public void groupOwnerSeesTheRedPacketOnTheGroupScreen() {
        TestSupport.servers();
        TestSupport.login("13900060102");
        Activity host = GroupSteps.host();
        GroupMainActivity.startGroupMainActivity(host);
        GroupMainActivity none = TestSupport.startNext(host, GroupMainActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(none, "智利车厘子 3人团"));
        // Before this user has any group, half a second on the group home starts no other screen.
        TestSupport.advance(500);
        assertNull(shadowOf(none).getNextStartedActivity());

        Address address = GroupSteps.addAddress();
        // The group is opened and paid through GroupSteps with a freshly added address, so this
        // user becomes a group leader.
        OpenGroupResult opened = GroupSteps.openGroup(1, 2, address);
        GroupSteps.payGroup(opened.getGroup_order_id());
        GroupMainActivity.startGroupMainActivity(host);
        GroupMainActivity group = TestSupport.startNext(host, GroupMainActivity.class);
        // Now the group home starts the guide screen by itself, so the test waits for that start
        // rather than tapping anything.
        TestSupport.waitUntil(() -> shadowOf(group).peekNextStartedActivity() != null);
        GuideCustomerHomeActivity guide = TestSupport.startNext(group, GuideCustomerHomeActivity.class);
        // The guide's button both finishes the guide and opens the red-packet detail.
        GroupSteps.click(guide.findViewById(R.id.btn));
        assertTrue(guide.isFinishing());
        RedPacketDetailActivity packet = TestSupport.startNext(guide, RedPacketDetailActivity.class);
        assertTrue(TestSupport.shows(packet, "团长奖励：5.00元"));
        // No friend has joined the group yet, so the count is 0, while the leader reward is
        // already shown.
        assertTrue(TestSupport.shows(packet, "您共拉了0位好友入团"));
        assertEquals("5.00", ((android.widget.TextView) packet.findViewById(R.id.totalMoney)).getText().toString());
    }
}
