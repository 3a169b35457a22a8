package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Area "wallet" of the replacement server, a stand-in of a pay service: each user's balance starts
 * at 0 and nothing here can pay in, so it stays 0. Binding WeChat is refused (no WeChat service can
 * confirm the code here), so a wallet is never bound; the fee quote and the withdrawal check the
 * amount against the balance and refuse: unpaid.
 */
final class WalletHandler {

    /** The pay channel WeChat in AccountInfo's bindstatus. */
    private static final int WEIXIN = 1;

    private final StubServer server;
    private final Map<Long, Double> balances = new HashMap<>();
    private final Map<Long, Boolean> bound = new HashMap<>();

    WalletHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/account/kinspay/wallet", true, this::wallet);
        server.route("/account/kinspay/bind", true, this::bind);
        server.route("/account/kinspay/match_deduct", true, call -> drawOf(call, false));
        server.route("/account/kinspay/draw", true, call -> drawOf(call, true));
    }

    /** AccountInfo {money, transactionsUrl, bindstatus, accountstatus}. */
    private Object wallet(Call call) {
        List<Object> bind = new ArrayList<>();
        bind.add(Json.map("channel", WEIXIN, "status", bound.getOrDefault(call.uid, false)));
        return Json.map("money", balance(call.uid), "transactionsUrl", server.base + "/web/transactions.html",
                "bindstatus", bind, "accountstatus", 0);
    }

    private Object bind(Call call) throws ApiError {
        if (call.str("code").isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "授权码不能为空");
        }
        throw new ApiError(ApiError.FORBIDDEN, "微信绑定失败：无法验证微信授权");
    }

    /** A withdrawal (or its fee quote) of money: needs an amount, a bound wallet and the balance. */
    private Object drawOf(Call call, boolean draw) throws ApiError {
        double money = call.decimal("money");
        if (money <= 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "请输入提现金额");
        }
        if (draw && !bound.getOrDefault(call.uid, false)) {
            throw new ApiError(ApiError.FORBIDDEN, "请先绑定微信");
        }
        if (money > balance(call.uid)) {
            throw new ApiError(ApiError.FORBIDDEN, "余额不足");
        }
        throw new ApiError(ApiError.FORBIDDEN, "提现失败：未支付");
    }

    private double balance(long uid) {
        return balances.getOrDefault(uid, 0d);
    }
}
