/*
 * Shows a list of store pickup locations fetched from the server and records which one the user
 * taps. onCreateView reads the WhichScreen argument, builds the views and adapter in initObject,
 * then registers itself as the adapter's address listener. The location request starts inside
 * initObject and fills the shared storlocationlist when it returns. Taps update the static
 * position and addressnew, and the OK button pops this fragment off the back stack, leaving those
 * values for other code to read.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanroza.catelmanjoes.Interface.OnDialogClickaddress;
import com.lanroza.catelmanjoes.Interface.OnDialogClickaddressnew;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.StoreLocationsModel;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.adapters.PickupAdapter;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PicupLocationscreen extends Fragment implements View.OnClickListener,OnDialogClickaddress {
    View view;
    ArrayList<StoreLocationsModel> storlocationlist;
    RecyclerView rvLocation;
    TextView txtHeader,txtHeader1;
    PickupAdapter pickupAdapter;
    MyApplication mApp;
    Button btnOk;
    public String addressnew = "";
    /**
     * One-based index of the tapped location, reset to 0 on each view creation; being static, it
     * outlives this fragment instance.
     */
    public static int position;
    /**
     * 1 shows txtHeader1 instead of txtHeader; any other value, including the default 0 when no
     * argument is given, shows txtHeader.
     */
    int WhichScreen = 0;
    public static OnDialogClickaddressnew dialogClickaddressnew;
    /**
     * getArgs must run before initObject because the header choice depends on WhichScreen, and
     * initObject must run before onClickaddress because it creates pickupAdapter.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pickuplocation, container, false);
        position=0;
        storlocationlist=new ArrayList<>();
        setHasOptionsMenu(true);
        mApp = (MyApplication) getActivity().getApplicationContext();
        getArgs();
        initObject();
        pickupAdapter.onClickaddress(this);
        return view;
    }

    private void initObject() {
        rvLocation=view.findViewById(R.id.rvLocation);
        txtHeader =view.findViewById(R.id.txtHeader);
        txtHeader1 =view.findViewById(R.id.txtHeader1);
        btnOk=view.findViewById(R.id.btnOk);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        rvLocation.setLayoutManager(layoutManager);
        rvLocation.setHasFixedSize(true);
        if(WhichScreen==1){
            txtHeader.setVisibility(View.GONE);
            txtHeader1.setVisibility(View.VISIBLE);
        }else {
            txtHeader.setVisibility(View.VISIBLE);
            txtHeader1.setVisibility(View.GONE);
        }
        // The request is asynchronous, so the adapter created just below exists before any
        // response calls pickuplocation on it; the adapter gets the same list the response fills.
        getstorename();

        pickupAdapter=new PickupAdapter(getActivity(), storlocationlist, WhichScreen,(pos, address) -> {
                    // The adapter's zero-based index is stored plus one, so tapping the first row
                    // gives position 1 and 0 keeps meaning nothing was chosen.
                    position = 0;
                    position = pos + 1;
                    addressnew = address;
            }
        );

        rvLocation.setAdapter(pickupAdapter);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
                // A null address in PickupAdapter becomes an empty string after the fragment is
                // popped.
                if (PickupAdapter.address == null) {
                    PickupAdapter.address = "";
                }
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
    private void getArgs() {
        // fetch arguments from bundle and set screen according to user selection
        if(getArguments()!=null){
            WhichScreen=getArguments().getInt("WhichScreen",0); }
    }


    /***********
     * @get store name
     **************/
    private void getstorename() {
        Utility.showProgress(requireContext());
        String apiToken;
        // Falls back to the fixed token when the stored one is null, the literal text "null" in
        // any letter case, or empty.
        if (mApp.getAdminToken()==null || mApp.getAdminToken().equalsIgnoreCase("null") || mApp.getAdminToken().equalsIgnoreCase("")) {
            apiToken="ADMIN_TOKEN_PLACEHOLDER";
        }else {
            apiToken=mApp.getAdminToken();
        }
        // Cleared before the call so the response's addAll leaves only the fresh server list.
        storlocationlist.clear();
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, apiToken);
        Call<ArrayList<StoreLocationsModel>> call = apiInterface.getStoredLocations(new PrefManager().getAppLanguage(getActivity()));
        call.enqueue(new Callback<ArrayList<StoreLocationsModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<StoreLocationsModel>> call, @NonNull Response<ArrayList<StoreLocationsModel>> response) {
                Utility.cancelProgress();
                // The progress dialog is dismissed before this check so it never stays up;
                // returning afterwards avoids getString and view work on a detached fragment.
                if (!isAdded()) {
                    return;
                }
                Log.d("yesitesdone","yesitesdone"+response.code());
                // Any status other than 200, or a 200 with no body, shows the generic error alert
                // and leaves the list empty.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        storlocationlist.addAll(response.body());
                        pickupAdapter.pickuplocation(storlocationlist);
                    } else {
                        Utility.alertDialog(getActivity(), getString(R.string.general_error), false);
                    }
                } else {
                    Utility.alertDialog(getActivity(), getString(R.string.general_error), false);
                }
            }
            @Override
            public void onFailure(@NonNull Call<ArrayList<StoreLocationsModel>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Log.d("no i jp", "" + t.getMessage());
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }

    @Override
    public void onDialogPositiveClick(String address) {
        addressnew=address;
    }
    /**
     * Stores the listener in a static field shared by every instance of this fragment.
     */
    public static void onClickaddress(OnDialogClickaddressnew listener) {
        dialogClickaddressnew = listener;
    }

    @Override
    public void onClick(View v) {
    }
}
