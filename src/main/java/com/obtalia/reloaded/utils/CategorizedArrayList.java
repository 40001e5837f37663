/*
 * Groups items under string keys. addItem creates a category the first time a key is used and
 * appends the item to it; getCategories returns the categories sorted by the given comparator.
 */
package com.obtalia.reloaded.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Groups items under category names, keeping the order in which items were added.
 */
public class CategorizedArrayList<T> {
	/**
	 * The LinkedHashMap keeps categories in first-use order, and the stable sort keeps that order
	 * among categories the comparator rates equal.
	 */
	private final Map<String, Category> categories = new LinkedHashMap<String, Category>();

	public class Category {
		private final String name;
		private final ArrayList<T> items = new ArrayList<T>();

		Category(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Returns the live list, not a copy, so edits change the category.
		 */
		public ArrayList<T> getItems() {
			return items;
		}
	}

	public void addItem(String key, T item) {
		Category category = categories.get(key);
		if (category == null) {
			category = new Category(key);
			categories.put(key, category);
		}
		category.items.add(item);
	}

	public ArrayList<Category> getCategories(Comparator<Category> comparator) {
		ArrayList<Category> sorted = new ArrayList<Category>(categories.values());
		Collections.sort(sorted, comparator);
		return sorted;
	}
}
