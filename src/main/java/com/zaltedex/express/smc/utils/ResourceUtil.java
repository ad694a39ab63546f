package com.zaltedex.express.smc.utils;

import android.content.Context;

/**
 * 按名称查找资源id，SDK不依赖宿主应用的R类
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	/**
	 * getIdentifier returns 0 when the app package has no resource of that name and type.
	 */
	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
