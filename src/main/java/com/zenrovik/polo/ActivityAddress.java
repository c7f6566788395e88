/*
 * Runs the checkout step where the user picks or adds a delivery address, registers the order and
 * pays for it. On start it loads the saved addresses into a RecyclerView. Adding an address opens
 * a full-screen dialog where a province spinner loads cities, a city choice recentres a Google
 * map, and a map tap reverse-geocodes the point into the address field. Creating the order either
 * forwards the chosen address to ActivityCartInfo or, when the intent carries from_store_cart,
 * registers the order, fetches the cart and shows an invoice dialog and then a payment dialog.
 * Payment goes through the wallet with a server call or by opening the server's payment URL, and
 * order data is kept in the key SharedPreferences file between these steps.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.AddressRadioRecyclerViewAdapter;
import com.zenrovik.polo.adapter.PishFactorCartDetailAdapter;
import com.zenrovik.polo.api_model.AddAddress;
import com.zenrovik.polo.api_model.OrderFinish;
import com.zenrovik.polo.api_model.city.GetCityList;
import com.zenrovik.polo.api_model.get_address_list.GetAddressList;
import com.zenrovik.polo.api_model.province.GetProvinceList;
import com.zenrovik.polo.api_model.sabt_order.SabtOrder;
import com.zenrovik.polo.api_model.sabt_order.ShippingDetails;
import com.zenrovik.polo.cart.api_model.CartInfo;
import com.zenrovik.polo.cart.api_model.Datum;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.FormatHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * The activity is its own OnMapReadyCallback, so the first map load inside the add-address dialog
 * ends in onMapReady, which registers the map listeners and shows that dialog.
 */
