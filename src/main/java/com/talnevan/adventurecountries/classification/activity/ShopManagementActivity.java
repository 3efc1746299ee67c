/*
 * Shop management screen that shows the shop's QR image and name, both read from preferences in
 * initView. Tapping the image opens the picker for one image cropped to 820x820, and the result is
 * uploaded by postQrCodeImage. Tapping the name row opens ModifyShopNameActivity for a result.
 * onActivityResult tells the two results apart by request code. The uploaded image URL is cached
 * under "images_shop" and the new name under "shop_username", so the next visit shows both without
 * a network call.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.GlideApp;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.classification.bean.QrCodeBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.picker.PickImageHelper;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ShopManagementActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout tubeshop_rlname;
    private ImageView tubeshop_iv;
    /**
     * Request code for the image picker; it differs from ModifyShopNameActivity.SHOPNAME_back
     * (1001), so both results can share one onActivityResult switch.
     */
    private static final int PICK_QRCODE_REQUEST = 9;
    private TextView shopManage_myshop;
    public static void Start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, ShopManagementActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.shopmanagement;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle("店铺管理");
        tubeshop_iv=findViewById(R.id.tubeshop_iv);
        tubeshop_iv.setOnClickListener(this);
        tubeshop_rlname=findViewById(R.id.tubeshop_rlname);
        tubeshop_rlname.setOnClickListener(this);
        // Loads the cached QR image, showing the add-QR drawable as the placeholder while it
        // loads.
        GlideApp.with(context).load(SPrefUtils.get(context,"images_shop")).placeholder(R.drawable.myshop_addqr_code).into(tubeshop_iv);
        shopManage_myshop=findViewById(R.id.shopManage_myshop);
        shopManage_myshop.setText(SPrefUtils.get(context,"shop_username"));

    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.tubeshop_iv://二维码
                 PickImageHelper.PickImageOption pickImageOption = new PickImageHelper.PickImageOption();
                 // Asks for a single image, cropped to an 820x820 output.
                 pickImageOption.crop = true;
                 pickImageOption.multiSelect = false;
                 pickImageOption.cropOutputImageWidth = 820;
                 pickImageOption.cropOutputImageHeight = 820;
                 PickImageHelper.pickImage(this, PICK_QRCODE_REQUEST, pickImageOption);

                 break;
             case R.id.tubeshop_rlname:
                 ModifyShopNameActivity.start(this);
                 break;

         }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled pick or a back press on the name
        // screen, are ignored for both request codes.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case PICK_QRCODE_REQUEST:
                    // The picker returns the chosen file's path under the "file_path" extra.
                    String imagePath = data.getStringExtra("file_path");
                    postQrCodeImage(imagePath);
                    break;
                case ModifyShopNameActivity.SHOPNAME_back:
                    String shopname = data.getStringExtra("shopname");
                    // Only the label is updated here, because ModifyShopNameActivity has already
                    // saved the new name to preferences.
                    shopManage_myshop.setText(shopname);
                    break;
                default:
                    break;
            }
        }
    }

    private void postQrCodeImage(String path){
        // A null or empty path ends the upload silently, with no message.
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null) {
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.instance().show(context, R.string.network_is_not_available);
                } else {
                    // Builds three multipart parts: user id and token as text bodies, and the file
                    // under the form field "images" with its own file name.
                    RequestBody requestBody_Id=RequestBody.create(MediaType.parse("multipart/form-data"),
                            (String) SPrefUtils.get(context,"userid",""));
                    RequestBody requestBody_Token=RequestBody.create(MediaType.parse("multipart/form-data"),
                            (String) SPrefUtils.get(context,"token",""));
                    RequestBody requestBody =RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("images", file.getName(), requestBody);

                    DialogMaker.showProgressDialog(context);
                    RetrofitUtils.getInstance().uploadQrcode(requestBody_Id,requestBody_Token,filePart)
                            .enqueue(new CustomCallBack<BaseBean<QrCodeBean>>() {
                                @Override
                                public void onResponseSuccess(BaseBean<QrCodeBean> baseBean) {
                                    ToastUtil.instance().show(context,"上传成功");
                                    // Shows the image URL returned by the server and caches it
                                    // under "images_shop", which initView loads on the next visit.
                                    GlideApp.with(context).load(baseBean.getData().getIamges()).placeholder(R.drawable.myshop_addqr_code).into(tubeshop_iv);
                                    SPrefUtils.put(context,"images_shop",baseBean.getData().getIamges());
                                }

                            });
                }
            }
        }


    }
}
