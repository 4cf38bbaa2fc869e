/*
 * Runs the background work that keeps product data current and drains queued sale orders. init
 * loads the saved data versions, initializes the product, category and order caches, then starts
 * two loops: one polls the server for categories, products and the scale rule, sending the stored
 * version timestamp for each; the other submits queued orders one at a time through the cart.
 * Responses replace cached data and the stored version, and the server's interval sets the polling
 * pause.
 */
package com.melvevo.employee.data;

import android.content.Context;

import com.melvevo.cache.ObjectCache;
import com.melvevo.util.AppLog;
import com.melvevo.util.MemoryUtil;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.employee.comm.bean.cache.CacheHeartBeatVer;
import com.melvevo.employee.comm.bean.cache.HeartBeat;
import com.melvevo.employee.comm.bean.cache.HeartBeatProduct;
import com.melvevo.employee.comm.bean.cache.HeartBeatProductBarcodeScale;
import com.melvevo.employee.comm.bean.cache.HeartBeatProductCate;
import com.melvevo.employee.comm.bean.product.NObj_ActivityMeetReduce;
import com.melvevo.employee.comm.bean.product.NObj_BarcodeScaleCfg;
import com.melvevo.employee.function.pos.CartMgr;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMgr
{

	private Context mContext = null;

	/**
	 * Shared by both loops: stopDataSyncHandler and destroy set it and end the order loop as well
	 * as the sync loop.
	 */
	private volatile boolean bExitFlag = true;
	private Thread mThreadSyncHandler = null;

	/**
	 * True when no order submission is in flight; the order loop clears it before submitting and
	 * either callback sets it back.
	 */
	private volatile boolean bOrderProcFlag = true;
	/**
	 * Set by a failed submission and cleared by a successful one; while set, the waiting order
	 * loop pauses an extra 10 seconds.
	 */
	private volatile boolean bNetworkErrorOnOrder = false;

	private CacheHeartBeatVer mCacheDataVer = new CacheHeartBeatVer();

	private String CacheDataVerTag = "CacheDataVerTag_";

	private static DataMgr _instance = new DataMgr();

	public static DataMgr instance()
	{
		return _instance;
	}

	/**
	 * Seeds fixed version timestamps; init replaces the whole object with the saved one, or with a
	 * fresh CacheHeartBeatVer when none is saved.
	 */
	private DataMgr()
	{
		//Product
		mCacheDataVer.ProductVer = "2015-03-29 23:19:26";
		//ProductCate
		mCacheDataVer.ProductCateVer = "2015-03-29 23:19:26";
		//ProductScaleRule
		mCacheDataVer.ProductScaleRuleVer = "2015-03-29 23:19:26";
	}

	public void init(Context cxt)
	{
		mContext = cxt;

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Caches are loaded before each loop starts, so a late cache load cannot overwrite
				// data a server response has already put in place.
				CacheHeartBeatVer ver = ObjectCache.getInstance().read(CacheDataVerTag, CacheHeartBeatVer.class);

				if (ver != null)
				{
					mCacheDataVer = ver;
				}
				else
				{
					mCacheDataVer = new CacheHeartBeatVer();
				}

				//初始化每个模块
				CacheMgrProduct.instance().init();
				CacheMgrProductCate.instance().init();
				startDataSyncHandler();
				CacheQueueSaleOrderMgr.instance().init();
				startSaleOrderHandler();
			}
		}).start();

	}

	private void destroy()
	{
		bExitFlag = true;
	}

	//数据同步
	private void startDataSyncHandler()
	{
		bExitFlag = false;
		mThreadSyncHandler = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				_dataSyncHandler();
			}
		});

		mThreadSyncHandler.start();
	}

	public void stopDataSyncHandler()
	{
		bExitFlag = true;
	}

	/**
	 * Each sync call only posts a request, so the short sleeps space out requests rather than wait
	 * for replies; after the three, the loop sleeps getInterval() milliseconds, and any exception
	 * leads to a one-second pause before the next round.
	 */
	private void _dataSyncHandler()
	{
		while (!bExitFlag)
		{
			try
			{
				syncAllProductCate(mContext);

				Thread.sleep(100);
				syncAllProduct(mContext);
				Thread.sleep(100);

				syncAllProductBarcodeScale(mContext);

				Thread.sleep(mCacheDataVer.getInterval());
			}
			catch (Exception e)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception ee)
				{

				}
			}
		}
	}

	/**
	 * Drops the saved versions from ObjectCache, so the next init starts from a fresh
	 * CacheHeartBeatVer while the in-memory versions stay as they are; empty category, scale and
	 * product data are then stored.
	 */
	public void clearCache()
	{
		ObjectCache.getInstance().remove(CacheDataVerTag);
		CacheMgrProductCate.instance().Update(new ArrayList<NObj_ProductCate>());
		CacheMgrProduct.instance().updateCacheBarcodeScale(new NObj_BarcodeScaleCfg());
		CacheMgrProduct.instance().updateLocalProduct(new ArrayList<NObj_Product>());
	}

	private void startSaleOrderHandler()
	{
		bExitFlag = false;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				_saleOrderHandler();
			}
		}).start();
	}

	/**
	 * Takes one queued order at a time: peek returns it without removing it, and it is removed
	 * only when the cart reports success, so a failed order stays first and is sent again. While a
	 * submission is pending the loop sleeps 1 second per pass, or 11 seconds after a network
	 * failure.
	 */
	private void _saleOrderHandler()
	{
		while (!bExitFlag)
		{
			try
			{
				if (bOrderProcFlag)
				{
					CacheQueueSaleOrderMgr.Pair p = CacheQueueSaleOrderMgr.instance().peek();

					if (p == null)
					{
						Thread.sleep(100);
						continue;
					}
					else
					{
						bOrderProcFlag = false;
						// Captured so the callback removes the entry that was submitted.
						final String index = p.Index;

						CartMgr.GetDefaultCart().submitSaleOrder(mContext, p.Order, new CartMgr.OnSubmitSaleOrderListener()
						{
							@Override
							public void onSuccess(int Total, String TotalErrMsg)
							{
								CacheQueueSaleOrderMgr.instance().remove(index);
								bNetworkErrorOnOrder = false;
								bOrderProcFlag = true;
							}

							@Override
							public void onFailed(int ErrorCode, String Err)
							{
								bNetworkErrorOnOrder = true;
								bOrderProcFlag = true;
							}
						});
					}
				}
				else
				{
					try
					{
						Thread.sleep(1000);
						if (bNetworkErrorOnOrder)
						{
							Thread.sleep(10000);
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	private void updateProductVer(String ver)
	{
		mCacheDataVer.ProductVer = ver;
			ObjectCache.getInstance().save(mCacheDataVer, CacheDataVerTag);
	}

	private void updateProductCateVer(String ver)
	{
		mCacheDataVer.ProductCateVer = ver;
			ObjectCache.getInstance().save(mCacheDataVer, CacheDataVerTag);
	}

	private void updateProductScaleRuleVer(String ver)
	{
		mCacheDataVer.ProductScaleRuleVer = ver;
			ObjectCache.getInstance().save(mCacheDataVer, CacheDataVerTag);
	}

	private void updateSyncInterval(int interval)
	{
		// An unchanged interval is not saved again; any change rewrites the whole version object.
		if (mCacheDataVer.Interval == interval)
		{
			return;
		}
		mCacheDataVer.Interval = interval;
		ObjectCache.getInstance().save(mCacheDataVer, CacheDataVerTag);
	}

	public boolean syncAllProduct(final Context context)
	{
		// Returns false without a logged-in user; true means only that the request was posted, not
		// that data arrived.
		if (MyApp.getCurrentUser().id <= 0)
		{
			return false;
		}

		// The maximum heap is divided by 1024 twice before sending, so 268435456 goes out as
		// 256.0.
		final double mam = MemoryUtil.getMaxMemory();
		final double mams = mam / 1024.0 / 1024.0;
		AppLog.debug("Max heap size=" + mams);

		HeartBeat h = new HeartBeat();
		h.HeapSize = mams;
		h.TimeStamp = mCacheDataVer.getProductVer();

		DJ_API.instance().post(context, "business/queryProductInfoPosHB", h, HeartBeatProduct.class, new VolleyFactory.BaseRequest<HeartBeatProduct>()
		{
			@Override
			public void requestSucceed(int tag, final HeartBeatProduct product)
			{
				synchronized (DataMgr.this)
				{
					if (product == null)
					{
						return;
					}

					updateSyncInterval(product.Interval);

					if (product.ResponseObj == null)
					{
						return;
					}

					ArrayList<NObj_Product> products = (ArrayList<NObj_Product>) product.ResponseObj;

					// An empty list keeps the cached products and the old version, so the same
					// timestamp is sent next round; a non-empty list also triggers a refresh of
					// the meet-reduce activities.
					if (products.size() > 0)
					{
						CacheMgrProduct.instance().updateLocalProduct(products);
						syncActMeetReduce(context);
						updateProductVer(product.TimeStamp);
					}
				}


			}

			@Override
			public void requestFailed(int tag, String msg)
			{
			}
		}, false, false);
		return true;
	}

	public boolean syncAllProductBarcodeScale(final Context context)
	{
		if (MyApp.getCurrentUser().id <= 0)
		{
			return false;
		}

		HeartBeat h = new HeartBeat();
		h.TimeStamp = mCacheDataVer.getProductScaleRuleVer();

		DJ_API.instance().post(context, "business/getBarCodeScaleHB", h, HeartBeatProductBarcodeScale.class, new VolleyFactory.BaseRequest<HeartBeatProductBarcodeScale>()
		{
			@Override
			public void requestSucceed(int tag, HeartBeatProductBarcodeScale product)
			{
				synchronized (DataMgr.this)
				{
					if (product == null)
					{
						return;
					}

					updateSyncInterval(product.Interval);

					if (product.ResponseObj == null)
					{
						return;
					}

					// Unlike products, any non-null config replaces the rule and advances the
					// version.
					NObj_BarcodeScaleCfg scale = product.ResponseObj;

					CacheMgrProduct.instance().updateCacheBarcodeScale(scale);
					updateProductScaleRuleVer(product.TimeStamp);

				}


			}

			@Override
			public void requestFailed(int tag, String msg)
			{

			}
		}, false, false);
		return true;

	}

	/**
	 * Returns the live list last set by syncActMeetReduce, empty until a reply arrives.
	 */
	public List<NObj_ActivityMeetReduce> GetMeetReductActivity(){
		return mActMeetReduct;
	}

	List<NObj_ActivityMeetReduce> mActMeetReduct=new ArrayList<NObj_ActivityMeetReduce>();
	public boolean syncActMeetReduce(Context context){
		Map<String,String> _p = new HashMap<String,String>();
		if(MyApp.getCurrentUser().id <= 0)
		{
			return false;
		}
		// Posts an empty parameter map; a null reply keeps the current list.
		DJ_API.instance().postList(context, "business/getMeetReduceActivities", _p, NObj_ActivityMeetReduce.class, new VolleyFactory.BaseRequest<List<NObj_ActivityMeetReduce>>()
				{
					@Override
					public void requestSucceed(int tag, List<NObj_ActivityMeetReduce> acts)
					{
						synchronized (DataMgr.this)
						{


							if (acts != null)
							{
								mActMeetReduct = acts;
							}
						}
					}

					@Override
					public void requestFailed(int tag,String msg)
					{
					}
				},false,false);
		return true;
	}

	public boolean syncAllProductCate(final Context context)
	{

		HeartBeat h = new HeartBeat();
		h.TimeStamp = mCacheDataVer.getProductCateVer();

		if (MyApp.getCurrentUser().id <= 0)
		{
			return false;
		}

		DJ_API.instance().post(context, "business/queryProductCateHB", h, HeartBeatProductCate.class, new VolleyFactory.BaseRequest<HeartBeatProductCate>()
		{
			@Override
			public void requestSucceed(int tag, HeartBeatProductCate product_cate_res)
			{
				synchronized (DataMgr.this)
				{
					// A missing list returns before the interval update, so for categories the
					// interval changes only when data comes back.
					if (product_cate_res == null || product_cate_res.ResponseObj == null)
					{
						return;
					}

					updateSyncInterval(product_cate_res.Interval);

					if (product_cate_res.ResponseObj == null)
					{
						return;
					}


					List<NObj_ProductCate> product_cates = product_cate_res.ResponseObj;

					// As with products, an empty list leaves both the cached categories and the
					// version unchanged.
					if (product_cates != null && product_cates.size() > 0)
					{
						CacheMgrProductCate.instance().Update(product_cates);
						updateProductCateVer(product_cate_res.TimeStamp);
					}
				}


			}

			@Override
			public void requestFailed(int tag,String msg)
			{

			}
		},false,false);
		return true;
	}
}
