/*
 * Reads app resources and manifest meta-data. getAppResource turns a ResType into its resource
 * type name and asks CocosApplication for the id, while getAppMetaStringRes reads the
 * application's meta-data bundle from PackageManager.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.app.CocosApplication;

public class ResourceUtils
{
	public enum ResType
	{
		RT_STRING("string");

		private final String type;

		ResType(String type)
		{
			this.type = type;
		}
	}

	/**
	 * The id of the app's resource name of the given type, or 0 when there is none.
	 */
	public static int getAppResource(ResType type, String name)
	{
		return CocosApplication.getResourceId(name, type.type);
	}

	/**
	 * The application's manifest meta-data for key, as a string, or null when it is absent.
	 */
	public static String getAppMetaStringRes(Context ctx, String key)
	{
		try {
			Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// ApplicationInfo.metaData is null when the manifest has no meta-data, so get is
			// guarded.
			Object value = meta == null ? null : meta.get(key);
			// toString returns values that are not strings as text, e.g. integer meta-data 5 gives
			// "5".
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
