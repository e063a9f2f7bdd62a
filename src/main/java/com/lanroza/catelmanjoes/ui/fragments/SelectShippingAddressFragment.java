/*
 * Lists the signed-in customer's saved shipping addresses and lets the user pick, edit, delete or
 * add one. The list comes from the profile request in getCustomerInfo, which also saves the
 * profile and decides which address is the current delivery address. That choice is kept in
 * PrefManager as a position plus the joined street text written by setAddressForDelivery. Row
 * buttons arrive through onItemClick, deletions go through callDeleteAddressApi and then reload
 * the profile, and the add-new controls open EnterNewAddressFragment, whose static isNew flag
 * tells the next load to select the last address.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.ReqAddress;
import com.lanroza.catelmanjoes.model.response.ProfileInfo;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.ShippingAddressAdapter;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectShippingAddressFragment extends Fragment implements ShippingAddressAdapter.OnItemClick, View.OnClickListener {
    private RecyclerView rvShippingAddress;
    private ShippingAddressAdapter shippingAddressAdapter;
    /**
     * Starts empty and is replaced by the profile's address list on each successful load; the
     * adapter is kept in step through setData.
     */
    private List<ReqAddress> shippingAddress = new ArrayList<>();
    private TextViewCustom txtAddNewAddress, txtNoAddressFound;
    private AppCompatImageView imgRightArrow;
    private LinearLayoutCompat linBottom;
    private MyApplication myApp;
    /**
     * Delivery position read from preferences during each profile load; -1 until the first load.
     */
    private int selectedItem = -1;

    @Override
    public void onStart() {
        super.onStart();
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.setCurrentTopFragment("select_shipping_address_fragment");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_shipping_address, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvShippingAddress = view.findViewById(R.id.rvShippingAddress);
        txtAddNewAddress = view.findViewById(R.id.txtAddNewAddress);
        imgRightArrow = view.findViewById(R.id.imgRightArrow);
        linBottom = view.findViewById(R.id.linBottom);
        txtNoAddressFound = view.findViewById(R.id.txtNoAddressFound);
        myApp = (MyApplication) getActivity().getApplicationContext();
        txtAddNewAddress.setOnClickListener(this);
        imgRightArrow.setOnClickListener(this);
        linBottom.setOnClickListener(this);
        // Stays hidden until the profile request returns at least one address.
        rvShippingAddress.setVisibility(View.GONE);
        Utility.hideKeyboard(requireActivity());
        initRecyclerView();
        getCustomerInfo();
        // Arabic language settings get the left-pointing arrow; both arrows receive the same
        // primary-colour tint.
        if (new PrefManager().getAppLanguage(requireActivity()).contains(Constants.AR)) {
            imgRightArrow.setImageResource(R.mipmap.ic_left_arrow);
            imgRightArrow.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        } else {
            imgRightArrow.setImageResource(R.mipmap.ic_right_arrow);
            imgRightArrow.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * initialize recycler
     */
    private void initRecyclerView() {
        shippingAddressAdapter = new ShippingAddressAdapter(shippingAddress, this);
        rvShippingAddress.setItemAnimator(new DefaultItemAnimator());
        rvShippingAddress.setAdapter(shippingAddressAdapter);
    }

    /**
     * Deletes on the server with the user token, then mirrors the removal locally before
     * reloading.
     */
    private void callDeleteAddressApi(int addressId, int position) {
        Log.d(">>>>>>>>", "callDeleteAddressApi: ");

        Utility.showProgress(requireContext());
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<Boolean> call = apiInterface.callDeleteAddressApi(new PrefManager().getAppLanguage(requireActivity()), addressId);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                Utility.cancelProgress();
                // Only status 200 changes anything; other statuses just dismiss the progress
                // dialog and keep the row. position must still index the same row as when the
                // delete was requested.
                if (response.code() == 200) {
                    shippingAddress.remove(position);
                    shippingAddressAdapter.setData(shippingAddress, requireContext());
                    if (shippingAddress != null && !shippingAddress.isEmpty()) {
                        txtNoAddressFound.setVisibility(View.GONE);
                    } else {
                        txtNoAddressFound.setVisibility(View.VISIBLE);
                    }
                    // Reloads the profile so the list and the stored delivery position reflect the
                    // server after the removal.
                    getCustomerInfo();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(getActivity(), t.getMessage(), false);
                t.printStackTrace();
            }
        });
    }
    /**
     * Loads the customer's profile and saved addresses.
     */
    private void getCustomerInfo() {
        Utility.showProgress(requireContext());
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ProfileInfo> call = apiInterface.GetCustomerInfo(new PrefManager().getAppLanguage(getActivity()));
        call.enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                Utility.cancelProgress();

                ProfileInfo profileInfo = response.body();
                // Read before the list is processed so the previously stored choice can be
                // restored.
                selectedItem = new PrefManager().getDeliveryAddressPosition(getActivity());
                new PrefManager().setProfileInfo(getActivity(), response.body());


                if (profileInfo != null) {
                    new PrefManager().setProfileInfo(getActivity(), profileInfo);
                }


                // A null profile, null address list or empty list shows the no-address text and
                // leaves the recycler and its data as they were.
                if (profileInfo != null && profileInfo.getAddresses() != null && !profileInfo.getAddresses().isEmpty()) {

                    shippingAddress = profileInfo.getAddresses();
                    if (shippingAddress.size() > 0) {
                        // Right after an address was added the last one is chosen; otherwise the
                        // stored position is used. An index outside the list falls back to 0: with
                        // three addresses a stored -1 or 5 selects index 0, and isNew selects
                        // index 2.
                        int shown = EnterNewAddressFragment.isNew ? shippingAddress.size() - 1 : selectedItem;
                        setAddressForDelivery(shown >= 0 && shown < shippingAddress.size() ? shown : 0);
                        // Clearing isNew means only the first load after adding picks the last
                        // address. The stored position then becomes the last index or selectedItem
                        // unchanged, replacing the clamped one setAddressForDelivery just saved.
                        if (EnterNewAddressFragment.isNew) {
                            EnterNewAddressFragment.isNew = false;
                            new PrefManager().setDeliveryAddressPosition(requireContext(), shippingAddress.size() - 1);
                        } else {
                            new PrefManager().setDeliveryAddressPosition(requireContext(), selectedItem);
                        }
                    }
                    rvShippingAddress.setVisibility(View.VISIBLE);
                    shippingAddressAdapter.setData(shippingAddress, requireContext());
                    txtNoAddressFound.setVisibility(View.GONE);
                } else {
                    txtNoAddressFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                t.printStackTrace();
                rvShippingAddress.setVisibility(View.GONE);
                Utility.alertDialog(getActivity(), t.getMessage(), false);
                txtNoAddressFound.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(View clickedView, int position) {
        // Every click, including delete and edit, first makes the clicked row the delivery address
        // and stores its position.
        setAddressForDelivery(position);
        switch (clickedView.getId()) {
            case R.id.btnDelete:
                if (shippingAddress != null && !shippingAddress.isEmpty()) {
                    // Since the clicked position was just stored, this matches for any
                    // non-negative position, so deleting clears the stored position to -1 and the
                    // address text before the server call.
                    if (new PrefManager().getDeliveryAddressPosition(requireContext()) >= 0 && position == new PrefManager().getDeliveryAddressPosition(requireContext())) {
                        new PrefManager().setDeliveryAddressPosition(requireContext(), -1);
                        new PrefManager().setDeliveryAddress(requireContext(), "");
                    }
                    callDeleteAddressApi(shippingAddress.get(position).getId(), position);
                }
                break;

            case R.id.btnDeliverToThisAddress:
                // Stores the chosen position and goes back; the joined address text was already
                // saved by setAddressForDelivery above.
                new PrefManager().setDeliveryAddressPosition(getActivity(), position);
                requireActivity().onBackPressed();
                break;

            case R.id.btnEdit:
                EnterNewAddressFragment enterNewAddressFragment = new EnterNewAddressFragment();
                // The edit screen receives the clicked address; with an empty list it opens
                // without one.
                if (shippingAddress != null && !shippingAddress.isEmpty()) {
                    enterNewAddressFragment.setAddress(shippingAddress.get(position));
                }
                new FragmentHelper().fragmentReplacer(getActivity(), enterNewAddressFragment, "enter_new_address");
                break;
            default:
                break;
        }
    }

    /**
     * Joins the address's street lines with single spaces and saves that text and the position as
     * the delivery choice. For example, street lines "12 Main St" and "Apt 4" become "12 Main St
     * Apt 4", and a null or empty street list saves an empty string. position must be a valid
     * index into shippingAddress.
     */
    private void setAddressForDelivery(int position) {
        StringBuilder address = new StringBuilder();
        if (shippingAddress.get(position).getStreet() != null && !shippingAddress.get(position).getStreet().isEmpty()) {

            for (int i = 0; i < shippingAddress.get(position).getStreet().size(); i++) {
                if (i == 0) {
                    address.append(shippingAddress.get(position).getStreet().get(i));
                } else {
                    address.append(" ").append(shippingAddress.get(position).getStreet().get(i));
                }
            }

        }
        String deliverTo = String.valueOf(address);
        new PrefManager().setDeliveryAddress(requireContext(), deliverTo);
        new PrefManager().setDeliveryAddressPosition(requireContext(), position);
    }

    @Override
    public void onClick(View view) {
        // All three add-new controls open the same blank address entry screen, marked with
        // setIsFrom(false).
        switch (view.getId()) {
            case R.id.imgRightArrow:
            case R.id.linBottom:
            case R.id.txtAddNewAddress:
                EnterNewAddressFragment enterNewAddressFragment = new EnterNewAddressFragment();
                enterNewAddressFragment.setIsFrom(false);
                new FragmentHelper().fragmentReplacer(getActivity(), enterNewAddressFragment, "enter_new_address");
                break;
            default:
                break;
        }
    }
}
