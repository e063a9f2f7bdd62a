/*
 * Binds cart entries to rows that show a thumbnail, name, formatted price and quantity, and turns
 * each row's minus, plus and remove controls into server cart calls. While a request runs, the
 * tapped control is hidden and its own progress bar is shown. On an exact 200 reply the row
 * position goes to the UpdateCartCallBack so its owner can refresh the data. Other codes show a
 * DialogWarning, and transport failures show an alert. Tapping the card instead stores the item's
 * SKU, a cart flag and the row index in shared static fields, then opens the product detail
 * fragment.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanroza.catelmanjoes.Interface.UpdateCartCallBack;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.ReqCartItem;
import com.lanroza.catelmanjoes.model.request.ReqUpdateCart;
import com.lanroza.catelmanjoes.model.response.Cart;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.ui.fragments.CartFragment;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartShoppingAdapter extends RecyclerView.Adapter<CartShoppingAdapter.PromotionsViewHolder> {

    /**
     * This is static, so the index of the last tapped card stays readable after this adapter is
     * gone. Only the card click writes it.
     */
    public static int cartindex = 0;
    private MyApplication myApp;
    private ApiInterface apiService;
    private AppCompatActivity activity;
    private ArrayList<Cart> cartShopping;
    private UpdateCartCallBack mCallBack;


    /**
     * The service built here uses the admin token. The minus and plus helpers replace it with a
     * user-token service before their calls, and the delete helper builds its own, so server calls
     * go out with the user token.
     */
    public CartShoppingAdapter(AppCompatActivity activity, ArrayList<Cart> cartShopping, MyApplication myApp, UpdateCartCallBack mCallBack) {

        this.cartShopping = cartShopping;
        this.activity = activity;
        this.myApp = myApp;
        this.mCallBack = mCallBack;
        apiService = ApiClient.createService(ApiInterface.class, this.myApp.getAdminToken());
    }

    /**
     * Swaps in the caller's list reference, not a copy, and redraws every row. Later edits to that
     * list show up on the next bind.
     */
    public void setData(ArrayList<Cart> cartShopping) {
        this.cartShopping = cartShopping;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view of list_item_cart once per inflated row. The three progress bars
     * pair with the minus (M), plus (P) and remove (R) controls.
     */
    static class PromotionsViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextViewCustom title;
        TextViewCustomBold price;
        TextViewCustom counter;
        ImageView cover, plus, mince;
        TextView remove;
        ProgressBar progressBarP, progressBarM, progressBarR;
        CardView cvRoot;

        PromotionsViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.list_item_cart_thumb);
            title = view.findViewById(R.id.list_item_cart_tv_cart_name);
            price = view.findViewById(R.id.list_item_cart_tv_cart_price);
            counter = view.findViewById(R.id.list_item_cart_tv_counter);
            plus = view.findViewById(R.id.list_item_cart_iv_plus);
            mince = view.findViewById(R.id.list_item_cart_iv_mince);
            remove = view.findViewById(R.id.list_item_cart_iv_remove);
            progressBarP = view.findViewById(R.id.list_item_cart_progress_p);
            progressBarM = view.findViewById(R.id.list_item_cart_progress_m);
            progressBarR = view.findViewById(R.id.list_item_cart_progress_r);
            cvRoot = view.findViewById(R.id.cvRoot);
            this.view = view.findViewById(R.id.list_item_cart_layout);
        }
    }


    @Override
    @NonNull
    public CartShoppingAdapter.PromotionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cart, parent, false);
        return new CartShoppingAdapter.PromotionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartShoppingAdapter.PromotionsViewHolder holder, final int position) {

        // Row data is read through getAdapterPosition, which at bind time matches position. The
        // card listener and the helper calls use the captured position instead.
        holder.title.setText(cartShopping.get(holder.getAdapterPosition()).getName());
        String strPriceUpdated = Utility.setPrice(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getPrice()), activity);
        holder.price.setText(strPriceUpdated);
        holder.counter.setText(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getQty()));

        Glide.with(activity)
                .load(cartShopping.get(holder.getAdapterPosition()).getThumb_image())
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .apply(new RequestOptions().placeholder(R.mipmap.navigation_logo))
                .into(holder.cover);

        // The decrease is sent only while the displayed counter is above 1, so this button never
        // asks for a quantity below 1; at 1 a tap does nothing. The counter text comes from
        // String.valueOf(getQty()), so parseInt gets a number. The new quantity is the model
        // quantity minus one, so a quantity of 3 sends 2.
        holder.mince.setOnClickListener(view -> {
            if (Integer.parseInt(holder.counter.getText().toString()) > 1) {
                ReqUpdateCart minceCart = new ReqUpdateCart();
                ReqCartItem minceCartItem = new ReqCartItem();
                minceCartItem.setQuote_id(cartShopping.get(holder.getAdapterPosition()).getQuote_id());
                minceCartItem.setQty(cartShopping.get(holder.getAdapterPosition()).getQty() - 1);
                minceCartItem.setItem_id(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getItem_id()));
                minceCartItem.setSku(cartShopping.get(holder.getAdapterPosition()).getSku());
                minceCart.setCartItem(minceCartItem);
                CartShoppingAdapter.this.minceShoppingCart(minceCart, holder.counter, holder.progressBarM, holder.mince, position);
            }
        });

        // There is no upper bound check here: a quantity of 3 sends 4. If the server rejects it,
        // plusShoppingCart shows the not-available warning.
        holder.plus.setOnClickListener(view -> {
            ReqUpdateCart plusCart = new ReqUpdateCart();
            ReqCartItem plusCartItem = new ReqCartItem();
            plusCartItem.setQuote_id(cartShopping.get(holder.getAdapterPosition()).getQuote_id());
            plusCartItem.setQty(cartShopping.get(holder.getAdapterPosition()).getQty() + 1);
            plusCartItem.setItem_id(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getItem_id()));
            plusCartItem.setSku(cartShopping.get(holder.getAdapterPosition()).getSku());
            plusCart.setCartItem(plusCartItem);
            CartShoppingAdapter.this.plusShoppingCart(plusCart, holder.counter, holder.progressBarP, holder.plus, position);
        });

        // Of this request, only the item id reaches the delete endpoint in DeleteItemFromCart.
        holder.remove.setOnClickListener(view -> {
            ReqUpdateCart deleteCart = new ReqUpdateCart();
            ReqCartItem deleteCartItem = new ReqCartItem();
            deleteCartItem.setQuote_id(cartShopping.get(holder.getAdapterPosition()).getQuote_id());
            deleteCartItem.setQty(cartShopping.get(holder.getAdapterPosition()).getQty() - 1);
            deleteCartItem.setItem_id(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getItem_id()));
            deleteCartItem.setSku(cartShopping.get(holder.getAdapterPosition()).getSku());
            deleteCart.setCartItem(deleteCartItem);
            CartShoppingAdapter.this.DeleteItemFromCart(deleteCart, holder.progressBarR, holder.remove, position);
        });

        // The fragment is opened with a null bundle, so the SKU, the isfromcart flag and cartindex
        // are handed over only through these shared static fields. They must be set before the
        // replace.
        holder.cvRoot.setOnClickListener(v -> {
            Constants.sku = cartShopping.get(position).getSku();
            CartFragment.isfromcart = 1;
            CartShoppingAdapter.cartindex = position;
            new FragmentHelper().fragmentReplacerWithBundle(activity, new ProductDetailFragment(), null, "cartfragment");
        });
    }

    /**
     * Hiding the minus icon while its progress bar shows keeps it from being tapped again during
     * the request. Both callbacks restore the two views before handling the result. The call sends
     * the app language, the item id and the full update body.
     */
    private void minceShoppingCart(ReqUpdateCart cartItem, TextViewCustom counter, ProgressBar progressBar, ImageView minceItem, int position) {

        progressBar.setVisibility(View.VISIBLE);
        minceItem.setVisibility(View.GONE);

        apiService = ApiClient.createService(ApiInterface.class, this.myApp.getUserToken());
        apiService = ApiClient.createService(ApiInterface.class, this.myApp.getUserToken());
        Call<ResponseBody> call = apiService.UpdateItemToCustomerCart(new PrefManager().getAppLanguage(activity), String.valueOf(cartItem.getCartItem().getItem_id()), cartItem);

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.d("Cart Shopping", "" + response.code());
                progressBar.setVisibility(View.GONE);
                minceItem.setVisibility(View.VISIBLE);
                // Only an exact 200 counts as success. Any other code, including other 2xx codes,
                // shows the HTTP reason phrase in a warning.
                if (response.code() == 200) {

                    // The adapter does not change its own list or counter here. The new quantity
                    // appears only once the callback owner supplies fresh data, for example
                    // through setData.
                    mCallBack.updateMyCartShopping(position);
                } else {
                    DialogWarning warning = new DialogWarning(activity, response.message());
                    warning.show();
                }
            }


            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                // Reached on transport errors rather than HTTP error codes. The throwable's
                // message is logged and shown in an alert.
                Log.d("Cart Shopping", "" + throwable.getMessage());
                progressBar.setVisibility(View.GONE);
                minceItem.setVisibility(View.VISIBLE);
                Utility.alertDialog(activity, throwable.getMessage(), false);
            }
        });
    }

    /**
     * Mirrors minceShoppingCart with the plus icon and its progress bar. A fresh user-token
     * service is created on every tap before the update call is enqueued.
     */
    private void plusShoppingCart(ReqUpdateCart cartItem, TextViewCustom counter, ProgressBar progressBar, ImageView plusItem, int position) {

        progressBar.setVisibility(View.VISIBLE);
        plusItem.setVisibility(View.GONE);

        apiService = ApiClient.createService(ApiInterface.class, this.myApp.getUserToken());
        apiService.UpdateItemToCustomerCart(new PrefManager().getAppLanguage(activity), String.valueOf(cartItem.getCartItem().getItem_id()), cartItem)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        Log.d("Cart Shopping", "" + response.code());
                        progressBar.setVisibility(View.GONE);
                        plusItem.setVisibility(View.VISIBLE);
                        if (response.code() == 200) {
                            mCallBack.updateMyCartShopping(position);
                        } else {
                            // Any non-200 reply gets the fixed not-available text, whatever the
                            // server's actual reason.
                            DialogWarning warning = new DialogWarning(activity, activity.getString(R.string.not_available));
                            warning.show();
                        }
                    }


                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                        Log.d("Cart Shopping", "" + throwable.getMessage());
                        progressBar.setVisibility(View.GONE);
                        plusItem.setVisibility(View.VISIBLE);
                        Utility.alertDialog(activity, throwable.getMessage(), false);
                    }
                });
    }

    /**
     * Builds a one-off user-token service without storing it in apiService, and calls the delete
     * endpoint with the language and item id. The reply is typed as a String.
     */
    private void DeleteItemFromCart(ReqUpdateCart cartItem, ProgressBar progressBar, TextView removeItem, int position) {

        progressBar.setVisibility(View.VISIBLE);
        removeItem.setVisibility(View.GONE);
        ApiClient.createService(ApiInterface.class, this.myApp.getUserToken())
                .DeleteItemToCustomerCart(new PrefManager().getAppLanguage(activity), String.valueOf(cartItem.getCartItem().getItem_id()))
                .enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        Log.d("Cart Shopping", "" + response.code());
                        if (response.code() == 200) {
                            mCallBack.updateMyCartShopping(position);
                        } else {
                            DialogWarning warning = new DialogWarning(activity, activity.getString(R.string.unable_to_remove_item_from_the_cart));
                            warning.show();
                        }
                        // Unlike the update handlers, the progress bar and remove control are
                        // restored only after the success callback or warning has run.
                        progressBar.setVisibility(View.GONE);
                        removeItem.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                        Log.d("Cart Shopping", "" + throwable.getMessage());
                        progressBar.setVisibility(View.GONE);
                        removeItem.setVisibility(View.VISIBLE);
                        Utility.alertDialog(activity, throwable.getMessage(), false);
                    }
                });
    }

    /**
     * There is no null check, so cartShopping must be non-null whenever RecyclerView asks for the
     * count.
     */
    @Override
    public int getItemCount() {
        return cartShopping.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses a holder from one
     * position for another, and every position inflates its own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
