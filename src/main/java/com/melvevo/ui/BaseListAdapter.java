/*
 * Holds the rows of a list adapter in one ArrayList and refreshes bound views after each change.
 * Subclasses supply getView and can build rows with mContext and mInflater. Every mutator ends
 * with notifyDataSetChanged, so the list view re-reads getCount and getItem.
 */
package com.melvevo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: keeps the list it is given (no copy) and notifies on change.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Starts empty so the add and clear calls work before setData. setData keeps the caller's list
	 * itself, so later outside edits to that list show up here.
	 */
	protected ArrayList<T> mBeanList = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mBeanList == null ? 0 : mBeanList.size();
	}

	@Override
	public T getItem(int position) {
		return mBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	public void setData(ArrayList<T> list) {
		// A null list becomes a new empty list, which keeps mBeanList non-null for the add and
		// remove methods.
		mBeanList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public void addData(List<T> list) {
		if (list != null) {
			mBeanList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addData(T item) {
		mBeanList.add(item);
		notifyDataSetChanged();
	}

	public ArrayList<T> getBeanList() {
		return mBeanList;
	}

	/**
	 * Returns the same live list as getBeanList.
	 */
	public ArrayList<T> getData() {
		return mBeanList;
	}

	public void clearData() {
		mBeanList.clear();
		notifyDataSetChanged();
	}

	public void removeData(int position) {
		mBeanList.remove(position);
		notifyDataSetChanged();
	}

	public void removeData(T item) {
		mBeanList.remove(item);
		notifyDataSetChanged();
	}
}
