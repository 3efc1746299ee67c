/*
 * Shows the user's receiving addresses and handles three actions per row: set as default, edit,
 * and delete. Set default and delete check the network first. They then post userid and token from
 * shared preferences together with the address id, and on success they change mList itself and
 * redraw the whole list. Both requests act on the bean captured at bind time, not on a position.
 * Delete also clears the app-wide selected address when it is the one removed.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.EasyAlertDialogHelper;
import com.talnevan.adventurecountries.my.activity.AddReceiverAddressActivity;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ReceiveAddressAdapter extends RecyclerView.Adapter<ReceiveAddressAdapter.ReceiveAddressHolder> {
    private Activity activity;
    /**
     * The caller's list is kept and changed directly, by state updates and removals, so the caller
     * sees the same changes.
     */
    private List<ReceiverAddressBean> mList;
    private LayoutInflater inflater;

    public ReceiveAddressAdapter(Activity activity, List<ReceiverAddressBean> list) {
        this.activity = activity;
        mList = list;
        // The inflater comes from the activity, and onCreateViewHolder reuses it for every row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ReceiveAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_receive_address, parent, false);
        return new ReceiveAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceiveAddressHolder holder, int position) {
        final ReceiverAddressBean receiverAddressBean = mList.get(position);
        holder.receiver_name.setText(receiverAddressBean.getName());
        holder.receiver_phone.setText(receiverAddressBean.getMobile());
        // The title and the area are joined with no separator.
        holder.receiver_address.setText(receiverAddressBean.getTitle() + receiverAddressBean.getAddarea());
        // Only state 1 counts as default. It shows the default text and the marker icon, and any
        // other state shows the set-default text with the icon hidden.
        if (receiverAddressBean.getState() == 1) {
            holder.address_type.setText(R.string.default_address);
            holder.address_def.setVisibility(View.VISIBLE);
        } else {
            holder.address_type.setText(R.string.set_default);
            holder.address_def.setVisibility(View.GONE);
        }
        //点击设置默认地址
        holder.address_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a row that is already default (state 1) do nothing, so no request is
                // sent.
                if (receiverAddressBean.getState() == 0) {
                    // When offline, only a toast is shown: no progress dialog and no request.
                    if(!NetworkUtil.isNetAvailable(activity)){
                        ToastUtil.instance().show(activity, R.string.network_is_not_available);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        // Both values fall back to an empty string when they are not stored in
                        // preferences.
                        map.put("userid", SPrefUtils.get(activity, "userid", ""));
                        map.put("token", SPrefUtils.get(activity, "token", ""));
                        map.put("id", receiverAddressBean.getId());
                        DialogMaker.showProgressDialog(activity);
                        RetrofitUtils.getInstance().postDefaultAddress(map).enqueue(new CustomCallBack<BaseListBean>() {
                            @Override
                            public void onResponseSuccess(BaseListBean bean) {
                                // Clears every other default locally before marking this one, so
                                // at most one bean has state 1 afterwards. For example, A(1),
                                // B(0), C(0): tapping C sets A to 0 and C to 1, then redraws.
                                for (ReceiverAddressBean addressBean : mList) {
                                    if (addressBean.getState() == 1) {
                                        addressBean.setState(0);
                                    }
                                }
                                receiverAddressBean.setState(1);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onResponseFail(BaseListBean bean) {
                                super.onResponseFail(bean);
                                // A server-side failure shows the message the server returned in
                                // the response bean.
                                ToastUtil.instance().show(activity, bean.getMsg());
                            }

                            @Override
                            public void onFailure(Call<BaseListBean> call, Throwable t) {
                                super.onFailure(call, t);
                                // Only these two exception types show the offline toast. Any other
                                // failure shows no toast here.
                                if (t instanceof NetworkErrorException || t instanceof UnknownHostException) {
                                    ToastUtil.instance().show(activity, R.string.network_is_not_available);
                                }
                            }
                        });
                    }
                }
            }
        });
        //编辑当前地址
        holder.address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen with this row's bean.
                AddReceiverAddressActivity.start(activity, receiverAddressBean);
            }
        });

        //删除当前地址
        holder.address_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms. Cancel does nothing.
                EasyAlertDialogHelper.createOkCancelDiolag(activity,
                        null,
                        "确定删除吗？",
                        true,
                        new EasyAlertDialogHelper.OnDialogActionListener() {

                            @Override
                            public void doCancelAction() {
                            }

                            @Override
                            public void doOkAction() {
                                // Checks the network again at confirm time, since the connection
                                // may have dropped while the dialog was open.
                                if(!NetworkUtil.isNetAvailable(activity)){
                                    ToastUtil.instance().show(activity, R.string.network_is_not_available);
                                } else {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("userid", SPrefUtils.get(activity, "userid", ""));
                                    map.put("token", SPrefUtils.get(activity, "token", ""));
                                    map.put("id", receiverAddressBean.getId());
                                    DialogMaker.showProgressDialog(activity);
                                    RetrofitUtils.getInstance().postDeleteAddress(map).enqueue(new CustomCallBack<BaseListBean>() {
                                        @Override
                                        public void onResponseSuccess(BaseListBean bean) {
                                            // Compares by id, so the global selected address is
                                            // cleared even when it is a different object with the
                                            // same id.
                                            if (ACApplication.addressBean != null && ACApplication.addressBean.getId().equals(receiverAddressBean.getId())) {
                                                ACApplication.addressBean = null;
                                            }
                                            // Removes the first element equal to the bound bean,
                                            // then redraws the whole list.
                                            mList.remove(receiverAddressBean);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onResponseFail(BaseListBean bean) {
                                            super.onResponseFail(bean);
                                            ToastUtil.instance().show(activity, bean.getMsg());
                                        }

                                        @Override
                                        public void onFailure(Call<BaseListBean> call, Throwable t) {
                                            super.onFailure(call, t);
                                            if (t instanceof NetworkErrorException || t instanceof UnknownHostException) {
                                                ToastUtil.instance().show(activity, R.string.network_is_not_available);
                                            }
                                        }
                                    });
                                }
                            }
                        }).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return mList.size();
    }


    /**
     * Caches the row's views once, so each bind only sets text, visibility and listeners.
     */
    class ReceiveAddressHolder extends RecyclerView.ViewHolder {
        private TextView
                receiver_name,//收件人姓名
                receiver_phone,//收件人手机号
                receiver_address,//收件人地址
                address_type,//意为 设置默认地址，或者已经是默认地址的
                address_delete,//删除选中地址
                address_edit;//修改地址
        private ImageView address_def;//是否是默认地址的标识

        public ReceiveAddressHolder(View itemView) {
            super(itemView);
            receiver_name = (TextView) itemView.findViewById(R.id.receiver_name);
            receiver_phone = (TextView) itemView.findViewById(R.id.receiver_phone);
            receiver_address = (TextView) itemView.findViewById(R.id.receiver_address);
            address_type = (TextView) itemView.findViewById(R.id.address_type);
            address_delete = (TextView) itemView.findViewById(R.id.address_delete);
            address_edit = (TextView) itemView.findViewById(R.id.address_edit);
            address_def = (ImageView) itemView.findViewById(R.id.address_def);
        }
    }
}
