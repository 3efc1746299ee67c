/*
 * Lets the user rate and review one bought item, with up to three optional photos, and submit the
 * review. start passes the item as a Serializable extra; handleIntent reads it before initView
 * uses it for the item image and order id. Tapping a photo slot records that slot, opens a cropped
 * single-image picker, and onActivityResult uploads the chosen file. Each successful upload adds
 * the server's picture name to a comma-joined list and reveals the next slot. The rating stars set
 * branch, and the submit button posts text, branch and the picture list together.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterGoodsBeanTrue;
import com.talnevan.adventurecountries.common.picker.PickImageHelper;
import com.talnevan.adventurecountries.my.bean.EvaluatePicBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class EvaluateShopOrderCenterActivity extends BaseActivity {


    private ImageView good_iv;
    private ImageView rating_one, rating_two, rating_three, rating_four, rating_five;
    private ImageView image1, image2, image3;
    private ShopOrderCenterGoodsBeanTrue goodsBean;
    private TextView rating_describe;
    private EditText share_et;
    /**
     * Request code passed to the picker and matched in onActivityResult.
     */
    private static final int PICK_PICTURE_REQUEST = 14;

    /**
     * The bean must be Serializable, because handleIntent reads it back with getSerializableExtra.
     */
    public static void start(Context context, ShopOrderCenterGoodsBeanTrue goodsBean) {
        Intent intent = new Intent(context, EvaluateShopOrderCenterActivity.class);
        intent.putExtra("goodsBean", goodsBean);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void handleIntent() {
        // initView calls getHttp_src_s on this bean, so the activity must be opened with a bean
        // under "goodsBean".
        goodsBean = (ShopOrderCenterGoodsBeanTrue) getIntent().getSerializableExtra("goodsBean");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.publish_evaluate);
        setRightTextView(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeated taps within the double-click window are dropped, so one tap sends one
                // review.
                if (isFastDoubleClick(v)) {
                    return;
                } else {
                    postEvaluate();
                }

            }
        });
        good_iv = (ImageView) findViewById(R.id.good_iv);
        rating_one = (ImageView) findViewById(R.id.rating_one);
        rating_two = (ImageView) findViewById(R.id.rating_two);
        rating_three = (ImageView) findViewById(R.id.rating_three);
        rating_four = (ImageView) findViewById(R.id.rating_four);
        rating_five = (ImageView) findViewById(R.id.rating_five);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        rating_describe = (TextView) findViewById(R.id.rating_describe);
        share_et = (EditText) findViewById(R.id.share_et);
        // The initial label matches branch's default of 5.
        setRatingDescribe(R.string.perfect);
        Glide.with(context).load(goodsBean.getHttp_src_s()).into(good_iv);
        setListener();
    }

    /**
     * The photo slot last tapped; the upload callback loads the picture into it and reads its id,
     * so it must be set before startPicker.
     */
    private ImageView currentImageView;

    private void setListener() {
        rating_one.setOnClickListener(new RatingBarClickListener());
        rating_two.setOnClickListener(new RatingBarClickListener());
        rating_three.setOnClickListener(new RatingBarClickListener());
        rating_four.setOnClickListener(new RatingBarClickListener());
        rating_five.setOnClickListener(new RatingBarClickListener());
        image1.setOnClickListener(new ChoosePicClickListener());
        image2.setOnClickListener(new ChoosePicClickListener());
        image3.setOnClickListener(new ChoosePicClickListener());
    }

    /**
     * Shared by all three photo slots; the tapped view itself is remembered as the target.
     */
    class ChoosePicClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            currentImageView = (ImageView) v;
            startPicker();
        }
    }

    /**
     * Tapping star n clears the selected state of stars 1 to n, sets it on the rest, shows the
     * matching label and stores n in branch; e.g. tapping the third star leaves stars four and
     * five selected and sets branch to 3.
     */
    class RatingBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rating_one:
                    setRatingDescribe(R.string.bad);
                    rating_one.setSelected(false);
                    rating_two.setSelected(true);
                    rating_three.setSelected(true);
                    rating_four.setSelected(true);
                    rating_five.setSelected(true);
                    branch = 1;
                    break;
                case R.id.rating_two:
                    setRatingDescribe(R.string.not_too_bad);
                    rating_one.setSelected(false);
                    rating_two.setSelected(false);
                    rating_three.setSelected(true);
                    rating_four.setSelected(true);
                    rating_five.setSelected(true);
                    branch = 2;
                    break;
                case R.id.rating_three:
                    setRatingDescribe(R.string.good);
                    rating_one.setSelected(false);
                    rating_two.setSelected(false);
                    rating_three.setSelected(false);
                    rating_four.setSelected(true);
                    rating_five.setSelected(true);
                    branch = 3;
                    break;
                case R.id.rating_four:
                    setRatingDescribe(R.string.very_good);
                    rating_one.setSelected(false);
                    rating_two.setSelected(false);
                    rating_three.setSelected(false);
                    rating_four.setSelected(false);
                    rating_five.setSelected(true);
                    branch = 4;
                    break;
                case R.id.rating_five:
                    setRatingDescribe(R.string.perfect);
                    rating_one.setSelected(false);
                    rating_two.setSelected(false);
                    rating_three.setSelected(false);
                    rating_four.setSelected(false);
                    rating_five.setSelected(false);
                    branch = 5;
                    break;
                default:
                    break;
            }
        }
    }

    private void setRatingDescribe(int describe) {
        rating_describe.setText(context.getString(describe));
    }

    /**
     * Asks for one picture, cropped to 720 by 720 pixels, returned under PICK_PICTURE_REQUEST.
     */
    private void startPicker() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.crop = true;
        option.multiSelect = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        PickImageHelper.pickImage(this, PICK_PICTURE_REQUEST, option);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are handled; a cancelled pick leaves the slots and the
        // picture list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PICTURE_REQUEST:
                    // The picker returns the local file path in the "file_path" extra.
                    final String path = data.getStringExtra("file_path");
                    postEvaluateImage(path);
                    break;
            }
        }
    }

    /**
     * Uploads one picture as a multipart form with the stored userid and token; an empty path
     * sends nothing.
     */
    private void postEvaluateImage(final String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null) {
                RequestBody userid = RequestBody.create(MediaType.parse("multipart/form-data"), (String) SPrefUtils.get(context, "userid", ""));
                RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), (String) SPrefUtils.get(context, "token", ""));
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part images = MultipartBody.Part.createFormData("images", file.getName(), requestFile);
                RetrofitUtils.getInstance().postEvaluateImage(userid, token, images).enqueue(new CustomCallBack<BaseBean<EvaluatePicBean>>() {
                    @Override
                    public void onResponseSuccess(BaseBean<EvaluatePicBean> bean) {
                        // The picture is shown in its slot only after the server accepts it, so a
                        // failed upload leaves the slot as it was.
                        ToastUtil.instance().show(context, "上传成功");
                        EvaluatePicBean evaluatePicBean = bean.getData();
                        // A slot that already held a picture gives up its old name, so only the
                        // new picture is sent for it.
                        String replaced = slotNames.put(currentImageView.getId(), evaluatePicBean.getName());
                        if (replaced != null) {
                            // Example: image1 holds a.jpg and image2 holds b.jpg, so sb is
                            // "a.jpg,b.jpg"; re-uploading image1 as c.jpg removes a.jpg to give
                            // "b.jpg", and the append below makes "b.jpg,c.jpg".
                            List<String> names = new ArrayList<>(Arrays.asList(sb.toString().split(",")));
                            names.remove(replaced);
                            sb = new StringBuilder(TextUtils.join(",", names));
                        }
                        // The comma goes only between names, never before the first one.
                        if (sb.length() == 0) {
                            sb.append(evaluatePicBean.getName());
                        } else {
                            sb.append("," + evaluatePicBean.getName());
                        }
                        Glide.with(context).load(path).into(currentImageView);
                        // Slots open in order: a picture in image1 reveals image2, a picture in
                        // image2 reveals image3; image3 reveals nothing, which caps the review at
                        // three photos.
                        if (currentImageView.getId() == R.id.image1) {
                            image2.setVisibility(View.VISIBLE);
                        } else if (currentImageView.getId() == R.id.image2) {
                            image3.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponseFail(BaseBean<EvaluatePicBean> bean) {
                        super.onResponseFail(bean);
                        ToastUtil.instance().show(context, bean.getMsg());
                    }
                });
            }
        }
    }


    /**
     * Comma-joined server names of the accepted pictures, in upload order; postEvaluate sends it
     * as "images".
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * The uploaded picture name of each slot, by the slot's view id.
     */
    private Map<Integer, String> slotNames = new HashMap<>();
    /**
     * Star count from 1 to 5 sent as "branch"; stays 5 unless a star is tapped.
     */
    private int branch = 5;

    /**
     * A blank or whitespace-only comment is refused with a toast and nothing is sent.
     */
    private void postEvaluate() {
        String content = share_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.instance().show(context, "评论点儿啥吧!");
        } else {

                final Map<String, Object> map = new HashMap<>();
                map.put("userid", SPrefUtils.get(context,"userid",""));
                map.put("token", SPrefUtils.get(context,"token",""));
                map.put("orders_goodsid", goodsBean.getOrders_goodsid());
                map.put("content", content);
                map.put("branch", branch);
                // The "images" field is left out entirely when no picture was uploaded.
                if (sb.toString().length() != 0) {
                map.put("images", sb.toString());
                }
                RetrofitUtils.getInstance().postEvaluate(map).enqueue(new CustomCallBack<BaseListBean>() {
                    @Override
                    public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onResponseSuccess(BaseListBean bean) {
                        ToastUtil.instance().show(context, "评论成功");
                        // The screen closes only after the server accepts the review; a rejected
                        // review stays open with the server's message shown.
                        finish();
                    }

                    @Override
                    public void onResponseFail(BaseListBean bean) {
                        super.onResponseFail(bean);
                        ToastUtil.instance().show(context, bean.getMsg());
                    }

                    // A transport failure leaves the screen open; the base callback shows its
                    // message.
                    @Override
                    public void onFailure(Call<BaseListBean> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                });

        }
    }

}
