/*
 * Shows the detail screen for one item. onCreate binds each horizontal media list to an empty
 * adapter, then getDetail fetches the item and refills those lists, the auto-advancing slider, the
 * view count, the rating, the bookmark state and the grid of section buttons. Grid taps hide or
 * show the media sections, or open contact, route, comment or description views. Media taps open
 * an image slider, a video player, a web view or a panorama viewer; zipped 360 images are first
 * downloaded and unpacked on a worker thread. Bookmark and rating taps call the favourite and
 * score endpoints, and a 401 from those opens a profile form that may lead to a code-verification
 * step before the profile is resubmitted.
 */
package com.zenrovik.polo.majazi_type;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.os.Environment;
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
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.VerifyMobile;
import com.zenrovik.polo.majazi_type.adapter.DetailButtonAdapter;
import com.zenrovik.polo.majazi_type.adapter.Gallery360ListAdapter;
import com.zenrovik.polo.majazi_type.adapter.GalleryAirListAdapter;
import com.zenrovik.polo.majazi_type.adapter.GalleryListAdapter;
import com.zenrovik.polo.majazi_type.adapter.Picture360_2ListAdapter;
import com.zenrovik.polo.majazi_type.adapter.SliderAdapterDetail;
import com.zenrovik.polo.majazi_type.adapter.TourListAdapter;
import com.zenrovik.polo.majazi_type.adapter.Video360ListAdapter;
import com.zenrovik.polo.majazi_type.adapter.VideoAerialListAdapter;
import com.zenrovik.polo.majazi_type.adapter.VideoListAdapter;
import com.zenrovik.polo.majazi_type.api_model.AddFav;
import com.zenrovik.polo.majazi_type.api_model.product_detail.AerialPicture;
import com.zenrovik.polo.majazi_type.api_model.product_detail.AerialVideo;
import com.zenrovik.polo.majazi_type.api_model.product_detail.GetProductDetail;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Pictures360;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Pictures3602;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Tours360;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Video;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Videos360;
import com.zenrovik.polo.majazi_type.model.Detail;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.ExoPlayerActivity;
import com.zenrovik.polo.utility.MyDeviceId;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RecyclerItemClickListener;
import com.zenrovik.polo.view.RoundedImageView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.martin.ads.vrlib.ui.Pano360ConfigBundle;
import com.martin.ads.vrlib.utils.BitmapUtils;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailActivity extends Activity implements View.OnClickListener,
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener{

    /**
     * Gender code sent by the profile form. The spinner or the stored gender sets it to "1" or
     * "2", and picking the prompt row leaves it as it was.
     */
    String genderType = "";
    /**
     * Birthday text for the profile form. It is seeded from birthday or set by the date picker,
     * and while it is empty the form refuses to submit.
     */
    String txtDate = "";

    private TextView txtView;
    private ViewPager viewPager;
    private DotsIndicator indicator;
    private ImageView img_bookmark,imgLeft,imgRight,img_share;
    private TextView txtName,txtProvinceName;

    /**
     * Drives the slider's auto-advance. A cancelled java.util.Timer cannot schedule again, so each
     * restart in initSlider assigns a fresh Timer here instead of reusing the old one.
     */
    private Timer timer = new Timer();
    private MaterialRatingBar rateBar;

    /**
     * Private preferences file "key". getDetail reads lang_name from it, and every server handler
     * that parses a reply code writes the returned token back under accessToken.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private String product_id = "";
    private String product_name = "";
    private String product_desc = "";

    /**
     * Grid cell last highlighted by unhighlightAll, kept so that the next selection can reset that
     * cell's frame background to transparent.
     */
    private View currentSelectedView2;
    /**
     * Index in arrayDataBottun of the chosen section button. It is passed on every
     * adapterButton.update, so the highlight carries over when getDetail rebuilds the list.
     */
    public int selected_position2 = 0;
    private DetailButtonAdapter adapterButton;
    /**
     * Section buttons, cleared and rebuilt in a fixed order on each successful getDetail. The
     * field is public static, so every instance of this activity shares this one list.
     */
    public static List<Detail> arrayDataBottun;
    private RecyclerView recyclerBottun;
    /**
     * These dialog fields are built on first use and then reused. Later calls only look up the
     * views again, refill them and rebind their listeners.
     */
    private Dialog dialog2;
    private Dialog dialogInfo;

    private Dialog loadDialog;
    private ImageView imgBack;
    private CircularImageView image_user_dialog;

    private Dialog dialog3;
    private Dialog dialog6;
    /**
     * Mobile number from the last profile form submit. After a successful verifyMobile it is
     * stored under the preference key mobile.
     */
    private String phone_="";



    /**
     * Saved profile values. showAlert() copies each one into the form only when it is non-empty,
     * so empty ones leave the inputs as the layout defines them.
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


    private RecyclerView recyclerGallery;
    private GalleryListAdapter adapterGallery;
    /**
     * Full picture list from the last detail reply. It is public static, showAlert(title, desc)
     * takes its header image from item 0, and gallery taps check that it is non-empty before
     * opening the slider screen.
     */
    public static List<Picture> arrayDataGallery;
    private LinearLayout linear_gallery;

    private RecyclerView recycler360;
    private Gallery360ListAdapter adapter360;
    private List<Pictures360> arrayData360;
    private Dialog dialog9;

    /**
     * Contact data shown by showAlertCall. When the reply field is null, each of these keeps its
     * previous value rather than being reset.
     */
    private String address_p = "";
    private String tell_p = "";
    private String insta_p = "";
    private String telegram_p = "";
    private String web_p = "";
    /**
     * The string "0" marks a missing coordinate. getDetail resets a null coordinate to "0" and
     * adds the contact and route buttons only when both lat and lng differ from it.
     */
    private String lat = "0";
    private String lng = "0";


    /**
     * Mirrors the server's favourite state. A bookmark tap calls addFav when it is false and
     * removeFav when it is true, and only a 200 reply flips it.
     */
    private boolean flag_bookmark = false;

    private LinearLayout linear_360;




    //gallery Aerial
    private LinearLayout linear_aerial_pictures;
    private RecyclerView recyclerGallery_aerial;
    private GalleryAirListAdapter adapterGallery_aerial;
    public static List<AerialPicture> arrayDataGallery_aerial;

    //Video 360
    private RecyclerView recyclerVideo360;
    private Video360ListAdapter adapterVideo360;
    private List<Videos360> arrayDataVideo360;
    private LinearLayout linear_video360;


    //Gallery360_2
    private RecyclerView recyclerPicture360_2;
    private Picture360_2ListAdapter adapterPicture360_2;
    private List<Pictures3602> arrayDataPicture360_2;
    private LinearLayout linear_360_2;



    private RecyclerView recyclerVideo;
    private VideoListAdapter adapterVideo;
    private List<Video> arrayDataVideo;
    private LinearLayout linear_video;

    //Aerial Video
    private RecyclerView recyclerVideo_aerial;
    private VideoAerialListAdapter adapterVideo_aerial;
    private List<AerialVideo> arrayDataVideo_aerial;
    private LinearLayout linear_aerial_videos;

    //Tour
    private RecyclerView recyclerTour;
    private TourListAdapter adapterTour;
    private List<Tours360> arrayDataTour;
    private LinearLayout linear_tour;


    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Panorama viewer settings read by start() and by the 360_2 click handler. Each click
     * overwrites all four before the config bundle is built from them.
     */
    private boolean planeModeEnabled ;
    private int mimeType;
    private String filePath = "~(～￣▽￣)～";
    private String videoHotspotPath;
    /**
     * While true, launches go through configBundle.startEmbeddedActivity. When false, start() puts
     * the bundle in an Intent extra and opens DemoWithGLSurfaceView instead.
     */
    private boolean USE_DEFAULT_ACTIVITY = true;


    private File attach_file;
    /**
     * Request code that onActivityResult matches against the gallery pick launched by selectImage.
     */
    private int PICK_IMAGE_REQUEST = 2;
    /**
     * Path of the picked profile image, where the literal "empty" means no image. editProfile
     * checks the size against it and chooses between the multipart request and the plain request
     * on it; because it is static, the value outlives this instance.
     */
    public static String pictureImagePath1 = "empty";
    private String pictureImagePath = "";
    /**
     * Set once the storage permissions are granted, so later taps on the profile image open the
     * picker directly without another permission check.
     */
    private Boolean flag_permission = false;
    /**
     * URL of the zip that pictureFiles downloads. The 360 list click sets it immediately before
     * calling pictureFiles.
     */
    private String imagezip = "";
    /**
     * Spinner shared by the zip download flow and the 360_2 launch. Each click replaces it, and
     * the background work dismisses whichever dialog is current at that moment.
     */
    private ProgressDialog pd;


    /**
     * Holds at most seven pictures for the slider. SliderAdapterDetail receives this same list
     * object, so getDetail clears and refills it in place rather than assigning a new list.
     */
    private List<Picture> listSliderImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // Created before anything else because getDetail, addFav, removeFav, score and the profile
        // calls all show and dismiss this same dialog.
        loadDialog = new Dialog(ProductDetailActivity.this, R.style.CustomDialogTheme);

        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // The list must exist before initListButton passes it to the adapter; getDetail later
        // clears and refills this same object.
        arrayDataBottun = new ArrayList<>();

        // Order matters here. initUI reads product_id from the extras and finds the section
        // layouts, each init method builds its adapter, and only then may getDetail run, because
        // its callback calls update on every adapter.
        initUI();
        initListButton();
        initListPicture();
        initListPicture_aerial();
        initListTour();
        initList360();
        initListVideo();
        initListVideo_aerial();
        initListVideo360();
        initListPicture360_2();

        getDetail();
    }



    @Override
    protected void onDestroy() {
        // Stops the slider timer so that its task no longer posts page changes once the activity
        // is gone.
        timer.cancel();
        super.onDestroy();
    }

    private void initUI() {
        rateBar = (MaterialRatingBar) findViewById(R.id.rateBar);
        // Only drags by the user open the confirm dialog. The setRating call in getDetail reports
        // fromUser as false, so showing the server score never triggers a submit.
        rateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    showAlertScore(rating);
                }
            }
        });
        txtView = (TextView) findViewById(R.id.txtView);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        indicator = (DotsIndicator) findViewById(R.id.indicator);

        imgLeft = (ImageView)findViewById(R.id.img_left);
        imgRight = (ImageView)findViewById(R.id.img_right);
        img_bookmark = (ImageView)findViewById(R.id.img_bookmark);
        img_share = (ImageView)findViewById(R.id.img_share);

        txtName = (TextView)findViewById(R.id.txtName);
        txtProvinceName = (TextView)findViewById(R.id.txtProvinceName);
        linear_gallery = (LinearLayout)findViewById(R.id.linear_gallery);
        linear_360_2 = (LinearLayout)findViewById(R.id.linear_360_2);
        linear_aerial_videos = (LinearLayout)findViewById(R.id.linear_aerial_videos);
        linear_aerial_pictures = (LinearLayout)findViewById(R.id.linear_aerial_pictures);
        linear_tour = (LinearLayout)findViewById(R.id.linear_tour);
        linear_360 = (LinearLayout)findViewById(R.id.linear_360);
        linear_video = (LinearLayout)findViewById(R.id.linear_video);
        linear_video360 = (LinearLayout)findViewById(R.id.linear_video360);



        img_bookmark.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        img_share.setOnClickListener(this);

        // product_id and product_name must be passed as extras. getExtras returns null for an
        // Intent without extras, and the next line would then throw.
        Bundle data = getIntent().getExtras();
        product_id = data.getString("product_id");
        product_name = data.getString("product_name");
        txtName.setText(product_name);
        txtProvinceName.setText(product_name);

        imgBack = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe);
        // Empties each media list and its adapter before refetching, so old items disappear even
        // if the request fails. The button grid is left alone here and is only rebuilt when
        // getDetail succeeds.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                arrayDataGallery = new ArrayList<>();
                adapterGallery.update(arrayDataGallery);

                arrayDataGallery_aerial = new ArrayList<>();
                adapterGallery_aerial.update(arrayDataGallery_aerial);


                arrayDataTour = new ArrayList<>();
                adapterTour.update(arrayDataTour);

                arrayData360 = new ArrayList<>();
                adapter360.update(arrayData360);

                arrayDataVideo = new ArrayList<>();
                adapterVideo.update(arrayDataVideo);

                arrayDataVideo360 = new ArrayList<>();
                adapterVideo360.update(arrayDataVideo360);

                arrayDataPicture360_2 = new ArrayList<>();
                adapterPicture360_2.update(arrayDataPicture360_2);

                arrayDataVideo_aerial = new ArrayList<>();
                adapterVideo_aerial.update(arrayDataVideo_aerial);

                getDetail();
            }
        });
    }


    /**
     * Runs after each successful getDetail. It creates a new adapter over listSliderImages, binds
     * the dots indicator and starts auto-advance. Every page callback (scroll, select or state
     * change) cancels the timer and schedules a new one, so the first automatic slide comes 4000
     * ms after the latest touch and then repeats every 6000 ms.
     */
    public void initSlider(){
        viewPager.setAdapter(new SliderAdapterDetail(ProductDetailActivity.this,listSliderImages));
        indicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during one drag, so the timer is replaced on
                // each frame, and the 4000 ms delay counts from the last one.
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new ProductDetailActivity.SliderTimer(), 4000, 6000);

            }

            @Override
            public void onPageSelected(int position) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new ProductDetailActivity.SliderTimer(), 4000, 6000);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new ProductDetailActivity.SliderTimer(), 4000, 6000);

            }
        });
        // Starts a single cycle. getDetail cancelled the previous timer just before calling this
        // method, so only the timer created here advances the pager.
        viewPager.setCurrentItem(0);
        timer = new Timer();
        timer.scheduleAtFixedRate(new ProductDetailActivity.SliderTimer(), 4000, 6000);
    }


    /**
     * Runs on the Timer's own thread and posts the page change to the UI thread, which is where
     * the ViewPager must be changed. It moves forward by one page and wraps: with seven images the
     * last index is 6 (size - 1), so the tick after page 6 goes to page 0.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            try{
                ProductDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager.getCurrentItem() < listSliderImages.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else
                            viewPager.setCurrentItem(0);
                    }
                });
            }catch(Exception e) {}
        }
    }

    /**
     * These activity-level page and slider callbacks are empty. The listener actually attached to
     * viewPager is the anonymous one set up in initSlider.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Builds the horizontal picture row over an empty list; getDetail later replaces
     * arrayDataGallery and passes the new list to adapterGallery.update. A tap opens
     * ImageSliderActivity with only the tapped index as an extra, and only when the list is
     * non-empty.
     */
    private void initListPicture() {

        recyclerGallery=  (RecyclerView) findViewById(R.id.recyclerGallery);
        arrayDataGallery =  new ArrayList<>();
        arrayDataGallery.clear();
        adapterGallery = new GalleryListAdapter(ProductDetailActivity.this,
                arrayDataGallery);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerGallery.setLayoutManager(linearLayoutManager);
        recyclerGallery.setAdapter(adapterGallery);
        recyclerGallery.setHasFixedSize(true);
        recyclerGallery.setNestedScrollingEnabled(false);
        recyclerGallery.setDrawingCacheEnabled(true);
        recyclerGallery.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerGallery.addOnItemTouchListener(new RecyclerItemClickListener(ProductDetailActivity.this,
                recyclerGallery, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {


                if(arrayDataGallery.size()>0){

                    Intent intent = new Intent(ProductDetailActivity.this, ImageSliderActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("position",position);
                    startActivity(intent);

                }


            }

            @Override public void onLongItemClick(View view, int position) {
            }
        }));
    }


    /**
     * Four-column grid over arrayDataBottun. Taps are dispatched on each button's type rather than
     * its position, because which buttons exist, and in what order, depends on the reply.
     */
    private void initListButton() {

        recyclerBottun = (RecyclerView)findViewById(R.id.recyclerBottun);
        adapterButton = new DetailButtonAdapter(ProductDetailActivity.this, arrayDataBottun,
                selected_position2);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        recyclerBottun.setLayoutManager(gridLayoutManager);
        recyclerBottun.setAdapter(adapterButton);
        recyclerBottun.setHasFixedSize(true);
        recyclerBottun.setNestedScrollingEnabled(false);
        recyclerBottun.setDrawingCacheEnabled(true);
        recyclerBottun.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerBottun.addOnItemTouchListener(new RecyclerItemClickListener(ProductDetailActivity.this, recyclerBottun, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                // Types 1 to 9 first go through unhighlightAll, which hides all eight sections,
                // and then show their own section; type 8 shows all eight. Types 10 to 13 change
                // neither the highlight nor any section, and instead open a dialog or another
                // screen.
                switch (arrayDataBottun.get(position).getType()){

                    case 1://gallery

                        unhighlightAll(position,view);

                        linear_gallery.setVisibility(View.VISIBLE);


                        break;

                    case 2://gallery 360

                        unhighlightAll(position,view);

                        linear_360.setVisibility(View.VISIBLE);

                        break;

                    case 3://Video

                        unhighlightAll(position,view);

                        linear_video.setVisibility(View.VISIBLE);


                        break;


                    case 4://video 360

                        unhighlightAll(position,view);

                        linear_video360.setVisibility(View.VISIBLE);


                        break;


                    case 5://aerialVideo



                        unhighlightAll(position,view);

                        linear_aerial_videos.setVisibility(View.VISIBLE);


                        break;


                    case 6://tour
                        unhighlightAll(position,view);

                        linear_tour.setVisibility(View.VISIBLE);


                        break;


                    case 7://PictureGallery
                        unhighlightAll(position,view);

                        linear_360_2.setVisibility(View.VISIBLE);


                        break;



                    case 8://all sections


                        unhighlightAll(position,view);

                        linear_tour.setVisibility(View.VISIBLE);
                        linear_360.setVisibility(View.VISIBLE);
                        linear_gallery.setVisibility(View.VISIBLE);
                        linear_360_2.setVisibility(View.VISIBLE);
                        linear_aerial_videos.setVisibility(View.VISIBLE);
                        linear_aerial_pictures.setVisibility(View.VISIBLE);
                        linear_video.setVisibility(View.VISIBLE);
                        linear_video360.setVisibility(View.VISIBLE);




                        break;


                    case 9://aerialPicture

                        unhighlightAll(position,view);

                        linear_aerial_pictures.setVisibility(View.VISIBLE);

                        break;

                    // Opens the contact dialog. This button exists only when both coordinates
                    // differ from "0".
                    case 10://تماس

                        showAlertCall();

                        break;

                    case 11://مسیریابی

                        // Opens a map query built from lat and lng in WebViewActivity2, with the
                        // item name as the title. This button is added under the same coordinate
                        // rule as the contact button.
                        Intent intent = new Intent(getApplicationContext(), WebViewActivity2.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", "http://maps.google.com/maps?q=" + lat + "," + lng);
                        intent.putExtra("title", product_name);
                        startActivity(intent);
                        break;


                    case 12://comment

                        // The comment screen receives the item id under the extra key p_id.
                        Intent intent_comment = new Intent(getApplicationContext(), CommentActivity.class);
                        intent_comment.putExtra("p_id", product_id);
                        startActivity(intent_comment);

                        break;


                    case 13://توضیحات

                        // Shows the description dialog. Button 13 is added only when product_desc
                        // is non-empty.
                        showAlert(product_name,product_desc);

                        break;
                }
            }
            @Override public void onLongItemClick(View view, int position) {

            }
        }));

    }


    /**
     * Same setup as the picture row, for the aerial pictures. A tap opens ImageSliderActivity2
     * with the tapped index, and only while the aerial list is non-empty.
     */
    private void initListPicture_aerial() {

        recyclerGallery_aerial=  (RecyclerView) findViewById(R.id.recycleraerial_pictures);
        arrayDataGallery_aerial =  new ArrayList<>();
        arrayDataGallery_aerial.clear();
        adapterGallery_aerial = new GalleryAirListAdapter(ProductDetailActivity.this,
                arrayDataGallery_aerial);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerGallery_aerial.setLayoutManager(linearLayoutManager);
        recyclerGallery_aerial.setAdapter(adapterGallery_aerial);
        recyclerGallery_aerial.setHasFixedSize(true);
        recyclerGallery_aerial.setNestedScrollingEnabled(false);
        recyclerGallery_aerial.setDrawingCacheEnabled(true);
        recyclerGallery_aerial.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerGallery_aerial.addOnItemTouchListener(new RecyclerItemClickListener(ProductDetailActivity.this,
                recyclerGallery_aerial, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {


                if(arrayDataGallery_aerial.size()>0){

                    Intent intent = new Intent(ProductDetailActivity.this, ImageSliderActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("position",position);
                    startActivity(intent);

                }


            }

            @Override public void onLongItemClick(View view, int position) {
            }
        }));
    }


    /**
     * Tour row. A tap passes that tour's URL and title to WebViewActivity2.
     */
    private void initListTour() {

        recyclerTour=  (RecyclerView) findViewById(R.id.recyclerTour);
        arrayDataTour =  new ArrayList<>();
        arrayDataTour.clear();
        adapterTour = new TourListAdapter(ProductDetailActivity.this, arrayDataTour);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
        recyclerTour.setLayoutManager(linearLayoutManager);
        recyclerTour.setAdapter(adapterTour);
        recyclerTour.setHasFixedSize(true);
        recyclerTour.setNestedScrollingEnabled(false);
        recyclerTour.setDrawingCacheEnabled(true);
        recyclerTour.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerTour.addOnItemTouchListener(new RecyclerItemClickListener(ProductDetailActivity.this,
                recyclerTour, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                Intent intent = new Intent(ProductDetailActivity.this, WebViewActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", arrayDataTour.get(position).getUrl());
                intent.putExtra("title", arrayDataTour.get(position).getTitle());
                startActivity(intent);

            }
            @Override public void onLongItemClick(View view, int position) {

            }
        }));
    }


    /**
     * 360 picture row. A tap stores the item's media URL in imagezip and calls pictureFiles, which
     * downloads and unpacks the zip on a worker thread and then opens ProductView.
     */
    private void initList360() {

        recycler360=  (RecyclerView) findViewById(R.id.recycler360);
        arrayData360 =  new ArrayList<>();
        arrayData360.clear();
        adapter360 = new Gallery360ListAdapter(ProductDetailActivity.this, arrayData360);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recycler360.setLayoutManager(linearLayoutManager);
        recycler360.setAdapter(adapter360);
        recycler360.setHasFixedSize(true);
        recycler360.setNestedScrollingEnabled(false);
        recycler360.setDrawingCacheEnabled(true);
        recycler360.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recycler360.addOnItemTouchListener(new RecyclerItemClickListener(ProductDetailActivity.this,
                recycler360, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {


                try {
                    imagezip = arrayData360.get(position).getMediaUrl();
                    pictureFiles();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
            @Override public void onLongItemClick(View view, int position) { }
        }));
    }





    /**
     * Video row. A tap hands the item's media URL to ExoPlayerActivity.getStartIntent and starts
     * the player.
     */
    private void initListVideo() {

        recyclerVideo=  (RecyclerView) findViewById(R.id.recyclerVideo);
        arrayDataVideo =  new ArrayList<>();
        arrayDataVideo.clear();
        adapterVideo = new VideoListAdapter(ProductDetailActivity.this, arrayDataVideo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo.setLayoutManager(linearLayoutManager);
        recyclerVideo.setAdapter(adapterVideo);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerVideo.addOnItemTouchListener(new RecyclerItemClickListener(ProductDetailActivity.this,
                recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {


                Intent starter = ExoPlayerActivity.getStartIntent(ProductDetailActivity.this,
                        arrayDataVideo.get(position).getMediaUrl());
                ProductDetailActivity.this.startActivity(starter);

            }
            @Override public void onLongItemClick(View view, int position) {
            }
        }));
    }


    /**
     * Aerial video row. It plays items the same way as the plain video row, through
     * ExoPlayerActivity.
     */
    private void initListVideo_aerial() {

        recyclerVideo_aerial=  (RecyclerView) findViewById(R.id.recycleraerial_videos);
        arrayDataVideo_aerial =  new ArrayList<>();
        arrayDataVideo_aerial.clear();
        adapterVideo_aerial = new VideoAerialListAdapter(ProductDetailActivity.this, arrayDataVideo_aerial);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo_aerial.setLayoutManager(linearLayoutManager);
        recyclerVideo_aerial.setAdapter(adapterVideo_aerial);
        recyclerVideo_aerial.setHasFixedSize(true);
        recyclerVideo_aerial.setNestedScrollingEnabled(false);
        recyclerVideo_aerial.setDrawingCacheEnabled(true);
        recyclerVideo_aerial.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerVideo_aerial.addOnItemTouchListener(new RecyclerItemClickListener(ProductDetailActivity.this,
                recyclerVideo_aerial, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {


                Intent starter = ExoPlayerActivity.getStartIntent(ProductDetailActivity.this,
                        arrayDataVideo_aerial.get(position).getMediaUrl());
                ProductDetailActivity.this.startActivity(starter);

            }
            @Override public void onLongItemClick(View view, int position) {
            }
        }));
    }



    /**
     * 360 video row. A tap sets the four viewer fields and calls start() on the UI thread.
     */
    private void initListVideo360() {

        recyclerVideo360=  (RecyclerView) findViewById(R.id.recyclerVideo360);
        arrayDataVideo360 =  new ArrayList<>();
        arrayDataVideo360.clear();
        adapterVideo360 = new Video360ListAdapter(ProductDetailActivity.this, arrayDataVideo360);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo360.setLayoutManager(linearLayoutManager);
        recyclerVideo360.setAdapter(adapterVideo360);
        recyclerVideo360.setHasFixedSize(true);
        recyclerVideo360.setNestedScrollingEnabled(false);
        recyclerVideo360.setDrawingCacheEnabled(true);
        recyclerVideo360.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerVideo360.addOnItemTouchListener(new RecyclerItemClickListener(ProductDetailActivity.this, recyclerVideo360, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {


                videoHotspotPath = null;
                filePath = arrayDataVideo360.get(position).getMediaUrl();
                // 513 is 0x201, and 0x201 & 0x10 is 0, so start() skips the bitmap branch and,
                // with USE_DEFAULT_ACTIVITY true, uses startEmbeddedActivity.
                mimeType = 513;
                planeModeEnabled = false;
                start();

            }
            @Override public void onLongItemClick(View view, int position) { }
        }));
    }



    /**
     * Second 360 picture row. A tap shows a non-cancellable spinner, then 1000 ms later builds the
     * panorama config on a Timer thread and launches the viewer using the application context.
     */
    private void initListPicture360_2() {

        recyclerPicture360_2=  (RecyclerView) findViewById(R.id.recycler360_2);
        arrayDataPicture360_2 =  new ArrayList<>();
        arrayDataPicture360_2.clear();
        adapterPicture360_2 = new Picture360_2ListAdapter(ProductDetailActivity.this,
                arrayDataPicture360_2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
        recyclerPicture360_2.setLayoutManager(linearLayoutManager);
        recyclerPicture360_2.setAdapter(adapterPicture360_2);
        recyclerPicture360_2.setHasFixedSize(true);
        recyclerPicture360_2.setNestedScrollingEnabled(false);
        recyclerPicture360_2.setDrawingCacheEnabled(true);
        recyclerPicture360_2.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerPicture360_2.addOnItemTouchListener(new RecyclerItemClickListener(ProductDetailActivity.this, recyclerPicture360_2, new RecyclerItemClickListener.OnItemClickListener() {
            // position is final so that the delayed TimerTask below can read it after this method
            // has returned.
            @Override public void onItemClick(View view, final int position) {


                pd = new ProgressDialog(ProductDetailActivity.this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setMessage("لطفا منتظر بمانید!");
                pd.setIndeterminate(true);
                pd.setCancelable(false);
                pd.show();

                // A new one-shot Timer is used for each tap; its task runs off the UI thread, and
                // everything it does is shown below.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {

                        videoHotspotPath = null;
                        filePath = arrayDataPicture360_2.get(position).getMediaUrl();
                        // 257 is 0x101, and 0x101 & 0x10 is 0, so the early return below is
                        // skipped and the pd.dismiss at the end is reached.
                        mimeType = 257;
                        planeModeEnabled = false;

                        Pano360ConfigBundle configBundle = Pano360ConfigBundle
                                .newInstance()
                                .setFilePath(filePath)
                                .setMimeType(mimeType)
                                .setPlaneModeEnabled(planeModeEnabled)
                                .setRemoveHotspot(true)
                                .setVideoHotspotPath(videoHotspotPath);


                        if ((mimeType & 0x10) != 0) {
                            configBundle.startEmbeddedActivityWithSpecifiedBitmap(getApplicationContext(),
                                    BitmapUtils.loadBitmapFromRaw(getApplicationContext(), R.mipmap.ic_launcher));
                            // This return would also skip the pd.dismiss call further down.
                            return;
                        }
                        if (USE_DEFAULT_ACTIVITY) {
                            configBundle.startEmbeddedActivity(getApplicationContext());
                        } else {
                            Intent intent = new Intent(getApplicationContext(), DemoWithGLSurfaceView.class);
                            intent.putExtra("configBundle", configBundle);
                            startActivity(intent);
                        }




                        // Closes the spinner only after the launch call has returned, so it stays
                        // up for the whole 1000 ms wait plus the launch.
                        pd.dismiss();
                    }
                }, 1000);

            }
            @Override public void onLongItemClick(View view, int position) { }
        }));
    }





    /**
     * Builds the same config as the 360_2 handler, but runs on the calling thread with the
     * activity as context. Its three branches are mutually exclusive, and nothing is shown or
     * dismissed around the launch.
     */
    private void start() {

        Pano360ConfigBundle configBundle = Pano360ConfigBundle
                .newInstance()
                .setFilePath(filePath)
                .setMimeType(mimeType)
                .setPlaneModeEnabled(planeModeEnabled)
                .setRemoveHotspot(true)
                .setVideoHotspotPath(videoHotspotPath);

        if ((mimeType & 0x10) != 0) {
            configBundle.startEmbeddedActivityWithSpecifiedBitmap(this,
                    BitmapUtils.loadBitmapFromRaw(this, R.mipmap.ic_launcher));
        } else if (USE_DEFAULT_ACTIVITY) {
            configBundle.startEmbeddedActivity(this);
        } else {
            Intent intent = new Intent(this, DemoWithGLSurfaceView.class);
            intent.putExtra("configBundle", configBundle);
            startActivity(intent);
        }
    }



    /**
     * Fetches the item with a fresh token, a nonce and the stored lang_name, posting product_id.
     * Retrofit delivers both callbacks on the main thread, so they can update views directly. A
     * successful reply refills every list, the slider, the button grid, the view count, the
     * bookmark state and the rating.
     */
    private void getDetail(){

        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        Utility.MyTokenParam myToken = Utility.newToken(getApplicationContext());
        RequestBody lang = Utility.createFromString(mShared.getString("lang_name", ""));
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        Call<GetProductDetail> call = apiService.getProductDetail2(myToken.getToken(),myToken.getNonce(),product_id,
                lang);
        call.enqueue(new Callback<GetProductDetail>() {
            @Override
            public void onResponse(Call<GetProductDetail>call, Response<GetProductDetail> response) {
                // Stops the pull-to-refresh spinner whatever the outcome, because onRefresh may be
                // the reason this call was made.
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {

                    loadDialog.dismiss();
                    // Any exception in this block, such as a null body or a null list, jumps to
                    // the catch below. Fields already assigned before the throw keep their new
                    // values.
                    try {

                        if(response.body().getCode()==200){

                            // The reply carries a new token, which is saved before anything else
                            // so that the next request uses it.
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();


                            product_desc = response.body().getData().getDescription();

                            // Nullable contact fields are each copied only when present; an absent
                            // one keeps whatever value it held before.
                            if(response.body().getData().getAddress()!=null){
                                address_p = response.body().getData().getAddress().toString();
                            }


                            if(response.body().getData().getCallPhone()!=null){
                                tell_p = response.body().getData().getCallPhone().toString();
                            }


                            if(response.body().getData().getTelegramLink()!=null){
                                telegram_p = response.body().getData().getTelegramLink().toString();
                            }


                            if(response.body().getData().getInstagramLink()!=null){
                                insta_p = response.body().getData().getInstagramLink().toString();
                            }



                            if(response.body().getData().getWebLink()!=null){
                                web_p = response.body().getData().getWebLink().toString();
                            }


                            // Unlike the contact fields, a missing coordinate is reset to "0", so
                            // a refresh whose reply lacks it removes the contact and route
                            // buttons.
                            if(response.body().getData().getLat()!=null){
                                lat = response.body().getData().getLat().toString();
                            }
                            else{
                                lat="0";
                            }


                            if(response.body().getData().getLon()!=null){
                                lng = response.body().getData().getLon().toString();
                            }
                            else{
                                lng="0";
                            }


                            // Copies only indices 0 to 6 into the slider: a reply with ten
                            // pictures gives seven slides, and one with three gives three.
                            List<Picture>pp = response.body().getData().getPictures();
                            listSliderImages.clear();
                            for(int i = 0;i<pp.size();i++){
                                if(i<=6) {
                                    listSliderImages.add(pp.get(i));
                                }
                            }
                            // Cancels the running auto-advance before initSlider installs a new
                            // adapter and timer, so that only one timer advances the pager.
                            timer.cancel();
                            initSlider();

                            // Each adapter receives the reply's own list object, and the size
                            // checks further down read these same fields.
                            arrayDataGallery = response.body().getData().getPictures();
                            adapterGallery.update(arrayDataGallery);


                            arrayDataGallery_aerial = response.body().getData().getAerialPictures();
                            adapterGallery_aerial.update(arrayDataGallery_aerial);


                            arrayDataTour = response.body().getData().getTours360();
                            adapterTour.update(arrayDataTour);

                            arrayData360 = response.body().getData().getPictures360();
                            adapter360.update(arrayData360);

                            arrayDataVideo = response.body().getData().getVideos();
                            adapterVideo.update(arrayDataVideo);

                            arrayDataVideo360 = response.body().getData().getVideos360();
                            adapterVideo360.update(arrayDataVideo360);

                            arrayDataPicture360_2 = response.body().getData().getPictures3602();
                            adapterPicture360_2.update(arrayDataPicture360_2);

                            arrayDataVideo_aerial = response.body().getData().getAerialVideos();
                            adapterVideo_aerial.update(arrayDataVideo_aerial);



                            // Rebuilt from scratch in a fixed order: the all-sections button
                            // first, then contact and route, one button per non-empty section,
                            // comments, and description last. A section with no items is hidden
                            // and gets no button.
                            arrayDataBottun.clear();
                            arrayDataBottun.add(new Detail(8, R.drawable.image_area, "همه موارد"));

                            // Both coordinates must differ from "0". For example, lat "35.7" with
                            // lng "0" produces neither the contact button nor the route button.
                            if(!lat.equals("0") && !lng.equals("0")) {

                                arrayDataBottun.add(new Detail(10, R.drawable.phone_white, "اطلاعات تماس"));
                                arrayDataBottun.add(new Detail(11, R.drawable.ic_rout, "مسیریابی"));
                            }


                            if(arrayDataGallery.size()<=0){
                                linear_gallery.setVisibility(View.GONE);
                            }
                            else{
                                arrayDataBottun.add(new Detail(1, R.drawable.ic_pics, "تصاویر"));
                            }

                            if(arrayDataGallery_aerial.size()<=0){
                                linear_aerial_pictures.setVisibility(View.GONE);
                            }
                            else{
                                arrayDataBottun.add(new Detail(9, R.drawable.ic_air_pic, "عکس هوایی"));
                            }


                            if(arrayData360.size()<=0){
                                linear_360.setVisibility(View.GONE);
                            }
                            else{
                                arrayDataBottun.add(new Detail(2, R.drawable.ic_360, " عکس 360 محصول"));
                            }


                            if(arrayDataTour.size()<=0){
                                linear_tour.setVisibility(View.GONE);
                            }
                            else{
                                arrayDataBottun.add(new Detail(6, R.drawable.ic_tour, "تور مجازی"));
                            }


                            if(arrayDataVideo.size()<=0){
                                linear_video.setVisibility(View.GONE);
                            }
                            else{
                                arrayDataBottun.add(new Detail(3, R.drawable.ic_video, "ویدئو"));
                            }


                            if(arrayDataVideo360.size()<=0){
                                linear_video360.setVisibility(View.GONE);
                            }
                            else{
                                arrayDataBottun.add(new Detail(4, R.drawable.ic_video_360, "ویدئو 360 درجه"));
                            }


                            if(arrayDataPicture360_2.size()<=0){
                                linear_360_2.setVisibility(View.GONE);
                            }
                            else{
                                arrayDataBottun.add(new Detail(7, R.drawable.ic_360, "عکس 360 درجه"));
                            }



                            if(arrayDataVideo_aerial.size()<=0){
                                linear_aerial_videos.setVisibility(View.GONE);
                            }
                            else{
                                arrayDataBottun.add(new Detail(5, R.drawable.ic_air_video, "ویدئو هوایی"));
                            }


                            arrayDataBottun.add(new Detail(12, R.drawable.message, "نظرات"));
                            // product_desc comes straight from the reply; if it is null, length()
                            // throws and control jumps to the catch below.
                            if(product_desc.length() >0){
                                arrayDataBottun.add(new Detail(13, R.drawable.ic_info, "توضیحات"));
                            }




                            // Hands the refilled static arrayDataBottun to the existing adapter,
                            // keeping selected_position2.
                            adapterButton.update(arrayDataBottun, selected_position2);



                            // Concatenating with "" turns whatever getViews returns into text; a
                            // null value shows as "null".
                            txtView.setText("" + response.body().getData().getViews());


                            // Syncs the icon and flag_bookmark with the server, so the next
                            // bookmark tap picks addFav or removeFav correctly.
                            if(response.body().getData().getFavorite()){
                                img_bookmark.setImageResource(R.drawable.bookmark);
                                flag_bookmark = true;
                            }
                            else{
                                img_bookmark.setImageResource(R.drawable.bookmark_outline);
                                flag_bookmark = false;
                            }

                        }else{
                            // A reply code other than 200 still carries a token, which is saved
                            // before the server message is shown. The method then returns without
                            // touching the lists, the slider or the rating.
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(),ProductDetailActivity.this);
                            return;
                        }

                    }catch (Exception e){
                        // Refreshes the grid with whatever arrayDataBottun holds, which may be
                        // partly rebuilt if the exception happened midway. A message containing
                        // "Not a valid API request" also starts Utility.loginRequest before the
                        // generic error toast is shown.
                        adapterButton.update(arrayDataBottun, selected_position2);
                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ProductDetailActivity.this);
                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                        return;
                    }


                    // The score is parsed from its string form, so a null score becomes "null",
                    // the parse throws, and the bar keeps its previous value. Because this
                    // setRating is not a user action, it does not open the score dialog.
                    try{
                        float score = Float.parseFloat(""+response.body().getData().getScore());
                        rateBar.setRating(score);
                    }catch (Exception e){

                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetProductDetail>call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        });



    }




    /**
     * Marks the item as a favourite. A 200 reply fills the bookmark icon and sets flag_bookmark; a
     * 401 reply saves the token and opens the profile form through showAlert(); any other code
     * shows the server message. The flag changes only on 200, so after a failed request the next
     * tap calls addFav again.
     */
    private void addFav(){

        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        Utility.MyTokenParam myToken = Utility.newToken(getApplicationContext());
        RequestBody txtID = Utility.createFromString(product_id);


        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        Call<AddFav> call = apiService.addFav(myToken.getToken(),myToken.getNonce(),txtID);
        call.enqueue(new Callback<AddFav>() {
            @Override
            public void onResponse(Call<AddFav>call, Response<AddFav> response) {
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {

                        if(response.body().getCode()==200){
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();

                            img_bookmark.setImageResource(R.drawable.bookmark);
                            flag_bookmark = true;

                        }else if(response.body().getCode()==401){
                            mShared.edit().putString("accessToken",response.body().getToken().toString()).commit();

                            showAlert();
                        }
                        else{
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(),ProductDetailActivity.this);
                        }
                    }catch (Exception e){
                        // In the catch, a toast appears only when the message matches. Any other
                        // exception ends with the load dialog already dismissed and nothing shown
                        // to the user.
                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ProductDetailActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddFav>call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        });



    }


    /**
     * Mirror of addFav against removeFav. A 200 reply shows the outline icon and clears
     * flag_bookmark, a 401 opens the profile form, and any other code shows the server message.
     */
    private void removeFav(){

        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        Utility.MyTokenParam myToken = Utility.newToken(getApplicationContext());
        RequestBody txtID = Utility.createFromString(product_id);


        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        Call<AddFav> call = apiService.removeFav(myToken.getToken(),myToken.getNonce(),txtID);
        call.enqueue(new Callback<AddFav>() {
            @Override
            public void onResponse(Call<AddFav>call, Response<AddFav> response) {
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {

                        if(response.body().getCode()==200){
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();

                            img_bookmark.setImageResource(R.drawable.bookmark_outline);
                            flag_bookmark = false;

                        }else if(response.body().getCode()==401){
                            mShared.edit().putString("accessToken",response.body().getToken().toString()).commit();

                            showAlert();
                        }
                        else{
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(),ProductDetailActivity.this);
                        }
                    }catch (Exception e){
                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){

                            Utility.loginRequest(ProductDetailActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);

                        }

                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddFav>call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        });



    }


    /**
     * Posts the item id and the chosen rating as a map of floats. product_id has to parse as a
     * number for Float.valueOf, so an id of "42" is sent as 42.0.
     */
    private void score(float rate){

        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        Utility.MyTokenParam myToken = Utility.newToken(getApplicationContext());

        Map<String, Float> params = new HashMap<String, Float>();
        params.put("pd_id", Float.valueOf(product_id));
        params.put("score", rate);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<AddFav> call = apiService.score(myToken.getToken(),myToken.getNonce(),params);
        call.enqueue(new Callback<AddFav>() {
            @Override
            public void onResponse(Call<AddFav>call, Response<AddFav> response) {
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // On a 200 reply only a success toast is shown; the bar already displays
                        // the value the user dragged to.
                        if(response.body().getCode()==200){
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage("امتیاز شما با موفقیت ثبت شد.",ProductDetailActivity.this);



                        }else if(response.body().getCode()==401){
                            // Same 401 handling as addFav: the token is saved and the profile form
                            // opens.
                            mShared.edit().putString("accessToken",response.body().getToken().toString()).commit();

                            showAlert();
                        }
                        else{
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(),ProductDetailActivity.this);
                        }
                    }catch (Exception e){
                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ProductDetailActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddFav>call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);

                loadDialog.dismiss();

                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }





    /**
     * Dispatches clicks from the two slider arrows, the bookmark icon and the share icon, all of
     * which initUI registers with this activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_left:

                // The left arrow does nothing on page 0.
                if(viewPager.getCurrentItem()>0){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                }

                break;
            case R.id.img_right:
                // The right arrow advances while the current index is below
                // listSliderImages.size().
                if(viewPager.getCurrentItem()< listSliderImages.size()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                }
                break;
            case R.id.img_bookmark:
                // The favourite call is chosen by the local flag, which getDetail sets from the
                // server and which addFav and removeFav update on 200.
                if(!flag_bookmark){
                    addFav();
                }
                else{
                    removeFav();
                }
                break;

            // Shares a fixed promotional text with the item name as the subject, through the
            // system chooser.
            case R.id.img_share:

                String app_install_address = "www.app-download.example/app.apk";
                String shareBody = " با نصب اپلیکیشن نمونه امکان بازدید مجازی از اماکن گردشگری ایران به تفکیک هر استان برای شما قابل مشاهده خواهد بود. لینک دانلود: "+app_install_address;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, product_name);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "اشتراک توسط: "));

                break;

        }
    }



    /**
     * Records the tapped position and resets the previous cell's frame unless the same cell was
     * tapped again. It then highlights the new cell and hides all eight sections. Hiding comes
     * last, so the caller in initListButton shows its sections afterwards and those calls take
     * effect.
     */
    public void unhighlightAll(int position,View view) {
        selected_position2 = position;
        if (currentSelectedView2 != null && currentSelectedView2!=view) {
            unhighlightCurrentRow2(currentSelectedView2);
        }
        currentSelectedView2 = view;

        highlightCurrentRow2(view, position);


        linear_tour.setVisibility(View.GONE);
        linear_360.setVisibility(View.GONE);
        linear_gallery.setVisibility(View.GONE);
        linear_360_2.setVisibility(View.GONE);
        linear_aerial_videos.setVisibility(View.GONE);
        linear_aerial_pictures.setVisibility(View.GONE);
        linear_video.setVisibility(View.GONE);
        linear_video360.setVisibility(View.GONE);


    }



    /**
     * Resets a grid cell's frame to a transparent background. It expects the cell to contain a
     * FrameLayout with id frame.
     */
    private void unhighlightCurrentRow2(View view) {
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.frame);
        layout.setBackgroundResource(R.color.transparent);
    }

    /**
     * When called from unhighlightAll this check always passes, since unhighlightAll has just
     * stored p as selected_position2. The adapter update then passes that position, so cells
     * rebound later show the same selection.
     */
    private void highlightCurrentRow2(View view,int p) {
        if(p==selected_position2){
            FrameLayout layout = (FrameLayout) view.findViewById(R.id.frame);
            layout.setBackgroundResource(R.drawable.frame_select);
        }
        adapterButton.update(arrayDataBottun, selected_position2);
    }





    /**
     * Description dialog. It is built once and reused, and each call sets the title and text
     * again. desc is rendered with Html.fromHtml, so markup in the server description becomes
     * formatting. When the gallery is empty, the image view keeps whatever it showed before.
     */
    public void showAlert(String title,String desc) {
        if (dialogInfo == null) {

            dialogInfo = new Dialog(ProductDetailActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogInfo.setContentView(R.layout.dialog_show_info);
            dialogInfo.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialogInfo.getWindow().getAttributes().dimAmount = 0.7f;
            dialogInfo.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialogInfo.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialogInfo.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        TextView txtTitle = (TextView)dialogInfo.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView)dialogInfo.findViewById(R.id.txtDesc);
        TextView txtClose = (TextView)dialogInfo.findViewById(R.id.txtClose);
        RoundedImageView imageView = (RoundedImageView)dialogInfo.findViewById(R.id.image);


        txtTitle.setText(title);
        txtDesc.setText(Html.fromHtml(desc));

        if(arrayDataGallery.size()>0){

            // Loads the first gallery picture through PicassoTrustAll, with the placeholder shown
            // while loading and on error. If building the request throws, only the placeholder is
            // loaded.
            try{
                PicassoTrustAll.getInstance(getApplicationContext())
                        .load(arrayDataGallery.get(0).getMediaUrl())
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into(imageView);
            }catch (Exception e){
                PicassoTrustAll.getInstance(getApplicationContext())
                        .load(R.drawable.placeholder)
                        .into(imageView);

            }
        }


        // The listener is bound again on every call; it dismisses the dialog but keeps it for
        // reuse.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogInfo.dismiss();
            }
        });




        dialogInfo.show();
    }



    /**
     * Shows a non-cancellable spinner, then on a new thread empties the .pics folder under polo in
     * external storage, recreates it, downloads imagezip there as 2048.zip and unpacks it in
     * place. downloadZipFile and unpackZip dismiss the spinner, and ProductView opens only after a
     * successful unpack.
     */
    public void pictureFiles() throws IOException {


        pd = new ProgressDialog(ProductDetailActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("لطفا منتظر بمانید!");
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();


        Thread th = new Thread() {
            public void run() {
                try {

                    File f = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/polo/" + ".pics");
                    // Removes the previous zip and its unpacked files one level deep; File.delete
                    // does not remove a directory that still has entries in it.
                    if (f.isDirectory()) {
                        String[] children = f.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(f, children[i]).delete();
                        }
                    }


                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/polo/" + ".pics");
                    // mkdirs also creates the polo parent folder when it does not exist.
                    file.mkdirs();


                    // downloadZipFile catches its own errors, so unpackZip runs even after a
                    // failed download. With no zip on disk, opening it throws, and unpackZip
                    // returns false without opening ProductView.
                    downloadZipFile(imagezip,
                            Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/polo/" + ".pics/2048.zip");

                    unpackZip(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/polo/" + ".pics/2048.zip");


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };
        th.start();


    }



    /**
     * Streams the URL into outputZipPath in 4096-byte chunks. A non-OK status is only logged and
     * reading goes ahead; for an error status, getInputStream throws and the catch handles it. The
     * streams and the connection are closed in the body and again in finally, and closing them a
     * second time has no further effect.
     */
    public void downloadZipFile(String url, String outputZipPath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        HttpURLConnection connection = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("downloadZipFile", "Server ResponseCode=" + connection.getResponseCode() +
                        " ResponseMessage=" + connection.getResponseMessage());
            }

            inputStream = connection.getInputStream();
            Log.d("downloadZipFile", "destinationFilePath=" + outputZipPath);

            File fileOutputZipPath = new File(outputZipPath);
            // createNewFile does nothing when the file already exists; FileOutputStream truncates
            // it in either case.
            fileOutputZipPath.createNewFile();
            outputStream = new FileOutputStream(outputZipPath);
            byte[] buffer = new byte[4096];
            int byteCount = 0;
            while ((byteCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteCount);
            }

            try {
                outputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }



            // pd.dismiss is attempted on every exit path. BadTokenException is caught so that a
            // spinner whose window has already gone does not end the worker thread.
            try{
                pd.dismiss();
            }catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }



            // Only logged; the unpack step rebuilds these paths itself from the path it is given.
            File file = new File(outputZipPath);

            Log.d("downloadZipFile", "f.getParentFile().getPath()=" + file.getParentFile().getPath());
            Log.d("downloadZipFile", "f.getName()=" + file.getName().replace(".zip",""));



        } catch (Exception e) {
            e.printStackTrace();

            try{
                pd.dismiss();
            }catch (WindowManager.BadTokenException e2) {
                e2.printStackTrace();
            }
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }



            try{
                pd.dismiss();
            }catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Extracts each entry of the zip into the folder that contains the zip. Returns false after
     * any IOException, once the stream is closed. Otherwise it returns true and, in that case
     * only, starts ProductView on the UI thread.
     */
    public boolean unpackZip(String filepath) {
        InputStream is = null;
        ZipInputStream zis = null;

        // zipname holds the zip's parent folder, which is where the entries are written.
        String zipname = new File(filepath).getParentFile().getPath();
        try {

            File baseDir = new File(zipname).getCanonicalFile();
            // The trailing separator makes the prefix check exact, so a sibling folder such as
            // .pics2 does not count as inside .pics.
            String basePath = baseDir.getPath() + File.separator;

            FileInputStream fileInputStream = new FileInputStream(filepath);
            is = fileInputStream;
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();
                // Each entry is resolved to a canonical path and skipped unless it lies under
                // basePath; an entry named ../x resolves to the parent of .pics and is skipped.
                File target = new File(baseDir, filename).getCanonicalFile();
                if (!target.getPath().startsWith(basePath)) {
                    continue;
                }

                // Directory entries are only created. A file entry whose folder has not yet been
                // created makes FileOutputStream throw, which ends the unpack with false.
                if (ze.isDirectory()) {
                    File fmd = target;
                    fmd.mkdirs();
                    continue;
                }

                FileOutputStream fout = new FileOutputStream(target);

                // finally closes each output file even when reading the entry fails partway
                // through.
                try {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
                zis.closeEntry();
            }

            zis.close();



            // Dismissed here on success; the call after the try block repeats this, and the
            // BadTokenException catch covers an already closed window.
            try{
                pd.dismiss();
            }catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();

            // Closing zis also closes the stream it wraps; is is closed directly only when zis was
            // never created.
            try {
                if (zis != null) {
                    zis.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException ce) {
                ce.printStackTrace();
            }

            try{
                pd.dismiss();
            }catch (WindowManager.BadTokenException ee) {
                ee.printStackTrace();
            }


            return false;
        }




        try{
            pd.dismiss();
        }catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }


        // Posted to the UI thread because this method runs on the worker thread started by
        // pictureFiles.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(getApplicationContext(), ProductView.class);
                startActivity(intent);
            }
        });

        return true;
    }







    /**
     * Profile form, opened when the favourite or score endpoint replies 401. It is built once.
     * Every call looks up its views again, copies in the saved values that are non-empty and binds
     * new listeners, so each handler works on this call's views.
     */
    public void showAlert() {
        if (dialog2 == null) {

            dialog2 = new Dialog(ProductDetailActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_edit_profile);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog2.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog2.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        image_user_dialog = (CircularImageView)dialog2.findViewById(R.id.image_user_dialog);

        final EditText input_name = (EditText)dialog2.findViewById(R.id.input_name);
        final EditText input_lname = (EditText)dialog2.findViewById(R.id.input_lname);
        final EditText input_phone = (EditText)dialog2.findViewById(R.id.input_phone);
        final EditText input_phone2 = (EditText)dialog2.findViewById(R.id.input_phone2);
        final EditText input_email = (EditText)dialog2.findViewById(R.id.input_email);
        final EditText input_nCode = (EditText)dialog2.findViewById(R.id.input_nCode);
        final EditText input_address = (EditText)dialog2.findViewById(R.id.input_address);
        final EditText input_post = (EditText)dialog2.findViewById(R.id.input_post);
        final TextView txt_date = (TextView)dialog2.findViewById(R.id.txt_date);
        final Spinner spinnerSex = (Spinner)dialog2.findViewById(R.id.SpinnerSex);
        CardView cardView_edit = (CardView)dialog2.findViewById(R.id.cardView_edit);
        CardView cardView_cancel = (CardView)dialog2.findViewById(R.id.cardView_cancel);


        final TextInputLayout input_layout_name = (TextInputLayout)dialog2.findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = (TextInputLayout)dialog2.findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = (TextInputLayout)dialog2.findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_phone2 = (TextInputLayout)dialog2.findViewById(R.id.input_layout_phone2);
        final TextInputLayout input_layout_nCode = (TextInputLayout)dialog2.findViewById(R.id.input_layout_nCode);
        final TextInputLayout input_layout_address = (TextInputLayout)dialog2.findViewById(R.id.input_layout_address);


        // Hides the keyboard for the three main inputs so that the form opens without it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_name.getWindowToken(),0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(),0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(),0);




        // Loads the saved picture URL, with a fixed drawable as placeholder and error image; if
        // building the request throws, only that drawable is loaded.
        try{
            PicassoTrustAll.getInstance(ProductDetailActivity.this).load(pic).error(R.drawable.sick_logo).placeholder(R.drawable.sick_logo).into(image_user_dialog);
        }catch (Exception e){
            PicassoTrustAll.getInstance(ProductDetailActivity.this).load(R.drawable.sick_logo).into(image_user_dialog);
        }



        if(!phone.equals("")){
            input_phone.setText(phone);
        }


        if(!f_name.equals("")){
            input_name.setText(f_name);
        }



        if(!l_name.equals("")){
            input_lname.setText(l_name);
        }



        if(!email.equals("")){
            input_email.setText(email);
        }


        if(!phone2.equals("")){
            input_phone2.setText(phone2);
        }



        if(!nationalCode.equals("")){
            input_nCode.setText(nationalCode);
        }


        if(!address.equals("")){
            input_address.setText(address);
        }


        // A saved birthday also seeds txtDate, so the form can pass its birthday check without the
        // date picker being opened.
        if(!birthday.equals("")){
            txt_date.setText(birthday);
            txtDate = birthday;
        }


        if(!code_post.equals("")){
            input_post.setText(code_post);
        }

        // Row 0 is a prompt; rows 1 and 2 map to gender codes "1" and "2" in the listener below.
        List<String> list = new ArrayList<>();
        list.add("انتخاب کنید");
        list.add("آقا");
        list.add("خانم");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ProductDetailActivity.this, android.R.layout.simple_list_item_1, list){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The asset font is loaded on every getView and getDropDownView call and applied
                // at size 12.
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                TextView txt = (TextView)super.getView(position, convertView, parent);
                txt.setTypeface(externalFont);
                txt.setTextSize(12);
                return txt;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                TextView txt = (TextView)super.getDropDownView(position, convertView, parent);
                txt.setTypeface(externalFont);
                txt.setTextSize(12);
                return txt;
            }

        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSex.setAdapter(dataAdapter);
        // Picking row 0 leaves genderType unchanged, so an earlier choice still counts.
        spinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if(position==1){
                    genderType = "1";
                }else if(position==2){
                    genderType  = "2";
                }
            }

            @Override public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        // Sets genderType directly as well as the selection, so the value is already correct
        // before the listener reports the new selection.
        if(gender.equals("1")){
            spinnerSex.setSelection(1);
            genderType = "1";
        }else if(gender.equals("2")){
            spinnerSex.setSelection(2);
            genderType = "2";
        }




        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's Persian date.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so it is shifted by one: index 6 is
                                // written as 7, giving the form year/7/day.
                                txt_date.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                txtDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;

                            }
                        },
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );
                // Limits selection to Persian years 1300 through 1500.
                datePickerDialog.setYearRange(1300,1500);
                datePickerDialog.show(getFragmentManager(), "tpd");

            }
        });





        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog2.show();

        // The full-screen flags are applied again after show, in the same way as at build time, so
        // the shown window hides the status bar.
        if (Build.VERSION.SDK_INT < 16) {
            dialog2.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = dialog2.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }




        cardView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        cardView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old errors are cleared first, so only the failure found in this pass is shown.
                input_layout_name.setError(null);
                input_layout_lname.setError(null);
                input_layout_phone.setError(null);
                input_layout_nCode.setError(null);

                // Checks run in a fixed order and only the first failure is reported: name, last
                // name, phone present, phone exactly 11 characters, national code present,
                // national code exactly 10 characters, then a birthday. A 10-character phone stops
                // at the length error even when every later field is empty.
                if (input_name.getText().toString().length() <= 0) {
                    input_layout_name.setError("وارد کردن نام الزامی است.");
                } else if (input_lname.getText().toString().length() <= 0) {
                    input_layout_lname.setError("وارد کردن نام خانوادگی الزامی است.");
                } else if (input_phone.getText().toString().length() <= 0) {
                    input_layout_phone.setError("وارد کردن شماره همراه الزامی است.");
                } else if (input_phone.getText().toString().length() != 11) {
                    input_layout_phone.setError("شماره همراه اشتباه است.");
                }else if (input_nCode.getText().toString().length() <= 0) {
                    input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");
                }else if (input_nCode.getText().toString().length() != 10) {
                    input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");
                }else if (txtDate.length()<=0) {
                    Toast.makeText(getApplicationContext(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                } else {
                    dialog2.dismiss();

                    // Kept for verifyMobile, which stores it under mobile once the code is
                    // accepted.
                    phone_ = input_phone.getText().toString();
                    // The two insurance fields are sent as empty strings, and the blood type comes
                    // from the bloodType field because this form has no input for it.
                    editProfile(input_name.getText().toString(),input_lname.getText().toString(),input_phone.getText().toString(),input_email.getText().toString(),input_phone2.getText().toString(),genderType,input_nCode.getText().toString(),txtDate,bloodType,input_address.getText().toString(),"","",input_post.getText().toString());


                }

            }
        });





        // The picker opens directly once permission has been granted; otherwise the permission
        // request opens it on grant.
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
     * Asks for external storage read and write through the Permissions library. Only when both are
     * granted does it set flag_permission and open the picker; a denial leaves the flag false, so
     * the next tap asks again.
     */
    private void checkPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionHandler permissionHandler = new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();


            }
        };
        Permissions.check(ProductDetailActivity.this, permissions, null, null, permissionHandler);

    }






    /**
     * Two-option dialog. The first option launches the system gallery pick with
     * PICK_IMAGE_REQUEST, and the second closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] options = {"انتخاب","لغو"};

        AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailActivity.this);
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by comparing the option text, so the labels in this array
                // and the strings compared below must stay identical.
                if (options[item].equals("انتخاب")) {


                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK,  android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PICK_IMAGE_REQUEST);
                    } catch (java.lang.OutOfMemoryError exception) {
                        Toast.makeText(ProductDetailActivity.this, "Out Of Memory Error", Toast.LENGTH_LONG).show();

                    }


                } else if (options[item].equals("لغو")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to PICK_IMAGE_REQUEST is handled; a cancelled pick leaves the
        // previous image and path in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST) {

                try {

                    // Turns the picked content Uri into a file path through MediaStore's DATA
                    // column. A null cursor or a missing column throws into the outer catch, and
                    // an error message is shown instead.
                    Uri selectedImage = data.getData();
                    pictureImagePath = Utility.pickedImagePath(this, selectedImage);

                    // decodeFile returns null for a file it cannot decode; crupAndScale then
                    // throws and the generic error toast is shown.
                    Bitmap bitmap55 = BitmapFactory.decodeFile(pictureImagePath);
                    // Crops the picture to a centred square and scales it to 70 by 70 pixels for
                    // the form's round preview; the file itself is uploaded unchanged.
                    Bitmap bitmapx = crupAndScale(bitmap55,70);

                    attach_file = new File(pictureImagePath);
                    image_user_dialog.setImageBitmap(bitmapx);

                    try {
                        // Only this static path reaches editProfile; if it cannot be read it falls
                        // back to "empty", so the request goes without an image.
                        pictureImagePath1 = attach_file.getAbsolutePath();
                    }catch (Exception e) {
                        e.printStackTrace();
                        pictureImagePath1 = "empty";
                    }

                }catch (java.lang.Exception exception2) {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                } catch (java.lang.OutOfMemoryError exception) {
                    Toast.makeText(ProductDetailActivity.this, "خطای پر بودن حافظه", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Takes the centred square whose side is the shorter edge, then scales it to scale by scale
     * without filtering. For 400 wide by 300 high, factor is 300 and longer is 400; the height is
     * smaller, so x is (400 - 300) / 2 = 50 and y is 0. A 300 by 400 source gives x 0 and y 50,
     * and a square source is left uncropped.
     */
    public static Bitmap crupAndScale(Bitmap source,int scale){
        int factor = source.getHeight() <= source.getWidth() ? source.getHeight(): source.getWidth();
        int longer = source.getHeight() >= source.getWidth() ? source.getHeight(): source.getWidth();
        int x = source.getHeight() >= source.getWidth() ?0:(longer-factor)/2;
        int y = source.getHeight() <= source.getWidth() ?0:(longer-factor)/2;
        source = Bitmap.createBitmap(source, x, y, factor, factor);
        source = Bitmap.createScaledBitmap(source, scale, scale, false);
        return source;
    }




    /**
     * Sends the profile with a fresh token. Code 200 saves the token and returns to
     * MainActivityTabbar with this screen finished; code 400 leads to the verification dialog; any
     * other code shows the server message.
     */
    private void editProfile(final String Name, final String LName,
                                   final String Phone, final String Email, final String Phone2, final String Sex,
                                   final String nCode, final String BirthDay
            , final String BloodType, final String Address, final String BaseInsurance, final String SupplementaryInsurance
            , final String post_code) {

        // The size is computed in whole KB with integer division: 2,097,152 bytes gives 2048 and
        // passes, while 2,098,176 bytes gives 2049 and is rejected before any request is made.
        if (!pictureImagePath1.equals("empty")
                && Integer.parseInt(String.valueOf(new File(pictureImagePath1).length() / 1024)) > 2048) {
            Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.",
                    ProductDetailActivity.this);
            return;
        }



        // Initializes the push library and requests its id before the token is created.
        PushPole.initialize(this, true);
        PushPole.getId(this);


        Utility.MyTokenParam myToken = Utility.newToken(ProductDetailActivity.this);
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);


        RequestBody mobile = Utility.createFromString(Phone);
        RequestBody email = Utility.createFromString(Email);
        RequestBody f_name = Utility.createFromString(Name);
        RequestBody l_name = Utility.createFromString(LName);
        RequestBody mobile2 = Utility.createFromString(Phone2);
        RequestBody gender = Utility.createFromString(Sex);
        RequestBody national_code = Utility.createFromString(nCode);
        RequestBody birthday = Utility.createFromString(BirthDay);
        RequestBody blood_type = Utility.createFromString(BloodType);
        RequestBody address = Utility.createFromString(Address);
        RequestBody base_insurance = Utility.createFromString(BaseInsurance);
        RequestBody supplem_insurance = Utility.createFromString(SupplementaryInsurance);
        RequestBody post_code_body = Utility.createFromString(post_code);


        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<JsonObject> call;
        // With a picked image, the request carries the file as part logo under a fixed file name,
        // plus each field as a multipart/form-data body. Without one, the field bodies come from
        // Utility.createFromString and no file part is sent.
        if (!pictureImagePath1.equals("empty") ) {

            File file = new File(pictureImagePath1);
            MultipartBody.Part requestBody = MultipartBody.Part.createFormData("logo","kjkfdj.jpg",
                    RequestBody.create(MediaType.parse("multipart/form-data"),file));

            RequestBody mobile3 = RequestBody.create(MediaType.parse("multipart/form-data"), Phone);
            RequestBody email3 = RequestBody.create(MediaType.parse("multipart/form-data"), Email);
            RequestBody f_name3 = RequestBody.create(MediaType.parse("multipart/form-data"), Name);
            RequestBody l_name3 = RequestBody.create(MediaType.parse("multipart/form-data"), LName);
            RequestBody mobile23 = RequestBody.create(MediaType.parse("multipart/form-data"), Phone2);
            RequestBody gender3 = RequestBody.create(MediaType.parse("multipart/form-data"), Sex);
            RequestBody national_code3 = RequestBody.create(MediaType.parse("multipart/form-data"), nCode);
            RequestBody birthday3 = RequestBody.create(MediaType.parse("multipart/form-data"), BirthDay);
            RequestBody blood_type3 = RequestBody.create(MediaType.parse("multipart/form-data"), BloodType);
            RequestBody address3 = RequestBody.create(MediaType.parse("multipart/form-data"), Address);
            RequestBody base_insurance3 = RequestBody.create(MediaType.parse("multipart/form-data"), BaseInsurance);
            RequestBody supplem_insurance3 = RequestBody.create(MediaType.parse("multipart/form-data"), SupplementaryInsurance);
            RequestBody post_code3 = RequestBody.create(MediaType.parse("multipart/form-data"), post_code);

            call = apiService.editUser(myToken.getToken(), myToken.getNonce(), mobile3,email3,f_name3,
                    l_name3,mobile23, gender3,national_code3,birthday3,blood_type3,address3,base_insurance3,supplem_insurance3,post_code3,requestBody);

        }
        else{
            call = apiService.editUser(myToken.getToken(), myToken.getNonce(), mobile, email, f_name,
                    l_name, mobile2, gender, national_code, birthday, blood_type, address, base_insurance,
                    supplem_insurance, post_code_body);
        }



        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject>call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    loadDialog.dismiss();

                    try{

                        final JsonParser jp = new JsonParser();
                        // The reply is reserialized into an org.json object so that code and token
                        // can be read as strings. A missing key throws into the catch, which shows
                        // the generic error.
                        final JsonObject jo= jp.parse(""+response.body().toString()).getAsJsonObject();
                        final JSONObject data_json_object= new JSONObject(jo.toString());

                        String code = data_json_object.getString("code");
                        String accessToken = data_json_object.getString("token");

                        if(code.equals("200")){

                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage("با موفقیت به روز شد.",ProductDetailActivity.this);

                            // NEW_TASK together with CLEAR_TOP brings MainActivityTabbar to the
                            // front, and finish removes this screen from the back stack.
                            Intent intent = new Intent(ProductDetailActivity.this, MainActivityTabbar.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else if (code.equals("400")) {

                            // Code 400 opens the verification dialog with the same arguments. A
                            // successful verifyMobile then calls editProfile again with them, so
                            // another 400 reply would ask for a code once more.
                            mShared.edit().putString("accessToken", accessToken).commit();
                            showAlertMobile(Name,LName,Phone,Email,Phone2,Sex,nCode,BirthDay,BloodType,Address,BaseInsurance,SupplementaryInsurance,post_code);

                        }
                        else{
                            mShared.edit().putString("accessToken", accessToken).commit();
                            String data_string = data_json_object.getString("message");
                            Utility.showToastMessage(data_string,ProductDetailActivity.this);
                        }
                    }catch (Exception e){
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);

                loadDialog.dismiss();
            }

        });

    }



    /**
     * Posts the entered code and the phone with a fresh token. On 200 it saves the token and
     * phone_, then resubmits the profile through editProfile with the arguments it was given; any
     * other code saves the token and shows the server message.
     */
    private void verifyMobile(final String Name, final String LName,
                              final String Phone, final String Email, final String Phone2, final String Sex,
                              final String nCode, final String BirthDay, final String BloodType
            , final String Address, final String BaseInsurance, final String SupplementaryInsurance, final String post_code
            , String code) {

        new MyDeviceId(ProductDetailActivity.this);
        Utility.MyTokenParam myToken = Utility.newToken(ProductDetailActivity.this);
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);


        RequestBody verifyCode = Utility.createFromString(code);
        RequestBody mobile = Utility.createFromString(Phone);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<VerifyMobile> call = apiService.verifyMobile(myToken.getToken(), myToken.getNonce(), verifyCode, mobile);
        call.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile>call, Response<VerifyMobile> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode()==200) {

                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();
                            // On this path phone_ and Phone hold the same number, since both come
                            // from the form's phone input.
                            editor.putString("mobile",phone_).commit();

                            editProfile(Name,LName,Phone,Email,Phone2,Sex,nCode,BirthDay,BloodType,Address,BaseInsurance,SupplementaryInsurance,post_code);

                        } else {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(),ProductDetailActivity.this);
                        }
                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile>call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ProductDetailActivity.this);

                loadDialog.dismiss();
            }

        });
    }



    /**
     * Code entry dialog. Its listeners are bound again on every show, so the yes button carries
     * this call's profile values. An empty code only shows a toast and keeps the dialog open.
     */
    public void showAlertMobile(final String Name, final String LName,
                                final String Phone, final String Email, final String Phone2, final String Sex,
                                final String nCode, final String BirthDay, final String BloodType
            , final String Address, final String BaseInsurance, final String SupplementaryInsurance, final String post_code) {
        if (dialog3 == null) {

            dialog3 = new Dialog(ProductDetailActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_verify_mobile);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog3.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }


        final EditText edt_Code = (EditText)dialog3.findViewById(R.id.edt_Code);
        TextView main_timer_text = (TextView) dialog3.findViewById(R.id.main_timer_text);


        TextView txtView_yes = (TextView)dialog3.findViewById(R.id.txtView_yes);
        TextView txtView_no = (TextView)dialog3.findViewById(R.id.txtView_no);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Keeps the keyboard closed when the dialog opens; the soft input mode set below does the
        // same for the window.
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(),0);


        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog3.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.dismiss();
            }
        });

        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("وارد کردن کد الزامی است.",ProductDetailActivity.this);
                }

                else{
                    dialog3.dismiss();
                    verifyMobile(Name,LName,Phone,Email,Phone2,Sex,nCode,BirthDay,BloodType,Address,BaseInsurance,SupplementaryInsurance,post_code,edt_Code.getText().toString());

                }



            }
        });

    }




    /**
     * Confirms a rating the user dragged to. Binding the yes listener again on every show makes it
     * submit this call's rating rather than one from an earlier show. Pressing no closes the
     * dialog and sends nothing, although the bar still shows the dragged value.
     */
    public void showAlertScore(final float rating) {
        if (dialog6 == null) {

            dialog6 = new Dialog(ProductDetailActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog6.setContentView(R.layout.dialog_send_score);
            dialog6.getWindow().getAttributes().dimAmount = 0.7f;
            dialog6.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog6.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog6.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }


        TextView txtView_qusetion = (TextView)dialog6.findViewById(R.id.txtView_qusetion);


        TextView txtView_yes = (TextView)dialog6.findViewById(R.id.txtView_yes);
        TextView txtView_no = (TextView)dialog6.findViewById(R.id.txtView_no);



        // The rating is shown as a float, so three stars appear as 3.0 in the question text.
        txtView_qusetion.setText("امتیاز انتخابی شما "+rating+ " می باشد. آیا این امتیاز ثبت شود؟");
        dialog6.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog6.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog6.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog6.dismiss();
            }
        });

        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog6.dismiss();
                score(rating);
            }
        });

    }



    /**
     * Contact dialog built from the values stored by getDetail. Its address line and click
     * listeners are refreshed on each show, so they use the latest reply.
     */
    public void showAlertCall() {
        if (dialog9 == null) {

            dialog9 = new Dialog(ProductDetailActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog9.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog9.setContentView(R.layout.dialog_call);
            dialog9.getWindow().getAttributes().dimAmount = 0.7f;
            dialog9.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog9.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog9.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }


        ImageView img_call = (ImageView) dialog9.findViewById(R.id.img_call);
        ImageView img_website = (ImageView)dialog9.findViewById(R.id.img_website);
        ImageView img_telegram = (ImageView)dialog9.findViewById(R.id.img_telegram);
        ImageView img_insta = (ImageView)dialog9.findViewById(R.id.img_insta);

        TextView txtView_address = (TextView)dialog9.findViewById(R.id.txtView_address);
        txtView_address.setText("آدرس: "+address_p);


        dialog9.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog9.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog9.show();




        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with tell_p filled in, and the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tell_p, null));
                startActivity(intent);
            }
        });


        img_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The website opens inside WebViewActivity2 with an empty title.
                Intent intent = new Intent(getApplicationContext(), WebViewActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", web_p);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });


        img_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tries the link in one specific app package first; ActivityNotFoundException,
                // thrown when that app is absent, falls back to any app that can view the link.
                // Any other failure, including no viewer for the fallback, shows the toast.
                try {
                    Uri uri = Uri.parse(insta_p);
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    likeIng.setPackage("com.instagram.android");
                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(insta_p)));
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "لینک به درستی تعریف نشده", Toast.LENGTH_LONG).show();
                }
            }
        });


        img_telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Opens the link with any app that can view it; if none can, or the link fails
                    // to parse, the toast is shown instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegram_p));
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "لینک به درستی تعریف نشده", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
