/*
 * Shows one store product, fetched from the server, and lets the user pick a variety, add it to a
 * cart, change its quantity and open its videos and pictures. onCreate binds the views and builds
 * an empty slider and variety strip, then getDetail fills them and sets the per-variety counts,
 * the cart id and the static attribute and aerial-picture lists. Every request rotates the
 * "accessToken" stored in shared preferences and shares one loading dialog. A user who is not
 * logged in gets a profile form instead of a purchase; that form runs editProfile, and a server
 * code 400 leads to showAlertMobile, then verifyMobile, then editProfile again.
 */
package com.zenrovik.polo.store;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.PostFeedback;
import com.zenrovik.polo.api_model.VerifyMobile;
import com.zenrovik.polo.api_model.add_to_basket.AddTobasket;
import com.zenrovik.polo.cart.MyOrderActivity;
import com.zenrovik.polo.majazi_type.adapter.VideoListAdapter;
import com.zenrovik.polo.majazi_type.api_model.product_detail.AerialPicture;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Attribute;
import com.zenrovik.polo.majazi_type.api_model.product_detail.GetProductDetail;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Variety;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Video;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.ExoPlayerActivity;
import com.zenrovik.polo.utility.MyDeviceId;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.FormatHelper;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RecyclerItemClickListener;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, View.OnClickListener {


    /**
     * Request code for the gallery pick started in selectImage; onActivityResult acts only when it
     * sees this value.
     */
    private static final int REQUEST_IMAGE_METHOD = 2;
    SliderLayout sliderLayout;
    private ImageView img_back;
    private Dialog dialog2, dialog3, dialog5;
    private CircularImageView image_user_dialog;
    /**
     * Absolute path of the picked profile picture, with "empty" meaning none. editProfile checks
     * it both to enforce the size limit and to choose the multipart upload, and being static it
     * keeps its value across instances of this screen.
     */
    public static String pictureImagePath1 = "empty";
    private File attach_file;
    /**
     * Index of the highlighted variety row; highlightCurrentRow only repaints a row whose position
     * equals this value and passes it to the adapter's update.
     */
    public static int selected_position = 0;
    LinearLayoutManager HorizontalLayout;
    RecyclerViewHorizontalVarietyAdapter RecyclerViewHorizontalAdapter;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    RecyclerView recyclerView, recyclerview_commentList;
    RelativeLayout rl_addToCart;
    private RelativeLayout noNet;
    private TextView tryAgain;
    private FrameLayout frameLayoutCart;
    public TextView txt_count, txtCartNumber;
    public TextView txtGotoBasket;
    private LinearLayout linear_gotoBasket;

    private ImageView minus, plus;
    public TextView number;

    TextView txt_info, txt_comments, txt_buy, txt_name, txt_desc, txt_name2, txt_price;
    /**
     * Gender chosen in the profile spinner, "1" or "2"; it keeps its previous value when the
     * placeholder entry is selected.
     */
    String genderType = "";
    /**
     * Birthday sent to editProfile, formatted "year/month/day" by the date picker or copied from
     * birthday; the profile form refuses to submit while it is empty.
     */
    String txtDate = "";

    /**
     * Values that prefill the profile form in showAlert; each field is filled only when its value
     * is not empty.
     */
    private String phone2 = "";
    private String gender = "";
    private String nationalCode = "";
    private String birthday = "";
    private String code_post = "";
    private String bloodType = "";
    private String address = "";
    private String baseInsurance = "";
    private String supplementaryInsurance = "";
    private String f_name = "";
    private String l_name = "";
    private String phone = "";
    private String email = "";
    private String pic = "";
    /**
     * Phone number captured when the profile form is submitted; verifyMobile stores it under
     * "mobile" after a successful verification.
     */
    private String phone_ = "";
    private String pictureImagePath = "";
    /**
     * Becomes true once storage permission is granted, so later avatar taps open the picker
     * directly instead of asking again.
     */
    private Boolean flag_permission = false;
    /**
     * Id of the current cart as a string; "0" means no cart is known yet. It is set from the
     * detail response and replaced by the id that addToBasket returns.
     */
    private String Cart_id = "0";
    /**
     * Id and price of the chosen variety, kept as strings for the request bodies; variety_id is
     * "0" when the product has no varieties.
     */
    String variety_id = "", variety_price = "";
    /**
     * Index of the tapped variety, shared by varietyList and varietyCount, and the index that the
     * counter buttons and cart calls read and write.
     */
    int var_selected_position = 0;

    /**
     * Slider images keyed by picture index as a string ("0", "1", ...) with the media URL as
     * value; as a HashMap its iteration order, and so the slide order, is not tied to the index
     * order.
     */
    HashMap<String, String> Hash_file_maps = new HashMap<>();

    List<Variety> varietyList = new ArrayList<>();
    /**
     * Quantity per variety, kept parallel to varietyList; getDetail resets every entry to 0,
     * addToBasket sets the selected one to 1 and updateBasket changes it by one.
     */
    List<Integer> varietyCount = new ArrayList<>();
    private String product_id = "0";

    private LinearLayout linear_video, linear_pictures;
    private RecyclerView recyclerVideo;
    private VideoListAdapter adapterVideo;
    private List<Video> arrayDataVideo;
    /**
     * Aerial pictures from the last successful detail fetch, held in a public static field.
     */
    public static List<AerialPicture> arrayDataGallery_aerial;
    /**
     * Attributes from the last successful detail fetch, held in a public static field that
     * getDetail clears and then replaces.
     */
    public static List<Attribute> arrayDataAttrs = new ArrayList<>();
    Dialog dialog;
    /**
     * Preferences file "key", which holds "accessToken", "login", "lang_name" and "mobile" for
     * this screen.
     */
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    /**
     * Single progress dialog created in initUI; every request shows it and its callbacks dismiss
     * it, while onPause, onStop and onDestroy cancel it if it is still showing.
     */
    private Dialog loadDialog;


    /**
     * Setup order matters: initUI creates loadDialog and the views that the variety click listener
     * and getDetail use, so it runs before initHorizontalList and before the delayed fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product_detail);

        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();

        initToolbar();
        initUI();
        initSlider();
        initHorizontalList();

        Bundle bundle = getIntent().getExtras();
        // The starter must supply a "product_id" extra; if the intent carries no extras at all,
        // bundle is null and this line throws.
        product_id = bundle.getString("product_id");

        // Posts the first fetch to run 100 ms later on the main thread, so it starts after
        // onCreate has returned and the views are in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDetail();
            }
        }, 100);
    }


    /**
     * Fetches the product with a fresh token and nonce plus the stored language name. The HTTP
     * status and then the body's own code decide the outcome: only code 200 fills the screen,
     * while every failure path shows the noNet overlay, whose try-again button calls this method
     * again.
     */
    private void getDetail() {
        Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);

        RequestBody lang_name = Utility.createFromString(mShared.getString("lang_name", ""));

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetProductDetail> call = apiInterface.getProductDetail2(myTokenParam.getToken(), myTokenParam.getNonce(), product_id, lang_name);

        call.enqueue(new Callback<GetProductDetail>() {
            @Override
            public void onResponse(Call<GetProductDetail> call, Response<GetProductDetail> response) {
                // The server reports errors at two levels: a non-2xx HTTP status takes the outer
                // else, and a 2xx reply with a body code other than 200 takes the inner else.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken();
                            // Each reply carries the next access token, so it is saved here and
                            // again in the error branch before anything else is done.
                            mShared.edit().putString("accessToken", accessToken).commit();

                            arrayDataVideo = response.body().getData().getVideos();
                            arrayDataGallery_aerial = response.body().getData().getAerialPictures();
                            // These sections are only ever made visible here; a later fetch with
                            // empty lists does not hide them again.
                            if (arrayDataVideo.size() > 0)
                                linear_video.setVisibility(View.VISIBLE);

                            if (arrayDataGallery_aerial.size() > 0)
                                linear_pictures.setVisibility(View.VISIBLE);

                            varietyList = response.body().getData().getVarieties();

                            // Rebuilds the counts with one zero per variety so that indices match
                            // varietyList; for example, three varieties give [0, 0, 0].
                            varietyCount.clear();
                            for (int i = 0; i < varietyList.size(); i++) {
                                varietyCount.add(0);
                            }

                            // Hands the new list to the strip adapter with row 0 as the selected
                            // row.
                            RecyclerViewHorizontalAdapter.update(varietyList, 0);

                            txt_name.setText(response.body().getData().getName());
                            txt_desc.setText(Html.fromHtml("توضیحات: " + response.body().getData().getDescription()));
                            txt_name2.setText(response.body().getData().getName());
                            // Shows the first variety's price as the default. With no varieties
                            // the price text is left as it was and variety_id becomes "0".
                            if (varietyList.size() > 0) {
                                txt_price.setText(FormatHelper.toPersianNumber("" + varietyList.get(0).getPrice().getPrice()) + " تومان");
                                variety_id = "" + varietyList.get(0).getId();
                            } else
                                variety_id = "0";

                            // Clears the old list object and then points the static field at the
                            // new list from the response.
                            arrayDataAttrs.clear();
                            arrayDataAttrs = response.body().getData().getAttributes();

                            // A fresh map, so pictures from an earlier fetch are not kept; keys
                            // are the picture indices as strings.
                            Hash_file_maps = new HashMap<>();

                            List<Picture> pictures = response.body().getData().getPictures();
                            for (int i = 0; i < pictures.size(); i++) {
                                Hash_file_maps.put("" + i, pictures.get(i).getMediaUrl());
                            }

                            // initSlider appends one slide per map entry to the slider that is
                            // already there and registers the page listener again.
                            initSlider();

                            noNet.setVisibility(View.GONE);

                        } else {

                            // Non-200 body code: show the overlay, save the token and show the
                            // server's message. The return skips reading the cart id.
                            noNet.setVisibility(View.VISIBLE);

                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                            return;
                        }
                    } catch (Exception e) {

                        // Any exception while reading the body, such as a missing data object,
                        // lands here. A message containing "Not a valid API request" sends the
                        // user into Utility.loginRequest.
                        noNet.setVisibility(View.VISIBLE);
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request"))
                            Utility.loginRequest(getApplicationContext());
                        return;
                    }

                    // Read in its own try so that a product with no cart leaves Cart_id unchanged
                    // without undoing the display work above.
                    try {
                        Cart_id = "" + response.body().getData().getCart().getId();
                    } catch (Exception e) {
                    }
                } else {
                    // HTTP-level error: the loading dialog is dismissed and the overlay offers a
                    // retry.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.1", ProductDetailActivity.this);
                    loadDialog.dismiss();
                    noNet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetProductDetail> call, Throwable t) {
                // Network failure or a response that could not be converted: same overlay and
                // retry path as an HTTP error.
                noNet.setVisibility(View.VISIBLE);
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }


    /**
     * Cancels a loading dialog that is still showing, so its window does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
    }

    /**
     * A request in flight keeps running after this; only the dialog is cancelled, and the
     * callbacks' later dismiss calls find it already closed.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
    }

    private void initToolbar() {
    }


    /**
     * Builds the horizontal variety strip. Its click listener updates the counter or buy controls,
     * the row highlight, the shown price and variety_id for the tapped position.
     */
    private void initHorizontalList() {
        recyclerView = findViewById(R.id.recyclerview_varietyList);
        /////// RECYCLER VIEW
        RecyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        // This vertical manager is replaced at once by the horizontal one set a few lines below.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) RecyclerViewLayoutManager);
        // Set Horizontal Layout Manager for Recycler view
        varietyList = new ArrayList<>();
        // The adapter starts with an empty list and selection 0; getDetail supplies the real
        // varieties through update.
        RecyclerViewHorizontalAdapter = new RecyclerViewHorizontalVarietyAdapter(getApplicationContext(), varietyList, 0);
        HorizontalLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(HorizontalLayout);
        recyclerView.setAdapter(RecyclerViewHorizontalAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 50 off-screen rows bound, so a row view passed to unhighlightCurrentRow
        // usually stays attached.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Implement Click Listener on RecyclerView Items using framework provided addOnItemTouchListener() function.
        recyclerView.addOnItemTouchListener(

                new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                    // position indexes both varietyList and varietyCount; a tap before the fetch
                    // has filled them would index an empty list.
                    @Override
                    public void onItemClick(View view, final int position) {
                        var_selected_position = position;
                        // A variety already in the cart shows its quantity counter, and one not in
                        // the cart shows the buy button.
                        if (varietyCount.get(var_selected_position) > 0) {
                            findViewById(R.id.linear_count).setVisibility(View.VISIBLE);

                            findViewById(R.id.txt_buy).setVisibility(View.GONE);
                            linear_gotoBasket.setVisibility(View.GONE);

                            number.setText("" + String.valueOf(varietyCount.get(var_selected_position)));
                            txt_count.setText("" + String.valueOf(varietyCount.get(var_selected_position)));

                            // After 5 seconds the counter gives way to the go-to-basket link. Each
                            // tap posts a new runnable and none is cancelled, so after several
                            // quick taps the counter can hide sooner than 5 seconds after the last
                            // one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.linear_count).setVisibility(View.GONE);

                                    findViewById(R.id.txt_buy).setVisibility(View.GONE);
                                    linear_gotoBasket.setVisibility(View.VISIBLE);
                                }
                            }, 5000);
                        } else {
                            findViewById(R.id.linear_count).setVisibility(View.GONE);

                            findViewById(R.id.txt_buy).setVisibility(View.VISIBLE);
                            linear_gotoBasket.setVisibility(View.GONE);
                        }

                        // Set before highlighting, because highlightCurrentRow only paints a row
                        // whose position matches selected_position; here the two are always equal.
                        selected_position = position;
                        // The previous row is reset only when the tap lands on a different view,
                        // so tapping the same row twice leaves it highlighted.
                        if (currentSelectedView != null) {
                            if (currentSelectedView != view) {
                                unhighlightCurrentRow(currentSelectedView);
                            }
                        }
                        currentSelectedView = view;
                        highlightCurrentRow(currentSelectedView, position);
                        // Price, id and price string all follow the tapped variety, and the cart
                        // calls send this id.
                        txt_price.setText(FormatHelper.toPersianNumber("" + varietyList.get(position).getPrice().getPrice()) + " تومان");
                        variety_id = "" + varietyList.get(position).getId();
                        variety_price = "" + varietyList.get(position).getPrice().getPrice();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })

        );
    }

    /**
     * Adds a slide for every entry of Hash_file_maps. It runs once from onCreate with an empty
     * map, which adds nothing, and again after each successful fetch.
     */
    public void initSlider() {
        sliderLayout = findViewById(R.id.slider);
        // Each slide shows the image at the map's URL scaled to fit inside the view, and reports
        // taps to onSliderClick.
        for (String name : Hash_file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description("")
                    .image(Hash_file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.CenterInside)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Stores the map key, which is the picture index, so onSliderClick can show which
            // slide was tapped.
            textSliderView.getBundle()
                    .putString("extra", name);

            sliderLayout.addSlider(textSliderView);
        }
        // Adds this activity as a page listener on every call, so after n calls onPageSelected
        // runs n times per page change.
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(3000);
        sliderLayout.addOnPageChangeListener(this);
        // Automatic cycling is stopped, so the 3000 ms duration only applies if cycling is started
        // again; slides change only by swiping.
        sliderLayout.stopAutoCycle();
    }

    /**
     * Row view tapped last; null until the first tap and used to reset that row's look when
     * another row is tapped.
     */
    private View currentSelectedView;

    /**
     * Restores the unselected look: white rounded background and gray text.
     */
    private void unhighlightCurrentRow(View selectedView) {
        RelativeLayout rl = selectedView.findViewById(R.id.relative);
        TextView txt = selectedView.findViewById(R.id.textview1);
        rl.setBackgroundResource(R.drawable.white_round);
        txt.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Paints the selected look (red rounded background, white text) when position is the selected
     * one, then refreshes the adapter with the selection so rows bound later match it.
     */
    private void highlightCurrentRow(View viewIn, int position) {

        if (position == selected_position) {
            RelativeLayout rl = viewIn.findViewById(R.id.relative);
            TextView txt = viewIn.findViewById(R.id.textview1);
            rl.setBackgroundResource(R.drawable.red_round);
            txt.setTextColor(getResources().getColor(R.color.white));
        }

        RecyclerViewHorizontalAdapter.update(varietyList, selected_position);
    }


    /**
     * Binds every view the screen uses and routes their clicks to onClick. It must run before any
     * request, because it creates loadDialog.
     */
    public void initUI() {
        // Created once here and reused by every request through Utility.showLoadDialog.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        txtGotoBasket = findViewById(R.id.txtGotoBasket);
        linear_gotoBasket = findViewById(R.id.linear_gotoBasket);
        txt_count = findViewById(R.id.txt_count);
        linear_video = findViewById(R.id.linear_video);
        linear_pictures = findViewById(R.id.linear_pictures);

        number = findViewById(R.id.number);
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        img_back = findViewById(R.id.img_back);
        frameLayoutCart = findViewById(R.id.frameLayoutCart);
        txtCartNumber = findViewById(R.id.txtCartNumber);
        txt_info = findViewById(R.id.txt_info);
        txt_comments = findViewById(R.id.txt_comments);
        txt_buy = findViewById(R.id.txt_buy);
        noNet = findViewById(R.id.noNet);
        tryAgain = findViewById(R.id.tryAgain);
        txt_name = findViewById(R.id.txt_name);
        txt_desc = findViewById(R.id.txt_desc);
        txt_name2 = findViewById(R.id.txt_name2);
        txt_price = findViewById(R.id.txt_price);
        rl_addToCart = findViewById(R.id.rl);

        // All these views share the one onClick below, which dispatches on the view id.
        frameLayoutCart.setOnClickListener(this);
        txtGotoBasket.setOnClickListener(this);
        txt_count.setOnClickListener(this);
        txt_buy.setOnClickListener(this);
        txt_info.setOnClickListener(this);
        img_back.setOnClickListener(this);
        txt_comments.setOnClickListener(this);
        rl_addToCart.setOnClickListener(this);
        tryAgain.setOnClickListener(this);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        linear_pictures.setOnClickListener(this);
        linear_video.setOnClickListener(this);
    }


    /**
     * sliderLayout is always set, since onCreate calls initSlider before the activity can stop.
     */
    @Override
    protected void onStop() {
        sliderLayout.stopAutoCycle();
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
        super.onStop();
    }

    /**
     * Shows the tapped slide's "extra" value, which is its picture index.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Toast.makeText(this, slider.getBundle().get("extra") + "", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Dispatches every registered click by view id; an id with no case does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txtGotoBasket: {

                startActivity(new Intent(getApplicationContext(), MyOrderActivity.class));
                break;
            }
            case R.id.linear_video:
                showAlertVideoList();
                break;
            // Opens the picture gallery screen as a new task and passes no extras.
            case R.id.linear_pictures:
                Intent i = new Intent(ProductDetailActivity.this, ImageSliderActivity2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            // Shows the selected variety's quantity counter, then after 5 seconds swaps it for the
            // go-to-basket link, the same sequence as tapping a variety that is already in the
            // cart.
            case R.id.txt_count:
                findViewById(R.id.linear_count).setVisibility(View.VISIBLE);

                findViewById(R.id.txt_buy).setVisibility(View.GONE);
                linear_gotoBasket.setVisibility(View.GONE);

                number.setText("" + String.valueOf(varietyCount.get(var_selected_position)));
                txt_count.setText("" + String.valueOf(varietyCount.get(var_selected_position)));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.linear_count).setVisibility(View.GONE);

                        findViewById(R.id.txt_buy).setVisibility(View.GONE);
                        linear_gotoBasket.setVisibility(View.VISIBLE);
                    }
                }, 5000);
                break;
            // Quantity never drops below 1 from this button: at 2 a tap sends 1, and at 1 nothing
            // happens.
            case R.id.minus:
                if (varietyCount.get(var_selected_position) != 1)
                    updateBasket(2);
                break;
            // No upper limit is checked here; each tap sends the next total to the server.
            case R.id.plus:
                updateBasket(1);
                break;
            // Retry after a failed fetch: hide the overlay and request the product again.
            case R.id.tryAgain:
                noNet.setVisibility(View.GONE);
                getDetail();
                break;
            case R.id.txt_buy:
                // Only a stored "login" of true adds to the cart; otherwise the profile form opens
                // first.
                if (mShared.getBoolean("login", false) != true) {
                    showAlert();
                } else
                    addToBasket();
                break;
            case R.id.txt_info:
                startActivity(new Intent(getApplicationContext(), ProductDetailListActivity.class));
                break;
            case R.id.txt_comments:
                break;
        }

    }

    /**
     * Adds one unit of the selected variety. On a 200 reply it stores the returned cart id, sets
     * that variety's count to 1 and shows the counter, which gives way to the go-to-basket link
     * after 5 seconds.
     */
    private void addToBasket() {

        Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);

        // With no known cart, "0" is sent as an empty value; for example, Cart_id "0" sends "" and
        // "57" sends "57".
        RequestBody cart_id = Cart_id.equals("0") ? Utility.createFromString("") : Utility.createFromString("" + Cart_id);
        RequestBody product_variety_id = Utility.createFromString("" + variety_id);
        // The first add is always a quantity of 1; later changes go through updateBasket with
        // absolute totals.
        RequestBody quantity = Utility.createFromString("1");
        RequestBody type = Utility.createFromString("0");

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<AddTobasket> call = apiInterface.addToBasket(myTokenParam.getToken(), myTokenParam.getNonce(), product_variety_id, quantity, type, cart_id);

        call.enqueue(new Callback<AddTobasket>() {
            @Override
            public void onResponse(Call<AddTobasket> call, Response<AddTobasket> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            // The returned cart id replaces the old one, and later updateBasket
                            // calls send it.
                            Cart_id = "" + response.body().getData().getCartId();

                            // Uses the selection at reply time, not at request time, so a variety
                            // tapped while the request was running receives the count of 1.
                            varietyCount.set(var_selected_position, 1);

                            findViewById(R.id.linear_count).setVisibility(View.VISIBLE);

                            findViewById(R.id.txt_buy).setVisibility(View.GONE);
                            linear_gotoBasket.setVisibility(View.GONE);

                            number.setText("" + String.valueOf(varietyCount.get(var_selected_position)));
                            txt_count.setText("" + String.valueOf(varietyCount.get(var_selected_position)));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.linear_count).setVisibility(View.GONE);

                                    findViewById(R.id.txt_buy).setVisibility(View.GONE);
                                    linear_gotoBasket.setVisibility(View.VISIBLE);
                                }
                            }, 5000);

                        } else {

                            // A non-200 body code changes no counts; only the token is saved and
                            // the server message shown.
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                        }
                    } catch (Exception e) {
                        // Same login redirect as in getDetail when the body cannot be read and its
                        // message names an invalid API request.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request"))
                            Utility.loginRequest(getApplicationContext());
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddTobasket> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }


    /**
     * Changes the selected variety's quantity by one (type 1 adds, type 2 subtracts) and updates
     * the screen before the server answers. A non-200 code, an HTTP error or a network failure
     * rolls it back through restoreCount.
     */
    private void updateBasket(int type) {

        // Captured so that a rollback targets the variety that was changed, even if the user
        // selects another one before the reply arrives.
        final int position = var_selected_position;
        final int previousCount = varietyCount.get(position);
        int count = previousCount;

        // Example: with a count of 3, plus shows and sends 4 and minus shows and sends 2. Any
        // other type sends the current count unchanged.
        switch (type) {
            case 1:
                count++;
                number.setText("" + count);
                txt_count.setText("" + count);
                break;
            case 2:
                count--;
                number.setText("" + count);
                txt_count.setText("" + count);
                break;
        }

        varietyCount.set(var_selected_position, count);

        Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);

        // Unlike addToBasket, the cart id is sent as stored, including "0".
        RequestBody cart_id = Utility.createFromString("" + Cart_id);
        RequestBody product_variety_id = Utility.createFromString("" + variety_id);
        // The server receives the new total, not a step, so the value sent matches what the
        // counter shows.
        RequestBody quantity = Utility.createFromString("" + count);

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<PostFeedback> call = apiInterface.updateItemInBasket(myTokenParam.getToken(), myTokenParam.getNonce(), cart_id, product_variety_id, quantity);

        call.enqueue(new Callback<PostFeedback>() {
            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {

                            // On success the optimistic count is already in place, so only the
                            // token needs saving.
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                        } else {

                            // The server refused the change: save the token, put the old count
                            // back and show the reason.
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            restoreCount(position, previousCount);
                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                        }
                    } catch (Exception e) {
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request"))
                            Utility.loginRequest(getApplicationContext());
                    }
                } else {
                    // HTTP-level error: the count reverts to its value before the tap.
                    restoreCount(position, previousCount);
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {
                restoreCount(position, previousCount);
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }


    /**
     * Writes the earlier count back and updates the counter text only when the same variety is
     * still selected, so another variety's display is not overwritten.
     */
    private void restoreCount(int position, int previousCount) {
        varietyCount.set(position, previousCount);
        if (position == var_selected_position) {
            number.setText("" + previousCount);
            txt_count.setText("" + previousCount);
        }
    }

    /**
     * Shows the profile form used before a purchase when the user is not logged in. The dialog is
     * built once and reused, while its fields, spinner and listeners are looked up and set again
     * on every call. Submitting checks each required field in turn and, if all pass, calls
     * editProfile.
     */
    public void showAlert() {

        // Created only the first time; window animation, dimming and full-screen mode are set up
        // once along with it.
        if (dialog2 == null) {
            dialog2 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_edit_profile);

            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Full screen comes from a window flag below API 16 and from the decor view's system
            // UI flag from API 16 on; the same choice is applied again after show().
            if (Build.VERSION.SDK_INT < 16) {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog2.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        // Looked up on every call; with the reused dialog these return the same views, and the
        // listeners set below replace the earlier ones.
        image_user_dialog = dialog2.findViewById(R.id.image_user_dialog);
        EditText input_name = dialog2.findViewById(R.id.input_name);
        EditText input_lname = dialog2.findViewById(R.id.input_lname);
        EditText input_phone = dialog2.findViewById(R.id.input_phone);
        EditText input_phone2 = dialog2.findViewById(R.id.input_phone2);
        EditText input_email = dialog2.findViewById(R.id.input_email);
        EditText input_nCode = dialog2.findViewById(R.id.input_nCode);
        EditText input_address = dialog2.findViewById(R.id.input_address);
        EditText input_post = dialog2.findViewById(R.id.input_post);
        TextView txt_date = dialog2.findViewById(R.id.txt_date);
        Spinner spinner = (Spinner) dialog2.findViewById(R.id.SpinnerSex);
        CardView cardView_edit = dialog2.findViewById(R.id.cardView_edit);
        CardView cardView_cancel = dialog2.findViewById(R.id.cardView_cancel);

        TextInputLayout input_layout_name = dialog2.findViewById(R.id.input_layout_name);
        TextInputLayout input_layout_lname = dialog2.findViewById(R.id.input_layout_lname);
        TextInputLayout input_layout_phone = dialog2.findViewById(R.id.input_layout_phone);
        TextInputLayout input_layout_phone2 = dialog2.findViewById(R.id.input_layout_phone2);
        TextInputLayout input_layout_nCode = dialog2.findViewById(R.id.input_layout_nCode);
        TextInputLayout input_layout_address = dialog2.findViewById(R.id.input_layout_address);

        // Hides any keyboard that belongs to these fields before the form is shown.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

        // Loads the stored avatar with the logo as placeholder and error image; if the load call
        // itself throws, the logo is loaded directly.
        try {
            PicassoTrustAll.getInstance(ProductDetailActivity.this).load(pic).error(R.drawable.sick_logo).placeholder(R.drawable.sick_logo).into(image_user_dialog);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(ProductDetailActivity.this).load(R.drawable.sick_logo).into(image_user_dialog);
        }

        // Each field is prefilled only when its stored value is not empty, so empty values leave
        // the field as the layout or an earlier call left it.
        if (!phone.equals(""))
            input_phone.setText(phone);

        if (!f_name.equals(""))
            input_name.setText(f_name);

        if (!l_name.equals(""))
            input_lname.setText(l_name);

        if (!email.equals(""))
            input_email.setText(email);

        if (!phone2.equals(""))
            input_phone2.setText(phone2);

        if (!nationalCode.equals(""))
            input_nCode.setText(nationalCode);

        if (!address.equals(""))
            input_address.setText(address);

        if (!birthday.equals("")) {
            txt_date.setText(birthday);
            txtDate = birthday;
        }

        if (!code_post.equals(""))
            input_post.setText(code_post);

        // Entry 0 is a placeholder; entries 1 and 2 become genderType "1" and "2" in the listener
        // below.
        List<String> categories = new ArrayList<String>();
        categories.add("انتخاب کنید");
        categories.add("آقا");
        categories.add("خانم");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, categories) {
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(font);
                ((TextView) v).setTextSize(12);

                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(font);
                ((TextView) v).setTextSize(12);

                return v;
            }
        };

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // Selecting the placeholder at position 0 leaves genderType unchanged.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (position == 1) {
                    genderType = "1";
                } else if (position == 2) {
                    genderType = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Preselects the stored gender and sets genderType directly, so the value is right even
        // before the listener fires.
        if (gender.equals("1")) {
            spinner.setSelection(1);
            genderType = "1";
        } else if (gender.equals("2")) {
            spinner.setSelection(2);
            genderType = "2";
        }

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Persian date picker opens on today's Persian date.
                PersianCalendar now = new PersianCalendar();
                DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, so 1 is added; for example
                                // year 1370, month index 0, day 5 gives "1370/1/5".
                                txt_date.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                txtDate = year + "/" + (monthOfYear + 1) + "/" + (dayOfMonth);
                            }
                        },
                        now.getPersianYear(),
                        now.getPersianMonth(),
                        now.getPersianDay()
                );
                // Limits the selectable years to the Persian years 1300 through 1500.
                dpd.setYearRange(1300, 1500);
                dpd.show(getFragmentManager(), "tpd");

            }
        });

        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog2.show();

        // Applied again now that the dialog window is showing.
        if (Build.VERSION.SDK_INT < 16) {
            dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = dialog2.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        cardView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        // Checks the fields in a fixed order and reports only the first failure: first name, last
        // name, phone present, phone exactly 11 characters, national code present, national code
        // exactly 10 characters, then a chosen birthday.
        cardView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the errors from an earlier attempt so only the current failure is shown.
                input_layout_name.setError(null);
                input_layout_lname.setError(null);
                input_layout_phone.setError(null);
                input_layout_nCode.setError(null);
                // Lengths are counted on the raw text, so spaces count as characters.
                if (!(input_name.getText().toString().length() > 0)) {
                    input_layout_name.setError("وارد کردن نام الزامی است.");
                } else if (!(input_lname.getText().toString().length() > 0)) {
                    input_layout_lname.setError("وارد کردن نام خانوادگی الزامی است.");
                } else if (!(input_phone.getText().toString().length() > 0)) {
                    input_layout_phone.setError("وارد کردن شماره همراه الزامی است.");
                } else if (!(input_phone.getText().toString().length() == 11)) {
                    input_layout_phone.setError("شماره همراه اشتباه است.");
                } else if (!(input_nCode.getText().toString().length() > 0)) {
                    input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");
                } else if (!(input_nCode.getText().toString().length() == 10)) {
                    input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");
                } else if (!(txtDate.length() > 0)) {
                    Toast.makeText(getApplicationContext(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                } else {
                    // All checks passed: the dialog closes, the phone is kept for verifyMobile,
                    // and both insurance fields are sent as empty strings.
                    dialog2.dismiss();
                    String Phone = input_phone.getText().toString();
                    phone_ = input_phone.getText().toString();
                    editProfile(input_name.getText().toString(), input_lname.getText().toString(), Phone, input_email.getText().toString(), input_phone2.getText().toString(), genderType, input_nCode.getText().toString(), txtDate, bloodType, input_address.getText().toString(), "", "", input_post.getText().toString());
                }
            }
        });

        // The first tap asks for storage permission; once it has been granted, taps open the image
        // chooser straight away.
        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag_permission) {
                    selectImage();
                } else {
                    checkPermission();
                }
            }
        });
    }

    /**
     * Requests read and write storage together. Only the granted path is handled here; if access
     * is not granted, flag_permission stays false and the next tap asks again.
     */
    private void checkPermission() {
        Permissions.check(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }
        });
    }


    /**
     * Offers a choose option and a cancel option; choosing starts the system image picker for a
     * result with REQUEST_IMAGE_METHOD.
     */
    private void selectImage() {
        final CharSequence[] options = {"انتخاب", "لغو"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their text, so the strings here must match the array
                // above.
                if (options[item].equals("انتخاب")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQUEST_IMAGE_METHOD);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(ProductDetailActivity.this, "Out Of Memory Error", Toast.LENGTH_LONG).show();
                    }
                } else if (options[item].equals("لغو")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Handles only a successful gallery pick. It resolves the file path, shows a 70 by 70 square
     * preview in the avatar and records the path in the static pictureImagePath1 that editProfile
     * later reads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_METHOD) {
            try {
                Uri selectedImage = data.getData();
                // Utility.pickedImagePath turns the content Uri into a file path, which decodeFile
                // and the size check both need.
                pictureImagePath = Utility.pickedImagePath(this, selectedImage);

                // If the file cannot be decoded, bitmap is null, crupAndScale throws, and the
                // catch below shows an error before the static path is changed.
                Bitmap bitmap = BitmapFactory.decodeFile(pictureImagePath);
                int dimension = 70;
                bitmap = crupAndScale(bitmap, dimension);

                attach_file = new File(pictureImagePath);
                image_user_dialog.setImageBitmap(bitmap);

                // This local shadows the static field of the same name; the static one is set only
                // after the path has been resolved.
                String pictureImagePath1 = null;
                try {
                    pictureImagePath1 = attach_file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    pictureImagePath1 = "empty";
                }
                // A successful pick replaces any earlier path, and editProfile then uploads this
                // file.
                ProductDetailActivity.pictureImagePath1 = pictureImagePath1;

            } catch (Exception e) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "خطای پر بودن حافظه", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Center-crops the bitmap to a square whose side is the shorter edge, then scales it to sacle
     * by sacle without filtering. Example: a 400 wide by 300 high image gives factor 300 and
     * factor2 400, a crop at x 50 and y 0 of 300 by 300, then a 70 by 70 result.
     */
    public static Bitmap crupAndScale(Bitmap source, int sacle) {
        // center-crop to a square of the shorter side, then scale
        int factor = source.getHeight() <= source.getWidth() ? source.getHeight() : source.getWidth();
        int factor2 = source.getHeight() >= source.getWidth() ? source.getHeight() : source.getWidth();
        // Only the longer axis is offset, by half the difference between the edges, which centers
        // the crop.
        source = Bitmap.createBitmap(source, source.getHeight() >= source.getWidth() ? 0 : (factor2 - factor) / 2, source.getHeight() <= source.getWidth() ? 0 : (factor2 - factor) / 2, factor, factor);
        // The last argument turns off bilinear filtering for the resize.
        return Bitmap.createScaledBitmap(source, sacle, sacle, false);
    }


    /**
     * Sends the profile to the server, with the picked picture as a multipart part when one
     * exists. A 200 reply restarts the main tab screen, a 400 reply opens mobile verification with
     * the same arguments, and other codes show the server message.
     */
    private void editProfile(final String name, final String lname, final String phone, final String email, final String phone2, final String gender, final String nationalCode, final String birthday, final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance, final String code_post) {

        // Size is checked in whole kilobytes (bytes / 1024); above 2048 KB the request is not
        // sent. For example, 3,000,000 bytes is 2929 KB and is refused, while 2,097,151 bytes is
        // 2047 KB and is allowed.
        if (!pictureImagePath1.equals("empty")) {
            int file_size = Integer.parseInt(String.valueOf(new File(pictureImagePath1).length() / 1024));
            if (file_size > 2048) {
                Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", ProductDetailActivity.this);
                return;
            }
        }

        // Initializes the PushPole push library and queries its id before the request is built.
        PushPole.initialize(this, true);
        PushPole.getId(this);
        Utility.MyTokenParam myTokenParam = Utility.newToken(ProductDetailActivity.this);
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);

        // These plain bodies are used only by the call without a picture; the picture branch
        // builds its own copies.
        RequestBody Phone = Utility.createFromString(phone);
        RequestBody Email = Utility.createFromString(email);
        RequestBody Fname = Utility.createFromString(name);
        RequestBody Lname = Utility.createFromString(lname);
        RequestBody Phone2 = Utility.createFromString(phone2);
        RequestBody Gender = Utility.createFromString(gender);
        RequestBody NationalCode = Utility.createFromString(nationalCode);
        RequestBody Birthday = Utility.createFromString(birthday);
        RequestBody BloodType = Utility.createFromString(bloodType);
        RequestBody Address = Utility.createFromString(address);
        RequestBody BaseInsurance = Utility.createFromString(baseInsurance);
        RequestBody SupplementaryInsurance = Utility.createFromString(supplementaryInsurance);
        RequestBody CodePost = Utility.createFromString(code_post);

        Call<JsonObject> call;

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        // With a picture, the file goes as a part named "logo" under a fixed file name, and the
        // text fields are rebuilt with a multipart/form-data media type.
        if (!pictureImagePath1.equals("empty")) {
            File file = new File(pictureImagePath1);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The server receives this fixed file name whatever the picked file was called.
            MultipartBody.Part photo = MultipartBody.Part.createFormData("logo", "kjkfdj.jpg", requestFile);

            // The text fields are created again here as multipart/form-data bodies, which are sent
            // in place of the plain ones.
            RequestBody Phone1 = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody Email2 = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody Fname2 = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            RequestBody Lname2 = RequestBody.create(MediaType.parse("multipart/form-data"), lname);
            RequestBody Phone22 = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody Gender2 = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            RequestBody NationalCode2 = RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
            RequestBody Birthday2 = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            RequestBody BloodType2 = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            RequestBody Address2 = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody BaseInsurance2 = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
            RequestBody SupplementaryInsurance2 = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
            RequestBody CodePost2 = RequestBody.create(MediaType.parse("multipart/form-data"), code_post);

            call = apiInterface.editUser(myTokenParam.getToken(), myTokenParam.getNonce(), Phone1, Email2, Fname2, Lname2, Phone22, Gender2, NationalCode2, Birthday2, BloodType2, Address2, BaseInsurance2, SupplementaryInsurance2, CodePost2, photo);
        } else {
            call = apiInterface.editUser(myTokenParam.getToken(), myTokenParam.getNonce(), Phone, Email, Fname, Lname, Phone2, Gender, NationalCode, Birthday, BloodType, Address, BaseInsurance, SupplementaryInsurance, CodePost);
        }

        // Both editUser variants return a raw JsonObject, so the code and token are read by hand
        // in onResponse.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        JsonObject gsonObject;
                        JsonParser parser = new JsonParser();
                        // Converts the Gson object to text and reads it back as an org.json
                        // object; getString throws when "code" or "token" is absent, and the catch
                        // then shows a generic error.
                        gsonObject = (JsonObject) parser.parse("" + response.body().toString());

                        JSONObject object = new JSONObject(gsonObject.toString());
                        String code = object.getString("code");
                        String token = object.getString("token");
                        // Success saves the token and restarts the main tab screen above the
                        // current stack, then closes this screen.
                        if (code.equals("200")) {
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage("با موفقیت به روز شد.", ProductDetailActivity.this);
                            // NEW_TASK together with CLEAR_TOP brings back an existing
                            // MainActivityTabbar instance and removes the screens above it.
                            Intent i = new Intent(ProductDetailActivity.this, MainActivityTabbar.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        } else if (code.equals("400")) {

                            // Code 400 makes the user verify the mobile number; the same profile
                            // values travel on so that editProfile can be sent again afterwards.
                            mShared.edit().putString("accessToken", token).commit();

                            // Passes on exactly the values that were just sent, including the
                            // empty insurance strings.
                            showAlertMobile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, code_post);

                        } else {
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(object.getString("message"), ProductDetailActivity.this);
                        }
                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();

            }
        });
    }

    /**
     * Sends the code the user typed together with the phone. On a 200 reply it saves the token and
     * phone_ and calls editProfile again with the same values; if that call gets a 400 again, the
     * verification dialog reappears, so the cycle repeats until the profile is accepted or the
     * user cancels.
     */
    private void verifyMobile(final String name, final String lname, final String phone, final String email, final String phone2, final String gender, final String nationalCode, final String birthday, final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance, final String post_code, String Code) {

        new MyDeviceId(this);
        Utility.MyTokenParam myTokenParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, this);

        // Only the code and the mobile number go to the server; the other arguments are kept for
        // the editProfile call that follows.
        RequestBody Code2 = Utility.createFromString(Code);
        RequestBody Mobile = Utility.createFromString(phone);

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<VerifyMobile> call = apiInterface.verifyMobile(myTokenParam.getToken(), myTokenParam.getNonce(), Code2, Mobile);

        call.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {

                            // Each commit writes everything that is pending, so the two commits
                            // below persist the token first and then the mobile number.
                            SharedPreferences.Editor editor = mShared.edit();

                            editor.putString("accessToken", response.body().getToken()).commit();

                            // Stores phone_, the number captured at the last form submission,
                            // rather than the phone argument.
                            editor.putString("mobile", phone_).commit();


                            // Success re-sends the profile with identical arguments, now that the
                            // number is verified.
                            editProfile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, post_code);

                        } else {
                            // A refused code shows the server's message and leaves the profile
                            // unsent; the user has to submit the form again.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), ProductDetailActivity.this);
                        }
                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Shows the verification-code dialog; it is built once and reused. The listeners are set again
     * on every call, so the confirm button carries the profile values from the latest call.
     */
    public void showAlertMobile(final String name, final String lname, final String phone, final String email, final String phone2, final String gender, final String nationalCode, final String birthday, final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance, final String code_post) {

        // The layout, dimming and full-screen mode are set only when the dialog is first created;
        // animation and keyboard mode are set on every call.
        if (dialog3 == null) {
            dialog3 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_verify_mobile);

            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog3.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        // The code field keeps its text between calls because the dialog is reused.
        final EditText edt_Code = dialog3.findViewById(R.id.edt_Code);
        TextView main_timer_text = dialog3.findViewById(R.id.main_timer_text);
        final TextView txtView_yes = dialog3.findViewById(R.id.txtView_yes);
        TextView txtView_no = dialog3.findViewById(R.id.txtView_no);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);
        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dialog3.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });

        // Confirming requires a non-empty code, then closes the dialog and verifies it together
        // with the pending profile values.
        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code keeps the dialog open and only shows a message.
                if (!(edt_Code.getText().toString().length() > 0)) {
                    Utility.showToastMessage("وارد کردن کد الزامی است.", ProductDetailActivity.this);
                    return;
                }
                dialog3.dismiss();
                // The code is read at tap time, after the empty-text check has passed.
                verifyMobile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, code_post, edt_Code.getText().toString());

            }
        });
    }

    /**
     * Shows the product's videos in a reusable full-screen dialog; the list is rebound on every
     * call so it reflects arrayDataVideo from the latest fetch.
     */
    public void showAlertVideoList() {

        // Created only once; later calls reuse it with its window setup.
        if (dialog5 == null) {
            dialog5 = new Dialog(ProductDetailActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog5.setContentView(R.layout.dialog_video_list);

            dialog5.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog5.getWindow().getAttributes().dimAmount = 0.7f;
            dialog5.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog5.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog5.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        TextView txtClose = dialog5.findViewById(R.id.txtClose);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog5.dismiss();
            }
        });

        // The same RecyclerView on each call, because dialog5 is reused.
        recyclerVideo = dialog5.findViewById(R.id.recyclerVideo);
        initListVideo();

        dialog5.show();

    }

    /**
     * Binds a new VideoListAdapter over the current video list on every call. The tap listener is
     * attached only on the first call, because recyclerVideo is the same view each time and each
     * additional listener would also receive every tap.
     */
    private void initListVideo() {
        // adapterVideo is still null before the first call, so this flag decides whether the touch
        // listener has already been added.
        boolean firstInit = adapterVideo == null;
        // A new adapter each time, so the list shows whatever getDetail stored last.
        adapterVideo = new VideoListAdapter(ProductDetailActivity.this, arrayDataVideo, true);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerVideo.setLayoutManager(recyclerViewLayoutManager);
        recyclerVideo.setAdapter(adapterVideo);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
// Implement Click Listener on RecyclerView Items using framework provided addOnItemTouchListener() function.
        if (firstInit)
            recyclerVideo.addOnItemTouchListener(

                new RecyclerItemClickListener(ProductDetailActivity.this, recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {

                    // arrayDataVideo is read at tap time, so the position maps into the latest
                    // list even after a new fetch.
                    @Override
                    public void onItemClick(View view, final int position) {

                        // Opens the player screen for the tapped video's media URL.
                        Intent start = ExoPlayerActivity.getStartIntent(ProductDetailActivity.this, arrayDataVideo.get(position).getMediaUrl());
                        startActivity(start);

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })

        );
    }
}
