/*
 * Runs the app's main screen and turns incoming URIs into screen changes. onCreate installs
 * NewsMainFragment as the root of container f4 with a replace that is not on the back stack.
 * showFragment then adds later screens on top with back-stack entries, and popBackStack clears
 * them back to the root. URIs from the launch intent, onNewIntent or openUri are routed by scheme.
 * A gynews URI with a target parameter goes to handleTarget, which opens fragments or dialogs,
 * selects main tabs or calls helpers. An http or https URI opens an article web screen. A Handler
 * whose callback is this activity runs deferred startup steps, and touch counts are loaded from
 * AccountContext in onCreate and written back in onDestroy.
 */
package net.caltano.news;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.DatePicker;

import com.oppo.cameracom.android.ctsxinwen.R;
import com.selledex.ads.AdsUtils;
import com.selledex.ads.api.ApiAdInfo;
import com.selledex.ads.compat.SdkAdCompat;
import com.selledex.ads.stat.CpaAdStat;
import com.selledex.core.request.UrlRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.caltano.account.AccountContext;
import net.caltano.account.points.PointsTask;
import net.caltano.alipay.AlipayHelper;
import net.caltano.check.touch.TouchMonitor;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.conf.update.PushTask;
import net.caltano.conf.update.UpdateManager;
import net.caltano.feature.FeatureSwitch;
import net.caltano.monitor.ScreenShotUtils;
import net.caltano.news.about.AboutFragment;
import net.caltano.news.nav.NewsCache;
import net.caltano.news.category.CategoryManagerFragment;
import net.caltano.pay.wx.WxApiHelper;
import net.caltano.stat.DeviceInfo;
import net.caltano.stat.ErrorReporter;
import net.caltano.task.active.AppActiveFragment;
import net.caltano.task.cache.CacheFragment;
import net.caltano.task.invite.InviteCodeFragment;
import net.caltano.task.invite.InviteFragment;
import net.caltano.task.sharehistory.InviteHistoryFragment;
import net.caltano.task.read.ReadTaskFragment;
import net.caltano.task.read.ReadTaskInfo;
import net.caltano.task.read.ReadTaskListFragment;
import net.caltano.task.reward.VideoRewardFragment;
import net.caltano.task.search.SearchFragment;
import net.caltano.task.share.ShareFragment;
import net.caltano.ui.BaseActivity;
import net.caltano.ui.BaseFragment;
import net.caltano.user.auth.ConfirmFragment;
import net.caltano.user.auth.SignInFragment;
import net.caltano.user.auth.SignUpFragment;
import net.caltano.user.auth.UserInfoFragment;
import net.caltano.user.auth.UserNameFragment;
import net.caltano.user.points.PointsFragment;
import net.caltano.user.points.PointsHistoryFragment;
import net.caltano.user.points.store.ExchangeFragment;
import net.caltano.user.points.store.history.ExchangeHistoryFragment;
import net.caltano.user.points.store.payment.AccountBindFragment;
import net.caltano.util.IntentUtils;
import net.caltano.util.PackageUtils;
import net.caltano.util.SystemUiUtils;
import net.caltano.util.ViewUtils;
import net.caltano.web.UrlWebFragment;

import org.json.JSONObject;

public class MainActivity extends NewsCache implements Handler.Callback {
    private NewsMainFragment mainFragment;
    /**
     * Its callback is this activity, so messages reach handleMessage: 0 runs deferred init and
     * handles the launch intent, 1 checks for updates, 2 runs auto sign-up.
     */
    private Handler               handler;
    private AccountContext account;
    /**
     * Counts ACTION_DOWN events seen by dispatchTouchEvent. It is restored from account.getDown()
     * and saved back with setDown.
     */
    private int touchDownCount;

