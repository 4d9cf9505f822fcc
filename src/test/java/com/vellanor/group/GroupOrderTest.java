/*
 * Drives the group-buying screens under Robolectric, each test logging in its own phone number and
 * preparing data through GroupSteps (address, pay password, opened or paid groups) before walking
 * the activities. Screens are reached by clicking views and taking the next started screen with
 * TestSupport.startNext. orderScreen leads from a bare host through the deal detail to the order
 * confirmation screen, and typePassword fills the latest dialog's input. A payment succeeds only
 * while the server's paid flag is on, so the tests raise it just around the password step and
 * lower it in a finally block. Checks poll with TestSupport.waitUntil, since the screens fill in
 * after they open.
 */
package com.vellanor.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.group.OpenGroupResult;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.group.GroupDetailActivity;
import com.vellanor.ui.group.GroupMainActivity;
import com.vellanor.ui.group.GroupOrderEnsureActivity;
import com.vellanor.ui.group.GroupPayActivity;
import com.vellanor.ui.group.GroupResultStateActivity;
import com.vellanor.ui.group.MyGroupActivity;
import com.vellanor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a group and paying, my group orders, and following a group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GroupOrderTest {

    /** The group deal page, logged in, then "开团": the order screen with its data loaded. */
    private static GroupOrderEnsureActivity orderScreen() {
        // The host is a bare Activity; startGroupDetailActivity only asks it to start deal 1, and
        // startNext then yields the detail screen started from it.
        Activity host = GroupSteps.host();
        GroupDetailActivity.startGroupDetailActivity(host, 1);
        GroupDetailActivity detail = TestSupport.startNext(host, GroupDetailActivity.class);
        // Waits for deal 1's title before clicking, so the open-group button acts on a loaded
        // deal.
        TestSupport.waitUntil(() -> TestSupport.shows(detail, "智利车厘子 3人团"));
        GroupSteps.click(detail.findViewById(R.id.ll_sale_tuan));
        // The ll_sale_tuan click must lead straight to GroupOrderEnsureActivity; any other next
        // screen fails startNext.
        GroupOrderEnsureActivity ensure = TestSupport.startNext(detail, GroupOrderEnsureActivity.class);
        // The same title on the order screen shows its order data arrived; callers assert on
        // address and amounts right after this returns.
        TestSupport.waitUntil(() -> TestSupport.shows(ensure, "智利车厘子 3人团"));
        return ensure;
    }

    private static void typePassword() {
        // The most recent dialog must be the password dialog that the commit button opened; the
        // first EditText in its decor view is the input.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = (EditText) GroupSteps.firstOf(dialog.getWindow().getDecorView(), EditText.class);
        // No button is pressed after typing, so the dialog acts on the entered text; advance(10)
        // lets the main looper run what that posted.
        input.setText("123456");
        TestSupport.advance(10);
    }

    @Test
    public void openAGroupAndPayFromTheBalance() {
        TestSupport.servers();
        TestSupport.login("13900060201");
        // The address and pay password are set before the order screen opens, so it loads with the
        // saved address and a usable balance option.
        GroupSteps.addAddress();
        GroupSteps.givePayPassword();
        GroupOrderEnsureActivity ensure = orderScreen();
        assertTrue(TestSupport.shows(ensure, "张三"));
        assertTrue(TestSupport.shows(ensure, "¥39.90"));
        assertTrue(TestSupport.shows(ensure, "50.00"));

        // Choosing the balance makes the commit open the password dialog rather than another
        // payment way.
        GroupSteps.click(ensure.findViewById(R.id.rl_use_balance_layout));
        GroupSteps.click(ensure.findViewById(R.id.btn_commit_order));
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The amount shown on the order screen must reach the password dialog unchanged.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("¥39.90"));
        // The paid flag is raised only for the password step and lowered in finally, so even a
        // timed-out wait leaves the server unpaid for what follows.
        try {
            TestSupport.servers().setPaid(true);
            typePassword();
            TestSupport.waitUntil(ensure::isFinishing);
        } finally {
            TestSupport.servers().setPaid(false);
        }
        GroupResultStateActivity result = TestSupport.startNext(ensure, GroupResultStateActivity.class);
        // Of the 3 members the opener is the only one who paid, so 2 are still missing.
        TestSupport.waitUntil(() -> TestSupport.shows(result, "组团进行中，还差2人"));
    }

    @Test
    public void orderScreenChecksAddressPayWayAndPassword() {
        TestSupport.servers();
        TestSupport.login("13900060202");
        GroupOrderEnsureActivity ensure = orderScreen();
        // A fresh user has no saved address, so the screen shows the empty-address prompt and the
        // commit is refused with a toast.
        assertTrue(TestSupport.shows(ensure, "您还没有收货地址信息,去添加吧!"));
        GroupSteps.click(ensure.findViewById(R.id.btn_commit_order));
        GroupSteps.waitForToast("请选择收货地址");

        // the address comes back from the address list
        GroupSteps.click(ensure.findViewById(R.id.rl_order_address_layout));
        // The address row starts AddrManagementActivity for a result; the intent is kept so the
        // result can be delivered against it.
        Intent pick = shadowOf(ensure).getNextStartedActivity();
        assertEquals(AddrManagementActivity.class.getName(), pick.getComponent().getClassName());
        // The address is saved through GroupSteps instead of the list screen, and receiveResult
        // hands it back under the "address" extra.
        Address address = GroupSteps.addAddress();
        shadowOf(ensure).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("address", address));
        assertTrue(TestSupport.shows(ensure, "张三"));

        // WeChat is the preset way; it is not installed here
        GroupSteps.click(ensure.findViewById(R.id.btn_commit_order));
        // The expected toast is read from the string resources, so the check follows whatever
        // check_pay holds.
        GroupSteps.waitForToast(ensure.getString(R.string.check_pay));

        // Alipay answers "not paid" here (its SDK has no app to hand over to)
        GroupSteps.click(ensure.findViewById(R.id.rl_zhifubao_layout));
        GroupSteps.click(ensure.findViewById(R.id.btn_commit_order));
        GroupSteps.waitForToast("支付失败");
        // A failed payment leaves the order screen open so another way can be chosen.
        assertFalse(ensure.isFinishing());

        // the balance needs a pay password first
        GroupSteps.click(ensure.findViewById(R.id.rl_use_balance_layout));
        GroupSteps.click(ensure.findViewById(R.id.btn_commit_order));
        // Without hasPayPassword in the cached profile the commit opens a support AlertDialog
        // instead of the password dialog.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(ask.getWindow().getDecorView()).toString().contains("请先设置交易密码"));
        ask.dismiss();

        // with one, the unpaid gateway turns the payment down; closing the dialog leads to my groups
        GroupSteps.givePayPassword();
        GroupSteps.click(ensure.findViewById(R.id.btn_commit_order));
        // Comparing against ask ends the wait only once a new dialog, the password one, has
        // appeared.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        typePassword();
        // The paid flag is still off, so the balance payment is turned down and the screen stays.
        GroupSteps.waitForToast("支付未完成，请稍后查询");
        assertFalse(ensure.isFinishing());
        GroupSteps.click(ensure.findViewById(R.id.btn_commit_order));
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the reopened dialog instead of typing must make MyGroupActivity the next
        // screen started.
        ShadowDialog.getLatestDialog().cancel();
        TestSupport.advance(10);
        TestSupport.startNext(ensure, MyGroupActivity.class);
    }

    @Test
    public void myGroupOrdersPayOrCancel() {
        TestSupport.servers();
        TestSupport.login("13900060203");
        Activity host = GroupSteps.host();
        GroupMainActivity.startGroupMainActivity(host);
        GroupMainActivity group = TestSupport.startNext(host, GroupMainActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(group, "我的拼团"));
        GroupSteps.clickText(group, "我的拼团");
        MyGroupActivity empty = TestSupport.startNext(group, MyGroupActivity.class);
        // Before any order exists the list shows the empty message.
        TestSupport.waitUntil(() -> TestSupport.shows(empty, "您还未参加我们的团购活动"));

        Address address = GroupSteps.addAddress();
        // Deals 1 and 2 are opened unpaid with pay type 2; only deal 1's result is kept, since
        // deal 2's order is cancelled below.
        OpenGroupResult first = GroupSteps.openGroup(1, 2, address);
        GroupSteps.openGroup(2, 2, address);
        GroupSteps.givePayPassword();
        // The list is opened again through the link handler so it loads with both orders.
        Util.gotoNextActivityByUrl(empty, "groupMyGroup");
        MyGroupActivity mine = TestSupport.startNext(empty, MyGroupActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(mine, "土猪五花肉 2人团"));
        assertTrue(TestSupport.shows(mine, "未支付"));
        assertTrue(TestSupport.shows(mine, "订单金额：￥21.80"));

        // clickText matches the exact text and takes the first visible match, which here cancels
        // the deal 2 order whose title then disappears.
        GroupSteps.clickText(mine, "取消订单");
        GroupSteps.waitForToast("订单已取消");
        TestSupport.waitUntil(() -> !TestSupport.shows(mine, "土猪五花肉"));

        // Only the deal 1 order is left, so its pay button opens GroupPayActivity for it.
        GroupSteps.clickText(mine, "去付款");
        GroupPayActivity pay = TestSupport.startNext(mine, GroupPayActivity.class);
        assertTrue(TestSupport.shows(pay, "余额支付"));
        assertTrue(TestSupport.shows(pay, "感谢您,已成功开团"));
        GroupSteps.click(pay.findViewById(R.id.bt_pay));
        try {
            TestSupport.servers().setPaid(true);
            typePassword();
            TestSupport.waitUntil(pay::isFinishing);
        } finally {
            TestSupport.servers().setPaid(false);
        }
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(GroupResultStateActivity.class.getName(), result.getComponent().getClassName());
        // The result screen is started with the commit_id of the group opened for deal 1.
        assertEquals(first.getCommit_id(), result.getIntExtra("commit_id", 0));

        // Opened anew, the list shows the paid order as a group in progress.
        Util.gotoNextActivityByUrl(mine, "groupMyGroup");
        MyGroupActivity after = TestSupport.startNext(mine, MyGroupActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(after, "组团进行中"));
    }

    @Test
    public void followAGroupAndInviteFriends() {
        TestSupport.servers();
        TestSupport.login("13900060204");
        // The group is opened and paid through GroupSteps without going through any screen, then
        // the result screen is opened by its commit_id.
        OpenGroupResult opened = GroupSteps.openGroup(1, 2, GroupSteps.addAddress());
        GroupSteps.payGroup(opened.getGroup_order_id());
        Activity host = GroupSteps.host();
        GroupResultStateActivity.startGroupResultStateActivity(host, opened.getCommit_id());
        GroupResultStateActivity state = TestSupport.startNext(host, GroupResultStateActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(state, "组团进行中，还差2人"));
        assertTrue(TestSupport.shows(state, "快去邀请好友加入吧"));
        assertTrue(TestSupport.shows(state, "团长用户0204"));
        // Two of the three are missing, and the opener's row says when the group was opened.
        assertTrue(TestSupport.shows(state, "还差2人,快邀请附近的亲朋好友加入吧"));
        assertTrue(TestSupport.shows(state, "还差2人,让小伙伴们都来组团吧"));
        // Matches any text ending in a digit followed by 开团, so a bare 开团 label does not count.
        assertTrue(TestSupport.texts(state.getWindow().getDecorView()).stream().anyMatch(t -> t.matches(".*\\d开团")));

        GroupSteps.clickText(state, "邀请好友来组团");
        // Sharing cannot complete in this environment, so the invite ends with the failure toast.
        GroupSteps.waitForToast("分享失败");

        // A commit id that belongs to no opened group makes the result screen toast that the group
        // does not exist.
        GroupResultStateActivity.startGroupResultStateActivity(state, 999999);
        TestSupport.startNext(state, GroupResultStateActivity.class);
        GroupSteps.waitForToast("团不存在");
    }
}
