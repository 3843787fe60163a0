/*
 * Connects a cocos2d-x game to in-app billing through an IabHelper kept in AppActivity.mHelper.
 * onCreate builds and sets up the helper and stores the activity in a static, so native code can
 * call the static entry points. The native side fills skuList with clearSkuList and setSkuList,
 * then calls requestProductPrice. That method queries prices and owned purchases, sends each price
 * back, restores non-consumables and consumes leftover consumables. requestPurchasing starts a
 * purchase whose result flows through mPurchaseFinishedListener and then mConsumeFinishedListener,
 * with native methods deciding whether a product is consumable and whether an order was already
 * granted.
 */
package jp.ixratra.Kakin;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.ixratra.Kakin.util.IabException;
import jp.ixratra.Kakin.util.IabHelper;
import jp.ixratra.Kakin.util.IabResult;
import jp.ixratra.Kakin.util.Inventory;
import jp.ixratra.Kakin.util.Purchase;
import jp.ixratra.sim.watamon.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class KakinActivity extends Cocos2dxActivity{
	private static final String TAG = "KakinActivity";

	// リクエストコード
	static final int RC_REQUEST = 10001;
	
	// クラスの自分自身
	static KakinActivity me = null;

	// 購入商品のID
	static String productId = null;

	// 商品IDのリストを保持する
	static List<String> skuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.d("Kakin","onCreateクリエイト");
		me = this;

		// TODO 自身のライセンスキーに書き換え要
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// The helper lives on AppActivity rather than here; onDestroy nulls it, and every listener
		// checks for null to detect disposal.
		AppActivity.mHelper = new IabHelper(me, base64EncodedPublicKey);

		AppActivity.mHelper.enableDebugLogging(true);

		// A fresh list on each onCreate drops any ids added earlier.
		skuList = new ArrayList<String>();

		AppActivity.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// Have we been disposed of in the meantime? If so, quit.
				if (AppActivity.mHelper == null) return;

				// A failed setup is dropped silently, so no inventory query follows.
				if (!result.isFailure()) {
					AppActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	// 購入フローを開始する
	protected void requestBilling(String productID) {
		Log.d("AppActivity",productID);

		// Stored before launching so the purchase listener can read it when the result arrives.
		KakinActivity.productId = productID;
		
		AppActivity.mHelper.launchPurchaseFlow(KakinActivity.me, productID, RC_REQUEST,
				mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
		
	}
	
	// cocos2d-x側からの購入リクエスト
	public static void requestPurchasing(String productID)
	{
		Log.d("Kakin","requestPurchasing");
		// Forwards to the instance method through the static me, which is why onCreate must have
		// run.
		me.requestBilling(productID);
	}	
	
	// 使用プロパティのクリア
	public static void clearSkuList()
	{
		skuList.clear();
	}
	
	// SkuListに商品IDを追加
	public static void setSkuList(String productId)
	{
		KakinActivity.skuList.add(productId);
	}
	
	// 商品IDの情報(価格・名前)を取得
	public static void requestProductPrice() throws IabException
	{		
		Log.d("KakinActivity","requestProductPriceジャバ");
		for (int i = 0; i < skuList.size(); i++) {
			Log.d("KakinActivity", "skuList" + skuList.get(i));
		}

		try {
			// This is the direct-return query, unlike queryInventoryAsync in onCreate, so it runs
			// on whatever thread the native side calls from; passing true also fetches price
			// details for skuList.
			Inventory inventory = AppActivity.mHelper.queryInventory(true,
					skuList);

			// Any exception in this loop ends it, so later ids get no price; the catch below
			// swallows it.
			for (int i = 0; i < skuList.size(); i++) {
				// 商品情報から商品IDにひもづく価格を抽出
				String price = inventory
						.getSkuDetails(skuList.get(i)).getPrice();
				Log.d("KakinActivity", "商品価格" + skuList.get(i) + " ：　" + price);
				
				//cocos2d-x側に価格を送る
				setResultProductIdPrice(skuList.get(i), price);

				//決済済の商品の処理
				if (inventory.hasPurchase(skuList.get(i))) {

					//非消費型なのでリストアする
					if (!isConsumable(skuList.get(i))) {

						Log.d("KakinActivity", "購入済なのでリストア"
								+ skuList.get(i));

						reflectPurchase(skuList.get(i));

					}
					// 消費型は消費する
					else {
						
						// 消費型なので消費する
						final Purchase purchaseToConsume = inventory.getPurchase(skuList
								.get(i));

						Log.d("KakinActivity",
								"消費してなかったので消費:オーダーID:"
										+ purchaseToConsume.getOrderId());

						// The consume call is started on the UI thread instead of the calling
						// thread; its result goes to mConsumeFinishedListener, which grants the
						// item because no grant was made on this path.
						me.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								AppActivity.mHelper.consumeAsync(purchaseToConsume,
										mConsumeFinishedListener);
							}

						});

					}
				}
			}

		} catch (Exception e) {

		}
		
		// Reached after both success and a caught exception, so the native side always learns the
		// price query has ended.
		requestProductPriceCallback();
	}
	
	
	// 決済後の処理を受け持つリスナー
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
    = new IabHelper.OnIabPurchaseFinishedListener() {
              @Override
              public void onIabPurchaseFinished(IabResult result, Purchase purchase)
              {
            	  
                  // if we were disposed of in the meantime, quit.
                  if (AppActivity.mHelper == null) return;
        
                  // フラグを戻す（決済が終わったフラグ）
                  setIsPurchase(false);

                  if (result.isFailure()) {
                	  Log.d("KakinActivity","課金失敗:productId:"+productId);
			        return;
                  }
			        
			      //消費型の場合
			      if(isConsumable(productId))
			      {
			    	  
			    	  Log.d("KakinActivity","消費型課金　消費処理 アイテム付与");
			    	  //アイテム付与
			    	  reflectPurchaseConsume(productId,purchase.getOrderId());
			    	  
			    	  //消費処理
			    	  AppActivity.mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			      
			      }
			      //非消費型の場合
			      else{
			    	  Log.d("KakinActivity","非消費型課金　反映");
			    	  reflectPurchase(productId);
			      }
                  }
         };

	// 消費処理完了後のリスナー
         static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
             new IabHelper.OnConsumeFinishedListener() {
                 @Override
                 public void onConsumeFinished(Purchase purchase, IabResult result) {

                     // A failed consume only logs, and the purchase stays owned, so the next
                     // requestProductPrice retries it.
                     if (result.isSuccess()) {
                   	  	Log.d("KakinActivity","消費成功");
                  	  
                    	Log.d("KakinActivity","オーダーID:" + purchase.getOrderId() + " Sku:" + purchase.getSku());
                    	
                    	// 現在の商品でアイテム付与未済か
                    	if(!isGranted(purchase.getOrderId()))
                    	{
                    		reflectPurchaseConsume(purchase.getSku(),purchase.getOrderId());
        				}
                     }
                     else {
                   	  	Log.d("KakinActivity","消費失敗");
                     }
                 }
             };			
        	             
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {
		 @Override
		 public void onQueryInventoryFinished(IabResult result,
	           Inventory inventory) {
			 
			// Have we been disposed of in the meantime? If so, quit.
	        if (AppActivity.mHelper == null) return;
				
			// Is it a failure?
	        if (result.isFailure()) {
	        	return;
	        }
       
		}
	};	  

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // EGLの設定。16bit(RGB565)
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // cocos2d-x用ビューを返す
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
	protected void onDestroy() {
		Log.d(TAG,"課金デストロイ");
		super.onDestroy();

		// 課金ヘルパーを破棄
		if (AppActivity.mHelper != null) {
			AppActivity.mHelper.dispose();
			AppActivity.mHelper = null;
		}
	}

	public static String getAppName()
	{
		// Uses the static me, so it needs onCreate to have run.
		return KakinActivity.me.getResources().getString(R.string.app_name);
	}


	/**
	 * These natives are implemented in the cocos2dcpp library loaded by the static block below.
	 */
	private static native void requestProductPriceCallback();
	
    private static native void setResultProductIdPrice(String productId, String price);

    private static native void setIsPurchase(boolean isPurchase);

    private static native boolean reflectPurchaseConsume(String productId,String orderId);

    private static native boolean reflectPurchase(String productId);

    private static native boolean isConsumable(String productId);

    private static native boolean isGranted(String orderId);

    // Used to load the 'cocos2dcpp' library on application startup.
    static {
        System.loadLibrary("cocos2dcpp");
    }

}