public class ActivityAddress extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * One loading dialog is shared by every network call here; each call shows it before
     * enqueueing and dismisses it in its response and failure branches.
     */
    private Dialog loadDialog;
    /**
     * The key preferences file holds accessToken, written after each response, and order_id,
     * selectedPrice, trackCode, order_date, req_type and req_item_id, which carry data across the
     * order and payment steps.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtAddNewAddress;
    private RecyclerView recyclerview_addressList;
    /**
     * Holds the shipping details from the latest successful sabtOrder; the invoice, payment and
     * wallet-purchase steps read its type and price, so they can only run after that response.
     */
    private ShippingDetails shippingDetails;

    /**
     * These fields are static, so the chosen address outlives this activity instance and can be
     * set from other classes through changeAddressId; zero means no address is chosen and blocks
     * order creation.
     */
    public static int address_id;
    public static String address_name = "";
    /**
     * Shipping cost and option id for type 2 shipping, set through changePostId; a post_type_id of
     * zero makes the invoice dialog refuse to continue for that type.
     */
    public static String post_cost = "";
    public static int post_type_id;

    public RecyclerView recyclerview;
    public PishFactorCartDetailAdapter mAdapter;

    /**
     * Becomes true only after the user taps the map; it stops location updates from overwriting
     * the tapped point and is required before a new address can be saved.
     */
    private Boolean selectedLoc = false;
    /**
     * Holds the cart rows from getCartStoreInfo, which the invoice dialog shows and sums for its
     * item count and which getTotalPrice also sums.
     */
    public List<Datum> list = new ArrayList<>();
    /**
     * Chosen payment method in the payment dialog: 0 means none yet, 1 means wallet and 2 means
     * online.
     */
    private int payment_type = 0;
    private ImageView img_tick_online , img_tick_wallet;
    /**
     * Wallet balance from the order response, kept as a string; it is set to 0 when the server
     * sends none and is parsed as a double for the balance check.
     */
    private String credit = "";
    /**
     * URL returned by sabtOrder; it is opened in a browser for online payment.
     */
    public String paymentUrl;


    private String cart_id = "";
    /**
     * Map inside the add-address dialog; it stays null until onMapReady runs, and that decides
     * whether showAlert requests the map or rewires the existing one.
     */
    GoogleMap mapDialog;
    private Dialog dialog3;
    /**
     * Point sent with a new address, stored as decimal strings; it is reset to fixed default
     * coordinates whenever the dialog opens or a city is chosen, and replaced by location fixes or
     * map taps.
     */
    String selected_lat = "36.6623068", selected_lan = "48.5043148";
    /**
     * Set once location permission is granted, so later taps open the dialog without asking again.
     */
    Boolean flag_permission = false;
    private Dialog dialog4;
    private Dialog dialog5;
    /**
     * Parallel lists filled from the province and city responses: entry i of each name list
     * matches entry i of its id list, and of the city latitude and longitude lists, so a spinner
     * position maps straight to an id.
     */
    private List<String> arrayDataProvince = new ArrayList<>();
    private List<String> arrayDataProvinceId = new ArrayList<>();
    private List<String> arrayDataCity = new ArrayList<>();
    private List<String> arrayDataCityId = new ArrayList<>();
    private List<String> arrayDataCityLat = new ArrayList<>();
    private List<String> arrayDataCityLan = new ArrayList<>();
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    TextView txtAdd;
    EditText input_address;
    /**
     * Delivery date as year/month/day in the Persian calendar; it defaults to today and is sent
     * with sabtOrder.
     */
    private String selected_date = "";
    /**
     * Ids sent with a new address; an empty string means no choice has been made yet and blocks
     * saving.
     */
    private String provinceId = "";
    private String cityId = "";
    /**
     * Saved addresses from the server; they are handed to a new adapter on each initAddressList
     * call.
     */
    List<com.zenrovik.polo.api_model.get_address_list.Datum> listAddress = new ArrayList<>();


    /**
     * Read from the edit extra; it only picks which branch forwards to ActivityCartInfo.
     */
    public Boolean edit = false;

    /**
     * Sets up preferences and StrictMode, then wires the views. It installs an adapter over the
     * still-empty address list and starts loading addresses; the list is redrawn when getDetail(0)
     * answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // Installs an empty VM policy, which replaces any VM checks set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // permitAll lets disk and network work run on the main thread without StrictMode
        // penalties; the Geocoder lookups in getAddressOfMarker run from map callbacks on that
        // thread.
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        initUI();
        initAddressList(0);
        getDetail(0);

    }



    /**
     * Reads the launch extras and wires the refresh, add-address, date and create-order controls;
     * the launching intent is expected to carry extras including cart_id.
     */
    private void initUI() {
        Bundle bundle = getIntent().getExtras();
        cart_id = bundle.getString("cart_id");

        edit = bundle.getBoolean("edit");

        // Coming from the store cart hides the progress strip, and in the create-order handler it
        // switches to registering the order here instead of forwarding it.
        if(bundle.containsKey("from_store_cart"))
            findViewById(R.id.linearProgress).setVisibility(View.GONE);

        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the address list; the refresh spinner stops at once
                // rather than when the response arrives, and the load dialog shows progress
                // instead.
                getDetail(0);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        txtAddNewAddress = findViewById(R.id.txtAddNewAddress);

        txtAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap asks for location permission and opens the dialog from onGranted;
                // later taps open it directly.
                if(flag_permission)
                    showAlert();
                else
                    checkPermission();
            }
        });

        // PersianCalendar months are zero-based, so one is added: month index 0 becomes 1 in the
        // year/month/day string.
        PersianCalendar persianCalendar = new PersianCalendar();
        selected_date = persianCalendar.getPersianYear()+"/"+(persianCalendar.getPersianMonth()+1)+"/"+persianCalendar.getPersianDay();

        final TextView txt_Date = findViewById(R.id.txt_Date);
        txt_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PersianCalendar now = new PersianCalendar();

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                // The picker also reports a zero-based month, hence the +1, which
                                // keeps the same format as the default date.
                                txt_Date.setText(year+"/"+(monthOfYear+1)+"/"+dayOfMonth);
                                selected_date = year+"/"+(monthOfYear+1)+"/"+dayOfMonth;
                            }
                        },
                        now.getPersianYear(),
                        now.getPersianMonth(),
                        now.getPersianDay()
                );

                // Days before today cannot be picked.
                datePickerDialog.setMinDate(now);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });

        TextView txtCreateOrder = findViewById(R.id.txtCreateOrder);
        txtCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An address must be chosen first; address_id is static and is set through
                // changeAddressId.
                if(address_id != 0) {
                    Bundle bundle = getIntent().getExtras();
                    // The bundle is read again here for the extras that are passed on.
                    if(bundle.containsKey("from_store_cart"))
                        sabtOrder();
                    else if(edit){

                        // Forwards the cart, the chosen address id (as a string) and name, and the
                        // date, info, time, count, unit and range extras received at launch to
                        // ActivityCartInfo.
                        Intent intent = new Intent(getApplicationContext() , ActivityCartInfo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("cart_id" , cart_id);
                        intent.putExtra("address_id" , address_id+"");
                        intent.putExtra("address_name" , address_name);
                        intent.putExtra("date" , bundle.getString("date"));
                        intent.putExtra("info" , bundle.getString("info"));
                        intent.putExtra("time1" , bundle.getString("time1"));
                        intent.putExtra("time2" , bundle.getString("time2"));
                        intent.putExtra("count" , bundle.getString("count"));
                        intent.putExtra("unit_id" , bundle.getString("unit_id"));
                        intent.putExtra("date_range" , bundle.getString("date_range"));
                        startActivity(intent);
                    }
                    else {
                        // Carries the same extras to ActivityCartInfo as the edit branch.
                        Intent intent = new Intent(getApplicationContext(), ActivityCartInfo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("cart_id", cart_id);
                        intent.putExtra("address_id", address_id + "");
                        intent.putExtra("address_name", address_name);
                        intent.putExtra("date", bundle.getString("date"));
                        intent.putExtra("info", bundle.getString("info"));
                        intent.putExtra("time1", bundle.getString("time1"));
                        intent.putExtra("time2", bundle.getString("time2"));
                        intent.putExtra("count", bundle.getString("count"));
                        intent.putExtra("unit_id", bundle.getString("unit_id"));
                        intent.putExtra("date_range", bundle.getString("date_range"));
                        startActivity(intent);
                    }
                }
                else
                    Toast.makeText(getApplicationContext() , "لطفا آدرس خود را انتخاب نمایید" , Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds the address list view around the current listAddress with a new adapter; type goes
     * to the adapter unchanged, 0 on first load and refresh and 1 after an address is added.
     */
    private void initAddressList(int type) {

        recyclerview_addressList = (RecyclerView)findViewById(R.id.recycler);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerview_addressList.setLayoutManager(manager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerview_addressList.getContext(),
                LinearLayoutManager.HORIZONTAL);
        // The divider is added only once, because this method runs after each reload and
        // decorations would otherwise stack.
        if (recyclerview_addressList.getItemDecorationCount() == 0)
            recyclerview_addressList.addItemDecoration(dividerItemDecoration);

        AddressRadioRecyclerViewAdapter adapter = new AddressRadioRecyclerViewAdapter(listAddress , this , type);
        recyclerview_addressList.setAdapter(adapter);
    }

    /**
     * Public static entry points that let other classes record the chosen address and shipping
     * option; they only write the static fields and refresh no view.
     */
    public static void changeAddressId(int add_id , String address_name){

        address_id = add_id;
        ActivityAddress.address_name = address_name;
    }

    public static void changePostId(int _post_type_id , String price){

        post_type_id = _post_type_id;
        post_cost = price;
    }

    /**
     * Fetches the saved address list with a fresh token and nonce. On code 200 it stores the
     * returned token, replaces listAddress and rebuilds the list with the given type; on other
     * codes it stores the token and shows the server message.
     */
    private void getDetail(int type) {

        Utility.MyTokenParam param = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        Retrofit retrofit = RetrofitClientInstance.getClient();
        ApiInterfaceService service = (ApiInterfaceService) retrofit.create(ApiInterfaceService.class);
        Call<GetAddressList> getCall = service.getAddressList(param.getToken() , param.getNonce());
        getCall.enqueue(new Callback<GetAddressList>() {
            @Override
            public void onResponse(Call<GetAddressList> call, Response<GetAddressList> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        if (response.body().getCode() == 200) {

                            // The token from the response is saved under accessToken on both
                            // success and error codes.
                            String s = response.body().getToken();
                            mShared.edit().putString("accessToken", s).commit();

                            listAddress = response.body().getData();

                            initAddressList(type);
                        }else {

                            String s = response.body().getToken();
                            mShared.edit().putString("accessToken", s).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityAddress.this);
                        }
                    }
                    catch (Exception e){

                        // Any exception while reading the body lands here; only a message
                        // containing Not a valid API request triggers the login flow and a retry
                        // message, and other exceptions show nothing.
                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){

                            Utility.loginRequest(ActivityAddress.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                        }
                    }
                }else {
                    // A non-2xx HTTP status shows a generic error and hides the loader.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetAddressList> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Opens the add-address dialog with the location state reset: no map tap yet, default province
     * and city ids and default coordinates. The dialog is built once and reused, and getProvinces
     * at the end starts the chain that runs from province to city to map.
     */
    public void showAlert() {
        selectedLoc = false;
        // These default ids are used until the spinners answer; choosing a province then empties
        // cityId until a city is chosen.
        provinceId = "13";
        cityId = "206";

        selected_lat = "36.6623068";
        selected_lan = "48.5043148";
        if (dialog3 == null) {
            dialog3 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_add_address);
            dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Below API 16, full screen uses the window flag; from 16 on, the status bar is hidden
            // through the decor view, and this is repeated after show.
            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog3.getWindow().getDecorView();
                // Hide the status bar.
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        txtAdd = (TextView) dialog3.findViewById(R.id.dialog_add);

        // On the first opening the map is requested asynchronously, and onMapReady registers
        // listeners and shows the dialog. On later openings the map already exists, so its
        // listeners are registered again here directly.
        if (mapDialog == null) {
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_address_dialog);
            supportMapFragment.getMapAsync(this);
        } else {

            // This needs location permission, which is granted before either path reaches
            // showAlert.
            mapDialog.setMyLocationEnabled(true);

            mapDialog.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    // Returning false keeps the map's default behaviour of moving to the current
                    // location; the prompt only appears when the GPS provider is off.
                    LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        displayPromptForEnablingGPS(ActivityAddress.this);
                    }
                    return false;
                }
            });

            mapDialog.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // Once the user has tapped a point, location fixes no longer replace it.
                    if (selectedLoc)
                        return;
                    selected_lan = location.getLongitude()+"";
                    selected_lat = location.getLatitude()+"";

                    // Reverse-geocodes the fix; only a result flagged t fills the caption and the
                    // editable address, so a failed lookup keeps the previous text.
                    List<String> data = getAddressOfMarker(new Double(location.getLatitude()), new Double(location.getLongitude()));
                    if ((data.get(0)).equals("t")) {
                        txtAdd.setText("آدرس انتخابی شما: " + data.get(1));
                        input_address.setText(data.get(1));
                    }
                }
            });

            mapDialog.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                public void onMapClick(LatLng point) {
                    // Clears the earlier marker so that only the tapped point is shown.
                    mapDialog.clear();
                    mapDialog.addMarker(new MarkerOptions().position(point).title(""));

                    selected_lan = point.longitude+"";
                    selected_lat = point.latitude+"";

                    List<String> data = getAddressOfMarker(new Double(point.latitude), new Double(point.longitude));
                    if ((data.get(0)).equals("t")) {
                        txtAdd.setText("آدرس انتخابی شما: " + data.get(1));
                        input_address.setText(data.get(1));
                    }
                    // Marks the point as chosen, which both the save button and the location
                    // listener check.
                    selectedLoc = true;
                }
            });

        }

        // Views are looked up again on each opening because the dialog is reused.
        input_address = (EditText)dialog3.findViewById(R.id.input_address);
        CardView cardView_edit = (CardView)dialog3.findViewById(R.id.cardView_edit);

        // Keeps the keyboard hidden when the dialog opens.
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog3.show();

        if (Build.VERSION.SDK_INT < 16) {
            dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = dialog3.getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }


        cardView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: non-empty address text, both province and city ids set,
                // then a map tap; the first check that fails shows its message and the dialog
                // stays open.
                if(input_address.getText().toString().length() > 0){
                    if(!cityId.equals("") && !provinceId.equals("")) {
                        if (selectedLoc) {
                            dialog3.dismiss();
                            // The dialog closes before the request; the name sent is a fixed
                            // string and the address is the text field's content.
                            addAddress("نام", "" + input_address.getText().toString());
                        } else
                            Toast.makeText(getApplicationContext(), "لطفا موقعیت مکانی خود را بر روی نقشه انتخاب نمایید.", Toast.LENGTH_LONG).show();
                    }
                    else
                        Toast.makeText(getApplicationContext(), "لطفا استان و شهر خود را انتخاب کنید.", Toast.LENGTH_LONG).show();

                }
                else
                    Toast.makeText(getApplicationContext(), "وارد کردن آدرس کامل الزامی است.", Toast.LENGTH_LONG).show();
            }
        });

        citySpinner = (Spinner)dialog3.findViewById(R.id.citySpinner);
        provinceSpinner = (Spinner)dialog3.findViewById(R.id.provinceSpinner);

        // Provinces are loaded each time the dialog opens, which refills both spinners.
        getProvinces();

    }

    /**
     * Posts the new address as text parts: name, the current city and province ids, the address
     * text and the chosen coordinates. On code 200 it saves the token, shows a success message and
     * reloads the list with type 1.
     */
    private void addAddress(String name, final String address) {

        final Utility.MyTokenParam param = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, this);

        RequestBody _getName = Utility.createFromString(name);
        RequestBody _getCityId = Utility.createFromString(cityId);
        RequestBody _getProvinceId = Utility.createFromString(provinceId);
        RequestBody _getAddress = Utility.createFromString(address);
        RequestBody _getLat = Utility.createFromString(selected_lat);
        RequestBody _getLan = Utility.createFromString(selected_lan);

        Retrofit retrofit = RetrofitClientInstance.getClient();
        ApiInterfaceService service = (ApiInterfaceService) retrofit.create(ApiInterfaceService.class);
        Call<AddAddress> getCall = service.addAddress(param.getToken() , param.getNonce() ,
                _getName , _getCityId, _getProvinceId, _getAddress, _getLat, _getLan);
        getCall.enqueue(new Callback<AddAddress>() {
            @Override
            public void onResponse(Call<AddAddress> call, Response<AddAddress> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try{
                        if (response.body().getCode() == 200) {

                            String s = response.body().getToken();
                            mShared.edit().putString("accessToken", s).commit();

                            Utility.showToastMessage("با موفقیت اضافه شد." , ActivityAddress.this);

                            // Reloading with type 1 rebuilds the list adapter once the server has
                            // stored the new address.
                            getDetail(1);
                        }
                        else {
                            String s = response.body().getToken();
                            mShared.edit().putString("accessToken", s).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), ActivityAddress.this);
                        }
                    }
                    catch (Exception e){

                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){

                            Utility.loginRequest(ActivityAddress.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                        }
                    }
                }else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddAddress> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Fetches provinces; on code 200 it clears and refills the parallel name and id lists before
     * binding them to the province spinner, and other codes keep the old lists.
     */
    private void getProvinces() {

        Utility.showLoadDialog(loadDialog, this);
        final Utility.MyTokenParam param = Utility.newToken(this);

        Retrofit retrofit = RetrofitClientInstance.getClient();
        ApiInterfaceService service = (ApiInterfaceService) retrofit.create(ApiInterfaceService.class);
        Call<GetProvinceList> getCall = service.getProvince(param.getToken() , param.getNonce());
        getCall.enqueue(new Callback<GetProvinceList>() {
            @Override
            public void onResponse(Call<GetProvinceList> call, Response<GetProvinceList> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        if (response.body().getCode() == 200) {

                            String s = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", s).commit();

                            arrayDataProvinceId.clear();
                            arrayDataProvince.clear();

                            List<com.zenrovik.polo.api_model.province.Datum> list1 = response.body().getData();
                            for (int i = 0; i < list1.size(); i++) {
                                arrayDataProvince.add(list1.get(i).getName());
                                // Ids are stored as strings so they can be sent as form values and
                                // tested by the empty-string check before saving.
                                arrayDataProvinceId.add(list1.get(i).getId()+"");
                            }
                            // Binding the adapter makes the spinner select position 0, which fires
                            // onItemSelected and so loads the cities of the first province.
                            updateSpinnerP();

                        } else {

                            String s = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", s).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityAddress.this);
                        }
                    }
                    catch (Exception e){

                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){

                            Utility.loginRequest(ActivityAddress.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                        }
                    }
                }else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetProvinceList> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the cities of the current provinceId, refills the four parallel city lists on code
     * 200 and then rebinds the city spinner.
     */
    private void getCity() {

        Utility.showLoadDialog(loadDialog, this);
        final Utility.MyTokenParam param = Utility.newToken(this);

        Retrofit retrofit = RetrofitClientInstance.getClient();
        ApiInterfaceService service = (ApiInterfaceService) retrofit.create(ApiInterfaceService.class);
        Call<GetCityList> getCall = service.getCity(param.getToken() , param.getNonce() , provinceId);
        getCall.enqueue(new Callback<GetCityList>() {
            @Override
            public void onResponse(Call<GetCityList> call, Response<GetCityList> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        if (response.body().getCode() == 200) {

                            String s = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", s).commit();

                            arrayDataCityId.clear();
                            arrayDataCityLat.clear();
                            arrayDataCityLan.clear();
                            arrayDataCity.clear();

                            List<com.zenrovik.polo.api_model.city.Datum> list1 = response.body().getData();
                            for (int i = 0; i < list1.size(); i++) {
                                // Each city adds one entry to all four lists, which keeps them
                                // aligned by index; the spinner shows the Persian name.
                                arrayDataCity.add(list1.get(i).getNameFa());
                                arrayDataCityId.add(list1.get(i).getId()+"");
                                arrayDataCityLat.add(list1.get(i).getLatitude()+"");
                                arrayDataCityLan.add(list1.get(i).getLongitude()+"");
                            }

                            updateSpinnerC();

                        } else {

                            String s = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", s).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityAddress.this);
                        }
                    }
                    catch (Exception e){

                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){

                            Utility.loginRequest(ActivityAddress.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                        }
                    }
                }else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetCityList> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Binds province names to the spinner in the bundled font at size 12, both in the closed view
     * and in the dropdown rows. Choosing a province stores its id by position, clears cityId so
     * saving is blocked until a city arrives, and requests that province's cities.
     */
    private void updateSpinnerP() {

        ArrayAdapter<String> adapterProvince = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayDataProvince){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The font is loaded from assets for every row drawn.
                Typeface externalFont=Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view;
                tv1.setTypeface(externalFont);
                tv1.setTextSize(12);
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                Typeface externalFont=Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv2 = (TextView) view;
                tv2.setTypeface(externalFont);
                tv2.setTextSize(12);
                return view;
            }
        };
        adapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(adapterProvince);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the id list filled alongside the names; for example,
                // position 2 gives the third id.
                provinceId = arrayDataProvinceId.get(position);
                cityId = "";
                getCity();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Uses the same styling as the province spinner. Choosing a city stores its id, forgets any
     * map tap, resets the coordinates to the defaults and recentres the map, so the user must tap
     * the map again before saving.
     */
    private void updateSpinnerC() {

        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayDataCity){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont=Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view;
                tv1.setTypeface(externalFont);
                tv1.setTextSize(12);
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                Typeface externalFont=Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv2 = (TextView) view;
                tv2.setTypeface(externalFont);
                tv2.setTextSize(12);
                return view;
            }
        };
        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(adapterCity);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                cityId = arrayDataCityId.get(position);
                selectedLoc = false;
                selected_lat = "36.6623068";
                selected_lan = "48.5043148";
                loadMapAddress();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Asks for fine and coarse location; only the granted path is handled, where the flag is set
     * and the dialog is opened, so without a grant the flag stays false and the next tap asks
     * again.
     */
    private void checkPermission() {
        Permissions.check(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                showAlert();
            }
        });
    }

    /**
     * Resets the coordinates. If Google Play services are available it moves the map to the fixed
     * default point at zoom 18; otherwise it shows the services error dialog with request code 10.
     */
    private void loadMapAddress() {

        selected_lat = "36.6623068";
        selected_lan = "48.5043148";
        int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (googlePlayServicesAvailable != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(googlePlayServicesAvailable, (Activity) this, 10).show();
        } else {

            LatLng latLng = new LatLng(36.6623068, 48.5043148);
            mapDialog.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }

    }

    /**
     * Keeps the map, centres it on the default point at zoom 18, and registers the
     * location-button, location-change and tap listeners, the same ones showAlert registers on
     * later openings; then it shows the add-address dialog.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapDialog = googleMap;
        LatLng latLng = new LatLng(36.6623068, 48.5043148);

        mapDialog.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        // Location permission was granted before the dialog path that leads here.
        mapDialog.setMyLocationEnabled(true);

        if (mapDialog != null) {

            mapDialog.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        displayPromptForEnablingGPS(ActivityAddress.this);
                    }
                    return false;
                }
            });

            mapDialog.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    if (selectedLoc)
                        return;
                    selected_lan = location.getLongitude()+"";
                    selected_lat = location.getLatitude()+"";

                    List<String> data = getAddressOfMarker(new Double(location.getLatitude()), new Double(location.getLongitude()));
                    if ((data.get(0)).equals("t")) {
                        txtAdd.setText("آدرس انتخابی شما: " + data.get(1));
                        input_address.setText(data.get(1));
                    }
                }
            });
        }
        mapDialog.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                mapDialog.clear();
                mapDialog.addMarker(new MarkerOptions().position(point).title(""));

                selected_lan = point.longitude+"";
                selected_lat = point.latitude+"";

                List<String> data = getAddressOfMarker(new Double(point.latitude), new Double(point.longitude));
                if ((data.get(0)).equals("t")) {
                    txtAdd.setText("آدرس انتخابی شما: " + data.get(1));
                    input_address.setText(data.get(1));
                }
                selectedLoc = true;
            }
        });

        // Shows the add-address dialog once the map is ready.
        dialog3.show();

    }

    /**
     * Static, so any activity can show it: Yes opens the system location source settings from the
     * given activity, and No just cancels the prompt.
     */
    public static void displayPromptForEnablingGPS(
            final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "برای گرفتن موقعیت فعلی خود لطفا gps خود را روشن نمایید. آیا می خواهید تنظیمات gps را باز شود؟";

        builder.setMessage(message)
                .setPositiveButton("بله",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface d, final int id) {
                                activity.startActivity(new Intent(action));
                                d.dismiss();
                            }
                        })
                .setNegativeButton("خیر",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface d,
                                                final int id) {
                                d.cancel();
                            }
                        });
        builder.create().show();
    }

    /**
     * Reverse-geocodes one point with a Persian locale and returns a list whose first entry is a
     * flag. It holds t followed by the first address line, the locality and the admin area, or
     * just f when there is no result, locality or admin area is missing, or the geocoder throws
     * IOException. Callers read index 1 only after checking for t.
     */
    public List<String> getAddressOfMarker(Double MyLat , Double MyLong){

        new LatLng(MyLat , MyLong);
        List<String> list = new ArrayList<>();

        Geocoder gcd = new Geocoder(this, new Locale("fa"));
        try {
            // At most one result is requested; the call blocks the calling thread, which here is
            // the main thread.
            List<Address> addresses = gcd.getFromLocation(MyLat , MyLong , 1);
            if (addresses == null || addresses.isEmpty()) {
                list.add(0, "f");
                return list;
            }
            String address = addresses.get(0).getAddressLine(0);
            String address2 = addresses.get(0).getLocality();
            String address3 = addresses.get(0).getAdminArea();

            // Both locality and admin area must be present, even though callers use only the
            // address line; a point the geocoder places in no locality returns f.
            if (address3 != null && address2 != null) {
                list.add(0, "t");
                list.add(1, address);
                list.add(2, address2);
                list.add(3, address3);
                address3.replace("استان", "").replaceFirst("\\s++$", "");
                address2.replaceFirst("\\s++$", "");
            } else {
                list.add(0, "f");
            }

        } catch (IOException e) {
            e.printStackTrace();
            list.add(0, "f");
        }
        return list;
    }

    /**
     * Registers the order for this cart with the chosen address and date; the time and device
     * fields go out empty. On code 200 it saves the order total, id, trace code and creation time,
     * keeps the shipping details, payment URL and credit, and continues to the invoice only when
     * shipping is possible.
     */
    private void sabtOrder() {

        Utility.showLoadDialog(loadDialog, this);
        final Utility.MyTokenParam param = Utility.newToken(this);

        RequestBody _getCartId = Utility.createFromString(cart_id);
        RequestBody _getAddressId = Utility.createFromString(address_id+"");
        RequestBody _getDate = Utility.createFromString(selected_date);
        RequestBody _getTime1 = Utility.createFromString("");
        RequestBody _getTime2 = Utility.createFromString("");
        RequestBody _getDeviceId = Utility.createFromString("");


        Retrofit retrofit = RetrofitClientInstance.getClient();
        ApiInterfaceService service = (ApiInterfaceService) retrofit.create(ApiInterfaceService.class);
        Call<SabtOrder> getCall = service.sabtOrder(param.getToken() , param.getNonce() , _getCartId, _getAddressId, _getDate,
                _getTime1, _getTime2, _getDeviceId);
        getCall.enqueue(new Callback<SabtOrder>() {
            @Override
            public void onResponse(Call<SabtOrder> call, Response<SabtOrder> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {

                        if (response.body().getCode() == 200) {

                            String s = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", s).commit();

                            // selectedPrice holds the order total and is read back by the invoice
                            // and payment dialogs, which fall back to 1000 when it is missing; the
                            // payment calls read order_id.
                            mShared.edit().putInt("selectedPrice" , response.body().getData().getOrder().getTotal()).commit();
                            mShared.edit().putString("order_id" , response.body().getData().getOrder().getId()+"").commit();
                            mShared.edit().putString("trackCode" , response.body().getData().getOrder().getTraceCode()+"").commit();
                            mShared.edit().putString("order_date" , response.body().getData().getOrder().getCreatedAt()+"").commit();

                        shippingDetails = response.body().getData().getShippingDetails();
                        paymentUrl = response.body().getData().getPaymentUrl();

                        Log.e("paymentUrl" , paymentUrl);

                            // A missing credit becomes 0, so the later wallet check always has a
                            // number to parse.
                            if (response.body().getData().getCredit() != null)
                                credit = response.body().getData().getCredit().toString();
                            else
                                credit = "0";

                            // isPossible 1 continues to the cart invoice, 0 shows the server's
                            // reason and stops, and any other value does nothing.
                            if (shippingDetails.getIsPossible() == 1) {

                                getDetail();
                            } else if (shippingDetails.getIsPossible() == 0) {

                                Utility.showToastMessage(shippingDetails.getMessage(), ActivityAddress.this);
                            }

                        } else {

                            String s = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", s).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityAddress.this);
                        }
                    }
                    catch (Exception e1){

                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){

                            Utility.loginRequest(ActivityAddress.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.1" , ActivityAddress.this);
                        }
                    }
                }else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2" , ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SabtOrder> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.3" , ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Loads the cart rows for cart_id; on code 200 it replaces list and opens the invoice dialog,
     * which reads the shippingDetails set by sabtOrder just before.
     */
    private void getDetail() {

        Utility.showLoadDialog(loadDialog, this);
        final Utility.MyTokenParam param = Utility.newToken(this);
        RequestBody _getCartId = Utility.createFromString(cart_id+"");

        Retrofit retrofit = RetrofitClientInstance.getClient();
        ApiInterfaceService service = (ApiInterfaceService) retrofit.create(ApiInterfaceService.class);
        Call<CartInfo> getCall = service.getCartStoreInfo(param.getToken() , param.getNonce() , _getCartId);
        getCall.enqueue(new Callback<CartInfo>() {
            @Override
            public void onResponse(Call<CartInfo> call, Response<CartInfo> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {

                        if (response.body().getCode() == 200) {

                            String s = response.body().getToken();
                            mShared.edit().putString("accessToken", s).commit();

                            list = response.body().getData();
                            // The invoice dialog reads list, so it opens only after the rows are
                            // replaced.
                            showAlertPishFactor();

                        } else {

                            String s = response.body().getToken();
                            mShared.edit().putString("accessToken", s).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityAddress.this);
                        }
                    }
                    catch (Exception e) {

                        // Unlike the other handlers, this one checks the body's string form for
                        // the invalid-request text.
                        if(response.body().toString().contains("Not a valid API request")){

                            Utility.loginRequest(ActivityAddress.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.4" , ActivityAddress.this);
                        }
                    }
                }else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.5" , ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CartInfo> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.6" , ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Shows the invoice: cart rows, total item count, address name, date, the shipping price for
     * type 1, and the payable total. The dialog is created once, and its views and adapter are
     * rebound on each call; the buy button checks the shipping choice and passes the right
     * shipping cost to the payment dialog.
     */
    private void showAlertPishFactor() {

        if (dialog5 == null) {
            dialog5 = new Dialog(this, android.R.style.Theme_Translucent);
            dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog5.setCancelable(true);
            dialog5.setContentView(R.layout.dialog_pishfactor);
            dialog5.getWindow().getAttributes().dimAmount = 0.7f;
            dialog5.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        TextView txt_totalPrice = (TextView) dialog5.findViewById(R.id.txt_totalPrice);
        CardView txt_buy = (CardView) dialog5.findViewById(R.id.txt_buy);

        TextView txtAddName = (TextView) dialog5.findViewById(R.id.txtAddName);
        TextView txtDate = (TextView) dialog5.findViewById(R.id.txtDate);
        TextView txt_count = (TextView) dialog5.findViewById(R.id.txt_count);
        TextView txt_price_post = (TextView) dialog5.findViewById(R.id.txt_price_post);
        RecyclerView recyclerview_cartList = (RecyclerView) dialog5.findViewById(R.id.recyclerview_cartList);

        mAdapter = new PishFactorCartDetailAdapter(getApplicationContext(), list);
        recyclerview_cartList.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_cartList.setItemAnimator(new DefaultItemAnimator());
        recyclerview_cartList.setAdapter(mAdapter);

        // Counts arrive as strings and are summed as integers; rows with counts 2 and 3 show 5.
        int counts = 0;
        for (int i = 0; i < list.size(); i++)
            counts = counts + Integer.valueOf(list.get(i).getCount());

        txt_count.setText(FormatHelper.toPersianNumber(counts + " عدد "));

        // Only type 1 has a fixed server shipping price to show; for type 2 the cost comes from
        // post_cost.
        if (shippingDetails.getType() == 1)
            txt_price_post.setText(FormatHelper.toPersianNumber(FormatHelper.formatNum(shippingDetails.getPrice() + "")) + " تومان ");

        txtAddName.setText(address_name);

        txtDate.setText(FormatHelper.toPersianNumber(selected_date));

        // Type 1 adds the server shipping price to the stored order total, so 50000 + 5000 =
        // 55000; type 2 shows the order total alone, and any other type leaves 0.
        int totalPrice = 0;
        if (shippingDetails.getType() == 1)
            totalPrice = mShared.getInt("selectedPrice", 1000) + shippingDetails.getPrice();
        else if (shippingDetails.getType() == 2)
            totalPrice = mShared.getInt("selectedPrice", 1000);

        // DecimalFormat #,### groups thousands, so 55000 becomes 55,000 before its digits are
        // converted to Persian; on any exception the raw number is shown.
        try {
            String stval = totalPrice + "";
            stval = stval.replace(",", "");
            String formattedString = "";
            if (stval.length() > 0) {
                double value = Double.parseDouble(stval);
                java.text.DecimalFormat nf;
                nf = new java.text.DecimalFormat("#,###");
                formattedString = nf.format(value);
                txt_totalPrice.setText(FormatHelper.toPersianNumber(formattedString + "") + " تومان ");
            } else {
                txt_totalPrice.setText(FormatHelper.toPersianNumber(totalPrice + "") + " تومان ");
            }

        } catch (Exception e) {
            txt_totalPrice.setText(FormatHelper.toPersianNumber(totalPrice + "") + " تومان ");
        }


        txt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 needs a shipping option picked (post_type_id non-zero) before paying;
                // type 1 passes its fixed price and type 2 passes the chosen option's cost.
                if(shippingDetails.getType() == 2 && post_type_id == 0)
                    Toast.makeText(getApplicationContext(), "لطفا نحوه ارسال مورد نظر خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                else {
                    dialog5.dismiss();
                    if (shippingDetails.getType() == 1)
                        showAlertPayement(shippingDetails.getPrice() + "");
                    else if (shippingDetails.getType() == 2)
                        showAlertPayement(post_cost);
                }
            }
        });

        dialog5.show();


    }

    /**
     * Sums original price times count over the cart rows, both parsed from strings: rows of 10000
     * x 2 and 5000 x 1 give 25000.
     */
    private int getTotalPrice(){
        int total = 0;
        for(int i=0;i<list.size();i++){
            total += Integer.valueOf(list.get(i).getOriginalPrice()) * Integer.valueOf(list.get(i).getCount());
        }

        return total;
    }

    /**
     * Shows the payable sum and the wallet balance and lets the user pick wallet or online
     * payment. post_cost must be an integer string, because it is parsed and added to the stored
     * order total: 50000 + 5000 = 55000, shown as 55,000.
     */
    private void showAlertPayement(String post_cost) {

        if (dialog4 == null) {
            dialog4 = new Dialog(this, android.R.style.Theme_Translucent);
            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog4.setCancelable(true);
            dialog4.setContentView(R.layout.dialog_select_payment);
            dialog4.getWindow().getAttributes().dimAmount = 0.7f;
            dialog4.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        final LinearLayout linear_Online = (LinearLayout) dialog4.findViewById(R.id.linear_Online);
        final LinearLayout linear_wallet = (LinearLayout) dialog4.findViewById(R.id.linear_wallet);

        CardView cardView_pay = (CardView) dialog4.findViewById(R.id.cardView_pay);
        TextView txtPrice = (TextView) dialog4.findViewById(R.id.txtPrice);
        TextView txtWallet = (TextView) dialog4.findViewById(R.id.txtWallet);

        // Kept in fields so that the option handlers can toggle which tick shows.
        img_tick_online = dialog4.findViewById(R.id.img_tick_online);
        img_tick_wallet = dialog4.findViewById(R.id.img_tick_wallet);

        final int sum = mShared.getInt("selectedPrice", 1000) + Integer.parseInt(post_cost);
        try {
            String stval = sum + "";
            stval = stval.replace(",", "");
            String formattedString = "";
            if (stval.length() > 0) {
                double value = Double.parseDouble(stval);
                java.text.DecimalFormat nf;
                nf = new java.text.DecimalFormat("#,###");
                formattedString = nf.format(value);
                txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber(formattedString + "") + " تومان ");
            } else {
                txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber(sum + "") + " تومان ");
            }

        } catch (Exception e) {
            txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber(sum + "") + " تومان ");
        }

        // The balance is grouped the same way when credit parses as a number and is otherwise
        // shown as received; its digits are not converted to Persian.
        try {
            java.text.DecimalFormat nf;
            nf = new java.text.DecimalFormat("#,###");
            String formattedString = nf.format(Double.parseDouble(credit)) ;
            txtWallet.setText("موجودی کیف پول شما: " + formattedString + " تومان ");
        } catch (Exception e) {
            txtWallet.setText("موجودی کیف پول شما: " + credit + " تومان ");
        }

        cardView_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no option is selected yet, the user is asked for one and the dialog stays
                // open.
                if (payment_type == 0)
                    Utility.showToastMessage("لطفا نوع پرداخت را انتخاب نمایید.", ActivityAddress.this);
                else {
                    if (payment_type == 1) {

                        // The wallet pays only when the balance covers the sum: a sum of 55000
                        // against a credit of 40000 is refused and the dialog stays open;
                        // otherwise buy finishes the order from the wallet.
                        if (sum > Double.parseDouble(credit)) {
                            Toast.makeText(getApplicationContext(), "موجودی کیف پول شما کم می باشد. لطفا پرداخت خود را به صورت آنلاین انجام داده و یا از قسمت پروفایل کاربری، موجودی اعتبار خود را افزایش دهید.", Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog closes before the wallet request, so the loader shows
                            // instead.
                            dialog4.dismiss();
                            buy();
                        }
                    } else if (payment_type == 2) {

                        // For online payment, the shipping type and option id are saved for buy2,
                        // which reads them back to finish the order; then the server's payment URL
                        // opens in a browser.
                        mEditor.putString("req_type" , shippingDetails.getType()+"").commit();
                        mEditor.putString("req_item_id" , post_type_id+"").commit();

                        Intent i1 = new Intent(Intent.ACTION_VIEW);
                        i1.setData(Uri.parse(paymentUrl));
                        startActivity(i1);

                        dialog4.dismiss();
                    }
                }
            }
        });

        linear_Online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting an option only sets payment_type and swaps the highlight and tick;
                // nothing is sent until the pay button is pressed.
                payment_type = 2;
                linear_Online.setBackgroundResource(R.drawable.pay_select);
                linear_wallet.setBackgroundResource(R.drawable.pay_unselect);

                img_tick_online.setVisibility(View.VISIBLE);
                img_tick_wallet.setVisibility(View.GONE);

            }
        });
        linear_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_type = 1;
                linear_wallet.setBackgroundResource(R.drawable.pay_select);
                linear_Online.setBackgroundResource(R.drawable.pay_unselect);

                img_tick_wallet.setVisibility(View.VISIBLE);
                img_tick_online.setVisibility(View.GONE);

            }
        });

        dialog4.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog4.show();

    }

    /**
     * Finishes an online-paid order: it sends order_id and the request type from preferences with
     * the reference id, plus the saved item id for type 2. On code 200 it shows success and
     * restarts MainActivityTabbar in a cleared task, finishing this activity.
     */
    private void buy2(String _MerchentID, String _Amount, String _RefID, String _PayDescription) {

        final Utility.MyTokenParam param = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        RequestBody refid = Utility.createFromString(_RefID);

        RequestBody i = Utility.createFromString(mShared.getString("req_type",""));
        RequestBody id = Utility.createFromString(mShared.getString("req_item_id",""));

        Retrofit retrofit = RetrofitClientInstance.getClient();
        ApiInterfaceService service = retrofit.create(ApiInterfaceService.class);
        Call<OrderFinish> getCall = null;
        // The endpoint depends on the stored request type: 1 sends no item id, and 2 adds
        // req_item_id.
        if(mShared.getString("req_type","").equals("1"))
            getCall = service.orderFinished(param.getToken() , param.getNonce() ,mShared.getString("order_id","") , refid , i);
        else if(mShared.getString("req_type","").equals("2"))
            getCall = service.orderFinishedWithItemId(param.getToken() , param.getNonce() ,mShared.getString("order_id","") , refid , i , id);


        getCall.enqueue(new Callback<OrderFinish>() {
            @Override
            public void onResponse(Call<OrderFinish> call, Response<OrderFinish> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();


                    try {
                        if (response.body().getCode() == 200) {

                            String s = response.body().getToken();
                            mShared.edit().putString("accessToken", s).commit();

                            Utility.showToastMessage("پرداخت با موفقیت انجام شد.", ActivityAddress.this);
                            Intent intent = new Intent(ActivityAddress.this, MainActivityTabbar.class);
                            intent.putExtra("fromNotification", "0");
                            // NEW_TASK with CLEAR_TASK drops the whole back stack, so going back
                            // does not return to checkout.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else {

                            Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.1", ActivityAddress.this);
                        }
                    } catch (Exception e) {

                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {

                            Utility.loginRequest(ActivityAddress.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2", ActivityAddress.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.3", ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OrderFinish> call, Throwable t) {

                Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.4", ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Starts a ZarinPal purchase for the given amount with the stored mobile number and an app
     * callback URL; credit_increase is stored as false before the request.
     */
    private void zarinPalPayment(int sum) {

        mEditor.putBoolean("credit_increase" , false).apply();

        ZarinPal purchase = ZarinPal.getPurchase(this);

        PaymentRequest paymentRequest = ZarinPal.getPaymentRequest();
        paymentRequest.setMerchantID("YOUR_ZARINPAL_MERCHANT_ID");
        paymentRequest.setAmount(sum);

        paymentRequest.setMobile(mShared.getString("mobile",""));
        paymentRequest.setDescription("پرداخت جهت خرید");
        paymentRequest.setCallbackURL("return://zarinpalpaymentpolo");

        purchase.startPayment(paymentRequest, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // On status 100 the returned intent is started to open the gateway; any other
                // status shows an error.
                if (status == 100) {
                    startActivity(intent);
                } else {
                    Utility.showToastMessage("خطا در ایجاد درخواست پرداخت" , ActivityAddress.this);
                }
            }
        });
    }

    /**
     * Finishes the order from the wallet: use_credit is 1, the type comes from shippingDetails,
     * and type 2 also sends post_type_id. Success shows a message and restarts MainActivityTabbar
     * in a fresh task; other codes store the token and show a generic error.
     */
    private void buy() {

        final Utility.MyTokenParam param = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        RequestBody _use_credit = Utility.createFromString("1");
        RequestBody _req_type = Utility.createFromString(shippingDetails.getType()+"");
        RequestBody _req_item_id = Utility.createFromString(post_type_id+"");

        Retrofit retrofit = RetrofitClientInstance.getClient();
        ApiInterfaceService service = retrofit.create(ApiInterfaceService.class);
        // The request type is taken from the current order, as it is only stored for online payments
        String reqType = shippingDetails.getType() + "";
        Call<OrderFinish> getCall = null;
        // Types 1 and 2 use different endpoints, and type 2 adds the chosen shipping option.
        if(reqType.equals("1"))
            getCall = service.orderFinishedByCredit(param.getToken() , param.getNonce() ,mShared.getString("order_id","") , _use_credit, _req_type);
        else if(reqType.equals("2"))
            getCall = service.orderFinishedByCreditAnItemId(param.getToken() , param.getNonce() ,mShared.getString("order_id","") , _use_credit , _req_type, _req_item_id);


        getCall.enqueue(new Callback<OrderFinish>() {
            @Override
            public void onResponse(Call<OrderFinish> call, Response<OrderFinish> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        if (response.body().getCode() == 200) {

                            String s = response.body().getToken();
                            mShared.edit().putString("accessToken", s).commit();

                            Utility.showToastMessage("پرداخت با موفقیت انجام شد.", ActivityAddress.this);
                            Intent intent = new Intent(ActivityAddress.this, MainActivityTabbar.class);
                            intent.putExtra("fromNotification", "0");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else {

                            String s = response.body().getToken();
                            mShared.edit().putString("accessToken", s).commit();
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                        }
                    } catch (Exception e) {

                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {

                            Utility.loginRequest(ActivityAddress.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OrderFinish> call, Throwable t) {

                Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.", ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

}
