/*
 * Builds the screen for rating and reviewing one purchased goods item and sends the review to the
 * server. start passes the GoodsBean in the intent, and handleIntent reads it back before initView
 * loads its picture. Tapping a star updates the label and the score in branch. Tapping a photo
 * slot opens the picker, and onActivityResult hands the chosen file to postEvaluateImage, which
 * uploads it and records the returned name in sb. The submit button sends text, score and the
 * joined names.
 */
package com.talnevan.adventurecountries.my.activity;

import android.app.Activity;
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
import com.talnevan.adventurecountries.common.picker.PickImageHelper;
import com.talnevan.adventurecountries.my.bean.EvaluatePicBean;
import com.talnevan.adventurecountries.my.bean.GoodsBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class EvaluateActivity extends BaseActivity {

    /**
     * Three photo slots, filled in order: a successful upload into one slot makes the next slot
     * visible.
     */
    private ImageView good_iv;
    private ImageView rating_one,rating_two,rating_three,rating_four,rating_five;
    private ImageView image1,image2,image3;
    private TextView rating_describe;
    private EditText share_et;
    private GoodsBean goodsBean;
    private static final int PICK_PICTURE_REQUEST = 14;
    /**
     * The photo slot last tapped. The upload callback reads it to choose which name to replace and
     * where to show the picture.
     */
    private ImageView currentImageView;
    /**
     * Comma-separated names the server returned for uploaded photos, one per filled slot. For
     * example, after uploads named "a.jpg" and "b.jpg" it holds "a.jpg,b.jpg". It is sent as
     * "images" only when non-empty.
     */
    private StringBuilder sb=new StringBuilder();
    /**
     * Star score sent as "branch", from 1 to 5. It starts at 5 to match the "perfect" label set in
     * initView.
     */
    private int branch=5;

    /**
     * The GoodsBean goes in as a Serializable extra under "goodsBean", the key handleIntent reads.
     */
    public static void start(Context context,GoodsBean goodsBean) {
        Intent starter = new Intent(context, EvaluateActivity.class);
        starter.putExtra("goodsBean",goodsBean);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void handleIntent() {
        goodsBean= (GoodsBean) getIntent().getSerializableExtra("goodsBean");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.publish_evaluate);
        // isFastDoubleClick filters out rapid repeat taps, so one tap on submit starts only one
        // review request.
        setRightTextView(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFastDoubleClick(v)){
                    postEvaluate();
                }
            }
        });
        good_iv=findViewById(R.id.good_iv);
        rating_one=findViewById(R.id.rating_one);
        rating_two=findViewById(R.id.rating_two);
        rating_three=findViewById(R.id.rating_three);
        rating_four=findViewById(R.id.rating_four);
        rating_five=findViewById(R.id.rating_five);
        image1=findViewById(R.id.image1);
        image2=findViewById(R.id.image2);
        image3=findViewById(R.id.image3);
        rating_describe=findViewById(R.id.rating_describe);
        share_et=findViewById(R.id.share_et);
        setRatingDescribe(R.string.perfect);
        // The product picture comes from goodsBean, so this needs handleIntent to have filled it
        // first.
        Glide.with(context).load(goodsBean.getHttp_src_s()).into(good_iv);
        setListener();
    }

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
     * Shared by all three photo slots. It records the tapped slot before opening the picker,
     * because the result comes back later in onActivityResult with no reference to the view.
     */
    class ChoosePicClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            currentImageView= (ImageView) v;
            startPicker();
        }
    }

    /**
     * 评价给几个星
     */
    class RatingBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap on star N sets stars 1 to N unselected and the stars after N selected. For
            // example, the third star leaves stars one to three unselected, selects four and five,
            // and sets branch to 3.
            switch (v.getId()) {
                case R.id.rating_one:
                    setRatingDescribe(R.string.bad);
                    rating_one.setSelected(false);
                    rating_two.setSelected(true);
                    rating_three.setSelected(true);
                    rating_four.setSelected(true);
                    rating_five.setSelected(true);
                    branch=1;
                    break;
                case R.id.rating_two:
                    setRatingDescribe(R.string.not_too_bad);
                    rating_one.setSelected(false);
                    rating_two.setSelected(false);
                    rating_three.setSelected(true);
                    rating_four.setSelected(true);
                    rating_five.setSelected(true);
                    branch=2;
                    break;
                case R.id.rating_three:
                    setRatingDescribe(R.string.good);
                    rating_one.setSelected(false);
                    rating_two.setSelected(false);
                    rating_three.setSelected(false);
                    rating_four.setSelected(true);
                    rating_five.setSelected(true);
                    branch=3;
                    break;
                case R.id.rating_four:
                    setRatingDescribe(R.string.very_good);
                    rating_one.setSelected(false);
                    rating_two.setSelected(false);
                    rating_three.setSelected(false);
                    rating_four.setSelected(false);
                    rating_five.setSelected(true);
                    branch=4;
                    break;
                case R.id.rating_five:
                    setRatingDescribe(R.string.perfect);
                    rating_one.setSelected(false);
                    rating_two.setSelected(false);
                    rating_three.setSelected(false);
                    rating_four.setSelected(false);
                    rating_five.setSelected(false);
                    branch=5;
                    break;
            }

        }
    }

    private void setRatingDescribe(int describe) {
        rating_describe.setText(context.getString(describe));
    }

    /**
     * Asks for a single image, cropped to 720 by 720. The result arrives in onActivityResult under
     * PICK_PICTURE_REQUEST.
     */
    private void startPicker() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.crop = true;
        option.multiSelect = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        PickImageHelper.pickImage(EvaluateActivity.this, PICK_PICTURE_REQUEST, option);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request code, uploads nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_PICTURE_REQUEST:
                    // The picker returns the local path of the image in the "file_path" extra.
                    String path = data.getStringExtra("file_path");
                    postEvaluateImage(path);
                    break;
            }
        }
    }

    /**
     * 上传评价图片
     */
    private void postEvaluateImage(final String path) {
        // An empty path ends here without a request.
        if(!TextUtils.isEmpty(path)){
            File file=new File(path);
            if(file!=null){
                // userid and token come from preferences, with "" as the default. They go up as
                // plain form parts next to the file part.
                RequestBody reuserid = RequestBody.create(MediaType.parse("multipart/form-data"), (String) SPrefUtils.get(context, "userid",""));
                RequestBody retoken = RequestBody.create(MediaType.parse("multipart/form-data"), (String) SPrefUtils.get(context, "token",""));
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The file is sent in the "images" field under its own file name. The server
                // replies with the name it stored, and that name is what the review refers to.
                MultipartBody.Part part = MultipartBody.Part.createFormData("images",file.getName(), requestFile);
                RetrofitUtils.getInstance().postEvaluateImage(reuserid,retoken,part).enqueue(new CustomCallBack<BaseBean<EvaluatePicBean>>() {
                    @Override
                    public void onResponseSuccess(BaseBean<EvaluatePicBean> bean) {
                        ToastUtil.instance().show(context,"上传成功");
                        EvaluatePicBean evaluatePicBean = bean.getData();
                        // The comma goes only between entries, so the first name has no leading
                        // comma. Slots fill in order, so image1 to image3 hold entries 0 to 2; a
                        // photo for a filled slot takes the place of that slot's name.
                        String[] names = sb.length()==0 ? new String[0] : sb.toString().split(",");
                        int slot = currentImageView.getId()==R.id.image1 ? 0 : currentImageView.getId()==R.id.image2 ? 1 : 2;
                        if(slot<names.length){
                            names[slot]=evaluatePicBean.getName();
                            sb=new StringBuilder(TextUtils.join(",", names));
                        }else if(sb.length()==0){
                            sb.append(evaluatePicBean.getName());
                        }else{
                            sb.append(","+evaluatePicBean.getName());
                        }
                        // The preview loads from the local path, not from the server.
                        Glide.with(context).load(path).into(currentImageView);
                        // Filling image1 reveals image2, and filling image2 reveals image3. The
                        // image3 slot reveals nothing.
                        if(currentImageView.getId()==R.id.image1){
                            image2.setVisibility(View.VISIBLE);
                        }else if(currentImageView.getId()==R.id.image2){
                            image3.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponseFail(BaseBean<EvaluatePicBean> bean) {
                        super.onResponseFail(bean);
                        // On failure the slot, sb and the visible slots stay as they were.
                        ToastUtil.instance().show(context,bean.getMsg());
                    }

                    @Override
                    public void onResponse(Call<BaseBean<EvaluatePicBean>> call, Response<BaseBean<EvaluatePicBean>> response) {
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<EvaluatePicBean>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        }
    }

    /**
     *
     * 发布评论
     */
    private void postEvaluate() {
        // Whitespace is trimmed, so a review of only spaces counts as empty and gets the toast
        // instead of a request.
        String content = share_et.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil.instance().show(context,"评论点儿啥吧!");
        }else{
            Map<String,Object> map=new HashMap<>();
            map.put("userid",SPrefUtils.get(context,"userid",""));
            map.put("token",SPrefUtils.get(context,"token",""));
            // orders_goodsid ties the review to the purchased item carried in goodsBean.
            map.put("orders_goodsid",goodsBean.getOrders_goodsid());
            map.put("content",content);
            map.put("branch",branch);
            // "images" is left out when no photo was uploaded. Otherwise it carries the
            // comma-joined names, such as "a.jpg,b.jpg".
            if(sb.toString().length()!=0){
                map.put("images",sb.toString());
            }
            RetrofitUtils.getInstance().postEvaluate(map).enqueue(new CustomCallBack<BaseListBean>() {
                @Override
                public void onResponseSuccess(BaseListBean bean) {
                    ToastUtil.instance().show(context,"评论成功");
                    // The screen closes only after the server accepts the review. On failure the
                    // screen stays, keeping what the user entered.
                    finish();
                }

                @Override
                public void onResponseFail(BaseListBean bean) {
                    super.onResponseFail(bean);
                    ToastUtil.instance().show(context,bean.getMsg());
                }

                @Override
                public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<BaseListBean> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }
    }
}
