/*
 * Lets the user create a receiver address or edit one passed in, then submits it to the server.
 * The region is chosen in a three-column cascade picker. Opening the picker clears all lists and
 * loads provinces. Each province load fetches the cities of the first province, each city load
 * fetches the areas of the first city, and scrolling a column refetches the columns to its right.
 * Region beans and their display names are kept in parallel lists by index, and confirming copies
 * the chosen ids into provinceId, cityId and areaId. Saving validates the form, posts it with the
 * stored user id and token, and on success updates the shared address if it was the one edited,
 * then returns RESULT_OK.
 */
package com.talnevan.adventurecountries.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.bean.AreaBean;
import com.talnevan.adventurecountries.my.bean.CityBean;
import com.talnevan.adventurecountries.my.bean.ProvinceBean;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.MatcherUtil;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.view.pickerview.builder.OptionsPickerBuilder;
import com.talnevan.adventurecountries.view.pickerview.listener.OnOptionsSelectChangeListener;
import com.talnevan.adventurecountries.view.pickerview.listener.OnOptionsSelectListener;
import com.talnevan.adventurecountries.view.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AddReceiverAddressActivity extends BaseActivity {
    /**
     * Request code used by both start methods; after a successful save the caller receives
     * RESULT_OK for it.
     */
    public static final int ADD_ADDRESS_REQUESTCODE = 100;
    private EditText receiver_name_et;
    private EditText receiver_phone_et;
    private TextView receiver_area_tv;
    private EditText receiver_adddetail_et;
    private ReceiverAddressBean receiverAddressBean;
    /**
     * Region ids sent on save. They start empty for a new address, are prefilled from an edited
     * address, and are replaced only by a confirmed picker selection.
     */
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    /**
     * Loaded region beans. Each name list below holds, at the same index, the display name of the
     * bean here, so one picker index works on both lists.
     */
    private List<ProvinceBean> provinceBeans = new ArrayList<>();
    private List<CityBean> cityBeans = new ArrayList<>();
    private List<AreaBean> areaBeans = new ArrayList<>();
    private OptionsPickerView optionsPickerView;
    private List<String> provinces = new ArrayList<>();
    private List<String> cities = new ArrayList<>();
    private List<String> areas = new ArrayList<>();
    /**
     * Province and city indices last seen by the change listener, used to tell which column moved;
     * both are reset to 0 each time the picker opens.
     */
    private int tOption1;
    private int tOption2;

    /**
     * Opens the screen in create mode.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, AddReceiverAddressActivity.class);
        context.startActivityForResult(intent, ADD_ADDRESS_REQUESTCODE);
    }

    /**
     * Opens the screen in edit mode; the bean travels as a serializable extra under the key that
     * handleIntent reads back.
     */
    public static void start(Activity context, ReceiverAddressBean receiverAddressBean) {
        Intent intent = new Intent(context, AddReceiverAddressActivity.class);
        intent.putExtra("addressBean", receiverAddressBean);
        context.startActivityForResult(intent, ADD_ADDRESS_REQUESTCODE);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_add_receiver_address;
    }

    @Override
    public void handleIntent() {
        // Null when started without a bean, which selects create mode in initView and leaves the
        // id out on save.
        receiverAddressBean = (ReceiverAddressBean) getIntent().getSerializableExtra("addressBean");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.create_receive_address);
        setRightTextView(R.string.save_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the click when isFastDoubleClick reports a repeat, so one tap sends at
                // most one save request.
                if (isFastDoubleClick(v))return;
                postAddAddress();
            }
        });
        receiver_name_et = (EditText) findViewById(R.id.receiver_name_et);
        receiver_phone_et = (EditText) findViewById(R.id.receiver_phone_et);
        receiver_area_tv = (TextView) findViewById(R.id.receiver_area_tv);
        receiver_adddetail_et = (EditText) findViewById(R.id.receiver_adddetail_et);
        // Edit mode fills the form and keeps the stored ids, so saving without reopening the
        // picker sends the original region.
        if (receiverAddressBean != null) {
            setTitle(R.string.edit_receive_address);
            receiver_name_et.setText(receiverAddressBean.getName());
            receiver_phone_et.setText(receiverAddressBean.getMobile());
            receiver_area_tv.setText(receiverAddressBean.getTitle());
            receiver_adddetail_et.setText(receiverAddressBean.getAddarea());
            provinceId = receiverAddressBean.getId_province();
            cityId = receiverAddressBean.getId_city();
            areaId = receiverAddressBean.getId_area();
        }
        // The picker is built after the listener is set; the click listener only uses it when
        // tapped, by which time it exists.
        setListener();
        initNoLinkOptionsPicker();
    }

    /**
     * Loads provinces and then, through postCity, the cities of the first province; option1 is
     * only the selection to restore. The result is appended, so the caller must clear
     * provinceBeans and provinces first, as the area click handler does.
     */
    private void postProvince(final int option1) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));
        optionsPickerView.setLoadingVisible(View.VISIBLE);
        RetrofitUtils.getInstance().postProvince(map).enqueue(new CustomCallBack<BaseListBean<ProvinceBean>>() {
            @Override
            public void onResponse(Call<BaseListBean<ProvinceBean>> call, Response<BaseListBean<ProvinceBean>> response) {
                // Hide the spinner before the base callback dispatches the response.
                optionsPickerView.setLoadingVisible(View.GONE);
                super.onResponse(call, response);
            }

            @Override
            public void onResponseSuccess(BaseListBean<ProvinceBean> bean) {
                provinceBeans.addAll(bean.getData());
                for (int i = 0; i < provinceBeans.size(); i++) {
                    provinces.add(provinceBeans.get(i).getProvince());
                }
                // Cities start from the first province so the second column matches index 0; the
                // picker is redrawn now with the cities and areas held, and again when each
                // arrives.
                postCity(provinceBeans.get(0).getProvinceId(), option1, 0);
                optionsPickerView.setNPicker(provinces, cities, areas);
                optionsPickerView.setSelectOptions(option1, 0, 0);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                optionsPickerView.setLoadingVisible(View.GONE);
            }
        });
    }

    /**
     * Replaces the city list for provinceId, then loads the areas of the first city, passing
     * option1 and option2 on as the selection to show.
     */
    private void postCity(final String provinceId, final int option1, final int option2) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));
        map.put("provinceId", provinceId);
        optionsPickerView.setLoadingVisible(View.VISIBLE);
        RetrofitUtils.getInstance().postCity(map).enqueue(new CustomCallBack<BaseListBean<CityBean>>() {
            @Override
            public void onResponse(Call<BaseListBean<CityBean>> call, Response<BaseListBean<CityBean>> response) {
                optionsPickerView.setLoadingVisible(View.GONE);
                super.onResponse(call, response);
            }

            @Override
            public void onResponseSuccess(BaseListBean<CityBean> bean) {
                cityBeans.clear();
                cityBeans.addAll(bean.getData());
                cities.clear();
                for (int i = 0; i < cityBeans.size(); i++) {
                    cities.add(cityBeans.get(i).getCity());
                }
                // A province without cities makes no area request.
                if (cityBeans.size() > 0) {
                    postArea(cityBeans.get(0).getCityId(), option1, option2, 0);
                }
                optionsPickerView.setNPicker(provinces, cities, areas);
                optionsPickerView.setSelectOptions(option1, option2, 0);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                optionsPickerView.setLoadingVisible(View.GONE);
            }
        });
    }

    /**
     * Replaces the area list for cityId; the three options are the selection restored after the
     * columns are reset.
     */
    private void postArea(String cityId, final int option1, final int option2, final int option3) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));
        map.put("cityId", cityId);
        optionsPickerView.setLoadingVisible(View.VISIBLE);
        RetrofitUtils.getInstance().postArea(map).enqueue(new CustomCallBack<BaseListBean<AreaBean>>() {
            @Override
            public void onResponse(Call<BaseListBean<AreaBean>> call, Response<BaseListBean<AreaBean>> response) {
                optionsPickerView.setLoadingVisible(View.GONE);
                super.onResponse(call, response);
            }

            @Override
            public void onResponseSuccess(BaseListBean<AreaBean> bean) {
                areaBeans.clear();
                areaBeans.addAll(bean.getData());
                areas.clear();
                for (int i = 0; i < areaBeans.size(); i++) {
                    areas.add(areaBeans.get(i).getArea());
                }
                optionsPickerView.setNPicker(provinces, cities, areas);
                optionsPickerView.setSelectOptions(option1, option2, option3);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                optionsPickerView.setLoadingVisible(View.GONE);
            }
        });
    }

    private void setListener() {
        receiver_area_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show the picker with placeholder entries, then reload the real data
                provinces.add("");
                cities.add("");
                areas.add("");
                // Hides the soft keyboard so it does not cover the picker.
                showKeyboard(false);
                optionsPickerView.setNPicker(provinces, cities, areas);
                optionsPickerView.setSelectOptions(0, 0, 0);
                optionsPickerView.show();
                // After showing, every list and both tracked indices are reset, so postProvince
                // fills empty lists and the change listener measures moves from index 0.
                provinces.clear();
                cities.clear();
                areas.clear();
                provinceBeans.clear();
                cityBeans.clear();
                areaBeans.clear();
                tOption1 = 0;
                tOption2 = 0;
                postProvince(0);
            }
        });
    }

    /**
     * Builds the picker with two listeners. One applies a confirmed selection to the ids and the
     * area text. The other reloads the dependent columns while the user scrolls.
     */
    private void initNoLinkOptionsPicker() {
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A column is only applied when its list is loaded; otherwise the previously held
                // id, such as one from an edited address, is kept. A province or city that is
                // applied clears the ids below it, so a column whose list has not loaded yet sends
                // no id of another region.
                StringBuilder sb = new StringBuilder();
                if (provinceBeans.size() > 0) {
                    ProvinceBean provinceBean = provinceBeans.get(options1);
                    if (provinceBean != null) {
                        AddReceiverAddressActivity.this.provinceId = provinceBean.getProvinceId();
                        AddReceiverAddressActivity.this.cityId = "";
                        AddReceiverAddressActivity.this.areaId = "";
                        sb.append(provinceBean.getProvince());
                    }
                }
                if (cityBeans.size() > 0) {
                    CityBean cityBean = cityBeans.get(options2);
                    if (cityBean != null) {
                        AddReceiverAddressActivity.this.cityId = cityBean.getCityId();
                        AddReceiverAddressActivity.this.areaId = "";
                        sb.append(cityBean.getCity());
                    }
                }
                if (areaBeans.size() > 0) {
                    AreaBean areaBean = areaBeans.get(options3);
                    if (areaBean != null) {
                        AddReceiverAddressActivity.this.areaId = areaBean.getAreaId();
                        sb.append(areaBean.getArea());
                    }
                }
                // The text joins the names of the applied columns. For example, with provinces and
                // cities loaded but no areas, it shows province plus city and areaId stays empty.
                receiver_area_tv.setText(sb.toString());
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Only one column is handled per call, and a province change takes precedence over
                // a city change. Any exception thrown in this block is caught and ignored.
                try {
                    // Example: scrolling the province column from 0 to 3 clears cities and areas
                    // and calls postCity with province 3's id and option1 3. tOption1 becomes 3
                    // and tOption2 becomes 0. When the cities arrive, postArea loads the areas of
                    // the first city with the selection 3, 0, 0.
                    if (tOption1 != options1) {
                        cityBeans.clear();
                        areaBeans.clear();
                        cities.clear();
                        areas.clear();
                        postCity(provinceBeans.get(options1).getProvinceId(), options1, 0);
                        optionsPickerView.setNPicker(provinces, cities, areas);
                        optionsPickerView.setSelectOptions(options1, options2, options3);
                        tOption1 = options1;
                        tOption2 = 0;
                    } else if (tOption2 != options2) {
                        areaBeans.clear();
                        areas.clear();
                        postArea(cityBeans.get(options2).getCityId(), options1, options2, 0);
                        optionsPickerView.setNPicker(provinces, cities, areas);
                        optionsPickerView.setSelectOptions(options1, options2, options3);
                        tOption2 = options2;
                    }
                } catch (Exception e) {
                }
            }
        }).build();
    }

    /**
     * Checks the fields in order and shows a message for the first one that fails. The request is
     * sent only when all fields pass and the network is available. The ids come from the fields,
     * while the area text is only checked for being non-empty.
     */
    private void postAddAddress() {
        final String name = receiver_name_et.getText().toString().trim();
        final String phone = receiver_phone_et.getText().toString().trim();
        final String area = receiver_area_tv.getText().toString().trim();
        final String adddetail = receiver_adddetail_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.instance().show(context, "请填写收货人");
        } else if (!MatcherUtil.isMobileNO(phone)) {
            ToastUtil.instance().show(context, "请填写正确的手机号");
        } else if (TextUtils.isEmpty(area)) {
            ToastUtil.instance().show(context, "请选择所在地区");
        } else if (TextUtils.isEmpty(adddetail)) {
            ToastUtil.instance().show(context, "请填写详细地址");
        } else {
            if (!NetworkUtil.isNetAvailable(context)) {
                ToastUtil.instance().show(context, R.string.network_is_not_available);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            map.put("provinceID", provinceId);
            map.put("cityID", cityId);
            map.put("areaID", areaId);
            map.put("addarea", adddetail);
            map.put("name", name);
            map.put("mobile", phone);
            // Only an edit sends the existing address id.
            if (receiverAddressBean != null) {
                map.put("id", receiverAddressBean.getId());
            }
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postAddAddress(map).enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    // The server message is shown for any response with a body, before the base
                    // callback dispatches it.
                    if (response.body() != null) {
                        ToastUtil.instance().show(context, response.body().getMsg());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onResponseSuccess(BaseBean bean) {
                    // If the edited address is the one held in ACApplication.addressBean, its
                    // name, mobile, region text and detail are updated in place so the shared copy
                    // matches the saved text. Its region ids are not changed here.
                    if (ACApplication.addressBean != null && receiverAddressBean != null) {
                        if (ACApplication.addressBean.getId().equals(receiverAddressBean.getId())) {
                            ACApplication.addressBean.setName(name);
                            ACApplication.addressBean.setMobile(phone);
                            ACApplication.addressBean.setTitle(area);
                            ACApplication.addressBean.setAddarea(adddetail);
                        }
                    }
                    // Reports success to the caller that started this screen for
                    // ADD_ADDRESS_REQUESTCODE, then closes it.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onResponseFail(BaseBean bean) {
                    super.onResponseFail(bean);
                    ToastUtil.instance().show(context, bean.getMsg());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
