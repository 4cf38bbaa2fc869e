/*
 * Runs a camera barcode scanner, plus two other code sources: a typed code from
 * ProductCodeInputAct and a QR code decoded from a gallery image. Every code goes through
 * handleCode, which branches on the integer scanMode from the launching intent. Modes 0 and 5
 * return the code at once. The other modes look the product up through ProductCacheMgr,
 * ProductStockMgr or a network call, show a dialog, and either resume scanning or add the item to
 * a list. finishScan sends the list or product for the current mode back as the activity result.
 * Camera state follows onResume, onPause and the surface callbacks, and decoding a gallery image
 * runs on a worker thread that posts its result to the main-thread handler.
 */
package com.melvevo.employee.function.business.goodsManage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.Result;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PriceTagUnderBean;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.employee.comm.bean.NObj_ProductMin4Stock;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.StockOutProBean;
import com.melvevo.employee.comm.dialog.CheckDialog;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.comm.dialog.StockDialog;
import com.melvevo.employee.comm.dialog.StockOutDialog;
import com.melvevo.employee.comm.func.ProductCacheMgr;
import com.melvevo.employee.comm.func.ProductStockMgr;
import com.melvevo.employee.comm.helper.CheckHelper;
import com.melvevo.employee.function.business.goodsManage.zxing.FlashController;
import com.melvevo.employee.function.business.goodsManage.zxing.camera.CameraManager;
import com.melvevo.employee.function.business.goodsManage.zxing.decoding.BitmapLuminanceSource;
import com.melvevo.employee.function.business.goodsManage.zxing.decoding.CaptureActivityHandler;
import com.melvevo.employee.function.business.goodsManage.zxing.decoding.InactivityTimer;
import com.melvevo.employee.function.business.goodsManage.zxing.view.ViewfinderView;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.AppLog;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog.DialogListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Acts as its own preview SurfaceHolder callback and click listener; handleScanResult is the
 * public entry point for a decoded camera frame.
 */
