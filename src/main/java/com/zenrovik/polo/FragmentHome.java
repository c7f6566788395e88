/*
 * Home tab screen: it fetches one combined home payload (slider images, cart summary, user info,
 * support contacts, score, credit) and binds it to the header, an auto-scrolling image pager and
 * tab badges, and writes tokens and contacts into the "key" SharedPreferences. Each Retrofit call
 * gets a token/nonce pair from Utility.newToken, shows the shared loadDialog, and stores the token
 * the server returns under "accessToken" on success and on most error codes. A two-step mobile
 * login chains showAlertMobile, loginMobile, showAlertGetCode and verifyLogin, and then restarts
 * MainActivityTabbar. Two seconds after the view is created, a version check may offer an update,
 * whose downloaded APK is installed only if its signatures match this app's. The `timer` field
 * drives the pager; it is recreated on every pager interaction and cancelled in onPause, onStop
 * and onDestroy.
 */
package com.zenrovik.polo;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.adapter.SliderAdapterHome;
import com.zenrovik.polo.adapter.slider_home.CardPagerAdapter;
import com.zenrovik.polo.adapter.slider_home.ShadowTransformer;
import com.zenrovik.polo.api_model.LoginMobile;
import com.zenrovik.polo.api_model.get_user.GetUser;
import com.zenrovik.polo.api_model.home_slider.HomeSlider;
import com.zenrovik.polo.api_model.home_slider.Slide;
import com.zenrovik.polo.api_model.login_verify.LoginVerify;
import com.zenrovik.polo.api_model.version.Version;
import com.zenrovik.polo.cart.MyCartActivity;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.store.CategoriesStoreActivity;
import com.zenrovik.polo.utility.MyDeviceId;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.FormatHelper;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment listens for clicks on the header widgets itself. The slider listener interfaces are
 * implemented with empty bodies, because the pager gets an anonymous listener in initSlider
 * instead.
 */
public class FragmentHome extends Fragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener{
   /**
    * Set from getActivity() in onCreateView and used only as the Picasso context when loading the
    * avatar.
    */
   private Context mContext;
    private ViewPager mViewPager;
    private DotsIndicator indicator;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    /**
     * relativehasMobile and relativenoMobile are swapped by getSlider depending on whether the
     * server returned a phone, so exactly one of them is visible after each successful load.
     */
    private RelativeLayout relativehasMobile,relativenoMobile;
    private TextView txtUserName,txtLogin,txtCall,txtScore,txt_credit,btn_credit;
    private RoundedImageView imageUser;
    private ImageView img_serach,img_cart,img_support,img_noti;
    private View mView;
    /**
     * dialog3 (mobile entry), dialog4 (code entry), dialog6 (support) and dialog9 (notifications)
     * are built lazily once and reused; dialog is rebuilt on every Alert call; loadDialog is the
     * single progress dialog shared by every network call.
     */
    private Dialog dialog,dialog3,dialog4,loadDialog,dialog6,dialog9;
    /**
     * The private "key" preferences hold accessToken, login, hasName, mobile, u_name, u_pic,
     * u_phone and the support_* contact entries; the other screens opened from here may read them
     * too.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor
            mEditor;
    private TextView txt_detail,txtAge,txtBime,txtCart;
    /**
     * Becomes true once storage permission is granted, so later taps on the update button skip the
     * permission request and download directly.
     */
    private Boolean flag_permission=false;
    /**
     * Filled from the version response and handed to UpdateApp.execute as the download address; it
     * stays empty until checkVersion succeeds.
     */
    private String apk_url="";
    private ImageView imgLeft,imgRight;
    /**
     * web_app_ver is the server's version code and apk_verCode is the installed one; for example,
     * installed 5 and server 6 makes checkVersion call Alert, while equal values show nothing.
     */
    private int web_app_ver=0;
    private int apk_verCode=0 ;
    /**
     * hasCart and cartId mirror the first cart entry of the last successful getSlider; tapping
     * txtCart opens MyCartActivity only while hasCart is true.
     */
    private Boolean hasCart=false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int cartId=0;
    /**
     * Profile values copied by getProfile before being sent as extras. A field that a later
     * response returns as null keeps its earlier value, because nothing resets these strings.
     */
    private String
            f_name="", l_name="", phone="", email="", pic="", phone2="",gender="", nationalCode="", birthday="", bloodType="",
        address="", baseInsurance="",supplementaryInsurance="",code_post="";
    /**
     * Replaced wholesale by each home response. Its size bounds both the right-arrow navigation
     * and the wrap-around in SliderTimer.
     */
    private List<Slide> listSliderImages = new ArrayList<>();
    /**
     * Rounded whole-number strings parsed from the home response's info block, for example
     * "1234.6" becomes "1235".
     */
    private String users_count="0",used_services="0";

    /**
     * Pager auto-advance timer. A java.util.Timer cannot schedule again after cancel(), so every
     * restart in this class assigns a fresh Timer before scheduling.
     */
    private Timer timer = new Timer();

