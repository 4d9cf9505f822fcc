/*
 * Robolectric tests of address management. They cover the list opened from the Account tab,
 * deleting an address, picking one for an order, and the list seen from another region. They also
 * cover the compound form with its building wheel and its check order, and the region-4 form with
 * province, city and district wheels and its own checks. Each test logs in through
 * AddressSteps.loginInChunxiao, which caches region 1 and community 101. A test then changes the
 * UserCache region or community to reach another branch. Child screens are not started by
 * Robolectric. Instead, the test reads the intent the list started for a result, builds that
 * activity itself, and hands the result back with receiveResult. AddressSteps.row returns null on
 * a miss, so the waits poll for either presence or absence of a row.
 */
package com.vellanor.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.address.Address;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.address.AddrEditActivity;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.address.AddressAddAndEditActivity;
import com.vellanor.ui.address.SelectRegionActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.AccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.vellanor.address.AddressSteps.click;
import static com.vellanor.address.AddressSteps.confirm;
import static com.vellanor.address.AddressSteps.row;
import static com.vellanor.address.AddressSteps.toast;
import static com.vellanor.address.AddressSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AddressTest {

    /**
     * Starts TabMainActivity on the Account tab through the index extra set to btn_tab5. It waits
     * until an AccountFragment has a view, then taps that view's address entry and returns the
     * AddrManagementActivity that the tap started. The fragment is looked up twice because the
     * wait only proves that it exists with a view.
     */
    private static AddrManagementActivity fromAccountTab() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class).putExtra("index", R.id.btn_tab5);
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, i).setup().get();
        TestSupport.waitUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AccountFragment && f.getView() != null));
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AccountFragment)
                .findFirst().get().getView().findViewById(R.id.address_manager).performClick();
        return TestSupport.startNext(main, AddrManagementActivity.class);
    }

    /** List my addresses from the Account tab, delete one; on the order screen pick one for the order. */
    @Test
    public void manageAddresses() {
        // Three addresses are saved through the user service before the list opens, so the list
        // has to load them from the server.
        AddressSteps.loginInChunxiao("13900070101");
        Address home = AddressSteps.saveAddress("张三", "101");
        Address work = AddressSteps.saveAddress("李四", "202");
        Address gone = AddressSteps.saveAddress("王五", "303");
        AddrManagementActivity list = fromAccountTab();
        RecyclerView rv = list.findViewById(R.id.addrs_recyclerView);
        // Waits on the first and third addresses, because row sees only laid-out children, which
        // fill in after loading.
        TestSupport.waitUntil(() -> row(rv, "王五") != null && row(rv, "张三") != null);

        // The delete button in the third address's row asks for confirmation, and confirm taps the
        // dialog's positive button. The wait then needs the success toast, that row gone and the
        // first row kept.
        click(TestSupport.find(row(rv, "王五"), "删除"));
        confirm();
        TestSupport.waitUntil(() -> "删除成功".equals(toast()) && row(rv, "王五") == null && row(rv, "张三") != null);

        // The order screen opens the list as a picker with its current address.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddrManagementActivity.class)
                .putExtra("current_address", work).putExtra("isFromShoppingCar", true);
        // The list is built directly as a picker, from an intent carrying the current address and
        // isFromShoppingCar. The current address's row shows its check mark, and the rows offer no
        // delete button.
        ActivityController<AddrManagementActivity> pickerCtl = Robolectric.buildActivity(AddrManagementActivity.class, pick).setup();
        AddrManagementActivity picker = pickerCtl.get();
        RecyclerView prv = picker.findViewById(R.id.addrs_recyclerView);
        TestSupport.waitUntil(() -> row(prv, "张三") != null);
        assertEquals(View.VISIBLE, row(prv, "李四").findViewById(R.id.check).getVisibility());
        assertFalse(TestSupport.texts(row(prv, "张三")).contains("删除"));
        // Tapping a row finishes the picker. Only after pause, stop and destroy are the result
        // code RESULT_OK_SELECTED and the address under RESULT_ADDRESS read from the shadow. The
        // returned address matches the tapped one by id.
        click(row(prv, "张三"));
        TestSupport.waitUntil(picker::isFinishing);
        pickerCtl.pause().stop().destroy();
        assertEquals(AddrManagementActivity.RESULT_OK_SELECTED, shadowOf(picker).getResultCode());
        assertEquals(home.getId(), ((Address) shadowOf(picker).getResultIntent()
                .getSerializableExtra(AddrManagementActivity.RESULT_ADDRESS)).getId());
        // The shop now delivers the order to the picked address.
        assertEquals(home.getId(), AddressSteps.orderAddressId());

        // From another compound my addresses are listed dimmed, without 编辑/删除.
        UserCache.getInstance().setRegionId("2");
        // Region 2 is cached before this list opens, while the saved addresses carry region 1.
        // Their info block is drawn at alpha 0.6 (compared within 0.01) but still shows the
        // contact, and the row has no edit button.
        AddrManagementActivity away = Robolectric.buildActivity(AddrManagementActivity.class).setup().get();
        RecyclerView arv = away.findViewById(R.id.addrs_recyclerView);
        TestSupport.waitUntil(() -> row(arv, "张三") != null);
        View info = row(arv, "张三").findViewById(R.id.rl_address_info);
        assertEquals(0.6f, info.getAlpha(), 0.01f);
        assertTrue(TestSupport.texts(info).toString().contains("张三"));
        assertFalse(TestSupport.texts(row(arv, "张三")).contains("编辑"));
    }

    /** Add an address in my compound (building wheel), then edit it; the list shows both changes. */
    @Test
    public void addAndEditAddressInMyCompound() {
        // A fresh user with no saved addresses, so the list first shows the empty_address string.
        AddressSteps.loginInChunxiao("13900070102");
        AddrManagementActivity list = fromAccountTab();
        RecyclerView rv = list.findViewById(R.id.addrs_recyclerView);
        TestSupport.waitUntil(() -> TestSupport.shows(list, list.getString(R.string.empty_address)));

        // The add button starts the form for a result. The form is built from that intent and
        // counts as loaded when ll_content turns visible, by which time it shows the cached
        // compound.
        click(list.findViewById(R.id.tm_add_address));
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        ActivityController<AddressAddAndEditActivity> ctl = Robolectric.buildActivity(AddressAddAndEditActivity.class, open.intent).setup();
        AddressAddAndEditActivity add = ctl.get();
        TestSupport.waitUntil(() -> add.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.shows(add, "春晓花园"));
        type(add, R.id.et_user_name, "赵六");
        type(add, R.id.et_phone, "13900070102");
        View build = add.findViewById(R.id.tv_build);
        // The building field must be shown and laid out with a nonzero width before it is tapped.
        assertTrue(build.isShown() && build.getWidth() > 0);
        click(build);
        // In the building wheel dialog, index 1 plus confirm fills the field with the second
        // building, 2幢1单元.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((com.vellanor.widget.wheelview.WheelView) wheel.findViewById(R.id.wv_building)).setCurrentItem(1);
        click(wheel.findViewById(R.id.tv_take_confirm));
        assertEquals("2幢1单元", ((TextView) add.findViewById(R.id.tv_build)).getText().toString());
        type(add, R.id.et_house_number, "1201");
        // Saving through the menu item finishes the form with RESULT_OK and the save toast. Its
        // result intent is then handed to the list, which shows the row with building and house
        // number joined.
        shadowOf(add).clickMenuItem(R.id.menu_save);
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("保存地址成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        TestSupport.waitUntil(() -> row(rv, "赵六") != null);
        assertTrue(TestSupport.texts(row(rv, "赵六")).toString().contains("2幢1单元1201"));
        // No gender was chosen: the form's default is 先生.
        assertTrue(TestSupport.texts(row(rv, "赵六")).toString().contains("赵六先生"));

        // The row's edit button opens the same activity titled for editing. The house number
        // changes from 1201 to 1502. An item count of 1 afterwards shows that the edit replaced
        // the address instead of adding one.
        click(row(rv, "赵六").findViewById(R.id.tv_edit));
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        AddressAddAndEditActivity ed = Robolectric.buildActivity(AddressAddAndEditActivity.class, edit.intent).setup().get();
        TestSupport.waitUntil(() -> ed.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.shows(ed, "编辑地址"));
        type(ed, R.id.et_house_number, "1502");
        shadowOf(ed).clickMenuItem(R.id.menu_save);
        TestSupport.waitUntil(ed::isFinishing);
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
        TestSupport.waitUntil(() -> row(rv, "赵六") != null && TestSupport.texts(row(rv, "赵六")).toString().contains("1502"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** Checks: the form's own checks in order, and a compound the shop has no buildings for. */
    @Test
    public void addressFormChecks() {
        AddressSteps.loginInChunxiao("13900070103");
        // Built without an intent, the form adds a new address in the cached compound.
        AddressAddAndEditActivity add = Robolectric.buildActivity(AddressAddAndEditActivity.class).setup().get();
        TestSupport.waitUntil(() -> add.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // Each step optionally types one field, named by id and resolved with getIdentifier (null
        // means type nothing). It then taps save and expects the toast for the first failing
        // check: name, phone, phone format (10 digits is rejected), then building. Earlier fields
        // stay filled, so the order of the steps matters.
        String[][] steps = {
                {null, null, "请输入收货人姓名"},
                {"et_user_name", "赵六", "请输入您的联系电话"},
                {"et_phone", "1390007010", "手机号格式不正确"},
                {"et_phone", "13900070103", "请选择您的楼栋单元信息"},
        };
        for (String[] s : steps) {
            if (s[0] != null) type(add, add.getResources().getIdentifier(s[0], "id", add.getPackageName()), s[1]);
            shadowOf(add).clickMenuItem(R.id.menu_save);
            assertEquals(s[2], toast());
        }
        // Confirming the wheel without moving it picks its first building. That leaves the house
        // number as the only missing field, and the form stays open.
        click(add.findViewById(R.id.tv_build));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_confirm));
        shadowOf(add).clickMenuItem(R.id.menu_save);
        assertEquals("请输入您的门牌号", toast());
        assertFalse(add.isFinishing());

        // No compound cached yet (community -1): the shop has no buildings, the screen says so and closes.
        UserCache.getInstance().setCommunityId("-1");
        // With community −1 cached, the form closes by itself and toasts a prompt to pick a
        // compound first.
        AddressAddAndEditActivity none = Robolectric.buildActivity(AddressAddAndEditActivity.class).setup().get();
        TestSupport.waitUntil(none::isFinishing);
        assertEquals("请先选择小区", toast());
    }

    /**
     * In the central-warehouse region the place comes from the province/city/district wheels, confirmed on a phone's
     * screen; the address opened again with 编辑 is deleted from its edit screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void addAddressInCentralWarehouseRegion() {
        // Region 4 is cached before the list opens. The add intent is used to build
        // AddrEditActivity, whose phone field is prefilled with the login number.
        AddressSteps.loginInChunxiao("13900070104");
        UserCache.getInstance().setRegionId("4");
        AddrManagementActivity list = fromAccountTab();
        RecyclerView rv = list.findViewById(R.id.addrs_recyclerView);
        click(list.findViewById(R.id.tm_add_address));
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        AddrEditActivity add = Robolectric.buildActivity(AddrEditActivity.class, open.intent).setup().get();
        assertEquals("13900070104", ((TextView) add.findViewById(R.id.phoneEdit)).getText().toString());
        View place = add.findViewById(R.id.tv_take_name);
        // The place field must be visible and laid out with a nonzero width on this 760dp-high
        // screen before it is tapped.
        assertTrue(place.isShown() && place.getWidth() > 0);
        click(place);
        Dialog wheels = ShadowDialog.getLatestDialog();
        // On the 760dp-high screen, TestSupport.inWindow must hold for each of the three wheels in
        // the dialog.
        for (int wheel : new int[]{R.id.id_province, R.id.id_city, R.id.id_district}) {
            assertTrue(TestSupport.inWindow(wheels.findViewById(wheel)));
        }
        ((com.vellanor.widget.wheelview.WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(1);
        // With province index 1, confirming writes the joined province, city and district into the
        // place field. The confirm button is reached through TestSupport.touch rather than
        // performClick.
        TestSupport.touch(wheels.findViewById(R.id.tv_take_confirm));
        assertEquals("广东省-广州市-天河区", ((TextView) add.findViewById(R.id.tv_take_name)).getText().toString());
        type(add, R.id.userEdit, "孙七");
        type(add, R.id.et_take_house_number, "体育西路1号");
        // Saving finishes with the new-address toast. After the result is handed back, the row
        // shows the place followed by a hyphen and the detail.
        click(add.findViewById(R.id.btn_add_address));
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("新增地址成功", toast());
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        TestSupport.waitUntil(() -> row(rv, "孙七") != null);
        assertTrue(TestSupport.texts(row(rv, "孙七")).toString().contains("广东省-广州市-天河区-"));

        // The edit screen shows a delete button. Tapping it finishes the screen with the deleted
        // toast, and after its result is handed back the list is empty again.
        click(row(rv, "孙七").findViewById(R.id.tv_edit));
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        AddrEditActivity ed = Robolectric.buildActivity(AddrEditActivity.class, edit.intent).setup().get();
        View delete = ed.findViewById(R.id.deleteBtn);
        assertTrue("删除 is not shown on the edit screen", delete.isShown());
        click(delete);
        TestSupport.waitUntil(ed::isFinishing);
        assertEquals("删除成功", toast());
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
        TestSupport.waitUntil(() -> TestSupport.shows(list, list.getString(R.string.empty_address)) && !TestSupport.shows(list, "孙七"));
    }

    /**
     * Checks: the form's checks in order; outside region 4 an address with no coordinates asks for
     * a compound, and that pick fills the address without changing the user's own compound.
     */
    @Test
    public void centralWarehouseFormChecks() {
        AddressSteps.loginInChunxiao("13900070105");
        UserCache.getInstance().setRegionId("4");
        AddrEditActivity add = Robolectric.buildActivity(AddrEditActivity.class).setup().get();
        // The save button starts disabled and becomes enabled once name and house number are
        // typed, even with the phone field emptied.
        assertFalse(add.findViewById(R.id.btn_add_address).isEnabled());
        type(add, R.id.phoneEdit, "");
        type(add, R.id.userEdit, "孙七");
        type(add, R.id.et_take_house_number, "1号");
        assertTrue(add.findViewById(R.id.btn_add_address).isEnabled());
        // The steps are empty phone, then a 9-digit phone rejected for format. An 8-digit number
        // passes the phone check, so the next toast reports the missing place.
        String[][] steps = {
                {"phoneEdit", "", "请输入收货人电话"},
                {"phoneEdit", "123456789", "收货人电话格式不正确"},
                {"phoneEdit", "87654321", "请选择收货地址!"},
        };
        for (String[] s : steps) {
            type(add, add.getResources().getIdentifier(s[0], "id", add.getPackageName()), s[1]);
            click(add.findViewById(R.id.btn_add_address));
            assertEquals(s[2], toast());
        }
        // Confirming the wheel picks a place, so the next save gets as far as the length check on
        // the detail. 51 repeated digits exceed the detail's limit.
        click(add.findViewById(R.id.tv_take_name));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_confirm));
        type(add, R.id.et_take_house_number, new String(new char[51]).replace('\0', '8'));
        click(add.findViewById(R.id.btn_add_address));
        assertEquals("详细地址过长!", toast());

        // Region 1 with no cached coordinates: the dialog opens the compound search for this address only.
        UserCache.getInstance().setRegionId("1");
        // A cached latitude of "0" counts as no coordinates in region 1. Saving then opens a
        // dialog whose confirm starts the compound search for a result.
        UserCache.getInstance().setLatitude("0");
        AddrEditActivity edit = Robolectric.buildActivity(AddrEditActivity.class).setup().get();
        type(edit, R.id.userEdit, "周八");
        type(edit, R.id.et_take_house_number, "5-501");
        click(edit.findViewById(R.id.btn_add_address));
        confirm();
        ShadowActivity.IntentForResult search = shadowOf(edit).getNextStartedActivityForResult();
        // Picking the searched compound returns RESULT_OK. UserCache keeps the logged-in
        // compound's street and region 1.
        SelectRegionActivity select = RegionSteps.openSelectRegion(search.intent);
        RegionSteps.searchAndPick(select, "翠苑", "翠苑一区");
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("春晓花园", UserCache.getInstance().getDefaultStreet());
        assertEquals("1", UserCache.getInstance().getRegionId());
        // Only the address takes the picked compound. Its place field shows the name, and the
        // saved address carries village 翠苑一区 and region id 2.
        shadowOf(edit).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("翠苑一区", ((TextView) edit.findViewById(R.id.tv_take_name)).getText().toString());
        click(edit.findViewById(R.id.btn_add_address));
        TestSupport.waitUntil(edit::isFinishing);
        Address saved = (Address) shadowOf(edit).getResultIntent().getSerializableExtra("address");
        assertEquals("翠苑一区", saved.getVillage());
        assertEquals(2, saved.getRegionId());
    }
}