    /**
     * Counts every non-down touch action, moves included. It is restored from account.getMove()
     * and saved back with setMove.
     */
    private int touchUpCount;
    private UpdateManager updateManager;
    /**
     * Called only by openUri with a non-empty target, because a switch on a null String throws.
     * Unknown targets match no case and are only logged.
     */
    private void handleTarget(Uri data) {
        final String target = data.getQueryParameter( "target" );
        switch (target) {
            case "clear":
                popBackStack();
                break;
            case "invite":
                showDialogFragment( new InviteFragment() );
                break;
            case "share":
                showFragment( new ShareFragment() );
                break;
            case "points":
                // Both points and history need a signed-in account; otherwise the sign-in screen
                // opens in their place.
                if (account.hasSignedIn()) {
                    showFragment( new PointsFragment() );
                } else {
                    showFragment( new SignInFragment() );
                }
                break;
            case "history":
                if (account.hasSignedIn()) {
                    showFragment(new PointsHistoryFragment());
                } else {
                    showFragment( new SignInFragment() );
                }
                break;
            case "invite_history":
                showFragment( new InviteHistoryFragment() );
                break;
            case "exchange":
                // The permission dialog only appears when READ_PHONE_STATE is missing, and the
                // exchange screen opens in either case.
                showPermissionDialog();
                showFragment( new ExchangeFragment() );
                break;
            case "exchange_history":
                // Clears the stack back to the main fragment first, so exchange history replaces
                // the open screens instead of stacking on them.
                popBackStack();
                showFragment( new ExchangeHistoryFragment() );
                break;
            case "task_read":
                // A json parameter that ReadTaskInfo.parse turns into null falls back to the task
                // list.
                ReadTaskInfo news = ReadTaskInfo.parse(data.getQueryParameter("json"));
                if (news!=null)
                    showFragment( ReadTaskFragment.newInstance(news) );
                else
                    showFragment( new ReadTaskListFragment() );
                break;
            case "video_reward":
                showFragment(new VideoRewardFragment());
                break;
            case "task":
                popBackStack();
                // Tabs are chosen by index: task selects 2, account and sign_out select 3, and
                // home selects 0. The stack is popped first so the main fragment with its tabs is
                // on screen.
                mainFragment.selectTab( 2 );
                break;
            case "account":
                popBackStack();
                mainFragment.selectTab( 3 );
                break;
            case "home":
                popBackStack();
                mainFragment.selectTab( 0 );
                break;
            case "app_active":
                showFragment( new AppActiveFragment() );
                break;
            case "cate_mgr":
                showFragment( new CategoryManagerFragment() );
                break;
            case "qq_group":
                DeepLinkHandler.handleDeepLink( this, account.getQqGroup() );
                break;
            case "user_info":
                if (account.hasSignedIn())
                    showFragment( new UserInfoFragment() );
                else
                    showFragment( new SignInFragment() );
                break;
            case "request_permission":
                requestPhonePermission();
                break;
            case "wxpay":
                WxApiHelper.getInstance( this ).requestSubscribe();
                break;
            case "alipay":
                AlipayHelper.pay( this );
                break;
            case "payment_account":
                showFragment(AccountBindFragment.newInstance());
                break;
            case "contact":
                showFragment( UrlWebFragment.newInstance( "https://www.news-app.example/news/contact/" ) );
                break;
            case "help":
                showFragment( UrlWebFragment.newInstance( "https://www.news-app.example/news/help/" ) );
                break;
            case "confirm":
                showDialogFragment( new ConfirmFragment() );
                break;
            case "sign_in":
                // sign in fragment
                popBackStack();
                showFragment( new SignInFragment() );
                showPermissionDialog();
                break;
            case "sign_up":
                // sign up fragment
                if (!account.isLoggedIn()) {
                    SignUpFragment fragment = new SignUpFragment();
                    fragment.setFrom( data.getQueryParameter( "from" ) );
                    showFragment( fragment );
                    showPermissionDialog();
                }
                break;
            case "sign_out":
                account.logout();
                popBackStack();
                mainFragment.selectTab( 3 );
                break;
            case "invite_code":
                // The invite uid is stored even without login, but the invite code screen opens
                // only for a logged-in account.
                String uid = data.getQueryParameter( "invite_uid" );
                if (!TextUtils.isEmpty( uid )) {
                    account.setInviteUid( uid );
                }
                if (account.isLoggedIn()) {
                    showFragment( new InviteCodeFragment() );
                }
                break;
            case "username":
                showFragment( new UserNameFragment() );
                break;
            case "sex":
                showSexDialog();
                break;
            case "birthday":
                showBirthdayDialog();
                break;
            case "about":
                showFragment( AboutFragment.newInstance() );
                break;
            case "privacy":
                showFragment( UrlWebFragment.newInstance( "https://www.news-app.example/news/privacy/" ) );
                break;
            case "reset_sdk":
                SdkAdCompat.reset();
                break;
            case "reset_news":
                IntentUtils.sendBroadcast( this, new Intent( "net.caltano.news.RESET_CATEGORY" ) );
                break;
            case "cache":
                showFragment( new CacheFragment() );
                break;
            case "install_task":
                String pkg = data.getQueryParameter( "pkg" );
                CpaAdStat.getInstance( this ).install( this, pkg );
                break;
            case "update":
                updateManager.checkUpdateManually();
                break;
            case "search":
                showFragment( new SearchFragment() );
                break;
            case "auto_sign_up":
                autoSignUp();
                break;
        }
        Log.d( "MainActivity", "startFragment:" + target );
    }

