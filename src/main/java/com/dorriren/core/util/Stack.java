/*
 * Last-in first-out stack over an ArrayList. pop on an empty stack throws
 * IndexOutOfBoundsException, so check size first.
 */
package com.dorriren.core.util;

import java.util.ArrayList;

/**
 * 后进先出的栈
 */
public class Stack<T> {
	private ArrayList<T> items = new ArrayList<T>();

	public void push(T item) {
		items.add(item);
	}

	public T pop() {
		return items.remove(items.size() - 1);
	}

	public int size() {
		return items.size();
	}

}
