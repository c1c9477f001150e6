/*
 * Opens the red-packet rain screen with a given number of seconds left and taps its button,
 * checking what the tenth tap within a round brings. The outcomes are a cash win shown in the
 * wallet, a coupon shown in My coupons, a too-slow toast, or nothing outside a round. rainStarted
 * is called before the main page or help tab opens, and those screens then start the rain
 * themselves. Each rain screen built by rain() is recorded so that the @After method can destroy
 * it.
 */
package com.org.dexterlabs.helpmarry.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.Our.MyCouponsActivity;
import com.org.dexterlabs.helpmarry.activity.SystemRedpacketActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.MyWalletActivity;
import com.org.dexterlabs.helpmarry.fragment.myhelp.HelpFragment;
import com.org.dexterlabs.helpmarry.widget.RedPackagefinishDialog;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The red-packet rain; every 10th tap within a round draws. */
public class RainTest extends WalletTestBase {

	/**
	 * Every controller built by rain() is added here, so leaveTheRain can take each one through
	 * pause, stop and destroy in lifecycle order.
	 */
	final List<ActivityController<SystemRedpacketActivity>> rains = new ArrayList<ActivityController<SystemRedpacketActivity>>();

	/** The rain's timers run on threads of their own until the screen is destroyed. */
	@After
	public void leaveTheRain() {
		for (ActivityController<SystemRedpacketActivity> rain : rains) {
			rain.pause().stop().destroy();
		}
	}

	/** The rain with this many seconds left, after its first tick of the countdown. */
	SystemRedpacketActivity rain(int sumSecond) throws InterruptedException {
		// The countdown length travels as the sumSecond extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemRedpacketActivity.class);
		intent.putExtra("sumSecond", sumSecond);
		ActivityController<SystemRedpacketActivity> controller = Robolectric.buildActivity(SystemRedpacketActivity.class, intent).setup();
		rains.add(controller);
		SystemRedpacketActivity rain = controller.get();
		// Opened from the main page, the rain isn't its task's root.
		shadowOf(rain).setIsTaskRoot(false);
		// The countdown runs in real time, so the test sleeps past one second and then settles the
		// work that tick posted; a shorter sleep could return before the first tick.
		Thread.sleep(1300);
		settle();
		return rain;
	}

	void tapTimes(SystemRedpacketActivity rain, int times) {
		for (int i = 0; i < times; i++) {
			tap(rain, R.id.bt);
		}
	}

	@Test
	public void aWinInTheFirstRoundGoesToTheWallet() throws Exception {
		signIn("13900000401", "secret1");
		rainStarted(5);
		SystemRedpacketActivity rain = rain(225);
		// Nine taps show no popup; the tenth draws 8.88, and its check link opens the wallet with
		// that amount as the balance.
		tapTimes(rain, 9);
		assertTrue(popup() == null || !popup().isShowing());
		tapTimes(rain, 1);
		View won = popup().getContentView();
		assertEquals("8.88", text(won, R.id.tv_money));
		assertEquals("去钱包查看", text(won, R.id.tv_check));
		won.findViewById(R.id.rel_check).performClick();
		MyWalletActivity wallet = next(rain, MyWalletActivity.class);
		assertEquals("8.88", text(wallet.getWindow().getDecorView(), R.id.tv_balance));

		// The reset makes sure the too-slow toast checked below comes from this second rain,
		// opened with 215 seconds left.
		ShadowToast.reset();
		SystemRedpacketActivity again = rain(215);
		tapTimes(again, 10);
		assertEquals("你手速太慢", toast());
	}

	@Test
	public void aCouponInTheSecondRoundGoesToMyCoupons() throws Exception {
		signIn("13900000402", "secret1");
		// With 125 seconds left after rainStarted(105), the tenth tap draws a coupon, and its link
		// opens My coupons listing it.
		rainStarted(105);
		SystemRedpacketActivity rain = rain(125);
		tapTimes(rain, 10);
		View won = popup().getContentView();
		assertEquals("限金色年华婚纱摄影可用", text(won, R.id.tv_merchant));
		won.findViewById(R.id.tv_go_to).performClick();
		MyCouponsActivity coupons = next(rain, MyCouponsActivity.class);
		assertTrue(texts(coupons.getWindow().getDecorView()).contains("¥200元优惠券"));
	}

	@Test
	public void theMainPageOpensARainThatStartedSecondsAgo() throws Exception {
		// No sign-in is done, yet the main page starts the rain; the seconds it passes must fall
		// in (215, 220].
		rainStarted(10);
		MainPageActivity main = open(MainPageActivity.class);
		Intent rain = shadowOf(main).getNextStartedActivity();
		assertEquals(SystemRedpacketActivity.class.getName(), rain.getComponent().getClassName());
		assertTrue(rain.getIntExtra("sumSecond", 0) > 215 && rain.getIntExtra("sumSecond", 0) <= 220);
	}

	@Test
	public void theEndDialogShowsWhenTheCountdownEnds() throws Exception {
		// A countdown of zero ends at its first tick, which shows the finish dialog.
		rain(0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RedPackagefinishDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pullingTheHelpTabDownTwiceStillOpensTheRainOnce() throws Exception {
		// Two refreshes, then five seconds of main-looper time to run any delayed work, must still
		// start exactly one rain screen; every started intent is drained and counted.
		rainStarted(-3);
		MainPageActivity main = open(MainPageActivity.class);
		HelpFragment help = (HelpFragment) main.getSupportFragmentManager().findFragmentById(R.id.help_fragment);
		help.onRefresh(SwipeRefreshLayoutDirection.TOP);
		settle();
		help.onRefresh(SwipeRefreshLayoutDirection.TOP);
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		int rainsOpened = 0;
		for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
			if (started.getComponent().getClassName().equals(SystemRedpacketActivity.class.getName())) {
				rainsOpened++;
			}
		}
		assertEquals(1, rainsOpened);
	}

	@Test
	public void tapsOutsideARoundDrawNothing() throws Exception {
		signIn("13900000403", "secret1");
		// The reset clears any earlier toast so the null check below holds; with 160 seconds left,
		// twenty taps bring neither a popup nor a toast.
		ShadowToast.reset();
		SystemRedpacketActivity rain = rain(160);
		tapTimes(rain, 20);
		assertTrue(popup() == null || !popup().isShowing());
		assertEquals(null, toast());
	}
}