    /**
     * Uses replace with no back-stack entry, so this fragment becomes the root that popBackStack
     * never removes.
     */
    private void showSupportFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace( R.id.f4, fragment, fragment.getClass().getSimpleName() );
        ft.commit();
    }

    private void showContent(final String url, String from) {
        ArticleWebFragment fragment = new ArticleWebFragment();
        fragment.loadUrl( url, from );
        showFragment( fragment );
    }

    /**
     * The from extra goes along with the data URI. An intent without data is ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent.getData() != null) {
            openUri( intent.getData(), intent.getStringExtra( "from" ) );
        }
    }

    private void autoSignUp() {
        // Calls skipInvite only while the account has not already skipped, so repeated triggers
        // from handleMessage or handleTarget do not repeat it.
        if (!account.hasSkip()) {
            account.skipInvite( this );
        }
    }

    private void playSound() {
        MediaPlayer player = MediaPlayer.create( getApplicationContext(), R.raw.a );
        if (player != null) {
            // Each press makes its own player, so it is released once its sound ends.
            player.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            } );
            player.start();
        }
    }

    private BaseFragment currentFragment() {
        // The cast means every fragment placed in f4 must extend BaseFragment. onBackPressed and
        // onResume rely on this.
        return (BaseFragment) getSupportFragmentManager().findFragmentById( R.id.f4 );
    }

    private void popBackStack() {
        // Nothing to pop while the main fragment is showing. Otherwise the keyboard is hidden, and
        // a null name with POP_BACK_STACK_INCLUSIVE removes every back-stack entry, leaving only
        // the root added by showSupportFragment.
        if (currentFragment() != mainFragment) {
            SystemUiUtils.hideSoftInput( getCurrentFocus() );
            getSupportFragmentManager().popBackStack( null, FragmentManager.POP_BACK_STACK_INCLUSIVE );
        }
    }

    private void showPermissionDialog() {
        if (checkSelfPermission( Manifest.permission.READ_PHONE_STATE )
                != PackageManager.PERMISSION_GRANTED) {
            DialogInfo info = new DialogInfo();
            info.setTitle( "温馨提示" );
            info.setMessage( "缺少权限会影响提现" );
            info.setPosLabel( "立即设置" );
            info.setCancelable( false );
            // Both buttons route back through the request_permission target, and the dialog cannot
            // be cancelled, so any choice leads to requestPhonePermission.
            info.setPosIntent( "gynews://action?target=request_permission" );
            info.setNegIntent( "gynews://action?target=request_permission" );
            showAutoCloseDialog( info );
        }
    }

    private void requestPhonePermission() {
        // Only request the phone state permission when it is not granted yet.
        if (checkSelfPermission( Manifest.permission.READ_PHONE_STATE )
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions( new String[]{Manifest.permission.READ_PHONE_STATE},
                    1000 );
        }
    }

    private void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( "性别" );
        // The stored sex value is the preselected index. The chosen index is sent as text, so
        // picking the second item sends "1".
        builder.setSingleChoiceItems( R.array.a, account.getSex(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                account.updateUserInfo( "sex", which + "", new AccountContext.ResultListener() {
                    @Override
                    public void onResult(int error, String msg, JSONObject data) {
                        BaseActivity.showToast( msg );
                        BaseActivity.resumeCurrent();
                    }
                } );
                dialog.dismiss();
            }
        } );
        builder.show();
    }

    /**
     * Picking a date only changes the local calendar. The update request goes out on dismiss, and
     * only when the formatted date differs from account.getBirthday(). Choosing 5 March 1990
     * arrives as monthOfYear 2, because Calendar months start at zero, and formats as
     * "1990-03-05".
     */
    private void showBirthdayDialog() {
        final Calendar calendar = account.getBirthdayCalendar();
        DatePickerDialog dialog = new DatePickerDialog( this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set( Calendar.YEAR, year );
                calendar.set( Calendar.MONTH, monthOfYear );
                calendar.set( Calendar.DAY_OF_MONTH, dayOfMonth );
            }
        }, calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ), calendar.get( Calendar.DAY_OF_MONTH ) );
        dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String birthday = new SimpleDateFormat( "yyyy-MM-dd" ).format( calendar.getTime() );
                if (!birthday.equals( account.getBirthday() )) {
                    account.updateUserInfo( "birthday", birthday, new AccountContext.ResultListener() {
                        @Override
                        public void onResult(int error, String msg, JSONObject data) {
                            BaseActivity.showToast( msg );
                            BaseActivity.resumeCurrent();
                        }
                    } );
                }
            }
        } );
        dialog.show();
    }

    @Override
    protected void handleRequest(String url, UrlRequest ad, String from) {
        showFragment( ad == null ? new NewsWebFragment().loadUrl( url, from ) :
                ad instanceof ApiAdInfo ?
                        new ArticleWebFragment().loadAd( (ApiAdInfo) ad, from ) :
                        new NewsWebFragment().setArticle( ad, from ) );
    }

    @Override
    public synchronized void showFragment(BaseFragment fragment) {
        if (fragment != null && !isFinishing() && !fragment.isBackPending() && !fragment.isAdded()) {
            String className = fragment.getClass().getSimpleName();
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment oldFragment = fragmentManager.findFragmentById( R.id.f4 );
            fragment.markBackPending();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations( R.anim.r, R.anim.t, R.anim.t, R.anim.s );
            ft.add( R.id.f4, fragment, className );
            ft.addToBackStack( className );
            // Allowing state loss lets a URI opened after onSaveInstanceState still push its
            // screen instead of throwing.
            ft.commitAllowingStateLoss();
            oldFragment.onPause();
            Log.d( "MainActivity", "startFragment" );
        } else {
            Log.d( "MainActivity", "Fragment already added: " + (fragment != null ? fragment.getClass() : null) );
        }
    }

    @Override
    protected boolean openUri(Uri data, String from) {
        if (data != null) {
            switch (data.getScheme()) {
                case "gynews":
                    final String target = data.getQueryParameter( "target" );
                    if (!TextUtils.isEmpty( target )) {
                        handleTarget( data );
                    } else if (!"inner".equals( data.getHost() )) {
                        DeepLinkHandler.handleUri( this, data, from );
                    }
                    break;
                case "http":
                case "https":
                    // Push links open through handleRequest with no ad, then clear the pending
                    // push messages for the account's news ids. A link from locker first lets the
                    // activity show on the lock screen.
                    if ("push".equals( from )) {
                        handleRequest( data.toString(), null, from );
                        PushTask.removeAllMsg( this, account.getNewsIds() );
                    } else {
                        if ("locker".equals( from )) {
                            AdsUtils.setActivityShowOnLock( this );
                        }
                        showContent( data.toString(), from );
                    }
                    break;
                default:
                    break;
            }
        }
        // Returns true for every URI, whether or not any branch handled it.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AdsUtils.onTouch( ev );
        TouchMonitor.getInstance( this ).onTouch( null, ev);
        // A single gesture counts one down and usually several other actions, for example down,
        // three moves and up adds 1 and 4.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownCount++;
        } else {
            touchUpCount++;
        }
        return super.dispatchTouchEvent( ev );
    }

    public void scheduleCheck() {
        // Runs autoSignUp through message 2 after 300 ms instead of at once.
        handler.sendEmptyMessageDelayed( 2, 300 );
    }

    @Override
    protected void resetHomeOnResume() {
        if (FeatureSwitch.shouldResetHomeOnResume()) {
            // Resets to the first tab only when the feature switch allows it and the app version
            // has not changed.
            if (!account.isVersionChanged()) {
                mainFragment.resetToFirstTab();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                initDelayed();
                handleIntent( getIntent() );
                break;
            case 1:
                updateManager.checkUpdate();
                break;
            case 2:
                autoSignUp();
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        return false;
    }

    @Override
    public void onBackPressed() {
        try {
            // The top fragment handles back first. If it does not consume it, the feature switch
            // chooses between normal back handling and playing a sound and sending the task to the
            // background, which keeps the activity alive. Any exception is reported instead of
            // crashing.
            if (!currentFragment().onBackPressed()) {
                if (!FeatureSwitch.shouldMoveTaskToBack()) {
                    super.onBackPressed();
                } else {
                    playSound();
                    moveTaskToBack( true );
                }
            }
        } catch (Exception e) {
            ErrorReporter.report( e );
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged( newConfig );
        Log.d( "MainActivity", "onConfigurationChanged" );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        String from = getIntent().getStringExtra( "from" );
        // Without a from extra, the URI scheme stands in for it, so a gynews link counts as from
        // gynews.
        if (from == null && getIntent().getData() != null) {
            from = getIntent().getData().getScheme();
        }
        // finish does not return, so the rest of onCreate still runs after the other package is
        // launched.
        if (PackageUtils.isAnyInstalled( this, new String[]{"net.caltano.xinwen"} )) {
            IntentUtils.startApp( this, "net.caltano.xinwen" );
            finish();
        } else if (!"locker".equals( from ) &&
                !"push".equals( from ) && !"gynews".equals( from )) {
            IntentUtils.startActivityByClass( this, SplashActivity.class );
        }
        ViewUtils.setupImmersiveWindow( this );
        AdsUtils.setActivity( this );
        account = AccountContext.getInstance( this );
        account.markOpenHome();
        updateManager = new UpdateManager( this );
        handler = new Handler( this );
        // The update check is queued before the layout is set, but it runs only after onCreate
        // returns.
        handler.sendEmptyMessage( 1 );
        setContentView( R.layout.af );
        mainFragment = new NewsMainFragment();
        showSupportFragment( mainFragment );
        PointsTask task = account.getCpcPoints( null );
        if (task != null) {
            task.setIsShowing( false );
        }


        // Delayed 100 ms so initDelayed and the intent's URI run after the main fragment has been
        // committed into f4.
        handler.sendEmptyMessageDelayed( 0, 100 );
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame( rect );
        // Stored as width by height from the visible frame, so right 1080 and bottom 1920 give
        // "1080x1920".
        DeviceInfo.screenSize = rect.right + "x" + rect.bottom;


        ScreenShotUtils.startWatching(this);
        touchDownCount = account.getDown();
        touchUpCount = account.getMove();


    }

    @Override
    protected void onDestroy() {
        AdsUtils.removeActivity( this );
        super.onDestroy();
        // Counts are saved after super.onDestroy, carrying the totals over to the next onCreate.
        account.setDown(touchDownCount);
        account.setMove(touchUpCount);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent( intent );
        handleIntent( intent );
    }

    @Override
    public void onPause() {
        super.onPause();
        AdsUtils.sendAdsActivityPauseBroadcast( this );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the top fragment by hand, matching the manual onPause that
        // showFragment sends to the covered fragment.
        currentFragment().onResume();
        CpaAdStat.checkInstallTask( this );

    }
}
