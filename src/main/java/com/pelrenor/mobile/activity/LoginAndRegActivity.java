/*
 * Hosts a two-page swipeable pager with the login form on page 0 and the registration form on page
 * 1, and keeps a radio group in step with the shown page in both directions. Both form views get
 * this activity as their ApiCallBack, so their results arrive in onFinished. A success closes the
 * screen and starts a login with the email and password left pending on BaseInfo, a dismiss code
 * just closes, and a failure hides the progress dialog and shows the message. Resume and pause are
 * forwarded to FunSDK.
 */
package com.pelrenor.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.dialog.LoginDialog;
import com.pelrenor.mobile.oversea.login.AccountLogin;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.ToastUtils;
import com.pelrenor.mobile.widget.AccountLoginView;
import com.pelrenor.mobile.widget.AccountRegView;
import com.pelrenor.mobile.widget.MyPagerAdapter;
import com.pelrenor.mobile.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import rotd.gp.R;

public class LoginAndRegActivity extends Activity implements View.OnClickListener, ApiCallBack {

    private RadioButton loginRadioBtn;
    private RadioButton regRadioBtn;
    private RadioGroup radioGroup;
    private MyViewPager myViewPager;
    private MyPagerAdapter myPagerAdapter;
    private ImageView mHeadBack;
    private ImageView mHeadClose;

    /**
     * Same object as this, kept as an Activity so it can be passed as a Context to the page views
     * and the login call.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // A touch outside the window does not close the screen; it closes only through the header
        // buttons, back or onFinished.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.fun_login_and_reg);
        initView();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        mHeadClose = findViewById(R.id.head_close);
        mHeadBack = findViewById(R.id.head_back);
        loginRadioBtn = findViewById(R.id.login_rb);
        regRadioBtn = findViewById(R.id.reg_rb);
        radioGroup = findViewById(R.id.radio_group);
        myViewPager = findViewById(R.id.view_pager);

        // The close button is hidden, so in practice only head_back reaches onClick, though both
        // are wired below.
        mHeadClose.setVisibility(View.GONE);
        List<View> viewList = new ArrayList<>();
        // Each form gets the activity as its context and this as its callback, which routes their
        // results to onFinished.
        AccountLoginView accountLoginView = new AccountLoginView(activity, this);
        AccountRegView accountRegView = new AccountRegView(activity, this);

        viewList.add(accountLoginView);
        viewList.add(accountRegView);

        myPagerAdapter = new MyPagerAdapter(activity, viewList);
        myViewPager.setPagingEnabled(true);
        myViewPager.setAdapter(myPagerAdapter);
        // Setting the offscreen limit to the page count (2) keeps both pages within the pager's
        // retained range while the other one is shown.
        myViewPager.setOffscreenPageLimit(myPagerAdapter.getCount());
    }

    private void initListener() {
        mHeadBack.setOnClickListener(this);
        mHeadClose.setOnClickListener(this);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forces a new layout pass on every scroll step, so the pager is measured again
                // while pages move.
                myViewPager.requestLayout();
            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires the group listener below, which calls setCurrentItem for
                // the page already shown; ViewPager returns early for the current item, so the two
                // listeners settle instead of looping.
                if (position == 0) {
                    loginRadioBtn.setChecked(true);
                    regRadioBtn.setChecked(false);
                } else if (position == 1) {
                    loginRadioBtn.setChecked(false);
                    regRadioBtn.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button back to a page index: login_rb to 0 and reg_rb to 1;
                // other ids leave the page unchanged.
                if (checkedId == R.id.login_rb) {
                    myViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.reg_rb) {
                    myViewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.head_back) {
            // The dialog is shown on FunSDK's activity rather than this one, because this screen
            // finishes on the next line.
            new LoginDialog(FunSDK.getInstance().getActivity()).show();
            finish();
        } else if (view.getId() == R.id.head_close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onFinished(int what, Object object) {
        // The login call reports back to this same method with this as its callback, so its
        // outcome arrives here as one of the other codes.
        if (what == Constants.StatusCode.SUCCESS) {
            finish();
            //切换到二级登录
            AccountLogin.getInstance().Reg2LoginAccount(activity, BaseInfo.getInstance().mPendingEmail, BaseInfo.getInstance().mPendingPassword, this);
        } else if (what == Constants.StatusCode.LOGIN_DIALOG_DISMISS) {
            //二级登录
            finish();
        } else if (what == Constants.StatusCode.FAIL) {
            //二级登录失败
            DialogHelper.hideProgressDialog();
            // Failure callbacks must pass a String message in object; any other type fails this
            // cast.
            ToastUtils.toastShow(activity, (String) object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is told about each resume and pause of this screen with the activity itself.
        FunSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
