/*
 * Binds store products to rows that show the name, image, price with an optional percentage
 * discount, availability and the quantity already in the user's cart, and lets the user change
 * that quantity with plus and minus buttons. Each button first checks the preference flags "login"
 * and "hasName". When either is missing, it runs the mobile-number, verification-code and name
 * dialogs in turn, which call the login, verify and edit-profile endpoints. Once both flags are
 * set, plus adds the variety when the row shows "0" and otherwise raises the count, while minus
 * deletes the item at "1" and otherwise lowers the count. Every request makes a fresh token and
 * nonce, shows the shared loading dialog and saves the token the server returns under
 * "accessToken".
 */
package com.zenrovik.polo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.LoginMobile;
import com.zenrovik.polo.api_model.PostFeedback;
import com.zenrovik.polo.api_model.add_to_basket.AddTobasket;
import com.zenrovik.polo.api_model.get_cat_list.Product;
import com.zenrovik.polo.api_model.get_cat_list.UserCart;
import com.zenrovik.polo.api_model.login_verify.LoginVerify;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.store.CategoriesStoreActivity;
import com.zenrovik.polo.store.ProductDetailActivity;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.FormatHelper;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.NetworkPolicy;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps the product and cart lists by reference as passed in, and replaces them only through
 * update.
 */
public class ProductsStoreListAdapter extends RecyclerView.Adapter<ProductsStoreListAdapter.MyView> {

    /**
     * Preferences file "key", fetched again on every bind; it holds the login and name flags, the
     * mobile number and the access token that all the click handlers and network callbacks read or
     * write.
     */
    SharedPreferences mShared;
    private List<Product> list;
    /**
     * Only the first cart in this list is ever read: its items supply the counts shown on rows,
     * and its id is what cart requests send.
     */
    private List<UserCart> cart_object;
    /**
     * Cart id remembered between requests; it is set from an add-to-basket reply or by
     * cartIdToSend, and it is the id sent while cart_object is empty.
     */
    private String Cart_id ="";
    /**
     * dialog3, dialog4 and dialog6 are built on first use and then reused, so their layout and
     * window setup happen once while their field lookups and listeners are redone on each show.
     */
    private Dialog loadDialog,dialog,dialog3,dialog4,dialog6,dialog9;
    private Activity mContext;

    /**
     * New quantity computed by updateBasket before its request is sent, and written into the row
     * when the reply code is 200.
     */
    private int count_var;


    /**
     * Looks up each row view once per inflated row, so binding a recycled row only sets values.
     */
    public class MyView extends RecyclerView.ViewHolder {

        public TextView txtView_is_available,title,txtView_finalPrice,txtView_firstPrice,txt_discount;
        public RoundedImageView image;
        private ImageView plus;
        private ImageView minus;
        public TextView number;
        public LinearLayout linear_count;

        public MyView(View view) {
            super(view);

            title = (TextView) itemView.findViewById(R.id.title);
            txt_discount = (TextView) itemView.findViewById(R.id.txt_discount);
            txtView_firstPrice = (TextView) itemView.findViewById(R.id.txtView_firstPrice);
            txtView_finalPrice = (TextView) itemView.findViewById(R.id.txtView_finalPrice);
            txtView_is_available = (TextView) itemView.findViewById(R.id.txtView_is_available);
            linear_count = (LinearLayout) itemView.findViewById(R.id.linear_count);
            image =  (RoundedImageView) itemView.findViewById(R.id.image);

            plus =  (ImageView) itemView.findViewById(R.id.plus);
            minus =  (ImageView) itemView.findViewById(R.id.minus);

            number = (TextView) itemView.findViewById(R.id.number);


        }
    }

