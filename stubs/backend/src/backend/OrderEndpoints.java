/*
 * Stand-in backend (see StubBackend): my orders and after-sale, and the pay parameters of an
 * unpaid order. Payment is a billing service that can't be had here: the parameters name the
 * order but carry no valid signature, so no payment completes and nothing marks an order paid.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

class OrderEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;

        backend.on("orders/pay/index", params -> {
            JsonObject order = store.find("orders", "orders_no", params.get("orders_no"));
            if (order == null || order.get("order_status").getAsInt() != 0
                    || (order.has("state") && order.get("state").getAsInt() != 0)) {
                return StubBackend.fail("订单不可支付");
            }
            JsonObject pay = new JsonObject();
            if ("1".equals(params.get("pay_mode"))) {
                pay.addProperty("orderstring", "app_id=stub&method=alipay.trade.app.pay&charset=utf-8"
                        + "&biz_content={\"out_trade_no\":\"" + params.get("orders_no") + "\",\"total_amount\":\""
                        + order.get("price_num").getAsString() + "\"}&sign=");
            } else {
                pay.addProperty("appid", "YOUR_WEIXIN_APP_ID");
                pay.addProperty("mch_id", "stub");
                pay.addProperty("prepay_id", "wx" + params.get("orders_no"));
                pay.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
                pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.addProperty("package_wx", "Sign=WXPay");
                pay.addProperty("sign", "");
            }
            return StubBackend.ok(pay);
        });
    }
}
