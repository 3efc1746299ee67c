/*
 * Tests the receiver-address screens: listing, adding through the region picker, editing, making
 * an address the default, and deleting, all against the stub backend's "addresses" store. Helpers
 * log in as the seeded user, open settings and then the list, and lay the RecyclerView out at a
 * fixed phone size so row view holders exist. save waits out the form's double-tap guard before
 * each tap and then waits for the toast that tap should raise. turn taps a row of a wheel of the
 * region picker, and waitForPicker waits until the picker's loading view is gone, because each
 * wheel reloads the wheels below it from the backend.
 */
package com.talnevan.adventurecountries.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.activity.AddReceiverAddressActivity;
import com.talnevan.adventurecountries.my.activity.ReceiveAddressActivity;
import com.talnevan.adventurecountries.my.activity.SetActivity;
import com.talnevan.adventurecountries.my.activity.UserCenterActivity;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.talnevan.adventurecountries.view.contrarywind.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTest {

    /** Settings, as the My tab's set_iv opens it. */
    private SetActivity openSettings() {
        // Logs in before building SetActivity, so the screen opens with the seeded user's session.
        loginAsSeededUser();
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private ReceiveAddressActivity openList() {
        // The list screen is reached by tapping the settings row rather than being built directly,
        // so its intent matches the one the app sends.
        openSettings().findViewById(R.id.my_address_ll).performClick();
        return openNext(ReceiveAddressActivity.class);
    }

    /** The rows once the list holds count addresses, laid out. */
    private RecyclerView rows(Activity list, int count) {
        // Waits until the adapter holds exactly count rows, then forces a 1080 × 1920 measure and
        // layout; without that, findViewHolderForAdapterPosition finds no holder and the text
        // helper throws.
        RecyclerView rv = list.findViewById(R.id.receive_address_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(RecyclerView rv, int row, int id) {
        // Needs rv to have been laid out by rows first, or the holder for row is null and this
        // throws.
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps save once the screen's guard against double taps (800 ms of real time) has passed, and waits for its toast. */
    private static void save(Activity add, String toast) {
        try {
            // 850 ms of real sleep is slightly more than the 800 ms guard, so each tap counts even
            // when two saves come back to back.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        add.findViewById(R.id.right_text).performClick();
        // Waits for an exact toast match, so a tap that raises another message makes this wait
        // never succeed.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Turns a wheel of the region picker from one row to another as a user's tap would, then waits for the reloads. */
    private static void turn(Dialog picker, int wheelId, int from, int to) {
        WheelView wheel = picker.findViewById(wheelId);
        // The wheel is 300 px wide and takes whatever height it asks for, which is then split into
        // five equal rows.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        float row = wheel.getMeasuredHeight() / 5f;
        // Taps the row that is to − from rows away from the centre row; for example 0 to 2 on a
        // 500 px wheel taps y = 250 + 2 × 100 = 450.
        float y = wheel.getMeasuredHeight() / 2f + (to - from) * row;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point count as a tap, not a drag, so the wheel
        // moves to the tapped row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, y, 0));
        waitForPicker(picker);
    }

    private static void waitForPicker(Dialog picker) {
        // The loading view is shown while the next wheel's items load; confirming before it is
        // gone would read stale wheels.
        waitFor(() -> picker.findViewById(R.id.pickerview_loading).getVisibility() == View.GONE);
    }

    @Test
    public void listsAddressesFromSettingsAndFromTheUserCenter() {
        SetActivity set = openSettings();
        set.findViewById(R.id.my_address_ll).performClick();
        // The seeded user has three addresses; row 0 is the default and the others offer the
        // make-default label with their default marker hidden.
        RecyclerView rv = rows(openNext(ReceiveAddressActivity.class), 3);
        assertEquals("阿冒", text(rv, 0, R.id.receiver_name));
        assertEquals("13800000001", text(rv, 0, R.id.receiver_phone));
        assertEquals("广东省深圳市南山区科技园南路88号", text(rv, 0, R.id.receiver_address));
        assertEquals("默认地址", text(rv, 0, R.id.address_type));
        assertEquals("设为默认", text(rv, 1, R.id.address_type));
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.address_def).getVisibility());

        set.findViewById(R.id.userinfo_ll).performClick();
        // The same list opened from the user center must show the same seeded rows in the same
        // order.
        openNext(UserCenterActivity.class).findViewById(R.id.my_receive_address_ll).performClick();
        rv = rows(openNext(ReceiveAddressActivity.class), 3);
        assertEquals("浙江省杭州市西湖区文三路100号", text(rv, 1, R.id.receiver_address));
    }

    @Test
    public void addsAnAddressThroughTheRegionPickerAndRefusesMissingFields() {
        ReceiveAddressActivity list = openList();
        rows(list, 3);
        list.findViewById(R.id.right_text).performClick();
        AddReceiverAddressActivity add = openNext(AddReceiverAddressActivity.class);
        // Each save checks one field, in order: receiver name, then a phone number of valid form
        // (the seven-digit one is refused), then the region, then the detail address.
        save(add, "请填写收货人");
        type(add, R.id.receiver_name_et, "小冒");
        type(add, R.id.receiver_phone_et, "1390000");
        save(add, "请填写正确的手机号");
        type(add, R.id.receiver_phone_et, "13900000003");
        save(add, "请选择所在地区");

        add.findViewById(R.id.receiver_area_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        waitForPicker(picker);
        // 浙江省 宁波市, then 广东省 and its second city: the city wheel comes back to index 1
        turn(picker, R.id.pickerview_options1, 0, 1);
        turn(picker, R.id.pickerview_options2, 0, 1);
        turn(picker, R.id.pickerview_options1, 1, 2);
        turn(picker, R.id.pickerview_options2, 0, 1);
        picker.findViewById(R.id.pickerview_confirm).performClick();
        // The picked region shows as province, city and district joined with no separators.
        assertEquals("广东省深圳市罗湖区", ((TextView) add.findViewById(R.id.receiver_area_tv)).getText().toString());
        save(add, "请填写详细地址");

        type(add, R.id.receiver_adddetail_et, "人民南路1号");
        // Only a fully filled form saves; the screen then finishes with RESULT_OK.
        save(add, "添加成功");
        assertEquals(true, add.isFinishing());
        JsonObject saved = backend.store.find("addresses", "name", "小冒");
        assertEquals("广东省深圳市罗湖区", saved.get("title").getAsString());
        // The stored id_area is the district code of the picked region.
        assertEquals("440303", saved.get("id_area").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Hands the add screen's result back to the list, which reloads and shows the new address
        // as a fourth row, at index 3.
        shadowOf(list).receiveResult(new Intent(list, AddReceiverAddressActivity.class), Activity.RESULT_OK, null);
        assertEquals("广东省深圳市罗湖区人民南路1号", text(rows(list, 4), 3, R.id.receiver_address));
    }

    @Test
    public void editsAnAddress() {
        ReceiveAddressActivity list = openList();
        // Row 1's edit button opens the form prefilled with that address, titled for editing, with
        // its region already set.
        rows(list, 3).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.address_edit).performClick();
        AddReceiverAddressActivity edit = openNext(AddReceiverAddressActivity.class);
        assertEquals("编辑收货地址", ((TextView) edit.findViewById(R.id.title_text)).getText().toString());
        assertEquals("浙江省杭州市西湖区", ((TextView) edit.findViewById(R.id.receiver_area_tv)).getText().toString());
        type(edit, R.id.receiver_adddetail_et, "文三路200号");
        save(edit, "修改成功");

        JsonObject address = backend.store.find("addresses", "id", "702");
        assertEquals("文三路200号", address.get("addarea").getAsString());
        assertEquals("浙江省杭州市西湖区", address.get("title").getAsString());
        // Editing updates address 702 in place, so the store still holds three addresses.
        assertEquals(3, backend.store.list("addresses").size());
    }

    @Test
    public void makesAnAddressTheDefaultAndDeletesOne() {
        RecyclerView rv = rows(openList(), 3);
        // Tapping the default label on row 1 moves the default flag: 702's state becomes 1 and
        // 701's becomes 0 in the store.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.address_type).performClick();
        waitFor(() -> backend.store.find("addresses", "id", "702").get("state").getAsInt() == 1);
        assertEquals(0, backend.store.find("addresses", "id", "701").get("state").getAsInt());
        // The rows are read again through the list activity, because the view holders are only
        // refreshed once the list reloads.
        waitFor(() -> "默认地址".equals(text(rows((Activity) rv.getContext(), 3), 1, R.id.address_type)));
        assertEquals("设为默认", text(rv, 0, R.id.address_type));

        // the address chosen for the order being confirmed is the one deleted
        ACApplication.addressBean = new ReceiverAddressBean();
        ACApplication.addressBean.setId("702");
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.address_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the list to shrink to two rows, with the seeded default address at the top
        // again.
        rows((Activity) rv.getContext(), 2);
        assertNull(backend.store.find("addresses", "id", "702"));
        assertNull(ACApplication.addressBean);
        assertEquals("阿冒", text(rv, 0, R.id.receiver_name));
    }

    @Test
    public void aProvinceConfirmedBeforeItsCitiesLoadSendsNoCityOfTheOldOne() {
        ReceiveAddressActivity list = openList();
        rows(list, 3).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.address_edit).performClick();
        AddReceiverAddressActivity edit = openNext(AddReceiverAddressActivity.class);
        edit.findViewById(R.id.receiver_area_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        waitForPicker(picker);
        // 浙江省 杭州市 西湖区 becomes 广东省, whose cities never come
        failWithHttpError("users/area/get_city");
        // A jump of two rows on the province wheel, from the edited address's province to the
        // third one.
        turn(picker, R.id.pickerview_options1, 0, 2);
        picker.findViewById(R.id.pickerview_confirm).performClick();
        // With no city loaded, confirming shows the province alone.
        assertEquals("广东省", ((TextView) edit.findViewById(R.id.receiver_area_tv)).getText().toString());

        Map<String, String> sent = new HashMap<>();
        StubBackend.Endpoint[] add = new StubBackend.Endpoint[1];
        // Wraps the add endpoint so every parameter sent is recorded before the request is
        // handled.
        add[0] = backend.on("users/area/add", params -> {
            sent.putAll(params);
            return add[0].handle(params);
        });
        // The request still carries the new province, while the city and district are sent empty
        // instead of the old province's values.
        save(edit, "请选择所在地区");
        assertEquals("440000", sent.get("provinceID"));
        assertEquals("", sent.get("cityID"));
        assertEquals("", sent.get("areaID"));
    }
}