public class ProductScanAct extends BaseFrgAct implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Created lazily in initCamera or restartPreview, then quit and set to null in onPause so the
	 * next resume builds a fresh one.
	 */
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	private Button inputCodeButton;
	/**
	 * Tells onResume whether the preview surface already exists, so it can open the camera now
	 * instead of waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * This field and characterSet are reset to null on each resume and passed unchanged to
	 * CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	/**
	 * Cleared in onResume when the ringer is not in normal mode, which suppresses both creating
	 * the beep player and playing it.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private ProgressDialog progressDialog;
	/**
	 * Set from the gallery result; if the path lookup fails, the value from any earlier pick is
	 * still used.
	 */
	private String photoPath;
	/**
	 * Written by the worker thread in decodeImage and read on the main thread when the handler
	 * gets message 300.
	 */
	private Bitmap scanBitmap;

	/** 闪光灯开关 **/
	private ImageButton leftButton, rightButton;
	private FlashController lightController;
	/**
	 * Changes only when FlashController reports success, so the button icon stays in step with the
	 * real flash state.
	 */
	private boolean flashOn = false;

	/** 扫码模式 **/
	private int scanMode = 0;
	/** 进货商品列表 **/
	private StockDialog stockDialog;
	/**
	 * Receipt header from the "baseParam" extra; mode 1 copies its supplier and tax fields into
	 * every stock detail it edits.
	 */
	private NObj_ProductStockSrl stockSrl;
	/**
	 * Seeded from "origStockList" and kept to at most one entry per (product_id,
	 * package_product_id) pair by addStockDetail; returned as the result in mode 1.
	 */
	private ArrayList<NObj_ProductStockDetail> stockDetailList = new ArrayList<NObj_ProductStockDetail>();

	/**
	 * Filled by the POS lookup in mode 8; finishScan returns RESULT_OK only when it is non-null.
	 */
	private NObj_Product product = null;
	/**
	 * The -1 start value is replaced in initData by the "sid" extra, which defaults to 0.
	 */
	private int shopId = -1;

	/** 出货商品列表 **/
	private ArrayList<StockOutProBean> stockOutList = new ArrayList<StockOutProBean>();

	/** 盘点商品 **/
	private NObj_ProductApp productApp = null;
	/** 进货商品 **/
	private NObj_ProductMin4Stock stockProduct = null;

	/** 标签号列表 **/
	private ArrayList<NObj_PriceTagUnderBean> priceTagList = new ArrayList<NObj_PriceTagUnderBean>();

	/**
	 * Blocks overlapping price-tag requests; both request callbacks clear it.
	 */
	private boolean searching;

	@Override
	protected int initViewId() {
		return R.layout.activity_goods_scan;
	}

	@Override
	protected void initView() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		rightButton = (ImageButton) findViewById(R.id.ib_right);
		leftButton = (ImageButton) findViewById(R.id.ib_left);
		inputCodeButton = (Button) findViewById(R.id.btn_input_code);
		inputCodeButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A missing "scanMode" extra means mode 0, which hands the raw code straight back to the
		// caller.
		this.stockSrl = (NObj_ProductStockSrl) getIntent().getSerializableExtra("baseParam");
		this.scanMode = getIntent().getIntExtra("scanMode", 0);
		this.shopId = getIntent().getIntExtra("sid", 0);
		ArrayList<NObj_ProductStockDetail> origStockList = (ArrayList<NObj_ProductStockDetail>) getIntent().getSerializableExtra("origStockList");
		if (origStockList != null) {
			stockDetailList.addAll(origStockList);
		}
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		hasSurface = false;
		// Shut down in onDestroy; handleScanResult resets it on each decoded frame.
		inactivityTimer = new InactivityTimer(this);
		this.lightController = new FlashController(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_left) {// 返回
			finishScan();
		} else if (id == R.id.ib_right) {// 闪光灯
			// The flashOn test picks turnOff or turnOn, and a call that returns false leaves the
			// state and icon as they were.
			if (flashOn) {
				if (lightController.turnOff()) {
					this.flashOn = false;
					rightButton.setImageResource(R.mipmap.light_off);
					Toaster.showMessage(mContext, "闪光灯关闭");
				}
			} else {
				if (lightController.turnOn()) {
					this.flashOn = true;
					rightButton.setImageResource(R.mipmap.light_on);
					Toaster.showMessage(mContext, "闪光灯开启");
				}
			}
		} else if (id == R.id.btn_input_code) {// 输入条码
			// Request code 1536 is the one onActivityResult reads for a typed code.
			startActivityForResult(new Intent(this, ProductCodeInputAct.class), 1536);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is a gallery image pick, 258 is ignored, and 1536 carries a typed code in the "code"
		// extra.
		switch (requestCode) {
		case 100:
			// 从相册返回的数据
			if (resultCode == RESULT_OK) {
				try {
					// 得到图片的全路径
					Uri uri = data.getData();
					// Turns the content Uri into a file path through the MediaStore DATA column;
					// any exception leaves photoPath unchanged.
					Cursor cursor = this.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					photoPath = cursor.getString(column_index);
					cursor.close();
				} catch (Exception e) {

				}
				// The dialog cannot be cancelled; the handler dismisses it when either the 300 or
				// the 303 message arrives.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在扫描...");
				progressDialog.setCancelable(false);
				progressDialog.show();
				// Decoding runs off the main thread, and the outcome goes back as what=300 with
				// the text or what=303 with a failure message.
				new Thread(new Runnable() {
					public void run() {
						Result result = decodeImage(photoPath);
						if (result != null) {
							Message m = handler.obtainMessage();
							m.what = 300;
							m.obj = result.getText();
							handler.sendMessage(m);
						} else {
							Message m = handler.obtainMessage();
							m.what = 303;
							m.obj = "Scan failed!";
							handler.sendMessage(m);
						}
					}
				}).start();
			}
			break;
		case 258:
			break;
		case 1536:
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
				// A typed code takes the same path as a scanned one, but with no bitmap, beep or
				// vibration.
				this.handleCode(data.getStringExtra("code"), null);
			}
			break;
		default:
			break;
		}
	}

	// 解析二维码图片
	public Result decodeImage(String path) {
		// An empty or missing path returns null, which the caller reports as a scan failure.
		if (TextUtils.isEmpty(path)) { return null; }
		Result result = null;
		// 解码的参数
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// 设置解析的字符编码格式为UTF8
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

		// 开始对图像资源解码
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only reads the image bounds into opts, so it costs little and returns
		// no pixels.
		opts.inJustDecodeBounds = true;
		scanBitmap = BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false; // 获取新的大小
		// Chooses a subsample factor that targets about 200 px height: a 1000 px tall image gives
		// 5, and a 150 px tall image gives 0, which the next line raises to 1.
		int sampleSize = (int) (opts.outHeight / (float) 200);
		if (sampleSize <= 0) sampleSize = 1;
		opts.inSampleSize = sampleSize;
		scanBitmap = BitmapFactory.decodeFile(path, opts);
		BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		// Reads only QR codes, so a linear barcode in a gallery image ends in NotFoundException
		// and a null result.
		com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
		try {
			return reader.decode(binaryBitmap, hints);
		} catch (com.google.zxing.NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		// result is never assigned, so any of the three caught exceptions leads to a null return.
		return result;
	}

	/**
	 * Created on the main thread, so it can dismiss the progress dialog and show UI; it is a
	 * different object from captureHandler, which getHandler returns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			switch (msg.what) {
			case 300:
				// Passes the bitmap decoded on the worker thread, although handleCode does not
				// read it.
				handleCode((String) msg.obj, scanBitmap);
				break;
			case 303:
				Toast.makeText(ProductScanAct.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// With both values null, the format and charset choice is left to CaptureActivityHandler.
		decodeFormats = null;
		characterSet = null;

		// The beep is on by default and turned off in silent or vibrate ringer mode; vibration
		// stays on no matter the ringer mode.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the decode handler before the camera driver closes, and clears it so
		// restartPreview and initCamera make a new one.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Handler scan result
	 * 
	 * @param result
	 * @param barcode
	 *            参与解码的图片
	 */
	public void handleScanResult(Result result, Bitmap barcode) {
		// Resets the inactivity timer and gives beep and vibration feedback before sending the
		// text to the same dispatcher used for typed and gallery codes.
		inactivityTimer.onActivity();
		playBeepAndVibrate();

		handleCode(result.getText(), barcode);
	}

	/**
	 * If the driver fails to open, it returns without a capture handler, so nothing is decoded
	 * until a later resume or restartPreview.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(ProductScanAct.this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps the camera from opening twice when onResume has already done so for a
		// surface that still exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound() {
		// Builds the player once; if preparing it throws IOException, beepPlayer stays null and
		// playBeepAndVibrate skips the sound.
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Plays at a tenth of full volume on the music stream, which the volume keys also
				// control here.
				beepPlayer.setVolume(0.10f, 0.10f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each playback so the next scan can call start again.
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event goes through finishScan, so the accumulated results reach
		// the caller; repeats go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishScan();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishScan() {
		// Modes 0 and 2, and any mode without a branch below, finish with no result set. Mode 3
		// returns an empty OK intent because check entries are already saved through CheckHelper.
		// Modes 8 and 9 return RESULT_CANCELED when no product was found.
		if (scanMode != 0 && scanMode != 2) {
			if (scanMode == 1) {
				Intent data = new Intent();
				data.putExtra("productStockDetailList", stockDetailList);
				setResult(RESULT_OK, data);
			} else if (scanMode == 3) {
				setResult(RESULT_OK, new Intent());
			} else if (scanMode == 6) {
				Intent data = new Intent();
				data.putExtra("stockOutProList", stockOutList);
				setResult(RESULT_OK, data);
			} else if (scanMode == 7) {
				Intent data = new Intent();
				data.putExtra("priceTagProBeanList", priceTagList);
				setResult(RESULT_OK, data);
			} else if (scanMode == 8) {
				Intent data = new Intent();
				if (product != null) {
					data.putExtra("product", product);
					setResult(RESULT_OK, data);
				} else {
					setResult(RESULT_CANCELED, data);
				}
			} else if (scanMode == 9) {
				Intent data = new Intent();
				if (productApp != null) {
					data.putExtra("product", productApp);
					setResult(RESULT_OK, data);
				} else {
					setResult(RESULT_CANCELED, data);
				}
			}
		}
		this.finish();
	}

	/**
	 * Routes a code by scanMode: 0 and 5 return it at once; 2, 3, 6 and 9 search the product
	 * cache; 1 searches stock products; 7 queries price tags; 8 searches POS products. Any other
	 * mode value does nothing.
	 */
	private void handleCode(String resultString, Bitmap barcode) {
		if (TextUtils.isEmpty(resultString)) {
			Toast.makeText(ProductScanAct.this, "扫码失败", Toast.LENGTH_SHORT).show();
		} else {
			if (scanMode == 0) {
				Intent data = new Intent();
				data.putExtra("code", resultString);
				setResult(RESULT_OK, data);
				this.finish();
			} else if (scanMode == 1) {// 进货
				searchProductStock(resultString);
			} else if (scanMode == 2) {// 销售
				searchProduct(resultString);
			} else if (scanMode == 3) {// 盘点
				searchProduct(resultString);
			} else if (scanMode == 6) {// 日常出货
				searchProduct(resultString);
			} else if (scanMode == 5) {
				Intent data = new Intent();
				data.putExtra("code", resultString);
				setResult(RESULT_OK, data);
				this.finish();
			} else if (scanMode == 7) {// 标签打印
				queryPriceTagByCode(resultString);
			} else if (scanMode == 8) {// POS销售
				searchPosProduct(resultString);
			} else if (scanMode == 9) {// 价格台账
				searchProduct(resultString);
			}
		}
	}

	/** {盘点，出货}商品查询 **/
	private void searchProduct(final String code) {
		final ProductCacheMgr cacheMgr = ProductCacheMgr.getInstance().setContext(this);
		cacheMgr.searchProductByCode(this.shopId, code, new ProductCacheMgr.SearchResultListener() {
			@Override
			public void onSearchResut(List<NObj_ProductApp> result) {
				cacheMgr.dealReqProductSearch(code, (ArrayList<NObj_ProductApp>) result, new ProductCacheMgr.ProductHandleListener() {
					@Override
					public void onProductHandle(NObj_ProductApp product) {
						// Stored before handleProductCheck runs, because that method reads the
						// field rather than a parameter.
						productApp = product;
						AppLog.error("reqProductSearch: 查找商品，开始处理");
						handleProductCheck(code);
					}

					@Override
					public void onProductEmptyResult(String code) {
						onProductNotFound(code);
					}
				}, new ProductCacheMgr.CancelListener() {
					@Override
					public void onCancel() {
						restartPreview();
					}
				});
			}
		});
	}

	/** 进货商品查询 **/
	private void searchProductStock(final String code) {
		// Same two-step search as searchProduct, but on stock products, and a failed search also
		// resumes the preview.
		final ProductStockMgr mgr = ProductStockMgr.getInstance().setContext(this);
		mgr.searchProductByCode(this.shopId, code, new ProductStockMgr.SearchResultListener() {
			@Override
			public void onSearchResut(List<NObj_ProductMin4Stock> result) {
				mgr.dealReqProductSearch(code, (ArrayList<NObj_ProductMin4Stock>) result, new ProductStockMgr.ProductHandleListener() {
					@Override
					public void onProductHandle(NObj_ProductMin4Stock product) {
						AppLog.error("进货商品处理:" + product.product_code + "," + product.product_name + "," + product.has_package);
						stockProduct = product;
						handleStockInProduct();
					}

					@Override
					public void onProductEmptyResult(String code) {
						onProductNotFound(code);
					}
				}, new ProductStockMgr.CancelListener() {
					@Override
					public void onCancel() {
						restartPreview();
					}
				});
			}

			@Override
			public void onSearchResutFailed() {
				restartPreview();
			}
		});
	}

	/** 处理进货商品 **/
	private void handleStockInProduct() {
		// Does nothing outside stock-in mode or when no product was resolved.
		if (stockProduct == null || scanMode != 1) return;
		AppLog.error("进货商品处理_handleProduct:" + stockProduct.product_code + "," + stockProduct.product_name + "," + stockProduct.has_package + ",pid=" + stockProduct.id);
		// When this product and package pair is already in the list, the existing entry is edited
		// in place, so earlier quantities show up in the dialog. The supplier and tax fields are
		// still rewritten from the header.
		NObj_ProductStockDetail origPsd = stockProduct.toProductStockDetail();
		NObj_ProductStockDetail psd = findStockDetail(origPsd);
		psd.sup_id = stockSrl.sup_id;
		psd.sup_name = stockSrl.sup_name;
		psd.sup_tel = stockSrl.sup_tel;
		psd.invoice_type = this.stockSrl.invoice_type;
		psd.tax_rate = this.stockSrl.tax_rate;
		AppLog.error("进货商品处理_handleProduct ProductStockDetail :pid=" + psd.product_id + ",pkg_id=" + psd.package_product_id + "," + psd.stock_num);

		// OK stores the entry and keeps scanning; Cancel stores any non-null entry and then
		// returns the whole list through finishScan.
		stockDialog = new StockDialog(this.mContext, psd, new StockDialog.OnOkClickListener() {
			@Override
			public void onOkClick(NObj_ProductStockDetail psd) {
				addStockDetail(psd);
				restartPreview();
			}

			@Override
			public void onCancelClick(NObj_ProductStockDetail psd) {
				if (psd != null) addStockDetail(psd);
				finishScan();
			}
		});
		// 恢复预览
		stockDialog.setOnDismissListener(new StockDialog.OnDissmissListener() {
			@Override
			public void onDismiss() {
				restartPreview();
			}
		});
		stockDialog.show();
	}

	private void handleProductCheck(String resultString) {
		// Each block below tests a different scanMode value, so at most one of them acts on the
		// found product.
		if (this.productApp == null) return;
		/**
		 * 返回商品信息
		 */
		// 比对价格台账
		if (scanMode == 9) {
			// Mode 9 returns productApp to the caller right away.
			finishScan();
		}
		// 销售：商品已找到，继续扫码
		if (scanMode == 2) {
			// Sales mode has no dialog and only resumes scanning after a product is found.
			restartPreview();
		}
		// 商品盘点
		if (scanMode == 3) {
			// The converted product goes through CheckHelper.getProduct4Check before the count
			// dialog is shown.
			NObj_ProductCheck pc = CheckHelper.getProduct4Check(mContext, productApp.toProductCheck());
			CheckDialog checkDialog = new CheckDialog(mContext, pc, new CheckDialog.OnOkClickListener() {
				@Override
				public void onOkClick(NObj_ProductCheck pc) {
					// 盘点列表中添加
					CheckHelper.saveCheckList(mContext, pc);
					restartPreview();
				}

				@Override
				public void onCancelClick(NObj_ProductCheck pc) {
					CheckHelper.saveCheckList(mContext, pc);
					finishScan();
				}
			}, true);
			// 恢复预览
			checkDialog.setOnDismissListener(new CheckDialog.OnDissmissListener() {
				@Override
				public void onDismiss() {
					restartPreview();
				}
			});
			checkDialog.show();
		}

		if (scanMode == 6) {// 日常出货
			// OK adds the item and resumes scanning; Cancel adds any non-null item and then
			// returns stockOutList.
			new StockOutDialog(mContext, this.productApp.toStockOutProBean(), new StockOutDialog.OnOkClickListener() {
				@Override
				public void onOkClick(StockOutProBean psd) {
					addStockOutBean(psd);
					restartPreview();
				}

				@Override
				public void onCancelClick(StockOutProBean psd) {
					if (psd != null) addStockOutBean(psd);
					finishScan();
				}
			}).show();
		}
	}

	private void onProductNotFound(final String code) {
		// Users whose can_add_product flag is 0 only get a message; other users are offered
		// ProductAddAct2 with the code already filled in.
		if (MyApp.getCurrentUser().can_add_product == 0) {

			Toaster.showMessage(mContext, "该商品不存在，请用店长版添加");
			restartPreview();
		} else {

			ConfirmDialog dialog = new ConfirmDialog(mContext, "没有扫到该产品，去添加一个吧！", "去添加", new DialogListener() {
				@Override
				public void onOkClick() {
					Intent intent = new Intent(mContext, ProductAddAct2.class);
					intent.putExtra("code", code);
					startActivity(intent);
					// Scanning resumes once the add screen is launched, so the code added there
					// can be scanned again afterwards.
					restartPreview();
				}

				@Override
				public void onCancelClick() {
					restartPreview();
				}
			});
			dialog.show();
		}
	}

	private void restartPreview() {
		// Rebuilds the capture handler when onPause has cleared it, then starts preview and
		// decoding again.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(ProductScanAct.this, decodeFormats, characterSet);
		}
		captureHandler.restartPreviewAndDecode();
	}

	private void addStockDetail(NObj_ProductStockDetail inputPsd) {
		// Loops over a copy, because removing from stockDetailList inside a for-each over that
		// same list would throw ConcurrentModificationException.
		ArrayList<NObj_ProductStockDetail> backupList = new ArrayList<NObj_ProductStockDetail>();
		backupList.addAll(this.stockDetailList);
		for (NObj_ProductStockDetail psd : backupList) {
			if (psd.product_id == inputPsd.product_id && psd.package_product_id == inputPsd.package_product_id) {
				stockDetailList.remove(psd);
			}
		}
		// Replaces any entry with the same pair and appends the new one at the end: with entries
		// (7,0) and (9,2), adding (7,0) leaves (9,2) followed by the new (7,0).
		stockDetailList.add(inputPsd);
	}

	/**
	 * Returns the list's own object on a pair match, so edits made in the dialog also reach that
	 * entry; otherwise it returns the argument.
	 */
	private NObj_ProductStockDetail findStockDetail(NObj_ProductStockDetail psd) {
		AppLog.error("进货商品处理_queryProductStockDetail input:pid=" + psd.product_id + ",pkg_id=" + psd.package_product_id);
		for (NObj_ProductStockDetail psd_tmp : stockDetailList) {
			AppLog.error("进货商品处理_queryProductStockDetail  item:pid=" + psd_tmp.product_id + ",pkg_id=" + psd_tmp.package_product_id);
			if (psd_tmp.product_id == psd.product_id && psd_tmp.package_product_id == psd.package_product_id) {
				Toaster.showMessage(this.mContext, "本商品已经添加，您可以继续修改");
				return psd_tmp;
			}
		}
		return psd;
	}

	/**
	 * Works like addStockDetail but matches only on pid, so a newer entry for the same pid
	 * replaces the older one.
	 */
	private void addStockOutBean(StockOutProBean inputPsd) {
		ArrayList<StockOutProBean> backupList = new ArrayList<StockOutProBean>();
		backupList.addAll(this.stockOutList);
		for (StockOutProBean psd : backupList) {
			// 有重复的则删除，以新增的为准
			if (psd.pid == inputPsd.pid) {
				stockOutList.remove(psd);
			}
		}
		// 加到列表当中
		stockOutList.add(inputPsd);
	}

	/** 标签号查询 **/
	private void queryPriceTagByCode(final String code) {
		// A scan that arrives while a request is still pending is dropped without resuming the
		// preview.
		if (searching) return;
		searching = true;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("product_code", code);
		DJ_API.instance().postList(this.mContext, "business/queryProductViewByCode", param, NObj_PriceTagUnderBean.class, new VolleyFactory.BaseRequest() {
			@Override
			public void requestSucceed(int requestUrl, Object obj) {
				List<NObj_PriceTagUnderBean> productList = (List<NObj_PriceTagUnderBean>) obj;
				handleProducts(requestUrl, productList);
			}

			private void handleProducts(int requestUrl, final List<NObj_PriceTagUnderBean> productList) {
				// Zero matches goes to the not-found flow, one match is added directly, and more
				// than one opens a chooser.
				if (productList != null && productList.size() > 0) {
					if (productList.size() == 1) {
						NObj_PriceTagUnderBean pt = productList.get(0);
						addPriceTag(pt);
						restartPreview();
					} else {
						showPriceTagChooser(productList, code);
					}
				} else {
					onProductNotFound(code);
				}
				// Cleared once the result is handled, even while the chooser dialog may still be
				// open.
				searching = false;
			}

			@Override
			public void requestFailed(int requestUrl, String error) {
				searching = false;
				restartPreview();
			}
		}, true);
	}

	private void showPriceTagChooser(final List<NObj_PriceTagUnderBean> productList, String code) {
		try {
			final ArrayList<String> names = new ArrayList<String>();
			for (NObj_PriceTagUnderBean pt : productList) {
				// A label gets the "多包装" suffix when atom_product_id is above 0, which tells
				// package variants apart from the base product.
				names.add(pt.product_name + (pt.atom_product_id > 0 ? " - 多包装" : ""));
			}
			ListDialog dialog = new ListDialog(mContext, names, new ListDialog.OnOkClickListener() {
				@Override
				public void onItemClick(int position) {
					addPriceTag(productList.get(position));
					restartPreview();
				}
			});
			dialog.setOnDismissListener(new ListDialog.OnDissmissListener() {
				@Override
				public void onDismiss() {
					restartPreview();
				}
			});
			dialog.show();
		} catch (Exception ex) {}
	}

	private void addPriceTag(NObj_PriceTagUnderBean pt) {
		// The key is (pid, atom_product_id), and only the first match is removed; this is enough
		// because each add goes through here, so a key appears at most once.
		for (int i = 0; i < priceTagList.size(); i++) {
			if (pt.pid == priceTagList.get(i).pid && pt.atom_product_id == priceTagList.get(i).atom_product_id) {
				priceTagList.remove(i);
				break;
			}
		}
		priceTagList.add(pt);
		Toaster.showMessage(this.mContext, "添加成功！");
	}

	/** POS收银台(存货商品查询) **/
	private void searchPosProduct(final String code) {
		// Follows the cache-search pattern, but a found product ends the scan and goes back
		// through finishScan for mode 8.
		final ProductCacheMgr cacheMgr = ProductCacheMgr.getInstance().setContext(this);
		cacheMgr.searchProductByCode4Pos(this.shopId, code, new ProductCacheMgr.PosSearchResultListener() {
			@Override
			public void onSearchResut(List<NObj_Product> result) {
				cacheMgr.dealReqPosProductSearch(code, (ArrayList<NObj_Product>) result, new ProductCacheMgr.PosProductHandleListener() {
					@Override
					public void onProductHandle(NObj_Product product) {
						ProductScanAct.this.product = product;
						AppLog.error("reqProductPosSearch: 查找商品，开始处理");
						finishScan();
					}

					@Override
					public void onProductEmptyResult(String code) {
						onProductNotFound(code);
					}
				}, new ProductCacheMgr.CancelListener() {
					@Override
					public void onCancel() {
						restartPreview();
					}
				});
			}
		});
	}

}
