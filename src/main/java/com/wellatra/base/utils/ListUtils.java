/*
 * Null-tolerant emptiness and index checks for lists and JSONArray, plus alias names that delegate
 * to them.
 */
package com.wellatra.base.utils;

import java.util.List;

import org.json.JSONArray;

public class ListUtils {

	public static <T> boolean isEmpty(List<T> LIST) {
		return LIST == null || LIST.size() == 0;
	}
	
	public static boolean isEmpty(JSONArray jsonArray) {
		return jsonArray == null || jsonArray.length() == 0;
	}

	public static <T> boolean isNull(List<T> LIST) {
		return LIST == null;
	}
	
	/**
	 * For a list of size 3, indexes 0 to 2 are valid, while 3 and -1 are not; a null or empty list
	 * accepts no index.
	 */
	public static <T> boolean isValidIndex(List<T> LIST, int index){
		return !isEmpty(LIST) && LIST.size() > index && index >= 0;
	}
	

	public static <T> boolean isIndexValid(List<T> LIST, int index) {
		return isValidIndex(LIST, index);
	}

	public static <T> boolean isNullOrEmpty(List<T> LIST) {
		return isEmpty(LIST);
	}
}
