/*
 * Holds the product category list in memory behind one instance, loading it from ObjectCache in
 * init and replacing it in Update, which saves a non-null list on a new thread.
 */
package com.melvevo.employee.data;

import com.melvevo.cache.ObjectCache;
import com.melvevo.employee.comm.bean.NObj_ProductCate;

import java.util.ArrayList;
import java.util.List;

public class CacheMgrProductCate
{

	private static CacheMgrProductCate inst = new CacheMgrProductCate();

	private List<NObj_ProductCate> mAllProductCates = new ArrayList<NObj_ProductCate>();
	private String CacheDataProductCate = "CacheDataProductCate_";

	public static CacheMgrProductCate instance()
	{
		return inst;
	}

	private CacheMgrProductCate()
	{

	}

	public void init()
	{
		synchronized (this)
		{

			try
			{
				ArrayList<NObj_ProductCate> temp = (ArrayList<NObj_ProductCate>) ObjectCache.getInstance().read(CacheDataProductCate, Object.class);

				if (temp != null)
				{
					mAllProductCates = temp;
				}
			}
			catch (Exception e)
			{

			}
		}
	}

	public void Update(List<NObj_ProductCate> product_cates)
	{
		synchronized (this)
		{
			if (product_cates != null)
			{
				mAllProductCates = product_cates;
				new Thread(new Runnable()
				{
					public void run()
					{
						// The thread reads the field when it runs, so if another Update lands
						// first the newer list is the one saved.
						ObjectCache.getInstance().save(mAllProductCates, CacheDataProductCate);
					}
				}).start();
			}
			else
			{
				return;
			}
		}
	}

	public List<NObj_ProductCate> GetAllProductCateList()
	{

		synchronized (this)
		{
			// The lock only covers reading the reference; callers get the live list.
			return mAllProductCates;
		}
	}

}
