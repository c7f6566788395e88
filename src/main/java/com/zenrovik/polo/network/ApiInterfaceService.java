/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each method returns a Call that sends nothing until the caller executes or
 * enqueues it. Every method except getVersion, register and login takes Authorization and Nonce as
 * explicit header arguments, so callers pass them on each request and no state is shared here.
 * Requests carry data in one of three ways: multipart form parts, a Gson JsonObject body, or query
 * and path parameters. Several paths are declared more than once with different parts or response
 * types, so one endpoint can be parsed either into a typed model or into a raw JsonObject.
 */
package com.zenrovik.polo.network;

import com.zenrovik.polo.api_model.AddAddress;
import com.zenrovik.polo.api_model.GetInviteCode;
import com.zenrovik.polo.api_model.IncreaseCredit;
import com.zenrovik.polo.api_model.LoginMobile;
import com.zenrovik.polo.api_model.OrderFinish;
import com.zenrovik.polo.api_model.PostFeedback;
import com.zenrovik.polo.api_model.SendScoreRate;
import com.zenrovik.polo.api_model.VerifyInviteCode;
import com.zenrovik.polo.api_model.VerifyMobile;
import com.zenrovik.polo.api_model.add_to_basket.AddTobasket;
import com.zenrovik.polo.api_model.all_orders.GetAllOrders;
import com.zenrovik.polo.api_model.article_list.GetArticleList;
import com.zenrovik.polo.api_model.city.GetCityList;
import com.zenrovik.polo.api_model.get_address_list.GetAddressList;
import com.zenrovik.polo.api_model.get_base.GetBaseInfo;
import com.zenrovik.polo.api_model.get_cart_list.CartList;
import com.zenrovik.polo.api_model.get_cat_list.CatListWithFilter;
import com.zenrovik.polo.api_model.get_feedback.GetFeedback;
import com.zenrovik.polo.api_model.get_order.GetOrder;
import com.zenrovik.polo.api_model.get_paymented_orders.GetPaymentedOrders;
import com.zenrovik.polo.api_model.get_question_list_profile.get_question_list.GetQuestionList;
import com.zenrovik.polo.api_model.get_sick_list.SickList;
import com.zenrovik.polo.api_model.get_transaction.Transaction;
import com.zenrovik.polo.api_model.get_unpaymented_orders.GetUnPaymentedOrders;
import com.zenrovik.polo.api_model.get_user.GetUser;
import com.zenrovik.polo.api_model.home_slider.HomeSlider;
import com.zenrovik.polo.api_model.login.Login;
import com.zenrovik.polo.api_model.login_verify.LoginVerify;
import com.zenrovik.polo.api_model.post_question.PostQuestion;
import com.zenrovik.polo.api_model.product_detail.GetProductDetail;
import com.zenrovik.polo.api_model.province.GetProvinceList;
import com.zenrovik.polo.api_model.rate_list.GetScoreList;
import com.zenrovik.polo.api_model.register.Register;
import com.zenrovik.polo.api_model.sabt_order.SabtOrder;
import com.zenrovik.polo.api_model.search.Search;
import com.zenrovik.polo.api_model.search_majazi.SearchMajazi;
import com.zenrovik.polo.api_model.version.Version;
import com.zenrovik.polo.cart.api_model.CartInfo;
import com.zenrovik.polo.majazi_type.api_model.AddFav;
import com.zenrovik.polo.majazi_type.api_model.comment_list.CommentList;
import com.zenrovik.polo.majazi_type.api_model.near_me.Nearme;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterfaceService {

    /**
     * Sends no Authorization or Nonce header, unlike most methods below, and no parameters at all.
     */
    @GET("version")
    Call<Version> getVersion();

    @Multipart
    @POST("register")
    Call<Register> register(
            @Part("device_id") RequestBody device_id ,
            @Part("lang_id") RequestBody lang_id ,
            @Part("push_id") RequestBody push_id
    );

    /**
     * Sends the single pd_id part. removeFav posts the same part to favorite/remove and parses the
     * reply into the same AddFav model.
     */
    @Multipart
    @POST("favorite/add")
    Call<AddFav> addFav(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                        @Part("pd_id") RequestBody pd_id
    );

    /**
     * Retrofit replaces {product_id} with the URL-encoded path argument, and lang_name travels as
     * a form part. getProductDetail2 sends the identical request.
     */
    @Multipart
    @POST("products/show/{product_id}")
    Call<GetProductDetail> getProductDetail(@Header("Authorization") String Authorization,
                                            @Header("Nonce") String Nonce,
                                            @Path("product_id") String product_define_id,
                                            @Part("lang_name") RequestBody lang_name);

    /**
     * Same URL and parts as getProductDetail. Only the Gson target type differs, from the
     * majazi_type package, so a field the server omits simply stays at its default value in
     * whichever model is chosen.
     */
    @Multipart
    @POST("products/show/{product_id}")
    Call<com.zenrovik.polo.majazi_type.api_model.product_detail.GetProductDetail> getProductDetail2(@Header("Authorization") String Authorization,
                                                                                                 @Header("Nonce") String Nonce,
                                                                                                 @Path("product_id") String product_define_id,
                                                                                                 @Part("lang_name") RequestBody lang_name);

    /**
     * Posts product_define_id as a form part. sendComment posts the same id plus a description to
     * comments/insert.
     */
    @Multipart
    @POST("comments")
    Call<CommentList> getCommentList(@Header("Authorization") String Authorization,
                                                                                                 @Header("Nonce") String Nonce,
                                                                                                 @Part("product_define_id") RequestBody id
                                     );

    /**
     * Not multipart. The JsonObject goes through the registered converter as the whole request
     * body, so its keys are whatever the caller builds.
     */
    @POST("products/search")
    Call<Nearme> getNearMeList(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                             @Body JsonObject jsonObject);

    /**
     * categories is declared three times with the same JsonObject body. This one,
     * getCategoryWithFilterMajazi and getCategoryWithFilter2 differ only in how the response is
     * parsed: this typed model, the majazi_type model, or a raw JsonObject.
     */
    @POST("categories")
    Call<CatListWithFilter> getCategoryWithFilter(@Header("Authorization") String Authorization,
                                                  @Header("Nonce") String Nonce,
                                                  @Body JsonObject jsonObject
    );


    /**
     * The typed majazi_type variant of the categories request above.
     */
    @POST("categories")
    Call<com.zenrovik.polo.majazi_type.api_model.cat_list.CatListWithFilter> getCategoryWithFilterMajazi(@Header("Authorization") String Authorization,
                                                                                                       @Header("Nonce") String Nonce,
                                                                                                       @Body JsonObject jsonObject
    );

    /**
     * Returns the untyped JsonObject, which the caller reads by key without a model class.
     */
    @POST("categories")
    Call<JsonObject> getCategoryWithFilter2(@Header("Authorization") String Authorization,
                                                  @Header("Nonce") String Nonce,
                                                  @Body JsonObject jsonObject
    );

    /**
     * GET on people. addSick posts to the same path.
     */
    @GET("people")
    Call<SickList> getSickList(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce);

    @Multipart
    @POST("people")
    Call<JsonObject> addSick(@Header("Authorization") String Authorization,
                             @Header("Nonce") String Nonce,
                             @Part("phone") RequestBody phone,
                             @Part("email") RequestBody email,
                             @Part("first_name") RequestBody first_name,
                             @Part("last_name") RequestBody last_name,
                             @Part("phone2") RequestBody phone2,
                             @Part("gender") RequestBody gender,
                             @Part("national_code") RequestBody national_code,
                             @Part("birthday") RequestBody birthday,
                             @Part("blood_type") RequestBody blood_type,
                             @Part("address") RequestBody address,
                             @Part("base_insurance") RequestBody base_insurance,
                             @Part("supplementary_insurance") RequestBody supplementary_insurance,
                             @Part MultipartBody.Part file
    );

    /**
     * Same twelve text parts, in the same order, as the overload above, without the file part.
     * Call this one when no file is attached.
     */
    @Multipart
    @POST("people")
    Call<JsonObject> addSick(@Header("Authorization") String Authorization,
                             @Header("Nonce") String Nonce,
                             @Part("phone") RequestBody phone,
                             @Part("email") RequestBody email,
                             @Part("first_name") RequestBody first_name,
                             @Part("last_name") RequestBody last_name,
                             @Part("phone2") RequestBody phone2,
                             @Part("gender") RequestBody gender,
                             @Part("national_code") RequestBody national_code,
                             @Part("birthday") RequestBody birthday,
                             @Part("blood_type") RequestBody blood_type,
                             @Part("address") RequestBody address,
                             @Part("base_insurance") RequestBody base_insurance,
                             @Part("supplementary_insurance") RequestBody supplementary_insurance
    );


    /**
     * Mixes form parts with query parameters. Each list element becomes its own parameter, so type
     * = [1, 3] adds two type[] parameters with values 1 and 3. An empty list adds none, and a null
     * list is skipped.
     */
    @Multipart
    @POST("search-items")
    Call<Search> search(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                        @Part("lang_name") RequestBody lang_name,
                        @Query("type[]") ArrayList<Integer> type,
                        @Query("cat_ids[]") ArrayList<Integer> category_id ,
                        @Part("search") RequestBody search
                        );

    /**
     * Extends the search request with service[] and insurance[] query lists and city_id and
     * province_id form parts, and parses the reply into SearchMajazi instead of Search.
     */
    @Multipart
    @POST("search-items")
    Call<SearchMajazi> searchCat(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                        @Part("lang_name") RequestBody lang_name,
                        @Query("type[]") ArrayList<Integer> type,
                        @Query("cat_ids[]") ArrayList<Integer> category_id ,
                        @Part("search") RequestBody search,
                        @Query("service[]") ArrayList<Integer> service,
                        @Query("insurance[]") ArrayList<Integer> insurance,
                        @Part("city_id") RequestBody city_id,
                        @Part("province_id") RequestBody province_id
    );


    /**
     * A GET, so lang_name is sent as a query parameter, whereas search sends it as a form part.
     */
    @GET("search-items/filters")
    Call<GetBaseInfo> getBaseList(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                           @Query("lang_name") String lang_name
                            );

    @Multipart
    @POST("products/exam/{product_define_id}")
    Call<PostQuestion> postExam(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                @PartMap Map<String, RequestBody> prams ,
                                @Path("product_define_id") String product_define_id
                            );

    /**
     * Uses the same PartMap pattern as postExam. PostFeedback is also the response model for
     * postProfileExam and the cart update and remove calls. getFeedBackList is the GET on the same
     * path shape.
     */
    @Multipart
    @POST("products/order-feedback/{product_id}")
    Call<PostFeedback> postFeedback(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                @PartMap Map<String, RequestBody> prams ,
                                        @Path("product_id") String product_id
                            );

    /**
     * Posts answers to exam/{exam_id}, the same path that getProfileExamList reads with GET.
     */
    @Multipart
    @POST("exam/{exam_id}")
    Call<PostFeedback> postProfileExam(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                    @PartMap Map<String, RequestBody> prams ,
                                    @Path("exam_id") String id
                            );

    /**
     * Parameterless authenticated GET. verifyInviteCode sends a code back to the verify endpoint
     * as a query parameter.
     */
    @GET("getInviteCode")
    Call<GetInviteCode> getInviteCode(@Header("Authorization") String Authorization,
                                      @Header("Nonce") String Nonce);

    /**
     * The return type is the get_question_list model, not the imported GetQuestionList. The import
     * comes from get_question_list_profile and is the type used by getProfileExamList.
     */
    @GET("products/exam/{product_define_id}")
    Call<com.zenrovik.polo.api_model.get_question_list.GetQuestionList> getQuestionList(@Header("Authorization") String Authorization,
                                          @Header("Nonce") String Nonce,
                                          @Path("product_define_id") String product_define_id);

    /**
     * Although it only fetches data, this is a multipart POST whose sole part is lang_name.
     */
    @Multipart
    @POST("articles")
    Call<GetArticleList> getArticleList(@Header("Authorization") String Authorization,
                                        @Header("Nonce") String Nonce,
                                        @Part("lang_name") RequestBody lang_name);

    /**
     * getPaymentedOrderList sends the identical GET to orders and parses the result into a
     * different model.
     */
    @GET("orders")
    Call<GetAllOrders> getAllOrders(@Header("Authorization") String Authorization,
                                    @Header("Nonce") String Nonce);

    /**
     * Authenticated GET with no parameters.
     */
    @GET("transactions")
    Call<Transaction> getTransactions(@Header("Authorization") String Authorization,
                                      @Header("Nonce") String Nonce);

    /**
     * Parses into the imported GetQuestionList from the get_question_list_profile package, which
     * differs from the type returned by getQuestionList.
     */
    @GET("exam/{exam_id}")
    Call<GetQuestionList> getProfileExamList(@Header("Authorization") String Authorization,
                                             @Header("Nonce") String Nonce,
                                             @Path("exam_id") String exam_id);

    /**
     * GET on profile. editUser posts to the same path.
     */
    @GET("profile")
    Call<GetUser> getUser(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce);

    /**
     * First of two editUser overloads. It carries the same twelve parts as addSick, plus
     * postal_code and an unnamed file part that must be built with its own form name.
     */
    @Multipart
    @POST("profile")
    Call<JsonObject> editUser(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                              @Part("phone") RequestBody phone,
                              @Part("email") RequestBody email,
                              @Part("first_name") RequestBody first_name,
                              @Part("last_name") RequestBody last_name,
                              @Part("phone2") RequestBody phone2,
                              @Part("gender") RequestBody gender,
                              @Part("national_code") RequestBody national_code,
                              @Part("birthday") RequestBody birthday,
                              @Part("blood_type") RequestBody blood_type,
                              @Part("address") RequestBody address,
                              @Part("base_insurance") RequestBody base_insurance,
                              @Part("supplementary_insurance") RequestBody supplementary_insurance,
                              @Part("postal_code") RequestBody postal_code,
                              @Part MultipartBody.Part file
    );

    /**
     * Same fourteen text parts as the overload above, without the file part.
     */
    @Multipart
    @POST("profile")
    Call<JsonObject> editUser(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                              @Part("phone") RequestBody phone,
                              @Part("email") RequestBody email,
                              @Part("first_name") RequestBody first_name,
                              @Part("last_name") RequestBody last_name,
                              @Part("phone2") RequestBody phone2,
                              @Part("gender") RequestBody gender,
                              @Part("national_code") RequestBody national_code,
                              @Part("birthday") RequestBody birthday,
                              @Part("blood_type") RequestBody blood_type,
                              @Part("address") RequestBody address,
                              @Part("base_insurance") RequestBody base_insurance,
                              @Part("supplementary_insurance") RequestBody supplementary_insurance,
                              @Part("postal_code") RequestBody postal_code
    );


    /**
     * Authenticated GET on address. addAddress posts to the same path.
     */
    @GET("address")
    Call<GetAddressList> getAddressList(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce);

    /**
     * Same three unauthenticated parts as register, posted to login instead.
     */
    @Multipart
    @POST("login")
    Call<Login> login(
        @Part("device_id") RequestBody device_id ,
        @Part("lang_id") RequestBody lang_id ,
        @Part("push_id") RequestBody push_id
    );

    /**
     * Every field, including the numeric ids and coordinates, is a RequestBody, so the caller must
     * turn numbers into text bodies before calling.
     */
    @Multipart
    @POST("address")
    Call<AddAddress> addAddress(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                              @Part("shipping_name") RequestBody shipping_name,
                              @Part("shipping_city_id") RequestBody shipping_city_id,
                              @Part("shipping_province_id") RequestBody shipping_province_id,
                              @Part("shipping_address") RequestBody shipping_address,
                              @Part("lat") RequestBody lat,
                              @Part("lan") RequestBody lan
    );

    /**
     * Retrofit substitutes the order id into the path and URL-encodes it.
     */
    @GET("products/order/{order_id}")
    Call<GetOrder> getOrder(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                            @Path("order_id") String order_id);

    /**
     * Same request as getAllOrders, parsed into GetPaymentedOrders.
     */
    @GET("orders")
    Call<GetPaymentedOrders> getPaymentedOrderList(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce
    );

    /**
     * First of four methods that post to the same order-finish path. They differ only in which
     * parts they send: ref_id or pay_by_credit, each with or without item_id. This one sends
     * ref_id and type.
     */
    @Multipart
    @POST("products/order-finish/{order_id}")
    Call<OrderFinish> orderFinished(
            @Header("Authorization") String Authorization,
            @Header("Nonce") String Nonce ,
            @Path("order_id") String order_id ,
            @Part("ref_id") RequestBody ref_id ,
            @Part("type") RequestBody type
    );

    /**
     * Like orderFinished, plus an item_id part.
     */
    @Multipart
    @POST("products/order-finish/{order_id}")
    Call<OrderFinish> orderFinishedWithItemId(
            @Header("Authorization") String Authorization,
            @Header("Nonce") String Nonce ,
            @Path("order_id") String order_id ,
            @Part("ref_id") RequestBody ref_id ,
            @Part("type") RequestBody type,
            @Part("item_id") RequestBody item_id
    );

    /**
     * Sends pay_by_credit in place of ref_id. All four variants share the OrderFinish response
     * model.
     */
    @Multipart
    @POST("products/order-finish/{order_id}")
    Call<OrderFinish> orderFinishedByCredit(
            @Header("Authorization") String Authorization,
            @Header("Nonce") String Nonce ,
            @Path("order_id") String order_id ,
            @Part("pay_by_credit") RequestBody pay_by_credit ,
            @Part("type") RequestBody type
    );

    /**
     * Like orderFinishedByCredit, plus an item_id part.
     */
    @Multipart
    @POST("products/order-finish/{order_id}")
    Call<OrderFinish> orderFinishedByCreditAnItemId(
            @Header("Authorization") String Authorization,
            @Header("Nonce") String Nonce ,
            @Path("order_id") String order_id ,
            @Part("pay_by_credit") RequestBody pay_by_credit ,
            @Part("type") RequestBody type,
            @Part("item_id") RequestBody item_id
    );

    /**
     * GET on products/order. sabtOrder and sabtOrder2 POST to the same path.
     */
    @GET("products/order")
    Call<GetUnPaymentedOrders> getUnPaymentedOrderList(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce
    );

    /**
     * Six text parts in this order: cart_id, address_id, three preferred-time fields and
     * description. A null argument drops that part from the form.
     */
    @Multipart
    @POST("products/order")
    Call<SabtOrder> sabtOrder(
            @Header("Authorization") String Authorization,
            @Header("Nonce") String Nonce ,
            @Part("cart_id") RequestBody cart_id ,
            @Part("address_id") RequestBody address_id ,
            @Part("preferred_date") RequestBody preferred_date ,
            @Part("preferred_start") RequestBody preferred_start ,
            @Part("preferred_finish") RequestBody preferred_finish ,
            @Part("description") RequestBody description
    );

    /**
     * Same request as sabtOrder, returning the raw JsonObject instead of the SabtOrder model.
     */
    @Multipart
    @POST("products/order")
    Call<JsonObject> sabtOrder2(
            @Header("Authorization") String Authorization,
            @Header("Nonce") String Nonce ,
            @Part("cart_id") RequestBody cart_id ,
            @Part("address_id") RequestBody address_id ,
            @Part("preferred_date") RequestBody preferred_date ,
            @Part("preferred_start") RequestBody preferred_start ,
            @Part("preferred_finish") RequestBody preferred_finish ,
            @Part("description") RequestBody description
    );

    /**
     * GET counterpart of postFeedback. Its path variable is named order_id here and product_id
     * there, but both fill the same segment.
     */
    @GET("products/order-feedback/{order_id}")
    Call<GetFeedback> getFeedBackList(
            @Header("Authorization") String Authorization,
            @Header("Nonce") String Nonce ,
            @Path("order_id") String order_id
    );

    /**
     * The invite code goes in the query string, not in a form part.
     */
    @GET("verify")
    Call<VerifyInviteCode> verifyInviteCode(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                            @Query("invite_code") String invite_code
    );

    /**
     * cart/add has three variants. This typed one sends id, count, type and cart_id.
     * addToNewBasket omits cart_id. addToCurrentBasket sends cart_id but no type.
     */
    @Multipart
    @POST("cart/add")
    Call<AddTobasket> addToBasket(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                    @Part("id") RequestBody id,
                                    @Part("count") RequestBody count,
                                    @Part("type") RequestBody type,
                                    @Part("cart_id") RequestBody cart_id
    );

    /**
     * Sends only id and count, with no cart_id part, and returns a raw JsonObject.
     */
    @Multipart
    @POST("cart/add")
    Call<JsonObject> addToNewBasket(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                    @Part("id") RequestBody id,
                                    @Part("count") RequestBody count
    );

    /**
     * Adds cart_id to the id and count parts, without a type part, and returns a raw JsonObject.
     */
    @Multipart
    @POST("cart/add")
    Call<JsonObject> addToCurrentBasket(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                    @Part("id") RequestBody id,
                                    @Part("count") RequestBody count,
                                    @Part("cart_id") RequestBody cart_id
    );

    /**
     * Posts to login-verify like loginVerify, but with code before phone. Retrofit writes parts in
     * parameter order, so the form order differs too.
     */
    @Multipart
    @POST("login-verify")
    Call<VerifyMobile> verifyMobile(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                    @Part("code") RequestBody security_code,
                                    @Part("phone") RequestBody mobile
    );

    /**
     * Authenticated GET with no parameters.
     */
    @GET("address/provinces")
    Call<GetProvinceList> getProvince(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce);

    /**
     * The province id is passed as a query parameter.
     */
    @GET("address/cities")
    Call<GetCityList> getCity(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                              @Query("province_id") String province_id);

    /**
     * The only method that takes Content-Type as an argument. Retrofit applies that header to the
     * JsonObject body and throws IllegalArgumentException if the string is not a valid media type.
     */
    @POST("cart")
    Call<CartList> getCartList2(    @Header("Content-Type") String content_type,
                                    @Header("Authorization") String Authorization,
                                    @Header("Nonce") String Nonce,
                                    @Body JsonObject jsonObject);


    /**
     * getCartInfo sends the identical cart_id form. This variant parses the reply into the
     * CartInfo model.
     */
    @Multipart
    @POST("cart/info")
    Call<CartInfo> getCartStoreInfo(@Header("Authorization") String Authorization,
                                    @Header("Nonce") String Nonce ,
                                    @Part("cart_id") RequestBody cart_id
    );

    /**
     * Same request as getCartStoreInfo, returning the untyped JsonObject.
     */
    @Multipart
    @POST("cart/info")
    Call<JsonObject> getCartInfo(@Header("Authorization") String Authorization,
                                    @Header("Nonce") String Nonce ,
                                    @Part("cart_id") RequestBody cart_id
    );

    /**
     * cart_id and variety_id together identify the line, and count carries its new quantity.
     */
    @Multipart
    @POST("cart/update")
    Call<PostFeedback> updateItemInBasket(@Header("Authorization") String Authorization,
                                          @Header("Nonce") String Nonce ,
                                          @Part("cart_id") RequestBody cart_id ,
                                          @Part("variety_id") RequestBody variety_id ,
                                          @Part("count") RequestBody count
    );

    /**
     * Sends the same two identifying parts as updateItemInBasket, without count.
     */
    @Multipart
    @POST("cart/remove-item")
    Call<PostFeedback> deletItemInBasket(@Header("Authorization") String Authorization,
                                          @Header("Nonce") String Nonce ,
                                          @Part("cart_id") RequestBody cart_id ,
                                          @Part("variety_id") RequestBody varietyId
    );

    /**
     * Sends only cart_id, to cart/remove rather than cart/remove-item.
     */
    @Multipart
    @POST("cart/remove")
    Call<PostFeedback> deletWholeBasket(@Header("Authorization") String Authorization,
                                         @Header("Nonce") String Nonce ,
                                         @Part("cart_id") RequestBody cart_id
    );

    /**
     * Mirror of addFav: same part, same response model, different path.
     */
    @Multipart
    @POST("favorite/remove")
    Call<AddFav> removeFav(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                        @Part("pd_id") RequestBody pd_id
    );

    /**
     * Sends product_define_id and description as two form parts.
     */
    @Multipart
    @POST("comments/insert")
    Call<AddFav> sendComment(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                        @Part("product_define_id") RequestBody product_define_id,
                           @Part("description") RequestBody description
    );

    /**
     * Not multipart. Each map entry becomes a query parameter whose value is the Float's string
     * form, so {"k": 4.5f} adds k=4.5. A null map or a null key is rejected.
     */
    @POST("score/insert")
    Call<AddFav> score(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                        @QueryMap Map<String, Float> prams
    );

    /**
     * Unlike the other multipart methods, its parts are Strings. Retrofit passes them through the
     * registered request-body converter instead of sending them as given.
     */
    @Multipart
    @POST("score/product/store")
    Call<SendScoreRate> sendRate(@Header("Authorization") String Authorization,
                                 @Header("Nonce") String Nonce,
                             @Part("product_id") String product_id,
                             @Part("score_id") String score_id,
                             @Part("rate") String rate
    );

    /**
     * Sends amount and ref_id as two text parts.
     */
    @Multipart
    @POST("credits")
    Call<IncreaseCredit> increaseCredit(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                        @Part("amount") RequestBody amount,
                                        @Part("ref_id") RequestBody ref_id
    );

    /**
     * lang_name travels in the query string.
     */
    @GET("slider")
    Call<HomeSlider> getHomeSlider(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                   @Query("lang_name") String lang_name
    );

    /**
     * Reads by product_id in the query string. sendRate writes scores for a product.
     */
    @GET("score/product/list")
    Call<GetScoreList> listScore(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                 @Query("product_id") String product_id
    );

    /**
     * Posts only the phone part. loginVerify and verifyMobile send a phone together with a code to
     * login-verify.
     */
    @Multipart
    @POST("login-mobile")
    Call<LoginMobile> loginMobile(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                @Part("phone") RequestBody phoneNumber
    );

    /**
     * Same path and parts as verifyMobile, but with phone first and parsed into LoginVerify.
     */
    @Multipart
    @POST("login-verify")
    Call<LoginVerify> loginVerify(@Header("Authorization") String Authorization, @Header("Nonce") String Nonce,
                                  @Part("phone") RequestBody phoneNumber,
                                  @Part("code") RequestBody code
    );

}
