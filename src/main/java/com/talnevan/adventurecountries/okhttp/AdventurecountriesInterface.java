/*
 * Declares the Retrofit service contract for the shop backend: each abstract method describes one
 * HTTP request, and RetrofitUtils.getInstance turns the interface into a working implementation.
 * That implementation resolves relative paths against RetrofitUtils.baseUrl and parses bodies with
 * its decoding converter factory. Callers fill a parameter map, get back a Call, and must execute
 * or enqueue it themselves, since nothing is sent until then. Most endpoints post form-encoded
 * fields and return a BaseBean or BaseListBean wrapper, a few upload multipart images, and a few
 * use absolute or caller-supplied URLs. The string constants at the end are full page and image
 * addresses that are loaded directly rather than through this service.
 */
package com.talnevan.adventurecountries.okhttp;

import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.bean.AdvertisingBean;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.talnevan.adventurecountries.classification.bean.CollectionBean;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.classification.bean.GoodsCommentsBeanM;
import com.talnevan.adventurecountries.classification.bean.MyshopDataBean;
import com.talnevan.adventurecountries.classification.bean.QrCodeBean;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterBean;
import com.talnevan.adventurecountries.classification.bean.SkuTotalBean;
import com.talnevan.adventurecountries.classification.bean.XiangQingBean;
import com.talnevan.adventurecountries.classification.bean.XiangQingTuiJianBean;
import com.talnevan.adventurecountries.classification.bean.toObtainQrcodeBean;
import com.talnevan.adventurecountries.find.bean.FindBeanDate;
import com.talnevan.adventurecountries.homepage.bean.AdverBean;
import com.talnevan.adventurecountries.homepage.bean.HotSearchBean;
import com.talnevan.adventurecountries.homepage.bean.MessageBean;
import com.talnevan.adventurecountries.homepage.bean.MessageDetailBean;
import com.talnevan.adventurecountries.homepage.bean.PromotionSaleStateBean;
import com.talnevan.adventurecountries.homepage.bean.PromotionStateBean;
import com.talnevan.adventurecountries.login.bean.InviteBean;
import com.talnevan.adventurecountries.login.bean.LoginBean;
import com.talnevan.adventurecountries.login.bean.WeiXinLongBean;
import com.talnevan.adventurecountries.login.bean.WeiXinPersonalInfoBean;
import com.talnevan.adventurecountries.my.bean.AfterSaleBean;
import com.talnevan.adventurecountries.my.bean.AreaBean;
import com.talnevan.adventurecountries.my.bean.AwardAliBean;
import com.talnevan.adventurecountries.my.bean.AwardAllBean;
import com.talnevan.adventurecountries.my.bean.CityBean;
import com.talnevan.adventurecountries.my.bean.CollectBean;
import com.talnevan.adventurecountries.my.bean.DailyCheckBean;
import com.talnevan.adventurecountries.my.bean.EvaluatePicBean;
import com.talnevan.adventurecountries.my.bean.HeadBean;
import com.talnevan.adventurecountries.my.bean.HistoryBean;
import com.talnevan.adventurecountries.my.bean.InviteAllBean;
import com.talnevan.adventurecountries.my.bean.MyBean;
import com.talnevan.adventurecountries.my.bean.MyPointsBean;
import com.talnevan.adventurecountries.my.bean.OrderAllBean;
import com.talnevan.adventurecountries.my.bean.OrderDetailBean;
import com.talnevan.adventurecountries.my.bean.ProvinceBean;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.talnevan.adventurecountries.my.bean.SigninListBean;
import com.talnevan.adventurecountries.my.bean.SplitOrderBean;
import com.talnevan.adventurecountries.shoppingcart.bean.AlipayBean;
import com.talnevan.adventurecountries.shoppingcart.bean.CouponBean;
import com.talnevan.adventurecountries.shoppingcart.bean.DetailsCartBean;
import com.talnevan.adventurecountries.shoppingcart.bean.GuessYouLikeBean;
import com.talnevan.adventurecountries.shoppingcart.bean.MakesureOrderBean;
import com.talnevan.adventurecountries.shoppingcart.bean.NewOrderBean;
import com.talnevan.adventurecountries.utils.update.UpdateData;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AdventurecountriesInterface {
    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("Reg/code/access/A20180418")
    Call<BaseBean> getcode(@FieldMap Map<String, Object> params);

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("users/collection/add_goods/access/A20180418")
    Call<BaseBean<CollectionBean>> Collection(@FieldMap Map<String, String> params);

    /**
     *获取广告接口
     */
    @FormUrlEncoded
    @POST("advertisement/index/access/A20180418")
    Call<BaseListBean<AdvertisingBean>> advertising(@FieldMap Map<String, Object> params);

    /**
     * 获取第一层分类数据
     */
    @FormUrlEncoded
    @POST("category/app_index/access/A20180418")
    Call<BaseListBean<ClassiFicationBean>> getCateData(@FieldMap Map<String, Object> params);
    /**
     * 获取第二层分类产品图片数据
     */
    @FormUrlEncoded
    @POST("goods/index/access/A20180418")
    Call<BaseBean<FenLeiBean>> postSpinLieBiao(@FieldMap Map<String, Object> params);
    //分类产品
    /**
     * 获取商品详情
     */
    @FormUrlEncoded
    @POST("goods/goods/access/A20180418")
    Call<BaseBean<XiangQingBean>> postSpinXQ(@FieldMap Map<String, String> params);
    //得到标准格式
    /**
     * 获取商品详情
     */
    @FormUrlEncoded
    @POST("goods/goods/access/A20180418")
    Call<ResponseBody> postSpinXQtwo(@FieldMap Map<String, String> params);
    //相关推荐
    /**
     * 获取相似推荐数据
     */
    @FormUrlEncoded
    @POST("goods/goods_similar/access/A20180418")
    Call<XiangQingTuiJianBean> SimilarRecommend(@FieldMap Map<String, String> params);

    // 为你推荐：购物车
    /**
     * 获取你可能喜欢数据
     */
    @FormUrlEncoded
    @POST("users/collection/goods_like/access/A20180418")
    Call<BaseListBean<GuessYouLikeBean>> GuessYouLike(@FieldMap Map<String, Object> params);

    // 购物车：获取购物车表格数据
    /**
     * 获取购物车详情数据
     */
    @FormUrlEncoded
    @POST("users/cart/index/access/A20180418")
    Call<BaseListBean<DetailsCartBean.DataBeanX>> detailsCart(@FieldMap Map<String, String> params);

    //购物车：加入购物车
    /**
     * 加入购物车
     */
    @FormUrlEncoded
    @POST("users/cart/add/access/A20180418")
    Call<BaseListBean> postSpinXQSkuJoinCart(@FieldMap Map<String, String> params);

    /**
     * 获取商品详情
     */
    @FormUrlEncoded
    @POST("goods/goods/access/A20180418")
    Call<SkuTotalBean> postSpinXQSku(@FieldMap Map<String, String> params);

    //购物车：修改商品数量
    /**
     * 修改商品数量
     */
    @FormUrlEncoded
    @POST("users/cart/update_num/access/A20180418")
    Call<BaseBean> ModifiesNumCart(@FieldMap Map<String, Object> params);

    //购物车：选择商品
    /**
     * 选择商品
     */
    @FormUrlEncoded
    @POST("users/cart/state/access/A20180418")
    Call<BaseBean> checkCart(@FieldMap Map<String, Object> params);

    //购物车：删除购物车的商品
    /**
     * 删除购物车的商品
     */
    @FormUrlEncoded
    @POST("users/cart/delete/access/A20180418")
    Call<BaseListBean> deleteCart(@FieldMap Map<String, Object> params);

    //购物车：生成订单
    /**
     * 生成订单
     */
    @FormUrlEncoded
    @POST("orders/orders/add/access/A20180418")
    Call<BaseBean<NewOrderBean>> generatingOrderCart(@FieldMap Map<String, Object> params);



    //微信登陆：获取授权
    /**
     * 获取授权
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Call<WeiXinLongBean> getWeiXinauthorization(@Query("appid")String appid, @Query("secret")String secret, @Query("code")String code, @Query("grant_type")String grant_type);

    //微信登陆：获取个人信息
    /**
     * 获取个人信息
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<WeiXinPersonalInfoBean> getWeiXinInfo(@Query("access_token")String access_token, @Query("openid")String openid);


    //登录界面：自动注册
    /**
     * 获取自动注册验证码
     */
    @FormUrlEncoded
    @POST("loginauto/code/access/A20180418")
    Call<BaseListBean> loginYZM(@FieldMap Map<String, Object> params);
    //登录界面：自动注册保存
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("loginauto/save/access/A20180418")
    Call<BaseBean<LoginBean>> login(@FieldMap Map<String, Object> params);
    //登录界面：找回密码
    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("reg/savepssword/access/A20180418")
    Call<BaseBean> postFindPass(@FieldMap Map<String, Object> params);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("reg/savepssword/access/A20180418")
    Call<BaseBean> changepassword(@FieldMap Map<String, Object> params);

    //邀请注册：绑定
    /**
     * 邀请注册绑定
     */
    @FormUrlEncoded
    @POST("reg/invitationcode/access/A20180418")
    Call<BaseBean<InviteBean>> postInviteCode(@FieldMap Map<String, Object> params);


    //订单：提交订单数据
    /**
     * 获取确定订单基础数据
     */
    @FormUrlEncoded
    @POST("orders/orders/index/access/A20180418")
    Call<BaseBean<MakesureOrderBean>> makesureOrderCart(@FieldMap Map<String, String> params);

    //订单：订单列表
    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @POST("orders/orders/show/access/A20180418")
    Call<BaseBean<OrderAllBean>> postMyOrder(@FieldMap Map<String, Object> params);

    //付款成功界面：点击分享图片
    /**
     * 分享图片
     */
    @GET
    Call<ResponseBody> postSharePic(@Url String url);


    /**
     * 咨询界面
     */
    @FormUrlEncoded
    @POST("orders/after/contact/access/A20180418")
    Call<BaseListBean> postContact(@FieldMap Map<String, Object> params);

    //首页：轮播广告
    /**
     * 轮播广告
     */
    @FormUrlEncoded
    @POST("advertisement/home/access/A20180418")
    Call<BaseListBean<AdverBean>> postBannerAdver(@FieldMap Map<String, Object> params);

    //首页：吸顶广告
    /**
     * 吸顶广告
     */
    @FormUrlEncoded
    @POST("advertisement/index/access/A20180418")
    Call<BaseListBean<AdverBean>> postStickyAndOutAdver(@FieldMap Map<String, Object> params);

    //首页：宽幅广告
    /**
     * 宽幅广告
     */
    @FormUrlEncoded
    @POST("advertisement/home_wide/access/A20180418")
    Call<BaseListBean<AdverBean>> postFourAdver(@FieldMap Map<String, Object> params);

    /**
     * 用户绑定
     */
    @FormUrlEncoded
    @POST("loginauto/userbinding/access/A20180418")
    Call<BaseBean> userBinding(@FieldMap Map<String, Object> params);

    /**
     * 我的商城菜单
     */
    @FormUrlEncoded
    @POST("usersshop/user/index/access/A20180418")
    Call<BaseBean<MyshopDataBean>> myshopData(@FieldMap Map<String, Object> params);

    //我的界面：获取个人信息页面
    /**
     * 获取个人信息
     */
    @FormUrlEncoded
    @POST("users/user/index/access/A20180418")
    Call<BaseBean<MyBean>> postMyData(@FieldMap Map<String, Object> params);

    //我的界面：修改昵称
    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("users/user/update/access/A20180418")
    Call<BaseListBean> postUpdateNickname(@FieldMap Map<String, Object> params);

    //我的界面：上传头像
    /**
     * 上传头像
     */
    @Multipart
    @POST("users/user/upimages/access/A20180418")
    Call<BaseBean<HeadBean>>  postHeadImage(@Part("userid")RequestBody userid, @Part("token") RequestBody token, @Part MultipartBody.Part filename);

    /**
     * Same multipart shape as postHeadImage: userid and token travel as named RequestBody parts,
     * while the file goes as a MultipartBody.Part that carries its own form field name and
     * filename, so the caller must build it with MultipartBody.Part.createFormData or an
     * equivalent. Only the path and the QrCodeBean result type differ.
     */
    @Multipart
    @POST("users/user/upimages_shop/access/A20180418")
    Call<BaseBean<QrCodeBean>>  uploadQrcode(@Part("userid")RequestBody userid, @Part("token") RequestBody token, @Part MultipartBody.Part filename);

    /**
     * 获取二维码
     */
    @FormUrlEncoded
    @POST("usersinfo/images_shop/access/A20180418")
    Call<BaseBean<toObtainQrcodeBean>> toObtainQrcode(@FieldMap Map<String, Object> params);

    ////我的界面：绑定支付宝——>新增支付宝
    /**
     * 新增支付宝绑定
     */
    @FormUrlEncoded
    @POST("users/price/addalipay/access/A20180418")
    Call<BaseBean> postAddAliPay(@FieldMap Map<String, Object> params);

    ////我的界面：我的奖励——>新增奖金获取列表
    /**
     * 新增奖金获取列表
     */
    @FormUrlEncoded
    @POST("users/price/index/access/A20180418")
    Call<BaseBean<AwardAllBean>> postAwardDetail(@FieldMap Map<String, Object> params);

    ////我的界面：我的奖励——>支付宝已提交
    /**
     * 获取支付宝绑定信息
     */
    @FormUrlEncoded
    @POST("users/price/priceinfo/access/A20180418")
    Call<BaseBean<AwardAliBean>> postPriceInfo(@FieldMap Map<String, Object> params);

    ////我的界面：我的奖励——>提现
    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("users/price/addprice/access/A20180418")
    Call<BaseBean> postAddPrice(@FieldMap Map<String, Object> params);


    ////我的界面：收藏
    /**
     * 收藏列表
     */
    @FormUrlEncoded
    @POST("users/collection/goods_collection/access/A20180418")
    Call<BaseListBean<CollectBean>> postCollect(@FieldMap Map<String, Object> params);

    ////我的界面：浏览记录
    /**
     * 浏览列表
     */
    @FormUrlEncoded
    @POST("users/collection/goods_record/access/A20180418")
    Call<BaseListBean<HistoryBean>> postHistory(@FieldMap Map<String, Object> params);

    ////我的界面：收货数据
    /**
     * 全部地址
     */
    @FormUrlEncoded
    @POST("users/area/index/access/A20180418")
    Call<BaseListBean<ReceiverAddressBean>> postAddressList(@FieldMap Map<String, Object> params);

    ////我的界面：收货数据==>默认地址
    /**
     * 默认地址
     */
    @FormUrlEncoded
    @POST("users/area/state/access/A20180418")
    Call<BaseListBean> postDefaultAddress(@FieldMap Map<String, Object> params);

    ////我的界面：收货数据==>添加保存地址
    /**
     * 添加收货地址
     */
    @FormUrlEncoded
    @POST("users/area/add/access/A20180418")
    Call<BaseBean> postAddAddress(@FieldMap Map<String, Object> params);

    ////我的界面：收货数据==》获取城市
    /**
     * 获取省下面的市
     */

    @FormUrlEncoded
    @POST("users/area/get_city/access/A20180418")
    Call<BaseListBean<CityBean>> postCity(@FieldMap Map<String, Object> params);

    ////我的界面：收货数据==》编辑回显
    /**
     * 获取收货地址
     */
    @FormUrlEncoded
    @POST("users/area/get_area/access/A20180418")
    Call<BaseListBean<AreaBean>> postArea(@FieldMap Map<String, Object> params);

    ////我的界面：收货数据==》获取省份
    /**
     * 获取省份
     */
    @FormUrlEncoded
    @POST("users/area/get_province/access/A20180418")
    Call<BaseListBean<ProvinceBean>> postProvince(@FieldMap Map<String, Object> params);

    ////我的界面：收货数据==》删除
    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("users/area/delete/access/A20180418")
    Call<BaseListBean> postDeleteAddress(@FieldMap Map<String, Object> params);

    ////我的界面：分销——>列表
    /**
     *我的界面：分销——>列表
     */
    @FormUrlEncoded
    @POST("users/user/recommend/access/A20180418")
    Call<BaseBean<InviteAllBean>> postInvite(@FieldMap Map<String, Object> params);

    ////我的商城：订单中心
    /**
     *我的商城：订单中心
     */
    @FormUrlEncoded
    @POST("usersshop/orders/show/access/A20180418")
    Call<BaseBean<ShopOrderCenterBean>> shopOrderCenter(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>取消订单
    /**
     *我的界面：我的订单——>取消订单
     */
    @FormUrlEncoded
    @POST("orders/orders/order_quxiao/access/A20180418")
    Call<BaseListBean> postCancelOrder(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>删除订单
    /**
     *我的界面：我的订单——>删除订单
     */
    @FormUrlEncoded
    @POST("orders/orders/order_delete/access/A20180418")
    Call<BaseListBean> postDelOrder(@FieldMap Map<String, Object> params);
    ////我的界面：我的订单——>去支付
    /*
    *我的界面：我的订单——>去支付
    */
    @FormUrlEncoded
    @POST("orders/pay/index/access/A20180418")
    Call<BaseBean<AlipayBean>> postAlipay(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>确认收货
    /**
     *我的界面：我的订单——>确认收货
     */
    @FormUrlEncoded
    @POST("orders/orders/order_shouhuo/access/A20180418")
    Call<BaseListBean> postSureOrder(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>提醒发货
    /**
     *我的界面：我的订单——>提醒发货
     */
    @FormUrlEncoded
    @POST("orders/orders/remind/access/A20180418")
    Call<BaseListBean> postRemindDelivery(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>评价
    /**
     * 我的界面：我的订单——>评价
     */
    @FormUrlEncoded
    @POST("orders/reviews/goods_reviews/access/A20180418")
    Call<BaseListBean> postEvaluate(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>传图片
  /**
     * 我的界面：我的订单——>图片
   */

  @Multipart
  @POST("orders/reviews/save_image/access/A20180418")
  Call<BaseBean<EvaluatePicBean>> postEvaluateImage(@Part("userid") RequestBody userid, @Part("token")RequestBody token, @Part MultipartBody.Part file);
    ////我的界面：我的订单——>订单详情
    /**
     * 我的界面：我的订单——>订单详情
     */
    @FormUrlEncoded
    @POST("orders/show/index/access/A20180418")
    Call<BaseBean<OrderDetailBean>> postOrderDetail(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>分单
    /**
     * 我的界面：我的订单——>分单
     */
    @FormUrlEncoded
    @POST("orders/orders/show_cd/access/A20180418")
    Call<BaseListBean<SplitOrderBean>> postSplitOrder(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>分单确认收货
    /**
     * 我的界面：我的订单——>分单确认收货
     */
    @FormUrlEncoded
    @POST("orders/orders/order_goods_shouhuo/access/A20180418")
    Call<BaseListBean> postSplitSureReceive(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>进行售后
    /**
     * 我的界面：我的订单——>售后申请
     */
    @FormUrlEncoded
    @POST("orders/after/goods_after/access/A20180418")
    Call<BaseListBean> postApplyBack(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>售后查看
    /**
     * 我的界面：我的订单——>售后查看
     */

    @FormUrlEncoded
    @POST("orders/after/show_orders/access/A20180418")
    Call<BaseListBean<AfterSaleBean>> postAfterSale(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>撤回售后
    /**
     * 撤回售后
     */
    @FormUrlEncoded
    @POST("orders/after/revoke/access/A20180418")
    Call<BaseListBean> postRevoke(@FieldMap Map<String, Object> params);

    ////我的界面：我的订单——>投诉
    /**
     * 投诉
     */
    @FormUrlEncoded
    @POST("orders/after/prosecution/access/A20180418")
    Call<BaseListBean> postProsecution(@FieldMap Map<String, Object> params);

    ////我的界面：我的积分(积分详情)
    /**
     * 积分详情
     */
    @FormUrlEncoded
    @POST("users/Integral/index/access/A20180418")
    Call<BaseBean<MyPointsBean>> postMyPoints(@FieldMap Map<String, String> params);
    ////我的界面：我的积分(积分详情)==>领取今日积分
    /**
     * 领取今日积分
     */
    @FormUrlEncoded
    @POST("users/Integral/sign/access/A20180418")
    Call<BaseBean<DailyCheckBean>> postDailyCheck(@FieldMap Map<String, String> params);

    ////我的界面：我的积分(积分详情)==>签到记录
    /**
     *签到记录
     */
    @FormUrlEncoded
    @POST("users/integral/sign_list/access/A20180418")
    Call<BaseBean<SigninListBean>> postSigninList(@FieldMap Map<String, String> params);

    ////我的界面：我的优惠券
    /**
     * 获取优惠券
     */
    @FormUrlEncoded
    @POST("users/Coupon/index/access/A20180418")
    Call<BaseListBean<CouponBean>> postCoupon(@FieldMap Map<String, Object> params);
    ////我的界面：反馈意见
    /**
     * 提交意见
     */
    @FormUrlEncoded
    @POST("users/user/opinion/access/A20180418")
    Call<BaseListBean> postFeedBack(@FieldMap Map<String, Object> params);

    ////首页：消息
    /**
     * 获取消息
     */
    @FormUrlEncoded
    @POST("mar/push/lists/access/A20180418")
    Call<BaseListBean<MessageBean>> postMessage(@FieldMap Map<String, Object> params);
    ////首页：消息点击进去
    /**
     * 获取消息详情
     */

    @FormUrlEncoded
    @POST("mar/push/index/access/A20180418")
    Call<BaseListBean<MessageDetailBean>> postMessageDetail(@FieldMap Map<String, Object> params);

    ////发现
    /**
     * 发现界面
     */
    @FormUrlEncoded
    @POST("Mar/find/index/access/A20180418")
    Call<BaseBean<FindBeanDate>> postFind(@FieldMap Map<String, String> params);

    // 商城-----热搜词
    @GET("Goods/keywords/access/A20180418")
    Call<BaseListBean<HotSearchBean>> postHotSearch();

    // 发现-----分享后成功回调
    @FormUrlEncoded
    @POST("Mar/find/share/access/A20180418")
    Call<BaseBean> findShareSuccessData(@FieldMap Map<String, Object> params);

    /**
     * 促销活动
     */
    @FormUrlEncoded
    @POST("marketing/lists/access/A20180418")
    Call<BaseBean<PromotionStateBean>> postPromotionSale(@FieldMap Map<String, Object> params);

    /**
     * 获取当前时间
     */
    @GET("marketing/index/access/A20180418")
    Call<BaseBean<PromotionSaleStateBean>> postPromotionSaleTime();
    //点击星级获取评论

    /**
     * 商品评论
     */

    @FormUrlEncoded
    @POST("goods/goods_reviews/access/A20180418")
    Call<BaseBean<GoodsCommentsBeanM>> postGoodsComments(@FieldMap Map<String, String> params);


    //我的-----更新版本
    /**
     *  版本更新
     */
    @FormUrlEncoded
    @POST("upgrade/index/access/A20180418")
    Call<BaseBean<UpdateData>> postUpdate(@FieldMap Map<String, Object> params);

    //更多-----关于我们
    /**
     * 关于我们
     */
    String aboutUs =
            "http://shop-backend.example/api.php/h5/index/access/at20180418/newsid/19";

    // 更多-----冒险积分规则
    /**
     * 冒险积分规则
     */
    String pointRule =
            "http://shop-backend.example/api.php/h5/index/access/at20180418/newsid/17";

    //欢迎页面-----注册协议
    /**
     * 协议
     */
    String registerProtocol =
            "http://shop-backend.example/api.php/h5/index/access/at20180418/newsid/18";
    // App分享图片
    String SHARE_POSTERS =
            "http://shop-backend.example/api.php/mar/Goodsposter/goodsimages/access/A20180418?";
    /**
     * Unlike the other constants this is a format template: String.format fills its three %s slots
     * in order with the values after order, userid and token, so String.format(look_logistics,
     * "12", "5", "abc") ends in /show/order/12/access/I20180418/userid/5/token/abc.html. Values
     * are inserted as given, with no URL encoding.
     */
    String look_logistics = "http://shop-backend.example/api.php//orders/logistics/show/order/%s/access/I20180418/userid/%s/token/%s.html";

}
