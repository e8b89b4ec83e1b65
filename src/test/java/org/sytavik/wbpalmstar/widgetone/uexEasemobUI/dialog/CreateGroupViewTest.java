/*
 * Checks under Robolectric the view that CreateGroupView.init builds for each type code, and that
 * an EaseCustomDialog stays open on a back-key press while a plain Dialog closes. setUp builds a
 * started activity and hands it to EUExUtil before any test runs, because every resource id the
 * tests look up comes from EUExUtil.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/** The group-creation dialog's contents and the dialog that keeps the back key. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupViewTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Must run before any EUExUtil.getResIdID call below, since resource names are resolved
		// through the context given here.
		EUExUtil.init(activity);
	}

	@Test
	public void initFillsEachType() {
		View view = CreateGroupView.init(0, "10009", activity);
		// Type 0 puts the given number into the failure text; type 1 takes null and gives the
		// no-contact text.
		assertEquals("创建群组失败，通讯号 10009 不存在", text(view));
		assertEquals("创建群组失败，没有通讯人信息", text(CreateGroupView.init(1, null, activity)));
		// Type 2 is the waiting view: its image is expected to carry an endless rotation lasting
		// 3000 ms.
		ImageView image = (ImageView) CreateGroupView.init(2, null, activity)
				.findViewById(EUExUtil.getResIdID("plugin_imageId"));
		Animation spin = image.getAnimation();
		assertEquals(3000, spin.getDuration());
		assertEquals(Animation.INFINITE, spin.getRepeatCount());
		// 3 is past the types built above and is still expected to map to 0.
		assertEquals(0, CreateGroupView.getContentViewType(3));
	}

	@Test
	public void customDialogKeepsTheBackKey() {
		Dialog dialog = new EaseCustomDialog(activity);
		Dialog plain = new Dialog(activity);
		// Both dialogs get the same content and the same key presses, so only the dialog class
		// differs between them.
		for (Dialog d : new Dialog[] { dialog, plain }) {
			d.setContentView(CreateGroupView.init(2, null, activity));
			d.show();
			// Runs the main looper's pending work so that show() has finished before the key
			// events arrive.
			shadowOf(Looper.getMainLooper()).idle();
			// Both DOWN and UP are sent because an Android Dialog starts tracking the back key on
			// DOWN and acts on it only on the tracked UP.
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(dialog.isShowing());
		assertFalse(plain.isShowing());
	}

	private static String text(View view) {
		return ((TextView) view.findViewById(EUExUtil.getResIdID("plugin_textViewId2"))).getText().toString();
	}
}
