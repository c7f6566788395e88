/*
 * A profile tab for a signed-in or guest user that loads the account from the server, shows name
 * and phone, and opens other screens or dialogs from a menu of rows. Every server call gets a
 * fresh token and nonce from Utility.newToken, then writes the token returned in the reply back to
 * the "accessToken" preference, whatever the reply code. The cached profile strings filled by
 * getProfile feed the edit screen, the edit dialog and the wallet dialog. Editing runs as a loop:
 * editProfile, then on code "400" showAlertMobile, then verifyMobile, then editProfile again.
 * Topping up the wallet runs showAlertAddCredit, then showAlertdialog4, then zarinPalPayment.
 * Logging out runs showAlertLogout, then registerRequest.
 */
package com.zenrovik.polo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.PriceRadioRecyclerViewAdapter;
import com.zenrovik.polo.api_model.GetInviteCode;
import com.zenrovik.polo.api_model.VerifyInviteCode;
import com.zenrovik.polo.api_model.VerifyMobile;
import com.zenrovik.polo.api_model.get_user.GetUser;
import com.zenrovik.polo.api_model.register.Register;
import com.zenrovik.polo.cart.MyOrderActivity;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.MyDeviceId;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.FormatHelper;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.io.File;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One fragment instance holds all dialog, view and profile state in fields. A few fields are
 * static (credit_increase, pictureImagePath1, input_price, customPrice), so their values are
 * shared by every instance and outlive this one.
 */
