package com.lc.mingjiangstaff.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UserPF {
	private final static String DATABASE_NAME = "SIGU PROJECT SHAREPREFERENCE";
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * Must run before any other method, since both fields stay null until then.
	 */
	public void init(Context context) {
		sharedPreferences = context.getSharedPreferences(DATABASE_NAME,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	/**
	 * 功能：将集合转换成json字符串保存
	 *
	 * @param listName : key
	 * @param dataList : 集合
	 */
	public <T> void setDataList(String listName, List<T> dataList) {
		// A null or empty list writes nothing and leaves the stored value as it was.
		if (null == dataList || dataList.size() <= 0) {
			return;
		}
		Gson gson = new Gson();
		//转换成json数据，再保存
		String strJson = gson.toJson(dataList);
		// 先清除原有数据
		editor.remove(listName);
		// Only listName is replaced; lists saved under other keys stay.
		editor.putString(listName, strJson);
		// commit() writes synchronously on the calling thread.
		editor.commit();
	}


	/**
	 * 功能：清除原有数据
	 *
	 * @param listName : key
	 */
	public void cleanDataList(String listName) {

		editor.remove(listName);
		// Stores an empty string rather than removing the key; other keys stay.
		editor.putString(listName, "");
		editor.commit();

	}

	/**
	 * 功能：获取保存的json字符串，解析成集合
	 *
	 * @param listName : key
	 * @param cls : 集合元素的类型
	 * @return 集合
	 */
	public <T> List<T> getDataList(String listName, Class<T> cls) {
		List<T> dataList = new ArrayList<>();
		String json = sharedPreferences.getString(listName, null);
		// An absent key, or one emptied by cleanDataList, yields a new empty list, never null.
		if (null == json || json.equals("")) {
			return dataList;
		} else {
			Gson gson = new Gson();
			dataList = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
			return dataList;
		}
	}
}
