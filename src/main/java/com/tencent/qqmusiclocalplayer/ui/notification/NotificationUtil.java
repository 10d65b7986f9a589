/*
 * Finds the text colours the system uses for a notification's title and content, so custom
 * RemoteViews can be set to match them. extractNotificationTextColors builds a placeholder
 * notification, inflates its content view, and uses rSearchTextColors to look for the TextViews
 * that show the placeholder strings. The colours and a state for each are cached in static fields.
 * setDefaultTitleColor and setDefaultContentColor apply a cached colour only when its state is 1,
 * and otherwise log. On API 17 and below, device models that start with an entry in
 * COLOR_FILTER_MODELS skip extraction.
 */
package com.tencent.qqmusiclocalplayer.ui.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tencent.encoding.LogUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 通知栏相关的工具类
 */
public class NotificationUtil {


	/** 这些机型上不提取通知栏文字颜色 */
	public final static String COLOR_FILTER_MODELS[] = {
			"Lenovo A",
			"Lenovo P",
			"HUAWEI Y511",
			"HUAWEI G520",
			"ZTE",
			"Coolpad",
			"vivo",
			"DOOV",
			"MEEG",
			"BOWAY",
			"Y511",
			"SOP",
			"M3",
			"EBEST",
			"LA-M1-1",
			"K-Touch",
			"HMI",
			"Changhong",
			"AOLE",
			"HOSIN",
			"IUSAI",
			"T01",
			"Bird"
	};



	/**
	 * 0 为未提取，1 为已提取，-1 为提取失败
	 */
	private static int sNotificationTitleColor = 0;
	/**
	 * Uses the same 0/1/-1 states as sNotificationTitleColor, but for the content text.
	 */
	private static int sNotificationContentColor = 0;
	//保存缓存
	private static int title_color = 0;
	/**
	 * title_color and content_color hold meaningful values only while the matching state is 1.
	 */
	private static int content_color = 0;

	/**
	 * 把title恢复到原生色
	 */
	public static void setDefaultTitleColor(RemoteViews rviews, int tid) {
		// A state of -1, meaning the text was not found, also lands in the error branch.
		if (sNotificationTitleColor > 0) {
			rviews.setTextColor(tid, title_color);
		}else {
			LogUtil.error("NotificationUtil", "[setToDefaultTitleColor] title color invalid:"+sNotificationTitleColor+","+sNotificationContentColor);
		}
	}

	/**
	 * 把content恢复到原生色
	 */
	public static void setDefaultContentColor(RemoteViews rviews, int tid) {
		if (sNotificationContentColor > 0) {
			rviews.setTextColor(tid, content_color);
		}else {
			LogUtil.error("NotificationUtil", "[setToDefaultContentColor] content color invalid:"+sNotificationTitleColor+","+sNotificationContentColor);
		}
	}


	/** 判断当前机型是否在不提取通知栏文字颜色的列表中 */
	public static boolean isExtractColorFilterModel() {
		boolean isColorFilterModel = false;

		try {
			// The model filter applies only on API 17 or lower; on newer versions this method
			// returns false.
			if (Build.VERSION.SDK_INT <= 17) {
				String model = Build.MODEL;
				LogUtil.info("NotificationUtil", " [isInExtractColorFilterList] model " + model);

				if (!TextUtils.isEmpty(model)) {
					model = model.toLowerCase();

					for (String filterModel : COLOR_FILTER_MODELS) {
						// The match is a case-insensitive prefix test, so the entry "ZTE" matches
						// any model whose name starts with zte.
						if (model.startsWith(filterModel.toLowerCase())) {
							isColorFilterModel = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.printException("NotificationUtil", e);
		}

		LogUtil.info("NotificationUtil", " [isInExtractColorFilterList] ret " + isColorFilterModel);

		return isColorFilterModel;
	}


	/**
	 * extract the default text color of notification
	 * 1. extract color at the same time
	 * 2. try only once, even failed
	 */
	public static void extractNotificationTextColors(Context context) {
		if (isExtractColorFilterModel()) {
			LogUtil.error("NotificationUtil", " [extractNotificationTextColors] isInExtractColorFilterList return !!!");

			return;
		}

		// Extraction runs only on the thread whose id is 1; on any other thread it just logs.
		if (Thread.currentThread().getId() != 1) {
			LogUtil.error("NotificationUtil", "[extractNotificationTextColors] call thread:" + Thread.currentThread().getId());
		} else if (sNotificationTitleColor != 0 && sNotificationContentColor != 0) {
			LogUtil.info("NotificationUtil", "[extractNotificationTextColors] already ready:" + sNotificationTitleColor + "," + sNotificationContentColor);
		} else {
			try {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				// These placeholder strings are what rSearchTextColors matches to tell the title
				// view apart from the content view.
				builder.setContentTitle("NOTIFICATION.TITLE");
				builder.setContentText("NOTIFICATION.CONTENT");
				builder.setSmallIcon(R.drawable.icon_notification);
				Notification noti = builder.build();

				LinearLayout tlayout = new LinearLayout(context);
				// Any exception from here on skips the state update below, leaving both states as
				// they were, so a later call tries again.
				// From Android 7 the built notification holds no content view; the platform makes it.
				RemoteViews content = noti.contentView != null ? noti.contentView
						: Notification.Builder.recoverBuilder(context, noti).createContentView();
				// apply inflates the remote layout into a real view tree, using tlayout as the
				// parent.
				ViewGroup view = (ViewGroup) content.apply(context, tlayout);

				rSearchTextColors(view, 0);

				// After the search, a state still at 0 means that text was not found and becomes
				// -1; a found text keeps its state of 1.
				sNotificationTitleColor = sNotificationTitleColor == 0 ? -1 : 1;
				sNotificationContentColor = sNotificationContentColor == 0 ? -1 : 1;
				LogUtil.info("NotificationUtil", "notification[title=" + title_color + ",content=" + content_color + "]");
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.error("NotificationUtil", "extractNotificationTextColors error: " + e.toString());
			}
		}
	}

	private static void rSearchTextColors(ViewGroup parent, int depth) {
		LogUtil.debug("NotificationUtil", "rSearchTextColors depth: " + depth);
		// Recursion stops at depth 10, and deeper views are not searched.
		if (depth < 10) {
			for (int i = 0; i < parent.getChildCount(); i++) {
				// Scanning stops at every level as soon as both colours have been found.
				if (sNotificationTitleColor == 1 && sNotificationContentColor == 1) {
					LogUtil.info("NotificationUtil", "colors is ready");
					return;
				}

				View child = parent.getChildAt(i);
				if (child instanceof TextView) {
					TextView textView = (TextView)child;
					String text = textView.getText().toString();
					if (("NOTIFICATION.TITLE").equals(text)) {
						// getDefaultColor returns the colour of the default state in the view's
						// ColorStateList.
						title_color = textView.getTextColors().getDefaultColor();
						sNotificationTitleColor = 1;
					} else if (("NOTIFICATION.CONTENT").equals(text)) {
						content_color = textView.getTextColors().getDefaultColor();
						sNotificationContentColor = 1;
					}
				} else if (child instanceof ViewGroup) {
					rSearchTextColors((ViewGroup) child, depth + 1);
				}
			}
		} else
			LogUtil.error("NotificationUtil", "reach max depth");
	}

}
