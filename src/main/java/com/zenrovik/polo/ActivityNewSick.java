/*
 * Collects a new patient's details on a form, checks them, and posts them with an optional profile
 * picture to the server's add-sick endpoint through Retrofit. Launch extras decide where the
 * screen goes after a successful save: a patient list, or a price screen for the product passed
 * in. Tapping the avatar asks for storage permission, opens the gallery, and keeps the picked
 * file's path in a static field for the upload. The validated form values are passed to addSick,
 * which builds either a multipart request with the image or one without it. It parses the JSON
 * reply, stores the returned access token in shared preferences, and moves on.
 */
package com.zenrovik.polo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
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
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityNewSick extends Activity {
    private CardView cardView_edit;
    private SharedPreferences mShared;
    private Dialog dialog,dialog3,dialog4;
    private TextView txtUserName,txtUserPhone;
    private CircularImageView image_user,image_user_dialog;
    /**
     * Product id read from the launch extras and forwarded to the price screen after a successful
     * save.
     */
    private String  product_id="";
    String genderType = "";
    String  txtDate = "";
    private String phone_="";
    /**
     * When true, a successful save opens the patient list instead of the price screen.
     */
    private Boolean just_add = false;
    private Dialog loadDialog;
    private String pictureImagePath = "";
    /**
     * Path of the picked image, or the sentinel "empty" when none is chosen. It is static, so its
     * value outlives a single instance of this screen.
     */
    public static String pictureImagePath1 = "empty";
    private File attach_file;
    /**
     * Becomes true once the storage permission callback reports a grant, so later avatar taps skip
     * the permission check.
     */
    private Boolean flag_permission = false;
    /**
     * Prefill values for the form. Each one is copied into its input in initUI only when it is not
     * empty.
     */
    private String date_select="",f_name="",l_name="",phone="",email="",pic="",phone2="",gender="",nationalCode="",birthday="";
    private String bloodType="",address="",baseInsurance="",supplementaryInsurance="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sick2);
        // The "key" preferences file is where addSick stores the accessToken returned by the
        // server.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        Bundle bundle = getIntent().getExtras();
        // getExtras is dereferenced directly, so this screen expects to be started with an extras
        // bundle.
        product_id = bundle.getString("product_id");
        just_add = bundle.getBoolean("just_add");
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        // Resets the shared static path so a picture picked on an earlier visit is not uploaded
        // with this new patient.
        pictureImagePath1 = "empty";
        initUI();
    }
    public void  initUI(){
        image_user_dialog = findViewById(R.id.image_user_dialog);
        final EditText input_name = findViewById(R.id.input_name);
        final EditText input_lname = findViewById(R.id.input_lname);
        final EditText input_phone = findViewById(R.id.input_phone);
        final EditText input_phone2 = findViewById(R.id.input_phone2);
        final EditText input_email = findViewById(R.id.input_email);
        final EditText input_nCode = findViewById(R.id.input_nCode);
        final EditText input_address = findViewById(R.id.input_address);
        final TextView txt_date = findViewById(R.id.txt_date);
        Spinner SpinnerSex = findViewById(R.id.SpinnerSex);
        final CardView cardEdit = findViewById(R.id.cardView_edit);
        CardView cardView_cancel = findViewById(R.id.cardView_cancel);
        final TextInputLayout input_layout_name = findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_phone2 = findViewById(R.id.input_layout_phone2);
        final TextInputLayout input_layout_nCode = findViewById(R.id.input_layout_nCode);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the first three inputs so the form opens without it. The
        // window input mode set further down does the same for the whole window.
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);
        try {
            // If load throws, for example on an empty path, the catch block loads the bundled
            // sick_logo drawable directly.
            PicassoTrustAll.getInstance(ActivityNewSick.this).load(pic).error(R.drawable.sick_logo).placeholder(R.drawable.sick_logo).into(image_user_dialog);
        }catch (Exception e){
            PicassoTrustAll.getInstance(ActivityNewSick.this).load(R.drawable.sick_logo).into(image_user_dialog);
        }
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
        // The birthday is copied into txtDate as well as the label because the submit check reads
        // txtDate, not the label text.
        if (!birthday.equals("")){
            txt_date.setText(birthday);
            txtDate = birthday;
        }
        // Position 0 is a prompt entry. Positions 1 and 2 map to gender codes "1" and "2" in the
        // listener below.
        List<String> categories = new ArrayList<>();
        categories.add("انتخاب کنید");
        categories.add("آقا");
        categories.add("خانم");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivityNewSick.this,
                android.R.layout.simple_list_item_1,
                categories){
            // Both overrides restyle the stock row TextView with the bundled peyda font at 12sp,
            // once for the closed spinner and once for the dropdown rows.
            public View getView(int position, View convertView, ViewGroup parent) {
                Context mContext = this.getContext();
                // The typeface is loaded from assets again on every getView call rather than
                // cached.
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/peyda.ttf");

                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(typeface);
                v.setTextSize(12);

                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Context mContext = this.getContext();
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/peyda.ttf");

                TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                v.setTypeface(typeface);
                v.setTextSize(12);

                return v;
            }};
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerSex.setAdapter(dataAdapter);
        SpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 1 and 2 assign a code. Selecting the prompt row leaves genderType
                // as it was, which is "" until a real choice is made.
                if (position == 1)
               genderType = "1";
                else if (position == 2)
                    genderType = "2";
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Restores a prefilled gender. setSelection may also fire the listener above, and the
        // direct assignment gives the same value either way.
        if (gender.equals("1")) {
            SpinnerSex.setSelection(1);
            genderType = "1";
        }
        else if (gender.equals("2")) {
            SpinnerSex.setSelection(2);
            genderType = "2";
        }
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianCalendar now_date = new PersianCalendar();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, so one is added before
                                // formatting. For example, year 1402, monthOfYear 6 and day 15
                                // become "1402/7/15". Days and months are not zero-padded.
                                txt_date.setText(year + "/" + (monthOfYear+1) + "/" +dayOfMonth);
                                txtDate = year + "/" + (monthOfYear+1) + "/" +dayOfMonth;
                            }
                        },
                        now_date.getPersianYear(), now_date.getPersianMonth(), now_date.getPersianDay());
                // The picker opens on today's Persian date and limits the selectable years to 1300
                // through 1500 of that calendar.
                dpd.setYearRange(1300, 1500);
                dpd.show(getFragmentManager(), "tpd");
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Below API 16 fullscreen uses the window flag. From API 16 the decor view's system UI
        // flag hides the status bar instead.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        cardView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cardEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old errors are cleared first. The else-if chain then reports only the first
                // failing rule, so a user fixes one field per tap.
                input_layout_name.setError(null);
                input_layout_lname.setError(null);
                input_layout_phone.setError(null);
                input_layout_nCode.setError(null);
                // Length checks run on the raw text. A phone of "0912345678" has 10 characters and
                // gets the wrong-number error because exactly 11 are required. The national code
                // must be exactly 10 characters.
                if (input_name.getText().toString().length() <= 0)
                    input_layout_name.setError("وارد کردن نام الزامی است.");
                else if (input_lname.getText().toString().length() <= 0)
                    input_layout_lname.setError("وارد کردن نام خانوادگی الزامی است.");
                else if (input_phone.getText().toString().length() <= 0)
                    input_layout_phone.setError("وارد کردن شماره همراه الزامی است.");
                else if (input_phone.getText().toString().length() != 11)
                    input_layout_phone.setError("شماره همراه اشتباه است.");
                else if (input_nCode.getText().toString().length() <= 0)
                    input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");
                else if (input_nCode.getText().toString().length() != 10)
                    input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");
                else if (txtDate.length() <= 0) {
                    // txtDate is filled only from a prefill or from the date picker, so submitting
                    // without picking a date stops here.
                    Toast.makeText(getApplicationContext(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                }
                else {
                    // The phone is also kept in phone_ before the request. The local name_box is
                    // the same phone string passed as addSick's phone argument.
                    String name_box = input_phone.getText().toString();
                    phone_ = input_phone.getText().toString();
                    // The last two arguments send empty insurance values, and bloodType is passed
                    // from its field as it stands.
                    addSick(input_name.getText().toString(),input_lname.getText().toString(),name_box,input_email.getText().toString(),
                            input_phone2.getText().toString(),genderType ,input_nCode.getText().toString(),txtDate,bloodType,input_address.getText().toString(),"","");
                }
            }
        });
        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap goes through the permission check, which calls selectImage itself
                // on grant.
                if (flag_permission)
                    selectImage();
                else
                    checkPermission();
            }
        });
    }
    private void checkPermission() {
        String[] PERMISSIONS = {
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE
        };
        // Asks for both storage permissions together. Only the grant callback is overridden, so a
        // denial leaves flag_permission false and nothing else happens here.
        Permissions.check(getApplicationContext(), PERMISSIONS, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }
        });
    }
    private void selectImage() {

        final CharSequence[] options = { "انتخاب", "لغو" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Options are matched by their label text, so the labels here and in the options
                // array must stay identical.
                if (options[item].equals("انتخاب")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 is the one value onActivityResult acts on. The result
                        // carries the picked image's content Uri.
                        startActivityForResult(intent, 2);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(getApplicationContext(), "Out Of Memory Error", Toast.LENGTH_LONG).show();
                    }

                } else if (options[item].equals("لغو")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            // Only a successful result for request code 2 is handled. Any exception below, such as
            // a null intent or cursor, shows the general error and leaves the earlier selection as
            // it was.
            if (resultCode == RESULT_OK && requestCode == 2)
            {
                // The content Uri is turned into a file path by Utility.pickedImagePath. Both the
                // preview and the upload work from that path.
                Uri uri = data.getData();
                pictureImagePath = Utility.pickedImagePath(ActivityNewSick.this, uri);
                Bitmap bitmap = BitmapFactory.decodeFile(pictureImagePath);
                // The cropped 70x70 bitmap is used only for the on-screen preview. The upload
                // later sends the original file at pictureImagePath1.
                bitmap = crupAndScale(bitmap, 70);
                attach_file = new File(pictureImagePath);
                image_user_dialog.setImageBitmap(bitmap);
                try {
                    // Publishing the absolute path here is what switches addSick into its
                    // multipart branch. On failure the sentinel is restored so no picture is sent.
                    pictureImagePath1 = attach_file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    pictureImagePath1 = "empty";
                }

            }

        }catch (Exception ex){
            // Any Exception in the block ends here with a general retry message. OutOfMemoryError
            // is an Error, not an Exception, so it needs the separate catch below.
            Toast.makeText(this, "متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", Toast.LENGTH_LONG).show();
        }
        catch(OutOfMemoryError e)
        {
            Toast.makeText(this, "خطای پر بودن حافظه", Toast.LENGTH_LONG).show();
        }
    }
    // Crops the bitmap to a centered square and scales it to scale x scale.
    public static Bitmap crupAndScale(Bitmap source, int scale) {
        // factor is the shorter side and longer the longer side. For a 400-wide, 300-high bitmap,
        // factor is 300 and longer is 400, so x = (400-300)/2 = 50 and y = 0. The 300x300 crop
        // starts 50 pixels from the left, then is scaled without filtering.
        int factor = source.getHeight() <= source.getWidth() ? source
                .getHeight() : source.getWidth();
        int longer = source.getHeight() >= source.getWidth() ? source
                .getHeight() : source.getWidth();
        // Only the axis of the longer side gets an offset. A square source gives x = y = 0 and an
        // uncropped copy.
        int x = source.getHeight() >= source.getWidth() ?0 : (longer - factor) / 2;
        int y = source.getHeight() <= source.getWidth() ?0 : (longer - factor) / 2;
        source = Bitmap.createBitmap(source, x, y, factor, factor);
        source = Bitmap.createScaledBitmap(source, scale, scale, false);
        return source;
    }

    private void addSick(final String name,final String lname,final String phone,final String email,
                         final String phone2,final String gender,final String nationalCode,final String birthday,
                         final String bloodType,final String address,final String baseInsurance,final String supplementaryInsurance){
        // The size limit is checked only when a picture was picked. It runs before the loading
        // dialog opens, so a rejected file leaves the form usable.
        if (pictureImagePath1.equals("empty")) {
        }
        else{
            long file_size;
            File file = new File(pictureImagePath1);
            // The byte count is divided by 1024 with integer division. A 3,000,000-byte file gives
            // 2929, which is above 2048, so a toast is shown and nothing is sent.
            file_size = file.length() / 1024;
            if (Integer.parseInt(String.valueOf(file_size)) > 2048) {
                Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.",
                        ActivityNewSick.this);
                return;
            }
        }
        // The token and nonce from Utility.newToken become the first two arguments of both addSick
        // call shapes.
        Utility.MyTokenParam token_param = Utility.newToken(ActivityNewSick.this);

        // The loading dialog stays up until one of the callback paths below dismisses it.
        Utility.showLoadDialog(loadDialog, ActivityNewSick.this);
        // These Utility-built bodies are used only in the no-picture branch. The picture branch
        // builds its own parts below.
        RequestBody _phone = Utility.createFromString(phone);
        RequestBody _email = Utility.createFromString(email);
        RequestBody _name = Utility.createFromString(name);
        RequestBody _lname = Utility.createFromString(lname);
        RequestBody _phone2 = Utility.createFromString(phone2);
        RequestBody _gender = Utility.createFromString(gender);
        RequestBody _nationalCode = Utility.createFromString(nationalCode);
        RequestBody _birthday = Utility.createFromString(birthday);
        RequestBody _bloodType = Utility.createFromString(bloodType);
        RequestBody _address = Utility.createFromString(address);
        RequestBody _baseInsurance = Utility.createFromString(baseInsurance);
        RequestBody _supplementaryInsurance = Utility.createFromString(supplementaryInsurance);
        // A new service proxy is created from the shared Retrofit client on each submit.
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<JsonObject> apiCall;
        if (!pictureImagePath1.equals("empty")) {
            File file = new File(pictureImagePath1);
            // The file is sent under the form field "picture" with a fixed file name, so the
            // server does not see the original name on disk.
            MultipartBody.Part _picture = MultipartBody.Part.createFormData("picture", "kjkfdj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
            RequestBody phoneM = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody emailM = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody nameM = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            RequestBody lnameM = RequestBody.create(MediaType.parse("multipart/form-data"), lname);
            RequestBody phone2M = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody genM = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            RequestBody nCodeM = RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
            RequestBody birthdayM = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            RequestBody typeM = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            RequestBody addressM = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody baseM = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
            RequestBody superM = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
            // The picture overload takes the same text fields in the same order, followed by the
            // image part.
            apiCall = apiInterface.addSick(token_param.getToken(), token_param.getNonce(), phoneM,emailM,nameM,lnameM,phone2M,genM,nCodeM,birthdayM,typeM,addressM,baseM,superM, _picture);
        } else {
            // Without a picture the overload has no image part. The text argument order must still
            // match the ApiInterfaceService declaration.
            apiCall = apiInterface.addSick(token_param.getToken(), token_param.getNonce(), _phone,_email,_name,_lname,_phone2,_gender,_nationalCode,_birthday,_bloodType,_address,_baseInsurance,_supplementaryInsurance);

        }

        // enqueue runs the request off the main thread and delivers both callbacks on the main
        // thread by Retrofit's Android default.
        apiCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> apiCall, final Response<JsonObject> response) {

                // response.isSuccessful covers HTTP 2xx only. The app-level outcome comes from the
                // "code" field in the body.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The Gson body is turned back into text and re-parsed as an org.json
                        // JSONObject so the fields can be read with getString and getJSONObject.
                        JsonParser parser = new JsonParser();
                        String json = "";
                        json += response.body().toString();
                        final JsonObject xxobject = parser.parse(json).getAsJsonObject();
                        JSONObject jsonObject = new JSONObject(xxobject.toString());
                        String code = jsonObject.getString("code");
                        String incomingToken = jsonObject.getString("token");
                        // A missing code or token key ends in the catch block and shows the
                        // generic message. data is the new record on 200 and the server's
                        // message otherwise.
                        if (code.equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // commit writes the new access token synchronously before the next
                            // screen starts.
                            mShared.edit().putString("accessToken", incomingToken).commit();
                            Utility.showToastMessage("فرد موردنظر با موفقیت ثبت شد.", ActivityNewSick.this);
                            // finish only schedules this screen to close, so startActivity after
                            // it still runs from this context.
                            if (just_add) {
                                finish();
                                Intent intent = new Intent( ActivityNewSick.this, ActivityOldSickJustShowList.class);
                                // NEW_TASK together with CLEAR_TOP brings up the list screen and
                                // clears activities above an existing instance of it in that task.
                                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            else {
                                finish();
                                Intent go = new Intent(ActivityNewSick.this, ActivityProductShowPrice.class);
                                go.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The price screen gets the new patient's id, first name, national
                                // code, picture and phone from the returned data object, plus the
                                // product id from the launch extras. A missing key throws and
                                // lands in the catch block, after the success toast has already
                                // been shown.
                                go.putExtra("sick_id",data.getString("id"));
                                go.putExtra("sick_name",data.getString("first_name"));
                                go.putExtra("sick_national_code",data.getString("national_code"));
                                go.putExtra("sick_profile_pic",data.getString("profile_pic"));
                                go.putExtra("sick_phone",data.getString("phone"));
                                go.putExtra("product_id",product_id);
                                startActivity(go);
                            }
                        }
                        else {
                            // A non-200 code still updates the stored token. getString("data")
                            // expects a text message, so an object in that field falls to the
                            // generic message.
                            mShared.edit().putString("accessToken", incomingToken).commit();
                            Utility.showToastMessage(jsonObject.getString("data"), ActivityNewSick.this);
                        }
                    } catch (Exception e) {
                        // This also catches a null body, since response.body() is dereferenced
                        // directly above.
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityNewSick.this);
                    }

                }
                else {
                    // For a non-2xx HTTP status the generic message is shown and the form stays
                    // open for another try.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityNewSick.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> apiCall, Throwable t) {
                // onFailure covers network or conversion failures with no usable response. It gets
                // the same generic message, and the dialog is dismissed.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityNewSick.this);
                loadDialog.dismiss();
            }
        });

    }
}