    /**
     * The lists are not copied; later changes to them appear only after the rows are bound again,
     * for example through update.
     */
    public ProductsStoreListAdapter(Activity context, List<Product> horizontalList,List<UserCart> cart_object) {
        this.list = horizontalList;
        this.mContext = context;
        this.cart_object = cart_object;

    }
    /**
     * Replaces both lists and redraws every row. Counts are read from cart_object on each bind, so
     * new cart contents show after this call.
     */
    public void update(List<Product> mlist,List<UserCart> cart_object) {
        this.list = mlist;
        this.cart_object = cart_object;

        ProductsStoreListAdapter.this.notifyDataSetChanged();
    }
    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_store, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder,final  int position) {

        // Mode 0 is Context.MODE_PRIVATE. loadDialog is created once, so the network methods
        // show and dismiss the same instance.
        mShared = mContext.getSharedPreferences("key", 0);
        if (loadDialog == null) {
            loadDialog = new Dialog(mContext, R.style.CustomDialogTheme);
        }

// Price, discount, availability and the cart buttons all use only the first variety of a product.
if(list.get(position).getVarieties().size()>0) {
    holder.txtView_finalPrice.setText(FormatHelper.formatNum((list.get(position).getVarieties().get(0).getPrice())));

    if (list.get(position).getVarieties().get(0).getDiscount() != null) {

        holder.txtView_firstPrice.setVisibility(View.VISIBLE);

        // OR-ing keeps the text's existing paint flags and adds the strike-through, so the
        // original price shows crossed out next to the reduced one.
        holder.txtView_firstPrice.setPaintFlags(holder.txtView_firstPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.txtView_firstPrice.setText(FormatHelper.formatNum((list.get(position).getVarieties().get(0).getPrice())));

        // discount is a percentage of the base price
        int price = Integer.valueOf(list.get(position).getVarieties().get(0).getPrice());
        // Both values must be integer strings, because Integer.valueOf throws on anything else.
        // Example: price 25000 with discount 10 gives 25000 - 2500 = 22500. Integer division
        // truncates, so 999 at 15 gives 999 - 14985/100 = 999 - 149 = 850.
        int disc = Integer.valueOf(list.get(position).getVarieties().get(0).getDiscount().toString());
        int final_price = price - ((price * disc) / 100);
        holder.txtView_finalPrice.setText(FormatHelper.formatNum("" + final_price));

    } else {
        holder.txtView_firstPrice.setVisibility(View.GONE);
    }
}

holder.title.setText(list.get(position).getName());

        // Any exception in this block, such as a null image URL, makes the catch load the
        // placeholder drawable instead.
        try {
            Log.e("image1",list.get(position).getImageUrl());


            // The first load reads only Picasso's cache (NetworkPolicy.OFFLINE). onError then
            // loads the same URL from the network with the same placeholder and error drawables,
            // so images seen before appear without a request.
            PicassoTrustAll.getInstance(mContext).load((list.get(position).getImageUrl().toString())).networkPolicy(NetworkPolicy.OFFLINE) .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(holder.image, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    PicassoTrustAll.getInstance(mContext).load((list.get(position).getImageUrl().toString())) .error(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder).into(holder.image);
                }
            });
        } catch (Exception e) {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.placeholder).into(holder.image);
            System.out.println("Error " + e.getMessage());

        }
        // Set to "0" before matching because holders are recycled. A row keeps "0" when there is
        // no cart, when the product has no varieties, or when its first variety is not in the
        // first cart. If the same variety id appears more than once, the last match wins.
        holder.number.setText("0");
        if(cart_object.size()>0 && list.get(position).getVarieties().size()>0){
            for (int i = 0; i < cart_object.get(0).getItems().size(); i++) {
                // A cart item matches when its variety id equals this product's first variety id;
                // the row then shows that item's count.
                if(cart_object.get(0).getItems().get(i).getVariety().getId().equals(list.get(position).getVarieties().get(0).getId())){
                    holder.number.setText(""+cart_object.get(0).getItems().get(i).getCount());
                }
            }
        }

