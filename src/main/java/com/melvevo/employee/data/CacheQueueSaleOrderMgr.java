/*
 * Persists sale orders waiting to be submitted as a queue per logged-in user: each order is saved
 * under its own UUID-based key, and the list of those UUIDs under the user's index key. add, peek
 * and remove lock on the instance and first call checkUser, so a user switch reloads the queue
 * before any work; exceptions in them are swallowed.
 */
package com.melvevo.employee.data;

import com.melvevo.cache.ObjectCache;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.comm.bean.order.NObj_SaleOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CacheQueueSaleOrderMgr
{
	private static CacheQueueSaleOrderMgr _instance = new CacheQueueSaleOrderMgr();

	public class Pair
	{
		public String Index = "";
		public NObj_SaleOrder Order = null;
	}

	public static CacheQueueSaleOrderMgr instance()
	{
		return _instance;
	}

	private List<String> mOrderIdx = new ArrayList<String>();

	/**
	 * The key uses the user id of whoever is logged in, and is refreshed when that user changes.
	 */
	private String CacheDataSaleOrderIdx = "CacheSaleOrdIdx" + MyApp.getCurrentUser().uid;

	/**
	 * When the current uid no longer matches, the in-memory index is cleared and init reloads the
	 * new user's index; init's own checkUser call then finds the key equal and stops there.
	 */
	private void checkUser()
	{
		String key = "CacheSaleOrdIdx" + MyApp.getCurrentUser().uid;
		if (!key.equals(CacheDataSaleOrderIdx))
		{
			CacheDataSaleOrderIdx = key;
			mOrderIdx = new ArrayList<String>();
			init();
		}
	}

	public void init()
	{
		synchronized (this)
		{
			try
			{
				checkUser();
				List<String> cachedOrderIdx = ObjectCache.getInstance().read(CacheDataSaleOrderIdx, ArrayList.class);

				if (cachedOrderIdx != null)
				{
					mOrderIdx = cachedOrderIdx;
				}
				
			}
			catch (Exception e)
			{

			}
		}
	}

	public void add(NObj_SaleOrder order)
	{
		synchronized (this)
		{
			try
			{
				checkUser();
				String idx = UUID.randomUUID().toString();

				// The order file is written before the updated index, and the index is saved whole
				// on every change.
				mOrderIdx.add(idx);
				
				ObjectCache.getInstance().save(order, "so" + idx);
				ObjectCache.getInstance().save(mOrderIdx, CacheDataSaleOrderIdx);
			}
			catch (Exception e)
			{
			}
		}

	}

	public Pair peek()
	{
		synchronized (this)
		{
			try
			{
				checkUser();
				if (mOrderIdx.size() == 0)
				{
					return null;
				}
				else
				{
					// Returns the oldest entry whose order file can still be read; entries whose
					// file is gone are skipped but remain in the index.
					for (String idx : mOrderIdx)
					{
						NObj_SaleOrder order = ObjectCache.getInstance().read("so" + idx, NObj_SaleOrder.class);

						if (order != null)
						{
							Pair p = new Pair();
							p.Index = idx;
							p.Order = order;
							return p;
						}
						else
						{
							continue;
						}
					}
				}
			}
			catch (Exception e)
			{
			}

			return null;
		}
	}

	public void remove(String idx)
	{
		synchronized (this)
		{
			try
			{
				checkUser();
				mOrderIdx.remove(idx);
				ObjectCache.getInstance().remove("so" + idx);
				ObjectCache.getInstance().save(mOrderIdx, CacheDataSaleOrderIdx);
			}
			catch (Exception e)
			{
			}
		}
	}

}
