/*
 * Shows one cart's items fetched from the server, lets the user change quantities or remove items,
 * and opens an order form once the cart is non-empty and the rules box is ticked. onCreate reads
 * cart_id, builds the views and adapter, and starts getDetail. Each successful getDetail replaces
 * list, rebuilds the adapter and total, and stores the returned token under accessToken.
 * updateBasket and delete each post one change and, on code 200, call getDetail again, so the
 * screen shows the server's state. The confirmation and rules dialogs are built on first use and
 * then reused.
 */
package com.zenrovik.polo.cart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.FormProfileQuestionSubmitActivity;
import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.PostFeedback;
import com.zenrovik.polo.cart.api_model.CartInfo;
import com.zenrovik.polo.cart.api_model.Datum;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCartActivity extends AppCompatActivity {


    /**
     * views
     */
    TextView txtView_cart_total_price;
    TextView txtCreateOrder;
    public RecyclerView recyclerview;
    public MyCartProductAdapter mAdapter;
    /**
     * Loading overlay created in initUI. It must exist before getDetail, updateBasket or delete
     * call Utility.showLoadDialog, and each response path dismisses it.
     */
    private Dialog loadDialog;
    /**
     * Delete confirmation dialog, built on the first alertDelete and reused after that.
     */
    private Dialog dialog3;
    /**
     * Rules dialog, built on the first showAlert and reused after that.
     */
    private Dialog dialog2;
    /**
     * vars
     */

    int cart_id;
    /**
     * HTML terms text for the rules link. It stays empty until a getDetail response has a first
     * item with non-null terms, so an earlier tap opens a blank dialog.
     */
    private String termOfUse = "";


    /**
     * Cart items. getDetail replaces this reference with the server's list, and the order button
     * and adapter callbacks index into it by position.
     */
    public List<Datum> list = new ArrayList<>();

    private Dialog dialog4;




    /**
     * Each chained initializer copies the boxed value above it at construction, so all four start
     * at 0 and stay independent.
     */
    private Integer wallet = 0;
    private Integer differences = wallet;
    private Integer payment_type_service = differences;
    private Integer payment_typee = payment_type_service;



    private String url = "";

    /**
     * Preferences file named key, private to the app. The response handlers write the fresh
     * accessToken here.
     */
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart2);
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();

        // Id of the cart to show. It is sent as a form part with every request and passed on to
        // the order form.
        cart_id = getIntent().getExtras().getInt("cart_id");

        // initUI must run before getDetail, because getDetail shows loadDialog, which initUI
        // creates.
        initToolbar();
        initUI();
        getDetail();
        // This runs before any response arrives, because enqueue delivers callbacks later on the
        // main thread. So mAdapter already exists when onResponse calls mAdapter.update, and the
        // first total shown is 0 for the empty list.
        initCartList();
    }


    private void initUI() {
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        txtView_cart_total_price = findViewById(R.id.txtView_cart_total_price);
        txtCreateOrder = findViewById(R.id.txtCreateOrder);
        CheckBox MyCheckBox =  findViewById(R.id.MyCheckBox);






        TextView txtShowRules = findViewById(R.id.txtShowRules);
        txtShowRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes termOfUse as it is at click time, so it reflects the latest getDetail.
                showAlert("قوانین و مقررات", termOfUse);
            }
        });

        txtCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cart blocks ordering before the checkbox is even checked.
                if (list.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "سبد خرید شما خالی است.", Toast.LENGTH_LONG).show();
                } else if (MyCheckBox.isChecked()) {
                    Intent intent = new Intent(getApplicationContext(), FormProfileQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("showBtn", true);
                    intent.putExtra("exam_id", "133");
                    intent.putExtra("cart_id", cart_id + "");
                    intent.putExtra("var_id", list.get(0).getId() + "");
                    intent.putExtra("name", "تکمیل خرید");
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "لطفا شرایط مورد نظر را با دقت خوانده و تیک بزنید.", Toast.LENGTH_LONG).show();
                }
            }
        });


    }


    private void initToolbar() {
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the screen directly and consumes the event; other keys fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from onCreate and again after every successful getDetail. Each call builds a new
     * adapter over the current list and rewrites the total, which is how the total keeps up with
     * quantity changes.
     */
    private void initCartList() {
        recyclerview = findViewById(R.id.recyclerview_cartList);
        // Example: items at 15000 x 2 and 5000 x 1 show 35000.
        txtView_cart_total_price.setText(getTotalPrice() + "");



        mAdapter = new MyCartProductAdapter(getApplicationContext(), list, new MyCartProductAdapter.MyAdapterListener() {
            @Override
            public void iconPlusOnClick(View view, int position) {
                // The count arrives as a string, so "2" becomes 3. The new value is sent to the
                // server rather than changed locally, and the row updates when getDetail returns.
                int count = Integer.parseInt(list.get(position).getCount()) + 1;
                updateBasket(list.get(position).getId(), count);
            }

            @Override
            public void iconMinusViewOnClick(View view, int position) {

                // Minus does nothing at a count of 1, so quantity never drops below 1 from here;
                // removing an item goes through the delete icon instead.
                if (Integer.valueOf(list.get(position).getCount()) != 1) {
                    int count = Integer.parseInt(list.get(position).getCount()) - 1;
                    updateBasket(list.get(position).getId(), count);
                }
            }

            @Override
            public void iconDeleteViewOnClick(View view, int position) {
                // Only opens a confirmation; the request itself is sent from the dialog's yes
                // button.
                alertDelete(list.get(position).getId());
            }

        });




        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager4);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(mAdapter);



    }

    /**
     * Sums original price times count over list. Both are strings parsed per item, so a
     * non-numeric value throws NumberFormatException, and the result is a whole-number int.
     */
    private int getTotalPrice() {
        int totalPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            totalPrice += Integer.valueOf(list.get(i).getOriginalPrice()) * Integer.valueOf(list.get(i).getCount());
        }

        return totalPrice;
    }

    /**
     * Fetches the contents of cart_id and refreshes list, adapter, total and termOfUse. It is also
     * called after each successful update or delete.
     */
    private void getDetail() {
        Utility.showLoadDialog(loadDialog, this);
        // Token and nonce come from Utility.newToken and are passed as the request's first two
        // arguments.
        Utility.MyTokenParam tokenParam = Utility.newToken(this);


        RequestBody RbCart_id = Utility.createFromString("" + cart_id);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        service.getCartStoreInfo(tokenParam.getToken(), tokenParam.getNonce(), RbCart_id).enqueue(new Callback<CartInfo>() {
            @Override
            public void onResponse(Call<CartInfo> call, Response<CartInfo> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {

                        // The HTTP call can succeed while the body carries its own code; only 200
                        // is treated as cart data.
                        if (response.body().getCode() == 200) {

                            // Every answered call, with data or without, stores the returned token
                            // under accessToken. commit writes it synchronously.
                            String token = response.body().getToken();
                            //save new token
                            mShared.edit().putString("accessToken", token).commit();

                            // Replaces the reference so the order button sees the new list;
                            // initCartList then rebuilds the adapter and total from it.
                            list = response.body().getData();
                            mAdapter.update(list);
                            initCartList();

                            // Terms come from the first item. An empty cart or null terms keeps
                            // the previous value.
                            if (!list.isEmpty() && list.get(0).getTermOfUse() != null) {
                                termOfUse = response.body().getData().get(0).getTermOfUse().toString();
                            }

                        } else {

                            String token = response.body().getToken();
                            //save new token
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage(response.body().getMessage(), MyCartActivity.this);
                        }


                    } catch (Exception e) {
                        // Any exception while handling the response, such as a null body, lands
                        // here. A body whose text contains that phrase sends the user to login,
                        // and the generic error toast is shown either way.
                        if (response.body() != null && response.body().toString().contains("Not a valid API request")) {
                            Utility.loginRequest(MyCartActivity.this);
                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);

                    }


                } else {
                    // Non-2xx HTTP status: the body is not read.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CartInfo> call, Throwable t) {
                // Network failure, or the response could not be converted.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to set one item's count. product_id is the cart item's id from list, as
     * passed in by the adapter callbacks.
     */
    private void updateBasket(String product_id, int count) {
        Utility.MyTokenParam param = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);


        RequestBody RbCart_id = Utility.createFromString("" + cart_id);
        RequestBody RbProduct_id = Utility.createFromString("" + product_id);
        RequestBody Rbcount = Utility.createFromString("" + count);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        service.updateItemInBasket(param.getToken(), param.getNonce(), RbCart_id, RbProduct_id, Rbcount).enqueue(new Callback<PostFeedback>() {
            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {

                        if (response.body().getCode() == 200) {

                            String token = response.body().getToken();
                            //save new token
                            mShared.edit().putString("accessToken", token).commit();

                            // On success, getDetail reloads the cart, so the new count and total
                            // come from the server.
                            Utility.showToastMessage("به روز شد", MyCartActivity.this);
                            getDetail();

                        } else {
                            String token = response.body().getToken();
                            //save new token
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage(response.body().getMessage(), MyCartActivity.this);

                        }


                    } catch (Exception e) {
                        // Unlike getDetail, this catch shows no toast and checks the message field
                        // instead of the body text.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getApplicationContext());
                        }

                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                loadDialog.dismiss();
            }
        });
    }


    /**
     * The dialog is reused, but its click listeners are set again on each call, so yes always
     * deletes the id from the latest call.
     */
    public void alertDelete(String pruduct_id) {

        // Built only on first use; later calls keep the window settings made here.
        if (dialog3 == null) {
            dialog3 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_delete);


            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            // Below API 16, full screen is set with a window flag; from 16 on, it goes through the
            // decor view's system UI visibility.
            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog3.getWindow().getDecorView().setSystemUiVisibility(4);
            }
        }

        TextView txtView_yes = dialog3.findViewById(R.id.txtView_yes);
        TextView txtView_no = dialog3.findViewById(R.id.txtView_no);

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
                // delete is asynchronous. The dialog closes right away while the request runs
                // behind loadDialog.
                delete(pruduct_id);
                dialog3.dismiss();
            }
        });


    }

    /**
     * Removes one item from the cart. On code 200 it shows a toast and calls getDetail to reload
     * the list and total.
     */
    private void delete(String product_id) {
        Utility.MyTokenParam param = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);


        RequestBody RbCart_id = Utility.createFromString("" + cart_id);
        RequestBody RbProduct_id = Utility.createFromString("" + product_id);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        service.deletItemInBasket(param.getToken(), param.getNonce(), RbCart_id, RbProduct_id).enqueue(new Callback<PostFeedback>() {
            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {

                        if (response.body().getCode() == 200) {
                            String token = response.body().getToken();
                            //save new token
                            mShared.edit().putString("accessToken", token).commit();



                            Utility.showToastMessage("با موفقیت حذف شد", MyCartActivity.this);
                            getDetail();

                        } else {
                            String token = response.body().getToken();
                            //save new token
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage(response.body().getMessage(), MyCartActivity.this);

                        }


                    } catch (Exception e) {
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getApplicationContext());
                        }

                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                loadDialog.dismiss();
            }
        });
    }


    /**
     * Shows title and desc in the reusable info dialog. Both are parsed as HTML, so tags in the
     * terms text are rendered.
     */
    public void showAlert(String title, String desc) {

        if (dialog2 == null) {
            dialog2 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_show_info2);


            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            if (Build.VERSION.SDK_INT < 16) {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog2.getWindow().getDecorView().setSystemUiVisibility(4);
            }

        }

        TextView txtTitle = dialog2.findViewById(R.id.txtTitle);
        TextView txtDesc = dialog2.findViewById(R.id.txtDesc);
        TextView txtClose = dialog2.findViewById(R.id.txtClose);



        txtDesc.setText(Html.fromHtml(desc));
        txtTitle.setText(Html.fromHtml(title));

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        dialog2.show();


    }




}
