/*
 * Keeps the in-memory product list and the parsed barcode-scale rule behind one eagerly created
 * instance, loads both from ObjectCache in init, and writes them back when they are replaced.
 * Readers lock on the instance while scanning; writers swap or extend the list under the same lock
 * and persist outside it. The keyword query and getBarcodeScalePrice both depend on the rule
 * parsed into mScaleCfgEx.
 */
package com.melvevo.employee.data;

import com.melvevo.cache.ObjectCache;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.product.NObj_BarcodeScaleCfg;
import com.melvevo.employee.comm.bean.product.NObj_BarcodeScaleCfgEx;

import java.util.ArrayList;
import java.util.List;

public class CacheMgrProduct
{
	private static CacheMgrProduct inst = new CacheMgrProduct();

	private List<NObj_Product> mAllProducts = new ArrayList<NObj_Product>();
	private NObj_BarcodeScaleCfgEx mScaleCfgEx = new NObj_BarcodeScaleCfgEx();

	private String CacheDataProduct = "CacheDataProductV2_";
	private String CacheDataProductBarcodeScale = "CacheDataBarcodeScaleV2_";
	private String CacheDataNoBarcodeCfg = "CacheDataNoBarcodeCfg_";

	/**
	 * Serializes product-list writes to ObjectCache between background save threads; it is
	 * separate from the instance lock, so a slow save does not block readers.
	 */
	private Object CacheLock = new Object();

	public static CacheMgrProduct instance()
	{
		return inst;
	}

	private CacheMgrProduct()
	{

	}

	public class BarcodeScaleParam
	{
		public int Price = 0;
		public double Amt = 0.0;
	}

	public List<NObj_Product> queryByKeyword(String keyword)
	{
		List<NObj_Product> querys = new ArrayList<NObj_Product>();
		if (FormatUtils.isEmpty(keyword))
		{
			return querys;
		}
		keyword = keyword.toLowerCase();
		synchronized (this)
		{
			for (NObj_Product p : mAllProducts)
			{
				//限制条件
				//查询条目超过50个时停止
				if (50 >= querys.size())
				{
					//商品类型需为按份
					if (p.product_type == 1)
					{
						//应该先检查条件码查询
						if (mScaleCfgEx.RuleReady)
						{
							// A keyword shaped like a scale barcode (configured length and flag
							// prefix) matches a product whose code has the same length and begins
							// with the keyword's first StartLength characters; that product is
							// added and the scan ends at once, skipping the name search.
							if (keyword.length() == mScaleCfgEx.Length)
							{
								if (keyword.startsWith(mScaleCfgEx.Flag))
								{
									if (p.product_code.length() == mScaleCfgEx.Length)
									{
										String head = keyword.substring(0, mScaleCfgEx.StartLength);
										if (p.product_code.startsWith(head))
										{
											//增加满足条码比较查询
											querys.add(p);
											break;
										}
									}
								}
							}
						}

						// Otherwise a product matches when the keyword appears anywhere in its
						// code, name or pinyin; only products with product_type 1 reach this test.
						if (p.product_code.toLowerCase().contains(keyword) || p.product_name.toLowerCase().contains(keyword) || p.pinyin.toLowerCase().contains(keyword))
						{
							querys.add(p);
						}

					}
				}
				else
				{
					// The size check comes before each product, so the list can reach 51 entries
					// before the scan stops.
					break;
				}
			}
		}
		return querys;
	}

	public List<NObj_Product> getAllProducts()
	{
		return mAllProducts;
	}

	//判断条码商品
	public boolean isBarcodeScaleProduct(NObj_Product p)
	{
		if (p.IsWeighed == 1)
		{
			return true;
		}
		return false;
	}

