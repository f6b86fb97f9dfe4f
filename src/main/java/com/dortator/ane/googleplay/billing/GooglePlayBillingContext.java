/*
 * Connects an ActionScript extension to the in-app billing service, version 3. The init function
 * stores a base64 public key and binds the service. Once it connects, a worker thread fetches
 * owned purchases, keeps only those whose signatures verify, and reports them as a JSON array in
 * an initialized event. Other exported functions check billing support, fetch product details on a
 * worker thread and return them as JSON, and launch purchase flows whose results return through
 * onActivityResult. They also re-fetch owned products for a restore and answer ownership checks
 * from the cached list. Most outcomes reach the caller as async status events. The service handle,
 * activity, key, owned list, restore flag and pending product id are shared fields, and nothing
 * works until init has bound the service.
 */
package com.dortator.ane.googleplay.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayBillingContext
    extends FREContext
    implements ActivityResultCallback
{
    public static final String LOG_TAG = "Stoic.BillingContext";
    /**
     * Null until onServiceConnected sets it, and cleared again on disconnect or dispose; each
     * exported function that calls the service checks it first, and worker threads read it after
     * that check.
     */
    IInAppBillingService mService;
    /**
     * Taken from the context in init and used for the package name, for binding and for starting
     * the purchase intent, so it is null before init runs.
     */
    private Activity mActivity;
    private AndroidActivityWrapper mActivityWrapper;
    /**
     * Makes the first completed fetch send the owned list at the initialized level once; later
     * fetches, such as restores, skip that block.
     */
    private boolean mInitialized = false;
    /**
     * Set by restorePurchases and consumed by setOwnedProducts, which sends the restored event and
     * clears it.
     */
    private boolean mRestoring = false;
    /**
     * Recorded when a buy intent is launched so that failure events in onActivityResult can name
     * the product, because failed results may carry no purchase data.
     */
    private String mPurchasingProductId;
    /**
     * Base64 X.509 key supplied to init; every signature check, both for owned items and for new
     * purchases, uses it.
     */
    private String mPublicKey;
    /**
     * Null until the first successful fetch sets it; each later fetch replaces the whole list, and
     * purchaseSuccess appends to it.
     */
    private ArrayList<String> mOwnedProducts;
    public static final int BILLING_API_VERSION = 3;

    // success
    public static final int RESULT_OK = 0;
    // user cancellation of purchase
    public static final int RESULT_USER_CANCELED = 1;
    // billing API V3 not supported on this device
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    // requested product not available for purchase
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    // invalid arguments provided to the API
    public static final int RESULT_DEVELOPER_ERROR = 5;
    // fatal error during API action
    public static final int RESULT_ERROR = 6;
    // failure to purchase since item is already owned
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    // failure to consume since item is not owned
    public static final int RESULT_ITEM_NOT_OWNED = 8;
    // Request code for the purchase intent
    public static final int PURCHASE_INTENT_RESULT = 4207;

    /**
     * Passed as the level argument of dispatchStatusEventAsync, while the code argument carries
     * the payload: JSON, a product id or a message.
     */
    private static final String STATUS_PRODUCTS = "billing.products";
    private static final String STATUS_INITIALIZED = "billing.initialized";
    private static final String STATUS_ERROR = "billing.error";
    private static final String STATUS_PURCHASE_COMPLETE = "billing.purchased";
    private static final String STATUS_PURCHASE_FAILED = "billing.purchasefailed";
    private static final String STATUS_PURCHASE_RESTORED = "billing.restored";
    private static final String STATUS_MESSAGE = "billing.message";
    
    /**
     * The key is rebuilt from X.509 bytes as an RSA key, and signatures are checked with
     * SHA1withRSA.
     */
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    
    /**
     * Registers with the activity wrapper as soon as the context exists, so purchase results can
     * reach onActivityResult; dispose removes the listener.
     */
    public GooglePlayBillingContext()
    {
        mActivityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        mActivityWrapper.addActivityResultListener(this);
    }
    
    /**
     * Unbinding uses mActivity, so it must run before that field is nulled; mService is only
     * non-null after init has set the activity and bound the service.
     */
    @Override
    public void dispose()
    {
        if (mService != null) {
            mActivity.unbindService(mServiceConn);
            mService = null;
        }
        
        if (mActivityWrapper != null) {
            mActivityWrapper.removeActivityResultListener(this);
            mActivityWrapper = null;
        }
        
        mActivity = null;
    }

    /**
     * Results with other request codes belong to the host app and are ignored. Success needs both
     * the activity result and RESPONSE_CODE to be OK. For example, a cancel that arrives with
     * Activity.RESULT_CANCELED (0) and response 1 sends "purchase failed: result=0, response=1",
     * then a failure event carrying the pending product id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PURCHASE_INTENT_RESULT) {
            // A missing RESPONSE_CODE extra reads as 0, which the check below treats as success.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            
            if (resultCode == Activity.RESULT_OK && responseCode == RESULT_OK) {
                if (purchaseData != null && dataSignature != null) {
                    // A signature that does not verify against the stored key goes down the
                    // failure path, so a purchase only counts as complete once it is verified.
                    if (!verifyPurchase(mPublicKey, purchaseData, dataSignature)) {
                        purchaseError(mPurchasingProductId, "invalid data or signature");
                    } else {
                        purchaseSuccess(purchaseData, dataSignature);
                    }
                } else {
                    Log.e(LOG_TAG, "BUG: either purchaseData or dataSignature is null.");
                    Log.d(LOG_TAG, "Extras: " + data.getExtras().toString());
                    purchaseError(mPurchasingProductId, "invalid data or signature");
                }
            } else {
                purchaseError(mPurchasingProductId, "result=" + resultCode + ", response=" + responseCode);
            }
        }
    }

    /**
     * Sends the message at the billing.error level.
     */
    public void error(String msg)
    {
        this.dispatchStatusEventAsync(msg, GooglePlayBillingContext.STATUS_ERROR);
    }
    
    /**
     * Returns false without any crypto work when the data, the key or the signature is null or
     * empty. An undecodable key does not become false here: generatePublicKey throws
     * IllegalArgumentException, which verifiedOwnedProducts catches for each item.
     */
    private boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        boolean ret = false;

        if (! TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
            PublicKey key = generatePublicKey(base64PublicKey);
            ret = verify(key, signedData, signature);
        } else {
            Log.e(LOG_TAG, "Purchase verification failed: missing data.");
            ret = false;
        }

        return ret;
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and that goes to the
     * caller. A bad key structure first sends an error event, then throws
     * IllegalArgumentException.
     */
    private PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            error("Invalid key specification.");
            throw new IllegalArgumentException(e);
        }
    }
    
    /**
     * Every failure path sends an error event and returns false; only a signature that verifies
     * returns true. The signed text is turned into bytes with the platform default charset.
     */
    private boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            error("Base64 decoding failed.");
            return false;
        }
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes());

            if (!sig.verify(signatureBytes)) {
                error("Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            error("No SHA1withRSA algorithm available.");
        } catch (InvalidKeyException e) {
            error("Invalid key specification.");
        } catch (SignatureException e) {
            error("Invalid data signature.");
        }
        return false;
    }
    
    /**
     * On failure it sends an error prefixed with the caller's name and returns null. The purchase
     * function checks for null, but init stores a null key and ownsProduct looks up null.
     */
    public String getStringObject(FREObject param, String prefix)
    {
        String result = null;
        
        try {
            result = param.getAsString();
        } catch (Exception e) {
            this.dispatchStatusEventAsync(prefix + ": failed to get parameter as string", GooglePlayBillingContext.STATUS_ERROR);
        }

        return result;
    }

    /**
     * A failed conversion returns -1, which cannot be told apart from a real -1 argument.
     */
    public int getIntObject(FREObject param, String prefix)
    {
        int result = -1;
        
        try {
            result = param.getAsInt();
        } catch (Exception e) {
            this.dispatchStatusEventAsync(prefix + ": failed to get parameter as int", GooglePlayBillingContext.STATUS_ERROR);
        }

        return result;
    }

    /**
     * A failed conversion returns false, with an error event.
     */
    public boolean getBoolObject(FREObject param, String prefix)
    {
        boolean result = false;
        
        try {
            result = param.getAsBool();
        } catch (Exception e) {
            this.dispatchStatusEventAsync(prefix + ": failed to get parameter as boolean", GooglePlayBillingContext.STATUS_ERROR);
        }

        return result;
    }

    /**
     * A failed conversion returns 0.0, with an error event.
     */
    public double getDoubleObject(FREObject param, String prefix)
    {
        double result = 0.0;
        
        try {
            result = param.getAsDouble();
        } catch (Exception e) {
            this.dispatchStatusEventAsync(prefix + ": failed to get parameter as double", GooglePlayBillingContext.STATUS_ERROR);
        }

        return result;
    }

    /**
     * Any failure while reading the length or an element throws away the partial list and returns
     * null. For example, if the third element is not a string, the caller gets null rather than
     * the first two.
     */
    public ArrayList<String> getStringArrayObject(FREObject param, String prefix)
    {
        FREArray arrayParam = (FREArray)param;
        ArrayList<String> result;
        
        try {
            int count = (int)arrayParam.getLength();
            result = new ArrayList<String>(count);
            for (int i = 0; i < count; i++) {
                result.add(arrayParam.getObjectAt(i).getAsString());
            }
        } catch (Exception e) {
            this.dispatchStatusEventAsync(prefix + ": failed to get parameter as string array", GooglePlayBillingContext.STATUS_ERROR);
            result = null;
        }

        return result;
    }

    /**
     * On connect it wraps the binder in the service proxy and at once fetches owned products,
     * which is what finally sends the initialized event. On disconnect, mService is cleared so
     * that functions report unavailable until the service reconnects.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(LOG_TAG, "Service disconnected");
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, 
                IBinder service) {
            Log.i(LOG_TAG, "Service connected");
            mService = IInAppBillingService.Stub.asInterface(service);
            fetchOwnedProducts();
        }
    };
    
    /**
     * The item, data and signature lists are parallel and indexed together. A missing item list
     * returns null, which leaves the cached list null. Missing data or signature lists return an
     * empty list. Only the shortest length is walked, so sizes 3, 2 and 2 check two entries.
     * Product ids come from the verified purchase JSON, not from the item list.
     */
    private ArrayList<String> verifiedOwnedProducts(Bundle ownedItems) {
        ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        if (ownedSkus == null) {
            return null;
        }
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        ArrayList<String> verified = new ArrayList<String>();
        if (purchaseDataList == null || signatureList == null) {
            return verified;
        }
        int count = Math.min(ownedSkus.size(), Math.min(purchaseDataList.size(), signatureList.size()));
        for (int i = 0; i < count; i++) {
            String purchaseData = purchaseDataList.get(i);
            try {
                if (verifyPurchase(mPublicKey, purchaseData, signatureList.get(i))) {
                    verified.add(new JSONObject(purchaseData).getString("productId"));
                }
            } catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "Owned product verification failed: " + e.getLocalizedMessage());
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Owned product data could not be parsed: " + e.getLocalizedMessage());
            }
        }
        return verified;
    }

    /**
     * Returns true only when a worker thread starts, because getPurchases is a blocking remote
     * call. The ids arrive later as events, not through the return value.
     */
    public boolean fetchOwnedProducts() {
        boolean result = false;
        
        if (mService != null) {
            Thread t = new Thread() {
                public void run() {
                    try {
                        Bundle ownedItems = mService.getPurchases(BILLING_API_VERSION, mActivity.getPackageName(), "inapp", null);
    
                        // Each failure path sends an empty array at the initialized level on every
                        // run, whatever mInitialized is, and leaves mOwnedProducts as it was.
                        if (ownedItems != null) {
                            int response = ownedItems.getInt("RESPONSE_CODE");
                            if (response == RESULT_OK) {
                                ArrayList<String> ownedSkus = verifiedOwnedProducts(ownedItems);
                                setOwnedProducts(ownedSkus);
                            } else {
                                dispatchStatusEventAsync("[]", STATUS_INITIALIZED);
                            }
                        } else {
                            dispatchStatusEventAsync("[]", STATUS_INITIALIZED);
                        }
                    } catch (RemoteException e) {
                        error(e.getLocalizedMessage());
                        dispatchStatusEventAsync("[]", STATUS_INITIALIZED);
                    }
    
                    // Only on the first completed fetch. It serializes whatever mOwnedProducts
                    // holds, and Gson writes a null list as "null" if no fetch has set it.
                    if (!mInitialized) {
                        mInitialized = true;
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        builder.serializeNulls();
                        String out = gson.toJson(mOwnedProducts);
                        dispatchStatusEventAsync(out, STATUS_INITIALIZED);
                    }
                }
            };
            
            t.start();
            result = true;
        }
        
        return result;
    }

    /**
     * These keys are the names the ActionScript side uses to call each function.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put("init", new initContext());
        functionMap.put("isBillingAvailable", new isBillingAvailable());
        functionMap.put("requestProducts", new requestProducts());
        functionMap.put("purchase", new purchase());
        functionMap.put("restorePurchases", new restorePurchases());
        functionMap.put("ownsProduct", new ownsProduct());
        return functionMap;
    }
    
    /**
     * Gson uses these field names as the JSON keys of the products event, so renaming a field
     * changes the payload. Prices stay as the strings the service returned.
     */
    public class ProductInfo
    {
        public String description;
        public String price;
        public String priceCurrencyCode;
        public String priceMicros;
        public String productId;
        public String productType;
        public String title;
    }
    
    /**
     * Answers at once with a boolean. It is false when the service is not bound or the call
     * throws, because the response then stays at -1.
     */
    public final class isBillingAvailable implements FREFunction
    {
        @Override
        public FREObject call(FREContext ctx, FREObject[] argv) {
            boolean result = false;

            if (mService != null) {
                int response = -1;

                try {
                    response = mService.isBillingSupported(BILLING_API_VERSION, mActivity.getPackageName(), "inapp");
                } catch (RemoteException e) {
                    error("isBillingAvailable: remote exception: " + e.getLocalizedMessage());
                } catch (IllegalStateException e) {
                    error("isBillingAvailable: illegal state: " + e.getLocalizedMessage());
                }

                if (response == RESULT_OK) {
                    result = true;
                } else {
                    result = false;
                }
            }

            FREObject retVal = null;

            try {
                retVal = FREObject.newObject(result);
            } catch (Exception e) {
                dispatchStatusEventAsync("isBillingAvailable: failed to create result value: " + e.getLocalizedMessage(), STATUS_ERROR);
            }
            
            return retVal;
        }
    }
    
    /**
     * Needs exactly one argument, the public key. A wrong count sends an error and an empty
     * initialized event, so a caller waiting for initialization still gets a reply. Binding is
     * async, and its result arrives through mServiceConn.
     */
    public final class initContext implements FREFunction
    {
        @Override
        public FREObject call(FREContext ctx, FREObject[] argv) {
            if (argv.length != 1) {
                dispatchStatusEventAsync("initContext: invalid arguments", STATUS_ERROR);
                dispatchStatusEventAsync("[]", STATUS_INITIALIZED);
            } else {
                mPublicKey = getStringObject(argv[0], "initContext");
                mActivity = ctx.getActivity();
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                // Limits the bind intent to the store package, because service binding needs an
                // explicit intent on current Android.
                serviceIntent.setPackage("com.android.vending");
                mActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
            }

            return null;
        }
    }
    
    /**
     * Runs on the fetch worker thread. It replaces the cached list and sends the restored event
     * only when a restore is pending.
     */
    public void setOwnedProducts(ArrayList<String> ownedProducts)
    {
        mOwnedProducts = ownedProducts;

        if (mRestoring) {
            this.dispatchStatusEventAsync("", STATUS_PURCHASE_RESTORED);
            mRestoring = false;
        }
    }
    
    /**
     * Returns true once a details thread starts; the product list arrives later at the
     * billing.products level.
     */
    public final class requestProducts implements FREFunction
    {
        @Override
        public FREObject call(FREContext ctx, FREObject[] argv) {
            boolean result = false;

            if (mService != null) {
                ArrayList<String> skuList = getStringArrayObject(argv[0], "requestProducts");
                if (skuList != null) {
                    result = true;
                    Thread t = new GetDetailsThread(skuList, mActivity.getPackageName());
                    t.start();
                }
            }
            
            FREObject retVal = null;

            try {
                retVal = FREObject.newObject(result);
            } catch (Exception e) {
                dispatchStatusEventAsync("requestProducts: failed to create result value: " + e.getLocalizedMessage(), STATUS_ERROR);
            }
            
            return retVal;
        }
    }

    /**
     * Makes the blocking getSkuDetails call off the caller's thread. productsResponse runs inside
     * the try, so any exception there, including a missing details list, ends in productsError.
     */
    private class GetDetailsThread extends Thread {
        private ArrayList<String> skus;
        private String packageName;

        public GetDetailsThread(ArrayList<String> skus, String packageName) {
            this.skus = skus;
            this.packageName = packageName;
        }

        public void run() {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skus);
            
            try {
                Bundle skuDetails = mService.getSkuDetails(BILLING_API_VERSION, packageName, "inapp", querySkus);

                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == RESULT_OK) {
                    ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                    productsResponse(responseList);
                } else {
                    productsError("response code " + response);
                }
            } catch (Exception e) {
                productsError("error requesting SKU list: " + e.getLocalizedMessage());
            }
        }
    }
           
    /**
     * Entries that fail to parse, or that lack any of the seven keys, are skipped with an error
     * event while the rest still go out. For example, three details with one missing "description"
     * send one error and a two-element array.
     */
    public void productsResponse(ArrayList<String> productResponse) {
        ArrayList<ProductInfo> products = new ArrayList<ProductInfo>(productResponse.size());
        for (String skuDetail : productResponse) {
            JSONObject sku;
            ProductInfo info = new ProductInfo();
            try {
                sku = new JSONObject(skuDetail);
            } catch (JSONException e) {
                dispatchStatusEventAsync("requestProducts: " + e.getLocalizedMessage(), STATUS_ERROR);
                continue;
            }

            try {
                info.productId = sku.getString("productId");
                info.productType = sku.getString("type");
                info.priceMicros = sku.getString("price_amount_micros");
                info.price = sku.getString("price");
                info.title = sku.getString("title");
                info.description = sku.getString("description");
                info.priceCurrencyCode = sku.getString("price_currency_code");
            } catch (JSONException e) {
                dispatchStatusEventAsync("requestProducts: " + e.getLocalizedMessage(), STATUS_ERROR);
                continue;
            }
            
            products.add(info);
        }
        
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        builder.serializeNulls();
        String out = gson.toJson(products);
        dispatchStatusEventAsync(out, STATUS_PRODUCTS);
    }
    
    /**
     * After the error it always sends an empty array at the products level, so listeners waiting
     * for products still get a reply.
     */
    public void productsError(String msg) {
        ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
        dispatchStatusEventAsync("requestProducts: " + msg, STATUS_ERROR);

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        builder.serializeNulls();
        String out = gson.toJson(products);
        dispatchStatusEventAsync(out, STATUS_PRODUCTS);
    }

    /**
     * Adds the id to the cached list so ownsProduct sees the purchase at once. If parsing fails,
     * an error is sent and no complete event follows.
     */
    public void purchaseSuccess(String jsonResponse, String signature) {
        String productId;
        try {
            JSONObject details = new JSONObject(jsonResponse);
            productId = details.getString("productId");
            mOwnedProducts.add(productId);
        } catch (JSONException e) {
            dispatchStatusEventAsync("parsing purchase result: " + e.getLocalizedMessage(), STATUS_ERROR);
            return;
        }

        this.dispatchStatusEventAsync(productId, STATUS_PURCHASE_COMPLETE);
    }

    /**
     * Sends two events: the text at the message level, then the product id at the purchase-failed
     * level. The id is null if no purchase was ever launched.
     */
    public void purchaseError(String productId, String msg) {
        this.dispatchStatusEventAsync("purchase failed: " + msg, STATUS_MESSAGE);
        this.dispatchStatusEventAsync(productId, STATUS_PURCHASE_FAILED);
    }

    /**
     * Returns true only when the service returns a buy intent with response 0 and its launch is
     * attempted. A non-zero response returns false with no event. The outcome of the purchase
     * arrives in onActivityResult.
     */
    public final class purchase implements FREFunction
    {
        @Override
        public FREObject call(FREContext ctx, FREObject[] argv) {
            boolean result = false;

            if (argv.length != 1) {
                dispatchStatusEventAsync("purchase: invalid arguments", STATUS_ERROR);
            } else if (mService == null) {
                dispatchStatusEventAsync("purchase: not connected to in-app billing", STATUS_ERROR);
            } else {
                String productId = getStringObject(argv[0], "purchase");
                
                if (productId != null) {
                    result = false;
                    
                    try {
                        Bundle buyIntentBundle = mService.getBuyIntent(3, mActivity.getPackageName(), productId, "inapp", "");
                        
                        if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                            result = true;
                            // Set before launching, so that onActivityResult can name the product
                            // in any failure.
                            mPurchasingProductId = productId;
                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            // The three zero arguments are the flags mask, the flag values and the
                            // extra flags; the request code routes the result back to
                            // onActivityResult.
                            mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_INTENT_RESULT, 
                                    new Intent(), new Integer(0), new Integer(0), new Integer(0));
                        }            
                    } catch (RemoteException e) {
                        error("purchaseProducts: " + e.getLocalizedMessage());
                        result = false;
                    } catch (IntentSender.SendIntentException e) {
                        error("purchaseProducts: " + e.getLocalizedMessage());
                        result = false;
                    }
                }
            }

            FREObject retVal = null;

            try {
                retVal = FREObject.newObject(result);
            } catch (Exception e) {
                dispatchStatusEventAsync("purchase: failed to create result value: " + e.getLocalizedMessage(), STATUS_ERROR);
            }
            
            return retVal;
        }
    }

    /**
     * Returns true once a fetch starts. The restored event is sent only if that fetch succeeds
     * with response OK and reaches setOwnedProducts.
     */
    public final class restorePurchases implements FREFunction
    {
        @Override
        public FREObject call(FREContext ctx, FREObject[] argv) {
            boolean result = false;

            if (mService != null) {
                result = true;
                mRestoring = true;
                fetchOwnedProducts();
            }

            FREObject retVal = null;

            try {
                retVal = FREObject.newObject(result);
            } catch (Exception e) {
                dispatchStatusEventAsync("restorePurchases: failed to create result value: " + e.getLocalizedMessage(), STATUS_ERROR);
            }
            
            return retVal;
        }
    }

    /**
     * Answers from the cached list without calling the service. It returns false before the first
     * successful fetch and includes products bought in this session.
     */
    public final class ownsProduct implements FREFunction
    {
        @Override
        public FREObject call(FREContext ctx, FREObject[] argv) {
            boolean result = false;

            String productId = getStringObject(argv[0], "ownsProduct");
            
            if (mOwnedProducts != null) {
                result = mOwnedProducts.contains(productId);
            }

            FREObject retVal = null;

            try {
                retVal = FREObject.newObject(result);
            } catch (Exception e) {
                dispatchStatusEventAsync("ownsProduct: failed to create result value: " + e.getLocalizedMessage(), STATUS_ERROR);
            }
            
            return retVal;
        }
    }
}