    /**
     * Order matters: initUI must run before getSlider, because getSlider uses loadDialog and
     * swipeRefreshLayout, which initUI creates and looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity();

        // StrictMode exists from API 9, which this check guards. permitAll lifts the main-thread
        // disk and network checks for the calling thread.
        if (Build.VERSION.SDK_INT > 8){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // mEditor is kept as a long-lived editor and reused by getSlider for the login and u_*
        // entries.
        mShared = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        initUI();
        initButton();
        getSlider();

        // check for a newer app version shortly after the screen is shown
        Timer timer = new Timer();
        // This is a local Timer, separate from the `timer` field, so the lifecycle cancels in
        // onPause, onStop and onDestroy never stop it. The task runs on the timer's background
        // thread, and checkUpdateApp returns early if the fragment has been detached by then.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkUpdateApp();
            }
        }, 2000);
        return mView;
    }

    /**
     * Wires the quick-action tiles. Four of them open FormProfileQuestionSubmitActivity, differing
     * only in exam_id, showBtn and the screen title passed as "name".
     */
    private void initButton() {
        LinearLayout buy_linear = mView.findViewById(R.id.linear1);
        LinearLayout visit_linear = mView.findViewById(R.id.linear2);
        LinearLayout sick_linear = mView.findViewById(R.id.linear3);
        LinearLayout darebar_linear = mView.findViewById(R.id.linear4);
        LinearLayout contact_linear = mView.findViewById(R.id.linear5);
        LinearLayout beliver_linear = mView.findViewById(R.id.linear6);
        ImageView instalinear = mView.findViewById(R.id.instaLinear);

        instalinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://instagram.com/sample.shop");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Restricting the intent to the Instagram app package makes startActivity throw
                // ActivityNotFoundException when that app is missing; the catch then opens the
                // same address without a package, so any browser can handle it.
                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/sample.shop")));
                }
            }
        });
        buy_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store root: an empty parent_id, search off and slider set to "empty",
                // with a fixed title.
                Intent intent = new Intent(getActivity(),
                        CategoriesStoreActivity.class);
                intent.putExtra("parent_id","");
                intent.putExtra("search",false);
                intent.putExtra("cat_title","ثبت سفارش");
                intent.putExtra("slider","empty");
                startActivity(intent);
            }
        });
        visit_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ActivityGarson with no extras.
                Intent intent = new Intent(getActivity(), ActivityGarson.class);
                startActivity(intent);
            }
        });
        // Form screens opened by the tiles: exam 11 here, then 10, 12 and 14. Only exam 14 passes
        // showBtn true.
        beliver_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),
                        FormProfileQuestionSubmitActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added on each form launch, as in the other form
                // intents in this class.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exam_id","11");
                intent.putExtra("showBtn",false);
                intent.putExtra("name","تماس با ما");

                startActivity(intent);
            }
        });
        contact_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),
                        FormProfileQuestionSubmitActivity.class);
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exam_id","10");
                intent.putExtra("showBtn",false);
                intent.putExtra("name","درباره ما");

                startActivity(intent);
            }
        });
        sick_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),
                        FormProfileQuestionSubmitActivity.class);
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exam_id","12");
                intent.putExtra("showBtn",false);
                intent.putExtra("name","آدرس ما");
                startActivity(intent);
            }
        });
        darebar_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),
                        FormProfileQuestionSubmitActivity.class);
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exam_id","14");
                intent.putExtra("showBtn",true);
                intent.putExtra("name","ثبت شکایات");
                startActivity(intent);
            }
        });

    }

    /**
     * Called from getSlider only when the response had at least one slide, after the old timer was
     * cancelled. It builds a new SliderAdapterHome over the current list, so a refresh replaces
     * the pages rather than appending to them.
     */
    public void initSlider() {
        SliderAdapterHome sliderAdapterHome = new SliderAdapterHome(getActivity(), listSliderImages);

        mViewPager.setAdapter(sliderAdapterHome);
        // Binds the dots to the pager after the adapter is set, so the dot count matches the slide
        // count.
        indicator.setViewPager(mViewPager);
        mViewPager.setClipToPadding(false);

        // any interaction with the pager restarts the auto-scroll timer
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Each callback cancels and replaces the timer, which pushes the next automatic
                // advance to 4 seconds after the last interaction. onPageScrolled fires on every
                // frame of a drag, so a single swipe recreates the timer many times.
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);

            }

            @Override
            public void onPageSelected(int i) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
                // Swipe-to-refresh is disabled while the pager is dragging or settling and enabled
                // again only at SCROLL_STATE_IDLE, so a horizontal swipe on the slider does not
                // also start a vertical pull-to-refresh.
                toggleRefreshing(i == ViewPager.SCROLL_STATE_IDLE);

            }
        });

        // Starts from the first slide. The first automatic advance comes after 4 seconds, and
        // later ones come every 6 seconds.
        mViewPager.setCurrentItem(0);
        timer = new Timer();
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);

    }

    /**
     * Guards against null because pager callbacks could arrive before swipeRefreshLayout has been
     * looked up.
     */
    public void toggleRefreshing(boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * These four overrides only satisfy the implemented interfaces; they are never registered as
     * listeners here.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Loads the home payload for the stored "lang_name" language, or "fa" when none is saved. It
     * is called on creation and on pull-to-refresh, and each call shows loadDialog until a reply
     * or failure arrives.
     */
    private void getSlider() {
        Utility.showLoadDialog(loadDialog,getActivity());
        Utility.MyTokenParam getNonce = Utility.newToken(getActivity());
        Call<HomeSlider> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).
                getHomeSlider(getNonce.getToken(), getNonce.getNonce(),mShared.getString("lang_name","fa"));
        call.enqueue(new Callback<HomeSlider>() {
            @Override
            public void onResponse(Call<HomeSlider> call, Response<HomeSlider> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                // The refresh spinner is stopped for both success and HTTP error replies, because
                // this check comes before the isSuccessful branch.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    // The progress dialog is dismissed here for success and in the else branch for
                    // HTTP errors, so every path that returns a response closes it.
                    loadDialog.dismiss();
                    // Any exception from a missing nested object or an unparsable number jumps to
                    // the catch, skipping the rest of the UI update. The catch reacts only when
                    // the message contains "Not a valid API request".
                    try {
                        if (response.body().getCode() == 200) {


                            final String token = response.body().getToken().toString();
                            SharedPreferences.Editor accessToken = mShared.edit();
                            // commit() writes synchronously on the main thread, so the new token
                            // is on disk before the next request reads preferences.
                            accessToken.putString("accessToken", token).commit();
                            // With no cart entries, a fixed message is shown and hasCart is
                            // cleared. Otherwise, only the first entry's count and total price are
                            // shown, with digits converted by FormatHelper.toPersianNumber, and
                            // its id is kept for the cart screen.
                            if(response.body().getData().getGlobalInfo().getCart().size()==0){
                                txtCart.setText("سبد خرید شما خالی است.");
                                hasCart=false;

                            }else{
                                txtCart.setText(FormatHelper.toPersianNumber("سبد فعلی شما دارای "+response.body().getData().getGlobalInfo().getCart().get(0).getCount()
                                +" آیتم و به مبلغ "+response.body().getData().getGlobalInfo().getCart().get(0).getTotalPrice()+" تومان است."));
                                hasCart=true;
                                cartId=response.body().getData().getGlobalInfo().getCart().get(0).getCartId();
                            }
                            // Each support contact is saved only when present. An absent field
                            // leaves the previously stored value in place, which the support
                            // dialog and call buttons then keep using.
                            if (response.body().getData().getGlobalInfo().getSupportPhone()!=null) {
                                accessToken.putString("support_phone", response.body().getData().getGlobalInfo().getSupportPhone().toString()).commit();

                            }
                            if (response.body().getData().getGlobalInfo().getTelegram()!=null) {
                                accessToken.putString("support_telegram", response.body().getData().getGlobalInfo().getTelegram().toString()).commit();

                            }
                            if (response.body().getData().getGlobalInfo().getInstagram()!=null) {
                                accessToken.putString("support_instagram", response.body().getData().getGlobalInfo().getInstagram().toString()).commit();

                            }
                            if (response.body().getData().getGlobalInfo().getEmail()!=null) {
                                accessToken.putString("support_email", response.body().getData().getGlobalInfo().getEmail().toString()).commit();
                            }
                            if (response.body().getData().getGlobalInfo().getWhatsapp()!=null) {
                                accessToken.putString("support_whatsApp", response.body().getData().getGlobalInfo().getWhatsapp().toString()).commit();


                            }
                            if (response.body().getData().getGlobalInfo().getTwitter()!=null) {
                                accessToken.putString("twitter", response.body().getData().getGlobalInfo().getTwitter().toString()).commit();


                            }
                            // The new list replaces the old one even when it is empty. An empty
                            // result then leaves the previous adapter and timer running against a
                            // zero-size list, since initSlider is skipped.
                            listSliderImages=response.body().getData().getSlider().getSlides();

                            if (listSliderImages.size() > 0) {
                                // The running timer is cancelled before initSlider assigns and
                                // schedules a new one; otherwise the old timer would keep firing
                                // alongside it.
                                timer.cancel();
                                initSlider();
                            }
                            if (response.body().getData().getInfo().getUsersCount()!=null) {
                                // The value is parsed as a float and rounded half up, so "1234.6"
                                // becomes 1235. A non-numeric value throws NumberFormatException,
                                // which ends in the catch block.
                                int usr_count = Math.round(Float.parseFloat( response.body().getData().getInfo().getUsersCount().toString()));
                                users_count=""+usr_count;
                            }
                            if (response.body().getData().getInfo().getUsedServices()!=null) {
                                int used_services0 = Math.round(Float.parseFloat( response.body().getData().getInfo().getUsedServices().toString()));
                                used_services=""+used_services0;
                            }
                            if (response.body().getData().getInfo().getName() != null) {
                                txtUserName.setText(response.body().getData().getInfo().getName().toString());
                                // Writes hasName true as soon as a name exists, but the next block
                                // overwrites it by name length.
                                accessToken.putBoolean("hasName", true).commit();
                            }

                            // hasName is true only for names of at least 3 characters. For
                            // example, "Al" is still shown in txtUserName but stores hasName
                            // false.
                            if(response.body().getData().getInfo().getName() == null || response.body().getData().getInfo().getName().length()<3){
                                accessToken.putBoolean("hasName", false).commit();
                            }else{
                                accessToken.putBoolean("hasName", true).commit();
                            }
                            // A returned phone means the user is logged in. It switches the header
                            // layout and sets "login", which the credit button and the support
                            // dialog check before opening their forms.
                            if(response.body().getData().getInfo().getPhone()!=null){
                                relativehasMobile.setVisibility(View.VISIBLE);
                                relativenoMobile.setVisibility(View.GONE);
                                if (response.body().getData().getGlobalInfo().getCredit()!=null) {
                                    // The credit is truncated toward zero, not rounded: "2500.9"
                                    // shows 2500. A null credit shows "-".
                                    int inv = (int) Double.parseDouble(response.body().getData().getGlobalInfo().getCredit().toString());
                                    txt_credit.setText(inv + "");
                                }else{
                                    txt_credit.setText("-");

                                }
                                mEditor.putBoolean("login", true).commit();
                                if (response.body().getData().getInfo().getName() != null) {
                                    mEditor.putString("u_name", response.body().getData().getInfo().getName().toString()).commit();
                                }
                                if (response.body().getData().getInfo().getPicture() != null) {
                                    mEditor.putString("u_pic", response.body().getData().getInfo().getPicture().toString()).commit();
                                }
                                // u_phone is written on every logged-in load, while u_name and
                                // u_pic are written only when present and otherwise keep their old
                                // values.
                                mEditor.putString("u_phone", response.body().getData().getInfo().getPhone().toString()).commit();


                            }else{
                                txt_credit.setText("-");

                                relativehasMobile.setVisibility(View.GONE);
                                relativenoMobile.setVisibility(View.VISIBLE);
                                // In the logged-out case, "login" is cleared, but the stored u_*
                                // values are left as they were.
                                mEditor.putBoolean("login", false).commit();

                            }

                            if(response.body().getData().getInfo().getPicture()!=null) {
                                try {
                                    // The placeholder shows while loading and the error drawable
                                    // shows if the download fails. The catch covers exceptions
                                    // thrown synchronously when the request is built, and loads
                                    // the same drawable directly.
                                    PicassoTrustAll.getInstance(mContext)
                                            .load(response.body().getData().getInfo().getPicture().toString())
                                            .error(R.drawable.sick_logo)
                                            .placeholder(R.drawable.sick_logo)
                                            .into(imageUser);
                                } catch (Exception e) {
                                    PicassoTrustAll.getInstance(mContext)
                                            .load(R.drawable.sick_logo)
                                            .into(imageUser);
                                    System.out.println("Error " + e.getMessage());
                                }
                            }
                            if (response.body().getData().getGlobalInfo().getCart_count()!=null) {

                                // The cart count is truncated like the credit and pushed to the
                                // tab bar through the static MainActivityTabbar.changeTabBadge.
                                int inv = (int) Double.parseDouble(response.body().getData().getGlobalInfo().getCart_count().toString());
                                MainActivityTabbar.changeTabBadge(inv + "");
                            }
                            // Concatenating with "" turns a null score into the text "null", which
                            // Double.parseDouble rejects, ending in the catch block. Because this
                            // step comes last, everything above has already been applied by then.
                            int inv = (int) Double.parseDouble(response.body().getData().getInfo().getUser_score()+"");
                            txtScore.setText(inv+"");

                        } else {
                            // Non-200 codes still rotate the stored token before the server's
                            // message is shown as a toast.
                            final String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                        }
                    } catch (Exception e) {
                        // The catch only handles the invalid-request case, by sending the user to
                        // login and showing a toast. Other exceptions end silently, with the data
                        // partly applied.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<HomeSlider> call, Throwable t) {
                // Network failures show a generic toast, close the progress dialog and stop the
                // refresh spinner. Nothing is retried.
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Looks up the header views, creates loadDialog and registers most of the clickable views with
     * this fragment's onClick. It must run before getSlider and initButton use these fields.
     */
    private void initUI() {
        ImageView call = mView.findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. The number comes from the support_phone entry saved by
                // getSlider, or is empty if none was saved.
                String phone = mShared.getString("support_phone", "");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(intent);
            }
        });
        mViewPager =  mView.findViewById(R.id.viewPager);
        indicator = (DotsIndicator) mView.findViewById(R.id.indicator);

        relativenoMobile=mView.findViewById(R.id.relativenoMobile);
        relativehasMobile=mView.findViewById(R.id.relativeHasMobile);
        txtUserName=mView.findViewById(R.id.txtUserName);
        txtLogin=mView.findViewById(R.id.txtLogin);
        txtCall=mView.findViewById(R.id.txtCall);
        txtCart=mView.findViewById(R.id.txtCart);
        txtScore=mView.findViewById(R.id.txtScore);
        txtAge=mView.findViewById(R.id.txtAge);
        txtBime=mView.findViewById(R.id.txtBime);
        imageUser=mView.findViewById(R.id.imageUser);
        img_serach=mView.findViewById(R.id.img_serach);
        img_cart=mView.findViewById(R.id.img_cart);
        img_support=mView.findViewById(R.id.img_support);
        img_noti=mView.findViewById(R.id.img_noti);
        txt_detail=mView.findViewById(R.id.txt_detail);
        txt_credit=mView.findViewById(R.id.txt_credit);
        btn_credit=mView.findViewById(R.id.btn_credit);
        imgLeft=mView.findViewById(R.id.img_left);
        imgRight=mView.findViewById(R.id.img_right);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);

        // Created once here with the custom theme and passed to Utility.showLoadDialog by every
        // request, so only one loader exists for the fragment.
        loadDialog=new Dialog(getActivity(),R.style.CustomDialogTheme);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
        // Pull-to-refresh simply reruns getSlider, which reloads the header data and rebuilds the
        // slider when slides are returned.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            getSlider();
            }
        });
        // These views share the fragment's onClick, which dispatches on the view id.
        img_serach.setOnClickListener(this);
        img_cart.setOnClickListener(this);
        img_support.setOnClickListener(this);
        img_noti.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
        txtCall.setOnClickListener(this);
        relativehasMobile.setOnClickListener(this);
        txt_detail.setOnClickListener(this);
        btn_credit.setOnClickListener(this);
        txtCart.setOnClickListener(this);

    }

    /**
     * Handles the header clicks by view id. Actions that need an account check the "login"
     * preference written by getSlider or verifyLogin, and open the mobile dialog when it is false.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The credit request (exam 139, with a submit button) requires login; otherwise the
            // mobile-number dialog is shown.
            case R.id.btn_credit:
                if(!mShared.getBoolean("login",false)){
                    showAlertMobile();

                }else {
                    intent = new Intent(getActivity(),
                            FormProfileQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("exam_id", "139");
                    intent.putExtra("showBtn", true);

                    intent.putExtra("name", "درخواست اعتبار");
                    startActivity(intent);
                }
                break;
            case R.id.img_noti:

                // The notification dialog only shows its layout; no data is loaded for it here.
                showAlertNot();

                break;
            case R.id.txt_detail:

                intent = new Intent(getActivity(), TransactionListActivity.class);
                startActivity(intent);
                break;
            // Opens the search screen with an empty cat_id, which searches across all services.
            case R.id.img_serach:
                intent = new Intent(getActivity(), ActivitySearch.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cat_id", "");
                intent.putExtra("search_title", "جستجو بین تمامی خدمت ها");
                startActivity(intent);
                break;
            case R.id.img_right:
                // Steps forward only while the current index is below the slide count, so repeated
                // taps stop at the end instead of wrapping as the timer does.
                if (mViewPager.getCurrentItem()<listSliderImages.size()) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.img_left:

                // Stops at the first slide; index 0 never moves further left.
                if (mViewPager.getCurrentItem()>0) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.img_support:
                showAlertSupport();
                break;
            case R.id.txtCall:
                String phone = mShared.getString("support_phone", "");
                intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(intent);
                break;
            // Tapping the logged-in header fetches the full profile first. getProfile then opens
            // the edit screen from its callback.
            case R.id.relativeHasMobile:
                getProfile();
                break;
            case R.id.txtCart:
                // Does nothing until a load has reported a non-empty cart.
                if(hasCart) {
                    intent = new Intent(getActivity(), MyCartActivity.class);
                    intent.putExtra("cart_id", cartId);
                    startActivity(intent);
                }
                break;
            case R.id.txtLogin:
                showAlertMobile();
                break;
        }
    }

    /**
     * Builds the full-screen support dialog once and reuses it. Every call reattaches all seven
     * click listeners, so each listener reads the current preference values at the time it is
     * clicked.
     */
    public void showAlertSupport() {

        if (dialog6 == null) {
            dialog6 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog6.setContentView(R.layout.dialog_support);
            dialog6.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

            dialog6.getWindow().getAttributes().dimAmount = 0.7f;
            dialog6.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below API 16, fullscreen is requested with the window flag; from API 16, the decor
            // view's system UI flag is used instead.
            if (Build.VERSION.SDK_INT < 16) {
                dialog6.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {
                dialog6.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        // The dialog is shown before its views are looked up; findViewById on a Dialog works once
        // setContentView has run.
        dialog6.show();

        TextView txtCall = (TextView) dialog6.findViewById(R.id.txtCall);
        TextView txtYes = (TextView) dialog6.findViewById(R.id.txtView_yes);
        TextView txtNo = (TextView) dialog6.findViewById(R.id.txtView_no);
        ImageView instagram = (ImageView) dialog6.findViewById(R.id.img_insta);
        ImageView Telegram = (ImageView) dialog6.findViewById(R.id.img_telegram);
        ImageView whatsApp = (ImageView) dialog6.findViewById(R.id.img_whatsapp);
        ImageView Email = (ImageView) dialog6.findViewById(R.id.img_email);

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the stored Instagram address, or a built-in default when none was saved. As
                // in initButton, it tries the Instagram app first and falls back to an
                // unrestricted view intent.
                Uri uri = Uri.parse(mShared.getString("support_instagram", "http://instagram.com/_u/xxx"));
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mShared.getString("support_instagram", "http://instagram.com/_u/xxx"))));
                }
            }
        });
        Telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opens the stored Telegram address, or a default, with a plain view intent; any
                // app that handles the address may open it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mShared.getString("support_telegram", "https://telegram.me/sample_support_bot")));
                startActivity(intent);

            }
        });

        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored number is appended to the WhatsApp send link. Without a stored value,
                // the link ends with an empty phone parameter.
                String url = "https://api.whatsapp.com/send?phone=" + mShared.getString("support_whatsApp", "");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });
        Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String subject = "Subject";
                String message = "Text";

                // ACTION_SEND with the recipient taken from support_email. The chooser lets the
                // user pick a mail app instead of relying on a default handler.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mShared.getString("support_email", "")});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);

                startActivity(Intent.createChooser(intent, "Send mail..."));

            }
        });
        txtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The support dialog is dismissed before the dialer opens, so it is closed when
                // the user returns.
                dialog6.dismiss();

                String phone = mShared.getString("support_phone", "");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(intent);

            }
        });
        // Both dialog buttons require login. "Yes" opens form exam 21 with a submit button, and
        // "no" opens form exam 24 without one.
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog6.dismiss();
                if(!mShared.getBoolean("login",false)){
                    showAlertMobile();

                }else {
                    Intent intent = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("exam_id", "21");
                    intent.putExtra("showBtn", true);
                    intent.putExtra("name", "ارسال تیکت");
                    startActivity(intent);
                }

            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog6.dismiss();
                if(!mShared.getBoolean("login",false)){
                    showAlertMobile();

                }else {
                    Intent intent = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("exam_id", "24");
                    intent.putExtra("showBtn", false);
                    intent.putExtra("name", "سوالات متداول");
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Fetches the current user's record, copies each non-null field into this fragment's profile
     * strings, and passes all 14 of them as extras to ActivityProfileEdit.
     */
    private void getProfile() {
        Utility.MyTokenParam getNonce = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog,getActivity());
        new MyDeviceId(getActivity());
        Call<GetUser> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).
                getUser(getNonce.getToken(), getNonce.getNonce());
        call.enqueue(new Callback<GetUser>() {
            @Override
            public void onResponse(Call<GetUser> call, Response<GetUser> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if (response.isSuccessful()) {
                    // Unlike getSlider, the refresh spinner is stopped only on HTTP success here.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loadDialog.dismiss();

                    try {
                        if(response.body().getCode()==200){
                            // A 200 reply rotates the stored token before the fields are copied.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            // Null fields are skipped, so the previous value, or the initial empty
                            // string, is what gets sent for them.
                            if (response.body().getData().getPhone() != null) {
                                phone = response.body().getData().getPhone().toString();
                            }
                            if (response.body().getData().getPhone2() != null) {
                                phone2 = response.body().getData().getPhone2().toString();
                            }
                            if (response.body().getData().getGender() != null) {
                                gender = response.body().getData().getGender().toString();
                            }
                            if (response.body().getData().getNationalCode() != null) {
                                nationalCode = response.body().getData().getNationalCode().toString();
                            }
                            if (response.body().getData().getBirthday() != null) {
                                birthday = response.body().getData().getBirthday().toString();
                            }
                            if (response.body().getData().getBloodType() != null) {
                                bloodType = response.body().getData().getBloodType().toString();
                            }
                            if (response.body().getData().getBaseInsurance() != null) {
                                baseInsurance = response.body().getData().getBaseInsurance().toString();
                            }
                            if (response.body().getData().getAddress() != null) {
                                address = response.body().getData().getAddress().toString();
                            }
                            if (response.body().getData().getSupplementaryInsurance() != null) {
                                supplementaryInsurance = response.body().getData().getSupplementaryInsurance().toString();
                            }
                            if (response.body().getData().getFirstName() != null) {
                                f_name = response.body().getData().getFirstName().toString();
                            }
                            if (response.body().getData().getLastName() != null) {
                                l_name = response.body().getData().getLastName().toString();
                            }
                            if (response.body().getData().getEmail() != null) {
                                email = response.body().getData().getEmail().toString();
                            }
                            if (response.body().getData().getProfilePic() != null) {
                                pic = response.body().getData().getProfilePic().toString();
                            }
                            if (response.body().getData().getPostal_code() != null) {
                                code_post = response.body().getData().getPostal_code().toString();
                            }
                            // The extras use the same keys as the field names, except code_post,
                            // which carries the postal code.
                            Intent intent = new Intent(getActivity(), ActivityProfileEdit.class);
                            intent.putExtra("f_name", f_name);
                            intent.putExtra("l_name", l_name);
                            intent.putExtra("phone", phone);
                            intent.putExtra("email", email);
                            intent.putExtra("pic", pic);
                            intent.putExtra("phone2", phone2);
                            intent.putExtra("gender", gender);
                            intent.putExtra("nationalCode", nationalCode);
                            intent.putExtra("birthday", birthday);
                            intent.putExtra("code_post",code_post);
                            intent.putExtra("bloodType", bloodType);
                            intent.putExtra("address", address);
                            intent.putExtra("baseInsurance", baseInsurance);
                            intent.putExtra("supplementaryInsurance", supplementaryInsurance);
                            startActivity(intent);

                        }else{
                            // Non-200 codes still save the returned token but show only a generic
                            // toast, not the server's message.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                        }
                    } catch (Exception e) {

                        // As in getSlider, only an invalid-request message triggers the login
                        // prompt; any other exception is dropped silently.
                        if (  response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                        }
                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<GetUser> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                loadDialog.dismiss();
            }
        });

    }

    // advances the slider one page, wrapping back to the first one
    private class SliderTimer extends TimerTask {

        /**
         * Runs on the Timer's background thread, so the pager is moved inside runOnUiThread. If
         * the fragment has been detached, getActivity() returns null, the exception is caught and
         * that tick is skipped.
         */
        @Override
        public void run() {
            try {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With 3 slides, the pages go 0 to 1 to 2, then back to 0 on the next
                        // tick.
                        if (mViewPager.getCurrentItem() < listSliderImages.size() - 1) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        } else
                            mViewPager.setCurrentItem(0);
                    }
                });
            }catch (Exception e){
                return;
            }
        }
    }

    /**
     * Builds the notification dialog once and reuses it. The animation and keyboard mode are set
     * before every show.
     */
    public void showAlertNot() {

        if (dialog9 == null) {
            dialog9 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog9.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog9.setContentView(R.layout.dialog_notification);
            dialog9.getWindow().getAttributes().dimAmount = 0.7f;
            dialog9.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog9.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {
                dialog9.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        dialog9.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog9.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog9.show();
    }
    /**
     * Reuses dialog3 and reattaches its listeners on each call. The keyboard is kept hidden when
     * the dialog opens, and "yes" passes the entered text to loginMobile only if it has at least
     * 11 characters.
     */
    public void showAlertMobile() {

        if (dialog3 == null) {
            dialog3 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_get_mobile);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {
                dialog3.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        TextView txtYes = (TextView) dialog3.findViewById(R.id.txtView_yes);
        TextView txtNo = (TextView) dialog3.findViewById(R.id.txtView_no);
        EditText edt_mobile = (EditText) dialog3.findViewById(R.id.edt_mobile);

        // Hides any open keyboard for the number field's window before showing the dialog.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_mobile.getWindowToken(), 0);
        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog3.show();
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog3.dismiss();

            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only the length is checked: "0912345678" (10 characters) is rejected, while any
                // text of 11 or more characters, digits or not, is accepted.
                if (edt_mobile.getText().toString().length()<11){
                    Utility.showToastMessage("شماره همراه نادرست است.",getActivity());

                }else{
                    // The dialog is closed before the request starts, so loadDialog is the only
                    // thing shown while it runs.
                    dialog3.dismiss();
                    loginMobile(edt_mobile.getText().toString());


                }
            }
        });
    }

    /**
     * First login step: posts the number as a request body. A 200 reply saves "mobile" and the new
     * token, then opens the code dialog for the same number.
     */
    private void loginMobile(String mobile) {
        Utility.MyTokenParam getNonce = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog,getActivity());
        RequestBody qCode = Utility.createFromString(mobile);

        Call<LoginMobile> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).
                loginMobile(getNonce.getToken(), getNonce.getNonce(),qCode);
        call.enqueue(new Callback<LoginMobile>() {
            @Override
            public void onResponse(Call<LoginMobile> call, Response<LoginMobile> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        if(response.body().getCode()==200){
                            SharedPreferences.Editor editor = mShared.edit();
                            // The number is stored before verification, so "mobile" holds a number
                            // even when the code step is later abandoned.
                            editor.putString("mobile", mobile).commit();

                            final String token = response.body().getToken().toString();

                            editor.putString("accessToken", token).commit();
                            showAlertGetCode(mobile);


                        }else{
                            final String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            // Non-200 replies show the server's own message as a toast.
                            Utility.showToastMessage(response.body().getMessage().toString(), getActivity());
                        }
                    } catch (Exception e) {
                        // The nested try saves the token when possible. If the body or token is
                        // missing, that step is skipped and only the generic toast appears.
                        try{
                        final String token = response.body().getToken().toString();
                        mShared.edit().putString("accessToken", token).commit();
                        }catch (Exception ex){
                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",getActivity());
                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<LoginMobile> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                loadDialog.dismiss();
            }
        });
    }

    /**
     * The mobile value is captured by the "yes" listener. Because the listener is replaced on each
     * call, the most recently submitted number is the one verified.
     */
    public void showAlertGetCode(String mobile) {

        if (dialog4 == null) {
            dialog4 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog4.setContentView(R.layout.dialog_verify_mobile);
            dialog4.getWindow().getAttributes().dimAmount = 0.7f;
            dialog4.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog4.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {
                dialog4.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        TextView txtYes = (TextView) dialog4.findViewById(R.id.txtView_yes);
        TextView txtNo = (TextView) dialog4.findViewById(R.id.txtView_no);
        EditText edt_Code = (EditText) dialog4.findViewById(R.id.edt_Code);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);
        dialog4.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog4.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog4.show();
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog4.dismiss();

            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only empty input is rejected; the code is sent as typed.
                if(edt_Code.getText().toString().length() <=0){
                    Utility.showToastMessage("لطفا کد مورد نظر را وارد نمایید",getActivity());
                }else {
                    dialog4.dismiss();
                    verifyLogin(edt_Code.getText().toString(),mobile);
                }
            }
        });
    }

    /**
     * Second login step: posts the phone and code. On a 200 reply, it stores the token and mobile,
     * marks hasName when a first name came back, and restarts the tab host.
     */
    private void verifyLogin(String code, String mobile) {

        Utility.MyTokenParam getNonce = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog,getActivity());
        RequestBody qCode = Utility.createFromString(code);
        RequestBody phone = Utility.createFromString(mobile);

        Call<LoginVerify> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).
                loginVerify(getNonce.getToken(), getNonce.getNonce(),phone,qCode);
        call.enqueue(new Callback<LoginVerify>() {
            @Override
            public void onResponse(Call<LoginVerify> call, Response<LoginVerify> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if (response.isSuccessful()) {

                    loadDialog.dismiss();

                    try {
                        if(response.body().getCode()==200){
                            SharedPreferences.Editor editor = mShared.edit();

                            final String token = response.body().getToken();
                            editor.putString("accessToken", token).commit();
                            editor.putString("mobile",mobile).commit();

                            // hasName is only set true here, never cleared; getSlider applies the
                            // 3-character rule on the next load.
                            if(response.body().getData().getFirstName()!=null){
                                editor.putBoolean("hasName",true).commit();
                            }

                            // Starting MainActivityTabbar with fromNotification "0" and then
                            // finishing the current host activity rebuilds the tabs, so this
                            // fragment is recreated with the logged-in state.
                            Intent intent = new Intent(getActivity(), MainActivityTabbar.class);
                            intent.putExtra("fromNotification","0");
                            startActivity(intent);
                            getActivity().finish();

                        }else{
                        mShared.edit().putString("accessToken", response.body().getToken()).commit();
                        Utility.showToastMessage(response.body().getMessage().toString(), getActivity());
                    }
                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",getActivity());
                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                    loadDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<LoginVerify> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                loadDialog.dismiss();
            }
        });
    }

    /**
     * onPause, onStop and onDestroy each cancel the visible loader and the slider timer.
     * Cancelling an already cancelled Timer has no effect, so the repeated calls are harmless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadDialog!=null){
            if(loadDialog.isShowing()){
                loadDialog.cancel();
            }
        }
        // Only the field timer is stopped. The auto-advance resumes when initSlider runs again or
        // a pager callback recreates the timer.
        timer.cancel();

    }

    @Override
    public void onStop() {
        super.onStop();
        if(loadDialog!=null){
            if(loadDialog.isShowing()){
                loadDialog.cancel();
            }
        }
        timer.cancel();

    }

    /**
     * Cancelling loadDialog here means a request still in flight finishes with no progress dialog
     * showing, and its callback's dismiss() then has nothing to close.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(loadDialog!=null){
            if(loadDialog.isShowing()){
                loadDialog.cancel();
            }
        }
        timer.cancel();

    }
    /**
     * Runs on the delay timer's thread. It returns early when the fragment is no longer attached,
     * and otherwise reads the installed version code and starts the server check.
     */
    private void checkUpdateApp() {
        PackageInfo pInfo = null;
        Context activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Version codes are plain integers compared against the server's value in checkVersion.
        apk_verCode = pInfo.versionCode;
        checkVersion();
    }
    /**
     * Requests the published version without token parameters. Only a 200 reply with a higher
     * version code leads to the update dialog.
     */
    private void checkVersion() {
        Utility.newToken(getActivity());

        Call<Version> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).
                getVersion();
        call.enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                // Logs the reply body as JSON before the success check, so an error reply logs as
                // null.
                Log.e("home_version", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    try {
                        if (response.body().getCode() == 200) {

                            // Integer.valueOf fails on a non-numeric version code, and the
                            // exception ends in the catch block with no dialog shown.
                            web_app_ver = Integer.valueOf(response.body().getData().getVersionCode());
                            apk_url = response.body().getData().getLink().toString();

                            // For example, installed 7 and server 8 shows the dialog; installed 8
                            // and server 8 does nothing.
                            if (apk_verCode<web_app_ver ) {
                                Alert();
                            }

                        }
                    } catch (Exception e) {
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                        }
                    }
                }
            }

            // Failures are ignored: no toast and no retry until the fragment's view is created
            // again.
            @Override
            public void onFailure(Call<Version> call, Throwable t) {

            }
        });

    }

    /**
     * Builds a fresh, non-cancelable update dialog on each call. Its only wired control is the
     * download button, so back presses and outside taps leave it open.
     */
    public void Alert() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);

        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (Build.VERSION.SDK_INT < 16) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        TextView txt_yes = (TextView) dialog.findViewById(R.id.btn_dialogYes);


        // The dialog is shown only while the activity is still alive; showing a dialog on a
        // finishing activity can fail with a window token error.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap asks for storage permission, and the grant callback starts the
                // download itself. Later taps download straight away.
                if(flag_permission) {
                    dwonloadAPK();
                }else{
                    checkPermission();
                }
            }
        });


    }
    /**
     * Asks for read and write external storage through the permissions library, with no rationale
     * text and default options. Only onGranted is overridden here.
     */
    private void checkPermission() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        Permissions.check(getActivity(), permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission=true;

                dwonloadAPK();

            }
        });
    }


    /**
     * Shows a non-cancelable horizontal progress dialog and downloads apk_url with UpdateApp under
     * the name "polo.apk". When the download finishes, it checks the file's signature and launches
     * the installer suited to the API level.
     */
    private void dwonloadAPK() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("در حال دانلود، لطفا منتظر بمانید!");
        pDialog.setIndeterminate(true);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);

        new UpdateApp(getActivity(), pDialog, "polo.apk", new UpdateApp.DownloadTaskFinalListener() {
            @Override
            public void onDataDownloaded() {
                // Looks for the file in the app's external files directory, using the same file
                // name that was passed to UpdateApp.
                File toInstall = new File(getActivity().getExternalFilesDir(null), "polo.apk");
                // A file whose package name or signing certificates differ from the running app is
                // refused with a toast, and no install intent is sent.
                if (!isSignedAsThisApp(toInstall)) {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    return;
                }
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.zenrovik.polo.provider", toInstall);
                    intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setData(apkUri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // Before API 24, a plain file URI with the package-archive MIME type is passed
                    // to a view intent in a new task.
                    Uri apkUri = Uri.fromFile(toInstall);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
            }
        }).execute(apk_url);

    }

    /**
     * Returns true only when the archive parses, has at least one signature, declares this app's
     * package name and carries the same signature array as the installed app. Any exception counts
     * as a mismatch.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            String ownPackage = getActivity().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !ownPackage.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the Signature objects element by element, so the count and
            // the order must both match the installed app's.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            return false;
        }
    }

}
