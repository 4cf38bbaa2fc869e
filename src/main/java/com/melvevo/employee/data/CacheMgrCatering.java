/*
 * Holds a process-wide list of flavour strings behind one eagerly created instance; getFlavourList
 * hands out the live list, and setFlavourList replaces it only when given a non-null list.
 */
package com.melvevo.employee.data;

import java.util.ArrayList;
import java.util.List;

public class CacheMgrCatering
{
	private static CacheMgrCatering inst = new CacheMgrCatering();
	private List<String> mFlavourList = new ArrayList<String>();

	public static CacheMgrCatering instance()
	{

		return inst;
	}

	private CacheMgrCatering()
	{

	}

	public List<String> getFlavourList()
	{
		return mFlavourList;
	}

	public void setFlavourList(List<String> mFlavourList)
	{
		if (null != mFlavourList)
		{
			this.mFlavourList = mFlavourList;
		}
	}
}
