package stubserver;

import com.google.gson.JsonObject;

/** Test helper: the payment provider's confirmation that an order was paid, which only tests give; applies the purchase. */
public final class PaymentProvider {
    private PaymentProvider() {
    }

    public static void confirm(StubServer server, String orderSn) {
        synchronized (server.store) {
            JsonObject order = server.store.rows("orders", o -> Store.s(o, "order_sn").equals(orderSn)).stream().findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no order " + orderSn));
            Api.pay(server.store, order);
        }
    }
}
