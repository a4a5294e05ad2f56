/*
 * Hosts the Unity game and connects it to the FunAPI SDK and to the device camera and gallery.
 * Each lifecycle callback first runs the superclass handler and then forwards the event to the
 * FunAPI singleton. SDK events reach the listener registered in onCreate, which turns them into
 * UnitySendMessage calls on the object named by CALLBACK_GAMEOBJECT_NAME. Public methods such as
 * SDKLogin, pay and TakePhoto take JSON strings from their caller. Head-image work goes to one
 * shared MyHeadImage. onActivityResult dispatches on codes 101–104 and 1010–1012 to run the
 * capture, crop and save steps in order.
 */
package com.gartatec.f1.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pelrenor.mobile.FunAPI;
import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.PayParams;
import com.pelrenor.mobile.bean.Token;
import com.pelrenor.mobile.bean.UserExtraData;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.callback.FunSDKCallBackListener;
import com.pelrenor.mobile.utils.AppUtils;
import com.pelrenor.mobile.utils.LogUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {


    /**
     * Name of the Unity GameObject that receives every sendCallback message, also used as the Log
     * tag throughout this class.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "(sdk_callback)";

    /**
     * Created in onCreate; TakePhoto, PickFromAlbum, SetHeadImageParam and the 1011/1012 branches
     * also create it again if it is null.
     */
    private MyHeadImage headImage = null;
    /**
     * Filesystem path read from the gallery result in case 102; null when no path column could be
     * read.
     */
    private String capturPath = "";
    /**
     * Uri of the picked gallery image that is handed to startPhotoZoomEx.
     */
    private Uri xiangce_uri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitCallBack();
        FunAPI.getInstance().funOnCreate(savedInstanceState);

        // Hides the status bar; makeWindowFullScreen then also lets content extend into display
        // cutouts on API 28+.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        makeWindowFullScreen();

        headImage = new MyHeadImage();
    }

    @Override
    protected  void onStart() {
        super.onStart();
        FunAPI.getInstance().funOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FunAPI.getInstance().funOnRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunAPI.getInstance().funOnPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        FunAPI.getInstance().funOnResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FunAPI.getInstance().funOnStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunAPI.getInstance().funOnDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The SDK sees every result first, including the head-image codes handled below.
        FunAPI.getInstance().funOnActivityResult(requestCode, resultCode, data,this);

        // Codes 101–104 are handled directly, and 1010–1012 are handled in the default branch.
        switch (requestCode){
            // Gallery pick result: the picked image is turned into a Uri and cropping starts on
            // it.
            case 102:
                if(resultCode == RESULT_OK && data != null){
                    Log.d(CALLBACK_GAMEOBJECT_NAME, "start cut1");
                    // Must match the authority the FileProvider is declared with, or getUriForFile
                    // throws IllegalArgumentException.
                    String AUTHORITY = getPackageName()+".fileProvider";
                    // The DATA column gives a filesystem path, and the path is wrapped again as a
                    // Uri below. Without one (no cursor or a null DATA) the picked Uri is cropped itself.
                    Cursor cursor = this.getContentResolver().query(data.getData(), new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    // Reset so that a path left from an earlier pick is not reused when this query
                    // yields nothing.
                    capturPath = null;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) capturPath =  cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        cursor.close();
                    }

                    if (capturPath == null) {
                        xiangce_uri = data.getData();
                    } else if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){ //7.0以上
                        xiangce_uri = FileProvider.getUriForFile(this, AUTHORITY, new File(capturPath));//注意这里与上面保存时Uri的获取方式一致
                    }else{
                        xiangce_uri = Uri.fromFile(new File(capturPath));
                    }
                    headImage.startPhotoZoomEx(this, xiangce_uri);
                }

                break;

            // Reads temp.jpg, gives the decoded bitmap to SaveBitmap and notifies the game; an
            // IOException sends code "1" instead.
            case 104://相册回调
                Log.d(CALLBACK_GAMEOBJECT_NAME, "start tt2");
                try {
                    Log.d(CALLBACK_GAMEOBJECT_NAME, "start tt2222");
                     File tempFile;
                        // On Android 10+ the file is read from the public Pictures directory, on
                        // older versions from the app-specific external files directory; the name
                        // is temp.jpg in both cases.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)  // 10以上
                            tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp.jpg");
                        else
                            tempFile = new File(UnityPlayer.currentActivity.getExternalFilesDir(null),"temp.jpg");

                    // decodeStream returns null for data it cannot decode, and that null is passed
                    // to SaveBitmap as it is.
                    InputStream in = getContentResolver().openInputStream(Uri.fromFile(tempFile));
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    headImage.SaveBitmap(this, bitmap);
                    // A null argument becomes an empty string in sendCallback and signals success;
                    // "1" signals failure.
                    sendCallback("HeadImageCallBack", null);

                }catch (IOException e) {
                    e.printStackTrace();
                    sendCallback("HeadImageCallBack", "1");
                }
                break;

            // Same read-and-save as case 104, except that temp.jpg comes from the external cache
            // directory and is opened through a FileProvider Uri on API 24+.
            case 103:
                Log.d(CALLBACK_GAMEOBJECT_NAME, "start tt1");

                try {
                    Log.d(CALLBACK_GAMEOBJECT_NAME, "start tt3434");
                    String AUTHORITY = getPackageName() + ".fileProvider";
                    File tempFile = new File(UnityPlayer.currentActivity.getExternalCacheDir(),"temp.jpg");
                    Uri UriForFile;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0以上
                        UriForFile = FileProvider.getUriForFile(UnityPlayer.currentActivity, AUTHORITY, tempFile);
                    } else {
                        UriForFile = Uri.fromFile(tempFile);
                    }

                    InputStream in = getContentResolver().openInputStream(UriForFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();

                    headImage.SaveBitmap(this, bitmap);
                    sendCallback("HeadImageCallBack", null);

                } catch (IOException e) {
                    e.printStackTrace();
                    sendCallback("HeadImageCallBack", "1");
                }
                break;

            // Builds a Uri for the cached temp.jpg and starts a crop on it with startPhotoZoom; no
            // file is read here.
            case 101: //剪切
            {

                String AUTHORITY = getPackageName() + ".fileProvider";

                Log.d(CALLBACK_GAMEOBJECT_NAME, "start cut sdsd " + AUTHORITY);
                Log.d(CALLBACK_GAMEOBJECT_NAME, "start cut sdsd sddd" + UnityPlayer.currentActivity.getPackageName());
                Uri UriForFile;
                File tempFile = new File(UnityPlayer.currentActivity.getExternalCacheDir(),"temp.jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0以上
                    UriForFile = FileProvider.getUriForFile(UnityPlayer.currentActivity, AUTHORITY, tempFile);
                } else {
                    UriForFile = Uri.fromFile(tempFile);
                }

                Log.d(CALLBACK_GAMEOBJECT_NAME, "start cut");
                headImage.startPhotoZoom(this, UriForFile);
                break;
            }
            default:
                // 1011 and 1012 are the permission request codes from TakePhoto and PickFromAlbum,
                // passed back in by onRequestPermissionsResult with a null Intent.
                switch (requestCode){
                    case 1011:{
                        if(headImage == null) headImage = new MyHeadImage();
                        headImage.takePhoto(this);
                        break;
                    }

                    case 1012:{
                        if(headImage == null) headImage = new MyHeadImage();
                        headImage.pickFromAlbum(this);
                        break;
                    }

                    // Unlike 1011 and 1012, code 1010 does nothing when headImage is null.
                    case 1010:{
                        if(headImage != null) headImage.takePhotoEx(this);
                        break;
                    }
                }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted request continues in the 1011/1012 branch of onActivityResult.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onActivityResult(requestCode, RESULT_OK, null);
        }

    }

    @Override
    public void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
        FunAPI.getInstance().funOnNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FunAPI.getInstance().funOnConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FunAPI.getInstance().funOnSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sensor landscape is set again on every focus change, whether focus is gained or lost.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mUnityPlayer.onWindowFocusChanged(hasFocus);
    }

    /**
     * str is sent as the method name to the callback GameObject, with callbackStr as its argument;
     * null is sent as an empty string.
     */
    public void sendCallback(String str, String callbackStr) {
        String code = callbackStr == null ? "" : callbackStr;
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, str, code);
    }


    /**
     * On API 28+ the window may draw into display cutouts along the short edges; on earlier
     * versions the window attributes are left unchanged.
     */
    private void makeWindowFullScreen() {

        Log.i("dysdk", "makeWindowFullScreen");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }



    // init callback, init fail reason report
    public void InitCallBack() {

        // The listener turns SDK events into messages for the game: login success, login failure
        // and logout are passed on, while init and pay results are only logged.
        FunAPI.getInstance().funInitSDK(this, new FunSDKCallBackListener() {
            @Override
            public void onInitResult(int code) {
                // The official and review states both count as a successful init; any other code
                // is only logged as a failure.
                if (code == FunCode.STATE_GAME_OFFICIAL) {
                LogUtil.d("init official success");
                    Log.d(CALLBACK_GAMEOBJECT_NAME, "初始化成功 ");
                } else if (code == FunCode.STATE_GAME_REVIEW) {
                    LogUtil.d("init review success");
                } else {
                    LogUtil.d("init fail");
                }
            }

            @Override
            public void onLoginSuccess(Token tokenInfo) {
                LogUtil.d("get token success,  tokenInfo : " + tokenInfo);

                // The login payload goes to OnLoginSuc as JSON with isSuc true and isSwitch false
                // plus the token fields; if building it throws, nothing is sent to the game.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("isSuc", true);
                    jsonObject.put("isSwitch", false);
                    jsonObject.put("userID", tokenInfo.getUserID());
                    jsonObject.put("sdkUserID", tokenInfo.getSdkUserID());
                    jsonObject.put("username", tokenInfo.getUsername());
                    jsonObject.put("sdkUsername", tokenInfo.getSdkUsername());
                    jsonObject.put("token", tokenInfo.getToken());
                    jsonObject.put("sdkUserID", tokenInfo.getSdkUserID());
                    jsonObject.put("loginTime", tokenInfo.getLoginTime());
                    jsonObject.put("channelID", tokenInfo.getChannelID());
                    sendCallback("OnLoginSuc", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoginFail() {
                Log.d(CALLBACK_GAMEOBJECT_NAME, "登录失败 ");
                sendCallback("OnLoginFail", null);
            }

            @Override
            public void onLogoutResult(int code) {
                LogUtil.d("logout success");
                // The game is notified only when the code is LOGOUT_SUCCESS.
                if (code == FunCode.LOGOUT_SUCCESS) {
                    sendCallback("OnLogout", null);
                }
            }

            @Override
            public void onPayResult(int code) {
                LogUtil.d("onPayResult:" + code);
            }

            @Override
            public void onDeleteResult(int code) {
                // After a successful account deletion the user is logged out as well.
                if (code == FunCode.DELETE_SUCCESS) {
                    FunAPI.getInstance().funLogout();
                }
            }

            @Override
            public void onExit() {
                LogUtil.d("onExit:");
                // Closes this activity when the SDK reports its exit event.
                finish();
            }

        });
    }

    public void InitSDK() {

    }

    public void SDKLogin(){
        FunAPI.getInstance().funLogin(this);
    }

    public void SDKLogout(){
        FunAPI.getInstance().funLogout();
    }

    public void SDKDeleteAccount(){
        FunAPI.getInstance().funDelete(this);
    }

    public void SDKAccountCenter(){
        FunAPI.getInstance().funShowPersonalCenter(this);
    }

    /**
     * The game id of the manifest's FUN_GAME_ID.
     */
    public int getAppID(){
        // Throws NumberFormatException if the id string is not an integer.
        return Integer.parseInt(FunSDK.getInstance().getAppID());
    }


    /**
     * Expects a JSON object string, and missing keys become 0 or empty strings through optInt,
     * optString and optLong; for example {"dataType":2,"roleId":"7"} gives dataType 2, roleId "7"
     * and vip 0. Malformed JSON is caught and only printed, so nothing is submitted.
     */
    public void submitExtraData(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            int dataType = jsonObject.optInt("dataType");
            UserExtraData userExtraData = new UserExtraData();
            userExtraData.setDataType(dataType);
            userExtraData.setServerID(jsonObject.optString("serverId"));
            userExtraData.setServerName(jsonObject.optString("serverName"));
            userExtraData.setRoleName(jsonObject.optString("roleName"));
            userExtraData.setRoleLevel(jsonObject.optString("roleLevel"));
            userExtraData.setRoleID(jsonObject.optString("roleId"));
            // The JSON key balance goes to setMoneyNum, while the key moneyNum goes to
            // setRoleRecharge.
            userExtraData.setMoneyNum(jsonObject.optString("balance"));
            userExtraData.setRoleRecharge(jsonObject.optString("moneyNum"));

            userExtraData.setRoleLoginTime(jsonObject.optLong("loginTime"));
            userExtraData.setRoleCreateTime(jsonObject.optLong("createTime"));
            userExtraData.setVip(jsonObject.optInt("vip"));
            // Sign-in days are sent as 0 on every call.
            userExtraData.setSignday(0);

            FunAPI.getInstance().funSubmitExtendData(this, userExtraData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-item order; buy count 1 and coin count 100 are fixed, whatever the JSON
     * holds.
     */
    public void pay(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            PayParams payParams = new PayParams();
            payParams.setBuyNum(1);
            payParams.setCoinNum(100);

            payParams.setExtension(jsonObject.optString("extra"));

            // A missing amount gives "" from optString, parseFloat fails on it and the method
            // returns without calling funPay; "6.99" becomes 6.99f.
            String amount = jsonObject.optString("amount");
            try {
                payParams.setPrice(Float.parseFloat(amount));
            } catch (NumberFormatException e) {
                System.out.println("转换失败：" + e.getMessage());
                return;
            }

            payParams.setProductId(jsonObject.optString("productId"));
            payParams.setProductName(jsonObject.optString("productName"));
            payParams.setProductDesc(jsonObject.optString("productDesc"));
            payParams.setRoleId(jsonObject.optString("roleId"));
            payParams.setRoleLevel(jsonObject.optInt("roleLevel"));
            payParams.setRoleName(jsonObject.optString("roleName"));
            payParams.setServerId(jsonObject.optString("serverId"));
            payParams.setServerName(jsonObject.optString("serverName"));
            payParams.setVip(jsonObject.optString("vip"));
            FunAPI.getInstance().funPay(this, payParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SDKAppConfig(){
    }

    public void ScoreShop(){
        FunAPI.getInstance().funShowScore(this, new ApiCallBack<String>() {
            @Override
            public void onFinished(int state, String msg) {

            }
        });
    }

    public void SDKOpenUrl(String url){
        AppUtils.openUrlPage(url);
    }

    public void TrackEvent(String json){
        HashMap<String, String> map = new HashMap<>();
        Log.d(CALLBACK_GAMEOBJECT_NAME, "TrackEvent + "+json);
        // The map is passed empty, so only the raw JSON string carries event data.
        FunAPI.getInstance().funTrackEvent(json, map);
    }

    /**
     * On Android 6.0 and above without write-storage permission, this requests both storage
     * permissions with code 1011; the photo starts once they are granted. Below 6.0, permissions
     * are granted at install.
     */
    public void TakePhoto(){

        // Only WRITE_EXTERNAL_STORAGE is checked, but read and write are requested together under
        // code 1011.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1011);
            } else {
                if(headImage == null) headImage = new MyHeadImage();

                headImage.takePhoto(this);
            }

        } else {
            if(headImage == null) headImage = new MyHeadImage();
            headImage.takePhoto(this);
        }
    }

    /**
     * Same permission flow as TakePhoto, but with request code 1012, and it ends in pickFromAlbum.
     */
    public void PickFromAlbum(){

        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1012);
            } else {
                if(headImage == null) headImage = new MyHeadImage();
                headImage.pickFromAlbum(this);
            }

        } else {
            if(headImage == null) headImage = new MyHeadImage();
            headImage.pickFromAlbum(this);
        }
    }

    /**
     * Creates headImage when needed, so these settings can be stored before any photo is taken.
     */
    public void SetHeadImageParam(int type, int size, boolean overlay, int color){
        if(headImage == null) headImage = new MyHeadImage();
        headImage.SetHeadImageParam(type, size, overlay, color);
    }

    public void exit(){
        FunAPI.getInstance().funExit(this);
    }



}
