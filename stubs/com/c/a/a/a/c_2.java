/*
 * Stand-in for the billing helper library (a billing service, not served here). It bills nothing:
 * every purchase answers unpaid through the listener.
 */
package com.c.a.a.a;

import android.app.Activity;
import android.content.Intent;

public class c_2 {

    /** Hears how a purchase ended. */
    public interface b_2 {
        void a(String productId, boolean paid);
    }

    /** The request code of this helper's own purchase requests. */
    public static final int REQUEST_CODE = 10001;

    private final b_2 listener;
    private boolean ready = true;

    public c_2(Activity activity, String key, b_2 listener) {
        this.listener = listener;
    }

    /** Consumes the result of its own purchase request only. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE;
    }

    /** Releases the helper. */
    public void c() {
        ready = false;
    }

    public boolean d() {
        return ready;
    }

    /** Purchases the product: answers unpaid. */
    public void a(Activity activity, String productId) {
        listener.a(productId, false);
    }
}