	//判断SN商品
	public boolean isSNProduct(NObj_Product p)
	{
		if (p.IsWeighed == 3)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns null when no rule has been parsed, or when the code is too short or a segment is not
	 * numeric, since any exception is swallowed.
	 */
	public BarcodeScaleParam getBarcodeScalePrice(String code)
	{
		if (!mScaleCfgEx.RuleReady)
		{
			return null;
		}

		try
		{
			BarcodeScaleParam bsp = new BarcodeScaleParam();
			bsp.Price = 0;
			bsp.Amt = 0;

			if (mScaleCfgEx.EStartIndex > 0 && mScaleCfgEx.ELength > 0)
			{
				String sePrice = code.substring(mScaleCfgEx.EStartIndex, mScaleCfgEx.EStartIndex + mScaleCfgEx.ELength);
				bsp.Price = Integer.parseInt(sePrice);
			}

			if (mScaleCfgEx.NStartIndex > 0 && mScaleCfgEx.NLength > 0)
			{
				String seAmt = code.substring(mScaleCfgEx.NStartIndex, mScaleCfgEx.NStartIndex + mScaleCfgEx.NLength);
				// The quantity segment is read as hundredths: digits 00125 give Amt 1.25. A start
				// index of 0 counts as not configured, leaving the field at zero.
				bsp.Amt = Double.parseDouble(seAmt) / 100;
			}

			return bsp;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Builds a separate product for an ad-hoc amount with every price set to amt times 100, so
	 * 12.5 becomes 1250.0; it is not added to the cached list.
	 */
	public NObj_Product getNoBarcodeProduct(double amt)
	{
		NObj_Product p = new NObj_Product();
		p.id = 0;
		p.product_name = "无码收银";
		p.product_code = "******";
		p.product_type = 1;
		p.orig_price = amt * 100;
		p.sale_price = p.orig_price;
		p.vip_discount = 0;
		p.vip_price1 = amt * 100;
		p.vip_price2 = amt * 100;
		p.vip_price3 = amt * 100;
		return p;
	}

	public void init()
	{
		synchronized (this)
		{
			try
			{
				// A read failure or a null result keeps whatever list is already in memory.
				ArrayList<NObj_Product> cachedProducts = (ArrayList<NObj_Product>) ObjectCache.getInstance().read(CacheDataProduct, Object.class);

				if (cachedProducts != null)
				{
					mAllProducts = cachedProducts;
				}
			}
			catch (Exception e)
			{

			}

			try
			{
				NObj_BarcodeScaleCfg cachedScaleCfg = ObjectCache.getInstance().read(CacheDataProductBarcodeScale, NObj_BarcodeScaleCfg.class);

				if (cachedScaleCfg != null)
				{
					mScaleCfgEx.Cfg = cachedScaleCfg;
					mScaleCfgEx.Parse(cachedScaleCfg);
				}
			}
			catch (Exception e)
			{

			}
		}
	}

	public List<NObj_Product> getTimesCardProduct(){
		List<NObj_Product> TimesCardProducts = new ArrayList<NObj_Product>();
		synchronized (this){
			for(NObj_Product p:mAllProducts){
				if(p.product_type == 2){
					TimesCardProducts.add(p);
				}
			}
		}
		return TimesCardProducts;
	}

	public void updateLocalProduct(List<NObj_Product> products)
	{
		synchronized (this)
		{
			if (products != null)
			{
				mAllProducts = products;
			}
			else
			{
				return;
			}
		}
		// Saving happens after the lock is released; a null list returns early and saves nothing.
		saveCache();
	}

	public void addLocalProduct(List<NObj_Product> products)
	{
		synchronized (this)
		{
			if (products == null)
			{
				return;
			}

			mAllProducts.addAll(products);

		}
		saveCache();
	}

	private void saveCache()
	{
		//保存至缓存
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Copies the list under the instance lock so the save works on a snapshot that
				// later updates cannot change mid-write.
				List<NObj_Product> tmps = new ArrayList<NObj_Product>();
				synchronized (CacheMgrProduct.this)
				{
					tmps.addAll(mAllProducts);
				}

				synchronized (CacheLock)
				{
					ObjectCache.getInstance().save(tmps, CacheDataProduct);
				}
			}
		}).start();
	}

	public void updateCacheBarcodeScale(NObj_BarcodeScaleCfg cfg)
	{
		synchronized (this)
		{
			if (cfg == null)
			{
				return;
			}

			mScaleCfgEx.Cfg = cfg;
			mScaleCfgEx.Parse(cfg);
		}
		// Unlike the product list, the config is saved synchronously on the caller's thread, after
		// the parsed rule is already in effect.
		ObjectCache.getInstance().save(cfg, CacheDataProductBarcodeScale);
	}
}
