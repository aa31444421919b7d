/*
 * Checks the membership gate with Constants.value forced to 1. showUpdate() shows the vip_des
 * prompt, and its positive button starts ProVersionActivity. Tapping purchase there leaves the
 * user a non-member. A purchase fed straight into the screen's purchasesUpdatedListener then sets
 * the stored membership. setUp and tearDown bracket each test, clearing membership and saving,
 * then restoring, the static Constants.value.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Google Play variant's membership gate: a free user meets showUpdate(), is sent to
 * ProVersionActivity and cannot buy there (no Play service runs under Robolectric); a paid purchase,
 * answered by this test in Play's place, writes the membership that the screen then reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ProMembershipGateTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferencesUtil sp;
    private int variant;

    @Before
    public void setUp() {
        sp = SharedPreferencesUtil.getInstance(context);
        sp.setMember(false);
        // Constants.value is static and shared by every test in the JVM, so its prior value is
        // kept for tearDown.
        variant = Constants.value;
        Constants.value = 1; // the Google Play build
    }

    @After
    public void tearDown() {
        // Clearing membership again keeps the purchase made here from reaching later tests through
        // the stored preferences.
        sp.setMember(false);
        Constants.value = variant;
    }

    private static String text(android.app.Activity activity, int id) {
        // A view of another type under the id would throw ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void freeUserCannotBuyAndAPaidPurchaseOpensTheGate() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.showUpdate();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The shadow exposes the dialog's message, which AlertDialog itself has no getter for.
        assertEquals(context.getString(R.string.vip_des), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ProVersionActivity.class.getName(), next.getComponent().getClassName());

        // The intent the button started is reused to build the screen, as the system would launch
        // it.
        ProVersionActivity screen = Robolectric.buildActivity(ProVersionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.pro_version), text(screen, R.id.pro_version));

        // Buying: the library finds no Play service, so nothing is bought.
        screen.findViewById(R.id.ll_purchase_pro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isReady() is false because the billing client never connected, so the tap leaves
        // membership and the buy label unchanged.
        assertFalse(screen.billingClient.isReady());
        assertFalse(sp.isMember());
        assertEquals(context.getString(R.string.buy), text(screen, R.id.tv_pro_price));

        // A paid purchase of moodbar_vip, answered here in Play's place.
        Purchase paid = new Purchase("{\"orderId\":\"GPA.test\",\"packageName\":\"com.dalbelia.moodbar\","
                + "\"productId\":\"moodbar_vip\",\"purchaseTime\":0,\"purchaseState\":0,"
                + "\"purchaseToken\":\"test-token\"}", "test-signature");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // The listener is called directly on the test thread with an OK result and one moodbar_vip
        // purchase. The assertions right after show that it stores membership, shows the success
        // toast and relabels the price before returning.
        screen.purchasesUpdatedListener.onPurchasesUpdated(ok, Collections.singletonList(paid));
        assertTrue(sp.isMember());
        assertEquals(context.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.you_are_vip), text(screen, R.id.tv_pro_price));

        // A fresh screen, built without an intent, reads membership from preferences and shows
        // you_are_vip in the pro_version field.
        ProVersionActivity again = Robolectric.buildActivity(ProVersionActivity.class).setup().get();
        assertEquals(context.getString(R.string.you_are_vip), text(again, R.id.pro_version));
    }
}
