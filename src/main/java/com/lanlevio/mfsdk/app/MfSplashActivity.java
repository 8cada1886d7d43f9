/*
 * Shows a splash layout that fades in, then, once the fade ends, checks runtime permissions before
 * handing off to onMfSplashStop. Control runs from onCreate to the animation listener, which
 * either calls onMfSplashStop directly or goes through methodRequiresTwoPermission. Permission
 * results come back through onRequestPermissionsResult, which hands them to EasyPermissions.
 * EasyPermissions then either reruns the annotated method after a full grant or calls
 * onPermissionsDenied. Every path ends in onMfSplashStop.
 */
package com.lanlevio.mfsdk.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;

//闪屏 如有需求自行修改显示内容
public class MfSplashActivity extends Activity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Root layout of the splash. It is looked up by a resource name at runtime, so the layout must
     * contain a view with that id.
     */
    private RelativeLayout imageView;
    private static final int GRANTED = 1000;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layout_splash_id = ResourceUtil.getLayoutId(this,"activity_splash_yzx");
        setContentView(layout_splash_id);
        int yzx_spl_id = ResourceUtil.getId(this,"yzx_spl");
        // 需求：透明到不透明 参数的含义分别是 ：开始透明度 结束透明度。数值为0.0-1.0
        imageView=(RelativeLayout)findViewById(yzx_spl_id);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        // The fade goes from 10% to full opacity over 1500 ms, so the next step starts about 1.5 s
        // after the first frame.
        mAlphaAnimation.setDuration(1500);
        imageView.startAnimation(mAlphaAnimation);
        // The animation only runs when the view is drawn after onCreate returns, so a listener set
        // after startAnimation still receives onAnimationEnd.
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {

                //target API >=23，android版本>=6.0
                if(getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M ){
                    // A runtime prompt is needed only when both the target SDK and the device are
                    // API 23 or higher. In every other case the permissions were settled at
                    // install, so the splash goes straight on.
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        Log.d(getClass().getSimpleName(),"onCreate: methodRequiresTwoPermission");
                        methodRequiresTwoPermission();
                    }else{
                        Log.d(getClass().getSimpleName(),"onCreate: onMfSplashStop");
                        onMfSplashStop();
                    }
                }else{
                    Log.d(getClass().getSimpleName(),"onCreate: onMfSplashStop");
                    onMfSplashStop();
                }
            }
        });
    }

    /**
     * The request code is GRANTED, so EasyPermissions runs this method again once every
     * permission in the request with that code is granted.
     */
    @AfterPermissionGranted(GRANTED)
    private void methodRequiresTwoPermission(){
        // hasPermissions is true only if every entry in this array is already granted. Adding an
        // entry here makes the dialog ask for it too.
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SEND_SMS, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, perms)) {
            onMfSplashStop();
        } else {
            // Shows this rationale text when the system says one is due, then the system dialog,
            // with the results routed back through onRequestPermissionsResult.
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "游戏需要一些权限才能正常运行,给您带来更好的游戏体验",
                    GRANTED, perms);
        }
    }

//    *****************************************独立导入接口需要调用的方法****************************************
//    SplashActivity.class 中调用 如果需要权限或其他判断 则需要改写该方法
//    方法调用顺序： 该方法第一个调用，但必须在 MfSdkHelper.getInstance().onCreate(this);之前适合判断权限初始化什么的，做完成之后调用 MfSdkHelper.getInstance().onCreate(this);
//    注意MfSdkHelper中 各接口调用的前提条件。
    public void onMfSplashStop(){}

//    *****************************************独立导入接口需要调用的方法****************************************

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A full grant goes on through the annotated method, a partial one through
        // onPermissionsDenied, so the splash moves on once whether or not the user accepts.
    }

    /**
     * Called with the refused subset when any requested permission is denied. The splash continues
     * anyway, so a refusal never blocks entry.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        onMfSplashStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Without passing results to EasyPermissions, neither the callbacks nor the annotated method
     * would run, and the splash would never leave this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
