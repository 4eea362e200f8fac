// Stand-in for the app's REST backend: the recharge routes (packages with the balance and the first-recharge
// bonus, orders, recharge history), computed from the one Store. An order is credited only once it is paid,
// which only a test's own call (Store.markOrderPaid) does: the payment service is not stood in for here.
package com.elrira.wymaster.wylive.standin;

import com.elrira.wymaster.wylive.standin.Store.Account;
import com.elrira.wymaster.wylive.standin.StandInServer.Refusal;
import com.elrira.wymaster.wylive.standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;

import static com.elrira.wymaster.wylive.standin.StandInServer.obj;
import static com.elrira.wymaster.wylive.standin.StandInServer.ok;
import static com.elrira.wymaster.wylive.standin.StandInServer.page;

public class PayRoutes implements StandInServer.Routes {

    /** orderPay type 1: Alipay, the only payment the app offers. */
    static final String ALIPAY = "1";

    @Override
    public Object handle(String action, Req req) {
        Store s = req.store;
        switch (action) {
            case "tv/gift/rechargeList": {
                Account a = req.requireUser();
                List<Object> items = new ArrayList<>();
                for (Store.Package p : s.packages) {
                    items.add(obj("product_id", p.productId, "rmb", p.rmb, "yuer_amount", p.coins));
                }
                return ok(obj("giveFree", s.firstRechargeBonus, "isFirst", s.isFirstRecharge(a) ? 1 : 0,
                        "proportion", s.proportion, "recharge", a.coins, "rechargeList", items));
            }
            case "pay/orderPay": {
                Account a = req.requireUser();
                if (!ALIPAY.equals(req.str("type"))) {
                    throw new Refusal(1, "不支持的支付方式");
                }
                for (Store.Package p : s.packages) {
                    if (p.productId.equals(req.str("productId"))) {
                        Store.Order o = s.addOrder(a, p);
                        return ok(obj("out_trade_no", o.outTradeNo));
                    }
                }
                throw new Refusal(9, "充值套餐不存在");
            }
            case "tv/gift/rechargeHistory": {
                Account a = req.requireUser();
                List<Object> list = new ArrayList<>();
                for (Store.Order o : s.orders) {
                    if (o.paid && o.userId.equals(a.id)) {
                        list.add(0, obj("time", Store.time(o.time), "rmb", o.rmb, "yuer_amount", o.coins));
                    }
                }
                return ok(page(list, req, 12));
            }
            default:
                return null;
        }
    }
}
