/*
 * Exercises the address screens against the test case's server. The list shows only the signed-in
 * user's addresses, and adding a region uses three wheels while editing reuses the same record.
 * Bad input is refused, setting the default and deleting change the server's data, and the order
 * screen receives the address picked in the list. AddressManagerActivity is started with extras
 * that decide its toolbar title and what a row click does. Helpers at the end find list rows,
 * collect the NumberPicker wheels of a dialog, and turn a wheel the way a touch does.
 */
package com.BelriVel.OpenSesame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;

import com.BelriVel.OpenSesame.AddressManager.AddressManagerActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressesTest extends AppTestCase {

    @Test
    public void managerListsTheUsersAddresses() {
        logInAs("7", "小王");
        addAddress("31", "7", "1");
        // Address 32 belongs to uid 8, so its phone must not show for uid 7; as the assertions
        // expect, a seeded phone ends in its address id, so 31 gives 13900000031.
        addAddress("32", "8", "1");
        AddressManagerActivity manager = manager();

        List<String> shown = texts(find(manager, R.id.fragment_container));
        // Name, phone and the joined region-plus-street line of address 31 must all appear among
        // the list's texts.
        assertTrue(shown.containsAll(List.of("张三", "13900000031", "山西省临汾市曲沃县乐昌镇1号")));
        assertEquals("地址管理", text(find(manager, R.id.id_toolbar), R.id.title_tx));
        assertFalse(shown.contains("13900000032"));
    }

    @Test
    public void addingPicksTheRegionFromCityJsonAndEditingChangesIt() {
        logInAs("7", "小王");
        AddressManagerActivity manager = manager();
        click(find(manager, R.id.add_address_btn));
        assertEquals("新增地址", text(find(manager, R.id.id_toolbar), R.id.title_tx));
        View editor = find(manager, R.id.fragment_container);
        type(editor.findViewById(R.id.edit_address_name), "李四");
        type(editor.findViewById(R.id.edit_address_phone), "13812345678");
        type(editor.findViewById(R.id.edit_address_number), "030000");
        type(editor.findViewById(R.id.edit_address_xxdz), "迎泽大街2号");
        click(editor.findViewById(R.id.text_address_ssx));
        // The region dialog is the latest AlertDialog; its wheels come in province, city, county
        // order.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = pickers(picker.getWindow().getDecorView());
        // The city wheel starts on a preset city; turning it and the county wheel to index 1 gives
        // the region asserted below.
        assertEquals("临汾市", wheels.get(1).getDisplayedValues()[wheels.get(1).getValue()]);
        setWheel(wheels.get(1), 1);
        setWheel(wheels.get(2), 1);
        // Confirming writes province, city and county into address_ssx_tx as one joined string.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("山西省太原市迎泽区", text(editor, R.id.address_ssx_tx));
        // On the add page, the same add_address_btn id submits the form.
        click(find(manager, R.id.add_address_btn));

        assertEquals("添加成功", toast());
        JsonObject added = server.array("addresses").get(0).getAsJsonObject();
        assertEquals("李四", added.get("name").getAsString());
        assertEquals("太原市", added.get("shi").getAsString());
        assertEquals("迎泽区", added.get("xian").getAsString());
        // This user's first address is stored with default "1".
        assertEquals("1", added.get("default").getAsString());
        settle();
        assertTrue(texts(find(manager, R.id.fragment_container)).contains("山西省太原市迎泽区迎泽大街2号"));

        // bt1 on a row opens that address in the editor, and the submit button's label changes to
        // the save text.
        click(row(manager, 0).findViewById(R.id.bt1));
        editor = find(manager, R.id.fragment_container);
        assertEquals("李四", text(editor, R.id.edit_address_name));
        assertEquals("保存地址", text(find(manager, R.id.add_address_btn), R.id.address_tx));
        type(editor.findViewById(R.id.edit_address_name), "李四光");
        click(find(manager, R.id.add_address_btn));
        assertEquals("修改成功", toast());
        // added is the same JsonObject the server holds, so the edit shows without a new lookup;
        // the size staying 1 proves editing added no record.
        assertEquals("李四光", added.get("name").getAsString());
        assertEquals(1, server.array("addresses").size());
    }

    @Test
    public void wrongPhoneOrEmptyNameIsRefused() {
        logInAs("7", "小王");
        AddressManagerActivity manager = manager();
        click(find(manager, R.id.add_address_btn));
        View editor = find(manager, R.id.fragment_container);
        type(editor.findViewById(R.id.edit_address_phone), "13812345678");
        click(find(manager, R.id.add_address_btn));
        // The empty name is reported even though the phone is valid.
        assertEquals("收货人不能为空", toast());

        type(editor.findViewById(R.id.edit_address_name), "李四");
        // Seven digits fail the phone format check.
        type(editor.findViewById(R.id.edit_address_phone), "1381234");
        click(find(manager, R.id.add_address_btn));
        assertEquals("手机号码格式有误，请重新输入", toast());
        // Neither refused try reached the server.
        assertEquals(0, server.array("addresses").size());
    }

    @Test
    public void settingTheDefaultAndDeletingChangeTheServersAddresses() {
        logInAs("7", "小王");
        addAddress("31", "7", "1");
        addAddress("32", "7", "0");
        AddressManagerActivity manager = manager();

        // Ticking the box on the second row, address 32, moves the default: 31 drops to "0" and 32
        // becomes "1".
        click(row(manager, 1).findViewById(R.id.address_manager_cb));
        assertEquals("设置成功", toast());
        assertEquals("0", address("31").get("default").getAsString());
        assertEquals("1", address("32").get("default").getAsString());

        click(row(manager, 0).findViewById(R.id.bt2));
        // The delete confirmation is a child DialogFragment of the shown fragment, tagged "del".
        DialogFragment dialog = (DialogFragment) shown(manager).getChildFragmentManager().findFragmentByTag("del");
        assertEquals("确认删除此收货地址吗？", text(dialog.getView(), R.id.tx1));
        click(dialog.getView().findViewById(R.id.del));
        assertEquals("删除成功", toast());
        // Once deleted, server.find returns null for address 31.
        assertNull(address("31"));
        assertEquals(1, server.array("addresses").size());
        assertFalse(texts(find(manager, R.id.fragment_container)).contains("13900000031"));
    }

    @Test
    public void orderConfirmationGetsTheAddressPickedInTheList() {
        logInAs("7", "小王");
        hours("1", "00:00", "24:00");
        addAddress("31", "7", "1");
        addAddress("32", "7", "0");
        addRow("21", "1", "1", "小份", "9.50", 1);
        // gid 21 matches the row seeded just above; the page and type extras are the ones this
        // order flow uses.
        OrderInfoActivity confirm = start(OrderInfoActivity.class, new Intent(EvanApp.getInstance(), OrderInfoActivity.class)
                .putExtra("page", 2).putExtra("type", "2").putExtra("gid", "21"));
        click(find(confirm, R.id.posotion02));
        // Robolectric only records the intent for the result, so the test starts the list itself
        // from it.
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        AddressManagerActivity list = start(AddressManagerActivity.class, pick);
        assertEquals("选择收货地址", text(find(list, R.id.id_toolbar), R.id.title_tx));

        // In this pick mode, a row click finishes the list with result code 201.
        click(row(list, 1));
        assertTrue(list.isFinishing());
        assertEquals(201, shadowOf(list).getResultCode());
        // The result is handed back by hand; the confirmation then shows address 32's phone and
        // sends it in the order.
        shadowOf(confirm).receiveResult(pick, 201, shadowOf(list).getResultIntent());
        settle();
        assertTrue(texts(find(confirm, R.id.fragment_container)).contains("13900000032"));
        click(find(confirm, R.id.order_bottom));
        JsonObject order = server.array("orders").get(0).getAsJsonObject();
        assertEquals("13900000032", order.getAsJsonObject("address").get("tel").getAsString());
    }

    /** The address screen as the mine tab opens it. */
    private static AddressManagerActivity manager() {
        // With these extras, the toolbar shows the management title and rows carry bt1, bt2 and
        // the default check box, as these tests use them.
        return start(AddressManagerActivity.class, new Intent(EvanApp.getInstance(), AddressManagerActivity.class)
                .putExtra("type", "0").putExtra("id", "-1").putExtra("go", 1));
    }

    private static View row(AddressManagerActivity activity, int position) {
        // position is a child index of the list view inside fragment_container, so 1 is the second
        // seeded address in these tests.
        return list(find(activity, R.id.fragment_container)).getChildAt(position);
    }

    private JsonObject address(String id) {
        return server.find("addresses", "id", id);
    }

    private static List<NumberPicker> pickers(View root) {
        List<NumberPicker> wheels = new java.util.ArrayList<>();
        // Collects the wheels in traversal order, which the tests read as province, city, county.
        for (View v : all(root)) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        return wheels;
    }

    /** Turns a wheel as a finger would: the value and its change listener. */
    private static void setWheel(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // setValue alone does not call the change listener, so it is called by hand with the old
        // and new values.
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }
}
