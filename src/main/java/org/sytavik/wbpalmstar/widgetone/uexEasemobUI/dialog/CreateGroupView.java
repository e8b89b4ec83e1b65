/*
 * Builds the content view for the group-creation dialogs. init inflates the layout that
 * getContentViewType picks for one of three type codes, then either fills in the failure text or
 * starts a spinning image for the in-progress type. startAnim runs an endless, constant-speed
 * rotation and restarts it from its own end listener. All methods are static and keep no state.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

public class CreateGroupView {

	/**
	 * Type codes accepted by init and getContentViewType; the two error codes share one layout and
	 * differ only in the text put into it.
	 */
	private static final int DIALOG_ERROR_TYPE = 0;// 创建群组失败,失败通讯号不存在
	private static final int DIALOG_ERROR_NULL_TYPE = 1;// 创建群组失败无通讯人信息
	private static final int DIALOG_CREATE_TYPE = 2;// 创建群组时progress

	/**
	 * For a code other than 0, 1 or 2, getContentViewType returns 0 as the layout id, and none of
	 * the branches below runs.
	 */
	public static View init(int type, String userName, Context context) {
		View view = LayoutInflater.from(context).inflate(getContentViewType(type),
				null, false);
		if (type == DIALOG_ERROR_TYPE) {
			TextView tv = (TextView) view.findViewById(EUExUtil
					.getResIdID("plugin_textViewId2"));
			String str = context.getResources().getString(
					EUExUtil.getResStringID("plugin_creategroup_fail_frist"));
			String str2 = context.getResources().getString(
					EUExUtil.getResStringID("plugin_creategroup_fail_last"));
			// Example: with userName "u1" the text is the first failure string, a space, "u1", a
			// space, then the last failure string.
			tv.setText(str + " " + userName + " " + str2);
		} else if (type == DIALOG_ERROR_NULL_TYPE) {
			TextView tv = (TextView) view.findViewById(EUExUtil
					.getResIdID("plugin_textViewId2"));
			String str = context.getResources().getString(
					EUExUtil.getResStringID("plugin_create_noreinfo"));
			tv.setText(str);
		} else if (type == DIALOG_CREATE_TYPE) {
			ImageView imageView = (ImageView) view.findViewById(EUExUtil
					.getResIdID("plugin_imageId"));
			startAnim(imageView);
		}
		return view;
	}

	public static int getContentViewType(int type) {
		// 0 is kept as the result for any unrecognised type.
		int viewtype = 0;
		switch (type) {
		case DIALOG_ERROR_TYPE:
			viewtype = EUExUtil
					.getResLayoutID("plugin_gartalix_uexeasemobui_progress_item");
			break;
		case DIALOG_ERROR_NULL_TYPE:
			viewtype = EUExUtil
					.getResLayoutID("plugin_gartalix_uexeasemobui_progress_item");
			break;
		case DIALOG_CREATE_TYPE:
			viewtype = EUExUtil
					.getResLayoutID("plugin_gartalix_uexeasemobui_creategroup_progress");
			break;
		default:
			break;
		}
		return viewtype;
	}

	public static void startAnim(final ImageView imageView) {
		// One full turn from 0 to 360 degrees, pivoting on the view's centre (0.5 of its own width
		// and height).
		final RotateAnimation rotate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 3000 ms per turn, repeated indefinitely; the linear interpolator keeps the speed
		// constant.
		rotate.setDuration(3000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setFillAfter(true);
		rotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// If the rotation ends, the same animation is started again on the same view.
				imageView.startAnimation(rotate);
			}
		});
		imageView.startAnimation(rotate);
	}

}