public class FragmentProfile extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initUI looks up every menu row and label through it.
     */
    private View mView;
    /**
     * image_user shows the picture on the tab. image_user_dialog is looked up again each time
     * showAlert runs, and onActivityResult draws the picked image into it.
     */
    private CircularImageView image_user,image_user_dialog;
    private TextView txtUserName, txtUserPhone;
    /**
     * Private preference file "key". It holds the session flags ("login", "register"), the
     * rotating "accessToken", "device_id", "lang_id", "mobile" and the support contact entries.
     */
    private SharedPreferences mShared;
    /**
     * Dialog slots that the show methods create on their first call and reuse afterwards. A reused
     * dialog keeps its views, so text typed into it stays until the code overwrites it.
     */
    private Dialog dialog, dialog1, dialog2, dialog3,dialog4,dialog6,dialog8,dialog9,dialog10,dialog11;
    /**
     * genderType holds "1" or "2" once the spinner or the cached gender picks one, and stays ""
     * otherwise. txtDate is the birthday sent by showAlert's submit button, as "year/month/day".
     */
    String genderType = "",txtDate = "";
    private TextView tryAgain;
    private RelativeLayout noNet;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog loadDialog;
    private SharedPreferences.Editor mEditor;
    /**
     * phone_ holds the phone last submitted from the edit dialog and is written to "mobile" once
     * verifyMobile succeeds. credit is the raw wallet balance string from getProfile, formatted
     * later in showAlertAddCredit.
     */
    private String phone_ = "",reference_code  ="",credit = "";
    private File attach_file;
    /**
     * Local path of the last picked gallery image, resolved in onActivityResult.
     */
    private String pictureImagePath = "";
    /**
     * Amount chosen for a wallet top-up, kept as text. "0" means nothing is chosen yet, and
     * showAlertAddCredit resets it to "0" on every open. It is public static, so any code can read
     * or set it without an instance of this fragment.
     */
    public static String credit_increase = "0";
    /**
     * "empty" is the marker for no picked picture. Any other value is taken as a file path and
     * makes editProfile send a multipart request with that file attached.
     */
    public static String pictureImagePath1 = "empty";
    /**
     * Set once the storage permission check succeeds, so later taps on the dialog picture go
     * straight to selectImage.
     */
    private Boolean flag_permission=false;
    /**
     * Profile values cached from the last successful getProfile. They all start as "", and a field
     * the server returns as null keeps its earlier value.
     */
    private String  date_select = "",f_name = "",l_name = "",phone = "",email = "",pic = "",
    phone2 = "",gender = "",nationalCode = "",birthday = "";
    private String bloodType = "",address = "",baseInsurance = "",supplementaryInsurance = "",code_post = "";
    private CardView cardView_edit;
    LinearLayout linear_me;
    View line;
    /**
     * Lists declared for image and name attributes; nothing shown here reads or fills them.
     */
    private List<String> arrayDataAttrsBimeImage = new ArrayList<>();
    private List<String> arrayDataAttrsBimeName= new ArrayList<>();
    /**
     * Static handle to the custom amount box in the wallet dialog. It is reassigned on each
     * showAlertAddCredit call, and showInput needs it to be set first.
     */
    public static EditText input_price;
    /**
     * True while the custom amount box is shown. The wallet dialog's confirm button then reads the
     * typed value instead of the preset credit_increase.
     */
    private static Boolean customPrice = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated without attaching it to the container, because the fragment
        // manager attaches it.
        mView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Preferences are read through the activity, so the fragment must be attached when this
        // runs. mEditor is kept for zarinPalPayment.
        mShared = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        initUI();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The profile is fetched again each time this tab becomes visible, so changes made on
        // other screens show up when the user returns.
        if (isVisibleToUser) {
            getProfile();
        }

    }

    private void initUI() {
        // One loading dialog is shared by every request in this class; Utility.showLoadDialog
        // shows it and each callback dismisses it.
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        image_user = (CircularImageView)mView.findViewById(R.id.image_user);
        txtUserPhone= (TextView)mView.findViewById(R.id.txtUserPhone);
        txtUserName= (TextView)mView.findViewById(R.id.txtUserName);
        cardView_edit= (CardView) mView.findViewById(R.id.cardView_edit);
        noNet = (RelativeLayout)mView.findViewById(R.id.noNet);
        tryAgain = (TextView)mView.findViewById(R.id.tryAgain);

        cardView_edit.setOnClickListener(this);
        tryAgain.setOnClickListener(this);

        Typeface.createFromAsset(getActivity().getAssets(), "fonts/peyda.ttf");
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
        // Pull-to-refresh reloads the profile. Each request callback stops the spinner when it is
        // running, so it never stays stuck after a reply.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });

        // linear_me and line are kept as fields because getProfile makes them visible only after a
        // profile loads with code 200.
        linear_me = (LinearLayout)mView.findViewById(R.id.linear_me);
        line = (View)mView.findViewById(R.id.line);
        LinearLayout linearTransaction = (LinearLayout)mView.findViewById(R.id.linear_transaction);
        LinearLayout linearCart = (LinearLayout)mView.findViewById(R.id.linear_cart);
        LinearLayout linearMysick = (LinearLayout)mView.findViewById(R.id.linear_Mysick);
        LinearLayout linearHamkary = (LinearLayout)mView.findViewById(R.id.linear_hamkary);
        LinearLayout linearSavabegh = (LinearLayout)mView.findViewById(R.id.linear_savabegh);
        LinearLayout linearRules = (LinearLayout)mView.findViewById(R.id.linear_rules);
        LinearLayout linearHelp = (LinearLayout)mView.findViewById(R.id.linear_help);
        LinearLayout linearInvite = (LinearLayout)mView.findViewById(R.id.linear_invite);
        LinearLayout linearVerifyInvite = (LinearLayout)mView.findViewById(R.id.linear_verify_invite);
        LinearLayout linearSupport = (LinearLayout)mView.findViewById(R.id.linear_support);
        LinearLayout linearAboutus = (LinearLayout)mView.findViewById(R.id.linear_aboutus);
        LinearLayout linearContactUs = (LinearLayout)mView.findViewById(R.id.linear_contactUs);
        LinearLayout linearLogout = (LinearLayout)mView.findViewById(R.id.linear_logout);
        LinearLayout linearKif = (LinearLayout)mView.findViewById(R.id.linear_kif);
        LinearLayout linearMoarrefi = (LinearLayout)mView.findViewById(R.id.linear_moarrefi);

        // Every row routes to this fragment's onClick, which tells them apart by view id.
        linearMysick.setOnClickListener(this);
        linearHamkary.setOnClickListener(this);
        linearSavabegh.setOnClickListener(this);
        linear_me.setOnClickListener(this);
        linearTransaction.setOnClickListener(this);
        linearCart.setOnClickListener(this);
        linearRules.setOnClickListener(this);
        linearHelp.setOnClickListener(this);
        linearInvite.setOnClickListener(this);
        linearVerifyInvite.setOnClickListener(this);
        linearSupport.setOnClickListener(this);
        linearAboutus.setOnClickListener(this);
        linearContactUs.setOnClickListener(this);
        linearLogout.setOnClickListener(this);
        linearKif.setOnClickListener(this);
        linearMoarrefi.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        // Rows that need an account first check the "login" flag, which defaults to false. Without
        // it they open showAlert, the in-place profile edit dialog, instead of the requested
        // screen.
        switch (view.getId())
        {
            // Hides the offline panel before retrying; if the request fails again, getProfile
            // shows the panel once more.
            case  R.id.tryAgain:
                noNet.setVisibility(View.GONE);
                getProfile();
                break ;
            // Passes the cached profile strings to the edit screen. Before the first successful
            // getProfile they are all "", so the screen opens empty.
            case R.id.linear_me:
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
                intent.putExtra("code_post", code_post);
                intent.putExtra("bloodType", bloodType);
                intent.putExtra("address", address);
                intent.putExtra("baseInsurance", baseInsurance);
                intent.putExtra("supplementaryInsurance", supplementaryInsurance);
                startActivity(intent);
                break;
            case R.id.linear_moarrefi:
                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                }else{
                    // Same form screen as the other rows; exam_id selects the content, showBtn
                    // lets the user submit, and name is the title.
                    Intent intent3 = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent3.putExtra("showBtn", true);
                    intent3.putExtra("exam_id", "40");
                    intent3.putExtra("name", "آپلود معرفی نامه");
                    startActivity(intent3);
                }
                break;
            case R.id.linear_kif:
                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                }else{
                    showAlertAddCredit();
                }
                break;
            // This row and the transaction, cart, help, rules, about and contact rows open without
            // checking the "login" flag.
            case R.id.linear_Mysick:
                Intent i = new Intent(getActivity() , ActivityOldSickJustShowList.class);
                startActivity(i);
                break;
            case R.id.linear_hamkary:
                showAlertHamkary();
                break;
            case R.id.linear_savabegh:
                if (mShared.getBoolean("login", false)) {
                    Intent intent1 = new Intent(getActivity() , FormProfileQuestionSubmitActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("showBtn", true);
                    intent1.putExtra("exam_id", "18");
                    intent1.putExtra("name", "سوابق پزشکی من");
                    startActivity(intent1);

                }else{
                    showAlert();
                }

                break;
            case R.id.linear_invite:
                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                }else{
                    getInviteShare();
                }
                break;
            case R.id.linear_verify_invite:
                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                }else{
                    showAlertGetCode();
                }
                break;
            case R.id.linear_help:
                Intent intent2 = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("exam_id", "25");
                intent2.putExtra("showBtn", false);
                intent2.putExtra("name", "راهنمای درخواست خدمت");
                startActivity(intent2);
                break;
            case R.id.linear_rules:
                Intent intent3 = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.putExtra("exam_id", "20");
                intent3.putExtra("showBtn", false);
                intent3.putExtra("name", "قوانین و مقررات");
                startActivity(intent3);
                break;
            case R.id.linear_support:
                showAlertSupport();
                break;
            case R.id.linear_aboutus:
                Intent intent4 = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent4.putExtra("exam_id", "22");
                intent4.putExtra("showBtn", false);
                intent4.putExtra("name", "درباره ما");
                startActivity(intent4);
                break;
            case R.id.linear_contactUs:
                Intent intent5 = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent5.putExtra("exam_id", "19");
                intent5.putExtra("showBtn", false);
                intent5.putExtra("name", "تماس با ما");
                startActivity(intent5);
                break;
            case R.id.linear_transaction:
                Intent intent6 = new Intent(getActivity(), TransactionListActivity.class);
                startActivity(intent6);
                break;
            case R.id.linear_cart:
                Intent intent7 = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent7);
                break;
            case R.id.linear_logout:
                // Logging out only runs after the user confirms in showAlertLogout.
                showAlertLogout();
                break;
            default:
                break;
        }
    }

    public void showAlertHamkary() {
        // The dialog is built on the first call only. Later calls just show it again and re-attach
        // the click listeners below.
        if (dialog11 == null) {
            dialog11 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog11.setContentView(R.layout.dialog_hamkary);
            dialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog11.getWindow().getAttributes().dimAmount = 0.7f;
            dialog11.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Below API 16 the window itself is set to full screen; from API 16 on, the decor
            // view's system UI flag hides the status bar instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog11.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog11.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // Views are looked up after show. setContentView ran when the dialog was built, so
        // findViewById already finds them.
        dialog11.show();

        TextView txtViewHome = (TextView)dialog11.findViewById(R.id.txtViewHome);
        TextView txtDoc = (TextView)dialog11.findViewById(R.id.txtDoc);

        // Both options close the chooser first. They then open a form with exam_id "13" or "12"
        // for a logged-in user, or showAlert otherwise.
        txtDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog11.dismiss();
                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                }else{
                    Intent intent2 = new Intent(getActivity() , FormProfileQuestionSubmitActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("exam_id", "13");
                    intent2.putExtra("showBtn", true);
                    intent2.putExtra("name", "استخدام پزشک و پیراپزشک");
                    startActivity(intent2);
                }

            }
        });
        txtViewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog11.dismiss();

                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                }else{
                    Intent intent1 = new Intent(getActivity() , FormProfileQuestionSubmitActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("exam_id", "12");
                    intent1.putExtra("showBtn", true);
                    intent1.putExtra("name", "درخواست مراکز همکاری هومکر(Home Care)");
                    startActivity(intent1);
                }

            }
        });
    }


    private void showAlertAddCredit() {
        // The wallet dialog is built once; its transparent background lets the layout's own card
        // shape show over the dim.
        if (dialog9 == null) {
            dialog9 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog9.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog9.setCancelable(true);
            dialog9.setContentView(R.layout.dialog_add_credit);
            dialog9.getWindow().getAttributes().dimAmount = 0.7f;
            dialog9.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog9.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog9.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog9.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // Hides any open keyboard on the activity so it does not cover the amount list.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ImageView imgBack = (ImageView) dialog9.findViewById(R.id.img_back);
        TextView txtCreateOrder = (TextView) dialog9.findViewById(R.id.txtCreateOrder);
        TextView txtCredit = (TextView) dialog9.findViewById(R.id.txtCredit);
        RecyclerView recyclerViewPrice = (RecyclerView) dialog9.findViewById(R.id.recyclerview_price);
        // input_price is re-fetched on each open, so the static handle always points at this
        // dialog's box before showInput uses it.
        input_price = (EditText) dialog9.findViewById(R.id.input_price);
        // Each opening starts with no amount chosen and the custom box hidden, so a choice from a
        // previous opening never carries over.
        credit_increase = "0";
        showInput(false);

        try {
            // Commas are stripped before parsing, so a balance like "1,234,567" and one like
            // "1234567" both become "1,234,567" and are then shown in Persian digits. An empty
            // balance shows the label alone, and text that will not parse shows the raw string.
            String newCredits = credit.replace(",", "");
            String strResult = "";
            if (newCredits.length() > 0) {
                strResult = new DecimalFormat("#,###").format(Double.parseDouble(newCredits));
                txtCredit.setText("موجودی کیف شما: " + FormatHelper.toPersianNumber(strResult));
            } else {
                txtCredit.setText("موجودی کیف شما: " + FormatHelper.toPersianNumber(strResult));
            }

        }catch (Exception e){
            txtCredit.setText("موجودی کیف شما: " + credit);
        }

        // Seven preset amounts, followed by one label entry for a custom amount. The list and this
        // context go to PriceRadioRecyclerViewAdapter, which draws the choices.
        List<String> prices = new ArrayList<>();
        prices.clear();

        prices.add("5");
        prices.add("10");
        prices.add("20");
        prices.add("50");
        prices.add("100");
        prices.add("150");
        prices.add("300");
        prices.add("مبلغ دلخواه");

        recyclerViewPrice.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // A divider between rows of the vertical price list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewPrice.getContext(),LinearLayout.HORIZONTAL);
        recyclerViewPrice.addItemDecoration(dividerItemDecoration);
        PriceRadioRecyclerViewAdapter adapter = new PriceRadioRecyclerViewAdapter(prices, getActivity());
        recyclerViewPrice.setAdapter(adapter);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog9.dismiss();
            }
        });

        txtCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In custom mode the typed text must parse as an int and be at least 1000. For
                // example, "500" shows the minimum-amount toast, "abc" or "99999999999" fails the
                // parse and shows the enter-amount toast, and "2000" is stored as credit_increase.
                if (customPrice){
                    String mbaleghDelkhah = input_price.getText().toString();
                    if (mbaleghDelkhah.length() > 0){
                        int  mbaleghDelkhah2;
                        try {
                            mbaleghDelkhah2 =  Integer.parseInt(mbaleghDelkhah);
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), "مبلغ مورد نظر خود را وارد نمایید", Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (mbaleghDelkhah2 < 1000){
                            Toast.makeText(getActivity(), "حداق مبلغ مجاز 1000 تومان می بلاشد.", Toast.LENGTH_LONG).show();
                        }else{
                            // The typed text itself is stored, not the parsed number, so "02000"
                            // is kept as "02000"; zarinPalPayment later parses it to 2000.
                            credit_increase = mbaleghDelkhah;
                            showAlertdialog4();
                        }
                    }else{
                        Toast.makeText(getActivity(), "مبلغ مورد نظر خود را وارد نمایید", Toast.LENGTH_LONG).show();
                    }
                }else{

                    // In preset mode the amount must have been set away from "0" before the
                    // invoice dialog may open.
                    if (credit_increase.equals("0")){
                        Toast.makeText(getActivity(), "لطفا یکی از مبالغ مورد نظر خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                    }else{
                        showAlertdialog4();
                    }

                }

            }
        });
        // The dialog's own window also starts with the keyboard hidden, so the price list is
        // visible when it opens.
        dialog9.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog9.show();
    }

    /**
     * Switches the wallet dialog between preset and custom amount mode. It is static so it can run
     * without a fragment instance, but input_price must already be set by showAlertAddCredit.
     */
    public static void showInput(Boolean show){

        if (show){
            input_price.setVisibility(View.VISIBLE);
            customPrice = true;
        }else{
            input_price.setVisibility(View.GONE);
            customPrice = false;
        }
    }

    public void showAlertGetCode() {
        // Invite code entry dialog, built once and reused. The code box keeps its last text
        // between openings.
        if (dialog1 == null) {
            dialog1 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.dialog_send_invite_code);
            dialog1.getWindow().getAttributes().dimAmount = 0.7f;
            dialog1.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog1.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        final EditText edt_Code = (EditText)dialog1.findViewById(R.id.edt_code);

        final TextView txtViewYes = (TextView)dialog1.findViewById(R.id.txtView_yes);
        final TextView txtViewNo = (TextView)dialog1.findViewById(R.id.txtView_no);

        // Closes any keyboard tied to the code box before the dialog appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog1.show();

        txtViewNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });

        txtViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code is refused with a toast. Otherwise the dialog closes and
                // verifyInviteShare sends the trimmed-free text as typed.
                if (edt_Code.getText().toString().length() <= 0){
                    Utility.showToastMessage("لطفا کد مورد نظر را وارد نمایید", getActivity());
                }else{
                    dialog1.dismiss();
                    verifyInviteShare(edt_Code.getText().toString());
                }
            }
        });
    }

    /**
     * The confirmation reuses the dialog_send_score layout, so the question text is overwritten on
     * each call.
     */
    public void showAlertLogout() {
        if (dialog8 == null) {
            dialog8 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog8.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog8.setContentView(R.layout.dialog_send_score);
            dialog8.getWindow().getAttributes().dimAmount = 0.7f;
            dialog8.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog8.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog8.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        final TextView txtViewQuestion = (TextView)dialog8.findViewById(R.id.txtView_qusetion);
        final TextView txtViewYes = (TextView)dialog8.findViewById(R.id.txtView_yes);
        final TextView txtViewNo = (TextView)dialog8.findViewById(R.id.txtView_no);

        txtViewQuestion.setText("آیا می خواهید از حساب کاربری خود خارج شوید؟");
        dialog8.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog8.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog8.show();

        txtViewNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog8.dismiss();
            }
        });

        txtViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After confirmation the session is replaced through registerRequest rather than
                // just cleared on the device.
                dialog8.dismiss();
                registerRequest();
            }
        });

    }

    // Logging out registers a fresh device id and resets the session to not logged in.
    public void registerRequest(){
        // The push service is initialised before asking for its id, and the id is sent with the
        // new registration.
        PushPole.initialize(getActivity(), true);
        String pushId = PushPole.getId(getActivity());
        // A new 20-character device id replaces the old one, so the server sees a new,
        // unregistered device.
        String new_device_id = randomString(20);

        RequestBody device_id = Utility.createFromString(new_device_id);
        // lang_id is sent as "" when the preference was never stored.
        RequestBody lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        RequestBody push_id = Utility.createFromString(pushId);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        final Call<Register> mRegisterCall = apiService.register(device_id, lang_id, push_id);

        mRegisterCall.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if (response.isSuccessful()) {

                    try {
                        // A missing body or token throws here, and the catch shows the generic
                        // error toast without touching the stored session.
                        String token = response.body().getToken().toString();

                        SharedPreferences.Editor editor = mShared.edit();
                        // Each put is committed at once and in order. The session then holds the
                        // new token and device id, and "login" false with "register" true.
                        editor.putString("accessToken", token).commit();
                        editor.putString("device_id", new_device_id).commit();
                        editor.putBoolean("register", true).commit();
                        editor.putBoolean("login", false).commit();

                        // Restarting the main tab activity and finishing this one rebuilds every
                        // tab with the logged-out state.
                        Intent intent = new Intent(getActivity(), MainActivityTabbar.class);
                        intent.putExtra("fromNotification", "0");
                        startActivity(intent);
                        getActivity().finish();

                    }catch (Exception e){
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    }
                }else{
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                }
            }
            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
            }
        });
    }
    /**
     * 36 symbols: ten digits and 26 capital letters.
     */
    public final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * SecureRandom supplies the picks, so device ids are hard to predict.
     */
    public Random RANDOM = new SecureRandom();

    /**
     * Builds len characters, each picked uniformly from DATA. For len 20 there are 36^20 possible
     * strings; len 0 returns "".
     */
    public String randomString(int len){
        StringBuilder sb = new StringBuilder(len);
        for(int i = 0; i < len; i++)
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        return sb.toString();
    }

    public void showAlertSupport() {
        // Support dialog built once and reused. Its contact targets are read from preferences on
        // every tap, so updated values apply without rebuilding it.
        if (dialog6 == null) {
            dialog6 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog6.setContentView(R.layout.dialog_support);
            dialog6.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog6.getWindow().getAttributes().dimAmount = 0.7f;
            dialog6.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog6.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog6.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }


        dialog6.show();

        TextView txtCall = (TextView) dialog6.findViewById(R.id.txtCall);
        TextView txtViewYes = (TextView) dialog6.findViewById(R.id.txtView_yes);
        TextView txtViewNo = (TextView) dialog6.findViewById(R.id.txtView_no);
        ImageView imgInsta = (ImageView) dialog6.findViewById(R.id.img_insta);
        ImageView imgTelegram = (ImageView) dialog6.findViewById(R.id.img_telegram);
        ImageView imgWhatsapp = (ImageView) dialog6.findViewById(R.id.img_whatsapp);
        ImageView imgEmail = (ImageView) dialog6.findViewById(R.id.img_email);

        // The profile link first goes to the Instagram app package. If that app is missing,
        // ActivityNotFoundException is caught and the same link opens with any handler.
        imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(mShared.getString("support_instagram", "http://instagram.com/_u/xxx"));
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mShared.getString("support_instagram", "http://instagram.com/_u/xxx"))));
                }
            }
        });

        // Opens the stored Telegram link, or the built-in default when the preference is unset.
        imgTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mShared.getString("support_telegram", "https://telegram.me/example_support_bot")));
                startActivity(intent);

            }
        });

        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WhatsApp link ends with the stored number. When "support_whatsApp" is unset
                // it ends with an empty phone value.
                String url = "https://api.whatsapp.com/send?phone=" + mShared.getString("support_whatsApp","");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

            }
        });

        imgEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with the stored support address, sent through a chooser so the user
                // picks the mail app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mShared.getString("support_email", "")});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                intent.putExtra(Intent.EXTRA_TEXT, "Text");
                startActivity(Intent.createChooser(intent, "Send mail..."));

            }
        });

        txtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer with the number and places no call itself,
                // so no call permission is needed.
                dialog6.dismiss();
                String PhoneCall = mShared.getString("support_phone", "");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", PhoneCall, null));
                startActivity(intent);

            }
        });


        // The two text buttons open forms "21" (with a submit button) and "24" (read only) for
        // logged-in users, and fall back to showAlert otherwise.
        txtViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog6.dismiss();

                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                }else{
                    Intent intent = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("exam_id", "21");
                    intent.putExtra("showBtn", true);
                    intent.putExtra("name", "ارسال تیکت");
                    startActivity(intent);
                }

            }
        });

        txtViewNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog6.dismiss();
                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                }else{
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


    private void getInviteShare() {
        // newToken gives the token and nonce sent with this call; the loading dialog stays up
        // until a callback dismisses it.
        Utility.MyTokenParam myTokenParam = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        final Call<GetInviteCode> getInviteCodeCall = apiService.getInviteCode(myTokenParam.getToken(),myTokenParam.getNonce());
        getInviteCodeCall.enqueue(new Callback<GetInviteCode>() {
            @Override
            public void onResponse(Call<GetInviteCode> call, Response<GetInviteCode> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if(swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // Code 200 means the body's data is this user's invite code. It is placed
                        // into a share text along with an install link and sent through a system
                        // chooser.
                        if(response.body().getCode() == 200){
                            String token = response.body().getToken();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", token).commit();
                            // Every reply, success or not, carries the token to use next, so it is
                            // saved before anything else is done with the body.
                            String greeting = "🌼به روستا خوش آمدید🌼";
                            String text = greeting + "\n" + "لینک نصب برنامه" + "\n" + " https://app.example/downlod.apk" + "\n\n" + "لطفا بعد از ورود به اپ کد من را در بخش پروفایل ثبت کنید." +"\n" + "کد معرف: " + response.body().getData();
                            Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                            txtIntent.setType("text/plain");
                            txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "دعوت به اپلیکشن روستا");
                            txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                            startActivity(Intent.createChooser(txtIntent, "دعوت از طریق: "));
                        }else{
                            String token = response.body().getToken();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());

                        }


                    }catch (Exception e){
                        // Any exception in handling the body, such as a missing field, ends here.
                        // Only a message containing "Not a valid API request" triggers
                        // Utility.loginRequest, which looks like a session renewal; other errors
                        // pass silently.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    }
                }else{
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<GetInviteCode> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if(swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
            }
        });

    }

    private void verifyInviteShare(String v_code) {
        // Sends the code typed in showAlertGetCode with a fresh token and nonce.
        Utility.MyTokenParam myTokenParam = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        final Call<VerifyInviteCode> verifyInviteCodeCall = apiService.verifyInviteCode(myTokenParam.getToken(),myTokenParam.getNonce(),v_code);
        verifyInviteCodeCall.enqueue(new Callback<VerifyInviteCode>() {
            @Override
            public void onResponse(Call<VerifyInviteCode> call, Response<VerifyInviteCode> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if(swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // Code 200 confirms the invite code was accepted. Other codes show the
                        // server's own message, and both paths save the returned token first.
                        if(response.body().getCode() == 200){
                            String token = response.body().getToken();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", token).commit();
                            Utility.showToastMessage("با موفقیت ثبت شد", getActivity());
                        }else{
                            String token = response.body().getToken();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());

                        }

                    }catch (Exception e){

                        // Same recovery as getInviteShare: only the "Not a valid API request"
                        // message calls Utility.loginRequest.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    }
                }else{
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<VerifyInviteCode> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if(swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
            }
        });
    }


    private void getProfile() {
        // Fetches the current user and refreshes both the on-screen header and the cached profile
        // fields.
        Utility.MyTokenParam myTokenParam = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());


        // A MyDeviceId is built from the activity here; the request below sends only the token and
        // nonce.
        MyDeviceId myDeviceId = new MyDeviceId(getActivity());

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        final Call<GetUser> getUserCall = apiService.getUser(myTokenParam.getToken(),myTokenParam.getNonce());
        getUserCall.enqueue(new Callback<GetUser>() {
            @Override
            public void onResponse(Call<GetUser> call, Response<GetUser> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                // For an HTTP success the spinner and loading dialog are stopped first, so every
                // later branch leaves them closed.
                if(response.isSuccessful()){
                    if(swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    loadDialog.dismiss();

                    try {

                        // Code 200 means the data block is present; any other code saves the
                        // token, shows the error toast and opens the offline panel so the user can
                        // retry.
                        if(response.body().getCode() == 200) {
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();

                            try {
                                // A null picture makes toString throw, and the catch loads the
                                // default drawable instead. Picasso's error and placeholder cover
                                // a URL that fails to load.
                                PicassoTrustAll.getInstance(getActivity()).load(response.body().getData().getProfilePic().toString()).error(R.drawable.sick_logo).placeholder(R.drawable.sick_logo).into(image_user);
                            }
                            catch (Exception e){
                                PicassoTrustAll.getInstance(getActivity()).load(R.drawable.sick_logo).into(image_user);
                            }

                            // A missing or empty phone number only prompts the user to complete
                            // the profile; loading still goes on.
                            if (response.body().getData().getPhone() == null
                                    || response.body().getData().getPhone().toString().length() <= 0){
                                Utility.showToastMessage("لطفا به منظور بهره مندی از تمامی قسمت های اپلیکیشن از قسمت اطلاعات من پروفایل خود را ویرایش نمایید.", getActivity());
                            }

                            // Each field is copied only when the server sends it. A null leaves
                            // the value from an earlier fetch, or "" before the first one.
                            if (response.body().getData().getPhone() != null){
                                phone = response.body().getData().getPhone().toString();
                            }
                            if (response.body().getData().getPhone2() != null){
                                phone2 = response.body().getData().getPhone2().toString();
                            }
                            if (response.body().getData().getGender() != null){
                                gender = response.body().getData().getGender().toString();
                            }
                            if (response.body().getData().getNationalCode() != null){
                                nationalCode = response.body().getData().getNationalCode().toString();
                            }
                            if (response.body().getData().getBirthday() != null){
                                birthday = response.body().getData().getBirthday().toString();
                            }
                            if (response.body().getData().getBloodType() != null){
                                bloodType = response.body().getData().getBloodType().toString();
                            }
                            if (response.body().getData().getBaseInsurance() != null){
                                baseInsurance = response.body().getData().getBaseInsurance().toString();
                            }
                            if (response.body().getData().getAddress() != null){
                                address = response.body().getData().getAddress().toString();
                            }
                            if (response.body().getData().getSupplementaryInsurance() != null){
                                supplementaryInsurance = response.body().getData().getSupplementaryInsurance().toString();
                            }

                            if (response.body().getData().getFirstName() != null){
                                f_name = response.body().getData().getFirstName().toString();
                            }
                            if (response.body().getData().getLastName() != null){
                                l_name = response.body().getData().getLastName().toString();
                            }
                            if (response.body().getData().getEmail() != null){
                                email = response.body().getData().getEmail().toString();
                            }

                            if (response.body().getData().getProfilePic() != null){
                                pic = response.body().getData().getProfilePic().toString();
                            }

                            if (response.body().getData().getPostal_code() != null){
                                code_post = response.body().getData().getPostal_code().toString();
                            }

                            if (response.body().getData().getReference_code() != null){
                                reference_code = response.body().getData().getReference_code().toString();
                            }

                            // The balance is kept as the server's text, for example "1,234,567" or
                            // "1234567"; showAlertAddCredit removes commas before formatting it.
                            if (response.body().getData().getCredit() != null){
                                credit = response.body().getData().getCredit().toString();
                            }


                            // The name shows as first and last name with a space, so it reads " "
                            // when both are empty.
                            txtUserName.setText(f_name + " " + l_name);
                            txtUserPhone.setText(phone);
                            // The "my info" row and its divider appear only after a profile loads
                            // with code 200.
                            linear_me.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);



                        }else{
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                            noNet.setVisibility(View.VISIBLE);
                        }


                    }catch (Exception e){
                        // This catch can be reached after the loading dialog was already
                        // dismissed. It only needs to stop the spinner and show the offline panel.
                        if(swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);

                        // A message containing "Not a valid API request" asks Utility.loginRequest
                        // to renew the session before the user retries.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                        noNet.setVisibility(View.VISIBLE);

                    }


                }else{
                    // A non-2xx HTTP status also shows the offline panel, and its "try again"
                    // button calls getProfile again.
                    if(swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                    noNet.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<GetUser> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if(swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                // Network failures show the offline panel as well, so all failure paths lead to
                // the same retry button.
                noNet.setVisibility(View.VISIBLE);
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();

            }
        });

    }


    public void showAlert() {
        // Profile edit dialog, used for first-time setup as well as for edits. The logged-out
        // checks elsewhere open this dialog.
        if (dialog2 == null) {
            dialog2 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_edit_profile);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog2.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // The dialog picture view is stored in a field so onActivityResult can show the newly
        // picked image in it.
        image_user_dialog = (CircularImageView)dialog2.findViewById(R.id.image_user_dialog);
        final EditText input_name= (EditText)dialog2.findViewById(R.id.input_name);
        final EditText input_lname= (EditText)dialog2.findViewById(R.id.input_lname);
        final EditText input_phone= (EditText)dialog2.findViewById(R.id.input_phone);
        final EditText input_phone2= (EditText)dialog2.findViewById(R.id.input_phone2);
        final EditText input_email= (EditText)dialog2.findViewById(R.id.input_email);
        final EditText input_nCode= (EditText)dialog2.findViewById(R.id.input_nCode);
        final EditText input_address= (EditText)dialog2.findViewById(R.id.input_address);
        final EditText input_post= (EditText)dialog2.findViewById(R.id.input_post);
        final TextView txt_date= (TextView)dialog2.findViewById(R.id.txt_date);

        final Spinner spinner = (Spinner)dialog2. findViewById(R.id.SpinnerSex);
        final CardView cardViewEdit= (CardView) dialog2.findViewById(R.id.cardView_edit);
        final CardView cardViewCancel= (CardView) dialog2.findViewById(R.id.cardView_cancel);
        final TextInputLayout input_layout_name = (TextInputLayout)dialog2.findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = (TextInputLayout)dialog2.findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = (TextInputLayout)dialog2.findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_nCode = (TextInputLayout)dialog2.findViewById(R.id.input_layout_nCode);


        // Closes the keyboard for the first three fields so the dialog opens with no input
        // focused.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

        // Loads the cached picture URL. An empty or bad URL falls back to the default drawable
        // through the error handler or the catch.
        try {
            PicassoTrustAll.getInstance(getActivity()).load(pic).error(R.drawable.sick_logo).placeholder(R.drawable.sick_logo).into(image_user_dialog);
        }
        catch (Exception e){
            PicassoTrustAll.getInstance(getActivity()).load(R.drawable.sick_logo).into(image_user_dialog);
        }
        // Fields are filled only from non-empty cached values. Because the dialog is reused, an
        // empty value leaves whatever that box showed or held last time.
        if (phone.equals("") ){

        }else{
            input_phone.setText(phone);
        }

        if (f_name.equals("") ){

        }else{
            input_name.setText(f_name);
        }

        if (l_name.equals("") ){

        }else{
            input_lname.setText(l_name);
        }

        if (email.equals("") ){

        }else{
            input_email.setText(email);
        }

        if (phone2.equals("") ){

        }else{
            input_phone2.setText(phone2);
        }

        if (nationalCode.equals("") ){

        }else{
            input_nCode.setText(nationalCode);
        }

        if (address.equals("") ){

        }else{
            input_address.setText(address);
        }

        // Seeding txtDate with the cached birthday lets the form pass its date check without the
        // picker being opened again.
        if (birthday.equals("") ){

        }else{
            txt_date.setText(birthday);
            txtDate = birthday;
        }

        if (code_post.equals("") ){

        }else{
            input_post.setText(code_post);
        }


        // Spinner position 0 is a placeholder prompt, and positions 1 and 2 map to gender codes
        // "1" and "2".
        List<String> categories = new ArrayList<String>();
        categories.add("انتخاب کنید");
        categories.add("آقا");
        categories.add("خانم");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Both item and drop-down views get the bundled font at size 12, so closed and
                // open spinner rows look the same.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");

                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(typeface);
                v.setTextSize(12);

                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");

                TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                v.setTypeface(typeface);
                v.setTextSize(12);
                return v;
            }
        };

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the placeholder at position 0 leaves genderType as it was, so an
                // earlier choice is kept.
                if(position ==1){
                    genderType ="1";
                }
                else if(position ==2){
                    genderType ="2";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });


        // The cached server gender preselects the spinner and sets genderType at once, without
        // waiting for the listener.
        if (gender.equals("1") ){
            spinner.setSelection(1);
            genderType = "1";
        }else if (gender.equals("2") ){
            spinner.setSelection(2);
            genderType = "2";
        }

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date in the Persian calendar.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // The picker gives a month index that starts at 0, so 1 is added.
                                // For example year 1370, month index 0 and day 5 becomes
                                // "1370/1/5", with no zero padding.
                                int month = monthOfYear+1;
                                txt_date.setText(year + "/" + month + "/" + dayOfMonth);
                                txtDate = year + "/" + month + "/" + dayOfMonth;
                            }
                        }, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
                // Years outside 1300 to 1500 cannot be chosen.
                datePickerDialog.setYearRange(1300, 1500);
                // The picker is a framework dialog fragment, so it is shown through the activity's
                // framework FragmentManager.
                datePickerDialog.show(getActivity().getFragmentManager(), "tpd");
            }
        });

        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog2.show();

        // The full-screen flag is applied again after show, since showing the dialog can bring
        // back the system UI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog2.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        cardViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        cardViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Earlier errors are cleared first, so only the first failing check below shows a
                // message.
                input_layout_name.setError(null);
                input_layout_lname.setError(null);
                input_layout_phone.setError(null);
                input_layout_nCode.setError(null);


                // Checks run in order and stop at the first failure: name, last name, phone
                // present, phone exactly 11 characters, national code present, national code
                // exactly 10 characters, then a birthday. For example "0912345678" has 10
                // characters, so it gets the wrong-number error.
                if (input_name.getText().toString().length() <= 0){
                    input_layout_name.setError("وارد کردن نام الزامی است.");
                }
                else if (input_lname.getText().toString().length() <= 0){
                    input_layout_lname.setError("وارد کردن نام خانوادگی الزامی است.");
                }
                else if (input_phone.getText().toString().length() <= 0){
                    input_layout_phone.setError("وارد کردن شماره همراه الزامی است.");
                }
                else if (input_phone.getText().toString().length() != 11){
                    input_layout_phone.setError("شماره همراه اشتباه است.");
                }
                else if (input_nCode.getText().toString().length() <= 0){
                    input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");
                }
                else if (input_nCode.getText().toString().length() != 10){
                    input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");
                }

                else if (txtDate.length() <= 0){
                    Toast.makeText(getActivity(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                }


                else{
                    dialog2.dismiss();


                    String Phone = input_phone.getText().toString();
                    // The submitted phone is kept so verifyMobile can store it as "mobile" once
                    // the number is confirmed.
                    phone_ = input_phone.getText().toString();
                    // Blood type comes from the cache, not from a field in this dialog, and both
                    // insurance values are sent as "". genderType can still be "" when no gender
                    // was ever chosen.
                    editProfile(input_name.getText().toString(),input_lname.getText().toString(),Phone ,
                            input_email.getText().toString(), input_phone2.getText().toString(), genderType, input_nCode.getText().toString(), txtDate,
                            bloodType , input_address.getText().toString(), "", "", input_post.getText().toString());

                }
            }
        });

        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the permission was granted in this instance the picker opens straight away;
                // otherwise checkPermission asks first and continues on grant.
                if (flag_permission){
                    selectImage();
                }else {
                    checkPermission();
                }

            }
        });

    }


    private void checkPermission() {
        // Read and write storage are asked for together; the gallery path is later read from disk.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        // Only the granted case is handled here. If the user denies, flag_permission stays false
        // and the next tap asks again.
        Permissions.check(getActivity(), permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }

        });

    }

    private void selectImage() {
        // Two options: the first opens the gallery and the second only closes the list.
        final CharSequence[] options = {"انتخاب" , "لغو"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("انتخاب")) {
                    try {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 is the one onActivityResult checks for a picked image.
                        startActivityForResult(pickPhoto, 2);
                    }catch (OutOfMemoryError e){
                        Toast.makeText(getActivity(), "Out Of Memory Error", Toast.LENGTH_LONG).show();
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
        // Only a successful pick with request code 2 is handled; a cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 2) {
                try {
                    Uri selectedImage = data.getData();
                    // The content Uri is turned into a file path, because the image is both
                    // decoded from the path and uploaded from a File.
                    pictureImagePath  = Utility.pickedImagePath(getActivity(), selectedImage);

                    Bitmap myBitmap = BitmapFactory.decodeFile(pictureImagePath );
                    // The preview is a 70 by 70 square cut from the middle of the image, which
                    // keeps large photos small in memory.
                    myBitmap = crupAndScale(myBitmap, 70);

                    attach_file = new File(pictureImagePath);
                    image_user_dialog.setImageBitmap(myBitmap);

                    try {
                        // Setting this path to something other than "empty" is what makes
                        // editProfile upload the picture with the next submit.
                        pictureImagePath1 = attach_file.getAbsolutePath();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pictureImagePath1 = "empty";
                    }

                }catch (Exception e){
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                }
                catch (OutOfMemoryError e){
                    Toast.makeText(getActivity(), "خطای پر بودن حافظه", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Cuts the largest centred square from source and scales it to scale by scale pixels. The
     * square's side is the shorter edge, and the offset is half the difference on the longer axis.
     */
    public static Bitmap crupAndScale(Bitmap source, int scale) {
        int factor;
        if (source.getHeight() <= source.getWidth()) {
            factor = source.getHeight();
        } else {
            factor = source.getWidth();
        }

        int longer;
        if(source.getHeight() >= source.getWidth()) {
            longer = source.getHeight();
        } else {
            longer = source.getWidth();
        }
        // For a 400-wide, 300-high image: factor 300, longer 400, x = (400 - 300) / 2 = 50, y = 0.
        // A 300-wide, 400-high image gives x = 0, y = 50, and a square image gives 0 for both.
        int x = source.getHeight() >= source.getWidth() ?0:(longer-factor)/2;
        int y = source.getHeight() <= source.getWidth() ?0:(longer-factor)/2;

        source = Bitmap.createBitmap(source, x, y, factor, factor);
        // Scaling runs with filtering off, so pixels are picked rather than blended.
        source = Bitmap.createScaledBitmap(source, scale, scale, false);
        return source;
    }

    private void editProfile(final String name, final String lname, final String phone, final String email, final String phone2, final String gender,
                             final String nationalCode, final String birthday, final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance, final String code_post) {
        // The file length in bytes is divided by 1024 to get whole kilobytes, and anything over
        // 2048 is refused. For example 3,000,000 bytes is 2929 KB and is rejected, while 2,000,000
        // bytes is 1953 KB and passes.
        if ( !pictureImagePath1.equals("empty") && (Integer.parseInt(String.valueOf(new File(pictureImagePath1).length() / 1024))) > 2048) {
            Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", getActivity());
        } else {
            // The push service is initialised here too, and its id is read, though the request
            // bodies below do not include it.
            PushPole.initialize(getActivity(), true);
            String pushId = PushPole.getId(getActivity());

            Utility.MyTokenParam myTokenParam = Utility.newToken(getActivity());
            Utility.showLoadDialog(loadDialog, getActivity());

            // Plain text parts for the request without a picture.
            RequestBody Body_phone = Utility.createFromString(phone);
            RequestBody Body_email = Utility.createFromString(email);
            RequestBody Body_name = Utility.createFromString(name);
            RequestBody Body_lname = Utility.createFromString(lname);
            RequestBody Body_phone2 = Utility.createFromString(phone2);
            RequestBody Body_gender = Utility.createFromString(gender);
            RequestBody Body_nationalCode = Utility.createFromString(nationalCode);
            RequestBody Body_birthday = Utility.createFromString(birthday);
            RequestBody Body_bloodType = Utility.createFromString(bloodType);
            RequestBody Body_address = Utility.createFromString(address);
            RequestBody Body_baseInsurance = Utility.createFromString(baseInsurance);
            RequestBody Body_supplementaryInsurance = Utility.createFromString(supplementaryInsurance);
            RequestBody Body_code_post = Utility.createFromString(code_post);

            ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

            Call<JsonObject> editUserCall;

            // With no picked picture, the overload without a file part is used.
            if (pictureImagePath1.equals("empty")) {
                editUserCall = apiService.editUser
                        (myTokenParam.getToken(), myTokenParam.getNonce(),
                                Body_phone,
                                Body_email,
                                Body_name,
                                Body_lname,
                                Body_phone2,
                                Body_gender,
                                Body_nationalCode,
                                Body_birthday,
                                Body_bloodType,
                                Body_address,
                                Body_baseInsurance,
                                Body_supplementaryInsurance,
                                Body_code_post);
            }
            else{
                // With a picture, every field is rebuilt as a multipart/form-data body, and the
                // file goes in the part "logo" under a fixed file name.
                File filePath = new File(pictureImagePath1);
                MultipartBody.Part body = MultipartBody.Part.createFormData("logo", "kjkfdj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), filePath));
                RequestBody Body_phone1 = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
                RequestBody Body_email1 = RequestBody.create(MediaType.parse("multipart/form-data"), email);
                RequestBody Body_name1 = RequestBody.create(MediaType.parse("multipart/form-data"), name);
                RequestBody Body_lname1 = RequestBody.create(MediaType.parse("multipart/form-data"), lname);
                RequestBody Body_phone21 = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
                RequestBody Body_gender1 = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
                RequestBody Body_nationalCode1 = RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
                RequestBody Body_birthday1 = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
                RequestBody Body_bloodType1 = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
                RequestBody Body_address1 = RequestBody.create(MediaType.parse("multipart/form-data"), address);
                RequestBody Body_baseInsurance1 = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
                RequestBody Body_supplementaryInsurance1 = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
                RequestBody Body_code_post1 = RequestBody.create(MediaType.parse("multipart/form-data"), code_post);

                editUserCall = apiService.editUser
                        (myTokenParam.getToken(), myTokenParam.getNonce(), Body_phone1, Body_email1, Body_name1, Body_lname1, Body_phone21, Body_gender1, Body_nationalCode1, Body_birthday1, Body_bloodType1, Body_address1, Body_baseInsurance1, Body_supplementaryInsurance1, Body_code_post1, body);
            }

            editUserCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (getActivity() == null) {
                        return; // the tab's screen was left before the reply came
                    }
                    if (response.isSuccessful()) {
                        loadDialog.dismiss();

                        try {
                            // The Gson body is turned back into text and then into an org.json
                            // object, so "code" and "token" come out as strings; getString throws
                            // when either is missing.
                            JsonParser parser = new JsonParser();
                            JsonElement mJson = parser.parse("" + response.body().toString());
                            JsonObject object = mJson.getAsJsonObject();

                            JSONObject json1 = new JSONObject(object.toString());

                            String code = json1.getString("code");
                            String token = json1.getString("token");

                            // Code "200" saves the token, confirms the update and restarts the
                            // main tab activity with NEW_TASK and CLEAR_TOP, then finishes this
                            // activity so every tab reloads.
                            if (code.equals("200")) {
                                SharedPreferences.Editor editor = mShared.edit();
                                editor.putString("accessToken", token).commit();
                                Utility.showToastMessage("با موفقیت به روز شد.", getActivity());

                                Intent intent = new Intent(getActivity(), MainActivityTabbar.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                getActivity().finish();

                            } else if (code.equals("400")){
                                SharedPreferences.Editor editor = mShared.edit();
                                editor.putString("accessToken", token).commit();
                                showAlertMobile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, code_post);
                            }
                            else{
                                // Any other code shows the server's message; a missing "message"
                                // throws into the generic error toast below.
                                SharedPreferences.Editor editor = mShared.edit();
                                editor.putString("accessToken", token).commit();
                                String message = json1.getString("message");
                                Utility.showToastMessage(message, getActivity());
                            }

                        } catch (Exception e) {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    } else {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        loadDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (getActivity() == null) {
                        return; // the tab's screen was left before the reply came
                    }
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }
            });
        }
    }

    private void verifyMobile(final String name, final String lname, final String phone,
                              final String email, final String phone2, final String gender,
                              final String nationalCode, final String birthday, final String bloodType,
                              final String address, final String baseInsurance, final String supplementaryInsurance,
                              final String post_code, String Code
    ) {
        // A MyDeviceId is built from the activity; only the code and phone are sent.
        MyDeviceId myDeviceId = new MyDeviceId(getActivity());

        Utility.MyTokenParam myTokenParam = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());

        // The verification code and the submitted phone go as two text parts with the token and
        // nonce.
        RequestBody CodeRequest = Utility.createFromString(Code);
        RequestBody phoneRequest = Utility.createFromString(phone);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        final Call<VerifyMobile> verifyMobileCall = apiService.verifyMobile(myTokenParam.getToken(), myTokenParam.getNonce(), CodeRequest, phoneRequest);
        verifyMobileCall.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if(response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        // Code 200 saves the token and records phone_ as the confirmed "mobile",
                        // then sends the original edit again. The server can answer "400" again,
                        // which restarts the verify step.
                        if (response.body().getCode() == 200) {
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();
                            // phone_ was set when the edit dialog was last submitted, so it
                            // matches the phone passed into this call.
                            editor.putString("mobile", phone_).commit();

                            editProfile(name, lname, phone,
                                    email, phone2, gender,
                                    nationalCode, birthday, bloodType,
                                    address, baseInsurance, supplementaryInsurance,
                                    post_code);
                        } else {
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();
                            // A missing message throws, and the catch shows the generic error
                            // toast instead.
                            Utility.showToastMessage(response.body().getMessage().toString(), getActivity());
                        }

                    }
                    catch (Exception e){
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    }
                }
                else{
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
            }
        });
    }

    public void showAlertMobile(final String name, final String lname, final String phone,
                                final String email, final String phone2, final String gender,
                                final String nationalCode, final String birthday, final String bloodType,
                                final String address, final String baseInsurance, final String supplementaryInsurance,
                                final String code_post) {
        // Verification code dialog, built once; the code box keeps earlier text between openings.
        if (dialog3 == null) {
            dialog3 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_verify_mobile);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog3.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        final EditText edt_Code = (EditText)dialog3.findViewById(R.id.edt_Code);
        final TextView mainTimerText = (TextView) dialog3.findViewById(R.id.main_timer_text);

        final TextView txtViewYes = (TextView)dialog3.findViewById(R.id.txtView_yes);
        final TextView txtViewNo = (TextView)dialog3.findViewById(R.id.txtView_no);

        // Closes any keyboard tied to the code box before the dialog shows.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);
        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog3.show();

        txtViewNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.dismiss();
            }
        });

        txtViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code is refused. Otherwise the dialog closes and every profile value
                // passed in goes on to verifyMobile along with the typed code.
                if (edt_Code.getText().toString().length() <= 0){
                    Utility.showToastMessage("وارد کردن کد الزامی است.", getActivity());
                }else{
                    dialog3.dismiss();
                    verifyMobile(name,  lname,  phone,
                            email,  phone2,  gender,
                            nationalCode,  birthday,  bloodType,
                            address,  baseInsurance,  supplementaryInsurance,
                            code_post,
                            edt_Code.getText().toString());
                }
            }
        });
    }

    private void showAlertdialog4() {
        // Invoice dialog shown before payment, built once with a transparent background like the
        // wallet dialog.
        if (dialog10 == null) {
            dialog10 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog10.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog10.setCancelable(true);
            dialog10.setContentView(R.layout.dialog_pish_factor);
            dialog10.getWindow().getAttributes().dimAmount = 0.7f;
            dialog10.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog10.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog10.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog10.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // Closes the keyboard left open by the custom amount box in the wallet dialog.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView txtTotalPrice = (TextView) dialog10.findViewById(R.id.txt_totalPrice);
        TextView txtBuy = (TextView) dialog10.findViewById(R.id.txt_buy);

        try {
            // The chosen amount is formatted with grouping commas, for example "20000" becomes
            // "20,000", then shown in Persian digits with the unit. Text that will not parse is
            // shown raw.
            String newCredits = credit_increase.replace(",", "");
            String strResult = "";
            if (newCredits.length() > 0) {
                strResult = new DecimalFormat("#,###").format(Double.parseDouble(newCredits));
                txtTotalPrice.setText("مبلغ نهایی: " + FormatHelper.toPersianNumber(strResult) + " تومان " );
            } else {
                txtTotalPrice.setText("مبلغ نهایی: " + FormatHelper.toPersianNumber(strResult) + " تومان " );

            }

        }catch (Exception e){
            txtTotalPrice.setText("مبلغ نهایی: " + credit_increase + " تومان " );
        }

        // Confirming closes the invoice and starts the payment request for credit_increase.
        txtBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog10.dismiss();

                zarinPalPayment();
            }
        });

        dialog10.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog10.show();

    }

    private void zarinPalPayment(){
        // The top-up flag and amount are committed before the payment app opens, so they stay in
        // preferences while the user is away from this app.
        mEditor.putBoolean("credit_increase", true).commit();
        mEditor.putString("amount", credit_increase).commit();

        ZarinPal purchase = ZarinPal.getPurchase(getActivity());
        PaymentRequest paymentRequest = ZarinPal.getPaymentRequest();
        paymentRequest.setMerchantID("YOUR_MERCHANT_ID");
        // Long.parseLong turns the stored text into the amount. By this point it is a preset value
        // or a custom value of at least 1000.
        paymentRequest.setAmount(Long.parseLong(credit_increase));
        // The payer's phone is the "mobile" preference that verifyMobile stores, or "" if it was
        // never set.
        paymentRequest.setMobile(mShared.getString("mobile", ""));
        paymentRequest.setDescription("پرداخت جهت خرید");
        // The payment returns to this app through the custom scheme in this callback URL.
        paymentRequest.setCallbackURL("return://zarinpalpaymentpolo");

        purchase.startPayment(paymentRequest, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // Status 100 means the request was created, and the returned intent opens the
                // payment page; any other status only shows an error toast.
                if (status == 100) {
                    startActivity(intent);
                } else {
                    Utility.showToastMessage("خطا در ایجاد درخواست پرداخت", getActivity());
                }
            }
        });
    }

}