// A product without varieties is treated as unavailable. Availability is compared as the string
// "1". Anything else hides the count
// controls and shows the unavailable label. Both views are set on every bind so a recycled holder
// does not keep the old state.
if(list.get(position).getVarieties().size()>0 && list.get(position).getVarieties().get(0).getIs_available().equals("1")){
    holder.linear_count.setVisibility(View.VISIBLE);
    holder.txtView_is_available.setVisibility(View.GONE);
}else {
    holder.linear_count.setVisibility(View.GONE);
    holder.txtView_is_available.setVisibility(View.VISIBLE);

}

        // The row's current text picks the request. "0" means the variety is not in the cart yet,
        // so it is added with count 1. Any other value is raised by one through updateBasket type
        // 1.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Login is checked before the name, so a new user sees the mobile, code and name
                // dialogs in turn before any cart request is made.
                if(!mShared.getBoolean("login",false)){
                    showAlertMobile();

                }else{

                    if(!mShared.getBoolean("hasName",false)){
                        showAlertName();
                    }else {

                        if(holder.number.getText().equals("0")){
                            addToBasket(list.get(position).getVarieties().get(0).getId()+"",holder.number);
                        }else{
                            updateBasket(1,holder.number,list.get(position).getVarieties().get(0).getId()+"");
                        }
                    }
                }
            }
        });

        // Does nothing at "0". At "1" it deletes the item instead of updating it to zero; above
        // that it lowers the count by one through updateBasket type 2.
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!mShared.getBoolean("login",false)){
                    showAlertMobile();

                }else{

                    if(!mShared.getBoolean("hasName",false)){
                        showAlertName();
                    }else {

                        if(!holder.number.getText().equals("0") ){

                            if(holder.number.getText().equals("1")){

                                delete(list.get(position).getVarieties().get(0).getId()+"",holder.number);
                            }else{
                                updateBasket(2,holder.number,list.get(position).getVarieties().get(0).getId()+"");
                            }

                        } }
                }
            }
        });

        // Tapping anywhere else on the row opens the product detail screen, passing the product id
        // as the string extra "product_id".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("product_id", list.get(position).getId() + "");
                mContext.startActivity(intent);
            }
        });

}

    @Override
    public int getItemCount() {
        // One row per product; list must not be null.
        return list.size();
    }


    /**
     * Picks the cart id to send. It is empty when there is no cart list and no id from an earlier
     * request. It is the stored Cart_id when the list is empty but an id was saved. Otherwise it
     * is the first cart's id, which is also written into Cart_id as a side effect.
     */
    private RequestBody cartIdToSend() {
        // Example: with no carts and Cart_id "" it sends ""; with no carts and Cart_id "57" it
        // sends "57"; with a first cart whose id is 12 it sends "12" and leaves Cart_id set to
        // "12".
        return cart_object.size()==0 && Cart_id.length()==0 ?  Utility.createFromString("") : cart_object.size()==0 ?  Utility.createFromString(""+Cart_id) :Utility.createFromString(""+(Cart_id= ""+cart_object.get(0).getId()));
    }

    /**
     * Sends the variety with total count 1 and cart date "0". On a 200 reply it keeps the returned
     * cart id here and in CategoriesStoreActivity, and sets the row count to "1".
     */
    private void addToBasket(String variety_id,TextView number) {

        // A new token and nonce pair is made for each request and passed as the first two
        // arguments of the call.
        final Utility.MyTokenParam myToken = Utility.newToken(mContext);
        Utility.showLoadDialog(loadDialog, mContext);


        RequestBody mCart_id= cartIdToSend();
        RequestBody mVariety_id = Utility.createFromString(""+variety_id);
        RequestBody mTotal_count = Utility.createFromString("1");
        RequestBody mCart_date= Utility.createFromString("0");


        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<AddTobasket> call = service.addToBasket(myToken.getToken(), myToken.getNonce(),mVariety_id,mTotal_count,mCart_date,mCart_id);

        call.enqueue(new retrofit2.Callback<AddTobasket>() {
            @Override
            public void onResponse(Call<AddTobasket> call, Response<AddTobasket> response) {
                // Every path that reaches the reply or a failure dismisses the load dialog, so it
                // does not stay open after an error.
                if(response.isSuccessful()){
                    loadDialog.dismiss();
                    try {
                        if(response.body().getCode() == 200){
                            String token = response.body().getToken();
                            // The server returns a token with success and error replies alike, and
                            // both branches save it under accessToken.
                            mShared.edit().putString("accessToken", token).commit();

                            Cart_id = ""+response.body().getData().getCartId();


                            // flag_cart, txt_cart and cart_id are static members of
                            // CategoriesStoreActivity, so this updates that screen's cart badge
                            // and cart id straight from the adapter.
                            CategoriesStoreActivity.flag_cart=true;
                            number.setText("1");

                            CategoriesStoreActivity.txt_cart.setBackgroundResource(R.drawable.red_box2);

                            CategoriesStoreActivity.cart_id=response.body().getData().getCartId();
                        }else{
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), mContext);


                        }}catch (Exception e){
                    // When an exception happens and the message contains "Not a valid API
                    // request", Utility.loginRequest is called. Other exceptions are dropped
                    // without a toast.
                    if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {

                        Utility.loginRequest(mContext);

                    }
                }
                }else{
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddTobasket> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                loadDialog.dismiss();
            }
        });


    }




    /**
     * type 1 adds one to the displayed count and type 2 subtracts one; any other type sends the
     * count unchanged. The result is sent as the new total, not as a change. Example: a row
     * showing 3 with type 2 sends total_count 2, and the row shows 2 only after a 200 reply.
     */
    private void updateBasket(final int type, final TextView number,String variety_id) {

        // The row text must be a plain integer, because parseInt throws otherwise.
        int count = Integer.parseInt(number.getText().toString());
        count_var =count;
        switch (type){

            case 1:
                count_var=count+1;
                break;
            case 2:
                count_var=count-1;
                break;
        }

        final Utility.MyTokenParam myToken = Utility.newToken(mContext);
        Utility.showLoadDialog(loadDialog, mContext);


        // Same cart id choice as the other cart requests, so an empty cart list falls back to the
        // remembered Cart_id.
        RequestBody maddTo_id = cartIdToSend();
        RequestBody mVariety_id = Utility.createFromString(""+variety_id);
        RequestBody mTotal_count = Utility.createFromString(""+count_var);


        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<PostFeedback> call = service.updateItemInBasket(myToken.getToken(), myToken.getNonce()
                ,maddTo_id,mVariety_id,mTotal_count);

        call.enqueue(new retrofit2.Callback<PostFeedback>() {
            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {
                if(response.isSuccessful()){
                    loadDialog.dismiss();
                    try {
                        if(response.body().getCode() == 200){
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();

                            CategoriesStoreActivity.flag_cart=true;

                            // Both cases write the same count_var computed before the request, so
                            // the row changes only once the server accepts the new total.
                            switch (type){

                                case 1:
                                    number.setText(""+count_var);
                                    break;
                                case 2:
                                    number.setText(""+count_var);
                                    break;
                            }

                        }else{
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), mContext);


                        }}catch (Exception e){
                    if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {

                        Utility.loginRequest(mContext);

                    }
                }
                }else{
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                loadDialog.dismiss();
            }
        });


    }


    /**
     * Shows the full-screen mobile-number dialog. The window, dimming and fullscreen setup run
     * only the first time; the field lookups, keyboard hiding, animation and listeners run on
     * every call.
     */
    public void showAlertMobile() {
        if (dialog3 == null) {
            dialog3 = new Dialog(mContext,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_get_mobile);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Below API 16 the window's fullscreen flag hides the status bar; from 16 on, the
            // decor view's SYSTEM_UI_FLAG_FULLSCREEN does it instead.
            if (Build.VERSION.SDK_INT < 16) {

                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog3.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        final EditText edt_mobile = (EditText) dialog3.findViewById(R.id.edt_mobile);
        TextView txtView_yes = (TextView) dialog3.findViewById(R.id.txtView_yes);
        TextView txtView_no = (TextView) dialog3.findViewById(R.id.txtView_no);

        // The keyboard is hidden and the soft input mode set to hidden, so the dialog opens
        // without the keyboard covering it.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_mobile.getWindowToken(), 0);
        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dialog3.show();


        // setOnClickListener replaces any earlier listener, so setting it on each show does not
        // stack handlers on the reused dialog.
        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.dismiss();

            }
        });

        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any input of 11 or more characters is accepted. Shorter input only shows a toast
                // and leaves the dialog open for correction.
                if (edt_mobile.getText().toString().length() < 11) {
                    Utility.showToastMessage("شماره همراه نادرست است.", mContext);

                } else {
                    dialog3.dismiss();
                    loginMobile(edt_mobile.getText().toString());
                }

            }
        });


    }
    /**
     * Asks the server to send a code to the number. On 200 it saves the mobile number and token,
     * then opens the code dialog for that same number.
     */
    private void loginMobile(final String mobile) {
        final Utility.MyTokenParam myToken = Utility.newToken(mContext);
        Utility.showLoadDialog(loadDialog, mContext);

        RequestBody mMobile = Utility.createFromString(mobile);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<LoginMobile> call = service.loginMobile(myToken.getToken(), myToken.getNonce(),mMobile);

        call.enqueue(new retrofit2.Callback<LoginMobile>() {
            @Override
            public void onResponse(Call<LoginMobile> call, Response<LoginMobile> response) {
                if(response.isSuccessful()){
                    loadDialog.dismiss();
                    try {
                        if(response.body().getCode() == 200){
                            // Each put is committed on its own, so every value is written
                            // synchronously before the next line runs.
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("mobile", mobile).commit();
                            editor.putString("accessToken", response.body().getToken().toString()).commit();
                            showAlertGetCode(mobile);
                        }else{
                            mShared.edit().putString("accessToken", response.body().getToken().toString()).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), mContext);
                        }
                    }catch (Exception e){
                        // After an exception, the token is still saved when the body has one. The
                        // inner catch ignores a missing token, so the error toast still shows.
                        try {
                            mShared.edit().putString("accessToken", response.body().getToken().toString()).commit();
                        }catch (Exception e1){}
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                    }
                }else{
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Uses the same dialog setup as the mobile dialog with the verification layout. The listener
     * is set again on each call, so it captures the mobile number passed this time.
     */
    public void showAlertGetCode(final String mobile) {
        if (dialog4 == null) {
            dialog4 = new Dialog(mContext,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog4.setContentView(R.layout.dialog_verify_mobile);
            dialog4.getWindow().getAttributes().dimAmount = 0.7f;
            dialog4.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < 16) {

                dialog4.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog4.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        final EditText edt_Code = (EditText) dialog4.findViewById(R.id.edt_Code);
        TextView txtView_yes = (TextView) dialog4.findViewById(R.id.txtView_yes);
        TextView txtView_no = (TextView) dialog4.findViewById(R.id.txtView_no);

        InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);
        dialog4.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog4.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog4.show();


        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog4.dismiss();

            }
        });

        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-empty code is sent; an empty field only shows a toast and keeps the
                // dialog open.
                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("لطفا کد مورد نظر را وارد نمایید" , mContext);


                } else {
                    dialog4.dismiss();
                    verifyLogin(edt_Code.getText().toString(),mobile);
                }
            }
        });

    }
    /**
     * Checks the code for the number. On 200 it saves the token and mobile and sets login to true.
     * A null first name then opens the name dialog; otherwise hasName is set, so later plus and
     * minus taps go straight to the cart requests.
     */
    private void verifyLogin(final String code, final String mobile) {
        final Utility.MyTokenParam myToken = Utility.newToken(mContext);
        Utility.showLoadDialog(loadDialog, mContext);

        RequestBody mCode = Utility.createFromString(code);
        RequestBody mMobile = Utility.createFromString(mobile);
        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<LoginVerify> call = service.loginVerify(myToken.getToken(), myToken.getNonce(),mMobile,mCode);

        call.enqueue(new retrofit2.Callback<LoginVerify>() {
            @Override
            public void onResponse(Call<LoginVerify> call, Response<LoginVerify> response) {
                Log.e("wallet_result222", "code " + response.code());

                if(response.isSuccessful()){
                    loadDialog.dismiss();
                    try {
                        if(response.body().getCode() == 200){

                            SharedPreferences.Editor editor = mShared.edit();

                            editor.putString("accessToken", response.body().getToken()).commit();
                            editor.putString("mobile", mobile).commit();
                            editor.putBoolean("login",true).commit();
                            // A user who already has a first name skips the name step entirely.
                            if(response.body().getData().getFirstName()==null){
                                showAlertName();

                            }else{
                                editor.putBoolean("hasName",true).commit();

                            }
                        }else{
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), mContext);

                        }
                    }catch (Exception e1){
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                    }
                }else{
                    Utility.showToastMessage( "متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginVerify> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is not cancelable and has only a confirm button, so it stays up until a non-empty
     * name is entered and sent to editProfile.
     */
    private void showAlertName() {
        if (dialog6 == null) {
            dialog6 = new Dialog(mContext,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            dialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog6.setContentView(R.layout.dialog_get_name);
            dialog6.setCancelable(false);
            dialog6.getWindow().getAttributes().dimAmount = 0.7f;
            dialog6.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < 16) {

                dialog6.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog6.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        final EditText edt_name = (EditText) dialog6.findViewById(R.id.edt_name);
        TextView txtView_yes = (TextView) dialog6.findViewById(R.id.txtView_yes);

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_name.getWindowToken(), 0);
        dialog6.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog6.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        dialog6.show();




        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name only shows a toast, and the non-cancelable dialog stays open.
                if (edt_name.getText().toString().length() <= 0) {
                    Utility.showToastMessage("نام خود را وارد نمایید", mContext);


                } else {
                    dialog6.dismiss();
                    editProfile(edt_name.getText().toString());
                }

            }
        });


    }

    /**
     * Sends the entered first name with the stored mobile number through editUser; every other
     * profile field is sent as "-". On a 200 reply hasName becomes true.
     */
    private void editProfile(final String name) {

        final Utility.MyTokenParam myToken = Utility.newToken(mContext);
        Utility.showLoadDialog(loadDialog, mContext);
        // Uses "-" when no mobile number has been saved yet.
        RequestBody mMobile = Utility.createFromString(mShared.getString("mobile", "-"));
        RequestBody mNationalCode = Utility.createFromString("-");
        RequestBody mFirst_name = Utility.createFromString(name);
        RequestBody mLast_name = Utility.createFromString("-");
        RequestBody mEmail = Utility.createFromString("-");
        RequestBody mAddress = Utility.createFromString("-");
        RequestBody mAddress_detail = Utility.createFromString("-");
        RequestBody mOstan_id = Utility.createFromString("-");
        RequestBody mshahr_id = Utility.createFromString("-");
        RequestBody mNoe_id = Utility.createFromString("-");
        RequestBody mshomare_vahed = Utility.createFromString("-");
        RequestBody mkoocheh = Utility.createFromString("-");
        RequestBody mpak = Utility.createFromString("-");
        RequestBody mtabaqe = Utility.createFromString("-");

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<JsonObject> call = service.editUser(myToken.getToken(), myToken.getNonce(),
                mMobile, mNationalCode, mFirst_name, mLast_name, mEmail,
                mAddress, mAddress_detail, mOstan_id, mshahr_id, mNoe_id, mshomare_vahed, mkoocheh, mpak);


        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.e("wallet_result111", "code " + response.code());
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        // The reply is re-parsed into an org.json object so code and token can be
                        // read with getString. It turns a numeric code such as 200 into "200", and
                        // it throws on a missing key, which leads to the error toast.
                        JsonElement jsonRun= new JsonParser().parse(""+response.body().toString());
                        JsonObject jsonObject=jsonRun.getAsJsonObject();
                        JSONObject object = new JSONObject(jsonObject.toString()) ;
                        String code = object.getString("code");
                        String token = object.getString("token");
                        // 200 saves the token, shows a success toast and sets hasName; 400 saves
                        // the token without a message; any other code saves the token and shows
                        // the server's message.
                        if (code.equals("200")) {

                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", token).commit();
                            Utility.showToastMessage("با موفقیت به روز شد." ,mContext);
                            editor.putBoolean("hasName",true).commit();
                        } else if (code.equals("400")) {
                            mShared.edit().putString("accessToken", token).commit();

                        } else {
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(object.getString("message"), mContext);
                        }

                    } catch (Exception e) {

                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید1.", mContext);

                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید2.", mContext);
                    loadDialog.dismiss();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید3.", mContext);

                loadDialog.dismiss();

            }
        });

    }

    /**
     * Removes the variety from the first cart in the list, or from the cart named by Cart_id when
     * the list is empty. On 200 the row
     * count goes back to "0".
     */
    private void delete(String var_id,final TextView number) {

        // Fresh token and nonce, and the shared load dialog, as in the other cart requests.
        final Utility.MyTokenParam myToken = Utility.newToken(mContext);
        Utility.showLoadDialog(loadDialog, mContext);
        // Uses the same cart id choice as adding and updating, so the delete goes to the cart
        // those requests used.
        RequestBody mCart_id = cartIdToSend();
        RequestBody mCart_variety_id = Utility.createFromString(""+var_id);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<PostFeedback> call = service.deletItemInBasket(myToken.getToken(), myToken.getNonce(),
                mCart_id ,mCart_variety_id);

        call.enqueue(new retrofit2.Callback<PostFeedback>() {
            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {
                if(response.isSuccessful()){
                    loadDialog.dismiss();
                    try {
                        if(response.body().getCode() == 200){
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            // Setting the row back to "0" makes the next plus tap use addToBasket
                            // again instead of updateBasket.
                            number.setText("0");



                        }else{
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), mContext);
                        }
                    }catch (Exception e){
                        // As in the other cart replies, only a message containing "Not a valid API
                        // request" leads to Utility.loginRequest; the row count stays as it was.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {

                            Utility.loginRequest(mContext);

                        }
                    }
                }else{
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mContext);
                loadDialog.dismiss();
            }
        });


    }

}
